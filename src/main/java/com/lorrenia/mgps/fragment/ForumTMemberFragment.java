/*
 * Shows one forum's people as a list: a "me" block when the user is logged in, then a block of
 * moderators, then members loaded page by page, with a button to follow or unfollow the forum.
 * afterViews reads the forum as JSON from the activity intent, sets up the list and asks for page
 * 1. loadForumMembersData fetches a page in the background, stores the forum, moderators and
 * members, and notifyDataSetChanged rebuilds listData on the UI thread. loadingPage is shared by
 * every load path as both an in-flight guard and a no-more marker. Follow taps change forumBean at
 * once, then keep or undo that change depending on the server reply.
 */
package com.lorrenia.mgps.fragment;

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

@EFragment(R.layout.mg_forum_forum_t_member_fragment)
public class ForumTMemberFragment extends ForumTabHolderFragment {

    private String TAG = getClass().getSimpleName();
    /**
     * Set to the host activity in afterViews; network checks, string lookups, the adapter and the
     * dialog all use it.
     */
    private Context mContext;

    @RestService
    RpcForumClient rpcForumClient;

    ForumBean forumBean;
    /**
     * Replaced whole by each response and rebuilt into one grouped row; members instead grows page
     * by page.
     */
    List<ForumBean.ForumMemberBean> moderators;
    List<ForumBean.ForumMemberBean> members;
    ForumTMemberAdapter adapter;
    IXListViewRefreshListener listViewRefreshListener;

    /**
     * 游标
     **/
    private int pageCount = 0;
    /**
     * Page being fetched, 0 when idle, -1 once paging has ended; -1 stays until a refresh sets it
     * back to 0. pageCount beside it holds the last page that returned members.
     */
    private int loadingPage = 0;

    @ViewById
    XListView listView;

    @ViewById
    ForumLoadingView loadingView;

    /**
     * Every stop request ends here: it closes the refresh and load-more states, tells the tab
     * holder, and shows "no more" while loadingPage is -1.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.stopRefresh();
            listView.stopLoadMore();
            parentLoadingStop();
            if (loadingPage == -1) {
                listView.setNoMore();
            }
        }

        /**
         * parent activity loading stop
         */
        private void parentLoadingStop() {
            // An exception from the host's callback is caught, so the list still finishes
            // stopping.
            try {
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.refreshCallback();
                }
            } catch (Exception e) {
            }
        }

    };
    /**
     * Set before a follow request goes out and cleared in its finally block; a tap while it is set
     * does nothing.
     */
    boolean doingForumFollow = false;

    /**
     * Creates ForumTMemberFragment_ with only the tab position in its arguments.
     */
    public static Fragment newInstance(int position) {
        ForumTMemberFragment_ f = new ForumTMemberFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Same as above, but also stores the header height in the arguments.
     */
    public static Fragment newInstance(int position, int headerHeight) {
        ForumTMemberFragment_ f = new ForumTMemberFragment_();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("headerHeight", headerHeight);
        f.setArguments(b);
        return f;
    }

    @AfterViews
    void afterViews() {
        mContext = getActivity();
        // The forum arrives as a JSON string extra; when it is empty or absent, the view goes to
        // state 4 and nothing loads.
        String forumBeanJson = (String) getActivity().getIntent().getSerializableExtra("key_forum_bean");
        if (StringUtils.isEmpty(forumBeanJson)) {
            loadingView.change(4);
        } else {
            // json转ForumBean
            forumBean = (ForumBean) JsonMapper.getInstance().fromJson(forumBeanJson, new TypeToken<ForumBean>() {
            }.getType());
            // Any exception from setup or the first load is printed, and the screen stays as it
            // was.
            try {
                initViews();
                loading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ViewById
    View requestLayout;

    private void initViews() {
        requestLayout.setFocusable(true);
        requestLayout.setFocusableInTouchMode(true);
        requestLayout.requestFocus();
        this.moderators = new ArrayList<ForumBean.ForumMemberBean>();
        this.members = new ArrayList<ForumBean.ForumMemberBean>();

        /*** XList 基础配置 */
        listView.disablePullRefreash();
        // Pull-to-refresh is turned off on the list; refresh instead comes from the host through
        // refreshCallback.
        listView.setPreLoadCount(ForumUtil.preloadCount);
        listView.setPullLoadEnable(new IXListViewLoadMore() {
            @Override
            public void onLoadMore() {
                // Once paging has ended, load-more only closes the spinner. Otherwise it asks for
                // the page after the last one loaded: with pages 1 and 2 shown, pageCount is 2 and
                // page 3 is requested.
                if (loadingPage == -1) {
                    stopXlistRefreshAndLoadMore();
                    return;
                }
                loadForumMembersData(pageCount + 1);
            }
        });

        listViewRefreshListener = new IXListViewRefreshListener() {

            @Override
            public void onRefresh() {
                // Setting loadingPage to 0 clears both the -1 marker and any in-flight page, so
                // page 1 is fetched again.
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    loadingPage = 0;
                    loadForumMembersData(1);
                } else {
                    showToast(getString(R.string.net_connect_failed));
                    loadingView.change(9);
                    stopXlistRefreshAndLoadMore();
                }
            }

        };

        // The adapter's follow button runs the same handler as a click on forumFollowBtn.
        mListener = new ForumTMemberAdapter.ForumListner() {

            @Override
            public void onFollow(int fid) {
                forumFollowBtn();
            }
        };

        listView.setPullRefreshEnable(listViewRefreshListener);
        listData = new ArrayList<>();
        adapter = new ForumTMemberAdapter(mContext);
        adapter.setForumPostsOnClickListener(mListener);
        listView.setAdapter(adapter);
        // The fragment is the scroll listener; its onScroll passes the event to the superclass.
        listView.setOnScrollListener(this);
    }

    private void loading() {
        // State 1 is set first, then page 1 is requested; when offline, state 9 is shown instead.
        loadingView.change(1);
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            // 获取数据
            loadSrvData();
        } else {
            showToast(getString(R.string.net_connect_failed));
            loadingView.change(9);
        }
    }

    /**
     * load main view data
     */
    private void loadSrvData() {
        loadForumMembersData(1);// 加载首页数据
    }

    /**
     * Runs off the UI thread. A request for the page already in flight is dropped: while page 2
     * loads, a second load-more for page 2 returns here.
     */
    @Background
    void loadForumMembersData(int pageNum) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            showToast(getString(R.string.net_connect_failed));
            loadingView.change(9);
            stopXlistRefreshAndLoadMore();
            return;
        }
        if (pageNum == loadingPage) {
            return;
        } else {
            if (loadingPage == -1) {
                stopXlistRefreshAndLoadMore();
            }
        }
        // The page is marked as in flight before the forumBean check, so the finally below is what
        // puts it back to idle.
        loadingPage = pageNum;
        if (forumBean == null) {
            return;
        }

        try {
            // loading
            if (pageNum > 1) {
                showMoreLoading();
            }
            int pageNo = pageNum;
            int perPage = ForumUtil.limit;
            String tabType = "forum_members";
            // A logged-out request sends uid 0 and an empty token; the imei is sent in both cases.
            AccountBean accountBean = ForumUtil.getAccountBeann(mContext);
            int uid = 0;
            String token = "";
            String imei = RequestBeanUtil.getInstance(mContext).getImei();
            if (ForumUtil.isLogined(mContext)) {
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }
            // Blocking call for the "forum_members" tab, with ForumUtil.limit rows per page.
            ForumResponse<ForumData.ForumForumPlateData> forumResponse = rpcForumClient.getForumPlateData(forumBean.getFid(), pageNo, perPage, tabType, uid, token, imei);
            if (forumResponse == null) {
                loadingView.change(4);
            } else {
                // Only error 0 counts as success; any other code, a null response or an exception
                // sets state 4.
                switch (forumResponse.getError()) {
                    // 请求成功
                    case 0:
                        ForumData.ForumForumPlateData data = forumResponse.getData();
                        // Null data on page 1 ends paging. On later pages, loadingPage goes back
                        // to 0 in finally.
                        if (data == null) {
                            if (pageNo == 1) {
                                loadingPage = -1;
                            }
                        } else {
                            ForumBean _forumBean = data.getForum();
                            List<ForumBean.ForumMemberBean> _members = data.getMembers_list();
                            List<ForumBean.ForumMemberBean> _moderators = data.getModeratorList();

                            // The server's copy replaces the local forum, so follow state, counts
                            // and times come from the latest response.
                            processForumBean(_forumBean);// 本地化
                            processModerators(_moderators);// 本地化
                            // An empty member page ends paging. Otherwise pageCount moves to this
                            // page before the rows are added on the UI thread.
                            if (_members == null || _members.size() == 0) {
                                loadingPage = -1;
                            } else {
                                this.pageCount = pageNo;
                                processMembers(_members, pageNo);// 本地化
                            }
                        }

                        loadingView.change(2);
                        break;
                        /*处理请求失败 */
                    default:
                        loadingView.change(4);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingView.change(4);
        } finally {
            // Puts loadingPage back to idle so the next page can be asked for; only the -1 marker
            // is kept.
            if (loadingPage != -1) {
                loadingPage = 0;
            }
            stopXlistRefreshAndLoadMore();
        }
    }

    /**
     * The assignment runs on the calling thread; only the rebuild is moved to the UI thread.
     */
    private void processModerators(List<ForumBean.ForumMemberBean> moderators) {
        this.moderators = moderators;
        notifyDataSetChanged();
    }

    private void processForumBean(ForumBean forumBean) {
        this.forumBean = forumBean;
    }

    @UiThread
    void processMembers(List<ForumBean.ForumMemberBean> members, int pageNo) {
        if (members != null && members.size() != 0) {
            if (pageNo == 1) {
                this.members.clear();
                this.pageCount = 1;
                stopXlistRefreshAndLoadMore();
            }
            this.members.addAll(members);
        }
        stopXlistRefreshAndLoadMore();
        notifyDataSetChanged();
    }


    /**
     * Rows handed to the adapter, cleared and refilled on each rebuild, so order depends only on
     * the three set methods.
     */
    private List<ForumTMemberAdapter.ViewBean> listData;

    /**
     * Rebuilds the whole row list in a fixed order: "me", moderators, members. Background paths
     * call it too, so it runs on the UI thread, where the adapter reads listData.
     */
    @UiThread
    synchronized void notifyDataSetChanged() {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        listData.clear();
        setMemberMy();
        setMemberModerators();
        setMemberMembers();
        notifyAdapter();
    }

    @UiThread
    void notifyAdapter() {
        // The adapter is given the same list instance on every rebuild.
        adapter.setItems(listData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a header that shows follow_count, then one row per member. add_time is in seconds and
     * is multiplied by 1000 for DateUtils: 60 becomes 60000 ms.
     */
    private void setMemberMembers() {
        if (members == null || members.size() == 0) {
            // do nothing
        } else {
            AccountUtil_ accountUtil_ = AccountUtil_.getInstance_(mContext);
            accountUtil_.getAccountData();
            // members header item
            String memberTitle = mContext.getString(R.string.forum_t_member_fragment_members_title, "" + forumBean.getFollow_count());
            ForumTMemberAdapter.ViewBean headerBean = new ForumTMemberAdapter.ViewBean(ForumTMemberAdapter.ViewType.MEMBER_HEADER, new ForumTMemberAdapter.ViewBean.MemberHeader(memberTitle));
            listData.add(headerBean);
            // members item
            for (ForumBean.ForumMemberBean bean : members) {
                // Each member's description combines that member's join time with the forum name.
                String memberDesc = mContext.getString(R.string.forum_t_member_fragment_member_desc, "" + DateUtils.FormatForDownloadTime(bean.getAdd_time() * 1000L), forumBean.getName());
                ForumTMemberAdapter.ViewBean subjectBean = new ForumTMemberAdapter.ViewBean(ForumTMemberAdapter.ViewType.MEMBER_ITEM, new ForumTMemberAdapter.ViewBean.MemberItem(bean.getAvatar_src(), bean.getNickname(), memberDesc));
                listData.add(subjectBean);
            }
        }
    }

    /**
     * Adds a header, then all moderators in one row built from maps keyed "itemImg" and
     * "itemName".
     */
    private void setMemberModerators() {
        if (moderators == null || moderators.size() == 0) {
            // do nothing
        } else {
            AccountUtil_ accountUtil_ = AccountUtil_.getInstance_(mContext);
            accountUtil_.getAccountData();
            // header item
            ForumTMemberAdapter.ViewBean headerBean = new ForumTMemberAdapter.ViewBean(ForumTMemberAdapter.ViewType.MEMBER_HEADER, new ForumTMemberAdapter.ViewBean.MemberHeader("吧务管理人员"));
            listData.add(headerBean);
            // moderators item
            ArrayList<HashMap<String, Object>> moderatorsList = new ArrayList<HashMap<String, Object>>();
            for (ForumBean.ForumMemberBean bean : moderators) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("itemImg", bean.getAvatar_src());
                map.put("itemName", bean.getNickname());
                moderatorsList.add(map);
            }
            mContext.getString(R.string.forum_t_member_fragment_member_desc, DateUtils.FormatForDownloadTime(forumBean.getFollow_time() * 1000L), forumBean.getName());
            ForumTMemberAdapter.ViewBean subjectBean = new ForumTMemberAdapter.ViewBean(ForumTMemberAdapter.ViewType.MEMBER_MODERATORS, new ForumTMemberAdapter.ViewBean.MemberModerators(moderatorsList));
            listData.add(subjectBean);
        }
    }

    /**
     * Adds rows only for a logged-in user. The description uses the forum's follow time, or fixed
     * text when not following, and the row carries the follow flag and fid for the adapter's
     * button.
     */
    private void setMemberMy() {
        if (!ForumUtil.isLogined(mContext)) {
        } else {
            AccountUtil_ accountUtil_ = AccountUtil_.getInstance_(mContext);
            AccountBean accountBean = accountUtil_.getAccountData();
            // 我的item
            ForumTMemberAdapter.ViewBean headerBean = new ForumTMemberAdapter.ViewBean(ForumTMemberAdapter.ViewType.MEMBER_HEADER, new ForumTMemberAdapter.ViewBean.MemberHeader("我在本专区"));
            listData.add(headerBean);

            String memberDesc = mContext.getString(R.string.forum_t_member_fragment_member_desc, DateUtils.FormatForDownloadTime(forumBean.getFollow_time() * 1000L), forumBean.getName());
            if (!forumBean.is_follow()) {
                memberDesc = "还未加入本专区";
            }
            ForumTMemberAdapter.ViewBean subjectBean = new ForumTMemberAdapter.ViewBean(ForumTMemberAdapter.ViewType.MEMBER_MY, new ForumTMemberAdapter.ViewBean.MemberMy(accountBean.getAvatarSrc(), accountBean.getAccount(), memberDesc, forumBean.is_follow(), forumBean.getFid()));
            listData.add(subjectBean);
        }
    }

    @UiThread
    void showToast(String msg) {
        ToastUtils.getInstance(mContext).showToastSystem(msg);
    }

    @UiThread
    void showMoreLoading() {
    }

    /**
     * stop pull to refresh or loading more
     */
    @UiThread
    void stopXlistRefreshAndLoadMore() {
        // While the header refresh is showing, the stop waits 3000 ms; otherwise it is queued at
        // once.
        if (listView.isRefreshing()) {
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 关注
     */
    private ForumDialog forumDialog;
    private ForumTMemberAdapter.ForumListner mListener;

    /**
     * When already following, a confirmation dialog opens first; when not following, the follow
     * request starts directly.
     */
    @Click
    void forumFollowBtn() {

        if (forumBean.is_follow()) {
            showUnFollowPrompt();
        } else {
            doForumFollow();
        }
    }

    private void showUnFollowPrompt() {
        // One dialog is created lazily and reused; its texts and listeners are set again each
        // time, and isShowing stops it being shown twice.
        if (forumDialog == null) {
            forumDialog = new ForumDialog(mContext);
        }
        forumDialog.setPositiveText("确定");
        forumDialog.setNegativeText("取消");
        forumDialog.setContentVisibility(View.GONE);
        forumDialog.setTitle("取消关注\"" + forumBean.getName() + "\"吗？").setNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forumDialog.dismiss();
            }
        });
        forumDialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // doForumFollow toggles the state, so confirming here unfollows.
                doForumFollow();
                forumDialog.dismiss();
            }
        });

        if (!forumDialog.isShowing())
            forumDialog.show();
    }

    @UiThread
    void refreshFollowState(boolean isFollow) {
        notifyDataSetChanged();
    }

    @Background
    void doForumFollow() {
        if (forumBean == null) {
            return;
        }
        // A logged-out tap goes to sign-in before anything on screen changes.
        if (!ForumUtil.isLogined(mContext)) {// 没有登录
            ForumUtil.goMyAccountCenterActivity(mContext);
            showToast(getResources().getString(R.string.forum_user_not_login));
            return;
        }
        if (doingForumFollow) {
            return;
        } else {
            if (NetWorkUtils.isNetworkConnected(mContext)) {
                doingForumFollow = true;
            } else {
                showToast(getString(R.string.net_connect_failed));
                return;
            }
        }
        // 修改仿版显示
        if (forumBean.is_follow()) {
            // The change is shown before the server answers: count 10 and not following becomes
            // count 11 and following.
            forumBean.setFollow_count(forumBean.getFollow_count() - 1);
        } else {
            forumBean.setFollow_count(forumBean.getFollow_count() + 1);
        }
        forumBean.setIs_follow(!forumBean.is_follow());
        refreshFollowState(forumBean.is_follow());
        // 服务器请求
        try {
            int uid = 0;
            String token = "";
            AccountUtil_ accountUtil_ = AccountUtil_.getInstance_(mContext);
            AccountBean accountBean = accountUtil_.getAccountData();
            // With no account data, uid 0 and an empty token are sent.
            if (accountBean != null) {
                uid = accountBean.getUid();
                token = accountBean.getToken();
            }
            int fid = forumBean.getFid();
            String imei = RequestBeanUtil.getInstance(mContext).getImei();
            ForumRequestBean.ForumFollowRequestBean forumFollowRequestBean = new ForumRequestBean.ForumFollowRequestBean(fid, uid, token, imei);
            ForumResponse<ForumData.ForumForumFollowData> forumResponse = rpcForumClient.followForum(forumFollowRequestBean.getParams());
            if (forumResponse != null) {
                switch (forumResponse.getError()) {
                    // 请求成功
                    case 0:
                        ForumData.ForumForumFollowData data = forumResponse.getData();

                        // The server's flag overwrites the local one; the count keeps its local
                        // change.
                        forumBean.setIs_follow(data.isFollow());
                        refreshFollowState(forumBean.is_follow());
                        doForumFollowSuccessTip(forumBean);

                        break;
                    // 会话过期
                    case 701:
                        // 服务器处理失败后 恢复显示修改
                        if (forumBean == null) {
                        } else {
                            // Undoes the local change: count 11 and following goes back to count
                            // 10 and not following.
                            if (forumBean.is_follow()) {
                                forumBean.setFollow_count(forumBean.getFollow_count() - 1);
                            } else {
                                forumBean.setFollow_count(forumBean.getFollow_count() + 1);
                            }
                            forumBean.setIs_follow(forumBean.is_follow() ? false : true);
                            refreshFollowState(forumBean.is_follow());
                        }

                        showToast(getResources().getString(R.string.forum_user_login_invalid));
                        break;

                    default:
                        doForumFollowErrorTip();
                        break;
                }
            } else {
                doForumFollowErrorTip();
            }
        } catch (Exception e) {
            doForumFollowErrorTip();
            e.printStackTrace();
        } finally {
            // Clears the busy flag on every path, including exceptions.
            doingForumFollow = false;
        }

    }

    /**
     * The toast follows the flag as it now stands, then the rows are rebuilt.
     */
    void doForumFollowSuccessTip(ForumBean forumBean) {
        if (forumBean == null) {
            return;
        }
        if (forumBean.is_follow()) {
            showToast("关注成功");
        } else {
            showToast("取消关注成功");
        }
        notifyDataSetChanged();
    }

    /**
     * Undoes the local change. A flag that is true here means a follow failed, so the count drops
     * by one and the flag goes back to false; the reverse applies for a failed unfollow.
     */
    void doForumFollowErrorTip() {
        if (forumBean == null) {
            return;
        }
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

    @Override
    public void disallowScrollIntercept(boolean disallowIntercept) {
    }

    /**
     * Keeps row 2 lined up under the host header. With the header open and row 2 or later at the
     * top, nothing moves. With row 1 at the top, the list scrolls smoothly. Otherwise it jumps:
     * first visible row 5 with the header closed calls setSelectionFromTop(2, headerHeight).
     */
    @Override
    public void adjustScroll(boolean isOpenTop, int headerHeight) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int threshPosition = 2;
        if (isOpenTop && firstVisiblePosition >= threshPosition) {
            return;
        }
        if (firstVisiblePosition == threshPosition - 1) {
            listView.smoothScrollToPositionFromTop(threshPosition, headerHeight);
        } else {
            listView.setSelectionFromTop(threshPosition, headerHeight);
        }
    }


    /**
     * Both the refresh listener and loading() ask for page 1; the loadingPage check can drop the
     * second request while the first is still in flight.
     */
    @Override
    public void refreshCallback() {
        listView.showHeaderLoading();
        listView.smoothScrollToPosition(0);
        listViewRefreshListener.onRefresh();
        loading();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Only passes the event to the superclass.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

}
