/*
 * Wraps the fight-record screen so that its intent extra, view fields and click handlers are
 * filled in around its own setup code, and so that each step runs on the right thread. onCreate
 * reads the gameId extra first. Setting the layout then fires onViewChanged, which looks up every
 * view, attaches three click handlers and finally calls afterview. loadRecord runs its parent body
 * on a background executor, while showRecord, showLoding, the error and toast methods and
 * openLogin are queued onto the main looper. The nested builder writes gameId into an Intent under
 * the same key that injectExtras_ reads back.
 */
package com.lorrenia.mgps.activity;

import android.os.Looper;
import android.os.Handler;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.GameworldFightRecoderResultBean;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameWorldFightRecoderActivity_ extends GameWorldFightRecoderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper whichever thread creates the activity, so every Runnable posted
     * through it touches views on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Shared by the builder's gameId setter and injectExtras_; changing the key on one side only
     * would leave gameId unset after launch.
     */
    public final static String GAME_ID_KEY = "gameId";
    /**
     * Holds this activity's OnViewChangedListener registration; notifyViewChanged on it is what
     * drives onViewChanged after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View findViewById(int id) {
        // Delegates to Activity; onViewChanged reaches views through this method via its HasViews
        // parameter.
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration inside init_ lands on
        // it; the previous notifier is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so gameId is already set when the parent's creation code
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView below, which fires onViewChanged and with it
        // afterview.
        setContentView(R.layout.gameworld_fight_recoder_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // With no extras, or no gameId key, gameId keeps its current value; a key present with a
        // null value sets it to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GAME_ID_KEY)) {
                this.gameId = extras_.getString(GAME_ID_KEY);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so swapping the layout rebinds every view field and runs
        // afterview again.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the current layout lacks that id, and the cast throws
        // ClassCastException if the id belongs to another widget type.
        loadingLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        errorLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        contentLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutMain));
        backgroundImage = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        avatarImage = ((SimpleDraweeView) hasViews.findViewById(R.id.userIconImage));
        nicknameText = ((TextView) hasViews.findViewById(R.id.userName));
        levelText = ((TextView) hasViews.findViewById(R.id.jibie));
        papaMoneyText = ((TextView) hasViews.findViewById(R.id.pabi));
        winningRateText = ((TextView) hasViews.findViewById(R.id.shenglv));
        battleCountText = ((TextView) hasViews.findViewById(R.id.changci));
        matchLabelText = ((TextView) hasViews.findViewById(R.id.saishiType));
        matchCountText = ((TextView) hasViews.findViewById(R.id.saishiAllChangci));
        matchWinningRateText = ((TextView) hasViews.findViewById(R.id.saishiSenglv));
        matchWinCountText = ((TextView) hasViews.findViewById(R.id.saishiWinnumber));
        matchDefeatCountText = ((TextView) hasViews.findViewById(R.id.saishiFailed));
        rankList = ((ListView) hasViews.findViewById(R.id.listview));
        expProgress = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        expText = ((TextView) hasViews.findViewById(R.id.progressBarTxt));
        View view_world_back = hasViews.findViewById(R.id.world_back);
        View view_setting = hasViews.findViewById(R.id.setting);
        // Handlers are attached only to views that exist, so a layout without world_back, setting
        // or relodingimag just has no handler for that view.
        if (view_world_back!= null) {
            view_world_back.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GameWorldFightRecoderActivity_ .this.onBackClick();
                }
            });
        }
        if (view_setting!= null) {
            view_setting.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GameWorldFightRecoderActivity_ .this.onUserInfoClick();
                }
            });
        }
        if (backgroundImage!= null) {
            backgroundImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GameWorldFightRecoderActivity_ .this.relodingimag();
                }
            });
        }
        // Called last, after every field above is assigned, so afterview can rely on all of them.
        afterview();
    }

    /**
     * The returned builder targets this subclass, so extras set with gameId are injected by
     * injectExtras_ on launch.
     */
    public static GameWorldFightRecoderActivity_ .GameWorldFightRecoderActivityBuilder intentBuilder(Context context) {
        return new GameWorldFightRecoderActivity_ .GameWorldFightRecoderActivityBuilder(context);
    }

    /**
     * The fragment must be attached, since its host activity becomes the builder's context; the
     * fragment is kept so a result goes back to it.
     */
    public static GameWorldFightRecoderActivity_ .GameWorldFightRecoderActivityBuilder fragmentIntentBuilder(Fragment fragment) {
        return new GameWorldFightRecoderActivity_ .GameWorldFightRecoderActivityBuilder(fragment);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new Intent; only keys present in it overwrite the current
        // field.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void showNetworkError(final String paramString) {
        // A 0 ms delay still queues the call behind pending main-thread messages, even when called
        // on the main thread, so the view change happens after this method has returned.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameWorldFightRecoderActivity_ .super.showNetworkError(paramString);
            }
        }, 0L);
    }

    @Override
    void showErrorState() {
        // Queued on the main looper like showNetworkError, so the error state appears after the
        // caller returns.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameWorldFightRecoderActivity_ .super.showErrorState();
            }
        }, 0L);
    }

    @Override
    void showLoding() {
        // Queued on the main looper, so the loading view appears after the caller returns.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameWorldFightRecoderActivity_ .super.showLoding();
            }
        }, 0L);
    }

    @Override
    void openLogin() {
        // Queued on the main looper, so the login screen opens after the caller returns.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameWorldFightRecoderActivity_ .super.openLogin();
            }
        }, 0L);
    }

    @Override
    void loadRecord() {
        // Runs the parent's loadRecord off the main thread, so any view work in it has to go
        // through the main-thread wrappers in this class, such as showRecord.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    GameWorldFightRecoderActivity_ .super.loadRecord();
                } catch (Throwable exception) {
                    // Any throwable is handed to the process-wide default uncaught exception
                    // handler instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void showRecord(final GameworldFightRecoderResultBean paser) {
        // paser is final so the Runnable can capture it; the same reference reaches the parent's
        // showRecord on the main thread.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameWorldFightRecoderActivity_ .super.showRecord(paser);
            }
        }, 0L);
    }

    @Override
    void showToast(final String string) {
        // string is captured and shown from the main thread, so this can be called from the
        // loadRecord background task.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameWorldFightRecoderActivity_ .super.showToast(string);
            }
        }, 0L);
    }

    /**
     * Builds Intents aimed at this subclass; extras set here are read back by injectExtras_.
     */
    public static class GameWorldFightRecoderActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<GameWorldFightRecoderActivity_ .GameWorldFightRecoderActivityBuilder>
    {

        private Fragment fragment_;

        public GameWorldFightRecoderActivityBuilder(Context context) {
            super(context, GameWorldFightRecoderActivity_ .class);
        }

        public GameWorldFightRecoderActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), GameWorldFightRecoderActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment, when set, receives the result. Otherwise an Activity context starts with
            // the builder's last options, and any other context starts with no result, so
            // requestCode is dropped.
            if (fragment_!= null) {
                fragment_ .startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        public GameWorldFightRecoderActivity_ .GameWorldFightRecoderActivityBuilder gameId(String gameId) {
            // Stores the value under GAME_ID_KEY, the key injectExtras_ reads into gameId.
            return ((GameWorldFightRecoderActivity_ .GameWorldFightRecoderActivityBuilder) super.extra(GAME_ID_KEY, gameId));
        }

    }

}
