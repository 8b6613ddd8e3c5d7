/*
 * Extends ArenaFragment with the wiring it relies on: preference and account helpers, broadcast
 * receivers, view lookups, click listeners and thread dispatch. onCreate swaps in this instance's
 * view-change notifier, runs init_ and then the superclass onCreate, and registers three receivers
 * that stay active until onDestroy; a fourth is registered only between onResume and onPause. Once
 * the view exists, onViewCreated triggers onViewChanged, which binds the view fields, attaches
 * click handlers and calls afterViews last. The overridden methods either post the superclass body
 * to the main thread or run it on BackgroundExecutor, so callers may invoke them from any thread.
 */
package com.lorrenia.mgps.activity;

import android.os.Looper;
import android.os.Handler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.customview.LJWebView;
import com.lorrenia.mgps.customview.StrokeTextView;
import com.lorrenia.mgps.dto.ArenaLoginRep;
import com.lorrenia.mgps.pref.PrefDef_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArenaFragment_
    extends ArenaFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so every Runnable posted through it runs on the UI thread
     * whichever thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Per-instance notifier: onCreate installs it for a moment so the listener registered in init_
     * lands here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the view returned from onCreateView. findViewById searches only inside it and returns
     * null while it is unset, which is before onCreateView and after onDestroyView.
     */
    private View _realRootView;
    /**
     * Filled with the start-match action in init_ and paired with arenaResponseReceiver from
     * onCreate to onDestroy.
     */
    private final IntentFilter startMatchFilter = new IntentFilter();
    /**
     * Reads the ArenaLoginRep stored under the response key and hands it to onLobbyMatchResult,
     * which receives null if the intent had no extras or no entry under that key.
     */
    private final BroadcastReceiver arenaResponseReceiver = new BroadcastReceiver() {

        public static final String ARENA_RESPONSE_ACTION = "papa_broadcast_arena_response";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // An empty Bundle stands in for missing extras, so the lookup below yields null
            // instead of throwing on a null reference.
            if (extras == null) {
                extras = new Bundle();
            }
            // The cast throws ClassCastException if some other Serializable was stored under this
            // key.
            ArenaLoginRep result = (ArenaLoginRep) extras.getSerializable(ARENA_RESPONSE_ACTION);
            ArenaFragment_.this.onLobbyMatchResult(result);
        }

    };
    /**
     * Carries the same action as startMatchFilter, so while the fragment is resumed a single
     * broadcast reaches both receivers and both onLobbyMatchResult and onStartMatchResult run.
     */
    private final IntentFilter resumeFilter = new IntentFilter();
    /**
     * Registered in onResume and unregistered in onPause, so onStartMatchResult only sees results
     * that arrive while the fragment is in the foreground.
     */
    private final BroadcastReceiver resumeReceiver = new BroadcastReceiver() {

        public static final String ARENA_RESPONSE_ACTION = "papa_broadcast_arena_response";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            ArenaLoginRep result = (ArenaLoginRep) extras.getSerializable(ARENA_RESPONSE_ACTION);
            ArenaFragment_.this.onStartMatchResult(result);
        }

    };
    private final IntentFilter backgroundFilter = new IntentFilter();
    /**
     * Handles the background start-match action and passes its payload to onMatchResult. It is
     * registered for the whole onCreate to onDestroy span.
     */
    private final BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {

        public static final String ARENA_RESPONSE_ACTION = "papa_broadcast_arena_response";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            ArenaLoginRep result = (ArenaLoginRep) extras.getSerializable(ARENA_RESPONSE_ACTION);
            ArenaFragment_.this.onMatchResult(result);
        }

    };
    private final IntentFilter connectivityFilter = new IntentFilter();
    /**
     * Ignores the intent's contents and calls onNetworkChanged on every connectivity-change
     * broadcast.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ArenaFragment_.this.onNetworkChanged();
        }

    };
    /**
     * Class-keyed store behind getBean and putBean. Each key holds at most one value.
     */
    private final Map<Class<?>, Object> superFragmentInjectors_ = new HashMap<Class<?>, Object>();
    /**
     * Collects arguments in the inherited args bundle. build attaches them to a new
     * ArenaFragment_, so callers get this subclass with its wiring rather than a bare
     * ArenaFragment.
     */
    public static class ArenaFragmentBuilder
        extends FragmentBuilder<ArenaFragmentBuilder, ArenaFragment>
    {


        @Override
        public ArenaFragment build() {
            ArenaFragment_ fragment_ = new ArenaFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public static ArenaFragmentBuilder builder() {
        return new ArenaFragmentBuilder();
    }

    /**
     * Called before super.onCreate, so prefs and connectionHelper are already set when the
     * superclass onCreate runs. registerOnViewChangedListener attaches this fragment to whichever
     * notifier is current, and onCreate has just made that onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        this.prefs = new PrefDef_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.connectionHelper = AccountUtil_.getInstance_(getActivity());
        // The filters are filled here because onCreate registers the receivers right after this
        // method returns; resumeFilter is only used later, in onResume.
        startMatchFilter.addAction("papa_broadcast_arena_start_match_result");
        resumeFilter.addAction("papa_broadcast_arena_start_match_result");
        backgroundFilter.addAction("papa_broadcast_arena_background_start_match_result");
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    @Override
    void showNetError(final int messageId) {
        // A zero delay still queues the call on the main looper, so even a caller already on the
        // main thread sees showNetError run after the current message finishes, not inline.
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                ArenaFragment_.super.showNetError(messageId);
            }

        }, 0L);
    }

    @Override
    void goLogin() {
        // Dispatched the same way as showNetError: the superclass goLogin runs later on the main
        // thread, not before this method returns.
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                ArenaFragment_.super.goLogin();
            }

        }, 0L);
    }

    @Override
    void onLoginExpired() {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                ArenaFragment_.super.onLoginExpired();
            }

        }, 0L);
    }

    @Override
    public void checkUpdate() {
        // The superclass work runs on a BackgroundExecutor thread with no delay, so checkUpdate
        // returns at once. Any Throwable is handed to the default uncaught-exception handler
        // instead of being lost inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ArenaFragment_.super.checkUpdate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showToast(final String message) {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                ArenaFragment_.super.showToast(message);
            }

        }, 0L);
    }

    @Override
    public void loadData() {
        // Same background dispatch and error routing as checkUpdate.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ArenaFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadPendingGames() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ArenaFragment_.super.loadPendingGames();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadGameInfos(final String packages) {
        // packages is captured as final so the background task can still read it after this method
        // has returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ArenaFragment_.super.loadGameInfos(packages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Unchecked cast: the result is null when nothing is stored for key, and it relies on
        // putBean having stored a value of the matching type.
        return (T) superFragmentInjectors_.get(key);
    }

    @Override
    void onSelectServerData(final Object data) {
        // data is passed unchanged to the superclass handler, which runs on a background thread
        // rather than the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ArenaFragment_.super.onSelectServerData(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void initLobby() {
        // initLobby is always deferred onto the main looper, even when it is called from the main
        // thread.
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                ArenaFragment_.super.initLobby();
            }

        }, 0L);
    }

    public <T> void putBean(Class<T> key, T value) {
        // Replaces any earlier value stored under the same class key.
        superFragmentInjectors_.put(key, value);
    }

    @Override
    void showErrorState(final String message) {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                ArenaFragment_.super.showErrorState(message);
            }

        }, 0L);
    }

    @Override
    void notifyAdapter() {
        // Deferred onto the main looper like the other posted methods, so background tasks can
        // call it.
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                ArenaFragment_.super.notifyAdapter();
            }

        }, 0L);
    }

    @Override
    public View findViewById(int id) {
        if (_realRootView == null) {
            return null;
        }
        return _realRootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before, so it can be restored at
        // the end. Between the two calls, any listener registration goes to this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the host activity after super.onCreate; these three calls must stay in
        // step with the unregister calls in onDestroy.
        getActivity().registerReceiver(arenaResponseReceiver, startMatchFilter);
        getActivity().registerReceiver(backgroundReceiver, backgroundFilter);
        getActivity().registerReceiver(connectivityReceiver, connectivityFilter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply the root view; whatever is kept here is
        // the view that findViewById searches.
        _realRootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fall back to the default layout when the superclass supplies no view
        if (_realRootView == null) {
            _realRootView = inflater.inflate(R.layout.arena_fragment, container, false);
        }
        return _realRootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this list must match the registrations in onCreate one for one.
        getActivity().unregisterReceiver(arenaResponseReceiver);
        getActivity().unregisterReceiver(backgroundReceiver);
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound view reference lets the old view hierarchy be collected while the
        // fragment instance lives on. onViewChanged binds them again if a new view is created.
        _realRootView = null;
        errorLayout = null;
        errorText = null;
        retryButton = null;
        loadingLayout = null;
        groupRecycler = null;
        netErrorLayout = null;
        emptyView = null;
        statusText = null;
        tipsLayout = null;
        joinButton = null;
        contentLayout = null;
        areaLayout = null;
        onlineText = null;
        emptyText = null;
        refreshLayout = null;
        roomIdText = null;
        playerCountText = null;
        spinnerIcon = null;
        webView = null;
        popupAnchor = null;
    }

    @Override
    public void onPause() {
        // Mirrors the registration in onResume and runs before super.onPause.
        getActivity().unregisterReceiver(resumeReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume, so resumeReceiver is only active while the fragment is
        // resumed.
        getActivity().registerReceiver(resumeReceiver, resumeFilter);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hasViews is this fragment, so each lookup searches _realRootView. A field is left null
        // when the layout lacks its id.
        errorLayout = ((RelativeLayout) hasViews.findViewById(R.id.noPlayLay));
        errorText = ((TextView) hasViews.findViewById(R.id.noPlayTxt));
        retryButton = ((StrokeTextView) hasViews.findViewById(R.id.noPlayBtn));
        loadingLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        groupRecycler = ((RecyclerView) hasViews.findViewById(R.id.recyclerview));
        netErrorLayout = ((FrameLayout) hasViews.findViewById(com.calrarex.mix.R.id.tip));
        emptyView = hasViews.findViewById(R.id.noclick);
        statusText = ((TextView) hasViews.findViewById(R.id.tipTxt));
        tipsLayout = ((RelativeLayout) hasViews.findViewById(R.id.noGameLay));
        joinButton = ((StrokeTextView) hasViews.findViewById(R.id.noGameBtn));
        contentLayout = ((LinearLayout) hasViews.findViewById(R.id.content_frame));
        areaLayout = ((FrameLayout) hasViews.findViewById(R.id.person_count_lay));
        onlineText = ((TextView) hasViews.findViewById(R.id.person_count));
        emptyText = ((TextView) hasViews.findViewById(R.id.noGameTxt));
        refreshLayout = ((FrameLayout) hasViews.findViewById(R.id.less_lay));
        roomIdText = ((TextView) hasViews.findViewById(R.id.less_num_1));
        playerCountText = ((TextView) hasViews.findViewById(R.id.less_num_2));
        spinnerIcon = ((ImageView) hasViews.findViewById(R.id.arena_less_2_icon));
        webView = ((LJWebView) hasViews.findViewById(R.id.web));
        popupAnchor = ((FrameLayout) hasViews.findViewById(R.id.arena_fragment));
        // These four views are not stored; they are looked up only so click handlers can be
        // attached.
        View view_txt_3 = hasViews.findViewById(R.id.txt_3);
        View view_txt_2 = hasViews.findViewById(R.id.txt_2);
        View view_txt_4 = hasViews.findViewById(R.id.txt_4);
        View view_txt_1 = hasViews.findViewById(R.id.txt_1);
        // The null checks let this binding run against layouts that lack some of these ids without
        // failing.
        if (view_txt_3 != null) {
            view_txt_3 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArenaFragment_.this.onCreateRoomClick();
                }

            }
            );
        }
        if (view_txt_2 != null) {
            view_txt_2 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArenaFragment_.this.onFindRoomClick();
                }

            }
            );
        }
        if (view_txt_4 != null) {
            view_txt_4 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArenaFragment_.this.onDrawerClick();
                }

            }
            );
        }
        if (view_txt_1 != null) {
            view_txt_1 .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArenaFragment_.this.onQuickJoinClick();
                }

            }
            );
        }
        if (netErrorLayout!= null) {
            netErrorLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArenaFragment_.this.onRetryClick();
                }

            }
            );
        }
        if (refreshLayout!= null) {
            refreshLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArenaFragment_.this.onRefreshUsersClick();
                }

            }
            );
        }
        if (areaLayout!= null) {
            areaLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArenaFragment_.this.onAreaClick();
                }

            }
            );
        }
        // Called last, so afterViews sees every field bound and every click listener attached.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the superclass onViewCreated. By then onCreateView has set
        // _realRootView, so the lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
