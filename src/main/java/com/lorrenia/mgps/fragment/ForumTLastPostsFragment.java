/*
 * Shows one forum's latest-posts tab as a paged list, with a status view that reports loading,
 * empty and failed states. afterViews reads the forum as a JSON string from the host activity's
 * intent. initViews sets up the XListView, its load-more and refresh listeners and the adapter.
 * loading() then fetches page 1 on a background thread through rpcForumClient, and
 * processPostsInfo merges each page into forumPosts on the UI thread. notifyDataSetChanged
 * rebuilds the adapter rows from forumPosts. loadingPage and pageCount are shared by the
 * background loaders, the list listeners and mHandler, and changeLoadingState combines outcome
 * codes as bits to pick what the status view shows. Praise, delete, best and favorite actions
 * change the in-memory posts and go through the same row rebuild.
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
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.mg_forum_forum_t_last_posts_fragment)
public class ForumTLastPostsFragment extends ForumTabHolderFragment {

    /**
     * Intent extra key; afterViews casts its value to String and parses it as a JSON ForumBean.
     */
    public static final String KEY_FORUM_BEAN = "key_forum_bean";

    /**
     * Prefix for the Logger lines written by changeLoadingState.
     */
    private String TAG = getClass().getSimpleName();


    @ViewById
    ForumLoadingView lastLoadingView;
    ImageView forum_icon;
    TextView forum_name;
    TextView forum_users_tv;
    TextView forum_posts_tv;
    private RelativeLayout mg_forum_forum_best_post;
    @ViewById
    XListView forum_posts_list;

    @ViewById
    View requestLayout;
    ForumAdapter mForumAdapter;

    /**
     * Flat row list built from forumPosts. Each post gives two to five rows: header and footer
     * always, plus subject, message and thumbnail rows when present.
     */
    List<ForumAdapter.ViewBean> listData;

    @StringRes(resName = "net_excption")
    String netExcption;

    @StringRes(resName = "connect_server_excption")
    String netConnectException;

    @RestService
    RpcForumClient rpcForumClient;
    ForumBean forumBean;
    IXListViewRefreshListener listViewRefreshListener;
    /**
     * In-memory posts for all pages loaded so far. It is created in initViews, so it stays null
     * when the intent extra is missing; the lookup helpers check for null.
     */
    List<ForumBean.ForumPostsBean> forumPosts;

    private ForumDialog forumDialog;
    private Context mContext;
    /**
     * Adapter callbacks; they identify a post by pid or a forum by fid, never by row position.
     */
    ForumAdapter.ForumPostsOnClickListener mForumPostsOnClickListener = new ForumAdapter.ForumPostsOnClickListener() {
        @Override
        public void onPraise(int pid) {
            // Only a logged-in user gets the immediate local toggle. praisePosts still runs for
            // everyone and sends a user who is not logged in to the account screen.
            if (ForumUtil.isLogined(mContext)) {
                refreshPraiseChanged(pid);
            }
            praisePosts(pid);
        }

        // For a logged-in user the praise count and flag change locally before the server call in
        // praisePosts, so the UI updates at once. If the call fails, the change is not rolled back.
        private void refreshPraiseChanged(int pid) {
            if (forumPosts == null || forumPosts.size() == 0) return;
            for (ForumBean.ForumPostsBean bean : forumPosts) {
                if (pid == bean.getPid()) {
                    // Toggles the count with the flag. For example, praise 5 with is_praise true
                    // becomes 4 with is_praise false, and the next tap restores 5.
                    bean.setPraise(bean.is_praise() ? bean.getPraise() - 1 : bean.getPraise() + 1);
                    bean.setIs_praise(!bean.is_praise());
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onGoForumPost(int pid) {
            // The bean passed to the post screen carries only the pid and no other post fields.
            ForumBean.ForumPostsBean bean = new ForumBean.ForumPostsBean();
            bean.setPid(pid);
            ForumUtil.goForumPostActivity(mContext, bean);
        }

        @Override
        public void onDelete(int pid) {
            // Opens the post's action popup instead of deleting at once; show does nothing when
            // the pid is not in forumPosts.
            show(getForumPostsBeanByPid(pid));
        }
        @Override
        public void onGoForum(int fid) {
            ForumBean bean = new ForumBean();
            bean.setFid(fid);
            ForumUtil.goForumActivity(mContext, bean);
        }
    };

    /**
     * Last page that returned posts; load-more asks for pageCount + 1, and a page-1 result resets
     * it to 1.
     */
    private int pageCount = 0;
    /**
     * Page currently being fetched. It is 0 when idle and -1 after the server returned an empty
     * page. onLoadMore, loadForumPostsData's finally block and mHandler read it.
     */
    private int loadingPage = 0;

    public static Fragment newInstance(int position) {
        ForumTLastPostsFragment_ f = new ForumTLastPostsFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }


    /**
     * Same as the one-argument form, and also stores headerHeight in the arguments.
     */
    public static Fragment newInstance(int position, int headerHeight) {
        ForumTLastPostsFragment_ f = new ForumTLastPostsFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("headerHeight", headerHeight);
        f.setArguments(b);
        return f;
    }


    /**
     * LOADING and LOADING_SUCCESS replace the whole state. The other codes are OR-ed in as bit
     * patterns by changeLoadingState, so for example LOADING_DB_FAILED 0x12 |
     * LOADING_SRV_NO_REC_FAILED 0x21 gives 0x33.
     */
    private final int LOADING = 0x0000;
    private final int LOADING_FAILED = 0x0010;
    private final int LOADING_SUCCESS = 0x0020;
    private final int LOADING_NETWORK_FAILED = 0x0011;
    private final int LOADING_DB_FAILED = 0x0012;
    private final int LOADING_SRV_HEADER_FAILED = 0x0014;
    private final int LOADING_SRV_POSTS_FAILED = 0x0018;
    private final int LOADING_SRV_NO_REC_FAILED = 0x0021;
    /**
     * Once this becomes LOADING_SUCCESS, changeLoadingState ignores every later call, including
     * the LOADING set by a reload.
     */
    private int loadingState = LOADING;

    @AfterViews
    void afterViews() {
        // Cached host activity; the background methods and show use it, and show casts it to
        // Activity.
        mContext = getActivity();

        String serializableExtra = (String) getActivity().getIntent().getSerializableExtra(KEY_FORUM_BEAN);
        // Without the extra, only the failure state is set. initViews is skipped, so the list
        // never gets an adapter or load listeners.
        if (StringUtils.isEmpty(serializableExtra)) {
            changeLoadingState(LOADING_FAILED);
        } else {
            forumBean = JsonMapper.getInstance().fromJson(serializableExtra, ForumBean.class);
            // An exception from initViews or loading is printed and dropped, leaving the screen as
            // far as it got.
            try {
                initViews();
                loading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {

        requestLayout.setFocusable(true);
        requestLayout.setFocusableInTouchMode(true);
        requestLayout.requestFocus();

        forumPosts = new ArrayList<ForumBean.ForumPostsBean>();
        // Refresh is driven through listViewRefreshListener, which refreshCallback also calls
        // directly.
        forum_posts_list.disablePullRefreash();
        forum_posts_list.setPreLoadCount(ForumUtil.preloadCount);

        forum_posts_list.setPullLoadEnable(new IXListViewLoadMore() {
            @Override
            public void onLoadMore() {
                // -1 means the last request came back empty, so only the footer spinner is stopped
                // and no request is sent.
                if (loadingPage == -1) {
                    stopXlistRefreshAndLoadMore();
                    return;
                } else {
                    // Asks for the page after the last one loaded; with pageCount 3 this requests
                    // page 4.
                    loadForumPostsData(pageCount + 1);
                }

            }
        });


        listViewRefreshListener = new IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    // Clearing loadingPage lets page 1 load even after an end-of-list -1, and even
                    // if a page-1 request looked in flight.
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
        // The fragment itself is the scroll listener, and onScroll passes on to the superclass.
        forum_posts_list.setOnScrollListener(this);
    }


    /**
     * Puts the status view into loading, records the DB step, then requests page 1 only when a
     * network is connected. Otherwise it shows a toast and the network-failed state.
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
        loadForumPostsData(1);
    }

    @Background
    void loadDBData() {
        changeLoadingState(LOADING_DB_FAILED);

    }

    @Background
    void loadForumPostsData(int page) {
        // Checked again here because onLoadMore and onRefresh call this method directly.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(LOADING_NETWORK_FAILED);
            stopXlistRefreshAndLoadMore();
            return;
        } else {
            // The fragment lock makes the check and set of loadingPage one step across background
            // threads. Two load-more triggers for page 4 send one request; the second sees
            // loadingPage 4 and returns.
            synchronized (this) {
                if (page == loadingPage) {
                    return;
                } else if (loadingPage == -1) {
                    // A previous end-of-list mark only stops the spinner here; the request for the
                    // new page still goes ahead.
                    stopXlistRefreshAndLoadMore();
                }
                loadingPage = page;
            }
        }
        if (forumBean == null) return;
        try {

            if (page > 1) {
                showMoreLoading();
            }

            AccountBean accountBean = ForumUtil.getAccountBeann(mContext);

            int fid = forumBean.getFid();
            String tabType = "last_posts";
            String device_id = RequestBeanUtil.getInstance(mContext).getImei();
            // A user who is not logged in is sent as uid 0 with an empty token.
            int uid = 0;
            String token = "";
            if (ForumUtil.isLogined(mContext)) {
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }

            // Requests one page of the "last_posts" tab with ForumUtil.limit items per page.
            ForumResponse<ForumData.ForumForumPlateData> _forumForumPlateData = rpcForumClient.getForumPlateData(
                    fid
                    , page
                    , ForumUtil.limit
                    , tabType
                    , uid
                    , token
                    , device_id);
            // A null response changes no status; clearing loadingPage lets the same page be
            // requested again. The finally block still runs after this return.
            if (_forumForumPlateData == null) {
                loadingPage = 0;
                stopXlistRefreshAndLoadMore();
                return;
            }
            ForumData.ForumForumPlateData forumForumData = _forumForumPlateData.getData();
            if (forumForumData == null) {
                // The empty status is shown only for page 1; on later pages the loaded posts stay
                // as they are.
                if (page == 1) {
                    changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                }
                stopXlistRefreshAndLoadMore();
                return;
            }
            List<ForumBean.ForumPostsBean> list = forumForumData.getLast_posts_list();

            if (list == null || list.size() == 0) {
                // The -1 survives the finally block, so mHandler shows the no-more footer and
                // later load-more calls stop at once.
                loadingPage = -1;
                if (page == 1) {
                    changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                }
                stopXlistRefreshAndLoadMore();

                return;
            }
            // Set on the background thread before processPostsInfo runs on the UI thread, so a
            // quick load-more already asks for the following page.
            pageCount = page;
            processPostsInfo(list, page);
            changeLoadingState(LOADING_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from the RPC call, records LOADING_SRV_POSTS_FAILED;
            // after an earlier success this has no visible effect.
            changeLoadingState(LOADING_SRV_POSTS_FAILED);
        } finally {
            // Puts loadingPage back to idle so the next load-more can run, unless the end of the
            // list was reached.
            if (loadingPage != -1) {
                loadingPage = 0;
            }
            stopXlistRefreshAndLoadMore();
        }
    }

    @Background
    void loadForumData() {

        if (forumBean == null) return;
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            changeLoadingState(LOADING_NETWORK_FAILED);
            return;
        }

        try {
            AccountBean accountBean = ForumUtil.getAccountBeann(mContext);

            int fid = forumBean.getFid();
            String tabType = "normal_posts";
            String device_id = RequestBeanUtil.getInstance(mContext).getImei();
            int uid = 0;
            String token = "";
            if (ForumUtil.isLogined(mContext)) {
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }

            ForumResponse<ForumData.ForumForumPlateData> _forumForumPlateData = rpcForumClient.getForumPlateData(
                    fid
                    , 1
                    , 0
                    , tabType
                    , uid
                    , token
                    , device_id);
            if (_forumForumPlateData == null) return;
            ForumData.ForumForumPlateData forumForumData = _forumForumPlateData.getData();
            if (forumForumData == null) return;
            ForumBean forumInfo = forumForumData.getForum();
            forumForumData.getTop_list();

            processForumInfo(forumInfo);
        } catch (Exception e) {
            changeLoadingState(LOADING_SRV_HEADER_FAILED);
            e.printStackTrace();
        }


    }

    @UiThread
    void processPostsInfo(List<ForumBean.ForumPostsBean> s, int page) {
        if (s != null && s.size() != 0) {
            if (page == 1) {
                forumPosts.clear();
                pageCount = 1;
                stopXlistRefreshAndLoadMore();
            }
            forumPosts.addAll(s);
        }
        // The rows are rebuilt even when s is empty, keeping the adapter in step with forumPosts.
        stopXlistRefreshAndLoadMore();
        notifyDataSetChanged();

    }

    @UiThread
    void processForumInfo(ForumBean forumBean) {
        if (forumBean == null) return;
        this.forumBean = forumBean;
        try {

            forum_name.setText(forumBean.getName() + "");
            forum_users_tv.setText(forumBean.getUsers() + "");
            forum_posts_tv.setText(forumBean.getPosts() + "");

            ForumUtil.displayImage(forum_icon, forumBean.getIcon_src());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Background
    void praisePosts(int mCurPid) {

        try {
            if (!ForumUtil.isLogined(mContext)) {
                ForumUtil.goMyAccountCenterActivity(mContext);
                ToastUtils.getInstance(mContext).showToastSystem("尚未登录，请先登录！");
            } else {
                ForumRequestBean.ForumPostsPraiseRequestBean _forumPostsPraiseRequestBean = ForumUtil.getForumPostsPraiseRequestParam(mContext, mCurPid);
                String deviceId = RequestBeanUtil.getInstance(mContext).getImei();
                _forumPostsPraiseRequestBean.setDevice_id(deviceId);
                ForumResponse<ForumData.ForumPostsPraiseData> _forumPostsPraiseResponseBean = rpcForumClient.praiseForumPosts(_forumPostsPraiseRequestBean.getParams());
                if (_forumPostsPraiseResponseBean == null) return;
                ForumData.ForumPostsPraiseData forumPostsPraiseData = _forumPostsPraiseResponseBean.getData();
                if (forumPostsPraiseData.isResult()) {
                    //点赞成功
                }
                ForumUtil.saveForumPostsPraiseRequestResult(_forumPostsPraiseRequestBean, forumPostsPraiseData);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The dialog is built once and reused; the positive listener is replaced on each call so it
     * deletes the latest pid, and show is skipped while the dialog is already open.
     */
    private void showPromptDialog(int pid) {

        if (forumDialog == null) {
            forumDialog = new ForumDialog(mContext);
            forumDialog.setPositiveText("确定");
            forumDialog.setNegativeText("取消");
            forumDialog.setTitle("提示")
                    .setContent("确定要删除该帖吗？")
                    .setNegativeListener(new View.OnClickListener() {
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
        if (!forumDialog.isShowing())
            forumDialog.show();
    }

    @Background
    void deletePosts(Context context, int pid) {
        try {
            ForumData.ForumPostsDeleteData _forumPostsDeleteData = null;
            ForumResponse<ForumData.ForumPostsDeleteData> forumPostsDeleteDataForumResponse = null;
            boolean _result = false;
            if (ForumUtil.getForumPostsDeleteParam(context, pid) == null) return;
            forumPostsDeleteDataForumResponse = rpcForumClient.deletePosts(ForumUtil.getForumPostsDeleteParam(context,
                    pid).getParams());
            if (forumPostsDeleteDataForumResponse != null) {
                _forumPostsDeleteData = forumPostsDeleteDataForumResponse.getData();
            }
            if (_forumPostsDeleteData != null && _forumPostsDeleteData.isResult()) {
                _result = true;
                notifyDeletePost(pid, _result);
            }
        } catch (Exception e) {
        }

    }

    @UiThread
    void notifyDeletePost(int pid, boolean _result) {

        if (_result) {
            // The post is removed from the list, then the "删除成功" toast shows.
            if (forumPosts != null && forumPosts.size() != 0) {

                for (int i = 0; i < forumPosts.size(); i++) {
                    ForumBean.ForumPostsBean bean = forumPosts.get(i);
                    // Only the first post with this pid is removed, and the loop breaks right
                    // after so it never walks the shifted list.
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

    /**
     * Stops both list indicators, tells the parent tab holder through mScrollTabHolder, and marks
     * the list as having no more items when loadingPage is -1.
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

    @UiThread
    void changeLoadingState(int state) {
        if (loadingState == LOADING_SUCCESS) {
            Logger.log(TAG + " LOADING_SUCCESS already");
            return;
        }
        if (state == LOADING_SUCCESS) {
            Logger.log(TAG + " LOADING_SUCCESS");
            loadingState = LOADING_SUCCESS;
            lastLoadingView.reset();
            lastLoadingView.change(2);
            return;
        }

        if (state == LOADING) {
            Logger.log(TAG + " LOADING");
            lastLoadingView.reset();
            lastLoadingView.change(1);
            loadingState = LOADING;
            return;
        }
        loadingState |= state;
        // fail is 0x3B and loadFailed is 0x1A. LOADING_SRV_HEADER_FAILED 0x14 is in neither mask,
        // so 0x12 | 0x14 = 0x16 matches no branch.
        int fail = LOADING_FAILED | LOADING_NETWORK_FAILED | LOADING_DB_FAILED | LOADING_SRV_POSTS_FAILED | LOADING_SRV_NO_REC_FAILED;
        int loadFailed = LOADING_DB_FAILED | LOADING_SRV_POSTS_FAILED;
        int noRecFailed = LOADING_DB_FAILED | LOADING_SRV_NO_REC_FAILED;
        if (checkFailed(-11)) {
            Logger.log(TAG + " LOADING_NETWORK_FAILED");
            loadingState = LOADING_FAILED;
            lastLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }

                @Override
                public void onEvent(View v) {
                    super.onEvent(v);
                }
            });
            lastLoadingView.change(9);
        } else if (checkFailed(noRecFailed)) {
            Logger.log(TAG + " LOADING_SRV_NO_REC_FAILED");
            loadingState = LOADING_FAILED;
            lastLoadingView.setFailedMsg("没有更多最新哦~");
            lastLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    super.onReloading();
                    loading();
                }

                @Override
                public void onEvent(View v) {
                }
            });
            lastLoadingView.setReloadingVisibility(View.VISIBLE);
            lastLoadingView.change(10);
        } else if (checkFailed(fail) || checkFailed(loadFailed)) {
            Logger.log(TAG + " LOADING_FAILED");
            loadingState = LOADING_FAILED;
            lastLoadingView.setFailedMsg("加载失败，再试试吧~");
            lastLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }
            });
            lastLoadingView.change(16);
        } else if (checkFailed(LOADING_NETWORK_FAILED)) {
            Logger.log(TAG + " LOADING_NETWORK_FAILED");
            loadingState = LOADING_FAILED;
            lastLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }

                @Override
                public void onEvent(View v) {
                    super.onEvent(v);
                }
            });
            lastLoadingView.change(9);
        }
    }

    /**
     * True only when every bit of state is set in loadingState; for example 0x33 & 0x33 == 0x33
     * passes, and 0x12 & 0x33 fails.
     */
    boolean checkFailed(int state) {
        return (loadingState & state) == state;
    }


    /**
     * Stamps each post with the current forum's fid and name before its rows are built; it needs
     * forumBean to be non-null.
     */
    private void setPostViewsData(List<ForumBean.ForumPostsBean> postViewbeans) {
        if (postViewbeans == null || postViewbeans.size() == 0) return;

        for (int i = 0; i < postViewbeans.size(); i++) {
            ForumBean.ForumPostsBean bean = postViewbeans.get(i);
            bean.setFid(forumBean.getFid());
            bean.setFname(forumBean.getName());
            setPostViewData(bean);
        }
    }

    private void setPostViewData(ForumBean.ForumPostsBean posts) {

        // 头信息
        AccountBean accountBean = AccountUtil_.getInstance_(mContext).getAccountData();
        // The own-post flag needs a logged-in account whose uid equals the post's uid. The
        // first-post flag is first > 0, and the auth flag is forum_auth == 1.
        ForumAdapter.ViewBean headerBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_HEADER,
                new ForumAdapter.ViewBean.PostHeader(false,
                        posts.getAvatar_src(),
                        posts.getNickname(),
                        posts.getAdd_time(),
                        posts.getFirst() > 0, posts.getPid(), posts.getFid(),
                        accountBean != null && posts.getUid() == accountBean.getUid(),
                        posts.getForum_auth() == 1
                ));

        listData.add(headerBean);
        // subject
        if (posts.getSubject() != null) {
            // A blank or whitespace-only subject gives no subject row.
            if (!StringUtils.isEmpty(posts.getSubject().trim())) {
                ForumAdapter.ViewBean subjectBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_SUBJECT,
                        new ForumAdapter.ViewBean.PostSubject(posts.getBest() > 0, posts.getSubject(), posts.getPid(), posts.getFid(),
                                posts.getHelp() > 0, posts.getHelp_money() + ""));
                listData.add(subjectBean);
            }
        }
        // message
        if (!StringUtils.isEmpty(posts.getMessage())) {
            if (!StringUtils.isEmpty(posts.getMessage().trim())) {// 有文字
                // When there is no subject row, the best and help flags move to the message row,
                // so each is shown once per post.
                ForumAdapter.ViewBean messageBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_MESSAGE,
                        new ForumAdapter.ViewBean.PostMessage((posts.getSubject() == null || StringUtils.isEmpty(posts.getSubject().trim())) && posts.getBest() > 0, posts.getMessage(), posts.getPid(), posts.getFid(),
                                (posts.getSubject() == null || StringUtils.isEmpty(posts.getSubject().trim())) && posts.getHelp() > 0, posts.getHelp_money() + ""));
                listData.add(messageBean);
            }
        }
        // ResBean
        List<ForumBean.ForumPostsBean.ResBean> resBeans = posts.getRs_list();
        List<String> picRawList = new ArrayList<String>();
        if (resBeans != null && resBeans.size() != 0) {
            for (int i = 0; i < resBeans.size(); i++) {
                ForumBean.ForumPostsBean.ResBean resBean = resBeans.get(i);
                // Only "pic" resources go into picRawList, while the thumbnail row gets the full
                // resource list; the row is added whenever any resource exists.
                if (resBean.getType().equals("pic")) {
                    picRawList.add(resBean.getRaw());
                }
            }
            ForumAdapter.ViewBean thumbnailBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_IMAGE_THUMBNAIL,
                    new ForumAdapter.ViewBean.PostImageThumbnail(resBeans, picRawList, posts.getPid()));
            listData.add(thumbnailBean);
        }

        // footer
        ForumAdapter.ViewBean footerBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_FOOTER,
                new ForumAdapter.ViewBean.PostFooter(posts.getPid(), posts.getFid(), posts.getFname(),
                        posts.getView(), posts.getCommit(), posts.getPraise(), posts.is_praise(), false));
        listData.add(footerBean);
    }

    /**
     * Rebuilds every row from forumPosts on each change, so the work grows with the number of
     * loaded posts. The adapter is then updated on the UI thread.
     */
    synchronized void notifyDataSetChanged() {
        if (listData == null) listData = new ArrayList<ForumAdapter.ViewBean>();
        listData.clear();
        setPostViewsData(forumPosts);
        notifyAdapter();
    }

    @UiThread
    void notifyAdapter() {
        // The adapter gets the same listData instance that the next rebuild clears and refills.
        mForumAdapter.setItems(listData);
        mForumAdapter.notifyDataSetChanged();
    }

    @UiThread
    void showToast(String s) {
        ToastUtils.getInstance(mContext).showToastSystem(s);
    }

    @UiThread
    void showMoreLoading() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }


    @Override
    public void disallowScrollIntercept(boolean disallow) {
    }

    @Override
    public void adjustScroll(boolean isTop, int scrollHeight) {
        // if we scroll first item we need to offset header height
        int firstVisiblePosition = forum_posts_list.getFirstVisiblePosition();
        // Unless the list is at the top with item 2 or later showing, item 2 is put scrollHeight
        // below the top. It scrolls smoothly when the first visible item is 1 and jumps otherwise.
        int threshPosition = 2;
        if (isTop && firstVisiblePosition >= threshPosition) {

        } else {
            if (firstVisiblePosition == 1) {
                forum_posts_list.smoothScrollToPositionFromTop(threshPosition, scrollHeight);
            } else {
                forum_posts_list.setSelectionFromTop(threshPosition, scrollHeight);
            }
        }
    }

    @Override
    public void refreshCallback() {
        forum_posts_list.showHeaderLoading();
        forum_posts_list.smoothScrollToPosition(0);
        listViewRefreshListener.onRefresh();
        loading();
    }

    /**
     * Linear search by pid. Returns null when no post matches or forumPosts was never created.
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
     * onBest and onFavorite change only the in-memory post, so the rows show the new values after
     * the next notifyDataSetChanged. onDelete sends the popup's result to notifyDeletePost.
     */
    ForumExtFuncPopWindow.IForumExtFuncListener iForumExtFuncListener = new ForumExtFuncPopWindow.IForumExtFuncListener() {
        @Override
        public void onReply(int pid) {

        }

        @Override
        public void onBest(ForumBean.ForumPostsBean postsBean) {
            ForumBean.ForumPostsBean bean = getForumPostsBeanByPid(postsBean.getPid());
            if (bean != null) {
                bean.setBest(postsBean.getBest());
            }
        }

        @Override
        public void onFavorite(ForumBean.ForumPostsBean postsBean) {
            ForumBean.ForumPostsBean bean = getForumPostsBeanByPid(postsBean.getPid());
            if (bean != null) {
                bean.setIs_favorite(postsBean.is_favorite());
            }
        }

        @Override
        public void onReport(ForumBean.ForumPostsBean postsBean) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onDelete(int pid, boolean result) {
            notifyDeletePost(pid, result);
        }
    };

    void show(ForumBean.ForumPostsBean forumPostsBean) {
        if (forumPostsBean == null) return;
        // The popup is anchored to the host activity's R.id.bottom view, which is why mContext is
        // cast to Activity.
        View anchorView = ((Activity) mContext).findViewById(R.id.bottom);
        ForumExtFuncPopWindow forumExtFuncPopWindow = ForumExtFuncPopWindow_.getInstance_(mContext);
        forumExtFuncPopWindow.setForumExtFuncListener(iForumExtFuncListener);
        forumExtFuncPopWindow.show(anchorView, forumPostsBean);

    }
}
