/*
 * Wires the forum best-posts list. onCreate reads the two error strings and builds the forum REST
 * client. Once the view exists it looks up the list, the request layout and the loading view, then
 * calls afterViews. Five methods (loadDBData, loadForumPostsData, loadForumData, praisePosts and
 * deletePosts) are handed to the background executor, and eight methods that update the list,
 * adapter, loading state or toasts are posted to the main thread. Instances should come from
 * builder(), whose build() creates this subclass so that all of this wiring takes effect.
 */
package com.lorrenia.mgps.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorrenia.android.app.common.utils.JsonMapper;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.Logger;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.adapter.ForumAdapter;
import com.lorrenia.mgps.customview.ForumExtFuncPopWindow;
import com.lorrenia.mgps.customview.ForumExtFuncPopWindow_;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.IXListViewLoadMore;
import com.lorrenia.mgps.customview.IXListViewRefreshListener;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dialog.ForumDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.RpcForumClient;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wiring of ForumTBestPostsFragment in the generated style: binds its views and clicks, fills the injected fields
 * and moves the listed methods onto the main thread or the background executor.
 */
public final class ForumTBestPostsFragment_ extends ForumTBestPostsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier that carries this fragment's view binding; it is the current one only while
     * onCreate runs init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root of the inflated layout, set in onCreateView and cleared in onDestroyView; findViewById,
     * and through it onViewChanged, depend on it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's while init_ registers the
        // listener, then restored after super.onCreate so the next fragment or view created does
        // not register on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the superclass supplies no view, mg_forum_forum_t_best_posts_fragment is
            // inflated without attaching it to the container.
            contentView_ = inflater.inflate(R.layout.mg_forum_forum_t_best_posts_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, since both strings and the client are created from it.
        netConnectException = getActivity().getResources().getString(R.string.connect_server_excption);
        netExcption = getActivity().getResources().getString(R.string.net_excption);
        rpcForumClient = new RpcForumClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Callers fill the builder's arguments and call build(), which returns this wiring subclass
     * typed as ForumTBestPostsFragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run against contentView_, and an id missing from the layout leaves its field
        // null before afterViews is called.
        forum_posts_list = (XListView) hasViews.findViewById(R.id.forum_posts_list);
        requestLayout = (View) hasViews.findViewById(R.id.requestLayout);
        bestLoadingView = (ForumLoadingView) hasViews.findViewById(R.id.bestLoadingView);
        // afterViews is called only after all three fields are assigned.
        afterViews();
    }

    @Override
    public void processPostsInfo(final List<ForumBean.ForumPostsBean> postsList, final int page) {
        // May be called from a background thread: the list and page reach the superclass later on
        // the UI thread, after any earlier posts made through this handler.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTBestPostsFragment_.super.processPostsInfo(postsList, page);
            }
        });
    }

    @Override
    public void processForumInfo(final ForumBean _forumBean) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTBestPostsFragment_.super.processForumInfo(_forumBean);
            }
        });
    }

    @Override
    public void notifyDeletePost(final int pid, final boolean ret) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTBestPostsFragment_.super.notifyDeletePost(pid, ret);
            }
        });
    }

    @Override
    public void stopXlistRefreshAndLoadMore() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTBestPostsFragment_.super.stopXlistRefreshAndLoadMore();
            }
        });
    }

    @Override
    public void changeLoadingState(final int state) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTBestPostsFragment_.super.changeLoadingState(state);
            }
        });
    }

    @Override
    public void notifyAdapter() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTBestPostsFragment_.super.notifyAdapter();
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        // The message is shown from the main looper whatever thread calls this.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTBestPostsFragment_.super.showToast(msg);
            }
        });
    }

    @Override
    public void showMoreLoading() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTBestPostsFragment_.super.showMoreLoading();
            }
        });
    }

    @Override
    public void loadDBData() {
        // The local database is read on the executor's thread, and this call returns at once
        // without waiting for the result.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ForumTBestPostsFragment_.super.loadDBData();
                } catch (Throwable e) {
                    // Any Throwable from the superclass goes to the default uncaught handler
                    // instead of being swallowed by the executor; the four background methods
                    // below do the same.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadForumPostsData(final int page) {
        // Each call queues its own task, so repeated calls for the same page are not merged here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ForumTBestPostsFragment_.super.loadForumPostsData(page);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadForumData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ForumTBestPostsFragment_.super.loadForumData();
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
                    ForumTBestPostsFragment_.super.praisePosts(curPid);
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
                    ForumTBestPostsFragment_.super.deletePosts(context, pid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder whose arguments Bundle becomes the fragment's arguments; it is typed for
     * ForumTBestPostsFragment but produces this subclass.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ForumTBestPostsFragment> {

        @Override
        public ForumTBestPostsFragment build() {
            // Building the subclass rather than ForumTBestPostsFragment is what makes the
            // injection, view binding and threading above take effect; a plain instance would have
            // none of them.
            ForumTBestPostsFragment_ fragment_ = new ForumTBestPostsFragment_();
            // Arguments are set on the new fragment before it is attached, since setArguments
            // cannot be called once the fragment's state has been saved.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
