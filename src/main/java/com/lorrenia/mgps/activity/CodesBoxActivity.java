/*
 * Shows a game's gift packages: a paged list of the user's gifts for the gameId passed in the
 * intent and, when the user has none, a recommend list whose gifts can be claimed. initView wires
 * the pull list and both adapters, then starts loadGifts. loadGifts fetches a page on a background
 * thread and hands the result to showGiftList, showRecommend or showError on the UI thread;
 * pageIndex and isLoading are shared across these calls. Claims from the recommend adapter arrive
 * through messageHandler and go to receiveGift. On success a dialog shows the code with a download
 * or launch button, whose task DownloadEvent messages from EventBus keep current.
 */
package com.lorrenia.mgps.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BaseActivity;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.APKUtils;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.common.utils.PackageInfoHelper;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.Util.PopupManager;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.ActivityStack;
import com.lorrenia.mgps.adapter.UserGiftAdapter;
import com.lorrenia.mgps.adapter.RecommendGiftAdapter;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.customview.OnLoadMoreListener;
import com.lorrenia.mgps.customview.OnRefreshListener;
import com.lorrenia.mgps.customview.BindDialog;
import com.lorrenia.mgps.enums.Dtype;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.GiftPackageBean;
import com.lorrenia.mgps.dto.GiftPackageDataInfoBean;
import com.lorrenia.mgps.dto.GiftPackageDataOperationBean;
import com.lorrenia.mgps.dto.GiftPackageOperationBean;
import com.lorrenia.mgps.event.DownloadEvent;
import com.lorrenia.mgps.rpc.BannerApi;
import com.lorrenia.mgps.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.codes_box_activity)
public class CodesBoxActivity extends BaseActivity {
    /**
     * Set to this activity in initView, so it is null before the views are bound.
     */
    private Context context;

    /**
     * The adapters are built around these same list objects, so the code mutates them in place and
     * then calls notifyDataSetChanged instead of replacing them.
     */
    private List<GiftPackageDataInfoBean> userGifts;
    private List<GiftPackageDataInfoBean> recommendGifts;

    private UserGiftAdapter userAdapter;
    private RecommendGiftAdapter recommendAdapter;

    /**
     * Holds the next page to request: 1 before the first page loads, then one more after each page
     * that returns user gifts. Refresh, reload and a successful claim with recommendations showing
     * reset it to 1.
     */
    private int pageIndex;
    /**
     * Assigned 20 in initView before the first request; showGiftList compares a page's size
     * against it to detect the last page.
     */
    private int pageSize;

    /**
     * Set while a request is in flight so pull-to-refresh and load-more do not start a second
     * overlapping loadGifts.
     */
    private boolean isLoading;

    @ViewById
    XListView2 pullListView;

    @ViewById
    ListView recommendListView;

    @ViewById
    PtrClassicFrameLayout refreshLayout;

    @ViewById
    LinearLayout loadingLayout;

    @ViewById
    LinearLayout errorLayout;

    @ViewById
    TextView titleView;

    @Bean
    BannerApi giftService;

    /**
     * Game id taken from the launching intent; it is sent in every list request and forwarded to
     * the detail screen.
     */
    @Extra
    int gameId;

    private RelativeLayout emptyLayout;
    private TextView emptyTextview;

    /**
     * Created anew by each successful claim. onDestroy dismisses it if it is still open.
     */
    private BindDialog codeDialog;

    /**
     * Task behind the dialog's download button. Its status picks the button label and click
     * action, and DownloadEvent can replace it with a newer task.
     */
    private DownloadTask downloadTask;
    private Button downloadButton;

    /**
     * Builds the list request for the given page with the current pageSize and this screen's
     * gameId.
     */
    public CommonRequestBean buildRequest(int pageIndex) {
        return RequestBeanUtil.getInstance(getApplicationContext()).getGiftListRequest(this.gameId,
                pageIndex, pageSize, "");
    }

    @AfterViews
    void initView() {
        this.context = this;
        this.pageIndex = 1;
        ActivityStack.getInstance().addActivity(this);
        // Set before the listeners so load-more can fire ahead of the real end of the list.
        pullListView.setPreLoadCount(10);
        pullListView.setPullLoadEnable(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    loadGifts();
                }
            }
        });

        pullListView.setPullRefreshEnable(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    // Back to page 1 so the next showGiftList sees pageIndex 2 and clears the old
                    // list before adding the fresh page.
                    pageIndex = 1;
                    loadGifts();
                }
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list's pull header comes before the gifts; positions outside the gifts
                // return early.
                position -= pullListView.getHeaderViewsCount();
                if (position >= userGifts.size() || position < 0) {
                    return;
                }
                GiftPackageDataInfoBean bean = userGifts.get(position);
                // Opens the gift detail screen for the tapped user gift, passing the bean and the
                // game id.
                GiftsDetailActivity_.intent(context).giftInfo(bean).gameId(gameId).start();
            }
        });

        titleView.setText("游戏礼包");

        // Must be set before loadGifts below, since buildRequest reads it.
        pageSize = 20;
        userGifts = new ArrayList<>();
        recommendGifts = new ArrayList<>();
        userAdapter = new UserGiftAdapter(context, userGifts);
        // The recommend adapter gets messageHandler so a claim tapped in a row comes back to this
        // activity as a message.
        recommendAdapter = new RecommendGiftAdapter(context, recommendGifts, messageHandler);
        // The header holds emptyLayout and its text, so the empty-state message scrolls as the
        // first row of the recommend list, not as part of the user list.
        View headView = LayoutInflater.from(context).inflate(R.layout.codes_box_header, null);
        emptyLayout = (RelativeLayout) headView.findViewById(R.id.emptyGiftPackageLayout);
        emptyTextview = (TextView) headView.findViewById(R.id.textview_gift_get);

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        pullListView.setAdapter(userAdapter);
        recommendListView.addHeaderView(headView);
        recommendListView.setAdapter(recommendAdapter);
        // The loading panel stays up until the first loadGifts result switches to the list,
        // recommend or error view.
        showLoading();
        loadGifts();
    }

    /**
     * Receives claim requests from RecommendGiftAdapter, with the chosen gift in msg.obj. No
     * logged-in account means the login dialog is shown and no claim is made.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AccountBean account = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
            if (account == null) {
                PopupManager.getInstance().showLoginDialog(context, 0, 2);
            } else {
                GiftPackageDataInfoBean giftData = (GiftPackageDataInfoBean) msg.obj;
                receiveGift(account, giftData);
            }
        }
    };

    @UiThread
    void receiveGift(AccountBean account, GiftPackageDataInfoBean giftData) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            GiftPackageOperationBean result = null;
            try {
                CommonRequestBean paramEntity = RequestBeanUtil.getInstance(getApplicationContext())
                        .getReceiveGiftRequest(account.getUid(), giftData.getGift_package_id(), giftData.getGift_package_game_id());
                result = giftService.receiveGiftPackage(paramEntity);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (result != null) {
                    if (result.getFlag().equals("0")) {
                        String errorMessage = result.getError_info();
                        if (errorMessage != null && result.getCode().equals("1001")) {
                            showToast(errorMessage);
                        }
                    } else {
                        List<GiftPackageDataOperationBean> messageDatas = result.getMessages().getData();
                        if (messageDatas != null && messageDatas.size() > 0) {
                            GiftPackageDataOperationBean data = messageDatas.get(0);
                            // The claimed bean and any user gift with the same package id are
                            // marked status 1, and those user gifts copy its overdue value.
                            // showReceiveDialog then refreshes the user list.
                            giftData.setGift_package_status(1);
                            for (int i = 0; i < userGifts.size(); i++) {
                                GiftPackageDataInfoBean gift = userGifts.get(i);
                                if (giftData.getGift_package_id() == gift.getGift_package_id()) {
                                    gift.setGift_package_status(1);
                                    gift.setGift_package_overdue(giftData.getGift_package_overdue());
                                }
                            }
                            // After a successful claim from the recommend list the list is
                            // reloaded from its first page, where the claimed gift now stands.
                            if (recommendGifts != null && recommendGifts.size() > 0) {
                                pageIndex = 1;
                                loadGifts();
                            }
                            showReceiveDialog(data);

                        } else {
                            showToast("领取失败");
                        }
                    }
                } else {
                    showToast("领取失败");
                }
            }
        } else {
            showToast("领取失败");
        }
    }

    /**
     * Builds the claim dialog from the first item of the claim reply. It shows the code and a
     * second button set up from the game's download task. The button ends up as launch, download
     * or busy, decided by the status worked out below.
     */
    void showReceiveDialog(final GiftPackageDataOperationBean result) {
        userAdapter.notifyDataSetChanged();
        this.codeDialog = new BindDialog(context, R.style.MyDialog);
        codeDialog.setContentView(R.layout.save_code_dialog);
        downloadButton = (Button) codeDialog
                .findViewById(R.id.dialog_button_cancle);
        Button okButton = (Button) codeDialog
                .findViewById(R.id.dialog_button_ok);

        TextView textViewTitel = (TextView) codeDialog
                .findViewById(R.id.tip_title);
        TextView getGiftLabel = (TextView) codeDialog
                .findViewById(R.id.saveCodeTv);
        TextView getGiftTv = (TextView) codeDialog
                .findViewById(R.id.saveCodeContent);
        textViewTitel.setText("领号成功");
        getGiftTv.setText(result.getGift_info().getGift_package_code());
        okButton.setText("关闭");
        downloadButton.setText("下载游戏");

        final DetailResultBean gameInfo = result.getGame_info();
        // Without game info or a CRC sign id the dialog is shown with the download button hidden.
        if (gameInfo != null && gameInfo != null && gameInfo.getCrc_sign_id() != null) {
            // An existing task for this game is reused so the button shows its real progress. Only
            // when none exists is a fresh task built from the game info.
            downloadTask = DownloadTaskManager.getInstance().getByGameId(gameInfo.getCrc_sign_id());

            if (downloadTask == null) {
                downloadTask = gameInfo.getDownloadtaskDown();
                // Fresh task status: 9 when the Android package is installed with a versionCode
                // below a numeric ver, for example installed 3 and ver "5". It gets 5 when the
                // package is installed and not older, or when ver is not numeric. It gets 0 when
                // the package is not installed or the game is not an Android one.
                if (UtilsMy.checkIsAndroidGame(gameInfo.getTag_info())) {
                    downloadTask.setFileType(Dtype.android.name());
                    if (PackageInfoHelper.getInstance(
                            getApplicationContext()).isInstalled(
                            getApplicationContext(),
                            gameInfo.getPackage_name())) {
                        APKUtils.InstalledPackageInfo packageInfo = PackageInfoHelper.getInstance(
                                getApplicationContext())
                                .getInstalledInfo(getApplicationContext(),
                                        gameInfo.getPackage_name()
                                );
                        if (StringUtils.isNumeric(gameInfo.getVer())) {
                            if (packageInfo.getVersionCode() < Integer.parseInt(gameInfo
                                    .getVer())) {
                                // 更新
                                downloadTask.setStatus(9);
                            } else {
                                downloadTask.setStatus(5);
                            }
                        } else {
                            downloadTask.setStatus(5);
                        }

                    } else {
                        downloadTask.setStatus(0);
                    }
                } else {
                    downloadTask.setStatus(0);
                }
            } else {
                // A reused task keeps its own status but takes the download type and screenshot
                // from the latest game info.
                downloadTask.setDownloadType(gameInfo.getDownloadType());
                downloadTask.setScreenshot_pic(gameInfo.getScreenshot_pic());
            }
            // Status 5 gets the launch label. Statuses 0 and 9 get the download label, adjusted by
            // the game's down_status. Any other status counts as in progress.
            switch (downloadTask.getStatus()) {
                case 5:
                    downloadButton.setText("启动游戏");
                    break;
                case 0:
                case 9:
                    downloadButton.setText("下载游戏");
                    UtilsMy.updateDownloadButton(downloadButton, gameInfo.getDown_status());
                    break;
                default:
                    downloadButton.setText("下载中..");
                    break;
            }
            if (codeDialog != null) {
                if (!codeDialog.isShowing()) {
                    codeDialog.show();
                } else {
                    return;
                }

            }
        } else {
            downloadButton.setVisibility(View.GONE);
            codeDialog.show();
        }
        // Tapping the code label copies the gift code to the clipboard and confirms it in a toast.
        getGiftLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(result.getGift_info().getGift_package_code());
                ToastUtils.getInstance(context)
                        .showToastSystem(result.getGift_info().getGift_package_code() + "已复制到剪贴板");
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (codeDialog != null && codeDialog.isShowing()) {
                    codeDialog.dismiss();
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (codeDialog != null && codeDialog.isShowing()) {
                    codeDialog.dismiss();
                }


                // Reads the status from downloadTask at click time, so a task swapped in by
                // onEventMainThread is the one acted on.
                switch (downloadTask.getStatus()) {
                    case 0:
                    case 9:
                        if (gameInfo != null) {
                            UtilsMy.startDownload(context, downloadTask,
                                    gameInfo.getTp_down_url(),
                                    gameInfo.getOther_down_switch(),
                                    gameInfo.getCdn_down_switch());
                        }
                        // Status 2 is set after starting the download, so a further click falls to
                        // the default case and does nothing until an event replaces the task.
                        downloadTask.setStatus(2);
                        break;
                    case 5:
                        UtilsMy.startGame(context, downloadTask);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @UiThread
    void showToast(String message) {
        ToastUtils.getInstance(context).showToastSystem(message);
    }

    @UiThread
    void showGiftList(List<GiftPackageDataInfoBean> list) {
        // pageIndex has already been raised by loadGifts before this runs, so 2 means page 1 was
        // just loaded. Only then is the old list cleared, which makes a refresh replace rather
        // than append.
        if (pageIndex == 2) {
            userGifts.clear();
        }
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        recommendListView.setVisibility(View.GONE);
        if (list.size() > 0) {
            userGifts.addAll(list);
            // A short page marks the end. For example, 20 items then 7 items: the second page is
            // below pageSize 20, so load-more stops.
            if (list.size() < pageSize) {
                pullListView.setNoMore();
            }
        }
        userAdapter.notifyDataSetChanged();
    }

    @Background
    void loadGifts() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            isLoading = true;
            try {
                CommonRequestBean paramEntity = buildRequest(pageIndex);
                GiftPackageBean result = giftService.getGiftPackageList(paramEntity);
                if (result != null && result.getFlag().equals("1")) {
                    List<GiftPackageDataInfoBean> lists = result.getMessages().getData().getUser();
                    List<GiftPackageDataInfoBean> recommendList = result.getMessages().getData().getRecommend();
                    // A non-empty user list always wins. The recommend view is used only on page 1
                    // when the user list is empty and recommendations came back. An empty later
                    // page, such as page 3, falls to showError, which then just calls setNoMore.
                    if (lists != null && lists.size() > 0) {
                        pageIndex++;
                        showGiftList(lists);
                    } else if (recommendList != null && pageIndex == 1) {
                        // Filled in place so the adapter, which holds this list, sees the new rows
                        // on notifyDataSetChanged.
                        recommendGifts.clear();
                        recommendGifts.addAll(recommendList);
                        showRecommend();
                    } else {
                        showError();
                    }
                } else {
                    showError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError();
            } finally {
                // Runs even when the request throws, so the pull and load-more indicators always
                // stop.
                isLoading = false;
                stopRefreshing();
            }
        } else {
            // Without a network isLoading is never set, and the finally block that stops the
            // indicators does not run.
            showError();
        }
    }

    @UiThread
    void showRecommend() {
        // The recommend list replaces the pull list. Its header text picks one string when there
        // is nothing to recommend and another when there is.
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        recommendListView.setVisibility(View.VISIBLE);
        recommendAdapter.notifyDataSetChanged();
        if(recommendGifts.size()==0){
            emptyTextview.setText(getString(R.string.mygift_no));
        }else{
            emptyTextview.setText(getString(R.string.mygift_recommend));
        }
    }

    @UiThread
    void showLoading() {
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    @UiThread
    void stopRefreshing() {
        pullListView.stopRefresh();
        pullListView.stopLoadMore();
    }

    @UiThread
    void showError() {
        // A failure on page 1 means nothing is listed yet, so the full error panel is shown. On a
        // later page the list already shown is kept and only load-more is ended.
        if (pageIndex == 1) {
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            pullListView.setNoMore();
        }
    }

    @Click
    void close() {
        finish();
    }

    @Click
    void reload() {
        // Restarts from page 1 with the loading panel up, the same path initView takes.
        pageIndex = 1;
        showLoading();
        loadGifts();
    }

    @Click
    void openCodeTutorial() {
        UtilsMy.openCodeTutorial(context);
    }

    @Override
    protected void onDestroy() {
        // 移除activity
        ActivityStack.getInstance().removeActivity(this);
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
        }
        super.onDestroy();


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Event 更新下载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // Only events for the same link type value as the dialog's task are taken. The matching
        // task replaces the stored one, so the download button's next click sees its current
        // status.
        DownloadTask task = event.getTask();
        if(task!=null&&this.downloadTask!=null&&task.getCrc_link_type_val().equals(this.downloadTask.getCrc_link_type_val())){
            this.downloadTask = task;
            switch (event.getType()) {
                case 5:
                case 11:
                    if (task != null && this.downloadTask != null
                            && task.getCrc_link_type_val().equals(this.downloadTask.getCrc_link_type_val())) {
                        this.downloadTask = task;
                    }
                    break;
                case 8:
                    // Type 8 starts the APK install, but only when the task has a file path.
                    if (this.downloadTask != null&&this.downloadTask.getPath() != null) {
                        UtilsMy.startInstallApk(this.downloadTask, this);
                    }
                    break;
                default:
                    break;
            }
        }


    }
}
