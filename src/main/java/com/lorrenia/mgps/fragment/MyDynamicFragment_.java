/*
 * Extends MyDynamicFragment to set up its dependencies, bind its views and move its callbacks onto
 * the right threads. onCreate runs init_, which creates the preference, application and RPC client
 * objects and registers this fragment for view-change notice. onCreateView keeps or inflates the
 * content view, and onViewCreated fires onViewChanged, which looks up widgets, attaches click
 * listeners and then calls afterViews. UI-facing overrides post the base method to the main
 * looper, while data-loading overrides run it on BackgroundExecutor. Callers get instances through
 * builder() so these overrides are in effect.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MApplication_;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.RewardBean;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcAccountClient_;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyDynamicFragment_ extends MyDynamicFragment
        implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance collects the listener registered in init_ and fires it once the
     * view exists, so fragments do not trigger each other's binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted below runs on the UI thread whichever
     * thread made the call.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one, so the
        // registerOnViewChangedListener call inside init_ lands here; the previous notifier is
        // restored after super.onCreate so other objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields are already set when the base class's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the stored content view, so before onCreateView and after
        // onDestroyView this returns null, which the null checks in onViewChanged guard against.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view returned by the base class is kept; the layout is inflated only when the base
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.dynamic_my_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference releases the old view hierarchy and makes findViewById return
        // null until the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Each object here takes the hosting activity as context, which holds during onCreate
        // because the fragment is attached by then.
        prefDef = new PrefDef_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = MApplication_.getInstance();
        rpcForumClient = new RpcForumClient_(getActivity());
        rpcAccountClient = new RpcAccountClient_(getActivity());
        recommendClient = new RpcAccountClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, only after the base class has
        // handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder's build makes this subclass rather than the base class, which is how callers get
     * the binding and threading overrides.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks the id; listeners below are attached only
        // when the view was found.
        weiboLogin = (ImageView) hasViews.findViewById(R.id.weiboLogin);
        forum_posts_list = (XListView) hasViews.findViewById(R.id.forum_posts_list);
        adMainLayout = (LinearLayout) hasViews.findViewById(R.id.adMainLayout);
        qqLogin = (ImageView) hasViews.findViewById(R.id.qqLogin);
        weichaLogin = (ImageView) hasViews.findViewById(R.id.weichaLogin);
        rightTextButn = (TextView) hasViews.findViewById(R.id.rightTextButn);
        if (qqLogin != null) {
            qqLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyDynamicFragment_.this.qqLogin();
                }
            });
        }
        {
            // The login and phoneRegin views get listeners but are not kept in fields.
            View view = hasViews.findViewById(R.id.login);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Calls the no-argument login of the base class, not the five-argument
                        // overload below that runs in the background.
                        MyDynamicFragment_.this.login();
                    }
                });
            }
        }
        if (weichaLogin != null) {
            weichaLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyDynamicFragment_.this.weichaLogin();
                }
            });
        }
        if (weiboLogin != null) {
            weiboLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyDynamicFragment_.this.weiboLogin();
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.phoneRegin);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyDynamicFragment_.this.phoneRegin();
                    }
                });
            }
        }
        // Called last so afterViews can rely on every field above being bound and every listener
        // attached.
        afterViews();
    }

    @Override
    public void showMoreLoading() {
        // Posting always queues, even from the main thread, so the base method runs later and
        // never inside the caller's stack; every UI method below behaves the same way.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.showMoreLoading();
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        // msg is final so the Runnable can capture it; each UI method below that takes arguments
        // captures them the same way.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.showToast(msg);
            }
        });
    }

    @Override
    public void changeLoadingState(final int state) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.changeLoadingState(state);
            }
        });
    }

    @Override
    public void checkUserInfoSuccess(final AccountBean accountBean) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.checkUserInfoSuccess(accountBean);
            }
        });
    }

    @Override
    public void updateUi() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.updateUi();
            }
        });
    }

    @Override
    public void stopXlistRefreshAndLoadMore() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.stopXlistRefreshAndLoadMore();
            }
        });
    }

    @Override
    public void checkUserInfoFailed(final int indexFrom) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.checkUserInfoFailed(indexFrom);
            }
        });
    }

    @Override
    public void error(final String error_msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.error(error_msg);
            }
        });
    }

    @Override
    public void loginOutSuccess() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.loginOutSuccess();
            }
        });
    }

    @Override
    public void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.showMessage(message);
            }
        });
    }

    @Override
    public void notifyAdapter() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.notifyAdapter();
            }
        });
    }

    @Override
    public void refreshUnreadMessageCount(final ForumBean.ForumProfilePostUserInfoBean bean) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.refreshUnreadMessageCount(bean);
            }
        });
    }

    @Override
    public void loginSuccess(final AccountBean user_info, final RewardBean rewardBean) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.loginSuccess(user_info, rewardBean);
            }
        });
    }

    @Override
    public void notifyDeletePost(final int pid, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.notifyDeletePost(pid, success);
            }
        });
    }

    @Override
    public void checkMessageInfoSuccess(final ForumBean.ForumProfilePostUserInfoBean userInfoBean) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.checkMessageInfoSuccess(userInfoBean);
            }
        });
    }

    @Override
    public void showLodingDismis() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.showLodingDismis();
            }
        });
    }

    @Override
    public void processPostsInfo(final List<ForumBean.ForumPostsBean> postsList, final int page) {
        // The list reference itself goes to the UI thread, so changes the caller makes to it
        // before the Runnable runs are seen by the base method.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyDynamicFragment_.super.processPostsInfo(postsList, page);
            }
        });
    }

    @Override
    public void loadForumPostsData(final int page) {
        // Runs the base method on a worker thread from BackgroundExecutor with no delay; this call
        // returns at once, before the base method has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyDynamicFragment_.super.loadForumPostsData(page);
                } catch (Throwable e) {
                    // A Throwable from the base method goes to the default uncaught exception
                    // handler instead of being lost inside the executor; each background method
                    // below does the same.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void pullMyProfileInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyDynamicFragment_.super.pullMyProfileInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void praisePosts(final int curPid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyDynamicFragment_.super.praisePosts(curPid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void tokenHasLodingByOther() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyDynamicFragment_.super.tokenHasLodingByOther();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deletePosts(final Context context, final int pid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // The caller's Context is captured, so the base method receives that same
                    // object on the worker thread.
                    MyDynamicFragment_.super.deletePosts(context, pid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkUserInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyDynamicFragment_.super.checkUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void login(final int type, final String userId, final String name, final int gender, final String userIcon) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // All five login arguments are final and captured, so the worker sees the
                    // values passed at the call.
                    MyDynamicFragment_.super.login(type, userId, name, gender, userIcon);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyDynamicFragment> {

        @Override
        public MyDynamicFragment build() {
            MyDynamicFragment_ fragment_ = new MyDynamicFragment_();
            // args is the Bundle filled through the inherited FragmentBuilder methods; setting it
            // here lets the fragment read it through getArguments later.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
