/*
 * Extends ForumTMemberFragment to supply its member-list view, bind its widgets and follow button,
 * set its forum client, and move its methods onto the right thread. onViewCreated fires the
 * notifier, and onViewChanged then looks up the list, the loading view and the request layout,
 * attaches a click listener that calls forumFollowBtn, and calls afterViews. Member processing,
 * list refreshes, toasts and the follow state are posted to the main looper, while member loading
 * and the follow request run on BackgroundExecutor. builder() creates instances carrying the given
 * arguments.
 */
package com.lorrenia.mgps.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import com.google.gson.reflect.TypeToken;
import com.lorrenia.android.app.common.utils.DateUtils;
import com.lorrenia.android.app.common.utils.JsonMapper;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.adapter.ForumTMemberAdapter;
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
import java.util.HashMap;
import java.util.List;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wiring of ForumTMemberFragment in the generated style: binds its views and clicks, fills the injected fields
 * and moves the listed methods onto the main thread or the background executor.
 */
public final class ForumTMemberFragment_ extends ForumTMemberFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Receives the listener registered in init_ and, from onViewCreated, triggers onViewChanged
     * for each new view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * All UI methods below post through this main-looper handler, so their bodies run later on the
     * main thread in posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Holds the root view between onCreateView and onDestroyView, and is null outside that span.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While onCreate runs, this fragment's notifier is the current one, so the registration in
        // init_ goes to it; the earlier notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate so that the forum client exists when it runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no view exists instead of throwing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the base class gives no view, and it is not attached to
        // the container since the fragment manager does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mg_forum_forum_t_member_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that findViewById returns null and the old view is no longer held here.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only the forum client is set for this fragment; a new one is made on each onCreate with
        // the activity as context.
        rpcForumClient = new RpcForumClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the base onViewCreated, so views are rebound and afterViews runs again for
        // every new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (XListView) hasViews.findViewById(R.id.listView);
        loadingView = (ForumLoadingView) hasViews.findViewById(R.id.loadingView);
        requestLayout = (View) hasViews.findViewById(R.id.requestLayout);
        {
            // The listener is attached only when the layout contains the button; without it no
            // click reaches forumFollowBtn.
            View view = hasViews.findViewById(R.id.forumFollowBtn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Calls forumFollowBtn on this fragment instance, on the main thread where
                        // the click is delivered.
                        ForumTMemberFragment_.this.forumFollowBtn();
                    }
                });
            }
        }
        // Runs after the three fields are bound and the click listener is attached.
        afterViews();
    }

    @Override
    public void processMembers(final List<ForumBean.ForumMemberBean> members, final int pageNo) {
        // The members list reference and pageNo are captured, and the base method receives them on
        // the main thread after this call has returned.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTMemberFragment_.super.processMembers(members, pageNo);
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTMemberFragment_.super.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyAdapter() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTMemberFragment_.super.notifyAdapter();
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTMemberFragment_.super.showToast(msg);
            }
        });
    }

    @Override
    public void showMoreLoading() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTMemberFragment_.super.showMoreLoading();
            }
        });
    }

    @Override
    public void stopXlistRefreshAndLoadMore() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTMemberFragment_.super.stopXlistRefreshAndLoadMore();
            }
        });
    }

    @Override
    public void refreshFollowState(final boolean isFollow) {
        // The isFollow value from the call is applied on the main thread later, never during the
        // call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumTMemberFragment_.super.refreshFollowState(isFollow);
            }
        });
    }

    @Override
    public void loadForumMembersData(final int pageNum) {
        // The base method runs as a task on BackgroundExecutor with the given pageNum; the caller
        // returns at once, and a Throwable is sent to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ForumTMemberFragment_.super.loadForumMembersData(pageNum);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void doForumFollow() {
        // The follow request runs off the main thread in its own task, with failures reported in
        // the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ForumTMemberFragment_.super.doForumFollow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ForumTMemberFragment> {

        @Override
        public ForumTMemberFragment build() {
            // The subclass is instantiated so the wiring above applies, given the builder's
            // arguments, and returned as the base fragment type.
            ForumTMemberFragment_ fragment_ = new ForumTMemberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
