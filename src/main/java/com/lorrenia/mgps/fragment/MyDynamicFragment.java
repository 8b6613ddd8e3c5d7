/*
 * Shows a login panel or, once an account with a token is stored, a profile header above a
 * pull-to-refresh list of the user's own forum posts. Social login runs through ShareSDK:
 * authorize starts the platform's user request, onComplete posts MSG_AUTH_COMPLETE to handler,
 * handleMessage extracts name and gender, and the background login call registers with the account
 * service before loginSuccess saves the account and updateUi switches layouts. Post pages are
 * fetched in loadForumPostsData on a background thread, merged into forumPosts by processPostsInfo
 * on the UI thread, and flattened into adapter rows by notifyAdapterDataChanged. Bit flags in
 * loadingState, combined by changeLoadingState, pick the loading or failure view, while
 * loadingPage and pageCount coordinate refresh and load-more. Video playback is handed to the host
 * activity through DynamicFragmentCallBack bundles, and scroll callbacks report where the playing
 * row sits.
 */
package com.lorrenia.mgps.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.MApplication;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.common.utils.SystemInfoUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.DialogUtil_;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.ForumUtil_;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.SignUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.HandShankNoActivity_;
import com.lorrenia.mgps.activity.HandShankOverActivity_;
import com.lorrenia.mgps.activity.HandShankYesActivity_;
import com.lorrenia.mgps.activity.MGMainActivity;
import com.lorrenia.mgps.activity.MYAccountReginActivity_;
import com.lorrenia.mgps.activity.MyAccountLoginActivity_;
import com.lorrenia.mgps.adapter.ForumProfileAdapter;
import com.lorrenia.mgps.customview.ForumExtFuncPopWindow;
import com.lorrenia.mgps.customview.ForumExtFuncPopWindow_;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.IXListViewLoadMore;
import com.lorrenia.mgps.customview.IXListViewRefreshListener;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.db.manager.HandShankTableManager;
import com.lorrenia.mgps.db.tables.HandShankTable;
import com.lorrenia.mgps.dialog.ForumDialog;
import com.lorrenia.mgps.dialog.LodingDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountLoginresultData;
import com.lorrenia.mgps.dto.AccountReginBean;
import com.lorrenia.mgps.dto.AccountRegisterThirdwaiRequestBean;
import com.lorrenia.mgps.dto.AccountResultBean;
import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.AccountTokenTimeOutRequestBean;
import com.lorrenia.mgps.dto.AccountUserInfoRequestBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.RewardBean;
import com.lorrenia.mgps.dto.ShareDataBean;
import com.lorrenia.mgps.pref.DynamicFragmentCallBack;
import com.lorrenia.mgps.pref.FragmentCallBack;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcAccountClient;
import com.lorrenia.mgps.rpc.RpcForumClient;
import com.ixbevo.sim.statistic.Ext;
import com.ixbevo.sim.statistic.ExtFrom;
import com.ixbevo.sim.statistic.ExtType;
import com.ixbevo.sim.statistic.StatFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@org.androidannotations.annotations.EFragment(R.layout.dynamic_my_fragment)
public class MyDynamicFragment extends Fragment implements Handler.Callback, View.OnClickListener
        , AbsListView.OnScrollListener, PlatformActionListener {




    /**
     * Message codes that onComplete, onError and onCancel send to handler; handleMessage switches
     * on them, and only MSG_AUTH_COMPLETE goes on to a server login.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;


    @org.androidannotations.annotations.ViewById
    LinearLayout adMainLayout;
    @org.androidannotations.annotations.ViewById
    TextView rightTextButn;
    @org.androidannotations.annotations.ViewById
    ImageView weichaLogin;
    @org.androidannotations.annotations.ViewById
    ImageView weiboLogin;
    @org.androidannotations.annotations.ViewById
    ImageView qqLogin;
    private Context context;
    @org.androidannotations.annotations.sharedpreferences.Pref
    PrefDef_ prefDef;
    /**
     * Created in onResume only while no valid token is stored; the ShareSDK callbacks post their
     * results to it, so it has to exist before authorize runs.
     */
    private Handler handler;
    private ForumDialog forumDialog;
    /**
     * Registration payload passed to the phone-registration screen; its source is copied from
     * intentFrom when onResume builds it.
     */
    private AccountReginBean reginBean;
    /**
     * Source code sent with registration and login requests and used by phoneRegin to pick the
     * statistics origin; checkUserInfoFailed overwrites it with the failure code (0 or 701).
     */
    private int intentFrom;
    /**
     * Set only while a WeChat authorization is pending, so the next onResume dismisses the loading
     * dialog that is still showing; cleared when MSG_AUTH_COMPLETE is handled.
     */
    private boolean isWeichatLoding;
    /**
     * Timestamp of the last accepted tap, shared by every debounced click handler, so a tap on one
     * button also delays the others.
     */
    private long lastClick;
    private AccountBean accountData;


    /**
     * Runs on the UI thread after a successful third-party login; the reward bean is accepted but
     * not used here.
     */
    @org.androidannotations.annotations.UiThread
    void loginSuccess(AccountBean user_info, RewardBean rewardBean) {

        // Saves the returned account again on the UI thread, so updateUi reads it back from
        // AccountUtil_ and switches to the logged-in layout.
        AccountUtil_.getInstance_(getActivity()).saveAccountData(user_info);
        showLodingDismis();
        updateUi();
    }

    /**
     * Views of the inflated profile header; they are looked up by hand in initSuccessViews because
     * the header is not part of the fragment's own layout.
     */
    LinearLayout myAccountSuccess;
    LinearLayout myAccountSection;
    RelativeLayout userModify;
    ImageView userIcon;
    TextView levelTv;
    ImageView genderText;
    TextView accountName;
    TextView papabiNumber;
    TextView papaGonglue;
    RelativeLayout accountFavorites;
    RelativeLayout accountCommit;
    TextView unreadMessageCountBadge;
    TextView my_post_tip;
    ForumLoadingView loadingView;
    @RestService
    RpcAccountClient recommendClient;

    @App
    MApplication application;
    @org.androidannotations.annotations.ViewById
    XListView forum_posts_list;
    /**
     * Posts loaded so far, in page order; created in initSuccessViews and rebuilt into adapter
     * rows each time notifyAdapterDataChanged runs.
     */
    List<ForumBean.ForumPostsBean> forumPosts;
    ForumProfileAdapter forumProfileAdapter;
    @RestService
    RpcAccountClient rpcAccountClient;

    @RestService
    RpcForumClient rpcForumClient;

    private LodingDialog dialog;


    /**
     * LOADING_FAILED (0x10) is a base bit, and every failure code adds one low bit to it: network
     * 0x01, DB 0x02, no records 0x04, posts error 0x08. changeLoadingState ORs these together, so
     * loadingState can hold several failures at once, such as 0x12 | 0x14 = 0x16.
     */
    private final int LOADING = 0x000;
    private final int LOADING_FAILED = 0x010;
    private final int LOADING_SUCCESS = 0x020;
    private final int LOADING_NETWORK_FAILED = 0x011;
    private final int LOADING_DB_FAILED = 0x012;
    private final int LOADING_SRV_NO_REC_FAILED = 0x014;
    private final int LOADING_SRV_POSTS_FAILED = 0x018;
    /**
     * Starts at LOADING (0); changeLoadingState is the main writer, though the background fetch
     * and notifyDeletePost also assign it directly.
     */
    private int loadingState = LOADING;
    FragmentCallBack fragmentCallBack = null;
    DynamicFragmentCallBack dynamicFragmentCallBack = null;

    /**
     * onResume checks this for the value 701 to trigger tokenHasLodingByOther; checkUserInfoFailed
     * puts it back to 2.
     */
    private int fromIndex = 2;

    /**
     * Cleared while a social authorization is in flight so repeated taps start no second one;
     * reset by onComplete, onError, onCancel, and at once for WeChat.
     */
    private boolean alowLogin = true;
    /**
     * Flattened adapter rows; it is cleared and rebuilt from forumPosts in
     * notifyAdapterDataChanged, and onPlayVideo indexes into it by list position.
     */
    volatile List<ForumProfileAdapter.ViewBean> listData;


    /**
     * context and the loading dialog are set first because initSuccessViews and the click handlers
     * use them; accountData is read before loadDynamicData because that method branches on it.
     */
    @org.androidannotations.annotations.AfterViews
    void afterViews() {

        context = getActivity();
        dialog = DialogUtil_.getInstance_(context).getLodingDialog(context);

        initSuccessViews();
        accountData = AccountUtil_.getInstance_(context).getAccountData();
        loadDynamicData();
    }


    /**
     * With no stored account it only hides the loading view; otherwise it marks the local-data bit
     * and requests page 1 from the server.
     */
    void loadDynamicData() {
        if (accountData == null && loadingView != null) {
            loadingView.setVisibility(View.GONE);
        } else {
            // The spinner is shown only when nothing is listed yet, so a refresh over existing
            // posts keeps them on screen.
            if (forumPosts == null || forumPosts.size() == 0) {
                changeLoadingState(LOADING);
            }

            // loadDBData sets the DB-failed bit first, and every failure mask tested in
            // changeLoadingState includes that bit, so later server failures can only match once
            // it is set.
            loadDBData();
            loadForumPostsData(1);
        }
    }

    /**
     * No local cache is read; it just records LOADING_DB_FAILED (0x12) in loadingState.
     */
    private void loadDBData() {
        changeLoadingState(LOADING_DB_FAILED);


    }


    /**
     * Runs on a background thread. loadingPage holds the page now in flight (0 when idle, -1 once
     * the server returned an empty page), and a request for the page already in flight returns at
     * once.
     */
    @org.androidannotations.annotations.Background
    void loadForumPostsData(int page) {
        // Offline: clears the in-flight marker unless the list is at its end, shows the network
        // failure view and ends the refresh and load-more indicators.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            if (loadingPage != -1)
                loadingPage = 0;
            showToast(getString(R.string.net_connect_failed));
            changeLoadingState(LOADING_NETWORK_FAILED);
            stopXlistRefreshAndLoadMore();
            return;
        }
        // Drops a repeat request, for example a second load-more for page 3 while page 3 is still
        // loading.
        if (page == loadingPage) {
            return;
        } else if (loadingPage == -1) {
            stopXlistRefreshAndLoadMore();
            loadingPage = 0;
        }
        loadingPage = page;
        // Account cleared since the request was queued: show the generic failure state instead of
        // calling the server.
        if (accountData == null) {
            stopXlistRefreshAndLoadMore();
            changeLoadingState(LOADING_FAILED);
            return;
        }
        try {
            if (page > 1)
                showMoreLoading();
            // Page size comes from ForumUtil.limit; uid and token identify the user whose posts
            // are listed.
            ForumResponse<ForumData.ForumProfilePostsData> response = rpcForumClient.getForumProfilePosts(accountData.getUid(), accountData.getToken(), page, ForumUtil.limit, RequestBeanUtil.getInstance(context).getImei());

            // A null response resets loadingPage and, only for page 1, shows the no-posts view;
            // the finally block still runs after this return.
            if (response == null) {
                loadingPage = 0;
                if (page == 1)
                    changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                return;
            }
            ForumData.ForumProfilePostsData data = response.getData();
            // Error 701 triggers checkUserInfo, which logs the user out if the server also rejects
            // the token there; the data from this response is still processed.
            if (response.getError() == 701) {//token failed, check the login status
                checkUserInfo();
            }
            List<ForumBean.ForumPostsBean> _PostsList = null;
            if (data != null) {
                _PostsList = data.getPosts_list();
            }
            // Posted to the UI thread before the empty check, so an empty page 1 still clears the
            // old list.
            processPostsInfo(_PostsList, page);
            // An empty or missing page marks the end of the list with -1, which mHandler turns
            // into the list's no-more footer.
            if (_PostsList == null || _PostsList.size() == 0) {
                loadingPage = -1;
                // Masking with 0x12 keeps only the base and DB bits and also drops LOADING_SUCCESS
                // (0x20): from 0x20 it gives 0, from 0x13 it gives 0x12. That keeps
                // changeLoadingState from returning early; for page 1 the state then becomes 0x12
                // | 0x14 = 0x16, the no-posts case.
                loadingState &= LOADING_DB_FAILED;
                if (page == 1) {
                    changeLoadingState(LOADING_SRV_NO_REC_FAILED);
                }
                stopXlistRefreshAndLoadMore();
            } else {

                // Only a non-empty page moves pageCount forward, so the next load-more asks for
                // pageCount + 1.
                pageCount = page;
                changeLoadingState(LOADING_SUCCESS);

            }
        } catch (Exception e) {
            changeLoadingState(LOADING_SRV_POSTS_FAILED);
            showToast("加载失败，再试试吧~");
            e.printStackTrace();
        } finally {
            if (loadingPage != -1)
                loadingPage = 0;
            stopXlistRefreshAndLoadMore();
        }

    }

    /**
     * Runs on the UI thread; the parameter shadows the pageCount field, so the field is reached
     * through this.
     */
    @org.androidannotations.annotations.UiThread
    void processPostsInfo(List<ForumBean.ForumPostsBean> postsList, int pageCount) {
        // Page 1 replaces the whole list and rewinds the page counter, which is what
        // pull-to-refresh relies on.
        if (pageCount == 1) {
            forumPosts.clear();
            this.pageCount = 1;
        }
        if (postsList != null && postsList.size() != 0) {
            forumPosts.addAll(postsList);
        }
        stopXlistRefreshAndLoadMore();
        notifyAdapterDataChanged();
    }

    /**
     * Inflates the profile header, wires its click targets, and sets up the list's refresh,
     * load-more and adapter; afterViews calls it once, before any data is loaded.
     */
    private void initSuccessViews() {

        myAccountSuccess = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.my_account_center_loginsuccess_layout, null);//个人中心登入成功之后
        myAccountSection = (LinearLayout) myAccountSuccess.findViewById(R.id.myAccountSection);
        userModify = (RelativeLayout) myAccountSuccess.findViewById(R.id.userModify);
        userIcon = (ImageView) myAccountSuccess.findViewById(R.id.userIcon);
        levelTv = (TextView) myAccountSuccess.findViewById(R.id.levelTv);
        genderText = (ImageView) myAccountSuccess.findViewById(R.id.genderText);
        accountName = (TextView) myAccountSuccess.findViewById(R.id.accountName);
        papabiNumber = (TextView) myAccountSuccess.findViewById(R.id.papabiNumber);
        papaGonglue = (TextView) myAccountSuccess.findViewById(R.id.papaGonglue);
        myAccountSection.setOnClickListener(this);
        accountFavorites = (RelativeLayout) myAccountSuccess.findViewById(R.id.accountFavorites);
        accountCommit = (RelativeLayout) myAccountSuccess.findViewById(R.id.accountCommit);
        accountFavorites.setOnClickListener(this);
        accountCommit.setOnClickListener(this);

        unreadMessageCountBadge = (TextView) myAccountSuccess.findViewById(R.id.unreadMessageCountBadge);
        unreadMessageCountBadge.setVisibility(View.GONE);//零条消息不显示
        my_post_tip = (TextView) myAccountSuccess.findViewById(R.id.my_post_tip);
        loadingView = (ForumLoadingView) myAccountSuccess.findViewById(R.id.loadingView);

        // Paired with removeForumObserver in onDestroy so the ForumUtil_ singleton drops this
        // fragment's observer.
        initForumObserver();

        papaGonglue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 2000 ms of the last accepted one: with lastClick at 10000
                // ms, a tap at 11500 ms gives 1500, which is not over 2000, so it returns.
                if (!(System.currentTimeMillis() - lastClick > 2000)) {
                    return;
                }
                lastClick = System.currentTimeMillis();
                IntentDateBean intentDateBean = new IntentDateBean();
                intentDateBean.setLink_type(4);
                intentDateBean.setLink_type_val("http://h5.guide-site.example/gonglue.html");
                intentDateBean.setObject("啪币攻略");
                IntentUtil.getInstance().intentActivity(context, intentDateBean);
            }
        });
        // The header is added before setAdapter, as ListView on older Android versions requires
        // for addHeaderView.
        forum_posts_list.addHeaderView(myAccountSuccess);

        forum_posts_list.setPreLoadCount(ForumUtil.preloadCount);
        forum_posts_list.setPullRefreshEnable(new IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh: offline it only shows a toast and stops the indicator.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    showToast(getResources().getString(R.string.net_connect_failed));
                    stopXlistRefreshAndLoadMore();
                } else {
                    // Clearing the in-flight page first keeps loadForumPostsData(1) from being
                    // dropped as a duplicate or treated as past the end.
                    loadingPage = 0;
                    loadDynamicData();
                }
            }
        });
        forum_posts_list.setPullLoadEnable(new IXListViewLoadMore() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the last non-empty one; offline it just stops
                // the indicator.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    showToast(getResources().getString(R.string.net_connect_failed));
                    stopXlistRefreshAndLoadMore();
                } else {
                    loadForumPostsData(pageCount + 1);
                    // loadForumPostsData runs in the background, so this check reads loadingPage
                    // without waiting for the request just queued.
                    if (loadingPage == -1) {
                        stopXlistRefreshAndLoadMore();
                    }
                }
            }
        });

        // Created here, after the listeners are wired and before afterViews calls loadDynamicData,
        // so processPostsInfo and the click handlers find a list.
        forumPosts = new ArrayList<>();
        forum_posts_list.setOnScrollListener(this);
        listData = new ArrayList<>();
        forumProfileAdapter = new ForumProfileAdapter(getActivity());
        forumProfileAdapter.setForumPostsOnClickListener(mForumPostsOnClickListener);
        forum_posts_list.setAdapter(forumProfileAdapter);
    }


    /**
     * ForumUtil calls this with profile user info; it updates the header, then lets the base
     * observer run.
     */
    private ForumUtil.ForumObserver mForumObserver = new ForumUtil.ForumObserver() {
        @Override
        public void onProfilePostsUserInfo(ForumBean.ForumProfilePostUserInfoBean userInfo) {
            refreshUnreadMessageCount(userInfo);
            super.onProfilePostsUserInfo(userInfo);
        }
    };

    private void initForumObserver() {
        ForumUtil_.getInstance_(getActivity()).addObserver(mForumObserver);
    }

    private void removeForumObserver() {
        ForumUtil_.getInstance_(getActivity()).removeObserver(mForumObserver);
    }

    /**
     * Despite the name, it refreshes the avatar, the coin count and the level badge; any
     * exception, such as accountData being null, is caught and printed.
     */
    @org.androidannotations.annotations.UiThread
    void refreshUnreadMessageCount(ForumBean.ForumProfilePostUserInfoBean userInfo) {


        try {
            UtilsMy.setIconImage(context, userInfo.getAvatar_src(), userIcon);
            // A zero coin count leaves the text set earlier by setData.
            if (userInfo.getPapa_money() != 0) {
                papabiNumber.setText(userInfo.getPapa_money() + "啪币");
            }

            // The level badge background has three bands: below 5, 5 to 9, and 10 or more. Level 7
            // gets level_bg_2 and the text "LV.7".
            if (accountData.getLevel() < 5) {
                levelTv.setBackgroundResource(R.drawable.level_bg_1);
            } else if (accountData.getLevel() < 10) {
                levelTv.setBackgroundResource(R.drawable.level_bg_2);
            } else {
                levelTv.setBackgroundResource(R.drawable.level_bg_3);
            }
            levelTv.setText("LV." + accountData.getLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Closes the loading dialog left over from a pending WeChat authorization when the
        // fragment comes back to the front.
        if (dialog != null && dialog.isShowing() && isWeichatLoding) {
            dialog.dismiss();
        }
        // Only fromIndex 701 leads to asking the server whether the token was taken over by
        // another device.
        switch (fromIndex) {
            case 701:
                tokenHasLodingByOther();
                break;
        }
        accountData = AccountUtil_.getInstance_(context).getAccountData();
        //第三方登录sdk
        if (accountData == null || !StringUtils.isNotEmpty(accountData.getToken())) {//用户数据为空或者token为空才需要重新登录
            // Login setup runs only while logged out: the registration payload, the callback
            // handler and ShareSDK initialization are prepared here, before any login button can
            // be tapped.
            reginBean = new AccountReginBean();
            reginBean.setSource(intentFrom);

            handler = new Handler(this);
            ShareSDK.initSDK(context);
        }
        updateUi();


    }

    /**
     * Background fetch of page 1 with page size 0, done for the user_info block in the reply; it
     * updates the header and passes the unread count to the callbacks.
     */
    @org.androidannotations.annotations.Background
    void pullMyProfileInfo() {//chek the Unread
        if (!NetWorkUtils.isNetworkConnected(context)) {
            return;
        }
        try {
            AccountUtil_ accountUtil_ = AccountUtil_.getInstance_(context);
            AccountBean accountBean = accountUtil_.getAccountData();
            // A uid of 0 is treated like having no account.
            if (accountBean == null || accountBean.getUid() == 0) {
                return;
            }
            ForumResponse<ForumData.ForumProfilePostsData> response = rpcForumClient.getForumProfilePosts(accountBean.getUid(), accountBean.getToken(), 1, 0, RequestBeanUtil.getInstance(context).getImei());

            if (response == null) {
                return;
            }
            ForumData.ForumProfilePostsData data = response.getData();
            if (data == null)
                return;

            ForumBean.ForumProfilePostUserInfoBean userInfoBean = data.getUser_info();
            // The UI update is posted first; if user_info is null, the getUnread_message call
            // below throws and the catch ends the method.
            checkMessageInfoSuccess(userInfoBean);
            Bundle bundle = new Bundle();
            // Both callbacks receive the same bundle with the unread count under "UnReadMessage".
            bundle.putInt("UnReadMessage", userInfoBean.getUnread_message());
            if (dynamicFragmentCallBack != null)
                dynamicFragmentCallBack.callbackDynamicPoint(bundle);
            if (fragmentCallBack != null)
                fragmentCallBack.callbackUnReadMessage(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @org.androidannotations.annotations.UiThread
    void updateUi() {
        // Re-reads the stored account so layout choice reflects logins and logouts done elsewhere.
        accountData = AccountUtil_.getInstance_(context).getAccountData();
        if (dynamicFragmentCallBack != null)
            dynamicFragmentCallBack.callbackDynamic(null);
        // Logged in means a stored account with a non-empty token; an account without a token gets
        // the login panel.
        if (accountData != null && StringUtils.isNotEmpty(accountData.getToken())) {
            setData(accountData);
            myAccountSuccess.setVisibility(View.VISIBLE);
            forum_posts_list.setVisibility(View.VISIBLE);
            adMainLayout.setVisibility(View.GONE);
            notifyAdapterDataChanged();

            //login sucess , check  message, and refresh the number of unread message
            pullMyProfileInfo();
            // pullMyProfileInfo, checkUserInfo and loadDynamicData all start server work, so each
            // call to updateUi, including the one from loginOutSuccess when still logged in,
            // reloads profile, account details and page 1.
            checkUserInfo();
            loadDynamicData();

        } else {
            // Logged-out layout: hides the header and the post list and shows the login panel.
            myAccountSuccess.setVisibility(View.GONE);
            forum_posts_list.setVisibility(View.GONE);
            adMainLayout.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Background check of the stored token against the account service; a missing account is
     * treated as a failed check and logs out.
     */
    @Background
    void checkUserInfo() {
        if (accountData == null) {
            checkUserInfoFailed(0);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            showMessage("没有网络，请先检查网络。");
            // Reuses the network failure state so the post list's failure view matches.
            changeLoadingState(LOADING_NETWORK_FAILED);
            return;
        }


        try {
            AccountUserInfoRequestBean requestbean = new AccountUserInfoRequestBean();
            requestbean.setUid(accountData.getUid() + "");
            requestbean.setToken(accountData.getToken());
            // The sign is computed from the bean after uid and token are set.
            requestbean.setSign(SignUtil.getSign(requestbean));
            AccountResultMainBean<AccountBean> result = rpcAccountClient.getUserInfo(requestbean.getParams());
            if (result != null) {
                // Error 0 refreshes the account, 701 logs out; any other error code or a null
                // result leaves the session as it is.
                if (result.getError() == 0) {
                    checkUserInfoSuccess(result.getData());
                } else if (result.getError() == 701) {
                    checkUserInfoFailed(701);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @org.androidannotations.annotations.UiThread
    void showMessage(String message) {
        ToastUtils.getInstance(context).showToastSystem(message);

    }

    /**
     * Copies only account name, avatar, coins, gender and uid into the stored account, so the
     * token and level already stored are kept, then saves and redraws the header.
     */
    @org.androidannotations.annotations.UiThread
    void checkUserInfoSuccess(AccountBean accountBean) {
        if (accountBean != null) {
            accountData.setAccount(accountBean.getAccount());
            accountData.setAvatarSrc(accountBean.getAvatarSrc());
            accountData.setPapaMoney(accountBean.getPapaMoney());
            accountData.setGender(accountBean.getGender());
            accountData.setUid(accountBean.getUid());
            AccountUtil_.getInstance_(context).saveAccountData(accountData);
            setData(accountBean);
        }
    }

    /**
     * Writes the unread count into the badge only when it is above zero, then reuses
     * refreshUnreadMessageCount for avatar, coins and level.
     */
    @org.androidannotations.annotations.UiThread
    void checkMessageInfoSuccess(ForumBean.ForumProfilePostUserInfoBean userInfo) {

        if (unreadMessageCountBadge != null && userInfo != null) {
            if (userInfo.getUnread_message() > 0) {
                unreadMessageCountBadge.setText("" + userInfo.getUnread_message());
            }
            refreshUnreadMessageCount(userInfo);
        }
    }

    /**
     * Ends the session after a failed token check: clears the stored account, shows a toast, and
     * redraws through updateUi, which then shows the login panel.
     */
    @org.androidannotations.annotations.UiThread
    void checkUserInfoFailed(int indexFrom) {
        // The failure code becomes the source for the next login or registration, and fromIndex
        // goes back to 2 so onResume skips the 701 check.
        intentFrom = indexFrom;
        fromIndex = 2;

        AccountUtil_.getInstance_(context).accountLoginOut(context);
        ToastUtils.getInstance(context).showToastSystem("验证登录失败，请重新登录.");
        loginOutSuccess();
    }


    /**
     * Fills the header from an account; a null account changes nothing.
     */
    private void setData(AccountBean accountData) {
        if (accountData != null) {
            UtilsMy.setIconImage(context, accountData.getAvatarSrc(), userIcon);
            accountName.setText(accountData.getAccount());//User name
            papabiNumber.setText(accountData.getPapaMoney() + "啪币");
            int gender = accountData.getGender();
            // Gender 1 and 2 set an icon; 0 and any other value leave the current image as it is.
            switch (gender) {
                case 0:
                    break;
                case 1:
                    genderText.setImageResource(R.drawable.account_center_man);
                    break;
                case 2:
                    genderText.setImageResource(R.drawable.account_center_giler);
                    break;
            }
        }
    }

    @org.androidannotations.annotations.UiThread
    void loginOutSuccess() {
        updateUi();
    }


    /**
     * Opens the HandShankNo screen when findForTime returns no records, and the HandShankYes
     * screen otherwise.
     */
    void accountMessage() {
        List<HandShankTable> list = HandShankTableManager
                .getInstance().findForTime();
        if (list == null || list.size() == 0) {
            startActivity(new Intent(context,
                    HandShankNoActivity_.class));
            return;
        }

        startActivity(new Intent(context,
                HandShankYesActivity_.class));
    }

    /**
     * Without a Bluetooth adapter it goes straight to HandShankOver; otherwise it picks the screen
     * the same way accountMessage does.
     */
    void messageImage() {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            startActivity(new Intent(context,
                    HandShankOverActivity_.class));
        } else {

            List<HandShankTable> list = HandShankTableManager
                    .getInstance().findForTime();
            if (list == null || list.size() == 0) {
                startActivity(new Intent(context,
                        HandShankNoActivity_.class));
                return;
            }
            startActivity(new Intent(context,
                    HandShankYesActivity_.class));
        }
    }

    /**
     * Background query for why the token is no longer valid; error 801 leads to a toast asking the
     * user to log in again.
     */
    @Background
    void tokenHasLodingByOther() {

        if (!NetWorkUtils.isNetworkConnected(context)) {
            return;
        }
        try {
            AccountBean accountBean = AccountUtil_.getInstance_(context).getAccountData();
            if (accountBean != null) {
                AccountTokenTimeOutRequestBean requestBean = new AccountTokenTimeOutRequestBean();
                requestBean.setUid(accountBean.getUid());
                requestBean.setDevice_id(SystemInfoUtils.getInstance(context).getDeviceId());
                requestBean.setToke(accountBean.getToken());
                requestBean.setSign(SignUtil.getSign(requestBean));
                GameWorldResponse<AccountResultMainBean> result = rpcAccountClient.getTokenTimeOutMessage(requestBean.getParams());
                if (result != null) {
                    if (result.getError() == 801) {//801：账号在另一设备登录
                        showToast("你的帐号已从其他设备登录，请重新登录。");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @org.androidannotations.annotations.UiThread
    void showToast(String msg) {
        ToastUtils.getInstance(context).showToastSystem(msg);
    }

    /**
     * Phone registration, debounced at 2000 ms and blocked while a social authorization is in
     * flight.
     */
    @org.androidannotations.annotations.Click
    void phoneRegin() {
        if (!(System.currentTimeMillis() - lastClick > 2000)) {
            return;
        }
        lastClick = System.currentTimeMillis();

        if (alowLogin) {
            Ext ext = new Ext();
            // intentFrom 1, 2 and 3 map to world, platform and battle, and every other value, such
            // as 0 or 701, maps to platform.
            if (intentFrom == 1) {
                ext.setFrom(ExtFrom.world.name());
            } else if (intentFrom == 2) {
                ext.setFrom(ExtFrom.platform.name());
            } else if (intentFrom == 3) {
                ext.setFrom(ExtFrom.battle.name());
            } else {
                ext.setFrom(ExtFrom.platform.name());
            }

            //统计：会员--登录/注册
            ext.setType(ExtType.mb);
            ext.setUid(0);
            //发送点击手机注册按钮事件
            StatFactory.getInstance(context).sendMemberClickRegister(ext, AccountUtil_.getInstance_(context).getUid());

            // Passes the registration payload built in onResume to the registration screen.
            MYAccountReginActivity_.intent(this).reginBean(reginBean).start();
        }
    }

    /**
     * The three social login buttons differ only in the ShareSDK platform they pass to authorize.
     */
    @org.androidannotations.annotations.Click
    void qqLogin() {
        Platform qzone = ShareSDK.getPlatform(QQ.NAME);
        authorize(qzone);
    }

    @org.androidannotations.annotations.Click
    void weichaLogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(wechat);
    }

    @org.androidannotations.annotations.Click
    void weiboLogin() {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(sina);
    }

    /**
     * Opens the account login screen with the current source, under the shared 2000 ms debounce
     * and the alowLogin gate.
     */
    @org.androidannotations.annotations.Click
    void login() {

        if (!(System.currentTimeMillis() - lastClick > 2000)) {
            return;
        }
        lastClick = System.currentTimeMillis();

        if (!alowLogin) {
            return;
        }
        MyAccountLoginActivity_.intent(this).intentFrom(intentFrom).start();
    }


    /**
     * Starts a ShareSDK user-info request for the platform; the result arrives in onComplete,
     * onError or onCancel.
     */
    private void authorize(Platform plat) {
        // A 1000 ms window, shorter than the 2000 ms used elsewhere, but it shares lastClick, so a
        // social tap 1500 ms after a phone-register tap still passes.
        if (!(System.currentTimeMillis() - lastClick > 1000)) {
            return;
        }
        lastClick = System.currentTimeMillis();

        if (!NetWorkUtils.isNetworkConnected(context)) {
            ToastUtils.getInstance(context).showToastSystem("没有网络，请检查网络设置。");
            return;
        }
        // A null platform or a login already in flight returns before alowLogin is cleared, so the
        // gate is not left closed.
        if (plat == null || !alowLogin) {
            return;
        }

        // Cleared before the SDK call so a second tap cannot start another authorization; the SDK
        // callbacks set it back.
        alowLogin = false;
        //已经完成授权的平台先移除授权，重新授权
        if (plat.isValid()) {
            plat.removeAccount(true);
        }
        // This fragment receives the callbacks, which turn into handler messages.
        plat.setPlatformActionListener(this);

        // SSO is switched off and showUser(null) requests the current user's profile from the
        // platform.
        plat.SSOSetting(false);
        plat.showUser(null);

        showLoding();
        // For WeChat the buttons are re-enabled at once and isWeichatLoding is set so onResume can
        // close the dialog; other platforms keep the gate until a callback arrives.
        if (plat.getName().equals(Wechat.NAME)) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            alowLogin = true;
            isWeichatLoding = true;
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            isWeichatLoding = false;
        }

    }

    void showLoding() {
        dialog.showdialog();
    }

    /**
     * Closes a showing dialog and unregisters the forum observer before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        removeForumObserver();
        super.onDestroy();
    }

    /**
     * Runs on the UI thread, so background methods and SDK callbacks can call it directly.
     */
    @org.androidannotations.annotations.UiThread
    void showLodingDismis() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Background third-party registration or login with the platform profile; type is 1 for QQ, 2
     * for WeChat and 3 for Weibo, as chosen in handleMessage.
     */
    @Background
    void login(int type, String userId, String name, int gender, String userIcon) {

        if (!NetWorkUtils.isNetworkConnected(context)) {
            showMessage("没有网络，请先检查网络。");
            showLodingDismis();
            return;
        }
        try {
            AccountRegisterThirdwaiRequestBean thirdRequestbean = new AccountRegisterThirdwaiRequestBean();
            thirdRequestbean.setUnique_id(userId);
            thirdRequestbean.setType(type);
            thirdRequestbean.setSource(intentFrom);
            // A missing avatar is sent as an empty string.
            thirdRequestbean.setAvatar_src(userIcon == null ? "" : userIcon);

            //类型:1，qq；2，微信；3，微博
            //性别:0表示未知,1表示男性，2表示女性  如果是微信登录  他的取值是0 1  2  其中0  未明
            thirdRequestbean.setGender(gender);
            thirdRequestbean.setAccount(name);
            String mac = SystemInfoUtils.getInstance(context).getMacAddress();
            thirdRequestbean.setMac(mac);
            String deviceiId = SystemInfoUtils.getInstance(context).getDeviceId();
            // The device id falls back to the MAC address when it is empty.
            deviceiId = StringUtils.isNotEmpty(deviceiId) ? deviceiId : mac;
            thirdRequestbean.setDevice_id(deviceiId);
            // The sign is computed from the bean as filled so far, so it comes after every other
            // setter.
            thirdRequestbean.setSign(SignUtil.getSign(thirdRequestbean));


            AccountResultBean<AccountLoginresultData<AccountBean>> result = rpcAccountClient.reginByThirdWay(thirdRequestbean.getParams());
            // A null result or a non-zero error code shows a generic connection message; error 0
            // with is_success false shows the server's own message.
            if (result != null && result.getError() == 0) {
                if (result.getData().is_success()) {
                    // The account is saved and purchase permissions and post-login steps run
                    // before loginSuccess redraws the UI.
                    AccountUtil_.getInstance_(context).saveAccountData(result.getData().getUser_info());
                    UtilsMy.updateUserPurchaseInfo(context, result.getData().getGame_list_permission());
                    UtilsMy.afterLogin(context);
                    loginSuccess(result.getData().getUser_info(), result.getData().getReward());
                } else {
                    error(result.getData().getError_msg());
                }

            } else {
                error("连接失败，请稍后再试。");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("登录失败");
        } finally {
            showLodingDismis();
        }
    }

    @org.androidannotations.annotations.UiThread
    void error(String error_msg) {

        ToastUtils.getInstance(context).showToastSystem(error_msg);
    }


    /**
     * Background praise toggle for a post; the local count was already changed by
     * refreshPraiseChanged, and the server result is stored through ForumUtil.
     */
    @org.androidannotations.annotations.Background
    void praisePosts(int mPid) {
        try {
            // When not logged in it starts the login flow and shows a toast instead of sending the
            // request.
            if (!ForumUtil.isLogined(context)) {
                ForumUtil.login(context);
                ToastUtils.getInstance(context).showToastSystem("尚未登录，请先登录！");
                return;
            }
            ForumRequestBean.ForumPostsPraiseRequestBean request = ForumUtil.getForumPostsPraiseRequestParam(context, mPid);
            request.setDevice_id(RequestBeanUtil.getInstance(context).getImei());
            ForumResponse<ForumData.ForumPostsPraiseData> response = rpcForumClient.praiseForumPosts(request.getParams());
            ForumData.ForumPostsPraiseData data;
            if (response != null) {
                data = response.getData();
                if (data.isResult()) {
                }
                ForumUtil.saveForumPostsPraiseRequestResult(request, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the thread of the handler created in onResume. Only MSG_AUTH_COMPLETE does real
     * work: it reads nickname and gender from the platform's result map and starts the background
     * login.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                //取消授权
                ToastUtils.getInstance(context).showToastSystem("取消授权");
            }
            break;
            case MSG_AUTH_ERROR: {
                //授权失败
            }
            break;
            case MSG_AUTH_COMPLETE: {
                isWeichatLoding = false;

                //验证信息
                int gender = 1;
                // Defaults are used when the map lacks the keys: gender 1 and an empty nickname;
                // loginType stays -1 if the platform name matches none of the three.
                String nickname = "";
                ShareDataBean shareDataBean = (ShareDataBean) msg.obj;
                HashMap<String, Object> hashMap = shareDataBean.getRes();
                Set<String> set = hashMap.keySet();
                // One iterator serves all three branches; only one platform name can match, so it
                // is walked once.
                Iterator<String> iter = set.iterator();
                int loginType = -1;


                String type = shareDataBean.getType();
                // QQ: nickname from "nickname", and gender 1 only when "gender" is "男", otherwise
                // 2.
                if (type.equals(QQ.NAME)) {
                    loginType = 1;
                    while (iter.hasNext()) {

                        String key = iter.next();

                        if (key.equals("nickname")) {

                            String valeu = (String) hashMap.get(key);
                            nickname = valeu;
                        }

                        if (key.equals("gender")) {
                            String g = (String) hashMap.get(key);
                            if (StringUtils.isNotEmpty(g) && g.equals("男")) {
                                gender = 1;
                            } else {
                                gender = 2;
                            }
                        }

                    }

                }

                // Weibo: nickname from "name", and gender 1 only when "gender" is "m", otherwise
                // 2.
                if (type.equals(SinaWeibo.NAME)) {
                    loginType = 3;
                    while (iter.hasNext()) {
                        String key = iter.next();
                        //姓名
                        if (key.equals("name")) {
                            String valeu = (String) hashMap.get(key);
                            nickname = valeu;
                        }
                        //性别
                        if (key.equals("gender")) {
                            String g = (String) hashMap.get(key);

                            if (StringUtils.isNotEmpty(g) && g.equals("m")) {
                                gender = 1;
                            } else {
                                gender = 2;
                            }
                        }
                    }
                }
                // WeChat: nickname from "nickname", and gender taken straight from the Integer
                // under "sex", so a 0 passes through unchanged.
                if (type.equals(Wechat.NAME)) {
                    loginType = 2;
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if (key.equals("nickname")) {
                            String valeu = (String) hashMap.get(key);
                            nickname = valeu;
                        }
                        if (key.equals("sex")) {

                            Integer g = (Integer) hashMap.get(key);
                            gender = g;
                        }
                    }
                }


                // The dialog is shown again because onComplete dismissed it before posting this
                // message.
                showLoding();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                login(loginType, shareDataBean.getUserId(), nickname, gender, shareDataBean.getUserIcon() );

            }
            break;
        }

        // Returning false reports the message as not consumed to the Handler.
        return false;
    }


    /**
     * Clicks from the profile header views registered in initSuccessViews: profile details,
     * favorites and comments.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.myAccountSection: {
                //个人中心界面
                ForumUtil.goMYAccountDetialActivity(view.getContext(), accountData);
            }
            break;
            case R.id.accountFavorites: {
                //收藏的帖子界面
                ForumUtil.goForumProfileFavoritesActivity(view.getContext());
            }
            break;
            case R.id.accountCommit: {
                //评论界面
                ForumUtil.goForumProfileCommentActivity(view.getContext());
            }
            break;
        }
    }

    /**
     * pageCount is the last page that returned posts; loadingPage is the page in flight, 0 when
     * idle and -1 after an empty page.
     */
    private int pageCount = 0;
    private int loadingPage = 0;


    /**
     * Ends refresh and load-more together; stopXlistRefreshAndLoadMore sends it an empty message,
     * delayed while a refresh animation is running.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            forum_posts_list.stopRefresh();
            forum_posts_list.stopLoadMore();
            // Once the end of the list was reached, the footer switches to its no-more state.
            if (loadingPage == -1) {
                forum_posts_list.setNoMore();
            }
        }
    };

    /**
     * ShareSDK success callback; it re-enables login and closes the dialog first, and only action
     * 8 goes on to post MSG_AUTH_COMPLETE with the platform user id and result map.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        alowLogin = true;
        showLodingDismis();
        if (action == 8) {
            String id = platform.getDb().getUserId();
            String name = platform.getDb().getUserName();
            String type = platform.getName();//QQ WeChat
            ShareDataBean shareDataBean = new ShareDataBean();
            shareDataBean.setType(type);
            shareDataBean.setUserId(id);
            shareDataBean.setRes(res);
            Log.v("info", id + "   " + name);
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = shareDataBean;
            // Handing off to handler moves the parsing and the login call out of the SDK callback.
            handler.sendMessage(msg);

        }
    }


    /**
     * SDK failure callback; re-enables login, closes the dialog and shows either an install-WeChat
     * message or a generic failure.
     */
    @Override
    public void onError(Platform platform, int action, final Throwable throwable) {
        showLodingDismis();
        alowLogin = true;
        // WeChat errors are recognized by exception simple name, so any of the three named classes
        // gives the install message.
        String expName = throwable.getClass().getSimpleName();
        //微信客户端不存在或不支持时提示安装
        if ("WechatClientNotExistException".equals(expName)
                || "WechatTimelineNotSupportedException".equals(expName)
                || "WechatFavoriteNotSupportedException".equals(expName)) {

            showMessage("没有安装微信客端，请先安装微信客户端。");
        } else {
            showMessage("授权失败");

        }
        // Action 8 posts MSG_AUTH_ERROR, which handleMessage ignores.
        if (action == 8) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        throwable.printStackTrace();
    }

    /**
     * Cancellation re-enables login; for action 8 handleMessage shows a cancel toast.
     */
    @Override
    public void onCancel(Platform platform, int action) {

        showLodingDismis();
        alowLogin = true;
        //取消授权
        if (action == 8) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }

    }

    /**
     * Click callbacks from the post rows in ForumProfileAdapter.
     */
    ForumProfileAdapter.ForumPostsOnClickListener mForumPostsOnClickListener = new ForumProfileAdapter.ForumPostsOnClickListener() {


        @Override
        public void onPraise(int pid) {
            // The local count flips first so the row updates at once, then the background request
            // is sent.
            refreshPraiseChanged(pid);
            praisePosts(pid);
        }

        private void refreshPraiseChanged(int pid) {
            if (forumPosts == null || forumPosts.size() == 0) {
                return;
            }
            for (ForumBean.ForumPostsBean postsBean : forumPosts) {
                if (postsBean.getPid() == pid) {
                    // The count uses the old flag before it is toggled: praise 10 with is_praise
                    // true becomes 9 and false; with false it becomes 11 and true.
                    postsBean.setPraise(postsBean.is_praise() ? postsBean.getPraise() - 1 : postsBean.getPraise() + 1);
                    postsBean.setIs_praise(!postsBean.is_praise());
                    notifyAdapterDataChanged();
                    break;
                }
            }

        }

        @Override
        public void onGoFurumPost(int pid) {
            // Navigation needs only the pid, so a bare bean is built for it.
            ForumBean.ForumPostsBean postsBean = new ForumBean.ForumPostsBean();
            postsBean.setPid(pid);
            ForumUtil.goForumPostActivity(getActivity(), postsBean);
        }

        @Override
        public void onDelete(int pid) {
            // Looks up the full post by pid; show does nothing when the pid is not in forumPosts.
            show(getForumPostsBeanByPid(pid));
        }


        @Override
        public void onGoFurum(int fid) {
            ForumBean forumBean = new ForumBean();
            forumBean.setFid(fid);
            ForumUtil.goForumActivity(getActivity(), forumBean);
        }

        @Override
        public void onPlayVideo(int position) {
            // position indexes listData, so the row there must hold a PostVideoThumbnail or the
            // cast throws.
            ForumProfileAdapter.ViewBean viewBean = listData.get(position);
            ForumProfileAdapter.ViewBean.PostVideoThumbnail videoThumbnail = (ForumProfileAdapter.ViewBean.PostVideoThumbnail) viewBean.getObj();
            currentPlayPosition = position;

            // Without a host callback nothing is played, though currentPlayPosition is still
            // recorded.
            if (dynamicFragmentCallBack != null) {

                Bundle arg1 = new Bundle();
                arg1.putString("key_mediacmd", MGMainActivity.MediaCmd.CMD_PLAY.name());
                arg1.putStringArray("key_mediacmd_params", new String[]{currentPlayPosition + "", videoThumbnail.videoSrc, videoThumbnail.thumnailUrl});
                dynamicFragmentCallBack.callbackPlayVideo(arg1);

                notifyPlayViewOffset();
            }
        }
    };


    /**
     * Background delete request; a missing delete parameter ends it quietly, and a success removes
     * the post locally.
     */
    @Background
    void deletePosts(final Context context, final int pid) {
        try {
            if (!NetWorkUtils.isNetworkConnected(context)) {
                showToast("删除失败，请检查网络");
                return;
            }
            // The parameter is built twice, once here only to check for null and again for the
            // request.
            if (ForumUtil.getForumPostsDeleteParam(context, pid) == null) {
                return;
            }
            ForumResponse<ForumData.ForumPostsDeleteData> response = rpcForumClient.deletePosts(ForumUtil.getForumPostsDeleteParam(context, pid).getParams());

            ForumData.ForumPostsDeleteData data = null;
            if (response != null) {
                data = response.getData();
            }
            // A null response or a false result counts as failure.
            if (data != null && data.isResult()) {
                notifyDeletePost(pid, true);
                showToast("帖子删除成功");
            } else {
                showToast("帖子删除失败");
            }

        } catch (Exception e) {
            showToast("帖子删除失败");
            e.printStackTrace();
        }
    }

    /**
     * Removes the first post with the given pid and rebuilds the rows; when that empties the list,
     * it shows the no-posts view.
     */
    @UiThread
    void notifyDeletePost(int postId, boolean success) {
        if (success) {
            if (forumPosts != null && forumPosts.size() != 0) {
                for (int i = 0; i < forumPosts.size(); i++) {
                    ForumBean.ForumPostsBean postsBean = forumPosts.get(i);
                    if (postsBean.getPid() == postId) {
                        // The loop returns right after the removal, so changing the list while
                        // indexing over it does not skip entries.
                        forumPosts.remove(postsBean);
                        if (forumPosts.size() == 0) {
                            // Writing the field first removes a LOADING_SUCCESS value, so
                            // changeLoadingState does not return early and 0x16 selects the
                            // no-posts view.
                            loadingState = LOADING_SRV_NO_REC_FAILED | LOADING_DB_FAILED;
                            changeLoadingState(LOADING_SRV_NO_REC_FAILED | LOADING_DB_FAILED);
                        }
                        stopXlistRefreshAndLoadMore();
                        notifyAdapterDataChanged();
                        return;
                    }
                }
            }
            // Reached only when the pid is not in the list; a found post returns before this
            // toast.
            ToastUtils.getInstance(context).showToastSystem("删除成功");
        } else {
            ToastUtils.getInstance(context).showToastSystem("删除失败");

        }
    }

    private void showPromptDialog(final int pid) {
        if (forumDialog == null) {
            forumDialog = new ForumDialog(getActivity());
            forumDialog.setPositiveText("确定");
            forumDialog.setNegativeText("取消");
            forumDialog.setContentVisibility(View.GONE);
            forumDialog.setTitle("确定要删除该帖吗？").setNegativeListener(new View.OnClickListener() {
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


    /**
     * While a refresh animation runs, the stop is delayed by 3000 ms; otherwise it is sent at
     * once.
     */
    @org.androidannotations.annotations.UiThread
    void stopXlistRefreshAndLoadMore() {
        if (forum_posts_list.isRefreshing()) {
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Appends the rows of each post in order; a null or empty list adds nothing.
     */
    private void setPostViewsData(List<ForumBean.ForumPostsBean> posts) {
        if (posts == null || posts.size() == 0) {
            return;
        }
        for (int i = 0; i < posts.size(); i++) {
            setPostViewData(posts.get(i));
        }
    }

    /**
     * Turns one post into two to five adapter rows: a header and footer always, plus subject,
     * message and media rows when present. For example, a post with a subject, no message and two
     * pictures gives header, subject, image thumbnail and footer.
     */
    private void setPostViewData(ForumBean.ForumPostsBean posts) {
        AccountBean accountBean = AccountUtil_.getInstance_(context).getAccountData();
        // The header's last flag is true when the post's uid matches the stored account.
        ForumProfileAdapter.ViewBean postHeader = new ForumProfileAdapter.ViewBean(ForumProfileAdapter.ViewType.POST_HEADER,
                new ForumProfileAdapter.ViewBean.PostHeader(false, posts.getAvatar_src(), posts.getNickname()
                        , posts.getAdd_time(), posts.getFirst() > 0, posts.getPid(), posts.getFid(),
                        accountBean !=null && posts.getUid() == accountBean.getUid()
                ));
        listData.add(postHeader);
        //帖子的title 根据title是否存在来确定是否需要显示
        if (null != posts.getSubject() && !StringUtils.isEmpty(posts.getSubject().trim())) {//如果有值 就添加
            // A subject that is null or only whitespace adds no subject row.
            ForumProfileAdapter.ViewBean subjectBean = new ForumProfileAdapter.ViewBean(ForumProfileAdapter.ViewType.POST_SUBJECT,
                    new ForumProfileAdapter.ViewBean.PostSubject(posts.getBest() > 0, posts.getSubject(), posts.getPid(), posts.getFid(), posts.getHelp() > 0, "" + posts.getHelp_money())
            );
            listData.add(subjectBean);
        }
        //帖子文字详情
        if (!StringUtils.isEmpty(posts.getMessage()) && !StringUtils.isEmpty(posts.getMessage().trim())) {
            // The best and help markers go on the message row only when there is no subject row to
            // carry them.
            ForumProfileAdapter.ViewBean messageBean = new ForumProfileAdapter.ViewBean(ForumProfileAdapter.ViewType.POST_MESSAGE,
                    new ForumProfileAdapter.ViewBean.PostMessage((posts.getSubject() == null || StringUtils.isEmpty(posts.getSubject().trim())) && posts.getBest() > 0, posts.getMessage(), posts.getPid(), posts.getFid()
                            , (posts.getSubject() == null || StringUtils.isEmpty(posts.getSubject().trim())) && posts.getHelp() > 0, "" + posts.getHelp_money())
            );
            listData.add(messageBean);
        }
        //帖子图片或视频
        List<ForumBean.ForumPostsBean.ResBean> resBeans = posts.getRs_list();
        List<String> picRawList = new ArrayList<>();

        boolean isContainVideo = posts.isAttach_video();
        String videoSrc = "";
        String videoThumbnail = "";
        String actionBarTitle = "";
        // Picture raw URLs are gathered in order; only the first video resource gives the source
        // and thumbnail.
        for (int j = 0; resBeans != null && j < resBeans.size(); j++) {
            ForumBean.ForumPostsBean.ResBean resBean = resBeans.get(j);
            if (resBean.getType().equals("pic")) {
                picRawList.add(resBean.getRaw());
            } else if (resBean.getType().equals("video") && StringUtils.isEmpty(videoSrc)) {
                videoThumbnail = resBean.getThumb();
                videoSrc = resBean.getRaw();
            }
        }

        // The title passed to the video row is the subject, or the message when the subject is
        // empty.
        if (StringUtils.isNotEmpty(posts.getSubject())) {
            actionBarTitle = posts.getSubject();
        } else if (StringUtils.isNotEmpty(posts.getMessage())) {
            actionBarTitle = posts.getMessage();
        }

        // The attach_video flag wins over pictures; the video row may carry empty strings if no
        // video resource was listed.
        if (isContainVideo) {
            ForumProfileAdapter.ViewBean thumbnailBean = new ForumProfileAdapter.ViewBean(ForumProfileAdapter.ViewType.POST_VIDEO_THUMBNAIL,
                    new ForumProfileAdapter.ViewBean.PostVideoThumbnail(videoThumbnail, videoSrc, actionBarTitle));
            listData.add(thumbnailBean);
        } else if (resBeans != null && resBeans.size() != 0) {
            ForumProfileAdapter.ViewBean thumbnailBean = new ForumProfileAdapter.ViewBean(ForumProfileAdapter.ViewType.POST_IMAGE_THUMBNAIL,
                    new ForumProfileAdapter.ViewBean.PostImageThumbnail(resBeans, picRawList, posts.getPid()));
            listData.add(thumbnailBean);
        }

        // The footer carries view, comment and praise counts plus the current praise state, so
        // refreshPraiseChanged shows up after a rebuild.
        ForumProfileAdapter.ViewBean footerBean = new ForumProfileAdapter.ViewBean(ForumProfileAdapter.ViewType.POST_FOOTER,
                new ForumProfileAdapter.ViewBean.PostFooter(posts.getPid(), posts.getFid(), posts.getFname(),
                        posts.getView(), posts.getCommit(), posts.getPraise(), posts.is_praise(), false));
        listData.add(footerBean);
    }

    /**
     * Synchronized because both background and UI-thread methods call it; it rebuilds listData
     * from forumPosts every time rather than patching it.
     */
    synchronized void notifyAdapterDataChanged() {
        if (listData == null)
            listData = new ArrayList<>();

        listData.clear();
        setPostViewsData(forumPosts);
        notifyAdapter();
    }

    /**
     * Hands the rebuilt rows to the adapter on the UI thread.
     */
    @UiThread
    void notifyAdapter() {
        forumProfileAdapter.setItems(listData);
        forumProfileAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the flags in loadingState to the loading view; once LOADING_SUCCESS is stored, every
     * later call returns early unless a caller first overwrites the field.
     */
    @UiThread
    void changeLoadingState(int state) {
        // Skipping here keeps the loading view hidden after the first successful page.
        if (loadingState == LOADING_SUCCESS) {
            return;
        }
        if (state == LOADING_SUCCESS) {
            loadingState = LOADING_SUCCESS;
            loadingView.change(2);
            loadingView.setVisibility(View.GONE);
        } else if (state == LOADING) {
            loadingState = LOADING;
            loadingView.reset();
            loadingView.change(1);
        } else {
            // Failure codes accumulate: 0x12 (DB) | 0x14 (no records) gives 0x16, and the branches
            // below test masks in order, so the first full match decides the view.
            loadingState |= state;
            // Network branch: all of 0x1B, or the network bits 0x11 while no posts are listed.
            // Example: 0x12 | 0x11 = 0x13 matches 0x11, so with an empty list the network failure
            // view appears. The non-short-circuit | evaluates both checks.
            if (checkFailed(LOADING_NETWORK_FAILED | LOADING_DB_FAILED | LOADING_SRV_POSTS_FAILED) | (checkFailed(LOADING_NETWORK_FAILED) && (forumPosts == null || forumPosts.size() == 0))) {
                loadingState = LOADING_FAILED;
                loadingView.setFailedMsg("网络连接失败，再试试吧~");
                loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                    @Override
                    public void onReloading() {
                        super.onReloading();
                        loadDynamicData();
                    }

                    @Override
                    public void onEvent(View view) {
                        super.onEvent(view);
                    }
                });
                loadingView.change(9);
            } else if (checkFailed(LOADING_DB_FAILED | LOADING_SRV_POSTS_FAILED)) {
                loadingState = LOADING_FAILED;
                loadingView.setFailedMsg("加载失败，再试试吧~");
                loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                    @Override
                    public void onReloading() {
                        super.onReloading();
                        loadDynamicData();
                    }

                    @Override
                    public void onEvent(View view) {
                        super.onEvent(view);
                    }
                });
                loadingView.change(16);
            } else if (checkFailed(LOADING_SRV_NO_REC_FAILED | LOADING_DB_FAILED)) {
                loadingState = LOADING_FAILED;
                loadingView.setFailedMsg("还没有发布帖子~");
                loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                    @Override
                    public void onReloading() {
                        super.onReloading();
                        loadDynamicData();
                    }

                    @Override
                    public void onEvent(View view) {
                        // This state's action button notifies fragmentCallBack when it is set and
                        // finishes the host activity.
                        if (fragmentCallBack != null)
                            fragmentCallBack.callbackForumWelcome(null);
                        getActivity().finish();
                    }
                });
                loadingView.change(10);
            } else if (checkFailed(LOADING_NETWORK_FAILED | LOADING_DB_FAILED | LOADING_SRV_NO_REC_FAILED | LOADING_SRV_POSTS_FAILED)) {
                loadingState = LOADING_FAILED;
                loadingView.setFailedMsg("加载失败，再试试吧~");
                loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                    @Override
                    public void onReloading() {
                        super.onReloading();
                        loadDynamicData();
                    }

                    @Override
                    public void onEvent(View view) {
                    }
                });
                loadingView.change(16);
            }
        }
        // The "my posts" tip is visible only in the success state.
        if (loadingState == LOADING_SUCCESS) {
            my_post_tip.setVisibility(View.VISIBLE);
        } else {
            my_post_tip.setVisibility(View.GONE);
        }
    }

    /**
     * True only when every bit of the mask is set in loadingState, not just some of them.
     */
    boolean checkFailed(int state) {
        return (loadingState & state) == state;
    }

    /**
     * The host activity has to implement DynamicFragmentCallBack, otherwise the cast throws when
     * the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() != null) {
        }
        if (activity != null) {
            dynamicFragmentCallBack = (DynamicFragmentCallBack) activity;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @UiThread
    void showMoreLoading() {
    }

    /**
     * Linear search of forumPosts by pid; it returns null when the pid is absent or the list is
     * null.
     */
    ForumBean.ForumPostsBean getForumPostsBeanByPid(int pid) {
        if (forumPosts != null) {
            for (ForumBean.ForumPostsBean bean : forumPosts) {
                if (pid == bean.getPid())
                    return bean;
            }
        }
        return null;
    }

    /**
     * Opens the extra-functions popup anchored to the host activity's bottom view; a null post
     * opens nothing.
     */
    void show(final ForumBean.ForumPostsBean posts) {
        if (posts != null) {
            View targetView = ((Activity) context).findViewById(R.id.bottom);
            ForumExtFuncPopWindow popWindow = ForumExtFuncPopWindow_.getInstance_(context);
            popWindow.setForumExtFuncListener(iForumExtFuncListener);
            popWindow.show(targetView, posts);
        }
    }


    /**
     * Popup results update the matching post in forumPosts; only delete also rebuilds the list
     * rows.
     */
    ForumExtFuncPopWindow.IForumExtFuncListener iForumExtFuncListener = new ForumExtFuncPopWindow.IForumExtFuncListener() {
        @Override
        public void onReport(ForumBean.ForumPostsBean posts) {

        }

        @Override
        public void onReply(int pid) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFavorite(ForumBean.ForumPostsBean changedPosts) {
            // Favorite and best changes are copied onto the local post by pid, and they reach the
            // rows at the next rebuild.
            ForumBean.ForumPostsBean posts = getForumPostsBeanByPid(changedPosts.getPid());
            if (posts != null) {
                posts.setIs_favorite(changedPosts.is_favorite());
            }
        }

        @Override
        public void onBest(ForumBean.ForumPostsBean changedPosts) {
            ForumBean.ForumPostsBean posts = getForumPostsBeanByPid(changedPosts.getPid());
            if (posts != null) {
                posts.setBest(changedPosts.getBest());
            }
        }

        // Reuses the same removal path that deletePosts takes after a successful request.
        @Override
        public void onDelete(int pid, boolean success) {
            notifyDeletePost(pid, success);
        }
    };

    /**
     * When scrolling stops, the video goes to background mode only if its row has left the visible
     * range.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // With no video started, isPlayPositionVisible is false, so a background command with
            // true is still sent.
            playBackground(!isPlayPositionVisible());
        }

    }

    /**
     * Each scroll tick resends the playing row's offset so the player can follow it.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        notifyPlayViewOffset();
    }

    /**
     * Landscape hides the post list, and also the login panel when logged in; portrait shows the
     * list again only for a logged-in user.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (accountData != null && StringUtils.isNotEmpty(accountData.getToken())) {
                adMainLayout.setVisibility(View.GONE);
            }
            forum_posts_list.setVisibility(View.GONE);
        } else if (accountData != null && StringUtils.isNotEmpty(accountData.getToken())) {
            forum_posts_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * listData index of the video being played, or -1 when none has been started.
     */
    int currentPlayPosition = -1;

    /**
     * Treats the row as visible from two rows above the first visible position through the last
     * one.
     */
    boolean isPlayPositionVisible() {
        boolean ret = false;
        if (currentPlayPosition == -1)
            return ret;

        int firstVisibleItem = forum_posts_list.getFirstVisiblePosition();
        int lastVisibleItem = forum_posts_list.getLastVisiblePosition();

        // With first 4 and last 8, positions 2 through 8 count as visible and position 1 does not.
        ret = (currentPlayPosition >= (firstVisibleItem - 2) && currentPlayPosition <= lastVisibleItem) ? true : false;
        return ret;
    }


    /**
     * Sends the action bar's bottom edge and the playing row's top to the host so it can move the
     * player; no video means nothing is sent.
     */
    void notifyPlayViewOffset() {
        int positionTemp = currentPlayPosition;
        if (currentPlayPosition == -1)
            return;
        int firstVisibleItem = forum_posts_list.getFirstVisiblePosition();
        int lastVisibleItem = forum_posts_list.getLastVisiblePosition();

        // Uses the same visibility window as isPlayPositionVisible and sends the background state
        // that matches it.
        if (currentPlayPosition >= (firstVisibleItem - 2) && currentPlayPosition <= lastVisibleItem) {
            playBackground(false);
            // Converts the list position to a child index: position 6 with first visible 4 gives 6
            // - 4 + 2 = 4.
            positionTemp = currentPlayPosition - firstVisibleItem + 2;
        } else {
            //set background
            playBackground(true);
        }
        // When the row is off-screen the raw position is used as the child index; getChildAt
        // returns null past the child count, and then no offset is sent.
        View view = forum_posts_list.getChildAt(positionTemp);

        if (view != null) {
            // The action bar layout is looked up in the host window, so the host layout has to
            // contain actionbarLayout.
            View windowLayout = ((Activity) context).getWindow().findViewById(R.id.actionbarLayout);
            int top = windowLayout.getBottom();
            int base = forum_posts_list.getTop();
            int temp = view.getTop();
            Bundle arg1 = new Bundle();
            arg1.putString("key_mediacmd", MGMainActivity.MediaCmd.CMD_TRANSLATE_Y.name());
            arg1.putStringArray("key_mediacmd_params", new String[]{top + "", "" + temp});
            if (dynamicFragmentCallBack != null)
                dynamicFragmentCallBack.callbackPlayVideo(arg1);
        }
    }

    /**
     * Tells the host whether the video should play in the background, passed as the string "true"
     * or "false".
     */
    void playBackground(boolean play) {
        Bundle arg1 = new Bundle();
        arg1.putString("key_mediacmd", MGMainActivity.MediaCmd.CMD_PLAY_BACKGROUND.name());
        arg1.putStringArray("key_mediacmd_params", new String[]{String.valueOf(play)});
        if (dynamicFragmentCallBack != null)
            dynamicFragmentCallBack.callbackPlayVideo(arg1);
    }
}
