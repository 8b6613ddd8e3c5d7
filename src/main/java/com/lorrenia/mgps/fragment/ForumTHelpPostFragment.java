/*
 * Shows the help-post tab of a forum plate as a paged list inside a tabbed holder. afterViews
 * parses the forum from the hosting activity's intent and wires the XListView and ForumAdapter.
 * loading() then records a local failure bit and, when online, fetches page 1 in the background;
 * later pages come from the load-more callback as pageCount + 1. Each server page is appended to
 * forumPosts on the UI thread, and notifyDataSetChanged rebuilds the flat row list from those
 * posts for the adapter. Loading outcomes merge as bit flags in loadingState, which decides what
 * helpLoadingView shows, while row callbacks feed praise, delete and popup actions back into
 * forumPosts.
 */
package com.lorrenia.mgps.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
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
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.mg_forum_forum_t_help_posts_fragment)
public class ForumTHelpPostFragment extends ForumTabHolderFragment {

    /**
     * Intent extra key under which the hosting activity passes the forum as a JSON string.
     */
    public static final String KEY_FORUM_BEAN = "key_forum_bean";
    /**
     * Forum whose fid scopes every request; it stays null when the extra is empty, and the
     * background loaders then return early.
     */
    ForumBean forumBean;
    /**
     * Posts received so far, in page order; this is the source list that listData is rebuilt from.
     */
    List<ForumBean.ForumPostsBean> forumPosts;
    private ForumDialog forumDialog;
    IXListViewRefreshListener listViewRefreshListener;
    /**
     * Flat row list handed to the adapter, where one post expands into several rows.
     */
    List<ForumAdapter.ViewBean> listData;
    private RelativeLayout mg_forum_forum_best_post;
    /**
     * Row callbacks from ForumAdapter; they open screens, toggle praise or open the
     * extra-functions popup for a post.
     */
    ForumAdapter.ForumPostsOnClickListener mForumPostsOnClickListener = new ForumAdapter
            .ForumPostsOnClickListener() {

        @Override
        public void onGoForumPost(int pid) {
            ForumBean.ForumPostsBean bean = new ForumBean.ForumPostsBean();
            bean.setPid(pid);
            ForumUtil.goForumPostActivity(mContext, bean);
        }

        @Override
        public void onPraise(int pid) {
            // The local toggle happens only for a logged-in user; praisePosts sends the others to
            // the account centre.
            if (ForumUtil.isLogined(mContext)) {
                refreshPraiseChanged(pid);
            }
            praisePosts(pid);
        }

        // Flips the praise state of the first post with this pid: with praise 5 and not yet
        // praised it becomes 6 and praised, and a second tap brings it back to 5.
        private void refreshPraiseChanged(int pid) {
            if (forumPosts == null || forumPosts.size() == 0) return;
            for (ForumBean.ForumPostsBean forumPostBean : forumPosts) {
                if (forumPostBean.getPid() == pid) {
                    forumPostBean.setPraise(forumPostBean.is_praise() ? forumPostBean.getPraise() - 1 : forumPostBean
                            .getPraise() + 1);
                    forumPostBean.setIs_praise(!forumPostBean.is_praise());
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onGoForum(int fid) {
            ForumBean bean = new ForumBean();
            bean.setFid(fid);
            ForumUtil.goForumActivity(mContext, bean);
        }

        @Override
        public void onDelete(int pid) {
            // Opens the popup only when the pid is still in forumPosts, because show ignores a
            // null bean.
            show(getForumPostsBeanByPid(pid));
        }
    };
    @AfterViews
    void afterViews() {
        mContext = getActivity();
        // An empty or missing extra skips view setup entirely and goes straight to the failed
        // state.
        String forumBeanStr = (String) getActivity().getIntent().getSerializableExtra(KEY_FORUM_BEAN);
        if (StringUtils.isEmpty(forumBeanStr)) {
            changeLoadingState(LOADING_FAILED);
        } else {
            forumBean = JsonMapper.getInstance().fromJson(forumBeanStr, ForumBean.class);
            // Exceptions from view setup or the first load are printed and swallowed, which leaves
            // the tab on whatever loading state was already set.
            try {
                initViews();
                loading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    ForumAdapter mForumAdapter;
    @ViewById
    XListView forum_posts_list;
    private Context mContext;

    /**
     * Last page that returned posts; load-more asks for pageCount + 1, so after page 2 has loaded
     * the next request is for page 3.
     */
    private int pageCount = 0;
    /**
     * Page currently in flight, where 0 means idle and -1 means the server has run out of posts
     * and load-more should only stop the footer.
     */
    private int loadingPage = 0;

    /**
     * Failure codes are bit masks that OR together in loadingState; LOADING_SUCCESS and LOADING
     * are handled apart and are never merged.
     */
    private final int LOADING = 0;
    private final int LOADING_SUCCESS = 0x20;
    private final int LOADING_FAILED = 0x10;
    private final int LOADING_NETWORK_FAILED = 0x11;
    private final int LOADING_DB_FAILED = 0x12;
    private final int LOADING_SRV_HEADER_FAILED = 0x14;
    private final int LOADING_SRV_POSTS_FAILED = 0x18;
    private final int LOADING_SRV_NO_REC_FAILED = 0x21;
    private int loadingState = LOADING;


    /**
     * Must run before any load, because it creates forumPosts, listData and the adapter that the
     * loaders and notifyDataSetChanged use.
     */
    private void initViews() {
        requestLayout.setFocusable(true);
        requestLayout.setFocusableInTouchMode(true);
        requestLayout.requestFocus();
        forumPosts = new ArrayList<ForumBean.ForumPostsBean>();
        forum_posts_list.disablePullRefreash();
        forum_posts_list.requestFocus();
        forum_posts_list.setPreLoadCount(ForumUtil.preloadCount);
        forum_posts_list.setPullLoadEnable(new IXListViewLoadMore() {

            @Override
            public void onLoadMore() {
                if (loadingPage == -1) {
                    stopXlistRefreshAndLoadMore();
                } else {
                    loadForumPostsData(pageCount + 1);
                }
            }
        });
        // Kept in a field so refreshCallback can call it directly. It resets loadingPage so that a
        // page-1 request is not dropped as a duplicate, and a -1 end marker is cleared as well.
        listViewRefreshListener = new IXListViewRefreshListener (){
            @Override
            public void onRefresh() {
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    loadingPage = 0;
                    loadForumPostsData(1);
                } else {
                    showToast(getString(R.string.net_connect_failed));
                    changeLoadingState(LOADING_NETWORK_FAILED);
                    stopXlistRefreshAndLoadMore();
                }
            }
        };
        forum_posts_list.setPullRefreshEnable(listViewRefreshListener);
        listData = new ArrayList<ForumAdapter.ViewBean>();
        mForumAdapter = new ForumAdapter(mContext);
        mForumAdapter.setForumPostsOnClickListener(mForumPostsOnClickListener);
        forum_posts_list.setAdapter(mForumAdapter);
        forum_posts_list.setOnScrollListener(this);
    }

    @ViewById
    ForumLoadingView helpLoadingView;
    @ViewById
    View requestLayout;
    ImageView forum_icon;
    TextView forum_name;
    TextView forum_users_tv;
    TextView forum_posts_tv;
    @RestService
    RpcForumClient rpcForumClient;

    /**
     * The DB step always marks failure, so a later server outcome is judged together with
     * LOADING_DB_FAILED: an empty page 1 gives 0x12 | 0x21 = 0x33, which matches the "no more
     * help" branch.
     */
    private void loading() {
        changeLoadingState(LOADING);
        loadDBData();
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            loadSrvData();
        } else {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(LOADING_NETWORK_FAILED);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // nothing to do
    }

    /**
     * Forwards to the holder's scroll handling unchanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void disallowScrollIntercept(boolean disallowIntercept) {

    }

    /**
     * Keeps the list aligned with the shared header. Position 2 is treated as the first row under
     * the header, and the list moves there with initialTop as its offset when the header is off or
     * the list sits above that row. From position 1 it scrolls smoothly, and from position 0 it
     * jumps.
     */
    @Override
    public void adjustScroll(boolean onHeader, int initialTop) {
        final int firstVisiblePosition = forum_posts_list.getFirstVisiblePosition();
        final int threshPosition = 2;
        if (!onHeader || firstVisiblePosition < threshPosition) {
            if (firstVisiblePosition == 1) {
                forum_posts_list.smoothScrollToPositionFromTop(threshPosition, initialTop);
            } else {
                forum_posts_list.setSelectionFromTop(threshPosition, initialTop);
            }
        }
    }

    /**
     * Scrolls to the top with the header spinner and reloads page 1 both through the refresh
     * listener and through loading(). If the first request is still in flight, the page guard in
     * loadForumPostsData can drop the second one.
     */
    @Override
    public void refreshCallback() {
        forum_posts_list.showHeaderLoading();
        forum_posts_list.smoothScrollToPosition(0);
        listViewRefreshListener.onRefresh();
        loading();
    }

    /**
     * Each message ends both refresh and load-more, informs the tab holder, and switches the
     * footer to "no more" once the end marker is set.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            forum_posts_list.stopRefresh();
            forum_posts_list.stopLoadMore();
            parentLoadingStop();
            if (loadingPage == -1) {
                forum_posts_list.setNoMore();
            }
        }

        private void parentLoadingStop() {
            mScrollTabHolder.refreshCallback();
        }
    };

    /**
     * Builds the generated subclass so the annotated views and background methods are wired, and
     * passes the tab position in the arguments.
     */
    public static Fragment newInstance(int position) {
        ForumTHelpPostFragment_ f = new ForumTHelpPostFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);

        return f;
    }

    /**
     * Same as above, but it also passes the header height for the tab holder.
     */
    public static Fragment newInstance(int position, int headerHeight) {
        ForumTHelpPostFragment_ f = new ForumTHelpPostFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("headerHeight", headerHeight);
        f.setArguments(b);
        return f;
    }

    private void loadSrvData() {
        loadForumPostsData(1);
    }

    @Background
    void loadDBData() {
        changeLoadingState(LOADING_DB_FAILED);
    }

    @Background
    void loadForumPostsData(int page) {
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            synchronized (this) {
                if (page == loadingPage) return;
                if (loadingPage == -1) {
                    stopXlistRefreshAndLoadMore();
                }
                loadingPage = page;
            }
            if (forumBean == null) return;
            try {
                // showMoreLoading has an empty body, so nothing visible happens here.
                if (page > 1)
                    showMoreLoading();
                AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
                String tabType = "help_posts";
                // Guests send uid 0 and an empty cookie, and the device id is sent either way.
                int uid = 0;
                String cookie = "";
                String imei = "";
                RequestBeanUtil.getInstance(mContext);
                imei = RequestBeanUtil.getImei();
                if (ForumUtil.isLogined(mContext)) {
                    uid = accountBean.getUid();
                    cookie = accountBean.getToken();
                }
                ForumResponse<ForumData.ForumForumPlateData> response = rpcForumClient.getForumPlateData(forumBean.getFid(),
                        page, ForumUtil.limit, tabType, uid, cookie, imei);
                if (response != null) {
                    ForumData.ForumForumPlateData data = response.getData();
                    if (data != null) {
                        List<ForumBean.ForumPostsBean> _PostsList = data.getHelp_posts_list();
                        // A non-empty page moves pageCount forward before the posts are merged on
                        // the UI thread, so the next load-more counts from this page.
                        if (_PostsList != null && _PostsList.size() != 0) {
                            pageCount = page;
                            processPostsInfo(_PostsList, page);
                            changeLoadingState(LOADING_SUCCESS);
                        } else {
                            // An empty page marks the end. Only an empty first page counts as "no
                            // records" for the loading view, and later empty pages just stop
                            // paging.
                            loadingPage = -1;
                            if (page == 1) {
                                changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                            }
                            stopXlistRefreshAndLoadMore();
                        }
                    } else {
                        if (page == 1) {
                            changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                        }
                        stopXlistRefreshAndLoadMore();
                    }

                } else {
                    // With a null response the request is treated as never made, so the same page
                    // can be asked for again.
                    loadingPage = 0;
                    stopXlistRefreshAndLoadMore();
                }
            } catch (Exception e) {
                e.printStackTrace();
                changeLoadingState(LOADING_SRV_POSTS_FAILED);
            } finally {
                if (loadingPage != -1)
                    loadingPage = 0;
                stopXlistRefreshAndLoadMore();
            }
        } else {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(LOADING_NETWORK_FAILED);
            stopXlistRefreshAndLoadMore();
        }
    }

    @Background
    void loadForumData() {
        if (forumBean == null) return;
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            try {
                int uid = 0;
                String cookie = "";
                String imei = "";

                String tabType = "normal_posts";

                AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
                RequestBeanUtil.getInstance(mContext);
                imei = RequestBeanUtil.getImei();
                if (ForumUtil.isLogined(mContext)) {
                    uid = accountBean.getUid();
                    cookie = accountBean.getToken();
                }
                ForumResponse<ForumData.ForumForumPlateData> response = rpcForumClient.getForumPlateData(forumBean.getFid(), 1, 0,
                        tabType, uid, cookie, imei);
                if (response != null) {
                    ForumData.ForumForumPlateData forumForumData = response.getData();
                    if (forumForumData != null) {
                        ForumBean _forumBean = forumForumData.getForum();
                        List<ForumBean.ForumPostsBean> _PostsList = forumForumData.getTop_list();
                        processForumInfo(_forumBean);
                    }
                }
            } catch (Exception e) {
                changeLoadingState(LOADING_SRV_HEADER_FAILED);
                e.printStackTrace();
            }
        } else {
            changeLoadingState(LOADING_NETWORK_FAILED);
        }
    }

    @UiThread
    void processPostsInfo(List<ForumBean.ForumPostsBean> postsList, int page) {
        if (postsList != null && postsList.size() != 0) {
            if (page == 1) {
                forumPosts.clear();
                pageCount = 1;
                stopXlistRefreshAndLoadMore();
            }
            forumPosts.addAll(postsList);
        }
        stopXlistRefreshAndLoadMore();
        notifyDataSetChanged();
    }

    @UiThread
    void processForumInfo(ForumBean forumBean) {
        if (forumBean != null) {
            this.forumBean = forumBean;
            try {
                forum_name.setText("" + forumBean.getName());
                forum_users_tv.setText("" + forumBean.getUsers());
                forum_posts_tv.setText("" + forumBean.getPosts());
                ForumUtil.displayImage(forum_icon, forumBean.getIcon_src());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Background
    void praisePosts(int curPid) {
        try {
            if (!ForumUtil.isLogined(mContext)) {
                ForumUtil.goMyAccountCenterActivity(mContext);
                ToastUtils.getInstance(mContext).showToastSystem("尚未登录，请先登录！");
            } else {
                ForumRequestBean.ForumPostsPraiseRequestBean request = ForumUtil.getForumPostsPraiseRequestParam(
                        mContext, curPid);
                RequestBeanUtil.getInstance(mContext);
                request.setDevice_id(RequestBeanUtil.getImei());
                ForumResponse<ForumData.ForumPostsPraiseData> response = rpcForumClient.praiseForumPosts
                        (request.getParams());
                if (response != null) {
                    ForumData.ForumPostsPraiseData data = response.getData();
                    if (data.isResult()) {

                    }
                    ForumUtil.saveForumPostsPraiseRequestResult(request, data);
                }
            }
        } catch (Exception e) {
            // 点赞失败原因
            e.printStackTrace();
        }

    }

    /**
     * The dialog and its cancel button are set up once. The confirm listener is replaced on every
     * call so that it deletes the pid passed most recently.
     */
    private void showPromptDialog(final int pid) {
        if (forumDialog == null) {
            forumDialog = new ForumDialog(mContext);
            forumDialog.setPositiveText("确定");
            forumDialog.setNegativeText("取消");
            forumDialog.setTitle("提示").setContent("确定要删除该帖吗？").setNegativeListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    forumDialog.dismiss();
                }
            });
        }
        forumDialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletePosts(v.getContext(), pid);
                forumDialog.dismiss();
            }
        });
        if (!forumDialog.isShowing()) {
            forumDialog.show();
        }
    }

    @Background
    void deletePosts(Context context, int pid) {
        try {
            if (ForumUtil.getForumPostsDeleteParam(context, pid) != null) {
                ForumResponse<ForumData.ForumPostsDeleteData> response = rpcForumClient.deletePosts
                        (ForumUtil.getForumPostsDeleteParam(context, pid).getParams());
                ForumData.ForumPostsDeleteData data = null;
                if (response != null) {
                    data = response.getData();
                }
                if (data != null) {
                    if (data.isResult()) {
                        notifyDeletePost(pid, true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @UiThread
    void notifyDeletePost(int pid, boolean success) {
        if (success) {
            if (forumPosts != null && forumPosts.size() != 0) {
                for (int i = 0; i < forumPosts.size(); i++) {
                    ForumBean.ForumPostsBean bean = forumPosts.get(i);
                    if (bean.getPid() == pid) {
                        forumPosts.remove(bean);
                        stopXlistRefreshAndLoadMore();
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
            ToastUtils.getInstance(mContext).showToastSystem("删除成功");
        } else {
            ToastUtils.getInstance(mContext).showToastSystem("删除失败");
        }
    }

    @UiThread
    void stopXlistRefreshAndLoadMore() {
        if (forum_posts_list.isRefreshing()) {
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    @UiThread
    void changeLoadingState(int state) {
        if (loadingState == LOADING_SUCCESS) {
            Logger.log(TAG + " LOADING_SUCCESS already");
            return;
        } else if (state == LOADING_SUCCESS) {
            Logger.log(TAG + " LOADING_SUCCESS");
            loadingState = LOADING_SUCCESS;
            helpLoadingView.reset();
            helpLoadingView.change(2);
            return;
        } else if (state == LOADING) {
            Logger.log(TAG + " LOADING");
            loadingState = LOADING;
            helpLoadingView.reset();
            helpLoadingView.change(1);
            return;
        }
        // failure states accumulate as bits; a check matches only when all bits of its mask are set
        loadingState |= state;
        if (checkFailed(-11)) {
            loadingState = LOADING_FAILED;
            helpLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }

                @Override
                public void onEvent(View v) {
                    super.onEvent(v);
                }
            });
            helpLoadingView.change(9);
        } else if (checkFailed(LOADING_SRV_NO_REC_FAILED | LOADING_DB_FAILED)) {
            loadingState = LOADING_FAILED;
            helpLoadingView.setFailedMsg("没有更多求助哦~");
            helpLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    super.onReloading();
                    loading();
                }

                @Override
                public void onEvent(View v) {
                }
            });
            helpLoadingView.setReloadingVisibility(View.VISIBLE);
            helpLoadingView.change(10);
        } else if (checkFailed(LOADING_SRV_NO_REC_FAILED | LOADING_SRV_POSTS_FAILED | LOADING_DB_FAILED) || checkFailed
                (LOADING_SRV_POSTS_FAILED | LOADING_DB_FAILED)) {
            loadingState = LOADING_FAILED;
            helpLoadingView.setFailedMsg("加载失败，再试试吧~");
            helpLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }
            });
            helpLoadingView.change(16);
        } else if (checkFailed(LOADING_SRV_POSTS_FAILED | LOADING_DB_FAILED)) {
            loadingState = LOADING_FAILED;
        } else if (checkFailed(LOADING_NETWORK_FAILED)) {
            loadingState = LOADING_FAILED;
            helpLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }

                @Override
                public void onEvent(View v) {
                    super.onEvent(v);
                }
            });
            helpLoadingView.change(9);
        }
    }

    /**
     * True only when every bit of the mask is set: with state 0x13, mask 0x11 matches but mask
     * 0x1A does not.
     */
    boolean checkFailed(int val) {
        return (loadingState & val) == val;
    }

    /**
     * Stamps each post with the current forum's id and name before it is turned into rows, so
     * footer rows can link back to the forum.
     */
    private void setPostViewsData(List<ForumBean.ForumPostsBean> normalPosts) {
        if (normalPosts == null || normalPosts.size() == 0) return;
        for (int i = 0; i < normalPosts.size(); i++) {
            ForumBean.ForumPostsBean bean = normalPosts.get(i);
            bean.setFid(forumBean.getFid());
            bean.setFname(forumBean.getName());
            setPostViewData(bean);
        }
    }

    /**
     * One post becomes a header row, an optional subject row, an optional message row, an optional
     * image row and a footer row, in that order.
     */
    private void setPostViewData(ForumBean.ForumPostsBean posts) {
        AccountBean accountBean = AccountUtil_.getInstance_(mContext).getAccountData();

        ForumAdapter.ViewBean headerBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_HEADER, new ForumAdapter.ViewBean.PostHeader(false,
                posts.getAvatar_src(), posts.getNickname(), posts.getAdd_time(),
                posts.getFirst() > 0, posts.getPid(), posts.getFid(), accountBean != null && posts.getUid() == accountBean
                .getUid(), posts.getForum_auth() == 1, posts.getSolve_flg()));
        listData.add(headerBean);

        // A subject made only of whitespace gets no subject row.
        if (posts.getSubject() != null && !StringUtils.isEmpty(posts.getSubject().trim())) {
            ForumAdapter.ViewBean subjectBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_SUBJECT, new ForumAdapter.ViewBean.PostSubject(posts.getBest() > 0,
                    posts.getSubject(), posts.getPid(), posts.getFid(), posts.getHelp() > 0, posts.getHelp_money() + ""));
            listData.add(subjectBean);
        }
        if ((!StringUtils.isEmpty(posts.getMessage()) && !StringUtils.isEmpty(posts.getMessage().trim()))) {
            // The best and help badges move onto the message row only when there is no subject row
            // to carry them, so they are never shown twice.
            ForumAdapter.ViewBean messageBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_MESSAGE, new ForumAdapter.ViewBean.PostMessage((posts.getSubject
                    () == null || StringUtils.isEmpty(posts.getSubject().trim())) && posts.getBest() > 0,
                    posts.getMessage(), posts.getPid(), posts.getFid(), (posts.getSubject() == null || StringUtils
                    .isEmpty(posts.getSubject().trim())) && posts.getHelp() > 0, posts.getHelp_money() + ""));
            listData.add(messageBean);
        }

        List<ForumBean.ForumPostsBean.ResBean> resBeans = posts.getRs_list();
        List<String> picRawList = new ArrayList<String>();
        // The image row is added whenever the resource list is non-empty, even without pictures.
        // Only "pic" entries give raw URLs, while the full resource list is passed on.
        if (resBeans != null && resBeans.size() != 0) {
            for (int i = 0; i < resBeans.size(); i++) {
                ForumBean.ForumPostsBean.ResBean resBean = resBeans.get(i);
                if (resBean.getType().equals("pic")) {
                    picRawList.add(resBean.getRaw());
                }
            }
            ForumAdapter.ViewBean thumbnailBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_IMAGE_THUMBNAIL,
                    new ForumAdapter.ViewBean.PostImageThumbnail(resBeans, picRawList, posts.getPid()));
            listData.add(thumbnailBean);
        }

        ForumAdapter.ViewBean footerBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_FOOTER, new ForumAdapter.ViewBean.PostFooter(posts.getPid(), posts
                .getFid(), posts.getFname(), posts.getView(), posts.getCommit(), posts.getPraise(), posts.is_praise(),
                false));
        listData.add(footerBean);
    }

    /**
     * Rebuilds every row from forumPosts on each change instead of patching. It is synchronized so
     * that concurrent rebuilds cannot interleave their clear and add steps on the shared listData.
     */
    synchronized void notifyDataSetChanged() {
        if (listData == null) {
            listData = new ArrayList<ForumAdapter.ViewBean>();
        }
        listData.clear();
        setPostViewsData(forumPosts);
        notifyAdapter();
    }

    @UiThread
    void notifyAdapter() {
        mForumAdapter.setItems(listData);
        mForumAdapter.notifyDataSetChanged();
    }

    @UiThread
    void showToast(String msg) {
        ToastUtils.getInstance(mContext).showToastSystem(msg);
    }

    @UiThread
    void showMoreLoading() {

    }

    @StringRes(resName = "net_excption")
    String netExcption;

    @StringRes(resName = "connect_server_excption")
    String netConnectException;
    private String TAG = getClass().getSimpleName();

    /**
     * Linear search returning the first post with this pid, or null when forumPosts is empty, null
     * or has no match.
     */
    ForumBean.ForumPostsBean getForumPostsBeanByPid(int pid) {
        if (forumPosts != null) {
            for (ForumBean.ForumPostsBean bean : forumPosts) {
                if (pid == bean.getPid()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * The popup is anchored to the hosting activity's view with id bottom, so mContext must be an
     * Activity here.
     */
    void show(ForumBean.ForumPostsBean bean) {
        if (bean != null) {
            View bottomView = ((Activity) mContext).findViewById(R.id.bottom);

            ForumExtFuncPopWindow popWindow = ForumExtFuncPopWindow_.getInstance_(mContext);
            popWindow.setForumExtFuncListener(iForumExtFuncListener);
            popWindow.show(bottomView, bean);
        }
    }

    /**
     * Copies changes made in the popup back onto the bean held in forumPosts, matched by pid.
     * Favorite and best changes are not followed by a row rebuild.
     */
    ForumExtFuncPopWindow.IForumExtFuncListener iForumExtFuncListener = new ForumExtFuncPopWindow
            .IForumExtFuncListener() {

        @Override
        public void onFavorite(ForumBean.ForumPostsBean bean) {
            ForumBean.ForumPostsBean currentBean = getForumPostsBeanByPid(bean.getPid());
            if (currentBean != null) {
                currentBean.setIs_favorite(bean.is_favorite());
            }
        }

        @Override
        public void onDelete(int pid, boolean success) {
            notifyDeletePost(pid, success);
        }

        @Override
        public void onReply(int pid) {

        }

        @Override
        public void onBest(ForumBean.ForumPostsBean bean) {
            ForumBean.ForumPostsBean currentBean = getForumPostsBeanByPid(bean.getPid());
            if (currentBean != null) {
                currentBean.setBest(bean.getBest());
            }
        }

        @Override
        public void onReport(ForumBean.ForumPostsBean bean) {

        }

        @Override
        public void onCancel() {

        }

    };
}
