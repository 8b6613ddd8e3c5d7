/*
 * Shows one forum's posts in a scrollable tab and handles post actions on it. afterViews reads the
 * forum and the user's followed forums from the host activity's intent. It then fetches the forum
 * header (forum info and pinned posts) and numbered pages of posts through RpcForumClient in
 * @Background methods, and hands the results to @UiThread methods. notifyAdapterDataChanged
 * rebuilds the flat ViewBean row list that ForumAdapter displays. Loading outcomes are combined as
 * bit flags in loadingState, which drives ForumLoadingView. Praise, delete, follow and unfollow
 * are also handled here, and setResult4Request reports follow changes to the activity on every
 * pause.
 */
package com.lorrenia.mgps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;

import com.google.gson.reflect.TypeToken;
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
import com.lorrenia.mgps.adapter.ForumAdapter.ViewBean;
import com.lorrenia.mgps.adapter.ForumAdapter.ViewType;
import com.lorrenia.mgps.customview.ForumExtFuncPopWindow;
import com.lorrenia.mgps.customview.ForumExtFuncPopWindow_;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.IXListViewLoadMore;
import com.lorrenia.mgps.customview.IXListViewRefreshListener;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dialog.ForumDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData.ForumForumFollowData;
import com.lorrenia.mgps.dto.ForumData.ForumForumPlateData;
import com.lorrenia.mgps.dto.ForumData.ForumPostsDeleteData;
import com.lorrenia.mgps.dto.ForumData.ForumPostsPraiseData;
import com.lorrenia.mgps.dto.ForumRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.RpcForumClient;
import com.ixbevo.sim.statistic.StatFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

/**
 * The generated ForumTPostsFragment_ subclass is the class actually instantiated, by both
 * newInstance overloads. That generated subclass is what injects the views, the REST client and
 * the string resources used here.
 */
@EFragment(R.layout.mg_forum_forum_t_posts_fragment)
public class ForumTPostsFragment extends ForumTabHolderFragment implements
        View.OnClickListener {

    /**
     * Intent extra holding the ForumBean as a JSON string; without it afterViews stops at the
     * failed state.
     */
    public static final String KEY_FORUM_BEAN = "key_forum_bean";
    /**
     * Intent extra holding the followed forums as a string, parsed by
     * ForumUtil.convert2ForumBeanList.
     */
    public static final String KEY_FORUM_FOLLOWED_LIST = "key_forum_followed_list";

    /**
     * Result code that setResult4Request passes to the host activity together with the follow
     * extras.
     */
    public static final int RESULT_CODE_FORUM_INFO = 1;

    public static final String KEY_FORUM_POSTS_REFRESH = "key_forum_posts_refresh";

    private String TAG = getClass().getSimpleName();

    /**
     * The only argument stored is the tab position under the key "position".
     */
    public static Fragment newInstance(int position) {
        ForumTPostsFragment_ f = new ForumTPostsFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Same as the single-argument version, plus "headerHeight" in the arguments bundle.
     */
    public static Fragment newInstance(int position, int headerHeight) {
        ForumTPostsFragment_ f = new ForumTPostsFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("headerHeight", headerHeight);
        f.setArguments(b);
        return f;
    }

    /**
     * Injected by matching the field name to a view id, so it is usable only from afterViews
     * onward.
     */
    @ViewById
    XListView forum_posts_list;
    @ViewById
    ForumLoadingView loadingView;
    /**
     * Created in initViews; notifyAdapter hands it the listData rows.
     */
    ForumAdapter mForumAdapter;

    @ViewById
    View requestLayout;

    /**
     * Injected REST client that every server call in this class goes through.
     */
    @RestService
    RpcForumClient rpcForumClient;

    /**
     * Set to the host activity in afterViews. Several methods cast it to Activity to read the
     * intent, set the result or find views.
     */
    private Context mContext;

    @StringRes(resName = "connect_server_excption")
    String netConnectException;

    @StringRes(resName = "net_excption")
    String netExcption;
    /**
     * Kept in a field so refreshCallback can start the same refresh that a pull gesture does.
     */
    IXListViewRefreshListener listViewRefreshListener;

    /**
     * Never assigned in the code here; while it is null, loadForumData sends empty channel and
     * version values.
     */
    ExtBean extBean;
    /**
     * Comes from the intent first and is replaced by the server's forum info when the header
     * request returns one.
     */
    ForumBean forumBean;
    /**
     * Pinned posts (only those with getFirst() > 0), rendered above the normal posts.
     */
    List<ForumBean.ForumPostsBean> forumTops;
    /**
     * Posts from every loaded page in order. Page 1 replaces the list and later pages are
     * appended.
     */
    List<ForumBean.ForumPostsBean> forumPosts;

    /**
     * Receives row actions from ForumAdapter and turns them into navigation, praise or the post
     * action popup.
     */
    ForumAdapter.ForumPostsOnClickListener mForumPostsOnClickListener = new ForumAdapter.ForumPostsOnClickListener() {

        @Override
        public void onGoForum(int fid) {
            // The target screen gets a bean that carries only the forum id.
            ForumBean _forumBean = new ForumBean();
            _forumBean.setFid(fid);
            ForumUtil.goForumActivity(mContext, _forumBean);
        }

        @Override
        public void onGoForumPost(int pid) {
            // The post screen gets a bean that carries only the post id.
            ForumBean.ForumPostsBean forumPostBean = new ForumBean.ForumPostsBean();
            forumPostBean.setPid(pid);
            ForumUtil.goForumPostActivity(mContext, forumPostBean);
        }

        @Override
        public void onPraise(int pid) {
            // For a logged-in user the local toggle runs first. praisePosts then sends the request
            // in the background, and the local change is not undone if that request fails.
            if (ForumUtil.isLogined(mContext)) {
                refreshPraiseChanged(pid);
            }
            praisePosts(pid);
        }

        // Toggles the praised flag and moves the count by one for the first post whose pid
        // matches. For example, praise 5 with is_praise true becomes 4 and false. Pinned posts are
        // not searched, and rows are rebuilt only when a match is found.
        private void refreshPraiseChanged(int curPid) {
            if (forumPosts == null || forumPosts.size() == 0) {
                return;
            }
            boolean isPraise;
            for (ForumBean.ForumPostsBean forumPostsBean : forumPosts) {
                if (forumPostsBean.getPid() == curPid) {
                    forumPostsBean
                            .setPraise(forumPostsBean.is_praise() ? forumPostsBean.getPraise() - 1
                                    : forumPostsBean.getPraise() + 1);
                    isPraise = !forumPostsBean.is_praise();
                    forumPostsBean.setIs_praise(isPraise);
                    notifyAdapterDataChanged();
                    break;
                }
            }
        }

        @Override
        public void onDelete(int pid) {
            ForumBean.ForumPostsBean forumPostsBean = getForumPostsBeanByPid(pid);
            show(forumPostsBean);
        }
    };

    /**
     * Any message stops both the refresh and load-more animations and tells the tab holder that
     * loading ended. The Handler is bound to the Looper of the thread that creates the fragment.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            forum_posts_list.stopRefresh();
            forum_posts_list.stopLoadMore();
            // loadingPage of -1 means the server has no further pages, so the list shows its
            // no-more state.
            if (loadingPage == -1) {
                forum_posts_list.setNoMore();
            }
            parentLoadingStop();
            if (loadingPage == -1) {
                forum_posts_list.setNoMore();
            }
        }

        // mScrollTabHolder is optional; when it is set, refreshCallback lets it end its own
        // loading indicator.
        private void parentLoadingStop() {
            if (mScrollTabHolder != null) {
                mScrollTabHolder.refreshCallback();
            }
        }
    };

    /**
     * pageCount is the last page merged successfully, and load-more asks for pageCount + 1.
     * loadingPage is the page in flight: 0 means idle and -1 means no more pages.
     */
    private int pageCount = 0;
    private int loadingPage = 0;

    /**
     * Status codes are bit flags. LOADING_FAILED (16) and LOADING_SUCCESS (32) are base bits, and
     * each specific result adds a low bit. So network is 17, database 18, header 20, posts 24, and
     * no records 33, which is built on the success bit.
     */
    private final int LOADING = 0;
    private final int LOADING_FAILED = 16;
    private final int LOADING_SUCCESS = 32;
    private final int LOADING_NETWORK_FAILED = LOADING_FAILED | 1;
    private final int LOADING_DB_FAILED = LOADING_FAILED | 2;
    private final int LOADING_SRV_HEADER_FAILED = LOADING_FAILED | 4;
    private final int LOADING_SRV_POSTS_FAILED = LOADING_FAILED | 8;
    private final int LOADING_SRV_NO_REC_FAILED = LOADING_SUCCESS | 1;

    /**
     * Failure codes are ORed into this value until changeLoadingState resolves them to a display.
     */
    private int loadingState = LOADING;

    /**
     * With no forum JSON in the intent, the fragment shows the failure state and never builds the
     * list or loads anything. Exceptions from building the views or starting the load are only
     * printed.
     */
    @AfterViews
    void afterViews() {
        mContext = getActivity();
        // The extra is read as Serializable and cast, so it must have been stored as a String
        // holding ForumBean JSON.
        String forumBeanStr = (String) ((Activity) mContext).getIntent()
                .getSerializableExtra(KEY_FORUM_BEAN);
        if (StringUtils.isEmpty(forumBeanStr)) {
            changeLoadingState(LOADING_FAILED);
            return;
        }
        forumBean = JsonMapper.getInstance().fromJson(forumBeanStr,
                new TypeToken<ForumBean>() {
                }.getType());
        String followedForumsStr = ((Activity) mContext).getIntent()
                .getStringExtra(KEY_FORUM_FOLLOWED_LIST);
        // Keeps followedForums non-null so the add, remove and report methods can work on it
        // without null checks at the call site.
        followedForums = ForumUtil.convert2ForumBeanList(followedForumsStr);
        if (followedForums == null) {
            followedForums = new ArrayList<ForumBean>();
        }
        try {
            initViews();
            loading();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before loading(), because it creates forumTops, forumPosts, listData and the
     * adapter that the loaders and notifyAdapterDataChanged write to.
     */
    private void initViews() {
        // Focus goes to requestLayout and the list is made non-focusable.
        requestLayout.setFocusable(true);
        requestLayout.setFocusableInTouchMode(true);
        requestLayout.requestFocus();
        forumTops = new ArrayList<ForumBean.ForumPostsBean>();
        forumPosts = new ArrayList<ForumBean.ForumPostsBean>();
        forum_posts_list.disablePullRefreash();
        forum_posts_list.setFocusable(false);
        forum_posts_list.setFocusableInTouchMode(false);
        forum_posts_list.setPreLoadCount(ForumUtil.preloadCount);
        // Once loadingPage is -1 a load-more only stops the animation. Otherwise it requests the
        // next page; for example, after page 2 has merged, pageCount is 2 and page 3 is requested.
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

        // Resetting loadingPage to 0 first lets page 1 pass the duplicate-page check in
        // loadForumPostsData, even after the end of the list was reached (-1).
        listViewRefreshListener = new IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    loadingPage = 0;
                    loadForumData();
                    loadForumPostsData(1);
                } else {
                    showToast(getString(R.string.net_connect_failed));
                    changeLoadingState(LOADING_NETWORK_FAILED);
                    stopXlistRefreshAndLoadMore();
                }
            }
        };
        forum_posts_list.setPullRefreshEnable(listViewRefreshListener);
        // listData is filled only by notifyAdapterDataChanged and handed to the adapter by
        // notifyAdapter.
        listData = new ArrayList<ViewBean>();
        mForumAdapter = new ForumAdapter(mContext);
        mForumAdapter.setForumPostsOnClickListener(mForumPostsOnClickListener);
        forum_posts_list.setAdapter(mForumAdapter);
        forum_posts_list.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    /**
     * LOADING resets the loading view only while no success has been recorded, because
     * changeLoadingState ignores every state after LOADING_SUCCESS. The database stage is recorded
     * before the network check.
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

    private void loadSrvData() {
        loadForumData();
        loadForumPostsData(1);
    }

    /**
     * Reads nothing; it only ORs the database-failed bit into loadingState, where it combines with
     * later failure bits.
     */
    @Background
    void loadDBData() {
        changeLoadingState(LOADING_DB_FAILED);
    }

    /**
     * Fetches one page of posts. The synchronized block drops a request for the page already in
     * flight; for example, two load-more events for page 3 send only one call. After -1 the
     * animations are stopped but the new page is still requested.
     */
    @Background
    void loadForumPostsData(int page) {
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            synchronized (this) {
                if (page == loadingPage) {
                    return;
                }
                if (loadingPage == -1) {
                    stopXlistRefreshAndLoadMore();
                }
                loadingPage = page;
            }
            // Without a forum there is no fid to request.
            if (forumBean == null) {
                return;
            }
            try {
                if (page > 1) {
                    showMoreLoading();
                }
                // Anonymous requests send uid 0 and an empty token. Only a logged-in user's
                // account values are used.
                String order = "normal_posts";
                AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
                int uid = 0;
                String token = "";
                if (ForumUtil.isLogined(mContext)) {
                    uid = accountBean.getUid();
                    token = accountBean.getToken();
                }
                RequestBeanUtil.getInstance(mContext);
                String imei = RequestBeanUtil.getImei();
                ForumResponse<ForumForumPlateData> forumForumPlateResponse = rpcForumClient
                        .getForumPlateData(forumBean.getFid(), page,
                                ForumUtil.limit, order, uid, token, imei);
                // A null response resets loadingPage to 0 so the same page can be requested again.
                // It also records that the posts stage failed.
                if (forumForumPlateResponse == null) {
                    loadingPage = 0;
                    changeLoadingState(LOADING_SRV_POSTS_FAILED);
                    stopXlistRefreshAndLoadMore();
                    return;
                }
                ForumForumPlateData forumForumPlateData = forumForumPlateResponse
                        .getData();
                // Null data ends the list only on page 1. On later pages the finally block resets
                // loadingPage to 0, so the next load-more asks for the same page again.
                if (forumForumPlateData == null) {
                    if (page == 1) {
                        loadingPage = -1;
                        changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                        stopXlistRefreshAndLoadMore();
                    }
                    return;
                }
                List<ForumBean.ForumPostsBean> forumPosts = forumForumPlateData
                        .getPosts_list();
                // An empty page sets -1 on any page, and the finally block keeps it, so onLoadMore
                // stops requesting. For example, an empty page 4 leaves pages 1 to 3 shown. Only
                // page 1 switches the loading view to the no-records state.
                if (forumPosts == null || forumPosts.size() == 0) {
                    loadingPage = -1;
                    if (page == 1) {
                        changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                        stopXlistRefreshAndLoadMore();
                    }
                    return;
                }
                // pageCount is updated here on the background thread, before processPostsInfo
                // merges the posts on the UI thread.
                pageCount = page;
                processPostsInfo(forumPosts, page);
                changeLoadingState(LOADING_SUCCESS);
            } catch (Exception e) {
                changeLoadingState(LOADING_SRV_POSTS_FAILED);
                e.printStackTrace();
            } finally {
                if (loadingPage != -1) {
                    loadingPage = 0;
                }
                stopXlistRefreshAndLoadMore();
            }
        } else {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(LOADING_NETWORK_FAILED);
            stopXlistRefreshAndLoadMore();
        }
    }

    /**
     * Fetches the forum header with page 1 and 0 where the posts call passes ForumUtil.limit. Only
     * the forum info and the top list of that response are used.
     */
    @Background
    void loadForumData() {
        if (forumBean == null) {
            return;
        }
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            try {
                // Account data here comes from AccountUtil_, while the posts request uses
                // ForumUtil.getAccountBeann. Both send uid and token only when logged in.
                AccountBean accountBean = AccountUtil_.getInstance_(mContext)
                        .getAccountData();
                int uid = 0;
                String token = "";
                if (ForumUtil.isLogined(mContext)) {
                    uid = accountBean.getUid();
                    token = accountBean.getToken();
                }
                RequestBeanUtil.getInstance(mContext);
                String imei = RequestBeanUtil.getImei();
                String order = "";
                String channel = "";
                String version = "";
                if (extBean != null) {
                    channel = extBean.getFrom();
                    version = extBean.getPosition();
                }
                ForumResponse<ForumForumPlateData> forumForumPlateResponse = rpcForumClient
                        .getForumPlateData(forumBean.getFid(), 1, 0, order, uid,
                                token, channel, version, imei);
                if (forumForumPlateResponse == null) {
                    return;
                }
                ForumForumPlateData forumForumPlateData = forumForumPlateResponse
                        .getData();
                // The local forumBean shadows the field. When the data is null, both values stay
                // null, so processForumInfo and processTopInfo keep the previous forum and pinned
                // posts. The state still becomes LOADING_SUCCESS.
                List<ForumBean.ForumPostsBean> topList = null;
                ForumBean forumBean = null;
                if (forumForumPlateData == null) {
                    setXListNoMore();
                } else {
                    forumBean = forumForumPlateData.getForum();
                    topList = forumForumPlateData.getTop_list();
                }
                processForumInfo(forumBean);
                processTopInfo(topList);
                changeLoadingState(LOADING_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                changeLoadingState(LOADING_SRV_HEADER_FAILED);
            } finally {
                stopXlistRefreshAndLoadMore();
            }
        } else {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(LOADING_NETWORK_FAILED);
            stopXlistRefreshAndLoadMore();
        }

    }

    /**
     * Runs on the UI thread, so forumPosts changes only there. Page 1 replaces the list and any
     * other page appends; for example, 20 posts on page 2 after 20 on page 1 give 40. A null or
     * empty list only stops the animations and rebuilds the rows.
     */
    @UiThread
    void processPostsInfo(List<ForumBean.ForumPostsBean> posts, int page) {
        if (posts == null || posts.size() == 0) {
        } else {
            if (page == 1) {
                forumPosts.clear();
                pageCount = 1;
                stopXlistRefreshAndLoadMore();
            }
            forumPosts.addAll(posts);
        }
        stopXlistRefreshAndLoadMore();
        notifyAdapterDataChanged();
    }

    /**
     * A null or empty list keeps the previous pinned posts. A non-empty list replaces them with
     * only the posts that have getFirst() > 0, so a list with none of those clears the pinned
     * rows.
     */
    @UiThread
    void processTopInfo(List<ForumBean.ForumPostsBean> tops) {
        if (tops == null || tops.size() == 0) {

        } else {
            forumTops.clear();
            for (int i = 0; i < tops.size(); i++) {
                ForumBean.ForumPostsBean top = tops.get(i);
                if (top.getFirst() > 0) {
                    forumTops.add(top);
                }
            }
            notifyAdapterDataChanged();
        }
    }

    /**
     * Null is ignored, so a header response without forum info keeps the forum from the intent.
     */
    @UiThread
    void processForumInfo(ForumBean forumBean) {
        if (forumBean != null) {
            this.forumBean = forumBean;
        }

    }

    /**
     * Handles clicks on the view whose id is forum_post. Logged-out users get a toast and are sent
     * to the account screen. A failure to send the statistic is printed and does not block opening
     * the submit screen with this forum's fid.
     */
    @Click
    void forum_post() {
        if (forumBean == null) {
            return;
        }
        if (!ForumUtil.isLogined(mContext)) {
            ToastUtils.getInstance(mContext).showToastSystem("用户未登录，请登录");
            ForumUtil.goMyAccountCenterActivity(mContext);
            return;
        }
        try {
            // 发帖按钮统计
            StatFactory.getInstance(mContext).sendSubmitPost(
                    "" + AccountUtil_.getInstance_(mContext).getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ForumRequestBean.ForumPostsSubmitRequestBean forumPostsSubmitRequestBean = new ForumRequestBean.ForumPostsSubmitRequestBean();
        forumPostsSubmitRequestBean.setFid(forumBean.getFid());
        ForumUtil.goSharePostsActivity(mContext,
                forumPostsSubmitRequestBean, getClass());
    }

    /**
     * Sends the praise for one post. A logged-out user is sent to the account screen with a toast;
     * onPraise calls this even when not logged in, and only then is the local count left
     * untouched. A non-null response is stored through
     * ForumUtil.saveForumPostsPraiseRequestResult, and any exception is printed.
     */
    @Background
    void praisePosts(int curPid) {
        try {
            if (!ForumUtil.isLogined(mContext)) {
                ForumUtil.goMyAccountCenterActivity(mContext);
                ToastUtils.getInstance(mContext).showToastSystem("尚未登录，请先登录！");
                return;
            }
            ForumRequestBean.ForumPostsPraiseRequestBean requestBean = ForumUtil
                    .getForumPostsPraiseRequestParam(mContext, curPid);
            RequestBeanUtil.getInstance(mContext);
            String imei = RequestBeanUtil.getImei();
            // The device id added to the praise request is the IMEI from RequestBeanUtil.
            requestBean.setDevice_id(imei);
            ForumResponse<ForumPostsPraiseData> forumPostsPraiseResponse = rpcForumClient
                    .praiseForumPosts(requestBean.getParams());
            if (forumPostsPraiseResponse != null) {
                ForumPostsPraiseData forumPostsPraiseData = forumPostsPraiseResponse
                        .getData();
                boolean pResult = forumPostsPraiseData.isResult();
                if (pResult) {
                }

                ForumUtil.saveForumPostsPraiseRequestResult(requestBean,
                        forumPostsPraiseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One dialog serves both the delete prompt and the unfollow prompt. Each caller resets the
     * title, texts and both listeners before showing it.
     */
    private ForumDialog forumDialog;

    /**
     * Confirming deletes the post with pid only when the network is connected; otherwise it shows
     * a toast. The dialog is dismissed either way, and show is skipped if the dialog is already
     * visible.
     */
    private void showPromptDialog(final int pid) {
        if (forumDialog == null) {
            forumDialog = new ForumDialog(mContext);
        }
        forumDialog.setPositiveText("确定");
        forumDialog.setNegativeText("取消");
        forumDialog.setContentVisibility(View.GONE);
        forumDialog.setTitle("确定要删除该帖吗？").setNegativeListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                forumDialog.dismiss();
            }
        });
        forumDialog.setPositiveListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetWorkUtils.isNetworkConnected(v.getContext())) {
                    deletePosts(v.getContext(), pid);
                } else {
                    showToast(getString(R.string.net_connect_failed));
                }
                forumDialog.dismiss();
            }
        });
        if (!forumDialog.isShowing()) {
            forumDialog.show();
        }
    }

    /**
     * The mContext parameter shadows the field. A null parameter bean returns without any toast.
     * Success requires a non-null response whose data reports isResult, and an exception counts as
     * failure.
     */
    @Background
    void deletePosts(Context mContext, final int pid) {
        boolean pResult = false;
        try {
            if (ForumUtil.getForumPostsDeleteParam(mContext, pid) == null) {
                return;
            }
            ForumResponse<ForumPostsDeleteData> forumPostsDeleteResponse = rpcForumClient
                    .deletePosts(ForumUtil.getForumPostsDeleteParam(mContext,
                            pid).getParams());
            ForumPostsDeleteData forumPostsDeleteData = null;
            if (forumPostsDeleteResponse != null) {
                forumPostsDeleteData = forumPostsDeleteResponse.getData();
            }

            if (forumPostsDeleteData != null && forumPostsDeleteData.isResult()) {
                pResult = true;
            }
            notifyDeletePost(pid, pResult);
        } catch (Exception e) {
            notifyDeletePost(pid, false);
        }
    }

    /**
     * Removes the first post with a matching pid. The break right after remove is needed, because
     * continuing the for-each loop after a removal would throw ConcurrentModificationException.
     * The success or failure toast shows even when no post matched.
     */
    @UiThread
    void notifyDeletePost(int curPid, boolean pResult) {
        if (pResult) {
            if (forumPosts == null || forumPosts.size() == 0) {
            } else {
                for (ForumBean.ForumPostsBean forumPostsBean : forumPosts) {
                    if (forumPostsBean.getPid() == curPid) {
                        forumPosts.remove(forumPostsBean);
                        stopXlistRefreshAndLoadMore();
                        notifyAdapterDataChanged();
                        break;
                    }
                }
            }
            ToastUtils.getInstance(mContext).showToastSystem("删除成功");
        } else {
            ToastUtils.getInstance(mContext).showToastSystem("删除失败");
        }
    }

    /**
     * While a pull refresh is in progress the stop message is delayed by 2000 ms; otherwise it is
     * sent at once. mHandler does the actual stopping.
     */
    @UiThread
    void stopXlistRefreshAndLoadMore() {
        if (forum_posts_list.isRefreshing()) {
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Once LOADING_SUCCESS is recorded every later call, LOADING included, returns early, so the
     * view stays in its success display. LOADING_SUCCESS and LOADING replace the state; every
     * other code is ORed into it.
     */
    @UiThread
    void changeLoadingState(int newLoadingState) {
        if (loadingState == LOADING_SUCCESS) {
            Logger.log(TAG + " LOADING_SUCCESS already");
            return;
        }
        if (newLoadingState == LOADING_SUCCESS) {
            Logger.log(TAG + " LOADING_SUCCESS");
            loadingState = LOADING_SUCCESS;
            loadingView.reset();
            loadingView.change(2);
            return;
        }
        if (newLoadingState == LOADING) {
            Logger.log(TAG + " LOADING");
            loadingState = LOADING;
            loadingView.reset();
            loadingView.change(1);
            return;
        }
        // After the OR, the branches below are tested in order and the first mask whose bits are
        // all set wins. Each branch resets loadingState to LOADING_FAILED and installs a listener
        // whose reload calls loading(). If no mask matches, the view is left as it is.
        loadingState |= newLoadingState;
        int fail = 59;
        int loadFailed = 26;
        int noRecFailed = 51;
        if (checkFailed(-11)) {
            Logger.log(TAG + " LOADING_NETWORK_FAILED");
            loadingState = LOADING_FAILED;
            loadingView
                    .setListener(new ForumLoadingView.ForumLoadingStateListener() {
                        @Override
                        public void onReloading() {
                            loading();
                        }

                        @Override
                        public void onEvent(View eventView) {
                            super.onEvent(eventView);
                        }
                    });
            loadingView.change(9);
        } else if (checkFailed(noRecFailed)) {
            Logger.log(TAG + " LOADING_SRV_NO_REC_FAILED");
            loadingState = LOADING_FAILED;
            loadingView.setFailedMsg("没有更多帖子哦~");
            loadingView
                    .setListener(new ForumLoadingView.ForumLoadingStateListener() {
                        @Override
                        public void onReloading() {
                            super.onReloading();
                            loading();
                        }

                        @Override
                        public void onEvent(View eventView) {
                        }
                    });
            loadingView.setReloadingVisibility(View.VISIBLE);
            loadingView.change(10);
        } else if (checkFailed(fail)
                || checkFailed(loadFailed)) {
            Logger.log(TAG + " LOADING_FAILED");
            loadingState = LOADING_FAILED;
            loadingView.setFailedMsg("加载失败，再试试吧~");
            loadingView
                    .setListener(new ForumLoadingView.ForumLoadingStateListener() {
                        @Override
                        public void onReloading() {
                            loading();
                        }

                    });
            loadingView.change(16);
        } else if (checkFailed(LOADING_NETWORK_FAILED)) {
            Logger.log(TAG + " LOADING_NETWORK_FAILED");
            loadingState = LOADING_FAILED;
            loadingView
                    .setListener(new ForumLoadingView.ForumLoadingStateListener() {
                        @Override
                        public void onReloading() {
                            loading();
                        }

                        @Override
                        public void onEvent(View eventView) {
                            super.onEvent(eventView);
                        }
                    });
            loadingView.change(9);
        }
    }

    /**
     * True only when every bit of the mask is set. For example, a state of 17 matches
     * LOADING_NETWORK_FAILED (17), but not LOADING_SRV_POSTS_FAILED (24), because 17 & 24 is 16.
     */
    boolean checkFailed(int failedType) {
        return (loadingState & failedType) == failedType;
    }

    /**
     * Adds one POST_TOP row per pinned post; a null list adds nothing.
     */
    void setForumTopViewsData(List<ForumBean.ForumPostsBean> tops) {
        for (int i = 0; tops != null && i < tops.size(); i++) {
            ForumBean.ForumPostsBean posts = tops.get(i);
            setPostTopViewData(posts);
        }
    }

    /**
     * Stamps each post with the current forum's fid and name before building its rows, so
     * forumBean must be set whenever posts exist.
     */
    private void setPostViewsData(List<ForumBean.ForumPostsBean> posts) {
        if (posts == null || posts.size() == 0) {
            return;
        }
        for (int i = 0; i < posts.size(); i++) {
            ForumBean.ForumPostsBean post = posts.get(i);
            post.setFid(forumBean.getFid());
            post.setFname(forumBean.getName());
            setPostViewData(post);
        }
    }

    /**
     * Appends a header row, an optional subject row, an optional message row, an optional image
     * row and a footer row. For example, a post with a blank subject, a message and two resources
     * gives header, message, thumbnail and footer. The best and help flags go on the message row
     * only when the subject is blank, so they appear on exactly one row.
     */
    private void setPostViewData(ForumBean.ForumPostsBean posts) {
        AccountBean accountBean = AccountUtil_.getInstance_(mContext)
                .getAccountData();
        ViewBean headerBean = new ViewBean(ViewType.POST_HEADER,
                new ViewBean.PostHeader(false, posts.getAvatar_src(),
                        posts.getNickname(), posts.getAdd_time(),
                        posts.getFirst() > 0, posts.getPid(), posts.getFid(),
                        accountBean != null
                                && posts.getUid() == accountBean.getUid(),
                        posts.getForum_auth() == 1));
        listData.add(headerBean);
        if (posts.getSubject() != null
                && !StringUtils.isEmpty(posts.getSubject().trim())) {
            ViewBean subjectBean = new ViewBean(ViewType.POST_SUBJECT,
                    new ViewBean.PostSubject(posts.getBest() > 0,
                            posts.getSubject(), posts.getPid(), posts.getFid(),
                            posts.getHelp() > 0, posts.getHelp_money() + ""));
            listData.add(subjectBean);
        }
        if (!StringUtils.isEmpty(posts.getMessage())
                && !StringUtils.isEmpty(posts.getMessage().trim())) {
            ViewBean messageBean = new ViewBean(ViewType.POST_MESSAGE,
                    new ViewBean.PostMessage((posts.getSubject() == null || StringUtils
                            .isEmpty(posts.getSubject().trim()))
                            && posts.getBest() > 0,
                            posts.getMessage(), posts.getPid(), posts.getFid(),
                            (posts.getSubject() == null
                                    || StringUtils
                                            .isEmpty(posts.getSubject().trim()))
                                    && posts.getHelp() > 0,
                            posts.getHelp_money() + ""));
            listData.add(messageBean);
        }
        List<ForumBean.ForumPostsBean.ResBean> imageKeys = posts.getRs_list();
        List<String> imageUrls = new ArrayList<String>();
        // The thumbnail row is added whenever rs_list is non-empty and carries every resource.
        // imageUrls collects only the raw URLs of resources whose type is "pic".
        if (imageKeys != null && imageKeys.size() != 0) {
            for (int i = 0; i < imageKeys.size(); i++) {
                ForumBean.ForumPostsBean.ResBean resBean = imageKeys.get(i);
                if (resBean.getType().equals("pic")) {
                    imageUrls.add(resBean.getRaw());
                }

            }
            ViewBean imageThumbnailBean = new ViewBean(
                    ViewType.POST_IMAGE_THUMBNAIL,
                    new ViewBean.PostImageThumbnail(imageKeys, imageUrls,
                            posts.getPid()));
            listData.add(imageThumbnailBean);
        }
        ViewBean footerBean = new ViewBean(ViewType.POST_FOOTER,
                new ViewBean.PostFooter(posts.getPid(), posts.getFid(),
                        posts.getFname(), posts.getView(), posts.getCommit(),
                        posts.getPraise(), posts.is_praise(), false));
        listData.add(footerBean);
    }

    /**
     * The pinned row shows the subject, or the message when the subject is empty, together with
     * the best, picture and video flags.
     */
    private void setPostTopViewData(ForumBean.ForumPostsBean posts) {
        AccountUtil_.getInstance_(mContext).getAccountData();
        ViewBean footerBean = new ViewBean(ViewType.POST_TOP,
                new ViewBean.PostTop(posts.getPid(),
                StringUtils.isEmpty(posts.getSubject()) ? posts.getMessage() : posts.getSubject(), posts.getBest() > 0,
                posts.isAttach_pic(), posts.isAttach_video()));
        listData.add(footerBean);
    }


    
    /**
     * Rebuilt as a whole on each notifyAdapterDataChanged, and the adapter is handed this same
     * list instance.
     */
    volatile List<ViewBean> listData ;

    /**
     * Synchronized so the clear and the refill happen as one step for callers that enter through
     * this method. Pinned rows are added before post rows, so they always lead the list.
     */
    synchronized void notifyAdapterDataChanged() {
        if (listData == null) {
            listData = new ArrayList<ViewBean>();
        }
        listData.clear();
        setForumTopViewsData(forumTops);
        setPostViewsData(forumPosts);
        notifyAdapter();
    }

    /**
     * Runs on the UI thread, because the adapter's data and notifyDataSetChanged must only be
     * touched there.
     */
    @UiThread
    void notifyAdapter() {
        mForumAdapter.setItems(listData);
        mForumAdapter.notifyDataSetChanged();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * The result is refreshed on every pause, so the activity holds the latest follow state
     * whenever it finishes.
     */
    @Override
    public void onPause() {
        setResult4Request();
        super.onPause();
    }

    /**
     * Asks for a garbage collection before destruction whenever the row list exists.
     */
    public void onDestroy() {
    	clearImageMemoryLruCache();
        super.onDestroy();
    }

    @UiThread
    void setXListNoMore() {
        forum_posts_list.setNoMore();
    }

    @UiThread
    void showToast(String text) {
        ToastUtils.getInstance(mContext).showToastSystem(text);
    }

    /**
     * Only result code 3 is handled; its extras update the counters of one post.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            refreshDateModify(data);
        }
    }

    /**
     * 刷新可变数据
     * 
     * @param data
     */
    void refreshDateModify(Intent data) {
        // A pid of 0, missing or explicit, changes nothing. Missing counter extras default to 0
        // and overwrite the stored values. Only the first post with that pid is updated, and the
        // rows are rebuilt.
        if (data != null) {
            int idString = data.getIntExtra("pid", 0);
            int cnt_view = data.getIntExtra("view", 0);
            int cnt_comment = data.getIntExtra("comment", 0);
            int cnt_praise = data.getIntExtra("praise", 0);
            boolean isPraise = data.getBooleanExtra("isPraise", false);
            if (idString != 0) {
                for (ForumBean.ForumPostsBean h : forumPosts) {
                    if (h.getPid() == (idString)) {
                        h.setView(cnt_view);
                        h.setCommit(cnt_comment);
                        h.setPraise(cnt_praise);
                        h.setIs_praise(isPraise);
                        notifyAdapterDataChanged();
                        break;
                    }
                }
            }
        }
    }

    @UiThread
    void showMoreLoading() {
    }

    void clearImageMemoryLruCache() {
        if (listData != null) {
            System.gc();
        }
    }

    /**
     * Only the forum follow button is handled. A followed forum asks for confirmation first, while
     * an unfollowed one is followed at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.forumFollowBtn:
            if (forumBean.is_follow()) {
                showUnFollowPrompt();
            } else {
                doForumFollow();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Confirming calls doForumFollow, which flips the current follow state, here from followed to
     * not followed.
     */
    private void showUnFollowPrompt() {
        if (forumDialog == null) {
            forumDialog = new ForumDialog(mContext);
        }
        forumDialog.setPositiveText("确定");
        forumDialog.setNegativeText("取消");
        forumDialog.setContentVisibility(View.GONE);
        forumDialog.setTitle("取消关注\"" + forumBean.getName() + "\"吗？")
                .setNegativeListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        forumDialog.dismiss();
                    }
                });
        forumDialog.setPositiveListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doForumFollow();
                forumDialog.dismiss();
            }
        });
        if (!forumDialog.isShowing()) {
            forumDialog.show();
        }
    }

    @UiThread
    void refreshFollowState(boolean isFollowed) {
    }

    boolean doingForumFollow = false;

    /**
     * Optimistically flips the follow state and the count, then sends the request; a user who is
     * not logged in goes to sign-in first. doingForumFollow blocks a second tap while a request is
     * in flight. The finally block clears the flag on every path.
     */
    @Background
    void doForumFollow() {
        if (forumBean == null || doingForumFollow) {
            return;
        }
        if (!ForumUtil.isLogined(mContext)) {
            ForumUtil.goMyAccountCenterActivity(mContext);
            showToast(getResources().getString(
                    R.string.forum_user_not_login));
            return;
        }
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            doingForumFollow = true;
            if (forumBean.is_follow()) {
                forumBean.setFollow_count(forumBean.getFollow_count() - 1);
            } else {
                forumBean.setFollow_count(forumBean.getFollow_count() + 1);
            }
            forumBean.setIs_follow(!forumBean.is_follow());
            refreshFollowState(forumBean.is_follow());
            try {
                ForumRequestBean.ForumFollowRequestBean forumFollowRequestBean = null;
                ForumResponse<com.lorrenia.mgps.dto.ForumData.ForumForumFollowData> forumForumFollowResponse;
                int uid = 0;
                String token = "";
                AccountBean accountBean = AccountUtil_.getInstance_(mContext)
                        .getAccountData();
                if (accountBean != null) {
                    uid = accountBean.getUid();
                    token = accountBean.getToken();
                }
                int fid = forumBean.getFid();
                RequestBeanUtil.getInstance(mContext);
                String imei = RequestBeanUtil.getImei();
                forumFollowRequestBean = new ForumRequestBean.ForumFollowRequestBean(
                        fid, uid, token, imei);
                forumForumFollowResponse = rpcForumClient
                        .followForum(forumFollowRequestBean.getParams());
                // A null response reverses the optimistic flip through doForumFollowErrorTip.
                if (forumForumFollowResponse == null) {
                    doForumFollowErrorTip();
                    return;
                }
                switch (forumForumFollowResponse.getError()) {
                case 0:
                    ForumForumFollowData forumForumFollowData = forumForumFollowResponse
                            .getData();
                    // On error 0 the server's follow flag overrides the local one. The follow
                    // count keeps its optimistic adjustment.
                    forumBean.setIs_follow(forumForumFollowData.isFollow());
                    refreshFollowState(forumBean.is_follow());
                    doForumFollowSuccessTip(forumBean);
                    break;
                // Error 701 reverses the optimistic flip. The server result is applied only on
                // error 0; other error codes reverse it through doForumFollowErrorTip.
                case 701:
                    if (forumBean != null) {
                        if (forumBean.is_follow()) {
                            forumBean.setFollow_count(forumBean.getFollow_count() - 1);
                        } else {
                            forumBean.setFollow_count(forumBean.getFollow_count() + 1);
                        }
                        forumBean.setIs_follow(!forumBean.is_follow());
                        refreshFollowState(forumBean.is_follow());
                    }
                    showToast(getResources().getString(
                            R.string.forum_user_login_invalid));
                    break;
                default:
                    doForumFollowErrorTip();
                    break;
                }
            } catch (Exception e) {
                doForumFollowErrorTip();
                e.printStackTrace();
            } finally {
                doingForumFollow = false;
            }
        } else {
            showToast(getString(R.string.net_connect_failed));
        }
    }

    /**
     * Keeps followedForums in step with the new state so that setResult4Request reports it.
     * notifyAdapter then refreshes the list.
     */
    void doForumFollowSuccessTip(ForumBean forumBean) {
        if (forumBean != null) {
            if (forumBean.is_follow()) {
                showToast("关注成功");
                addToFollowedForums(forumBean);
            } else {
                showToast("取消关注成功");
                removeFromFollowedForums(forumBean);
            }
            notifyAdapter();
        }
    }

    /**
     * Reverses the optimistic flip. For example, a follow attempt takes the count from 10 to 11
     * and sets followed to true; on failure the true branch shows the follow-failed toast and
     * restores 10 and false.
     */
    void doForumFollowErrorTip() {
        if (forumBean != null) {
            if (forumBean.is_follow()) {
                showToast("关注失败");
                forumBean.setFollow_count(forumBean.getFollow_count() - 1);
            } else {
                showToast("取消关注失败");
                forumBean.setFollow_count(forumBean.getFollow_count() + 1);
            }
            forumBean.setIs_follow(!forumBean.is_follow());
            refreshFollowState(forumBean.is_follow());
        }
    }

    /**
     * Starts from the intent's list and is returned to the activity by setResult4Request.
     */
    List<ForumBean> followedForums = new ArrayList<ForumBean>();

    /**
     * Removing by fid first means a forum appears at most once, and a re-followed forum moves to
     * the end of the list.
     */
    void addToFollowedForums(ForumBean forum) {
        if (followedForums == null) {
            followedForums = new ArrayList<ForumBean>();
        }
        removeFromFollowedForums(forum);
        followedForums.add(forum);
    }

    /**
     * Removes only the first entry with the same fid; no match leaves the list unchanged.
     */
    void removeFromFollowedForums(ForumBean forum) {
        if (followedForums == null) {
            followedForums = new ArrayList<ForumBean>();
        }
        if (followedForums.size() > 0) {
            for (int i = 0; i < followedForums.size(); i++) {
                ForumBean alreadyFollowedForum = followedForums.get(i);
                if (alreadyFollowedForum.getFid() == forum.getFid()) {
                    followedForums.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Without a forum the extras report fid 0 and not followed.
     */
    void setResult4Request() {
        Intent intent = new Intent();
        intent.putExtra("followedForums",
                ForumUtil.convert(followedForums));
        intent.putExtra("followChangedForumFid",
                forumBean == null ? 0 : forumBean.getFid());
        intent.putExtra("followChangedForumIsFollow",
                forumBean == null ? false : forumBean.is_follow());
        ((Activity) mContext).setResult(RESULT_CODE_FORUM_INFO,
                intent);
    }
    

    /**
     * Searches forumPosts only, not the pinned posts, and returns null when there is no match or
     * the list is null.
     */
    ForumBean.ForumPostsBean getForumPostsBeanByPid(final int curPid) {
        for (ForumBean.ForumPostsBean forumPostsBean : forumPosts != null ? forumPosts
                : new ArrayList<ForumBean.ForumPostsBean>()) {
            if (curPid == forumPostsBean.getPid()) {
                return forumPostsBean;
            }
        }
        return null;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Listener for the post action popup. Favorite and best changes are copied into the matching
     * local post without rebuilding the rows, and a delete result goes through notifyDeletePost.
     */
    ForumExtFuncPopWindow.IForumExtFuncListener iForumExtFuncListener = new ForumExtFuncPopWindow.IForumExtFuncListener() {

        @Override
        public void onFavorite(ForumBean.ForumPostsBean forumPostsBean) {
            ForumBean.ForumPostsBean _forumPostsBean = getForumPostsBeanByPid(forumPostsBean.getPid());
            if (_forumPostsBean != null) {
                _forumPostsBean.setIs_favorite(forumPostsBean.is_favorite());
            }
        }

        @Override
        public void onBest(ForumBean.ForumPostsBean forumPostsBean) {
            ForumBean.ForumPostsBean _forumPostsBean = getForumPostsBeanByPid(forumPostsBean.getPid());
            if (_forumPostsBean != null) {
                _forumPostsBean.setBest(forumPostsBean.getBest());
            }
        }

        @Override
        public void onReply(int pid) {
        }

        @Override
        public void onDelete(int pid, boolean success) {
            notifyDeletePost(pid, success);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onReport(ForumBean.ForumPostsBean forumPostsBean) {
        }
    };

    /**
     * Anchors the popup at the host activity's view with id bottom; a null post opens nothing.
     */
    void show(ForumBean.ForumPostsBean forumPostsBean) {
        if (forumPostsBean != null) {
            View parent = ((Activity)mContext).findViewById(R.id.bottom);
            ForumExtFuncPopWindow forumExtFuncPopWindow = ForumExtFuncPopWindow_.getInstance_(mContext);
            forumExtFuncPopWindow.setForumExtFuncListener(iForumExtFuncListener);
            forumExtFuncPopWindow.show(parent, forumPostsBean);
        }
    }

    @Override
    public void disallowScrollIntercept(boolean b) {
    }

    /**
     * A tab press leaves the list alone when item 2 or later is already first. Otherwise item 2 is
     * placed scrollHeight pixels from the top: smoothly when item 1 is first, and with a jump in
     * every other case, such as when item 0 is first.
     */
    @Override
    public void adjustScroll(boolean tabPressed, int scrollHeight) {
        int firstVisiblePosition = forum_posts_list.getFirstVisiblePosition();
        if (tabPressed && firstVisiblePosition >= 2) {
            return;
        }
        if (firstVisiblePosition == 1) {
            forum_posts_list.smoothScrollToPositionFromTop(2, scrollHeight);
        } else {
            forum_posts_list.setSelectionFromTop(2, scrollHeight);
        }
    }

    /**
     * Both the refresh listener and loading() queue loadForumPostsData(1). If the first request is
     * still in flight, the second is dropped by the duplicate-page check.
     */
    @Override
    public void refreshCallback() {
        forum_posts_list.showHeaderLoading();
        forum_posts_list.smoothScrollToPosition(0);
        listViewRefreshListener.onRefresh();
        loading();
    }

}
