/*
 * Shows one forum's strategy posts as a paged, pull-to-refresh list and lets the user praise, open
 * and delete posts from it. Loading starts in afterViews, which parses the forum from the host
 * activity's intent, wires up the list and fetches page 1 on a background thread. Later pages come
 * from the list's load-more callback. Server results land in forumPosts, and each change to that
 * list goes through notifyDataSetChanged, which rebuilds the adapter's rows from scratch. Load
 * outcomes are ORed as bit flags into loadingState, and changeLoadingState picks the loading
 * view's screen from the combined bits.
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

@EFragment(R.layout.mg_forum_forum_t_strategy_posts_fragment)
public class ForumTStrategyPostsFragment extends ForumTabHolderFragment {
	/**
	 * Prefix for the Logger messages written on loading-state changes.
	 */
	private String TAG = getClass().getSimpleName();


    /**
     * Injected by AndroidAnnotations from the layout view whose id matches the field name, so it
     * can be used from afterViews onward.
     */
    @ViewById
    XListView forum_posts_list;
    @ViewById
    View requestLayout;
    /**
     * Filled by AndroidAnnotations from the string resource named in resName.
     */
    @StringRes(resName = "connect_server_excption")
     String netConnectException;
    @StringRes(resName = "net_excption")
     String netExcption;

	@ViewById
	ForumLoadingView strategyLoadingView;
	/**
	 * Created in initViews; its rows are the listData entries handed over in notifyAdapter.
	 */
	ForumAdapter mForumAdapter;
    /**
     * Generated REST client through which every server call in this fragment goes.
     */
    @RestService
     RpcForumClient rpcForumClient;

     /**
      * Header views that processForumInfo fills with the forum's name, member count, post count
      * and icon.
      */
     TextView forum_name;
     ImageView forum_icon;
     TextView forum_users_tv;
     TextView forum_posts_tv;
    private RelativeLayout mg_forum_forum_best_post;

    /**
     * Flattened adapter rows derived from forumPosts; notifyDataSetChanged clears and rebuilds the
     * whole list rather than patching it.
     */
    List<ForumAdapter.ViewBean> listData;
    /**
     * Posts loaded so far, in server order; a page-1 result replaces the contents and later pages
     * are appended.
     */
    List<ForumBean.ForumPostsBean> forumPosts;
    /**
     * Intent extra key under which the host activity passes the forum as a JSON string.
     */
    public static final String KEY_FORUM_BEAN = "key_forum_bean";
     /**
      * Forum whose posts are listed; its fid goes into each request and is stamped onto each post,
      * and while it is null loadForumPostsData sends nothing.
      */
     ForumBean forumBean;
    private Context mContext;
    /**
     * Kept in a field so refreshCallback can run the same refresh logic as a pull-down.
     */
    IXListViewRefreshListener listViewRefreshListener;

    /**
     * Row callbacks from the adapter; each pid is looked up in forumPosts.
     */
    ForumAdapter.ForumPostsOnClickListener mForumPostsOnClickListener = new ForumAdapter.ForumPostsOnClickListener() {
        @Override
        public void onPraise(int pid) {
            // The local counter is toggled only for logged-in users; praisePosts still runs and
            // handles the logged-out case.
            if (ForumUtil.isLogined(mContext)) {
                refreshPraiseChanged(pid);
            }
            praisePosts(pid);
        }
        // Toggles the matching post before the server answers: praise 5 and not praised becomes 6
        // and praised, and praise 6 and praised becomes 5 and not praised.
        private void refreshPraiseChanged(int pid){
            if(forumPosts!=null&&forumPosts.size() != 0){
                for(ForumBean.ForumPostsBean postsBean:forumPosts){
                    if(postsBean.getPid() == pid){
                        postsBean.setPraise(postsBean.is_praise()?postsBean.getPraise()-1:postsBean.getPraise()+1);
                        postsBean.setIs_praise(!postsBean.is_praise());
                        notifyDataSetChanged();
                        break;
                    }
                }
            }

        }

        @Override
        public void onGoForumPost(int pid) {
            // Only the pid is set on the bean handed to the post screen.
            ForumBean.ForumPostsBean forumPostsBean = new ForumBean.ForumPostsBean();
            forumPostsBean.setPid(pid);
            ForumUtil.goForumPostActivity(mContext,forumPostsBean);
        }

        @Override
        public void onDelete(int pid) {
            // Opens the post's action popup through show rather than deleting; a pid not found in
            // forumPosts gives null, and nothing is shown.
            show(getForumPostsBeanByPid(pid));
        }

        @Override
        public void onGoForum(int fid) {
            // Only the fid is set on the bean handed to the forum screen.
            ForumBean forumBean = new ForumBean();
            forumBean.setFid(fid);
            ForumUtil.goForumActivity(mContext,forumBean);
        }
    };


    /**
     * Built on first use in showPromptDialog and reused afterwards.
     */
    private ForumDialog forumDialog ;

    /**
     * Highest page loaded with posts; load-more asks for pageCount + 1.
     */
    private int pageCount = 0;
    /**
     * 0 when idle, n while page n is being fetched, and -1 once the server has returned no more
     * posts.
     */
    private int loadingPage = 0;
    /**
     * The flags are bits: each failure code from 0x11 to 0x18 is the 0x10 bit of LOADING_FAILED
     * plus one low bit. changeLoadingState ORs them together so that masks can test combinations.
     */
    private final int LOADING = 0;
    private final int LOADING_FAILED = 0x10;
    private final int LOADING_SUCCESS = 0x20;
    private final int LOADING_NETWORK_FAILED = 0x11;
    private final int LOADING_DB_FAILED = 0x12;
    private final int LOADING_SRV_HEADER_FAILED = 0x14;
    private final int LOADING_SRV_POSTS_FAILED = 0x18;
    private final int LOADING_SRV_NO_REC_FAILED=0x21;

    /**
     * Collects the outcome flags. changeLoadingState(LOADING) resets it, each failure screen sets
     * it back to LOADING_FAILED, and it stays fixed once LOADING_SUCCESS is reached.
     */
    private int loadingState = LOADING;
    /**
     * Each message, whatever its what value, stops both list indicators and calls refreshCallback
     * on the parent's mScrollTabHolder; when loadingPage is -1 it also marks the list as having no
     * more items.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            forum_posts_list.stopRefresh();
            forum_posts_list.stopLoadMore();
            parentLoadingStop();
            if(loadingPage == -1){
                forum_posts_list.setNoMore();
            }
        }

        private void parentLoadingStop(){
            mScrollTabHolder.refreshCallback();
        }
    };

    /**
     * Builds the AndroidAnnotations-generated subclass, which does the view and resource
     * injection, and stores the tab position in the arguments.
     */
    public static Fragment newInstance(int position){
        ForumTStrategyPostsFragment_ f = new ForumTStrategyPostsFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Same as the other factory, with headerHeight added to the arguments.
     */
    public static Fragment newInstance(int position, int headerHeight) {
        ForumTStrategyPostsFragment_ f = new ForumTStrategyPostsFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("headerHeight", headerHeight);
        f.setArguments(b);
        return f;
    }


    @AfterViews
    void afterViews(){
        mContext = getActivity();
        // The extra must be a String or absent; any other serializable type throws
        // ClassCastException here.
        String forumBeanDataStr = (String) getActivity().getIntent().getSerializableExtra(KEY_FORUM_BEAN);
        if(StringUtils.isEmpty(forumBeanDataStr)){
            // LOADING_FAILED alone (0x10) matches none of the masks in changeLoadingState, so it
            // only records the bit.
            changeLoadingState(LOADING_FAILED);
        }else{
            forumBean  = JsonMapper.getInstance().fromJson(forumBeanDataStr,ForumBean.class);
            // Exceptions from view setup or from starting the first load are printed and then
            // swallowed.
            try {
                initViews();
                loading();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Creates forumPosts and listData and wires the list callbacks and the adapter, so it has to
     * run before loading.
     */
    private void initViews(){
        requestLayout.setFocusable(true);
        requestLayout.setFocusableInTouchMode(true);
        requestLayout.requestFocus();
        forumPosts = new ArrayList<>();
        forum_posts_list.disablePullRefreash();
        forum_posts_list.requestFocus();
        forum_posts_list.setPreLoadCount(ForumUtil.preloadCount);
        // With pageCount at 2 this requests page 3; after the end marker (-1) it only stops the
        // indicators.
        forum_posts_list.setPullLoadEnable(new IXListViewLoadMore() {
            @Override
            public void onLoadMore() {
                if(loadingPage == -1){
                    stopXlistRefreshAndLoadMore();
                }else{
                    loadForumPostsData(pageCount +1);
                }
            }
        });
        listViewRefreshListener = new IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                if(NetWorkUtils.isNetworkConnected(mContext)){
                    // Clearing loadingPage drops the -1 end marker, so page 1 can be requested
                    // again.
                    loadingPage = 0;
                    loadForumPostsData(1);
                }else{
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
    /**
     * Resets to LOADING and then flags the local cache as failed. With no network the two flags
     * combine to 0x12 | 0x11 = 0x13, which matches the network mask and shows the retry screen.
     */
    private void loading(){
        changeLoadingState(LOADING);
        loadDBData();
        if(NetWorkUtils.isNetworkConnected(mContext)){
            loadSrvData();
        }else{
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(LOADING_NETWORK_FAILED);
        }
    }

    private void loadSrvData(){
        loadForumPostsData(1);
    }


    /**
     * No local cache exists. The flag still matters because the failure screens test it together
     * with the server outcome.
     */
    @Background
     void loadDBData(){
        // 无本地缓存，直接标记为数据库加载失败
        changeLoadingState(LOADING_DB_FAILED);
    }

    /**
     * Runs on a background thread. It drops duplicate requests, fetches one page of strategy posts
     * and posts the results and state changes to the UI thread.
     */
    @Background
     void loadForumPostsData(int page) {
        if(NetWorkUtils.isNetworkConnected(mContext)){
            // Locks on the fragment, the same lock as notifyDataSetChanged. A second request for
            // the page already being fetched returns here, which is how the duplicate page-1 call
            // from refreshCallback is dropped.
            synchronized (this) {
            if(page == loadingPage){
                return;
            }
            if(loadingPage == -1){
                stopXlistRefreshAndLoadMore();
            }
            // Marks this page as being fetched until finally clears it.
            loadingPage = page;
            }
            if(forumBean == null){
                return;
            }
            try {
                if(page > 1){
                    showMoreLoading();
                }
                // Logged-in users send their uid and token, guests send uid 0 and an empty token,
                // and the device id is sent in both cases.
                AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
                String tabType = "strategy_posts";
                String deviceId = RequestBeanUtil.getInstance(mContext).getImei();
                int uid = 0;
                String token = "";
                if(ForumUtil.isLogined(mContext)){
                    uid = accountBean.getUid();
                    token = accountBean.getToken();
                }
                // Page size is ForumUtil.limit.
                ForumResponse<ForumData.ForumForumPlateData> response = rpcForumClient.getForumPlateData(forumBean.getFid(),page,ForumUtil.limit,tabType,uid,token,deviceId);
                if(response != null) {
                    ForumData.ForumForumPlateData data = response.getData();
                    if(data!=null){
                        List<ForumBean.ForumPostsBean> _PostsList = data.getStrategy_posts_list();
                        // A non-empty page records pageCount and is handed to processPostsInfo for
                        // merging.
                        if(_PostsList!=null&&_PostsList.size() != 0){
                            pageCount = page;
                            processPostsInfo(_PostsList,page);
                            if(_PostsList.size() < ForumUtil.limit&&page == 1){
                                changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                            }
                            changeLoadingState(LOADING_SUCCESS);
                        }else{
                            // An empty page sets the end marker. Only an empty page 1 also
                            // switches the loading view; for page 3, say, the handler just marks
                            // the list as having no more items.
                            loadingPage= -1;
                            if(page == 1){
                                changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                                stopXlistRefreshAndLoadMore();
                            }
                            return;
                        }
                    }else{
                        // With no data and a page above 1, nothing is set here, and finally resets
                        // loadingPage to 0 so the same page can be requested again.
                        if(page == 1){
                            loadingPage = -1;
                            changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                            stopXlistRefreshAndLoadMore();
                        }
                    }

                }else{
                    // A missing response clears the page marker so a later load-more can retry.
                    loadingPage =0;
                    changeLoadingState(LOADING_SRV_POSTS_FAILED);
                    stopXlistRefreshAndLoadMore();
                }
            }catch (Exception e){
                e.printStackTrace();
                // Any exception during the request is reported as a posts failure (0x18).
                changeLoadingState(LOADING_SRV_POSTS_FAILED);
            }finally {
                // Clears the page marker unless the end was reached, and stops the indicators on
                // every path through the try.
                if(loadingPage != -1){
                    loadingPage = 0;
                }
                stopXlistRefreshAndLoadMore();
            }
        }else{
            // Offline case: a toast, the network flag and stopped indicators, with no request
            // sent.
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(LOADING_NETWORK_FAILED);
            stopXlistRefreshAndLoadMore();
        }
    }

    /**
     * Fetches the forum header through the same endpoint with the normal_posts tab, page 1 and
     * limit 0, and uses only the forum object from the reply. An exception is flagged as a header
     * failure (0x14).
     */
    @Background
     void loadForumData(){
        if(forumBean == null){
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(mContext)){
            changeLoadingState(LOADING_NETWORK_FAILED);
            return;
        }
        try{
            AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
            String tabType = "normal_posts";
            String deviceId = RequestBeanUtil.getInstance(mContext).getImei();
            int uid = 0;
            String token = "";
            if(ForumUtil.isLogined(mContext)){
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }
            ForumResponse<ForumData.ForumForumPlateData> response = rpcForumClient.getForumPlateData(forumBean.getFid(),1,0,tabType,uid,token,deviceId);
            if(response != null) {
                ForumData.ForumForumPlateData forumForumData = response.getData();
                if(forumForumData != null){
                    ForumBean _forumBean = forumForumData.getForum();
                    forumForumData.getTop_list();
                    processForumInfo(_forumBean);
                }
            }
        }catch (Exception e){
           changeLoadingState(LOADING_SRV_HEADER_FAILED);
            e.printStackTrace();
        }
    }

    /**
     * On the UI thread, page 1 replaces forumPosts and resets pageCount to 1, and any other page
     * is appended. An empty list leaves the posts unchanged but still rebuilds the rows.
     */
    @UiThread
     void processPostsInfo(List<ForumBean.ForumPostsBean> postsList,int page){
        if(postsList!=null&&postsList.size() != 0){
            if(page == 1){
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
     void processForumInfo(ForumBean forumBean){
        if(forumBean!=null){
            // Replaces the forum with the server copy, so later calls to setPostViewsData stamp
            // the fresh fid and name.
            this.forumBean = forumBean;
            try {
                // Concatenating with "" turns numbers into text and a null name into "null".
                forum_name.setText(""+forumBean.getName());
                forum_users_tv.setText(""+forumBean.getUsers());
                forum_posts_tv.setText(""+forumBean.getPosts());
                ForumUtil.displayImage(forum_icon,forumBean.getIcon_src());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * A guest is sent to the account center with a toast and no request. Otherwise the praise
     * request goes out with the device id, and the reply is saved through ForumUtil.
     */
    @Background
     void praisePosts(int curPid){
        try {

            if (!ForumUtil.isLogined(mContext)) {
                ForumUtil.goMyAccountCenterActivity(mContext);
                ToastUtils.getInstance(mContext).showToastSystem("尚未登录，请先登录！");
                return;
            }
            ForumRequestBean.ForumPostsPraiseRequestBean request = ForumUtil.getForumPostsPraiseRequestParam(mContext, curPid);
            String deviceId = RequestBeanUtil.getInstance(mContext).getImei();
            request.setDevice_id(deviceId);
            ForumResponse<ForumData.ForumPostsPraiseData> response = rpcForumClient.praiseForumPosts(request.getParams());
            if (response != null) {
                ForumData.ForumPostsPraiseData data = response.getData();
                if (data.isResult()) {
                }
                ForumUtil.saveForumPostsPraiseRequestResult(request, data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The dialog is built once, but the positive listener is replaced on each call so that it
     * deletes the pid from the latest call.
     */
    private void showPromptDialog(final int pid){
        if(forumDialog == null){
            forumDialog= new ForumDialog(mContext);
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
                deletePosts(v.getContext(),pid);
                forumDialog.dismiss();
            }
        });

        // Shows the dialog only if it is not already on screen.
        if(!forumDialog.isShowing()){
            forumDialog.show();
        }
    }

    /**
     * The delete parameters are built twice, and a null result stops the call. Only a reply whose
     * result is true reaches notifyDeletePost; other replies and exceptions end here without a
     * toast.
     */
    @Background
     void deletePosts(Context context,int pid){
        try {
            if (ForumUtil.getForumPostsDeleteParam(context, pid) == null) return;
            ForumResponse<ForumData.ForumPostsDeleteData> response = rpcForumClient.deletePosts(ForumUtil.getForumPostsDeleteParam(context, pid).getParams());
            ForumData.ForumPostsDeleteData data = null;
            if (response != null) {
                data = response.getData();
                if(data != null&&data.isResult()){
                    notifyDeletePost(pid,true);
                }
            }
        }catch (Exception e){

        }
    }

    @UiThread
     void notifyDeletePost(int pid,boolean success){
        if(success){
            // On a match the post is removed, then the success toast "删除成功" is shown.
            if(forumPosts!=null&&forumPosts.size() != 0){
                for(int i= 0;i<forumPosts.size();i++){
                    ForumBean.ForumPostsBean postsBean = forumPosts.get(i);
                    if(postsBean.getPid() == pid){
                        forumPosts.remove(postsBean);
                        stopXlistRefreshAndLoadMore();
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
            ToastUtils.getInstance(mContext).showToastSystem("删除成功");
        }else{
            ToastUtils.getInstance(mContext).showToastSystem("删除失败");
        }

    }
    @UiThread
     void stopXlistRefreshAndLoadMore(){
        if(forum_posts_list.isRefreshing()){
            mHandler.sendEmptyMessageDelayed(0,3000);
        }else{
            mHandler.sendEmptyMessage(0);
        }
    }


    @UiThread
     void changeLoadingState(int state){
        // 已经加载完成，无需切换状态
        if(loadingState == LOADING_SUCCESS){
            Logger.log(TAG+" LOADING_SUCCESS already");
            return;
        }

        if(state == LOADING_SUCCESS){
            Logger.log(TAG+" LOADING_SUCCESS");
            loadingState = LOADING_SUCCESS;
            strategyLoadingView.reset();
            strategyLoadingView.change(2);
            return;
        }

        if(state == LOADING){
            Logger.log(TAG+" LOADING");
            loadingState = LOADING;
            strategyLoadingView.reset();
            strategyLoadingView.change(1);
            return;
        }

        // Flags accumulate: the cache failure 0x12 followed by a posts failure 0x18 gives 0x1A.
        loadingState |= state;
        int fail = LOADING_SRV_NO_REC_FAILED|LOADING_DB_FAILED|LOADING_SRV_POSTS_FAILED;
        int loadFailed = LOADING_DB_FAILED|LOADING_SRV_POSTS_FAILED;
        int noRecFailed = LOADING_SRV_NO_REC_FAILED|LOADING_DB_FAILED;
        // 网络故障标识
        if(checkFailed(-11)){
            Logger.log(TAG+" LOADING_NETWORK_FAILED");
            loadingState = LOADING_FAILED;
            strategyLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener(){
                @Override
                public void onReloading() {
                    loading();
                }
            });
            strategyLoadingView.change(9);
        }else if(checkFailed(noRecFailed)){
            Logger.log(TAG+" LOADING_SRV_NO_REC_FAILED");
            loadingState = LOADING_FAILED;
            strategyLoadingView.setFailedMsg("没有更多攻略哦~");

            strategyLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    super.onReloading();
                    loading();
                }

                @Override
                public void onEvent(View v) {

                }
            });
            strategyLoadingView.setReloadingVisibility(View.VISIBLE);
            strategyLoadingView.change(10);
        }else if(checkFailed(fail)||checkFailed(loadFailed)){
            Logger.log(TAG+" LOADING_FAILED");
            loadingState = LOADING_FAILED;
            strategyLoadingView.setFailedMsg("加载失败，再试试吧~");
            strategyLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener(){
                @Override
                public void onReloading() {
                    loading();
                }
            });
            strategyLoadingView.change(16);
        }else if(checkFailed(LOADING_NETWORK_FAILED)){
            Logger.log(TAG+" LOADING_NETWORK_FAILED");
            loadingState = LOADING_FAILED;
            strategyLoadingView.setListener(new ForumLoadingView.ForumLoadingStateListener(){
                @Override
                public void onReloading() {
                    loading();
                }
            });
            strategyLoadingView.change(9);
        }
    }
    /**
     * True only when every bit of val is set in loadingState; for example 0x1A & 0x12 gives 0x12.
     */
    boolean checkFailed(int val){
        return (loadingState&val) == val;
    }

    /**
     * Stamps each post with the current forum's fid and name before building its rows, so
     * forumBean must be non-null whenever posts is non-empty.
     */
    private void setPostViewsData(List<ForumBean.ForumPostsBean> posts){
        if (posts!=null&&posts.size() != 0){
            for (int i = 0; i <posts.size() ; i++) {
                ForumBean.ForumPostsBean bean = posts.get(i);
                bean.setFid(forumBean.getFid());
                bean.setFname(forumBean.getName());
                setPostViewData(bean);
            }
        }
    }

    /**
     * Turns one post into consecutive rows: a header, an optional subject, an optional message,
     * optional thumbnails and a footer. The owner flag is set when the post's uid equals the
     * signed-in account's uid.
     */
    private void setPostViewData(ForumBean.ForumPostsBean posts){
        AccountBean accountBean = AccountUtil_.getInstance_(mContext).getAccountData();
        ForumAdapter.ViewBean headerBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_HEADER,
                new ForumAdapter.ViewBean.PostHeader(false,
                        posts.getAvatar_src(),
                        posts.getNickname(),
                        posts.getAdd_time(),
                        posts.getFirst()>0,
                        posts.getPid(), posts.getFid(),
                        accountBean!=null&&posts.getUid()==accountBean.getUid(),
                        posts.getForum_auth()==1
                        ));
        listData.add(headerBean);
        // A subject that is null or blank after trimming gets no row.
        if(posts.getSubject()!=null&&!StringUtils.isEmpty(posts.getSubject().trim())){
            ForumAdapter.ViewBean subjectBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_SUBJECT,
                    new ForumAdapter.ViewBean.PostSubject(posts.getBest()>0, posts.getSubject(), posts.getPid(), posts.getFid(),posts.getHelp()>0,""+posts.getHelp_money()));
            listData.add(subjectBean);
        }
        // The best and help flags are set on the message row only when there is no subject row, so
        // each badge appears once. For example, a blank subject with best 1 puts the best flag
        // here.
        if(!StringUtils.isEmpty(posts.getMessage())&&!StringUtils.isEmpty(posts.getMessage().trim())){
            ForumAdapter.ViewBean messageBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_MESSAGE,
                    new ForumAdapter.ViewBean.PostMessage((posts.getSubject()==null||StringUtils.isEmpty(posts.getSubject().trim()))&&posts.getBest()>0, posts.getMessage(), posts.getPid(), posts.getFid(),(posts.getSubject()==null||StringUtils.isEmpty(posts.getSubject().trim()))&&posts.getHelp()>0,""+posts.getHelp_money()));
            listData.add(messageBean);
        }

        List<ForumBean.ForumPostsBean.ResBean> resBeans = posts.getRs_list();
        List<String> picRawList = new ArrayList<>();
        // A thumbnail row is added whenever rs_list is non-empty; picRawList holds only the raw
        // values of entries whose type is "pic".
        if(resBeans!=null&&resBeans.size() != 0){
            for(int i =0 ;i<resBeans.size();i++){
                ForumBean.ForumPostsBean.ResBean resBean = resBeans.get(i);
                if(resBean.getType().equals("pic")){
                    picRawList.add(resBean.getRaw());
                }
            }
            ForumAdapter.ViewBean thumbnailBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_IMAGE_THUMBNAIL, new ForumAdapter.ViewBean.PostImageThumbnail(resBeans, picRawList, posts.getPid()));
            listData.add(thumbnailBean);
        }

        // Every post ends with a footer row carrying its views, comments, praise count and praise
        // state.
        ForumAdapter.ViewBean footerBean = new ForumAdapter.ViewBean(ForumAdapter.ViewType.POST_FOOTER,
                new ForumAdapter.ViewBean.PostFooter(
                        posts.getPid(), posts.getFid(),posts.getFname(),posts.getView(),posts.getCommit(), posts.getPraise(),posts.is_praise(), false));
        listData.add(footerBean);

    }


    /**
     * Synchronized on the fragment, the same lock as the page guard in loadForumPostsData. It
     * rebuilds every row from forumPosts and then hands the list to the adapter on the UI thread.
     */
    synchronized void notifyDataSetChanged(){
            if(listData == null){
                listData = new ArrayList<ForumAdapter.ViewBean>();
            }
            listData.clear();
            setPostViewsData(forumPosts);
            notifyAdapter();
    }
    @UiThread
     void notifyAdapter(){
        mForumAdapter.setItems(listData);
        mForumAdapter.notifyDataSetChanged();
    }

    @UiThread
     void showToast(String msg){
        ToastUtils.getInstance(mContext).showToastSystem(msg);
    }



    @UiThread
    void showMoreLoading(){

    }
    /**
     * Popup callbacks. Favorite and best change the matching post in forumPosts without rebuilding
     * rows; delete goes through notifyDeletePost.
     */
    ForumExtFuncPopWindow.IForumExtFuncListener iForumExtFuncListener = new ForumExtFuncPopWindow.IForumExtFuncListener() {
        @Override
        public void onReply(int pid) {
        }

        @Override
        public void onFavorite(ForumBean.ForumPostsBean postsBean) {
            ForumBean.ForumPostsBean _postsBean = getForumPostsBeanByPid(postsBean.getPid());
            if(_postsBean != null){
                _postsBean.setIs_favorite(postsBean.is_favorite());
            }
        }

        @Override
        public void onReport(ForumBean.ForumPostsBean postsBean) {}

        @Override
        public void onDelete(int pid, boolean success) {
            notifyDeletePost(pid,success);
        }

        @Override
        public void onBest(ForumBean.ForumPostsBean postsBean) {
            ForumBean.ForumPostsBean _postsBean = getForumPostsBeanByPid(postsBean.getPid());
            if(_postsBean != null){
                _postsBean.setBest(postsBean.getBest());
            }

        }

        @Override
        public void onCancel() {

        }
    };
     /**
      * Linear search that returns the first post with the given pid, or null.
      */
     ForumBean.ForumPostsBean getForumPostsBeanByPid(int pid){
        if(forumPosts!=null){
            for(ForumBean.ForumPostsBean _postsBean:forumPosts){
                if(pid == _postsBean.getPid() ){
                   return _postsBean;
                }
            }
        }
        return null;
    }

     /**
      * Anchors the popup to the activity's bottom view; mContext must be an Activity for the cast
      * to work.
      */
     void show(ForumBean.ForumPostsBean data){
        if(data != null){
            View view = ((Activity)mContext).findViewById(R.id.bottom);
            ForumExtFuncPopWindow forumExtFuncPopWindow = ForumExtFuncPopWindow_.getInstance_(mContext);
            forumExtFuncPopWindow.setForumExtFuncListener(iForumExtFuncListener);
            forumExtFuncPopWindow.show(view,data);
        }
    }

    @Override
    public void disallowScrollIntercept(boolean disallowIntercept) {

    }

    @Override
    public void adjustScroll(boolean tileTop, int scrollHeight) {

        int top =forum_posts_list.getFirstVisiblePosition();

        if(!tileTop||top<2){
            final int thresPosition = 2;
            if(top == 1){
                forum_posts_list.smoothScrollToPositionFromTop(thresPosition, scrollHeight);
            }else{
                forum_posts_list.setSelectionFromTop(thresPosition, scrollHeight);
            }
        }
    }

    @Override
    public void refreshCallback(){
        forum_posts_list.showHeaderLoading();
        forum_posts_list.smoothScrollToPosition(0);
        listViewRefreshListener.onRefresh();
        loading();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
    }

}
