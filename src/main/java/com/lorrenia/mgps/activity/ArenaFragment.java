/*
 * Runs the arena lobby screen. It fetches a welcome-lobby record in the background and hands the
 * returned server host and port to ArenaBattleService. It then builds the group list from results
 * that the service broadcasts back. State is shared through static fields:
 * ArenaBattleService.searchInfo holds the applied filters, and this class's own statics
 * (welcomeLobby, selectServers, currentLoginRep, inRoom, pendingGameId, gameIds) hold lobby data.
 * The order of steps is afterViews, then loadData, which sends the ping broadcast; a type 10000
 * result then leads through onSelectServerData to initLobby, and type 101 and 104 results fill
 * groupList. Join, create, quick match, leave and cancel are outgoing broadcasts, and their
 * outcomes come back through the @Receiver methods.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.mgps.api.ArenaApi;
import com.lorrenia.mgps.api.ArenaApi_;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.lorrenia.mgps.listener.FightRefreshListener;
import com.lorrenia.mgps.listener.OnItemClickListener;
import com.lorrenia.mgps.db.manager.EMUApkTableManager;
import com.lorrenia.mgps.event.DownloadEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.AppVersionUtil;
import com.lorrenia.android.app.common.utils.EmuPluginUtils;
import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.CacheHelper;
import com.lorrenia.mgps.Util.EventBusUtil;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.LogUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.LJWebView;
import com.lorrenia.mgps.customview.ReboundFrameLayout;
import com.lorrenia.mgps.customview.StrokeTextView;
import com.lorrenia.mgps.customview.StrokeTextViewNoAnim;
import com.lorrenia.mgps.customview.TipDialog;
import com.lorrenia.mgps.customview.VipView;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.dialog.AreaSelectDialog;
import com.lorrenia.mgps.dialog.ConfirmDialog;
import com.lorrenia.mgps.dialog.PasswordDialog;
import com.lorrenia.mgps.dialog.WaitDialog;
import com.lorrenia.mgps.dto.APKVersionMainBean;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ApkVersionbean;
import com.lorrenia.mgps.dto.ArenaCat;
import com.lorrenia.mgps.dto.ArenaDataBean;
import com.lorrenia.mgps.dto.ArenaGameInfo;
import com.lorrenia.mgps.dto.ArenaGameNotice;
import com.lorrenia.mgps.dto.ArenaGroupStateBean;
import com.lorrenia.mgps.dto.ArenaInviteBean;
import com.lorrenia.mgps.dto.ArenaLoginRep;
import com.lorrenia.mgps.dto.ArenaSearchInfo;
import com.lorrenia.mgps.dto.ArenaSelectServer;
import com.lorrenia.mgps.dto.ArenaUserBean;
import com.lorrenia.mgps.dto.ArenaWelcomeLobby;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.LastGameInfo;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.VersionDto;
import com.lorrenia.mgps.joystick.map.MapUtil;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.recycler.HeaderFooterAdapter;
import com.lorrenia.mgps.recycler.HeaderSpanSizeLookup;
import com.lorrenia.mgps.recycler.LoadMoreScrollListener;
import com.lorrenia.mgps.service.ArenaBattleService;
import com.lorrenia.mgps.service.UpdateService_;
import com.ixbevo.sim.statistic.StatisticHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.arena_fragment)
public class ArenaFragment extends Fragment implements FightRefreshListener {
    private static final String TAG = "ArenaFragment";
    /**
     * Wraps groupAdapter with header and footer support. It is the adapter actually set on
     * groupRecycler, so every data-change notification must go through this object rather than
     * groupAdapter.
     */
    private HeaderFooterAdapter groupItemAdapter = null;
    /**
     * Set when a type -1000 result arrives. onResume reloads only when this flag and
     * ArenaBattleService.needExit are both true, and loadData clears it at its start.
     */
    private boolean needsRefresh;
    /**
     * Maps a rom id from the lobby filter config to the view id of the radio button tagged with
     * that id. The romRadioGroup listener reverses the lookup to recover the game type from the
     * checked button id.
     */
    public HashMap<Integer, Integer> romRoomMap = new HashMap<>();
    public HashMap<Integer, Integer> catRoomMap = new HashMap<>();
    /**
     * Maps a category id from the filter config to its radio button view id in catRadioGroup. It
     * is read in reverse to set game_actiontype when the user checks a button.
     */
    public HashMap<Integer, Integer> actionRoomMap = new HashMap<>();
    /**
     * Local draft of the search filters. The drawer and the area dialog edit it, and
     * syncSearchInfo copies it into ArenaBattleService.searchInfo, which is the copy the rest of
     * the lobby uses.
     */
    private ArenaSearchInfo searchInfo = new ArenaSearchInfo();
    /**
     * Reset and then recomputed by each joinGroup call. True when the game's download task has
     * status 5.
     */
    private boolean isGameInstalled = false;
    /**
     * True when the download task exists and either has no emulator table or its emulator plugin
     * is reported installed. joinGroup sends the begin broadcast only when this and
     * isGameInstalled are both true.
     */
    private boolean isGameReady = false;
    /**
     * Servers keyed by area 1, 2 and 3, filled by bindSearchFilters. onAreaClick reads all three
     * keys, so it needs the server list to have supplied each of them.
     */
    private HashMap<Integer, ArenaSelectServer> serverById = new HashMap<>();
    private int pendingCount = 0;
    @ViewById
    FrameLayout popupAnchor;//错误提示弹框
    private TipDialog progressDialog = null;
    /**
     * Posts the delayed reveal of the network-error layout and the reload that page JavaScript
     * schedules. loadData removes refreshRunnable from this handler so a pending reload does not
     * run twice.
     */
    Handler uiHandler = new Handler();
    /**
     * Re-entry guard for loadData. While it is true, loadData returns at once and showLoading does
     * nothing. It is cleared in loadData's finally block and in hideLoading.
     */
    boolean isGettingData;
    /**
     * The last reload scheduled by LobbyJsBridge.openLobbyGame. It is kept so that loadData can
     * cancel it before fetching again.
     */
    Runnable refreshRunnable;
    @ViewById StrokeTextView retryButton;
    @ViewById RecyclerView groupRecycler;
    @ViewById LinearLayout loadingLayout;
    @ViewById TextView emptyText;
    @ViewById RelativeLayout errorLayout;
    @ViewById FrameLayout refreshLayout;
    @ViewById FrameLayout netErrorLayout;
    @ViewById ImageView spinnerIcon;
    @ViewById View emptyView;
    @ViewById TextView errorText;
    @ViewById RelativeLayout tipsLayout;
    @ViewById TextView onlineText;
    @ViewById FrameLayout areaLayout;
    @ViewById LinearLayout contentLayout;
    @ViewById TextView statusText;
    @ViewById StrokeTextView joinButton;
    @ViewById TextView playerCountText;
    @ViewById
    TextView roomIdText;
    @ViewById
    LJWebView webView;
    @Bean
    AccountUtil_ connectionHelper;
    GroupAdapter groupAdapter;
    /**
     * Backing list for GroupAdapter. The broadcast receivers replace, add and remove entries in
     * it, and each change must be followed by a notify on groupItemAdapter.
     */
    private List<ArenaGroupStateBean> groupList;
    @Pref
    PrefDef_ prefs;
    /**
     * Client for the lobby endpoints. gameApi refers to the same instance, so calls made through
     * either field reach one client.
     */
    ArenaApi gameWorldApi;
    RpcClient apiService;
    ArenaApi gameApi;
    /**
     * Lobby configuration from the last successful loadData. It supplies the filter config used in
     * bindSearchFilters and the close page URL for type 9100. onLoginChanged clears it.
     */
    public static ArenaWelcomeLobby welcomeLobby;
    /**
     * Server list from the last selectServer call, with each entry's ping filled in from the
     * measured ping map. bindSearchFilters and the type 101 refresh iterate it, so both need it to
     * be non-null.
     */
    public static List<ArenaSelectServer> selectServers;
    ArenaLoginRep loginRep;
    private ArenaInviteBean pendingInvite;
    private Animation fadeAnimation;
    private Animation rotateAnimation;
    private Context context;
    private LinearLayout drawerContent;
    private DrawerLayout drawerLayout;
    private RadioGroup romRadioGroup;
    private RadioGroup catRadioGroup;
    private WaitDialog waitDialog;
    private CheckBox visitCheckBox;
    private CheckBox freeCheckBox;
    private ImageView reloadButton;
    private FrameLayout errorGroup;
    /**
     * Online counts per area, updated by type 111 results. updateAreaCount and the area dialog
     * display them.
     */
    private int shanghaiCount;
    private int beijingCount;
    private int guangdongCount;
    private ArenaSelectServer recommendedServer;
    /**
     * The room the user currently waits in, taken from a type 103 result while inRoom is set.
     * cancelGroup and the click handlers read its group id.
     */
    public static ArenaLoginRep currentLoginRep;
    /**
     * True while the user waits in a room. It makes the screen show the room banner and makes
     * lobby actions ask for confirmation before cancelling the group. resetRoom and
     * onRefreshUsersClick clear it.
     */
    public static boolean inRoom;
    public static boolean roomRefreshPending;
    /**
     * Timestamp of the last accepted group click. Clicks within 500 ms of it are ignored.
     */
    private long lastClickTime;
    private boolean firstRun;
    /**
     * Player count seen on the previous updateRoomView. Zero means no earlier count, so the first
     * update never shows the "player joined" dialog.
     */
    private int lastPlayerCount;
    public static final int ROOM_STATE_ACTIVE = 1;
    public static final int ROOM_STATE_WAITING = 2;

    @Override
    public void onLoginChanged() {
        LogUtil.debug(TAG, "method changeLoginCallBack() called.");
        ArenaFragment.selectServers = null;
        ArenaFragment.welcomeLobby = null;
        showLoading("载入中", false);
        loadData();
    }

    private AccountBean getAccount(Context context) {
        return AccountUtil_.getInstance_(context).getAccountData();
    }

    /**
     * Shows one centered popup. bool true hides the image; ok and cancel are View visibility
     * constants for the two buttons; str is the OK label. Any earlier popupWindow is dismissed
     * first, so at most one popup stays open through this field.
     */
    private void showDialog(boolean bool, int ok, int cancel, String title, String info, String str, View.OnClickListener onClickListener) {

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        // The info and title ids come from another module's R class, while the buttons and image
        // use this app's R class. Both must exist in arena_normal_dialog.
        View inflate = LayoutInflater.from(context).inflate(R.layout.arena_normal_dialog, null);
        TextView info_tv = (TextView) inflate.findViewById(com.calrarex.mix.R.id.info);
        TextView title_tv = (TextView) inflate.findViewById(com.calrarex.mix.R.id.title);
        StrokeTextView ok_btn = (StrokeTextView) inflate.findViewById(R.id.ok);
        StrokeTextView cancel_btn = (StrokeTextView) inflate.findViewById(R.id.cancel);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.img);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);//必须设置，否则无法获得焦点
        popupWindow.setOutsideTouchable(true);//点击外边消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // popupAnchor only supplies the window token; Gravity.CENTER with zero offsets places the
        // popup in the middle of the window.
        popupWindow.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);

        if (cancel_btn != null) {
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                }
            });

        } else {
            return;
        }

        // The popup is already showing at this point. Texts, visibilities and the OK listener are
        // applied afterwards and take effect on the visible popup.
        if (bool) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        ok_btn.setVisibility(ok);
        cancel_btn.setVisibility(cancel);
        title_tv.setText(title);
        info_tv.setText(info);
        ok_btn.setText(str);
        ok_btn.setOnClickListener(onClickListener);

    }

    /**
     * Runs once the injected views are bound. It creates both API clients, registers for EventBus
     * download events (unregistered in onDestroy), prepares the spinner animation and then builds
     * the rest of the UI.
     */
    @AfterViews
    void afterViews() {
        context = ArenaFragment.this.getActivity();
        apiService = new RpcClient_(getActivity());
        gameWorldApi = new ArenaApi_(getActivity());
        gameApi = gameWorldApi;
        EventBusUtil.getInstance().register(this);
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.less_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator makes the rotation run at constant speed, with no easing at the
        // ends.
        rotateAnimation.setInterpolator(lin);

        // An invite waiting in the static field is moved here and the static is cleared, so each
        // invite is consumed by one fragment only. It is sent later, once a type 101 group list
        // arrives.
        if (CheckInviteDialogActivity.inviteBean != null) {
            pendingInvite = CheckInviteDialogActivity.inviteBean;
            CheckInviteDialogActivity.inviteBean = null;
        }
        firstRun = CacheHelper.getBoolean(getActivity(), "isFirst", true);
        initViews();

        // Reports the user's uid and tourist flag to the statistics helper each time the views are
        // created.
        StatisticHelper.getInstance(getActivity()).reportUser(AccountUtil_.getInstance_(getActivity()).getUid(), AccountUtil_.getInstance_(getActivity()).isTourist());
    }

    /**
     * Looks up the drawer and filter views by hand, because they are not injected fields. It then
     * wires the drawer and the join button and starts the first load if the network check passes
     * and a token exists.
     */
    private void initViews() {
        View root = getView();
        drawerLayout = (DrawerLayout) root.findViewById(R.id.drawer_layout);
        drawerContent = (LinearLayout) root.findViewById(R.id.drawer_content);
        romRadioGroup = (RadioGroup) root.findViewById(R.id.rom_radio_group);
        catRadioGroup = (RadioGroup) root.findViewById(R.id.cat_radio_group);
        freeCheckBox = (CheckBox) root.findViewById(R.id.free_check);
        visitCheckBox = (CheckBox) root.findViewById(R.id.visit_check);
        loadingLayout.setVisibility(View.GONE);
        setupRecycler();
        fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.arena_alpha);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The fade animation is used only to hide the network-error layout. When the fade
                // ends the layout is set to GONE so it no longer takes touches.
                netErrorLayout.setVisibility(View.GONE);
                LogUtil.print("gone-----");
            }
        });
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            // Closing the drawer applies the filters chosen in it. A result of 0 means nothing
            // changed, so nothing is sent. A result of 1 means the area changed and the service is
            // asked to leave the area. Any other result means only filters changed and a refresh
            // is requested.
            @Override
            public void onDrawerClosed(View drawerView) {
                emptyText.setText("没有找到符合条件的桌子");
                int result = syncSearchInfo();
                if (result != 0) {
                    if (result == 1) {
                        sendLeaveAreaBroadcast();
                    } else {
                        sendRefreshBroadcast();
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Tourists and users without an account are sent to login. Users in a room on a
        // non-recommended server, where canplaygame is 0, may only watch. Everyone else opens the
        // game list.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoggedIn()) {
                    goLogin();
                } else if (ArenaBattleService.searchInfo != null) {
                    if (ArenaBattleService.searchInfo.getCanplaygame() == 0) {
                        ToastUtil.getInstance(getActivity()).showToast("您当前在非推荐战区房间中，只能观战");
                    } else {
                        Intent i = new Intent(getActivity(), ArenaGameListActivity_.class);
                        getActivity().startActivity(i);
                    }
                }

            }
        });

        if (checkNetwork()) {
            // Without a stored token there is nothing to authenticate the welcome-lobby call, so
            // the load is skipped and only a toast is shown.
            if (AccountUtil_.getInstance_(getActivity()).getAccountData() != null && StringUtils.isNotEmpty(AccountUtil_.getInstance_(getActivity()).getAccountData().getToken())) {
                showLoading("载入中", false);
                loadData();
            } else {
                ToastUtil.getInstance(getActivity()).showToast("未登录");
            }
        }
    }

    /**
     * Stores the current network type in the static networkType. On the 2G type it blocks the
     * lobby by showing the error layout with an explanation and returns false; every other type
     * returns true and changes no view.
     */
    private boolean checkNetwork() {
        networkType = (byte) NetWorkUtils.getNetworkType(getActivity());
        // type 4 is a 2G connection
        if (networkType == 4) {
            ToastUtil.getInstance(getActivity()).showToast("2G网络下不能使用大厅功能");
            statusText.setText("为保证游戏体验，请不要使用2G网络");
            netErrorLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Copies seven filter fields from the local draft into ArenaBattleService.searchInfo. It
     * returns 0 when the two are already equal, 1 when the area number differed and 2 when only
     * other fields differed. For example, a local area 2001 against a service area 1001 is copied
     * and returns 1.
     */
    private int syncSearchInfo() {
        if (searchInfo.equals(ArenaBattleService.searchInfo)) {
            return 0;
        }
        // The area comparison has to happen before the copy, because the copy overwrites the
        // service's area number.
        if (ArenaBattleService.searchInfo.getAreaNumber() != searchInfo.getAreaNumber()) {
            ArenaBattleService.searchInfo.setIsvisit(searchInfo.getIsvisit());
            ArenaBattleService.searchInfo.setIsfree(searchInfo.getIsfree());
            ArenaBattleService.searchInfo.setAreaNumber(searchInfo.getAreaNumber());
            ArenaBattleService.searchInfo.setGame_actiontype(searchInfo.getGame_actiontype());
            ArenaBattleService.searchInfo.setGametype(searchInfo.getGametype());
            ArenaBattleService.searchInfo.setCanplaygame(searchInfo.getCanplaygame());
            ArenaBattleService.searchInfo.setPing(searchInfo.getPing());
            return 1;
        } else {
            ArenaBattleService.searchInfo.setIsvisit(searchInfo.getIsvisit());
            ArenaBattleService.searchInfo.setIsfree(searchInfo.getIsfree());
            ArenaBattleService.searchInfo.setAreaNumber(searchInfo.getAreaNumber());
            ArenaBattleService.searchInfo.setGame_actiontype(searchInfo.getGame_actiontype());
            ArenaBattleService.searchInfo.setGametype(searchInfo.getGametype());
            ArenaBattleService.searchInfo.setCanplaygame(searchInfo.getCanplaygame());
            ArenaBattleService.searchInfo.setPing(searchInfo.getPing());
            return 2;
        }
    }

    /**
     * Decides whether a group passes the applied filters. With isfree set, a group passes only if
     * its user list is longer than its usercount; a list of 4 with usercount 2 passes. With
     * isvisit set, the group's own isvisit must be non-zero. A zero filter value lets every group
     * through that test.
     */
    private boolean canJoinGroup(ArenaGroupStateBean g) {
        boolean canJoin = true;
        boolean isfree_test = ((ArenaBattleService.searchInfo.getIsfree() == 0) || (g.getUserBeanList().size() > g.getUsercount()));
        if (!isfree_test) {
            canJoin = false;
        }
        boolean isvisit_test = ((ArenaBattleService.searchInfo.getIsvisit() == 0) || (g.getIsvisit() != 0));
        if (!isvisit_test) {
            canJoin = false;
        }
        return canJoin;
    }

    private void resetState() {

    }

    /**
     * Default value matching the type checkNetwork rejects. The value is overwritten on every
     * checkNetwork call.
     */
    public static byte networkType = 4;

    /**
     * Set by onRetryClick so that a later showNetError knows the failure followed a manual retry.
     */
    private boolean loading;

    /**
     * Asks PackageManager for the package; the NameNotFoundException it throws for an unknown
     * package is turned into false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Any avatar with a non-zero userId gets icon11 as its placeholder instead of the passed
     * resource. URLs starting with "system_" go to loadSystemIcon and all others to loadImage. url
     * must be non-null because startsWith is called on it.
     */
    private void loadAvatar(SimpleDraweeView imageView, int resId, String url, long userId) {
        if (userId != 0) {
            resId = R.drawable.icon11;
        }
        if (url.startsWith("system_")) {
            MyImageLoader.loadSystemIcon(imageView, url);
        } else {
            MyImageLoader.loadImage(imageView, resId, url);
        }
    }

    /**
     * Removes duplicate groups by passing the list through a HashSet, so it relies on
     * ArenaGroupStateBean's equals and hashCode. The set loses the list order, which is why
     * callers run sortGroups right afterwards.
     */
    public void dedupeGroups(List<ArenaGroupStateBean> list) {
        HashSet<ArenaGroupStateBean> set = new HashSet<>(list);
        list.clear();
        list.addAll(set);
    }

    /**
     * Game ids whose details should be fetched in one batch. Being a TreeSet it holds no
     * duplicates and iterates in string order, so "12" comes before "7".
     */
    public static TreeSet<String> gameIds = new TreeSet<>();

    /**
     * Marks that the account changed. The next showNetError shows a switched-account message and
     * resets the flag to false.
     */
    public static boolean accountSwitched;
    /**
     * A game for which a room should be created automatically. The next type 101 result sends a
     * create-group broadcast with an empty password and resets this to 0.
     */
    public static long pendingGameId = 0L;

    /**
     * Runs on a background thread. It joins every id in gameIds with commas, fetches the game
     * infos in one call and caches each one by id for onBindViewHolder. Failures are only logged,
     * but the adapter is still notified.
     */
    @Background
    void loadPendingGames() {
        if (gameIds.size() > 0) {
            try {
                StringBuffer gameIdString = new StringBuffer();
                for (String gameId : gameIds) {
                    gameIdString.append(gameId + ",");
                }
                // Drops the trailing comma, so {"12","7"} becomes "12,7". The size check above
                // guarantees there is a comma to drop.
                gameIdString.deleteCharAt(gameIdString.length() - 1);
                GameWorldResponse<List<ArenaGameInfo>> listInfo = gameApi.getGameInfos(gameIdString.toString());
                List<ArenaGameInfo> table = listInfo.getData();
                for (int i = 0; i < table.size(); i++) {
                    ArenaGameInfo game = table.get(i);
                    CacheHelper.saveObject(getActivity(), game.getId(), game);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyAdapter();
        }
    }

    /**
     * The single-id form of loadPendingGames, used when a type 104 update adds a new group. The
     * cache write lets onBindViewHolder show the game's icon and name once notifyAdapter rebinds.
     */
    @Background
    void loadGameInfos(String idArray) {
        try {
            GameWorldResponse<List<ArenaGameInfo>> listInfo = gameApi.getGameInfos(idArray);
            List<ArenaGameInfo> table = listInfo.getData();
            for (int i = 0; i < table.size(); i++) {
                ArenaGameInfo game = table.get(i);
                CacheHelper.saveObject(getActivity(), game.getId(), game);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyAdapter();
    }

    /**
     * Leaves the waiting-room state on the UI side only and sends nothing to the service. The view
     * null check lets it run after the views are gone. lastPlayerCount is zeroed so the next room
     * starts with no join dialog.
     */
    void resetRoom() {
        inRoom = false;
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
            spinnerIcon.clearAnimation();
        }
        lastPlayerCount = 0;
    }

    /**
     * refreshtype 1 asks for a full reload. When the reply arrives, onLobbyMatchResult clears
     * groupList and re-requests area counts. The scroll listener sends 0 to append instead.
     */
    public void sendRefreshBroadcast() {
        showLoading("载入中", false);
        Intent intent = new Intent("papa_broadcast_efresh_groupstate ");
        intent.putExtra("refreshtype", (byte) 1);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Used when the selected area changed. The loading view stays up until the next match result
     * calls hideLoading.
     */
    public void sendLeaveAreaBroadcast() {
        showLoading("载入中", false);
        Intent intent = new Intent("papa_broadcast_group_leavearea");
        getActivity().sendBroadcast(intent);
    }

    /**
     * The reply is expected as a match-result broadcast. lastRequestTime records when the request
     * was made.
     */
    void requestUserCount() {
        lastRequestTime = System.currentTimeMillis();
        Intent intent = new Intent("broadcast_get_user_count");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Takes a server number such as a server_no from selectServers. The type 111 reply names the
     * area, and the handler sorts the count into the right area by that area's first digit.
     */
    void requestAreaUserCount(int areano) {
        Intent intent = new Intent("broadcast_get_user_count_area");
        intent.putExtra("num", areano);
        getActivity().sendBroadcast(intent);
    }

    private long lastRequestTime;

    /**
     * Runs on the UI thread because background loaders call it. It leaves room state, drops a
     * pending invite, hides loading and picks the status text. It then reveals the error layout
     * after 500 ms.
     */
    @UiThread
    void showNetError(int errorType) {
        LogUtil.debug(TAG, "method setBadNetWork called.errorType=" + errorType);
        resetRoom();
        pendingInvite = null;
        hideLoading();
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (loading) {
            statusText.setText("连接失败，点击重试");
        }
        // After an account switch the message alternates. If the status already mentions the
        // switch it returns to "connection failed, tap to retry"; otherwise it shows "account
        // switched, log in again". The flag is reset below, so only the first failure after a
        // switch takes this branch.
        if (accountSwitched) {
            try {
                if (statusText.getText().toString().contains("已切换账号")) {
                    statusText.setText("连接失败，点击重试");
                } else {
                    statusText.setText("已切换账号，请重新登录");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            statusText.setText("连接失败，点击重试");
        }
        accountSwitched = false;
        // The half-second delay lets a running fade of the same layout finish before the layout is
        // shown again.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                netErrorLayout.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    @UiThread
    void goLogin() {
        IntentUtil.getInstance().goLoginBattle(getContext());
    }

    void showKickedDialog() {
        showDialog(false, View.VISIBLE, View.GONE, "提示", "您已被踢，请重新登录", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Shows the loading view unless a load is already running. needAnimation true fades the error
     * layout out through fadeAnimation, whose end listener hides it; false or null hides it at
     * once. Exceptions from views that are not bound yet are only logged.
     */
    void showLoading(String str, Boolean needAnimation) {
        try {
            if (isGettingData) {
                return;
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            if (needAnimation != null && needAnimation.booleanValue()) {
                netErrorLayout.startAnimation(fadeAnimation);
            } else {
                netErrorLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A state of 0 shows a plain notice with a single OK button. Any other state adds a cancel
     * button and turns OK into "create room", which opens the game list.
     */
    void showNoRoomDialog(int state) {
        int cancelVisibility;
        View.OnClickListener listener;
        String info;
        String okText;
        if (state == 0) {
            cancelVisibility = View.GONE;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            };
            info = "大家似乎都在休息,晚点再来看看吧~";
            okText = "确定";
        } else {
            cancelVisibility = View.VISIBLE;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Intent intent = new Intent(getActivity(), ArenaGameListActivity_.class);
                    getActivity().startActivity(intent);
                }
            };
            info = "房间有点少,建个房间吧";
            okText = "建房间";
        }
        showDialog(false, View.VISIBLE, cancelVisibility, "提示", info, okText, listener);
    }

    /**
     * Clearing isGettingData here lets the next loadData or showLoading proceed even if a previous
     * load never reached its finally block.
     */
    void hideLoading() {
        isGettingData = false;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

    }

    @UiThread
    void showToast(String str) {
        ToastUtil.getInstance(getActivity()).showToast(str);
    }

    /**
     * Runs on a background thread. It cancels any reload scheduled by page JavaScript, guards
     * against overlapping loads and fetches the welcome lobby with the stored uid and token.
     * Exceptions, including a missing account, end in showNetError(2), and the finally block
     * clears the guard.
     */
    @Background
    public void loadData() {
        LogUtil.debug(TAG, "method getData() called.");
        if (uiHandler != null && refreshRunnable != null) {
            uiHandler.removeCallbacks(refreshRunnable);
        }
        needsRefresh = false;
        LogUtil.debug(TAG, "isGettingData=" + isGettingData);
        if (isGettingData) {
            return;
        }
        isGettingData = true;
        ArenaBattleService.needExit = false;
        try {
            GameWorldResponse<ArenaWelcomeLobby> getWelcomeLobby = gameWorldApi.getWelcomeLobby(AccountUtil_.getInstance_(getActivity()).getAccountData().getUid(), AccountUtil_.getInstance_(getActivity()).getAccountData().getToken());
            welcomeLobby = getWelcomeLobby.getData();
            LogUtil.debug(TAG, "welcomeLobby... success");
            // Response error 0 with an empty inner error means the lobby is open. The server
            // address is handed to the battle service through its static fields before the ping
            // broadcast, so the service reads the new values.
            if (getWelcomeLobby.getError() == 0) {
                LogUtil.debug(TAG, "welcomeLobby... error=0");
                if (TextUtils.isEmpty(welcomeLobby.getError())) {
                    ArenaBattleService.serverPort = welcomeLobby.getServer().getPort();
                    ArenaBattleService.serverHost = welcomeLobby.getServer().getIp();
                    Intent intent = new Intent("papa_broadcast_ping");
                    getActivity().sendBroadcast(intent);
                } else {
                    // A non-empty inner error is text from the server. It replaces the lobby
                    // content with the error layout and a retry button.
                    showErrorState(welcomeLobby.getError());
                }
            } else if (getWelcomeLobby.getError() == 701) {
                LogUtil.debug(TAG, "welcomeLobby... error=701");
                showNetError(2);
                onLoginExpired();
            } else {
                showNetError(2);
            }
        } catch (Exception ex) {

            LogUtil.debug(TAG, "welcomeLobby... error");
            LogUtil.print("e------------" + ex);
            showNetError(2);
        } finally {
            isGettingData = false;
        }

    }

    /**
     * Runs on a background thread with the data of a type 10000 result. Pings for areas 1 to 3 are
     * sent as strings; an absent key becomes the string "null". Each returned server then gets the
     * ping of its own area, which must be stored as a Long. A non-zero error leaves the screen
     * unchanged, and exceptions show the network error.
     */
    @Background
    void onSelectServerData(Object data) {
        LogUtil.debug(TAG, "method getSelectServerData() called.");
        try {
            final HashMap<Integer, Object> pingMap = (HashMap<Integer, Object>) data;
            GameWorldResponse<List<ArenaSelectServer>> selectServer = gameWorldApi.selectServer("" + pingMap.get(1), "" + pingMap.get(2), "" + pingMap.get(3), AccountUtil_.getInstance_(getActivity()).getAccountData().getUid(), AccountUtil_.getInstance_(getActivity()).getAccountData().getToken());
            LogUtil.debug(TAG, "listGameWorldResponse.getError()=" + selectServer.getError());
            if (selectServer.getError() == 0) {
                selectServers = selectServer.getData();
                for (int k = 0; k < selectServers.size(); k++) {
                    ArenaSelectServer server = selectServers.get(k);
                    // The ping map values are Longs; intValue narrows them to the int the server
                    // bean stores. An area missing from the map throws here and ends in the catch
                    // block.
                    server.setPing(((Long) pingMap.get(server.getArea())).intValue());
                }
                initLobby();

            }
        } catch (Exception ex) {
            showNetError(2);
        }

    }

    /**
     * Runs on the UI thread. A null netErrorLayout means the views are gone, so nothing is
     * touched. Otherwise it swaps the web page and errors for the lobby content, sets up the
     * filters from the new data and asks the service to start.
     */
    @UiThread
    public void initLobby() {
        LogUtil.debug(TAG, "method init() called.");
        if (netErrorLayout == null) {
            return;
        }
        netErrorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        bindSearchFilters();
        sendStartGameBroadcast();
    }

    /**
     * Resets the type, category, free and visit filters in both the local draft and the service
     * copy. It indexes the servers by area and selects the recommended one; if several are
     * recommended, the last in list order wins. It then reveals only the filter buttons the lobby
     * config lists. The listeners change only the local draft, which syncSearchInfo applies when
     * the drawer closes.
     */
    void bindSearchFilters() {
        searchInfo.setGame_actiontype(0);
        searchInfo.setGametype(0);
        searchInfo.setIsfree((byte) 0);
        searchInfo.setIsvisit((byte) 0);
        ArenaBattleService.searchInfo.setGame_actiontype(0);
        ArenaBattleService.searchInfo.setGametype(0);
        ArenaBattleService.searchInfo.setIsfree((byte) 0);
        ArenaBattleService.searchInfo.setIsvisit((byte) 0);
        for (int i = 0; i < selectServers.size(); i++) {
            ArenaSelectServer s = selectServers.get(i);
            if (s.getArea() == 1) {
                serverById.put(1, s);
                // The recommended server becomes the active area on both copies, with its ping and
                // canplaygame 1, so the user can create and join rooms there.
                if (s.is_recommend()) {
                    recommendedServer = s;
                    searchInfo.setAreaNumber(s.getServer_no());
                    ArenaBattleService.searchInfo.setAreaNumber(s.getServer_no());
                    searchInfo.setPing(s.getPing());
                    ArenaBattleService.searchInfo.setPing(s.getPing());
                    searchInfo.setCanplaygame((byte) 1);
                    ArenaBattleService.searchInfo.setCanplaygame((byte) 1);
                }
            } else if (s.getArea() == 2) {
                serverById.put(2, s);
                if (s.is_recommend()) {
                    recommendedServer = s;
                    searchInfo.setAreaNumber(s.getServer_no());
                    ArenaBattleService.searchInfo.setAreaNumber(s.getServer_no());
                    searchInfo.setPing(s.getPing());
                    ArenaBattleService.searchInfo.setPing(s.getPing());
                    searchInfo.setCanplaygame((byte) 1);
                    ArenaBattleService.searchInfo.setCanplaygame((byte) 1);
                }
            } else if (s.getArea() == 3) {
                serverById.put(3, s);
                if (s.is_recommend()) {
                    recommendedServer = s;
                    ArenaBattleService.searchInfo.setAreaNumber(s.getServer_no());
                    searchInfo.setAreaNumber(s.getServer_no());
                    searchInfo.setPing(s.getPing());
                    ArenaBattleService.searchInfo.setPing(s.getPing());
                    searchInfo.setCanplaygame((byte) 1);
                    ArenaBattleService.searchInfo.setCanplaygame((byte) 1);
                }
            }
        }
        if (welcomeLobby.getFilter_config() != null) {
            if (welcomeLobby.getFilter_config().getCat_list() != null) {
                for (int i = 0; i < welcomeLobby.getFilter_config().getCat_list().size(); i++) {
                    ArenaCat cat = welcomeLobby.getFilter_config().getCat_list().get(i);
                    int catId = cat.getCat_id();
                    // Buttons are found by a tag equal to the id as text. Category id 3 shows the
                    // button tagged "3" and maps 3 to that button's view id. A listed id with no
                    // matching tag makes findViewWithTag return null.
                    View button = catRadioGroup.findViewWithTag("" + catId);
                    button.setVisibility(View.VISIBLE);
                    actionRoomMap.put(catId, button.getId());
                }
            }
            if (welcomeLobby.getFilter_config().getRom_list() != null) {
                for (int i = 0; i < welcomeLobby.getFilter_config().getRom_list().size(); i++) {
                    int romId = welcomeLobby.getFilter_config().getRom_list().get(i);
                    View button = romRadioGroup.findViewWithTag("" + romId);
                    button.setVisibility(View.VISIBLE);
                    romRoomMap.put(romId, button.getId());
                }
            }
        }

        romRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reverses romRoomMap to turn the checked button's view id back into its rom id.
                // The result is cast to Integer before it is stored as the game type.
                searchInfo.setGametype((Integer) MapUtil.getKeyByValue(romRoomMap, i));
            }
        });

        catRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                searchInfo.setGame_actiontype((Integer) MapUtil.getKeyByValue(actionRoomMap, i));
            }
        });

        freeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checkbox state becomes byte 1 or 0, the form canJoinGroup tests against
                // zero.
                searchInfo.setIsfree(b ? (byte) 1 : (byte) 0);
            }
        });

        visitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                searchInfo.setIsvisit(b ? (byte) 1 : (byte) 0);
            }
        });
    }

    /**
     * Builds a two-column grid. The span lookup is given the wrapping adapter, so it can size
     * header and footer rows apart from group items. The item click handler turns a tap into
     * joining, password entry or a refresh of the user's own room.
     */
    void setupRecycler() {
        groupList = new ArrayList<>();
        GridLayoutManager lom = new GridLayoutManager(getContext(), 2);
        groupRecycler.setLayoutManager(lom);
        groupAdapter = new GroupAdapter();
        groupItemAdapter = new HeaderFooterAdapter(groupAdapter);
        groupRecycler.setAdapter(groupItemAdapter);
        lom.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderFooterAdapter) groupRecycler.getAdapter(), lom.getSpanCount()));
        groupRecycler.addOnScrollListener(scrollListener);
        groupAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                try {
                // Taps within 500 ms of the last accepted tap are dropped. The timestamp is
                // updated only after the own-room check, so repeated taps on the user's own room
                // are not debounced.
                if (System.currentTimeMillis() - lastClickTime <= 500L) {
                    return; }
                // Tapping the room the user already waits in does not rejoin it; it asks the
                // service for that room's current user state.
                if (inRoom && groupList.get(position).getGroupid() == currentLoginRep.getGroupid()) {
                    onRefreshUsersClick();
                    return;
                }
                // Any room the user waits in is cancelled before trying another, so the user is
                // never queued in two groups.
                cancelGroup();
                lastClickTime = System.currentTimeMillis();
                if (!isLoggedIn()) {
                    goLogin();
                    return;
                }

                DownloadTask downloadTask = DownloadTaskManager.getInstance().getByGameId("" + groupList.get(position).getGameid());

                    if (downloadTask != null) {
                        EMUApkTable emuApkTable = UtilsMy.getEmuApkTable(downloadTask.getRomType());
                        // When checkEmulator returns true the tap stops here and no join is
                        // attempted.
                        if (UtilsMy.checkEmulator(getActivity(), "" + groupList.get(position).getGameid(), downloadTask, emuApkTable, true)) {
                            return;
                        }
                    }

                // A password value of 1 marks a protected room. The password typed into the dialog
                // is passed to joinGroup when the user confirms.
                if (groupList.get(position).getPassword() == 1) {
                    final PasswordDialog passwordDialog = new PasswordDialog(getActivity(), R.style.MyDialog);
                    passwordDialog.show();
                    final EditText roomEdit = (EditText) passwordDialog.findViewById(R.id.room_edit);
                    // Waiting 500 ms gives the dialog time to show before the keyboard is forced
                    // up for the input field.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //自动弹出键盘
                            InputMethodManager inputManager = (InputMethodManager) roomEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // 强制显示键盘
                            inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                        }
                    }, 500);
                    passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            passwordDialog.dismiss();
                        }
                    });
                    passwordDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            passwordDialog.dismiss();
                            joinGroup("" + groupList.get(position).getGameid(), groupList.get(position).getGroupid(), passwordDialog.getPassword());
                        }
                    });


                } else {
                    // Unprotected rooms are joined with an empty password string.
                    joinGroup("" + groupList.get(position).getGameid(), groupList.get(position).getGroupid(), "");
                }}catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Does nothing if the activity is finishing or the fragment is hidden, so no popup is attached
     * to a window that is going away. Server types accepted by isValidCode get a popup; all others
     * get a toast with the same text.
     */
    void showErrorDialog(final ArenaLoginRep rep) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (!ArenaFragment.this.isVisible()) {
            return;
        }
        try {
            String content = rep.getErrContent();

            if (ArenaBattleService.isValidCode(rep.getServer_type())) {
                showDialog(false, View.VISIBLE, View.GONE, "提示", content, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
            } else {
                ToastUtil.getInstance(getActivity()).showToast(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a server page over the lobby with JavaScript enabled and caching off, so the page is
     * reloaded on each visit. LobbyJsBridge lets the page schedule a lobby reload, and
     * LobbyWebViewClient falls back to the network error when loading fails.
     */
    void loadWebUrl(String url) {
        webView.setVisibility(View.VISIBLE);
        webView.setClickable(true);
        webView.setUseWideViewPort(true);
        webView.setSupportZoom(false);
        webView.setBuiltInZoomControls(false);
        webView.setJavaScriptEnabled(true);
        webView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadPage(url);
        webView.addJsInterface(new LobbyJsBridge());
        webView.setWebViewClient(new LobbyWebViewClient());
    }


    /**
     * Turns a stored invite into a begin-group broadcast. The group id is left-padded to three
     * digits and prefixed with the current area number. With area 1001 and invite id "7", "7"
     * becomes "007" and the parsed id becomes 1001007. The invite is cleared afterwards, so it is
     * sent only once.
     */
    void sendPendingInvite() {
        if (pendingInvite != null) {
            Intent intent = new Intent("papa_broadcast_begin_group");
            ArenaDataBean dataBean = new ArenaDataBean();
            String placeholder = pendingInvite.getGroupId();
            // The two checks run in sequence. A one-digit id gets "00" and is then three long, so
            // the second check does not add another zero; a two-digit id gets one "0".
            if (placeholder.length() == 1) {
                placeholder = "00" + placeholder;
            }
            if (placeholder.length() == 2) {
                placeholder = "0" + placeholder;
            }
            dataBean.setGroupid(Integer.parseInt(ArenaBattleService.searchInfo.getAreaNumber() + placeholder));
            ArrayList<Long> gameIds = new ArrayList<>();
            gameIds.add(pendingInvite.getGameId());
            dataBean.setGameids(gameIds);
            dataBean.setPassword(pendingInvite.getPassword());
            intent.putExtra("arenaDataBean", dataBean);
            getActivity().sendBroadcast(intent);
            pendingInvite = null;
        }
    }

    /**
     * Orders groups with every vip or svip group first and the rest after, each part ascending by
     * group id. For ids vip 5, normal 2, vip 3 the result is 3, 5, 2. A null list is ignored and
     * the list passed in is reordered.
     */
    public void sortGroups(List<ArenaGroupStateBean> groups) {
        if (groups == null) {
            return;
        }
        List<ArenaGroupStateBean> vips = new ArrayList<>();
        List<ArenaGroupStateBean> nomals = new ArrayList<>();
        for (ArenaGroupStateBean g : groups) {
            if (g.getVip() == 0 && g.getSvip() == 0) {
                nomals.add(g);
            } else {
                vips.add(g);
            }
        }
        Collections.sort(vips, new GroupIdComparator());
        Collections.sort(nomals, new GroupIdComparator());
        groups.clear();
        groups.addAll(vips);
        groups.addAll(nomals);
    }

    /**
     * Runs on the UI thread so that the background loaders can refresh the grid after caching game
     * info.
     */
    @UiThread
    void notifyAdapter() {
        groupItemAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolling to the end asks the service for more groups with refreshtype 0. The reply's groups
     * are appended to the list rather than replacing it.
     */
    private LoadMoreScrollListener scrollListener = new LoadMoreScrollListener() {
        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            Intent intent = new Intent("papa_broadcast_efresh_groupstate ");
            intent.putExtra("refreshtype", (byte) 0);
            getActivity().sendBroadcast(intent);
        }
    };

    //错误提示弹框
    PopupWindow popupWindow = null;
    /**
     * Not read by any method of this class.
     */
    View popupView = null;

    /**
     * Balances the EventBus registration made in afterViews, so no events are delivered to a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        EventBusUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. A type 7 download event for the same game as the waiting room
     * cancels that room; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        DownloadTask task = event.getTask();
        switch (event.getType()) {
            case 7:
                // The task's crc link value is compared as text with the room's numeric game id.
                if (inRoom && task.getCrc_link_type_val().equals("" + currentLoginRep.getGameId())) {
                    cancelGroup();
                }
                break;

        }
    }

    /**
     * Closes the filter drawer so that it is closed when the user comes back.
     */
    @Override
    public void onPause() {
        drawerLayout.closeDrawers();
        super.onPause();
    }

    /**
     * False until the first onResume. This keeps the first resume from treating a pending exit as
     * a login change and reloading.
     */
    private boolean resumed;

    /**
     * When resuming, it handles a reload requested by the service, an invite waiting in the static
     * field and the room banner. Any exception while checking the invite is swallowed, and the
     * invite has already been taken out of the static field either way.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (ArenaBattleService.needExit&&resumed) {
            onLoginChanged();
        }
        resumed = true;
        if (CheckInviteDialogActivity.inviteBean != null) {
            pendingInvite = CheckInviteDialogActivity.inviteBean;
            CheckInviteDialogActivity.inviteBean = null;
            try {
                // The invite is sent only when its area number, parsed from getNo, equals the
                // current service area. Otherwise it is dropped and the user is told to switch
                // area first.
                if (pendingInvite != null && StringUtils.isNotEmpty(pendingInvite.getNo()) && ArenaBattleService.searchInfo.getAreaNumber() == Integer.parseInt(pendingInvite.getNo())) {
                    sendPendingInvite();
                } else {
                    pendingInvite = null;

                    ToastUtil.getInstance(getActivity()).showToast("不在指定区服，请切换区服");

                }
            } catch (Exception e) {
            }
        }
        if (groupItemAdapter != null) {
            groupItemAdapter.notifyDataSetChanged();
        }
        if (ArenaBattleService.needExit) {
            showLoading("载入中", false);
        }
        // A full reload runs only when both a type -1000 failure and a service exit request have
        // happened since the last load.
        if (needsRefresh && ArenaBattleService.needExit) {
            loadData();
        }
        // The room banner and its spinner are shown again only while the user still waits in a
        // room. Otherwise they are hidden and the join-dialog baseline is reset.
        if (inRoom) {
            updateRoomView();
        } else {
            spinnerIcon.clearAnimation();
            refreshLayout.setVisibility(View.GONE);
            lastPlayerCount = 0;
        }
    }

    /**
     * Shows the waiting-room banner for currentLoginRep. Users with a non-zero id are counted and
     * shown as "count/max". When the count rises above the previous non-zero count, a dialog
     * offers to go back to the room. For example, with a previous count of 1 and now 2, the dialog
     * appears; with a previous count of 0 it does not.
     */
    void updateRoomView() {
        if (currentLoginRep == null) {
            return;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        int totalUserCount = 0;
        List<ArenaUserBean> users = currentLoginRep.getUserList();
        for (ArenaUserBean u : users) {
            if (u.getUserid() != 0L) {
                totalUserCount++;
            }
        }
        playerCountText.setText(totalUserCount + "/" + currentLoginRep.getMaxperson());
        roomIdText.setText("房间" + currentLoginRep.getShowGroupId());
        spinnerIcon.startAnimation(rotateAnimation);
        if (lastPlayerCount != 0) {
            if (lastPlayerCount < totalUserCount) {
                // Any earlier join dialog is dismissed before the new one is created, so the
                // confirmDialog field refers to the only one showing.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new ConfirmDialog(getActivity(), R.style.MyDialog);
                confirmDialog.show();
                confirmDialog.setMessage("一名玩家加入了您所在的房间\n是否返回查看");
                confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setConfirmText("确定");
                confirmDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefreshUsersClick();
                        confirmDialog.dismiss();
                    }
                });
            }
        }

        lastPlayerCount = totalUserCount;
    }

    /**
     * Tells the service to cancel the waiting room, identified by currentLoginRep's group id, then
     * clears the local room state. Nothing is sent when not in a room.
     */
    void cancelGroup(){
        if (inRoom) {
            Intent intent = new Intent("papa_broadcast_cancel_group");
            ArenaDataBean dataBean = new ArenaDataBean();
            dataBean.setGroupid(currentLoginRep.getGroupid());
            intent.putExtra("arenaDataBean", dataBean);
            getActivity().sendBroadcast(intent);

            resetRoom();
        }
    }

    /**
     * Leaves the waiting-room banner and asks the service for the room's current user state.
     * inRoom is cleared and roomRefreshPending is set before the request is sent. Nothing is sent
     * when there is no currentLoginRep.
     */
    @Click
    void onRefreshUsersClick() {
        spinnerIcon.clearAnimation();
        refreshLayout.setVisibility(View.GONE);
        lastPlayerCount = 0;
        if (currentLoginRep != null) {
            inRoom = false;
            roomRefreshPending = true;
            Intent intent = new Intent("papa_broadcast_groupuserstate ");
            intent.putExtra("groupid", currentLoginRep.getGroupid());
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Registered on the lobby web page by loadWebUrl, so page script can call its methods.
     */
    public class LobbyJsBridge {
        public LobbyJsBridge() {

        }

        /**
         * Called from page JavaScript off the UI thread. It schedules loadData on uiHandler
         * after the given milliseconds; loadData cancels that same runnable.
         */
        @JavascriptInterface
        public void openLobbyGame(int millis) {
            if (uiHandler != null) {
                refreshRunnable = new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                };
                // millis comes directly from the page. The runnable is posted to uiHandler, and
                // loadData, being a background method, then moves the fetch off the main thread.
                uiHandler.postDelayed(refreshRunnable, millis);
            }

        }
    }

    /**
     * Watches the page that loadWebUrl shows over the lobby.
     */
    private class LobbyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebSettings ws = view.getSettings();
            // Allows network images to load once the page has finished.
            ws.setBlockNetworkImage(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A failed page load hides the web view and shows the same network error as a failed
            // lobby fetch.
            webView.setVisibility(View.GONE);
            showNetError(2);
        }
    }

    @Click
    void onRetryClick() {
        // The 2G check runs first, so a retry on 2G only repeats the warning. Otherwise the error
        // layout fades out and loading is marked as a manual retry before the reload.
        if (checkNetwork()) {
            showLoading("载入中", true);
            loading = true;
            loadData();
        }
    }

    /**
     * Quick join collects every download task whose fight_fun has '1' at index 6 and sends their
     * game ids to the service as a queue. If none qualify, the game list opens instead. While the
     * user waits in a room, a confirmation first cancels that room.
     */
    @Click
    void onQuickJoinClick() {
        if (!isLoggedIn()) {
            goLogin();
            return;
        }
        // Taps are ignored while the loading view is visible, so no second request is sent while
        // one is pending.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (inRoom) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.MyDialog);
            dialog.show();
            dialog.setMessage("进行此操作将关闭等待中的房间");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmText("确定");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelGroup();
                    List<DownloadTask> downloadingTasks = DownloadTaskManager.getInstance().findAll();
                    List<LastGameInfo> lastGameInfos = new ArrayList<>();
                    int id = 0;
                    for (int i = 0; i < downloadingTasks.size(); i++) {
                        DownloadTask downloadTask = downloadingTasks.get(i);
                        // only games whose seventh fight_fun flag is '1'
                        if (TextUtils.isEmpty(downloadTask.getFight_fun()) || downloadTask.getFight_fun().length() < 7 || downloadTask.getFight_fun().toCharArray()[6] != '1') {
                            continue;
                        }
                        LastGameInfo info = new LastGameInfo();
                        info.setGameid(Long.parseLong(downloadTask.getCrc_link_type_val()));
                        // Queue ids follow the order of the qualifying tasks: the first becomes 0,
                        // the next 1. Skipped tasks take no id. crc_link_type_val must parse as a
                        // long.
                        info.setQueueid(id++);
                        lastGameInfos.add(info);
                    }
                    if (lastGameInfos.size() > 0) {
                        Intent intent = new Intent("broadcast_quick_findgroup");
                        intent.putExtra("lastGameInfos", (Serializable) lastGameInfos);
                        getActivity().sendBroadcast(intent);
                    } else {
                        ArenaGameListActivity_.intent(getActivity()).title("下载联机游戏").start();
                    }

                    dialog.dismiss();
                }
            });
        } else {
            List<DownloadTask> downloadingTasks = DownloadTaskManager.getInstance().findAll();
            List<LastGameInfo> lastGameInfos = new ArrayList<>();
            int id = 0;
            for (int i = 0; i < downloadingTasks.size(); i++) {
                DownloadTask downloadTask = downloadingTasks.get(i);
                // only games whose seventh fight_fun flag is '1'
                if (TextUtils.isEmpty(downloadTask.getFight_fun()) || downloadTask.getFight_fun().length() < 7 || downloadTask.getFight_fun().toCharArray()[6] != '1') {
                    continue;
                }
                LastGameInfo info = new LastGameInfo();
                info.setGameid(Long.parseLong(downloadTask.getCrc_link_type_val()));
                info.setQueueid(id++);
                lastGameInfos.add(info);
            }
            if (lastGameInfos.size() > 0) {
                Intent intent = new Intent("broadcast_quick_findgroup");
                intent.putExtra("lastGameInfos", (Serializable) lastGameInfos);
                getActivity().sendBroadcast(intent);
            } else {
                ArenaGameListActivity_.intent(getActivity()).title("下载联机游戏").start();
            }
        }
    }

    /**
     * Opens the find-room dialog activity. A waiting room must first be confirmed and cancelled;
     * the loading view and the login state can also stop the tap.
     */
    @Click
    void onFindRoomClick() {
        if (!isLoggedIn()) {
            goLogin();
            return;
        }
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (inRoom) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.MyDialog);
            dialog.show();
            dialog.setMessage("进行此操作将关闭等待中的房间");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmText("确定");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelGroup();
                    ArenaFindRoomDailogActivity_
                            .intentBuilder(getActivity())
                            .start();
                    dialog.dismiss();
                }
            });
        } else {
            ArenaFindRoomDailogActivity_
                    .intentBuilder(getActivity())
                    .start();
        }
    }

    /**
     * Opens the game list so the user can create a room. When the current server gives only
     * spectator rights, where canplaygame is 0, a toast is shown instead. A waiting room is
     * cancelled after confirmation first.
     */
    @Click
    void onCreateRoomClick() {
        if (!isLoggedIn()) {
            goLogin();
            return;
        }
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (inRoom) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.MyDialog);
            dialog.show();
            dialog.setMessage("进行此操作将关闭等待中的房间");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmText("确定");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelGroup();
                    dialog.dismiss();
                    if (ArenaBattleService.searchInfo != null) {
                        if (ArenaBattleService.searchInfo.getCanplaygame() == 0) {
                            ToastUtil.getInstance(getActivity()).showToast("您当前在非推荐战区房间中，只能观战");
                        } else {
                            Intent i = new Intent(getActivity(), ArenaGameListActivity_.class);
                            getActivity().startActivity(i);
                        }
                    }

                }
            });
        } else {
            if (ArenaBattleService.searchInfo != null) {
                if (ArenaBattleService.searchInfo.getCanplaygame() == 0) {
                    ToastUtil.getInstance(getActivity()).showToast("您当前在非推荐战区房间中，只能观战");
                } else {
                    Intent i = new Intent(getActivity(), ArenaGameListActivity_.class);
                    getActivity().startActivity(i);
                }
            }

        }
    }

    /**
     * Opens the filter drawer. Unlike the other buttons it checks the loading view before the
     * login state. A waiting room is cancelled first, because closing the drawer may send a
     * refresh or leave-area broadcast.
     */
    @Click
    void onDrawerClick() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!isLoggedIn()) {
            goLogin();
            return;
        }

        if (inRoom) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.MyDialog);
            dialog.show();
            dialog.setMessage("进行此操作将关闭等待中的房间");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmText("确定");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cancelGroup();
                    drawerLayout.openDrawer(drawerContent);
                }
            });
        } else {
            drawerLayout.openDrawer(drawerContent);
        }
    }

    /**
     * Shows the three areas with their online counts and a highlight on the current area (1001,
     * 2001 or 3001). A green icon marks is_play servers and a badge marks recommended ones. A tap
     * writes the chosen server into the search info and sends a leave-area broadcast when
     * syncSearchInfo reports an area change. serverById must hold entries for areas 1, 2 and 3.
     */
    @Click
    void onAreaClick() {
        final AreaSelectDialog areaDialog = new AreaSelectDialog(getActivity(), R.style.MyDialog);
        areaDialog.show();
        TextView cancelText = (StrokeTextView) areaDialog.findViewById(R.id.cancel);
        final ArenaSelectServer beijingServer = serverById.get(1);
        final ArenaSelectServer shanghaiServer = serverById.get(2);
        final ArenaSelectServer guangdongServer = serverById.get(3);
        ImageView beijingBg = (ImageView) areaDialog.findViewById(R.id.beijing_bg);
        ImageView beijingIcon = (ImageView) areaDialog.findViewById(R.id.beijing_icon);
        TextView beijingText = (StrokeTextViewNoAnim) areaDialog.findViewById(R.id.beijing_txt);
        TextView beijingPlainText = (TextView) areaDialog.findViewById(R.id.beijing_txt_1);
        ImageView beijingRecommend = (ImageView) areaDialog.findViewById(R.id.beijing_tuijian);
        TextView beijingCountText = (TextView) areaDialog.findViewById(R.id.numeber_txt_1);
        TextView beijingCountStroke = (StrokeTextViewNoAnim) areaDialog.findViewById(R.id.numeber_txt_11);
        beijingCountStroke.setText("在线: " + beijingCount + "人");
        beijingCountText.setText("在线: " + beijingCount + "人");
        if (searchInfo.getAreaNumber() == 1001) {
            beijingText.setVisibility(View.VISIBLE);
            beijingPlainText.setVisibility(View.GONE);
            beijingBg.setBackgroundResource(R.drawable.arena_archive_yellow);
            beijingCountStroke.setVisibility(View.VISIBLE);
            beijingCountText.setVisibility(View.GONE);
        } else {
            beijingText.setVisibility(View.GONE);
            beijingPlainText.setVisibility(View.VISIBLE);
            beijingCountStroke.setVisibility(View.GONE);
            beijingCountText.setVisibility(View.VISIBLE);
            beijingBg.setBackgroundResource(R.drawable.arena_archive_blue);
        }
        // is_play decides the icon here, and in the tap handler it decides whether the area is
        // entered as a player (canplaygame 1) or as a spectator (0).
        if (beijingServer.is_play()) {
            beijingIcon.setImageResource(R.drawable.arena_green_icon);
        } else {
            beijingIcon.setImageResource(R.drawable.arena_yellow_icon);
        }
        beijingRecommend.setVisibility(beijingServer.is_recommend() ? View.VISIBLE : View.GONE);
        ((ReboundFrameLayout) areaDialog.findViewById(R.id.beijing_lay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog.dismiss();
                ArenaSearchInfo info;
                // With is_play the local draft becomes a playable entry for this server.
                // syncSearchInfo then sees the new area, returns 1 and a leave-area broadcast
                // follows.
                if (beijingServer.is_play()) {
                    searchInfo.setCanplaygame((byte) 1);
                    searchInfo.setAreaNumber(beijingServer.getServer_no());
                    info = searchInfo;
                } else if (pendingInvite != null) {
                    searchInfo.setCanplaygame((byte) 0);
                    searchInfo.setAreaNumber(beijingServer.getServer_no());
                    searchInfo.setPing(beijingServer.getPing());
                    ArenaBattleService.searchInfo.setCanplaygame((byte) 0);
                    ArenaBattleService.searchInfo.setAreaNumber(beijingServer.getServer_no());
                    info = ArenaBattleService.searchInfo;
                } else {
                    searchInfo.setCanplaygame((byte) 0);
                    searchInfo.setAreaNumber(beijingServer.getServer_no());
                    info = searchInfo;
                }
                info.setPing(beijingServer.getPing());
                // Only a real area change triggers a leave. A result of 2 copies the fields
                // without any broadcast, unlike a drawer close.
                if (syncSearchInfo() == 1) {
                    sendLeaveAreaBroadcast();
                }
            }
        });
        ImageView shanghaiBg = (ImageView) areaDialog.findViewById(R.id.shanghai_bg);
        ImageView shanghaiIcon = (ImageView) areaDialog.findViewById(R.id.shanghai_icon);
        TextView shanghaiText = (StrokeTextViewNoAnim) areaDialog.findViewById(R.id.shanghai_txt);
        TextView shanghaiPlainText = (TextView) areaDialog.findViewById(R.id.shanghai_txt_1);
        TextView shanghaiCountText = (TextView) areaDialog.findViewById(R.id.numeber_txt_2);
        TextView shanghaiCountStroke = (StrokeTextViewNoAnim) areaDialog.findViewById(R.id.numeber_txt_22);
        shanghaiCountStroke.setText("在线: " + shanghaiCount + "人");
        shanghaiCountText.setText("在线: " + shanghaiCount + "人");
        ImageView shanghaiRecommend = (ImageView) areaDialog.findViewById(R.id.shanghai_tuijian);
        int shanghaiBgRes;
        // The Shanghai card repeats the Beijing logic with area number 2001 and its own views.
        if (searchInfo.getAreaNumber() == 2001) {
            shanghaiText.setVisibility(View.VISIBLE);
            shanghaiPlainText.setVisibility(View.GONE);
            shanghaiCountStroke.setVisibility(View.VISIBLE);
            shanghaiCountText.setVisibility(View.GONE);
            shanghaiBgRes = R.drawable.arena_archive_yellow;
        } else {
            shanghaiText.setVisibility(View.GONE);
            shanghaiPlainText.setVisibility(View.VISIBLE);
            shanghaiCountStroke.setVisibility(View.GONE);
            shanghaiCountText.setVisibility(View.VISIBLE);
            shanghaiBgRes = R.drawable.arena_archive_blue;
        }
        shanghaiBg.setBackgroundResource(shanghaiBgRes);
        if (shanghaiServer.is_play()) {
            shanghaiIcon.setImageResource(R.drawable.arena_green_icon);
        } else {
            shanghaiIcon.setImageResource(R.drawable.arena_yellow_icon);
        }
        if (shanghaiServer.is_recommend()) {
            shanghaiRecommend.setVisibility(View.VISIBLE);
        } else {
            shanghaiRecommend.setVisibility(View.GONE);
        }
        ((ReboundFrameLayout) areaDialog.findViewById(R.id.shanghai_lay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog.dismiss();
                ArenaSearchInfo info;
                // Same three cases as the Beijing tap: playable, spectating while an invite waits,
                // or spectating.
                if (shanghaiServer.is_play()) {
                    searchInfo.setCanplaygame((byte) 1);
                    searchInfo.setAreaNumber(shanghaiServer.getServer_no());
                    info = searchInfo;
                } else if (pendingInvite != null) {
                    searchInfo.setCanplaygame((byte) 0);
                    searchInfo.setAreaNumber(shanghaiServer.getServer_no());
                    searchInfo.setPing(shanghaiServer.getPing());
                    ArenaBattleService.searchInfo.setCanplaygame((byte) 0);
                    ArenaBattleService.searchInfo.setAreaNumber(shanghaiServer.getServer_no());
                    info = ArenaBattleService.searchInfo;
                } else {
                    searchInfo.setCanplaygame((byte) 0);
                    searchInfo.setAreaNumber(shanghaiServer.getServer_no());
                    info = searchInfo;
                }
                info.setPing(shanghaiServer.getPing());
                if (syncSearchInfo() == 1) {
                    sendLeaveAreaBroadcast();
                }
            }
        });
        ImageView guangdongBg = (ImageView) areaDialog.findViewById(R.id.guangdong_bg);
        ImageView guangdongIcon = (ImageView) areaDialog.findViewById(R.id.guangdong_icon);
        TextView guangdongText = (StrokeTextViewNoAnim) areaDialog.findViewById(R.id.guangdong_txt);
        TextView guangdongPlainText = (TextView) areaDialog.findViewById(R.id.guangdong_txt_1);
        TextView guangdongCountText = (TextView) areaDialog.findViewById(R.id.numeber_txt_3);
        TextView guangdongCountStroke = (StrokeTextViewNoAnim) areaDialog.findViewById(R.id.numeber_txt_33);
        guangdongCountStroke.setText("在线: " + guangdongCount + "人");
        guangdongCountText.setText("在线: " + guangdongCount + "人");
        ImageView guangdongRecommend = (ImageView) areaDialog.findViewById(R.id.guangdong_tuijian);
        int guangdongBgRes;
        // The Guangdong card repeats the same logic with area number 3001.
        if (searchInfo.getAreaNumber() == 3001) {
            guangdongText.setVisibility(View.VISIBLE);
            guangdongPlainText.setVisibility(View.GONE);
            guangdongCountStroke.setVisibility(View.VISIBLE);
            guangdongCountText.setVisibility(View.GONE);
            guangdongBgRes = R.drawable.arena_archive_yellow;
        } else {
            guangdongText.setVisibility(View.GONE);
            guangdongPlainText.setVisibility(View.VISIBLE);
            guangdongCountStroke.setVisibility(View.GONE);
            guangdongCountText.setVisibility(View.VISIBLE);
            guangdongBgRes = R.drawable.arena_archive_blue;
        }
        guangdongBg.setBackgroundResource(guangdongBgRes);
        if (guangdongServer.is_play()) {
            guangdongIcon.setImageResource(R.drawable.arena_green_icon);
        } else {
            guangdongIcon.setImageResource(R.drawable.arena_yellow_icon);
        }
        if (guangdongServer.is_recommend()) {
            guangdongRecommend.setVisibility(View.VISIBLE);
        } else {
            guangdongRecommend.setVisibility(View.GONE);
        }
        ((ReboundFrameLayout) areaDialog.findViewById(R.id.guangdong_lay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog.dismiss();
                ArenaSearchInfo info;
                // Same three cases as the other area taps, applied to the Guangdong server.
                if (guangdongServer.is_play()) {
                    searchInfo.setCanplaygame((byte) 1);
                    searchInfo.setAreaNumber(guangdongServer.getServer_no());
                    info = searchInfo;
                } else if (pendingInvite != null) {
                    searchInfo.setCanplaygame((byte) 0);
                    searchInfo.setAreaNumber(guangdongServer.getServer_no());
                    searchInfo.setPing(guangdongServer.getPing());
                    ArenaBattleService.searchInfo.setCanplaygame((byte) 0);
                    ArenaBattleService.searchInfo.setAreaNumber(guangdongServer.getServer_no());
                    info = ArenaBattleService.searchInfo;
                } else {
                    searchInfo.setCanplaygame((byte) 0);
                    searchInfo.setAreaNumber(guangdongServer.getServer_no());
                    info = searchInfo;
                }
                info.setPing(guangdongServer.getPing());
                if (syncSearchInfo() == 1) {
                    sendLeaveAreaBroadcast();
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaDialog.dismiss();
            }
        });
    }

    /**
     * Asks the service to start the lobby session. A failure to send is only logged.
     */
    public void sendStartGameBroadcast() {
        try {
            Intent intent = new Intent("papa_broadcast_start_game");
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On any connectivity change the lobby reloads if the network is not 2G, a mobile or wifi
     * connection is up, the "isFirst" preference is false and the user is logged in. Exceptions,
     * such as a missing network type, are only logged.
     */
    @Receiver(actions = "android.net.conn.CONNECTIVITY_CHANGE")
    void onNetworkChanged() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (!checkNetwork()) {
                return;
            }
            if (info.isConnected() || wifiInfo.isConnected()) {
                if (!CacheHelper.getBoolean(getActivity(), "isFirst", true)) {
                    if (!isLoggedIn()) {
                        return;
                    }
                    loadData();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the UI thread. It replaces the lobby content with the server's error text. The retry
     * button repeats the full welcome-lobby load.
     */
    @UiThread
    void showErrorState(String content) {
        hideLoading();
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(content);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("载入中", false);
                loadData();
            }
        });
    }

    /**
     * Handles lobby updates that arrive while the fragment's receivers are registered. Every
     * result first hides the loading view. Exceptions from malformed data show the network error.
     */
    @Receiver(actions = "papa_broadcast_arena_background_start_match_result")
    void onMatchResult(@Receiver.Extra("papa_broadcast_arena_response") ArenaLoginRep rep) {
        LogUtil.debug(TAG, "method onReceivedMatchResult() called.rep.getType()=" + rep.getType());
        try {
            hideLoading();

            switch (rep.getType()) {
                // Type 104 carries incremental group updates. A received group matching an
                // existing one by area indicator and group id is removed when it is empty or fails
                // the filters, and otherwise replaced where equals finds it. A new group is added
                // only if it has users and passes the filters. The list is then deduplicated,
                // sorted and its game info fetched.
                case 104: {
                    requestUserCount();
                    ArrayList<ArenaGroupStateBean> receivedGroups = rep.getGrouplist();
                    for (int i = 0; i < receivedGroups.size(); i++) {
                        ArenaGroupStateBean group = receivedGroups.get(i);
                        boolean groupSynced = false;
                        for (ArenaGroupStateBean g : groupList) {
                            if (g.getAreaIndictor() == group.getAreaIndictor() && g.getGroupid() == group.getGroupid()) {
                                groupSynced = true;
                                break;
                            }
                        }
                        if (groupSynced) {
                            if (group.getUsercount() == 0 || !canJoinGroup(group)) {
                                groupList.remove(group);
                            } else {
                                int index = groupList.indexOf(group);
                                groupList.set(index, group);
                            }
                            continue;
                        }
                        if (group.getUsercount() != 0 && canJoinGroup(group)) {
                            groupList.add(group);

                            dedupeGroups(groupList);
                            sortGroups(groupList);
                            loadGameInfos("" + group.getGameid());
                        }
                    }

                    groupItemAdapter.notifyDataSetChanged();
                    break;
                }
                // Type -1000 marks the data as stale so that onResume reloads, and shows the
                // connection error.
                case -1000: {
                    needsRefresh = true;
                    showNetError(1);
                    break;
                }
                case 6100: {
                    // Type 6100 asks the user to update. OK starts checkUpdate, and the listener
                    // does not dismiss the popup.
                    showDialog(false, View.VISIBLE, View.GONE, "提示", "当前版本过低，请先升级到最新版本", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkUpdate();
                        }
                    });
                    break;
                }


                case 111: {
                    int areaNo = rep.getArea();
                    // The area is matched by its first digit. For example area 2001 becomes
                    // "2001", starts with "2" and updates the Shanghai count. The data must be an
                    // Integer.
                    if (("" + areaNo).startsWith("1")) {
                        beijingCount = (Integer) rep.getData();
                    } else if (("" + areaNo).startsWith("2")) {
                        shanghaiCount = (Integer) rep.getData();
                    } else if (("" + areaNo).startsWith("3")) {
                        guangdongCount = (Integer) rep.getData();
                    }
                    updateAreaCount();
                    break;
                }
                // Type 110 clears the room state only while the user is in a room.
                case 110: {
                    if (inRoom) {
                        resetRoom();
                    }
                    break;
                }
                case 112: {
                    resetRoom();
                    showKickedDialog();
                    break;
                }
                // Type 9100 clears any room and shows the page at the lobby's close URL.
                case 9100: {
                    resetRoom();
                    loadWebUrl(welcomeLobby.getClose_show_url());
                    break;
                }
                case 113: {
                    // Type 113 is a notice. "html" opens it in the web activity; "text" shows a
                    // popup without the image. Other types are ignored.
                    ArenaGameNotice gameNotice = (ArenaGameNotice) rep.getData();
                    if (gameNotice.getType().equals("html")) {
                        ArenaWebViewActivity_.intent(this).url(gameNotice.getUrl()).start();
                    } else if (gameNotice.getType().equals("text")) {
                        showDialog(true, View.VISIBLE, View.GONE, gameNotice.getTitle(), gameNotice.getContent(), "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showNetError(2);
        }
    }

    /**
     * Registered only between resume and pause, so results about the user's own room are handled
     * only while the screen is showing. The same action also reaches onLobbyMatchResult, which is
     * registered separately.
     */
    @Receiver(actions = "papa_broadcast_arena_start_match_result", registerAt = Receiver.RegisterAt.OnResumeOnPause)
    void onStartMatchResult(@Receiver.Extra("papa_broadcast_arena_response") ArenaLoginRep rep) {
        try {
            hideLoading();
            switch (rep.getType()) {
                // Type 103 opens the room detail screen when the user is not in a room. Otherwise
                // it refreshes the banner for the room the user waits in.
                case 103:
                    if (!inRoom) {
                        ArenaDetailActivity_.fragmentIntentBuilder(this).setArenaLoginRep(rep).start();
                    } else {
                        currentLoginRep = rep;
                        updateRoomView();
                    }
                    break;
                case 1010:
                    showNoRoomDialog((Integer) rep.getData());
                    break;
                case 3100:
                    resetRoom();
                    showErrorDialog(rep);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            showNetError(2);
        }
    }

    /**
     * Receives the same action as onStartMatchResult and handles the types used for the group list
     * and server selection. It hides the loading view on every result, and exceptions show the
     * network error.
     */
    @Receiver(actions = "papa_broadcast_arena_start_match_result")
    void onLobbyMatchResult(@Receiver.Extra("papa_broadcast_arena_response") ArenaLoginRep rep) {
        try {
            hideLoading();
            switch (rep.getType()) {
                case 101:
                    // refreshtype 1 replaces the whole list, so it is cleared and the online count
                    // of each server is requested again.
                    if (rep.getRefreshtype() == 1) {
                        groupList.clear();
                        groupItemAdapter.notifyDataSetChanged();
                        for (int i = 0; i < selectServers.size(); i++) {
                            requestAreaUserCount(selectServers.get(i).getServer_no());
                        }
                    }
                    emptyView.setVisibility(View.GONE);
                    if (rep.getGrouplist().size() > 0) {
                        // New groups are appended and then deduplicated and sorted. Their game
                        // details are fetched in bulk through loadPendingGames.
                        groupList.addAll(rep.getGrouplist());
                        dedupeGroups(groupList);
                        sortGroups(groupList);
                        groupItemAdapter.notifyDataSetChanged();
                        loadPendingGames();
                    }
                    requestUserCount();
                    // Once a list has arrived, a waiting invite is sent and a requested room
                    // creation is carried out, each only once.
                    sendPendingInvite();
                    if (pendingGameId != 0L) {
                        Intent intent = new Intent("papa_broadcast_create_group");
                        ArenaDataBean dataBean = new ArenaDataBean();
                        dataBean.setGameid(pendingGameId);
                        dataBean.setPassword("");
                        dataBean.setArchive((byte) 0);
                        intent.putExtra("arenaDataBean", dataBean);
                        getActivity().sendBroadcast(intent);
                        pendingGameId = 0L;
                    }
                    break;
                case 1010:
                    showNoRoomDialog((Integer) rep.getData());
                    break;
                case 3100:
                    resetRoom();
                    showErrorDialog(rep);
                    break;
                // Type 10000 carries the measured pings and continues server selection on a
                // background thread.
                case 10000:
                    onSelectServerData(rep.getData());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            showNetError(2);
        }
    }

    /**
     * Shows the online count for the current area, chosen by 1001, 2001 or 3001. The tips layout
     * is shown when that area has no one online or the list is empty. Other area numbers leave the
     * texts unchanged.
     */
    void updateAreaCount() {
        areaLayout.setVisibility(View.VISIBLE);
        if (searchInfo.getAreaNumber() == 1001) {
            onlineText.setText("北京区 " + "在线: " + beijingCount + "人");
            if (beijingCount == 0 || groupList.size() == 0) {
                tipsLayout.setVisibility(View.VISIBLE);
            } else {
                tipsLayout.setVisibility(View.GONE);
            }
        } else if (searchInfo.getAreaNumber() == 2001) {
            onlineText.setText("上海区 " + "在线: " + shanghaiCount + "人");
            if (shanghaiCount == 0 || groupList.size() == 0) {
                tipsLayout.setVisibility(View.VISIBLE);
            } else {
                tipsLayout.setVisibility(View.GONE);
            }
        } else if (searchInfo.getAreaNumber() == 3001) {
            onlineText.setText("广东区 " + "在线: " + guangdongCount + "人");
            if (guangdongCount == 0 || groupList.size() == 0) {
                tipsLayout.setVisibility(View.VISIBLE);
            } else {
                tipsLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Binds groupList entries to grid cells. Game icons and names come from the cache that
     * loadGameInfos and loadPendingGames fill.
     */
    class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
        private OnItemClickListener itemClickListener;

        class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            SimpleDraweeView head1Img, head2Img, head3Img, head4Img;

            VipView vip1, vip2, vip3, vip4;

            ImageView watchIcon;

            FrameLayout head1Frame, head2Frame, head3Frame, head4Frame;

            ImageView passwordIcon, androidIcon, fbaIcon, fcIcon;

            TextView groupIdText;

            SimpleDraweeView gameIcon;

            StrokeTextView gameNameText;

            ImageView waitIcon;

            FrameLayout gameBg1;
            ImageView gameBg2, gameBg3;

            public GroupViewHolder(View view) {
                super(view);
                androidIcon = (ImageView) view.findViewById(R.id.android_icon);
                fcIcon = (ImageView) view.findViewById(R.id.fc_icon);
                fbaIcon = (ImageView) view.findViewById(R.id.fba_icon);
                head1Img = (SimpleDraweeView) view.findViewById(R.id.head_img_1);
                head2Img = (SimpleDraweeView) view.findViewById(R.id.head_img_2);
                head3Img = (SimpleDraweeView) view.findViewById(R.id.head_img_3);
                head4Img = (SimpleDraweeView) view.findViewById(R.id.head_img_4);
                groupIdText = (TextView) view.findViewById(R.id.group_id);
                gameNameText = (StrokeTextView) view.findViewById(R.id.game_name);
                gameIcon = (SimpleDraweeView) view.findViewById(R.id.img);
                waitIcon = (ImageView) view.findViewById(R.id.wait);
                head1Frame = (FrameLayout) view.findViewById(R.id.head_1);
                head2Frame = (FrameLayout) view.findViewById(R.id.head_2);
                head3Frame = (FrameLayout) view.findViewById(R.id.head_3);
                head4Frame = (FrameLayout) view.findViewById(R.id.head_4);
                watchIcon = (ImageView) view.findViewById(R.id.watch_icon);
                passwordIcon = (ImageView) view.findViewById(R.id.password_icon);
                vip1 = (VipView) view.findViewById(R.id.vip_1);
                vip2 = (VipView) view.findViewById(R.id.vip_2);
                vip3 = (VipView) view.findViewById(R.id.vip_3);
                vip4 = (VipView) view.findViewById(R.id.vip_4);
                gameBg1 = (FrameLayout) view.findViewById(R.id.arena_game_1);
                gameBg2 = (ImageView) view.findViewById(R.id.arena_game_2);
                gameBg3 = (ImageView) view.findViewById(R.id.arena_game_3);
                view.setOnClickListener(this);
            }

            /**
             * Passes the holder's position to the listener from setupRecycler, which uses it as an
             * index into groupList.
             */
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getPosition());
                }
            }
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.arena_list_item,
                    parent, false);
            GroupViewHolder viewHolder = new GroupViewHolder(root);
            return viewHolder;
        }

        /**
         * Sets every indicator of a cell from its group. Views are recycled, so a value that
         * matches no branch keeps whatever the cell showed before.
         */
        @Override
        public void onBindViewHolder(GroupViewHolder holder, final int position) {

            // isvisit 0 shows the watch icon and 1 hides it.
            if (groupList.get(position).getIsvisit() == 0) {
                holder.watchIcon.setVisibility(View.VISIBLE);
            } else if (groupList.get(position).getIsvisit() == 1) {
                holder.watchIcon.setVisibility(View.GONE);
            }
            if (groupList.get(position).getPassword() == 0) {
                holder.passwordIcon.setVisibility(View.GONE);
            } else if (groupList.get(position).getPassword() == 1) {
                holder.passwordIcon.setVisibility(View.VISIBLE);
            }

            holder.groupIdText.setText("- " + groupList.get(position).getShowGroupId() + " -");
            int userCount=groupList.get(position).getUserBeanList().size();
            // Avatar slots three and four follow the user list size: 4 shows both, 3 shows only
            // the third, 2 hides both with INVISIBLE so the layout keeps its space.
            switch (userCount){
                case 4:
                    holder.head3Frame.setVisibility(View.VISIBLE);
                    holder.head4Frame.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.head3Frame.setVisibility(View.VISIBLE);
                    holder.head4Frame.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.head3Frame.setVisibility(View.INVISIBLE);
                    holder.head4Frame.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

            // svip takes priority over vip when both are set; otherwise the plain background set
            // is used.
            if (groupList.get(position).getSvip() != 0) {
                holder.gameBg1.setBackgroundResource(R.drawable.arena_game_svip_1_bg);
                holder.gameBg2.setImageResource(R.drawable.arena_game_svip_2_bg);
                holder.gameBg3.setImageResource(R.drawable.arena_game_svip_3_bg);
            } else if (groupList.get(position).getVip() != 0) {
                holder.gameBg1.setBackgroundResource(R.drawable.arena_game_vip_1_bg);
                holder.gameBg2.setImageResource(R.drawable.arena_game_vip_2_bg);
                holder.gameBg3.setImageResource(R.drawable.arena_game_vip_3_bg);
            } else {
                holder.gameBg1.setBackgroundResource(R.drawable.arena_game_1_bg);
                holder.gameBg2.setImageResource(R.drawable.arena_game_2_bg);
                holder.gameBg3.setImageResource(R.drawable.arena_game_3_bg);
            }

            for (int i = 0; i < groupList.get(position).getUserBeanList().size(); i++) {
                String url = groupList.get(position).getUserBeanList().get(i).getIconurl();
                ArenaUserBean u = groupList.get(position).getUserBeanList().get(i);

                // At most four users are drawn; a fifth or later user has no slot and is skipped.
                if (i == 0) {
                    loadAvatar(holder.head1Img, R.drawable.arena_empty_icon, url, u.getUserid());
                    holder.vip1.setVipData(u.getVip(), u.getSvip());
                } else if (i == 1) {
                    loadAvatar(holder.head2Img, R.drawable.arena_empty_icon, url, u.getUserid());
                    holder.vip2.setVipData(u.getVip(), u.getSvip());
                } else if (i == 2) {
                    loadAvatar(holder.head3Img, R.drawable.arena_empty_icon, url, u.getUserid());
                    holder.vip3.setVipData(u.getVip(), u.getSvip());
                } else if (i == 3) {
                    loadAvatar(holder.head4Img, R.drawable.arena_empty_icon, url, u.getUserid());
                    holder.vip4.setVipData(u.getVip(), u.getSvip());
                }
            }

            String gameId = "" + groupList.get(position).getGameid();
            try {
                final ArenaGameInfo game = (ArenaGameInfo) CacheHelper.getObject(getActivity(), gameId);
                // A cached game shows its icon and name, and rom type "31", "35" or "46" selects
                // one of the three platform icons. A game not yet cached shows a placeholder
                // image, an empty name and no platform icon until notifyAdapter rebinds.
                if (game != null) {
                    MyImageLoader.loadImage(holder.gameIcon, 0, game.getIcon());
                    holder.gameNameText.setText(game.getName());
                    if (game.getRom_type()!=null){
                        if (game.getRom_type().equals("31")) {
                            holder.fbaIcon.setVisibility(View.VISIBLE);
                            holder.androidIcon.setVisibility(View.GONE);
                            holder.fcIcon.setVisibility(View.GONE);
                        } else if (game.getRom_type().equals("35")) {
                            holder.fbaIcon.setVisibility(View.GONE);
                            holder.androidIcon.setVisibility(View.GONE);
                            holder.fcIcon.setVisibility(View.VISIBLE);
                        } else if (game.getRom_type().equals("46")) {
                            holder.fbaIcon.setVisibility(View.GONE);
                            holder.androidIcon.setVisibility(View.VISIBLE);
                            holder.fcIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    MyImageLoader.loadImage(holder.gameIcon, 0, MyImageLoader.getResourceUri(getActivity(), R.drawable.arena_game_4_bg).toString());
                    holder.gameNameText.setText("");
                    holder.fbaIcon.setVisibility(View.GONE);
                    holder.androidIcon.setVisibility(View.GONE);
                    holder.fcIcon.setVisibility(View.GONE);
                }
                // roomstate 0 shows the waiting icon and 1 hides it.
                if (groupList.get(position).getRoomstate() == 0) {
                    holder.waitIcon.setVisibility(View.VISIBLE);
                } else if (groupList.get(position).getRoomstate() == 1) {
                    holder.waitIcon.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }
    }

    private ConfirmDialog confirmDialog;

    /**
     * Decides between joining and downloading. With a status-5 download task and an installed
     * emulator plugin, or no emulator table, it sends begin-group with the id and password.
     * Otherwise it opens the download dialog with flags for what is missing. For example, status 5
     * with an uninstalled plugin passes hasRom true and hasPlug false.
     */
    void joinGroup(String gameId, int groupId, String password) {
        showLoading("载入中", false);
        isGameInstalled = false;
        isGameReady = false;
        DownloadTask downloadTask = DownloadTaskManager.getInstance().getByGameId(gameId);
        if (downloadTask != null && downloadTask.getStatus() == 5) {
            isGameInstalled = true;
            EMUApkTable emuTable = EMUApkTableManager.getInstance().findByPluginNum(downloadTask.getPlugin_num());
            if (emuTable != null && !EmuPluginUtils.isPluginInstalled(context, emuTable, false)) {
                isGameReady = false;
            } else {
                isGameReady = true;
            }
        } else {
            isGameInstalled = false;
        }
        if (isGameReady && isGameInstalled) {
            Intent intent = new Intent("papa_broadcast_begin_group");
            ArenaDataBean arenaDataBean = new ArenaDataBean();
            arenaDataBean.setGroupid(groupId);
            ArrayList<Long> gameIds = new ArrayList<Long>();
            gameIds.add(Long.parseLong(gameId));
            arenaDataBean.setGameids(gameIds);
            arenaDataBean.setPassword(password);
            intent.putExtra("arenaDataBean", arenaDataBean);
            getActivity().sendBroadcast(intent);
            hideLoading();
        } else {
            ArenaDownloadDialogActivity_.intentBuilder(getActivity()).setGroupId(groupId).setGameId(gameId).setHasPlug(isGameReady).setHasRom(isGameInstalled).start();
            hideLoading();
        }

    }

    /**
     * Tourist accounts count as not logged in, so the login screen opens for them just as it does
     * when there is no account.
     */
    boolean isLoggedIn() {
        AccountBean account = getAccount(getActivity());
        if (account == null) {
            return false;
        } else {
            return !AccountUtil_.getInstance_(getActivity()).isTourist();
        }
    }

    /**
     * Runs on the UI thread. The login screen opens only when the fragment is visible; hidden
     * fragments only drop the loading view.
     */
    @UiThread
    void onLoginExpired() {
        hideLoading();

        if (!ArenaFragment.this.isVisible()) {
            return;
        }
        ToastUtil.getInstance(getActivity()).showToast("登录已失效请您重新登录");
        MyAccountLoginActivity_.intent(ArenaFragment.this).start();

    }


    /**
     * Runs on a background thread. When the network is up and the server flag is 1, it compares
     * the part of the first app version before "_" with the local version number. For server
     * "213_x" and local "210", the update service starts with the download URL; otherwise a toast
     * says no update is needed. Any exception shows a network toast.
     */
    @Background
    public void checkUpdate() {
        boolean max = NetWorkUtils.isNetworkAvailable(getActivity());//判断网络是否可用
        if (max) {
            try {
                CommonRequestBean commonRequestBean = RequestBeanUtil.getInstance(getActivity().getApplicationContext()).getApkVersion(2, 1, 0);
                ResultMainBean<List<APKVersionMainBean>> listResultMainBean = apiService.getAPKVersion(commonRequestBean);
                List<APKVersionMainBean> versionMainBeans = listResultMainBean.getMessages().getData();
                ApkVersionbean apkVersionbean = versionMainBeans.get(0).getApp().get(0);
                if (listResultMainBean.getFlag() == 1) {
                    String[] versions = AppVersionUtil.getInstance(getActivity().getApplicationContext()).getVersionInfo();
                    String ss[] = apkVersionbean.getVer().split("_");//服务器版本号
                    int server_ver = Integer.parseInt(ss[0]);
                    if ((Integer.parseInt(versions[0])) < server_ver) {
                        VersionDto versionDto = new VersionDto();
                        versionDto.setAndroidUrl(apkVersionbean.getDown_url());
                        versionDto.setVersionNo(Integer.parseInt(apkVersionbean.getVer().split("_")[0]));
                        versionDto.setInfo(apkVersionbean.getVer_info());
                        versionDto.setHead_pic(apkVersionbean.getHead_pic());
                        UpdateService_.intent(getActivity()).extra("url", versionDto.getAndroidUrl()).start();
                        ToastUtil.getInstance(getActivity()).showToast("开始升级");
                    } else {
                        showToast("无需更新,已是最新版本");

                    }
                }
            } catch (Exception e) {
                showToast("网络似乎不通哦~");
            }
        } else {
            showToast("网络似乎不通哦~");
        }
    }

    /**
     * Orders groups by ascending group id. It is a raw Comparator, so anything passed to it must
     * be an ArenaGroupStateBean.
     */
    public class GroupIdComparator implements Comparator

    {
        @Override
        public int compare(Object a, Object b) {
            ArenaGroupStateBean a1 = (ArenaGroupStateBean) a;
            ArenaGroupStateBean b1 = (ArenaGroupStateBean) b;

            if (a1.getGroupid() > b1.getGroupid()) {
                return 1;
            }
            if (a1.getGroupid() == b1.getGroupid()) {
                return 0;
            }
            return -1;
        }
    }
}
