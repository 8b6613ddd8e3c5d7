/*
 * Shows one forum's best posts as a paged list that loads more on scroll, with praise, delete and
 * popup actions on each post. After the views are bound, the forum is parsed from JSON in the host
 * activity's intent. loading() then flags the database step and fetches page 1 in the background,
 * and each page that returns posts is merged into forumPosts on the UI thread.
 * notifyDataSetChanged flattens those posts into adapter rows. loadingPage blocks duplicate page
 * requests and marks the end of data with -1, while loadingState gathers bit flags that decide
 * what the loading view shows; mHandler stops the list's spinners and notifies the parent tab
 * holder.
 */
package com.lorrenia.mgps.fragment;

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

@EFragment(R.layout.mg_forum_forum_t_best_posts_fragment)
public class ForumTBestPostsFragment extends ForumTabHolderFragment {

    @ViewById
    XListView forum_posts_list;

    @RestService
    RpcForumClient rpcForumClient;

    /**
     * Flat adapter rows, rebuilt from forumPosts on every notifyDataSetChanged call; each post
     * yields between two and five rows.
     */
    List<ForumAdapter.ViewBean> listData;

    ForumAdapter mForumAdapter;

    /**
     * Posts loaded so far, in page order: page 1 replaces the contents and later pages append to
     * them.
     */
    List<ForumBean.ForumPostsBean> forumPosts;

    private Context mContext;

    ImageView forum_icon;

    ForumBean forumBean;

    IXListViewRefreshListener listViewRefreshListener;

    TextView forum_name;

    TextView forum_users_tv;

    TextView forum_posts_tv;

    private RelativeLayout mg_forum_forum_best_post;

    private static final String TAG = ForumTBestPostsFragment.class.getSimpleName();

    private ForumDialog forumDialog;

    @ViewById
    View requestLayout;

    @ViewById
    ForumLoadingView bestLoadingView;

    /**
     * Last page that returned posts; load-more asks for pageCount + 1.
     */
    private int pageCount = 0;

    @StringRes(resName = "connect_server_excption")
    String netConnectException;

    @StringRes(resName = "net_excption")
    String netExcption;

    /**
     * Receives per-post clicks from the adapter and acts on the local copy of each post identified
     * by pid.
     */
    ForumAdapter.ForumPostsOnClickListener mForumPostsOnClickListener = new ForumAdapter.ForumPostsOnClickListener() {


        @Override
        public void onPraise(int pid) {
            // The count is toggled locally before the server answers, and only for a logged-in
            // user.
            if (ForumUtil.isLogined(mContext)) {
                refreshPraiseChanged(pid);
            }

            // Called even without a login, because praisePosts is what redirects such a user to
            // the account screen.
            praisePosts(pid);
        }

        private void refreshPraiseChanged(int pid) {
            if(forumPosts == null || forumPosts.size() == 0){
                return;
            }

            for (ForumBean.ForumPostsBean postsBean : forumPosts) {
                if (postsBean.getPid() == pid) {
                    int praise = postsBean.getPraise();
                    boolean is_praise = postsBean.is_praise();

                    // Example: praise 5 with is_praise true becomes 4 with is_praise false; praise
                    // 5 with is_praise false becomes 6 with is_praise true.
                    postsBean.setPraise(is_praise ? praise - 1 : praise + 1);
                    postsBean.setIs_praise(!is_praise);

                    notifyDataSetChanged();

                    break;
                }
            }
        }

        @Override
        public void onGoForumPost(int pid) {
            // Only the pid is set; the post screen gets nothing else from this list.
            ForumBean.ForumPostsBean postsBean = new ForumBean.ForumPostsBean();
            postsBean.setPid(pid);
            ForumUtil.goForumPostActivity(mContext, postsBean);
        }

        @Override
        public void onDelete(int pid) {
            ForumBean.ForumPostsBean bean = getForumPostsBeanByPid(pid);
            // A pid with no local match gives null, and show then returns without opening the
            // popup.
            show(bean);
        }

        @Override
        public void onGoForum(int fid) {
            ForumBean forumBean = new ForumBean();
            forumBean.setFid(fid);
            ForumUtil.goForumActivity(mContext,forumBean);
        }
    };

    /**
     * 0 means idle, a positive value is the page currently being fetched, and -1 means the server
     * has no more posts.
     */
    private int loadingPage = 0;
    private final int LOADING = 0;
    /**
     * Flags are bits: FAILED is 16 and SUCCESS is 32. Network is 17, DB is 18, header is 20 and
     * posts is 24. NO_REC is 33, so it carries the success bit plus bit 0, not the failed bit.
     */
    private final int LOADING_FAILED = 1 << 4;
    private final int LOADING_SUCCESS = 1 << 5;
    private final int LOADING_NETWORK_FAILED = 1 | LOADING_FAILED;
    private final int LOADING_DB_FAILED = 1 << 1 | LOADING_FAILED;
    private final int LOADING_SRV_HEADER_FAILED = 1 << 2 | LOADING_FAILED;
    private final int LOADING_SRV_POSTS_FAILED = 1 << 3 | LOADING_FAILED;
    private final int LOADING_SRV_NO_REC_FAILED = 1 | LOADING_SUCCESS;

    /**
     * Holds the OR of the failure flags reported since the last LOADING, or exactly
     * LOADING_SUCCESS.
     */
    private int loadingState = LOADING;

    public static final String KEY_FORUM_BEAN = "key_forum_bean";

    /**
     * The position is stored in the fragment arguments, so it survives the fragment being
     * recreated.
     */
    public static Fragment newInstance(int position) {
        ForumTBestPostsFragment f = new ForumTBestPostsFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);

        return f;
    }

    /**
     * Same as above, and also stores headerHeight in the arguments.
     */
    public static Fragment newInstance(int position, int headerHeight) {
        ForumTBestPostsFragment f = new ForumTBestPostsFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("headerHeight", headerHeight);
        f.setArguments(b);

        return f;
    }


    /**
     * Every stop request ends in this handler: it stops both the pull-refresh and load-more
     * states, then tells the tab holder.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            forum_posts_list.stopRefresh();
            forum_posts_list.stopLoadMore();

            parentLoadingStop();

            // After an empty page has set loadingPage to -1, the list is told that no more items
            // exist.
            if(loadingPage == -1){
                forum_posts_list.setNoMore();
            }
        }

        private void parentLoadingStop() {
            if(mScrollTabHolder != null){
                mScrollTabHolder.refreshCallback();
            }
        }
    };

    @AfterViews
    void afterViews() {
        mContext = getActivity();

        // The forum arrives as a JSON string under KEY_FORUM_BEAN in the host activity's intent.
        String forumBeanStr = (String) getActivity().getIntent().getSerializableExtra(KEY_FORUM_BEAN);
        if (StringUtils.isEmpty(forumBeanStr)) {
            // Returns before initViews, so the list, adapter and forumPosts stay unset.
            changeLoadingState(LOADING_FAILED);
            return;
        }

        ForumBean _forumBean = JsonMapper.getInstance().fromJson(forumBeanStr, ForumBean.class);
        forumBean = _forumBean;

        // Any exception from view setup or from starting the load is only printed; the fragment
        // stays on screen.
        try {
            initViews();
            loading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Pulls focus onto requestLayout, so no other view in the layout takes it when the
        // fragment opens.
        requestLayout.setFocusable(true);
        requestLayout.setFocusableInTouchMode(true);
        requestLayout.requestFocus();

        forumPosts = new ArrayList<>();

        // Pull-to-refresh is turned off for the user; refreshes come only through refreshCallback.
        forum_posts_list.disablePullRefreash();
        forum_posts_list.setPreLoadCount(ForumUtil.preloadCount);

        forum_posts_list.setPullLoadEnable(new IXListViewLoadMore() {
            @Override
            public void onLoadMore() {
                // Once the end of the data is known, scrolling to the bottom only stops the
                // spinner and sends no request.
                if (loadingPage == -1) {
                    stopXlistRefreshAndLoadMore();
                } else {
                    loadForumPostsData(pageCount + 1);
                }
            }
        });

        listViewRefreshListener = new IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    // Resetting loadingPage lets page 1 load again after the list has reached its
                    // end.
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

        listData = new ArrayList<>();
        mForumAdapter = new ForumAdapter(mContext);
        mForumAdapter.setForumPostsOnClickListener(mForumPostsOnClickListener);
        forum_posts_list.setAdapter(mForumAdapter);
        forum_posts_list.setOnScrollListener(this);
    }

    private void loading() {
        changeLoadingState(LOADING);
        // loadDBData only records the DB failure bit, which the combined masks in
        // changeLoadingState expect to see next to a server failure bit.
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
        // The connection is checked on the background thread before the page guard, so a failed
        // check leaves loadingPage untouched.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(LOADING_NETWORK_FAILED);
            stopXlistRefreshAndLoadMore();
            return;
        }

        // Example: while page 3 is being fetched, a second request for page 3 returns here; the
        // guard is checked and set under one lock, so two threads cannot both pass it for the same
        // page.
        synchronized (this) {
            if (page == loadingPage) {
                return;
            }else if(loadingPage == -1){
                stopXlistRefreshAndLoadMore();
            }

            loadingPage = page;
        }

        if (forumBean == null) {
            return;
        }

        ForumData.ForumForumPlateData data = null;

        try {
            // Only requests for later pages show the load-more indicator.
            if (page > 1) {
                showMoreLoading();
            }

            AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
            // The type string selects the best-posts list from the shared forum plate endpoint.
            String type = "best_posts";
            int uid = 0;
            String token = "";
            RequestBeanUtil.getInstance(mContext);
            String device_id = RequestBeanUtil.getImei();

            // Guests are sent with uid 0 and an empty token; the device id is sent in both cases.
            if (ForumUtil.isLogined(mContext)) {
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }

            // Arguments are forum id, page number, page size from ForumUtil.limit, list type, then
            // credentials.
            ForumResponse<ForumData.ForumForumPlateData> response = rpcForumClient.getForumPlateData(forumBean.getFid(), page, ForumUtil.limit, type, uid, token, device_id);

            if (response == null) {
                // A null response frees the page guard so the same page can be requested again.
                loadingPage = 0;
                stopXlistRefreshAndLoadMore();
                return;
            } else {
                data = response.getData();
            }

            if (data == null) {
                // An empty answer counts as no records only on the first page; later pages just
                // stop the spinner.
                if (page == 1) {
                    changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                }
                stopXlistRefreshAndLoadMore();
                return;
            } else {
                List<ForumBean.ForumPostsBean> _PostsList = data.getBest_posts_list();
                if (_PostsList != null && _PostsList.size() != 0) {
                    // pageCount moves forward only when the page actually held posts.
                    pageCount = page;
                    processPostsInfo(_PostsList, page);
                } else {
                    // An empty list ends paging: load-more and the handler both read -1.
                    loadingPage = -1;
                    if (page == 1) {
                        changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                    }
                    stopXlistRefreshAndLoadMore();
                    return;
                }
            }

            // Reached only after a non-empty page.
            changeLoadingState(LOADING_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            changeLoadingState(LOADING_SRV_POSTS_FAILED);
        } finally {
            // The finally block runs on each return inside the try, freeing the page guard unless
            // the end of the data was reached.
            if (loadingPage != -1) {
                loadingPage = 0;
            }
            stopXlistRefreshAndLoadMore();
        }
    }

    @Background
    void loadForumData() {
        if (forumBean == null) {
            return;
        }

        if (NetWorkUtils.isNetworkConnected(mContext)) {
            try {
                AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
                // A page size of 0 with the normal-posts type asks for the forum header data; the
                // result is only used for the header views.
                String type = "normal_posts";
                int uid = 0;
                String token = "";
                RequestBeanUtil.getInstance(mContext);
                String device_id = RequestBeanUtil.getImei();

                if (ForumUtil.isLogined(mContext)) {
                    uid = accountBean.getUid();
                    token = accountBean.getToken();
                }

                ForumResponse<ForumData.ForumForumPlateData> response = rpcForumClient.getForumPlateData(forumBean.getFid(), 1, 0, type, uid, token, device_id);
                if (response == null) {
                    return;
                }

                ForumData.ForumForumPlateData forumForumData = response.getData();
                if (forumForumData == null) {
                    return;
                }

                ForumBean _forumBean = forumForumData.getForum();
                forumForumData.getTop_list();
                processForumInfo(_forumBean);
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
        if (postsList == null || postsList.size() == 0) {
        } else {
            // A first page clears older posts and resets pageCount, so a refresh does not
            // duplicate entries.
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
    void processForumInfo(ForumBean _forumBean) {
        if (_forumBean == null) {
            return;
        }
        // The forum object from the server replaces the one parsed from the intent;
        // setPostViewsData later stamps its fid and name onto each post.
        this.forumBean = _forumBean;
        try {
            // Concatenation with "" turns numbers into text and a null name into "null".
            forum_name.setText("" + _forumBean.getName());
            forum_users_tv.setText("" + _forumBean.getUsers());
            forum_posts_tv.setText("" + _forumBean.getPosts());
            ForumUtil.displayImage(forum_icon, _forumBean.getIcon_src());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without a login the user is sent to the account centre, and no request is sent. onPraise
     * toggles the local count only for a logged-in user.
     */
    @Background
    void praisePosts(int curPid) {
        try {
            if (!ForumUtil.isLogined(mContext)) {
                ForumUtil.goMyAccountCenterActivity(mContext);
                ToastUtils.getInstance(mContext).showToastSystem("尚未登录，请先登录！");
                return;
            }

            ForumRequestBean.ForumPostsPraiseRequestBean request = ForumUtil.getForumPostsPraiseRequestParam(mContext, curPid);
            RequestBeanUtil.getInstance(mContext);
            request.setDevice_id(RequestBeanUtil.getImei());

            // Sends the praise request built by ForumUtil, with the device id added.
            ForumResponse<ForumData.ForumPostsPraiseData> response = rpcForumClient.praiseForumPosts(request.getParams());
            if (response == null) {
                return;
            }

            ForumData.ForumPostsPraiseData praiseData = response.getData();

            if (praiseData.isResult()) {
            }

            // The request and its result are handed back to ForumUtil whatever the result flag
            // says.
            ForumUtil.saveForumPostsPraiseRequestResult(request, praiseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPromptDialog(final int pid) {
        // The dialog and its negative button are built once and reused.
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
        // The positive listener is replaced on every call, so it deletes the pid passed this time,
        // not one captured earlier.
        forumDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePosts(v.getContext(), pid);
                forumDialog.dismiss();
            }
        });

        // Avoids showing the dialog a second time while it is already open.
        if (!forumDialog.isShowing()) {
            forumDialog.show();
        }
    }

    @Background
    void deletePosts(Context context, int pid) {
        try {
            // The parameter object is built once for the null check and again for the request.
            if (ForumUtil.getForumPostsDeleteParam(context, pid) == null) {
                return;
            }

            ForumResponse<ForumData.ForumPostsDeleteData> response = rpcForumClient.deletePosts(ForumUtil.getForumPostsDeleteParam(context, pid).getParams());
            ForumData.ForumPostsDeleteData ret = null;

            if (response != null) {
                ret = response.getData();
            }

            // Only a confirmed success reaches notifyDeletePost; other outcomes and any exception
            // do nothing visible.
            if (ret != null && ret.isResult()) {
                notifyDeletePost(pid, true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A matching post is removed and the list rebuilt, then the success toast shows.
     */
    @UiThread
    void notifyDeletePost(int pid, boolean ret) {
        if (ret) {
            if (forumPosts != null && forumPosts.size() != 0) {
                for (int i = 0; i < forumPosts.size(); i++) {
                    ForumBean.ForumPostsBean postsBean = forumPosts.get(i);
                    if (postsBean.getPid() == pid) {
                        forumPosts.remove(postsBean);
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
        // While a refresh animation is running, the stop is delayed by 3000 ms; otherwise it is
        // posted at once.
        if (forum_posts_list.isRefreshing()) {
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    @UiThread
    void changeLoadingState(int state) {

        // Success is sticky: once reached, every later call, including LOADING, returns here and
        // leaves the view unchanged.
        if (loadingState == LOADING_SUCCESS) {
            Logger.log(TAG + " LOADING_SUCCESS already");
            return;
        }

        // A page with posts replaces any failure bits collected earlier.
        if (state == LOADING_SUCCESS) {
            Logger.log(TAG + " LOADING_SUCCESS");
            loadingState = LOADING_SUCCESS;
            bestLoadingView.reset();
            bestLoadingView.change(2);

            return;
        }

        // LOADING clears every collected flag back to 0.
        if (state == LOADING) {
            Logger.log(TAG + " LOADING");
            loadingState = LOADING;
            bestLoadingView.reset();
            bestLoadingView.change(1);
            return;
        }

        // Flags accumulate, so the checks below see combined causes. Example: DB 18 OR network 17
        // gives 19.
        loadingState |= state;

        // Masks: fail is 59, loadFailed is 26 and noRecFailed is 51. Each check needs all of its
        // bits to be present in loadingState.
        int fail = LOADING_NETWORK_FAILED | LOADING_DB_FAILED | LOADING_SRV_POSTS_FAILED | LOADING_SRV_NO_REC_FAILED;
        int loadFailed = LOADING_DB_FAILED | LOADING_SRV_POSTS_FAILED;
        int noRecFailed = LOADING_DB_FAILED | LOADING_SRV_NO_REC_FAILED;

        // Each matching branch sets loadingState to LOADING_FAILED (16) and installs a listener
        // that reloads through loading().
        if (checkFailed(-11)) {
            loadingState = LOADING_FAILED;
            bestLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }

                @Override
                public void onEvent(View v) {
                    super.onEvent(v);
                }
            });
            bestLoadingView.change(9);
            return;
        }

        // Example: DB 18 together with NO_REC 33 gives 51, which matches, so the empty-list
        // message shows with a reload control.
        if (checkFailed(noRecFailed)) {
            loadingState = LOADING_FAILED;
            bestLoadingView.setFailedMsg("没有更多精华哦~");
            bestLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    super.onReloading();
                    loading();
                }

                @Override
                public void onEvent(View v) {
                }
            });
            bestLoadingView.setReloadingVisibility(View.VISIBLE);
            bestLoadingView.change(10);
            return;
        }

        // Example: DB 18 together with posts 24 gives 26, which matches loadFailed and shows the
        // load-failed message.
        if (checkFailed(fail) || checkFailed(loadFailed)) {
            loadingState = LOADING_FAILED;
            bestLoadingView.setFailedMsg("加载失败，再试试吧~");
            bestLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }
            });
            bestLoadingView.change(16);
            return;
        }

        // Example: network 17 alone, or 19 with the DB bit added, has bits 16 and 1 set and
        // matches here.
        if (checkFailed(LOADING_NETWORK_FAILED)) {
            loadingState = LOADING_FAILED;
            bestLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loading();
                }

                @Override
                public void onEvent(View v) {
                    super.onEvent(v);
                }
            });
            bestLoadingView.change(9);
        }
    }

    /**
     * True only when every bit of failCode is set. Example: state 26 with code 24 gives 24, which
     * is true; state 18 with code 24 gives 16, which is false.
     */
    boolean checkFailed(int failCode) {
        return (loadingState & failCode) == failCode;
    }

    private void setPostViewsData(List<ForumBean.ForumPostsBean> posts) {
        if (posts == null || posts.size() == 0) {
            return;
        }

        for (int i = 0; i < posts.size(); i++) {
            ForumBean.ForumPostsBean postsBean = posts.get(i);
            // Each post is stamped with the current forum's id and name before its rows are built,
            // and the footer shows that name.
            postsBean.setFid(forumBean.getFid());
            postsBean.setFname(forumBean.getName());
            setPostViewData(postsBean);
        }
    }

    private void setPostViewData(ForumBean.ForumPostsBean posts) {
        // The stored account decides whether the header marks the post as the user's own; with no
        // account it is never marked as own.
        AccountBean accountBean = AccountUtil_.getInstance_(mContext).getAccountData();

        ForumAdapter.ViewBean.PostHeader header = new ForumAdapter.ViewBean.PostHeader(false,
                posts.getAvatar_src(),
                posts.getNickname(),
                posts.getAdd_time(),
                posts.getFirst() > 0,
                posts.getPid(),
                posts.getFid(),
                accountBean == null ? false : posts.getUid() == accountBean.getUid(), //不是自己的主题，那么不显示删除；是自己的主题，显示删除按钮
                posts.getForum_auth() == 1//不是吧主，那么不显示删除

        );
        ForumAdapter.ViewBean headerBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_HEADER, header);
        listData.add(headerBean);

        ForumAdapter.ViewBean subjectBean;
        // The subject row is added only when the subject has non-blank text.
        if (posts.getSubject() != null && !StringUtils.isEmpty(posts.getSubject().trim())) {
            subjectBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_SUBJECT, new ForumAdapter.ViewBean.PostSubject(posts.getBest() > 0, posts.getSubject(), posts.getPid(), posts.getFid(), posts.getHelp() > 0, posts.getHelp_money() + ""));

            listData.add(subjectBean);
        }

        ForumAdapter.ViewBean messageBean;
        if (!StringUtils.isEmpty(posts.getMessage()) && !StringUtils.isEmpty(posts.getMessage().trim())) {
            // The best and help flags go on the message row only when there is no subject row, so
            // each flag is drawn once per post.
            messageBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_MESSAGE, new ForumAdapter.ViewBean.PostMessage(posts.getSubject() == null || StringUtils.isEmpty(posts.getSubject().trim()) ? posts.getBest() > 0 : false, posts.getMessage(), posts.getPid(), posts.getFid(), posts.getSubject() == null || StringUtils.isEmpty(posts.getSubject().trim()) ? posts.getHelp() > 0 : false, posts.getHelp_money() + ""));
            listData.add(messageBean);
        }


        List<ForumBean.ForumPostsBean.ResBean> resBeans = posts.getRs_list();
        ForumAdapter.ViewBean thumbnailBean;
        List<String> picRawList = new ArrayList<String>();

        if (resBeans != null && resBeans.size() != 0) {
            for (int i = 0; i < resBeans.size(); i++) {
                ForumBean.ForumPostsBean.ResBean resBean = resBeans.get(i);
                // Only resources of type pic add their raw address to the viewer list; the
                // thumbnail row still receives every resource.
                if (resBean.getType().equals("pic")) {
                    picRawList.add(resBean.getRaw());
                }
            }

            ForumAdapter.ViewBean.PostImageThumbnail imgThumbnail = new ForumAdapter.ViewBean.PostImageThumbnail(resBeans, picRawList, posts.getPid());
            thumbnailBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_IMAGE_THUMBNAIL, imgThumbnail);
            listData.add(thumbnailBean);
        }

        ForumAdapter.ViewBean.PostFooter footer = new ForumAdapter.ViewBean.PostFooter(
                posts.getPid(), posts.getFid(),
                posts.getFname(),
                posts.getView(),
                posts.getCommit(),
                posts.getPraise(),
                posts.is_praise(),
                false
        );
        ForumAdapter.ViewBean footerBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_FOOTER, footer);
        listData.add(footerBean);

    }

    /**
     * Rebuilds every row from forumPosts instead of patching rows, so any change to a post shows
     * after one call; synchronized keeps two rebuilds from interleaving on the shared listData.
     */
    synchronized void notifyDataSetChanged(){
        if(listData == null){
            listData = new ArrayList<>();
        }
        listData.clear();

        setPostViewsData(forumPosts);

        notifyAdapter();
    }

    @UiThread
    void notifyAdapter() {
        // The adapter is handed the same listData instance that the next rebuild clears and
        // refills.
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

    /**
     * Linear search that returns the first post with that pid, or null when there is no match or
     * no list.
     */
    ForumBean.ForumPostsBean getForumPostsBeanByPid(int pid){
        if(forumPosts != null){
            for(ForumBean.ForumPostsBean bean : forumPosts){
                if(pid == bean.getPid()){
                    return bean;
                }
            }
        }

        return null;
    }

    void show(ForumBean.ForumPostsBean beanByPid){
        if(beanByPid == null){
            return;
        }
        // The popup is anchored to the view with id bottom in the host activity; mContext is that
        // activity.
        final View contentView = ((Activity)mContext).findViewById(R.id.bottom);
        ForumExtFuncPopWindow popWindow = ForumExtFuncPopWindow_.getInstance_(mContext);
        popWindow.setForumExtFuncListener(iForumExtFuncListener);
        popWindow.show(contentView, beanByPid);
    }

    @Override
    public void disallowScrollIntercept(boolean disallow) {

    }

    @Override
    public void adjustScroll(boolean tileTop, int scrollHeight) {
        // Position 2 is the row the list is aligned to under the tab header, with scrollHeight as
        // its offset from the top.
        int i = forum_posts_list.getFirstVisiblePosition();
        // When the title is pinned and the list is already at or past that row, the list is not
        // moved.
        if (tileTop && i >= 2) {
            return;
        }

        // From position 1 the list scrolls smoothly; from any other position it jumps straight
        // there.
        if (i == 1) {
            forum_posts_list.smoothScrollToPositionFromTop(2, scrollHeight);
        } else {
            forum_posts_list.setSelectionFromTop(2, scrollHeight);
        }
    }

    @Override
    public void refreshCallback() {
        // The header spinner shows and the list returns to the top before page 1 is requested
        // again.
        forum_posts_list.showHeaderLoading();
        forum_posts_list.smoothScrollToPosition(0);
        listViewRefreshListener.onRefresh();

        // loading() also asks for page 1; if the request started by onRefresh still holds
        // loadingPage at 1, the second one returns at the guard.
        loading();
    }

    ForumExtFuncPopWindow.IForumExtFuncListener iForumExtFuncListener = new ForumExtFuncPopWindow.IForumExtFuncListener() {
        @Override
        public void onFavorite(ForumBean.ForumPostsBean beanByPid) {
            // Copies the popup's favorite flag onto the list's own post object; the rows are not
            // rebuilt here.
            ForumBean.ForumPostsBean postsBean = getForumPostsBeanByPid(beanByPid.getPid());
            if(postsBean != null){
                postsBean.setIs_favorite(beanByPid.is_favorite());
            }
        }

        @Override
        public void onBest(ForumBean.ForumPostsBean beanByPid) {
            ForumBean.ForumPostsBean postsBean = getForumPostsBeanByPid(beanByPid.getPid());
            if(postsBean != null){
                // The best flag is copied the same way; it shows in the rows after the next
                // rebuild.
                postsBean.setBest(beanByPid.getBest());
            }
        }

        @Override
        public void onReply(int pid) {

        }


        @Override
        public void onReport(ForumBean.ForumPostsBean bean) {

        }

        @Override
        public void onDelete(int pid, boolean ret) {
            // Deletion done from the popup goes through the same removal and toast as the
            // adapter's delete path.
            notifyDeletePost(pid, ret);
        }

        @Override
        public void onCancel() {

        }
    };
}
