/*
 * Extends ForumWelcomeFragment to bind its views, create its helpers and decide which thread each
 * of its methods runs on. onCreate builds the preferences and presenters and registers a receiver
 * for the login-out broadcast. onCreateView inflates the welcome layout when the parent returns
 * none, and onViewCreated triggers onViewChanged, which looks up the views, attaches click
 * handlers and calls init. Loading methods are handed to BackgroundExecutor, while methods that
 * touch views or show messages are posted to the main looper; both kinds simply call the parent's
 * version.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.client.CodesBoxPresenter;
import com.lorrenia.mgps.rpc.RpcAccountClient_;
import com.lorrenia.mgps.client.ForumPresenter;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets onViewChanged look views up through findViewById; as OnViewChangedListener it is
 * told once the view exists.
 */
public final class ForumWelcomeFragment_ extends ForumWelcomeFragment
        implements HasViews, OnViewChangedListener {

    /**
     * This fragment registers itself on this notifier during onCreate, and the notifier fires
     * onViewChanged from onViewCreated.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    /**
     * Given the login-out action in initServices before onCreate registers the receiver with it.
     */
    private final IntentFilter loginOutFilter = new IntentFilter();
    /**
     * On a login-out broadcast, user info is reloaded on a worker through loadUserInfo.
     */
    private final BroadcastReceiver loginOutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadUserInfo();
        }
    };

    /**
     * Root of the layout; null before onCreateView and after onDestroyView, and findViewById
     * depends on it.
     */
    private View rootView;

    /**
     * Posting through this handler runs work on the main thread even when the caller is on a
     * worker; posts made from the main thread also wait until the current message finishes.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the parent's view fields first; any view missing from the layout stays null.
        listView = (XListView2) hasViews.findViewById(R.id.forum_posts_list);
        loadingIcon = (ImageView) hasViews.findViewById(R.id.refreshImg);
        messageLayout = (RelativeLayout) hasViews.findViewById(R.id.myProfileMessage);
        messageFlagNoNum = (TextView) hasViews.findViewById(R.id.profileMessageFlagNoNum);
        messageFlag = (TextView) hasViews.findViewById(R.id.profileMessageFlag);
        emptyLayout = (RelativeLayout) hasViews.findViewById(R.id.refresh);
        actionBarLayout = (RelativeLayout) hasViews.findViewById(R.id.actionbarLayout);
        loadingView = (ForumLoadingView) hasViews.findViewById(R.id.loadingView);
        backImage = (ImageView) hasViews.findViewById(R.id.back_image);
        // The null checks cover layouts without these views, so no click handler is attached
        // there.
        if (emptyLayout != null) {
            emptyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    scrollToTopAndRefresh();
                }
            });
        }
        if (messageLayout != null) {
            messageLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openProfileMessage();
                }
            });
        }
        // Called last so init can rely on every view field and click handler being set.
        init();
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the time the root view exists, rather than failing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged through the notifier after the parent has handled the new view.
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the listener registration inside
        // initServices attaches to it; the previous notifier is restored at the end so other
        // components are unaffected.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        this.initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity, so it must be unregistered from the activity in onDestroy.
        getActivity().registerReceiver(this.loginOutReceiver, loginOutFilter);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    /**
     * Runs before super.onCreate, so the preferences and presenters already exist when the
     * parent's onCreate runs.
     */
    private void initServices(Bundle savedInstanceState) {
        preferences = new PrefDef_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        Resources resources_ = getActivity().getResources();

        forumName = resources_.getString(R.string.net_excption);
        bannerApi = new CodesBoxPresenter(getActivity());
        forumRepository = new RpcAccountClient_(getActivity());
        forumApi = new ForumPresenter(getActivity());

        loginOutFilter.addAction("com.lorrenia.android.app.mgsim.broadcast.action_login_out");
    }

    @Override
    public void checkCacheExpired() {
        // Worker methods share this shape: the parent's method runs inside a BackgroundExecutor
        // task, and any Throwable is passed to the default uncaught-exception handler so the
        // failure is not dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumWelcomeFragment_.super.checkCacheExpired();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void relogin() {
        // Main-thread methods share this shape: the parent's method is posted to the main looper
        // and runs after the current message.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.relogin();
            }
        });
    }

    @Override
    public void startListLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.startListLoading();
            }
        });
    }

    @Override
    public void stopListLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.stopListLoading();
            }
        });
    }

    @Override
    public void loadPosts(final int page) {
        // page is final so the task reads the value given at call time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumWelcomeFragment_.super.loadPosts(page);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deletePost(final int tid, final boolean isDelete) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.deletePost(tid, isDelete);
            }
        });
    }

    @Override
    public void followForum(final ForumBean forum, final boolean follow) {
        // forum and follow are captured as they were at call time and passed unchanged to the
        // parent on the worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumWelcomeFragment_.super.followForum(forum, follow);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.showToast(msg);
            }
        });
    }


    @Override
    public void setPosts(final List<ForumBean.ForumPostsBean> posts, final int page) {
        // Posts and page reach the parent's setPosts on the main thread, in the order the calls
        // were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.setPosts(posts, page);
            }
        });
    }

    @Override
    public void praisePost(final int tid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumWelcomeFragment_.super.praisePost(tid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void notifyUnreadMessage(final ForumBean.ForumProfilePostUserInfoBean forumProfilePostsData) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.notifyUnreadMessage(forumProfilePostsData);
            }
        });
    }

    @Override
    public void showMessage(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.showMessage(msg);
            }
        });
    }

    @Override
    public void setHotForums(final List<ForumBean> hotForums) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.setHotForums(hotForums);
            }
        });
    }

    @Override
    public void updateLoadState(final int loadState) {
        // Load-state changes are posted, so calls made from worker tasks update the loading view
        // on the main thread in posting order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.updateLoadState(loadState);
            }
        });
    }

    @Override
    public void showHideBlockDialog(final String fname) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.showHideBlockDialog(fname);
            }
        });
    }

    @Override
    public void setMemberForums(final List<ForumBean> forums) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.setMemberForums(forums);
            }
        });
    }

    @Override
    public void loadCache() {
        // Cache reading runs on a worker; results reach the screen only through the posted
        // methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumWelcomeFragment_.super.loadCache();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setRecommendForums(final List<ForumBean> forums) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.setRecommendForums(forums);
            }
        });
    }

    @Override
    public void loadPostsCache() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumWelcomeFragment_.super.loadPostsCache();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * A refresh runs on a worker like the other loads, so it can be called from a click handler
     * without blocking the main thread.
     */
    @Override
    public void refreshData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumWelcomeFragment_.super.refreshData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadWelcomeData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumWelcomeFragment_.super.loadWelcomeData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setNoMore() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.setNoMore();
            }
        });
    }

    @Override
    public void stopListRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.stopListRefresh();
            }
        });
    }

    @Override
    public void buildItems() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.buildItems();
            }
        });
    }

    @Override
    public void notifyAdapter() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ForumWelcomeFragment_.super.notifyAdapter();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate and runs before super.onDestroy.
        getActivity().unregisterReceiver(this.loginOutReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one; otherwise the welcome layout is inflated
        // without attaching, because the framework attaches the returned view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mg_forum_welcome_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void loadBanner() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumWelcomeFragment_.super.loadBanner();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cleared first so findViewById returns null once the view is gone.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void beforeLoadMore() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread even when triggered by a worker task.
                ForumWelcomeFragment_.super.beforeLoadMore();
            }
        });
    }

    @Override
    public void loadUserInfo() {
        // Also called by the login-out receiver; the work itself moves to a worker, so any caller
        // thread will do.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumWelcomeFragment_.super.loadUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
