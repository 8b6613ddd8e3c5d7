/*
 * Extends ArenaGameListActivity with account-helper injection, the title extra, a match-result
 * receiver, view binding and thread dispatch, and adds an intent builder for launching it.
 * onCreate runs init_, which also registers the receiver, before the superclass onCreate, then
 * calls setContentView. Every setContentView overload fires onViewChanged, which binds the fields,
 * attaches click handlers and calls afterView. Data-loading methods run on BackgroundExecutor,
 * while UI methods are posted to the main looper.
 */
package com.lorrenia.mgps.activity;

import android.os.Looper;
import android.os.Handler;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.ArenaLoginRep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArenaGameListActivity_
    extends ArenaGameListActivity
    implements HasViews, OnViewChangedListener
{

    private Handler handler_ = new Handler(Looper.getMainLooper());

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter startMatchFilter = new IntentFilter();
    /**
     * Forwards the ArenaLoginRep under the response key to onMatchResult, or null when it is
     * absent. It stays registered from init_ until onDestroy.
     */
    private final BroadcastReceiver arenaResponseReceiver = new BroadcastReceiver() {

        public static final String ARENA_RESPONSE_ACTION = "papa_broadcast_arena_response";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            ArenaLoginRep result = (ArenaLoginRep) extras.getSerializable(ARENA_RESPONSE_ACTION);
            ArenaGameListActivity_.this.onMatchResult(result);
        }

    };
    /**
     * Key shared by injectExtras_ and the builder's title method, so launching and reading use the
     * same extra.
     */
    public final static String TITLE_EXTRA = "title";

    @Override
    void fetchLobbyCheck() {
        // Runs the superclass work on a background thread with no delay; any Throwable goes to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ArenaGameListActivity_.super.fetchLobbyCheck();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void refreshGameList(final List<DownloadTask> page) {
        // page is captured and handed to the superclass on the main looper after the current
        // message finishes.
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                ArenaGameListActivity_.super.refreshGameList(page);
            }

        }, 0L);
    }

    @Override
    void showNetworkError() {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                ArenaGameListActivity_.super.showNetworkError();
            }

        }, 0L);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        return (T) injectedBeans_.get(key);
    }

    @Override
    void getData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ArenaGameListActivity_.super.getData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static ArenaGameListActivityBuilder intent(Context context) {
        return new ArenaGameListActivityBuilder(context);
    }

    public static ArenaGameListActivityBuilder intent(Fragment supportFragment) {
        return new ArenaGameListActivityBuilder(supportFragment);
    }

    /**
     * Runs before super.onCreate, so userInfo and title are set and the receiver is already
     * registered when the superclass onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.userInfo = AccountUtil_.getInstance_(this);
        injectExtras_();
        startMatchFilter.addAction("papa_broadcast_arena_start_match_result");
        registerReceiver(arenaResponseReceiver, startMatchFilter);
    }

    /**
     * title is assigned only when the key is present. A missing key leaves the previous value in
     * place, while a key mapped to null sets title to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the registration in init_ attaches to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored, yet onViewChanged still fires because
        // setContentView notifies onViewChangedNotifier_ directly, where init_ registered this
        // activity.
        setContentView(R.layout.arena_game_list);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in init_, so the receiver lives for exactly the
        // onCreate to onDestroy span.
        unregisterReceiver(arenaResponseReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gameTypeContainer = ((LinearLayout) hasViews.findViewById(R.id.title_lay));
        gameGridView = ((GridView) hasViews.findViewById(R.id.recyclerview));
        redDotImage = ((ImageView) hasViews.findViewById(R.id.red_point));
        titleView = ((TextView) hasViews.findViewById(R.id.titleTv));
        // These two views are only looked up so click handlers can be attached; they are not kept
        // in fields.
        View view_download_icon = hasViews.findViewById(R.id.download_icon);
        View view_back = hasViews.findViewById(R.id.back);
        if (view_download_icon!= null) {
            view_download_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArenaGameListActivity_.this.onManagerClick();
                }

            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArenaGameListActivity_.this.back();
                }

            }
            );
        }
        // Called after every field and click handler is bound.
        afterView();
    }

    public <T> void putBean(Class<T> key, T value) {
        injectedBeans_.put(key, value);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so views are bound whichever form the superclass or a caller
        // uses.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so title follows the new intent. Given injectExtras_'s rule, a new
        // intent without the key keeps the old title.
        injectExtras_();
    }

    /**
     * Starts every intent targeting ArenaGameListActivity_, so the launched activity has this
     * class's wiring.
     */
    public static class ArenaGameListActivityBuilder
        extends ActivityIntentBuilder<ArenaGameListActivityBuilder>
    {

        private Fragment mFragment;

        public ArenaGameListActivityBuilder(Context context) {
            super(context, ArenaGameListActivity_.class);
        }

        public ArenaGameListActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), ArenaGameListActivity_.class);
            // Kept so startForResult can route the result to this fragment instead of its
            // activity.
            mFragment = fragment;
        }

        public ArenaGameListActivityBuilder title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        @Override
        public void startForResult(int requestCode) {
            // The fragment path makes the fragment receive onActivityResult. An Activity context
            // goes through ActivityCompat with any stored options. Any other context just starts
            // the activity, so requestCode is dropped and no result comes back.
            if (mFragment!= null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

}
