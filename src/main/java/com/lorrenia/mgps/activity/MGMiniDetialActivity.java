/*
 * Shows the detail page for one game and drives its download from a single button. After the views
 * are injected, the page reads the passed intent data, sets up an empty screenshot pager and
 * starts a background request. The request's first result is then bound on the UI thread: tags,
 * description, screenshots, icon and name. The shared downloadTask field holds the download state.
 * It comes from the download database, from the detail result or from a matching DownloadEvent,
 * and refreshDownloadState turns its status code into button text, icons and progress. A badge and
 * an animated line in the download-center entry show how many downloads are unfinished and
 * running.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BaseActivity;
import com.download.manager.DownloadDbHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadDatabase;
import com.lorrenia.android.app.common.utils.APKUtils;
import com.lorrenia.android.app.common.utils.AvatarLoader;
import com.lorrenia.android.app.common.utils.NetworkUtils;
import com.lorrenia.android.app.common.utils.PackageInfoHelper;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountManager;
import com.lorrenia.mgps.Util.ActivityStack;
import com.lorrenia.mgps.Util.DeviceUtil;
import com.lorrenia.mgps.Util.ForumUtils;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.PopupManager;
import com.lorrenia.mgps.Util.ShareUtils;
import com.lorrenia.mgps.Util.StringUtil;
import com.lorrenia.mgps.Util.TitleIconInfo;
import com.lorrenia.mgps.Util.ToastManager;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.api.BannerApi;
import com.lorrenia.mgps.customview.CirclePageIndicator;
import com.lorrenia.mgps.customview.ScrollTextViewLayout;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.DetialShowImageBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.RequestAppDetialArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.ShareBean;
import com.lorrenia.mgps.enums.DownloadType;
import com.lorrenia.mgps.event.DownloadEvent;
import com.lorrenia.mgps.pref.DetailPresenter;
import com.ixbevo.sim.statistic.StatisticScene;
import com.ixbevo.sim.statistic.StatisticsTracker;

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

@EActivity(R.layout.activity_detial_mini)
public class MGMiniDetialActivity extends BaseActivity {


    /**
     * Comes from the start intent. Its object may hold a TitleIconInfo, used for the header, or a
     * Boolean auto-download flag. Its link value keys both the detail request and the
     * download-database lookup in onResume.
     */
    @Extra
    IntentDateBean intentData;
    /**
     * Set to the activity itself in initData, and used as the context for loaders, downloads,
     * sharing and dialogs.
     */
    private Context appContext;
    @ViewById
    ImageView loadingIcon;
    @ViewById
    ImageView iconImage;
    @ViewById
    TextView gameNameText;
    @ViewById
    TextView sharerText;
    @ViewById
    ImageView lineImage;
    @ViewById
    ImageView arrowImage;
    @ViewById
    LinearLayout tagLayout;
    @ViewById
    WebView describeWebView;

    @ViewById
    Button installButton;

    @ViewById
    Button forumButton;
    @ViewById
    ImageView actionIcon;

    @ViewById
    LinearLayout errorLayout;

    @ViewById
    LinearLayout contentLayout;
    @ViewById
    LinearLayout detailContainer;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    TextView progressText;
    @ViewById
    RelativeLayout progressContainer;
    @ViewById
    CirclePageIndicator pageIndicator;
    @ViewById
    ViewPager viewPager;
    @ViewById
    ImageView statusIcon;
    @ViewById
    ImageView notifyIcon;
    @ViewById
    RelativeLayout installContainer;
    @ViewById
    RelativeLayout pauseContainer;
    @ViewById
    TextView titleText;
    @ViewById
    TextView badgeText;
    @ViewById
    SimpleDraweeView iconView;

    @ViewById
    ScrollTextViewLayout scrollTextLayout;

    @ViewById
    LinearLayout bottomLayout;
    @ViewById
    TextView tipText;
    /**
     * Remote API that requestDetail calls on a background thread to fetch the detail list.
     */
    @Bean
    BannerApi helper;
    /**
     * Preference holder. Its downloadTip flag decides on each resume whether notifyIcon shows, and
     * openDownloadCenter clears the flag.
     */
    @Bean
    DetailPresenter config;
    String textValue;
    String textValue2;
    private IntentDateBean currentIntent;
    /**
     * The views handed to the pager. The list is cleared and rebuilt from the screenshot list on
     * every bind.
     */
    private List<View> pageViews;
    /**
     * Stays null until a request succeeds. refreshDownloadState, shareGame and openForum do
     * nothing while it is null.
     */
    private DetailResultBean detailResult;
    private List<DetialShowImageBean> picInfos;
    /**
     * The task that the install button acts on. bindDetail, onResume and matching download events
     * replace it, so a maintainer should expect it to change between clicks.
     */
    private DownloadTask downloadTask;
    private ImagePagerAdapter pagerAdapter;
    private Animation imageAnimation;
    private LinearLayout.LayoutParams tipsLayoutParams;
    /**
     * Set only from a Boolean intent object. When it is true, each bind triggers the same action
     * as tapping the install button.
     */
    boolean autoDownload = false;
    /**
     * Extra arguments passed unchanged into the detail request.
     */
    @Extra
    ExtBean extBean;


    /**
     * Runs once the views are injected. It fills the header when a TitleIconInfo was passed, wires
     * the empty pager to its indicator, switches to the loading layout and starts the request. An
     * exception while reading the intent object is only logged, so the request still runs.
     */
    @AfterViews
    void initData() {
        // Registered here and unregistered in onDestroy.
        ActivityStack.getInstance().register(this);
        appContext = this;
        loadingIcon.setVisibility(View.VISIBLE);
        //获取传过来的值
        currentIntent = intentData;
        try {
            if (currentIntent.getObject() != null && currentIntent.getObject() instanceof TitleIconInfo) {
                TitleIconInfo info = (TitleIconInfo) currentIntent.getObject();
                // 顶部数据
                AvatarLoader.loadImage(iconView, info.getIconUrl());
                gameNameText.setText(info.getTitle());
            } else if (currentIntent.getObject() != null && currentIntent.getObject() instanceof Boolean) {
                autoDownload = (Boolean) currentIntent.getObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter must exist before the request returns, because bindDetail pushes the filled
        // list into it.
        pageViews = new ArrayList<View>();
        pagerAdapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        // The loading layout is shown first, so the progress container is visible while the
        // request is pending.
        showContent();
        requestDetail();
        StatisticsTracker.getInstance(this).onDetailOpened(currentIntent.getCrc_link_type_val(), AccountManager.getInstance(this).getUid());
    }

    /**
     * Switches the bottom area to the progress and pause layout. showInstallLayout is the inverse,
     * and after either call exactly one of the two containers is visible.
     */
    private void showPauseLayout() {
        installContainer.setVisibility(View.GONE);
        pauseContainer.setVisibility(View.VISIBLE);
    }

    private void showInstallLayout() {
        installContainer.setVisibility(View.VISIBLE);
        pauseContainer.setVisibility(View.GONE);
    }

    /**
     * Receives the count of running downloads from refreshDownloadCount. A count of 0 resets the
     * line to white and hides the arrow. Any other count turns the line blue and restarts the
     * arrow animation.
     */
    void updateLineState(int circleStyle) {
        if (circleStyle == 0) {
            //没有，不播放动画
            resetLineAnimation();

        } else {
            //播放的状态
            lineImage.setImageResource(R.drawable.line_blue_detail_bg);
            startLineAnimation();
        }
    }

    /**
     * Runs on the UI thread because requestDetail calls it from its background thread. It fills
     * the page and works out downloadTask before refreshing the button, so the button always
     * reflects the freshly bound result.
     */
    @UiThread
    void bindDetail(DetailResultBean resultMainBean) {
        tipsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsLayoutParams.setMargins(this.getResources().getDimensionPixelSize(R.dimen.detail_tipsitem_magin), 0, this.getResources().getDimensionPixelSize(R.dimen.detail_tipsitem_magin), 0);//4个参数按顺序分别是左上右下
        UtilsMy.showTags(resultMainBean.getTag_info(), tagLayout, this);
        describeWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The description arrives as HTML, and UTF-8 is named both in the MIME type and as the
        // encoding.
        describeWebView.loadData(resultMainBean.getDescribe(), "text/html;charset=UTF-8", "utf-8");
        describeWebView.getSettings().setJavaScriptEnabled(true);
        describeWebView.setWebChromeClient(new WebChromeClient());
        describeWebView.getParent().requestDisallowInterceptTouchEvent(true);
        picInfos = resultMainBean.getPic_info();
        // A forum_switch of 1 shows the forum button; any other value hides it.
        if (resultMainBean.getForum_switch() == 1) {
            forumButton.setVisibility(View.VISIBLE);
        } else {
            forumButton.setVisibility(View.GONE);
        }

        // This must be assigned before refreshDownloadState runs below, because that method
        // returns early while detailResult is null.
        detailResult = resultMainBean;
        // Falls back to a generic sharer label when the server sends an empty or missing name.
        if (StringUtil.isNotEmpty(resultMainBean.getSharer())) {
            sharerText.setText("分享者：" + resultMainBean.getSharer());
        } else {
            sharerText.setText("分享者：热心网友");
        }
        // A task already in the download database wins, and only its download type and screenshot
        // are refreshed. Otherwise the task from the detail result is used, with a status worked
        // out from the device.
        downloadTask = DownloadDatabase.getInstance().findTask(resultMainBean.getCrc_sign_id());
        if (downloadTask == null) {
            downloadTask = resultMainBean.getDownloadtaskDown();
            // For an Android game, the installed package decides the status. Installed with a
            // version code below the server's ver gives 9, the update button; for example,
            // installed 12 and ver "15" gives 9. Installed at or above that version, or with no
            // ver, gives 5, the launch button. Not installed gives 0, which falls through to the
            // download button.
            if (UtilsMy.isAndroidGame(resultMainBean.getTag_info())) {
                downloadTask.setFileType(DownloadType.android.name());
                if (PackageInfoHelper.getInstance(this).isInstalled(this, resultMainBean.getPackage_name())) {
                    APKUtils.InstalledPackageInfo installedApp = PackageInfoHelper.getInstance(this)
                            .getInstalledInfo(this, resultMainBean.getPackage_name());
                    if (StringUtil.isNotEmpty(resultMainBean.getVer())
                            && installedApp.getVersionCode() < Integer.parseInt(resultMainBean
                            .getVer())) {
                        downloadTask.setStatus(9);
                    } else {
                        downloadTask.setStatus(5);
                    }
                } else {
                    downloadTask.setStatus(0);
                }
            } else {
                // A game that is not an Android game always starts at 0, the download label.
                downloadTask.setStatus(0);
            }

        } else {
            downloadTask.setDownloadType(resultMainBean.getDownloadType());
            downloadTask.setScreenshot_pic(resultMainBean.getScreenshot_pic());
        }
        refreshDownloadState();

        // Clearing before re-adding keeps repeated binds, from reload or refreshDetail, from
        // stacking duplicate pages.
        pageViews.clear();

        // Adds one centre-cropped image per screenshot, loaded from its remote path. An empty
        // screenshot list leaves the pager empty.
        for (int i = 0; i < picInfos.size(); i++) {
            SimpleDraweeView imageview = new SimpleDraweeView(this);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

            AvatarLoader.loadImage(imageview, picInfos.get(i).getRemote().getPath());
            pageViews.add(i, imageview);

        }

        // The adapter copies the list into its own list and then notifies the pager.
        pagerAdapter.setViews(pageViews);

        AvatarLoader.loadImage(iconView, R.drawable.main_normal_icon, resultMainBean.getIco_remote(), AvatarLoader.getDefaultOptions(appContext));

        gameNameText.setText(resultMainBean.getGame_name());

        // This runs only after downloadTask is set and the button refreshed, so the click logic
        // sees the computed status.
        if (autoDownload) {
            onDownloadClick();
        }

    }


    /**
     * Runs on a background thread. With no network, a null result, a zero flag, an empty list or
     * any exception, it ends in showError. Otherwise it binds the first detail and switches to the
     * detail container.
     */
    @Background
    void requestDetail() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                AccountBean user = AccountManager.getInstance(appContext).getAccountData();
                // The uid stays 0 when no account is logged in.
                int uid = 0;
                if (user != null)
                    uid = user.getUid();
                RecomRequestBean<RequestAppDetialArgs> mbRequestArgsBean = DeviceUtil.getInstance(this).buildDetailRequest(currentIntent.getCrc_link_type_val(),
                        uid, extBean);

                ResultMainBean<List<DetailResultBean>> resultMainBean = helper.getAppDetail(mbRequestArgsBean);
                // Only the first element of the returned list is used. A non-zero flag with an
                // empty list shows the error layout, so the page can be reloaded.
                if (resultMainBean != null && resultMainBean.getFlag() != 0) {
                    List<DetailResultBean> lists = resultMainBean.getMessages().getData();
                    if (lists.size() != 0) {
                        DetailResultBean resultMainBeans = lists.get(0);
                        bindDetail(resultMainBeans);
                        showDetailContent();
                    } else {
                        showError();
                    }
                } else if (resultMainBean != null && resultMainBean.getFlag() != 0) {
                    showError();
                } else {
                    showError();
                }

            } catch (Exception e) {
                e.printStackTrace();
                showError();
            }
        } else {
            showError();
        }
    }


    /**
     * Sizes the badge by its count. Below 100 it is a square of round_large_size with a round
     * background; for example, 42 gives the round badge. At 100 or more it is dp70 wide, with a
     * top margin and a different background; for example, 150 gives the wide badge.
     */
    void showBadge(int value) {
        if (value < 100) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) badgeText
                    .getLayoutParams();
            params1.width = this.getResources().getDimensionPixelOffset(
                    R.dimen.round_large_size);
            params1.height = this.getResources().getDimensionPixelOffset(
                    R.dimen.round_large_size);
            badgeText.setLayoutParams(params1);
            badgeText.setCompoundDrawables(null, null, null, null);
            badgeText.setBackgroundResource(R.drawable.mygame_big_round);
            badgeText.setPadding(1, 0, 0, 1);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badgeText
                    .getLayoutParams();
            params.width = this.getResources().getDimensionPixelOffset(
                    R.dimen.dp70);
            params.height = this.getResources().getDimensionPixelOffset(
                    R.dimen.round_large_size);

            // applyDimension converts 7 dp to pixels for the screen's density, for example 14 px
            // at density 2. The left margin of 4 is in raw pixels.
            params.setMargins(4, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics()), 0, 0);
            badgeText.setGravity(Gravity.CENTER);
            badgeText.setLayoutParams(params);
            badgeText.setCompoundDrawables(null, null, null, null);
            badgeText.setBackgroundResource(R.drawable.message_round);
            badgeText.setPadding(1, 0, 2, 1);
        }
        badgeText.setVisibility(View.VISIBLE);
        // Appending an empty string turns the number into text. setText with a bare int would read
        // it as a string resource id.
        badgeText.setText(value + "");
    }

    /**
     * Bound by method name to the view with the matching id. Status 2 pauses the task and sets 3.
     * Status 3 or 6 restarts it with the detail keyword and sets 2. Any other status, or a null
     * task, is ignored.
     */
    @Click
    void togglePause() {
        //处理暂停和下载
        if (downloadTask != null) {
            if (downloadTask.getStatus() == 2) {
                downloadTask.setStatus(3);
                DownloadDbHelper.pause(downloadTask);
                refreshDownloadState();
            } else if (downloadTask.getStatus() == 3 || downloadTask.getStatus() == 6) {
                //继续下载
                downloadTask.setKeyword(StatisticScene.detail.name());
                DownloadDbHelper.start(downloadTask, appContext);
                downloadTask.setStatus(2);
                refreshDownloadState();
            }
        }
    }

    /**
     * Dispatches on the task status. Status 2 or 10 pauses. Status 12 does nothing while
     * unzipping, 13 starts unzipping, 5 launches the game, 9 updates, and 11 installs. Every other
     * status starts a download and marks the task 2. After a pause, launch or start, the badge and
     * line are refreshed.
     */
    @Click(R.id.installButton)
    void onDownloadClick() {

        if (downloadTask != null) {
            //正在下载，但是要暂停
            if (downloadTask != null
                    && (downloadTask.getStatus() == 2
                    || downloadTask.getStatus() == 10)) {
                //暂停
                downloadTask.setStatus(3);
                DownloadDbHelper.pause(downloadTask);
                refreshDownloadCount();

            } else {
                if (downloadTask.getStatus() == 12) {  //如果正在解压中，不能处理
                    //解压中
                } else if (downloadTask.getStatus() == 13) {

                    DownloadDbHelper.unzip(this, downloadTask);

                } else if (downloadTask.getStatus() == 5) {  //启动
                    UtilsMy.startGame(this, downloadTask);
                    refreshDownloadCount();
                } else if (downloadTask.getStatus() == 9) {
                    // An update needs a network connection; without one, only a toast is shown.
                    if (NetworkUtils.isNetworkAvailable(this)) {//有网络才执行
                        //触发更新
                        switch (downloadTask.getDownloadType()) {
                            case 0:
                            case 1:
                                if (downloadTask.getCrc_link_type_val() != null && !downloadTask.getCrc_link_type_val().equals("")) {
                                    DownloadDbHelper.delete(downloadTask);
                                    downloadTask.setVer(detailResult.getVer());
                                    downloadTask.setVer_name(detailResult.getVer_name());
                                    downloadTask.setUrl(detailResult.getDown_url_remote());
                                    downloadTask.setCfg_ver(detailResult.getCfg_ver());
                                    downloadTask.setCfg_ver_name(detailResult.getCfg_ver_name());
                                    downloadTask.setCfg_down_url(detailResult.getCfg_down_url());
                                    downloadTask.setKeyword(StatisticScene.detail.name());
                                    DownloadDbHelper.start(downloadTask, appContext);
                                }
                                break;
                            case 2:
                                UtilsMy.updateApk(downloadTask);
                                break;
                        }

                    } else {
                        ToastManager.getInstance(this).show("无网络连接");
                    }
                } else if (11 == downloadTask.getStatus()) {
                    //安装
                    UtilsMy.installApk(downloadTask, this);
                } else {
                    //其他都直接触发开始
                    downloadTask.setKeyword(StatisticScene.detail.name());
                    // Without detail results no download is started, but the status below is still
                    // set to 2.
                    if (detailResult != null) {
                        UtilsMy.startDownload(this, downloadTask, detailResult.getTp_down_url(), detailResult.getOther_down_switch(), detailResult.getCdn_down_switch());
                    }
                    downloadTask.setStatus(2);

                    // Starts the scrolling text in the download-center entry with four entries.
                    // openDownloadCenter stops it again.
                    String[] arraySearch = new String[]{"", "size", "", "size"};
                    scrollTextLayout.setTextArray(arraySearch);
                    scrollTextLayout.setIsStop(false);
                    scrollTextLayout.startScroll();

                    refreshDownloadCount();

                }
            }
        }

    }

    @Click
    void onShareClick() {
        shareGame();
    }

    /**
     * One handler serves both the tip text and the progress area.
     */
    @Click({R.id.tipText, R.id.progressContainers})
    void showDetailTips() {
        UtilsMy.showDownloadTips(this);
    }

    /**
     * Opens the download center and quiets its hints: the scrolling stops, the arrow hides, and
     * the preference flag is cleared so notifyIcon stays hidden on later resumes.
     */
    @Click(R.id.downloadCenterContainer)
    void openDownloadCenter() {
        DownloadCenterActivity_.intent(appContext).start();
        scrollTextLayout.stopScroll();
        arrowImage.setVisibility(View.GONE);
        config.downloadTip().put(false);
        notifyIcon.setVisibility(View.GONE);
    }

    /**
     * Shares only once details are loaded. The title wraps the game name in book-title marks, and
     * the icon and info text come from the detail result.
     */
    void shareGame() {
        ShareBean shareBean = new ShareBean();
        if (detailResult != null) {
            shareBean.setImageUrl(detailResult.getIco_remote());
            shareBean.setText(detailResult.getInfo());
            shareBean.setTitle("好玩的游戏《" + detailResult.getGame_name() + "》,快来一起玩！");

            shareBean.setQqUrl("http://share.example/?aid=YOUR_AID");
            shareBean.setqZoneShareUrl("http://share.example/?aid=YOUR_AID");
            shareBean.setWechatFriendUrl("http://share.example/?aid=YOUR_AID");
            shareBean.setWechatShareUrl("http://share.example/?aid=YOUR_AID");
            shareBean.setWeiboShareUrl("http://share.example/?aid=YOUR_AID");
            shareBean.setFrom(2);
            ShareUtils.share(appContext, shareBean);
        }
    }

    /**
     * The loading state: content and progress are shown and the error layout is hidden. showError
     * and showDetailContent are the other two states, and each sets all three visibilities so the
     * states never mix.
     */
    @UiThread
    void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides progress and content so that only the error layout, with its reload control, is left.
     */
    @UiThread
    void showError() {
        progressContainer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

    }

    /**
     * Returns to the loading state and sends a new request. Each tap starts another background
     * request.
     */
    @Click
    void reload() {

        showContent();
        requestDetail();
    }

    /**
     * Replaces the loading content with the detail container. The progress container stays
     * visible.
     */
    @UiThread
    void showDetailContent() {
        detailContainer.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until both detailResult and downloadTask exist. Status 9, 12, 13, 11 and 5 show
     * the install layout with update, unzipping, unzip, install and launch labels. Status 2, 3 and
     * 6 show the progress layout. Status 10 shows a waiting label, and anything else shows the
     * download label.
     */
    void refreshDownloadState() {
        if (detailResult != null && downloadTask != null) {

            // The default background is set first, so the launch style from status 5 does not stay
            // after the status changes.
            installButton.setBackgroundResource(R.drawable.detial_simple_install_selecter);

            if (downloadTask.getStatus() == 9) {
                showInstallLayout();
                installButton.setText("更新");
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
            } else if (downloadTask.getStatus() == 12) {
                showInstallLayout();
                installButton.setText("解压中..");
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
                // Unzipping also feeds the progress bar, even though the install layout is the one
                // shown.
                progressBar.setProgress((int) downloadTask.getProgress());
            } else if (downloadTask.getStatus() == 13) {
                showInstallLayout();
                installButton.setText("解压");
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
            } else if (downloadTask.getStatus() == 11) {
                showInstallLayout();
                installButton.setText("安装");
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
            } else if (downloadTask.getStatus() == 5) {
                showInstallLayout();
                installButton.setBackgroundResource(R.drawable.detial_simple_open_selecter);
                installButton.setText("启动");
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
            } else if (downloadTask.getStatus() == 2) {
                //下载中
                showPauseLayout();
                actionIcon.setImageResource(R.drawable.detail_comment_download_pause);
                // The progress is refreshed through the helper before it is read. The bar takes
                // the value cast to int, while the text shows it unconverted.
                UtilsMy.updateProgress(downloadTask);
                progressBar.setProgress((int) downloadTask.getProgress());
                progressText.setText(downloadTask.getProgress() + "%");
            } else {
                if (downloadTask.getStatus() == 3 || downloadTask.getStatus() == 6) {
                    //暂停中
                    showPauseLayout();
                    actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
                    UtilsMy.updateProgress(downloadTask);
                    progressBar.setProgress((int) downloadTask.getProgress());
                    progressText.setText(downloadTask.getProgress() + "%");
                } else if (downloadTask.getStatus() == 10) {
                    //等待中
                    showInstallLayout();
                    // The size is shown in M after a full-width space.
                    installButton.setText("等待　" + detailResult.getSize() + "M");
                    actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
                } else {
                    showInstallLayout();
                    installButton.setText("下载　" + detailResult.getSize() + "M");
                    actionIcon.setImageResource(R.drawable.detail_comment_download_continue);

                    if (detailResult != null) {
                        // The download label may be overridden by the helper, using the server's
                        // down_status and size.
                        UtilsMy.setDownloadButton(installButton, detailResult.getDown_status(), detailResult.getSize());
                    }
                }
            }
            // The button and status icon are made visible only once a state has been applied.
            installButton.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);


        }
    }

    /**
     * The forum id is cast to int, and the forum helper is prepared before the forum is opened.
     */
    @Click(R.id.openForumContainer)
    void openForum() {

        if (detailResult != null) {
            ForumBean forumBean = new ForumBean();
            forumBean.setFid((int) detailResult.getForum_id());
            ForumUtils.prepareForum(this);
            ForumUtils.openForum(this, forumBean);
        }
    }

    @Click(R.id.uploadContainer)
    void openUploadPage() {
        // Guests get a toast and a login dialog. A logged-in user opens the upload page with their
        // account.
        AccountBean user = AccountManager.getInstance(this).getAccountData();
        if (user == null) {
            ToastManager.getInstance(this).show("让大伙知道分享者的大名");
            PopupManager.getInstance().showLoginDialog(appContext, 0, 2);
        } else {
            UploadActivity_.intent(this).accountBean(user).start();
        }
    }

    /**
     * Fetches the details again without switching to the loading layout, unlike reload.
     */
    @Click(R.id.upDownloadItem)
    void refreshDetail() {
        requestDetail();
    }

    /**
     * The badge shows the unfinished count, and the line shows the running count. With no
     * unfinished downloads, hideBadge also resets the line, whatever updateLineState has just
     * done.
     */
    void refreshDownloadCount() {

        int count = DownloadDatabase.getInstance().getUnfinishedCount();
        updateLineState(DownloadDatabase.getInstance().getDownloadingCount());
        if (count != 0) {
            showBadge(count);
        } else {
            hideBadge();
        }

    }

    void hideBadge() {
        resetLineAnimation();
        badgeText.setVisibility(View.GONE);
        badgeText.setText("");
    }

    /**
     * The animation is cleared before the arrow hides, so a filled-after end position does not
     * linger.
     */
    void resetLineAnimation() {
        arrowImage.clearAnimation();
        lineImage.setImageResource(R.drawable.line_white_detail_bg);
        arrowImage.setVisibility(View.GONE);
    }

    /**
     * Loads a fresh animation on each call. setFillAfter keeps the arrow at its end position once
     * the animation finishes. The listener's callbacks are all empty.
     */
    void startLineAnimation() {

        lineImage.setImageResource(R.drawable.line_blue_detail_bg);
        imageAnimation = AnimationUtils.loadAnimation(appContext, R.anim.img_translate);
        imageAnimation.setFillAfter(true);
        arrowImage.setVisibility(View.VISIBLE);
        arrowImage.startAnimation(imageAnimation);

        imageAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().unregister(this);

    }

    /**
     * 下载任务事件,用来更新下载状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {


        // Status, path and size are copied only when the event's link value matches this page's
        // task, so events for other games change the counts but not this button.
        DownloadTask task = event.getTask();
        if (task != null) {
            if (downloadTask != null && task.getCrc_link_type_val().equals(downloadTask.getCrc_link_type_val())) {
                downloadTask.setStatus(task.getStatus());
                downloadTask.setPath(task.getPath());
                downloadTask.setSize(task.getSize());
            }
        }
        switch (event.getType()) {
            case 2:
                refreshDownloadCount();
                break;
            case 3:
            case 6:
            case 7:
            case 10:
                refreshDownloadCount();
                break;
            case 5:
            case 11: {
                //更新列表状态
                if (task != null) {
                    // Types 5 and 11 replace the field with the event's task object itself, rather
                    // than copying fields.
                    if (downloadTask != null && task.getCrc_link_type_val().equals(downloadTask.getCrc_link_type_val())) {
                        downloadTask = task;
                    }
                }


                refreshDownloadCount();
            }
            break;
            // Type 8 only updates the progress views, and only once the task has a path. It
            // returns before refreshDownloadState, so the layout is left alone.
            case 8:
                if (downloadTask != null && downloadTask.getPath() != null) {
                    UtilsMy.updateProgress(downloadTask);
                    progressBar.setProgress((int) downloadTask.getProgress());
                    progressText.setText(downloadTask.getProgress() + "%");
                }
                return;
            default:
                break;
        }

        refreshDownloadState();
    }

    @Click(R.id.backContainer)
    void exitToMainActivity() {
        // When no other activity of the task lies below this page, the main activity is started
        // with NEW_TASK and CLEAR_TOP before this page finishes.
        if (isTaskRoot()) {
            Intent intent = new Intent();
            intent.setClass(this, MGMainActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
        finish();
    }


    // 返回键退出详情页，其余按键交给父类处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press, with a repeat count of 0, exits. Held-key repeats and all other
        // keys go to the superclass.
        boolean ishuman;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exitToMainActivity();
            ishuman = true;
        } else {
            ishuman = super.onKeyDown(keyCode, event);
        }
        return ishuman;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        // The download-tip preference is read again on every resume.
        if ((Boolean) config.downloadTip().get()) {
            notifyIcon.setVisibility(View.VISIBLE);
        } else {
            notifyIcon.setVisibility(View.GONE);
        }

        scrollTextLayout.setDrawable(getResources().getDrawable(R.drawable.papa_download_detail_butn));

        refreshDownloadCount();
        // Picks the task again on each resume. The database task for the intent's link value wins
        // over the detail result's task. If neither exists, the current field is kept. Before the
        // first bind, detailResult is null, so refreshDownloadState does nothing.
        DownloadTask downloadTask1 = DownloadDatabase.getInstance().findTask(currentIntent.getCrc_link_type_val());

        if (detailResult != null) {
            downloadTask = detailResult.getDownloadtaskDown();
        }
        if (downloadTask1 != null) {
            downloadTask = downloadTask1;
        }

        // 插件46的游戏按本机安装情况刷新状态
        if (downloadTask != null && "46".equals(downloadTask.getPlugin_num())) {
            // For example, installed version 3 with ver "4" gives 9, and installed with an empty
            // ver gives 5. Not installed, with a database task at status 5, gives 11, the install
            // button.
            if (Boolean.valueOf(PackageInfoHelper.getInstance(this).isInstalled(this, downloadTask.getPackageName()))) {
                APKUtils.InstalledPackageInfo installedApp = PackageInfoHelper.getInstance(this)
                        .getInstalledInfo(this, downloadTask.getPackageName());
                if (StringUtil.isNotEmpty(downloadTask.getVer())
                        && installedApp.getVersionCode() < Integer.parseInt(downloadTask.getVer())) {
                    downloadTask.setStatus(9);
                } else {
                    downloadTask.setStatus(5);
                }
            } else if (downloadTask1 != null && downloadTask1.getStatus() == 5) {
                downloadTask.setStatus(11);
            }
        }

        refreshDownloadState();

    }

    /**
     * Keeps its own list of views. A page is added to the pager when it is instantiated and
     * removed when destroyed, and the view itself is the key for each page.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public List<View> views;


        public ImagePagerAdapter(List<View> imgaeVieList) {
            setViews(imgaeVieList);
        }

        public void setViews(List<View> imgaeVieList) {

            // On the call from the constructor, views is still null, so the adapter starts empty
            // whatever list is passed in. Later calls copy the list in.
            if (imgaeVieList == null || views == null) { // 当传入列表或内置列表为null时， 初始化泛式列表对象
                views = new ArrayList<View>();
            } else { // 否则将传入数据拷贝到内置的泛式列表里
                views.clear();
                views.addAll(imgaeVieList);
            }
            // 通知绑定的对象刷新列表
            this.notifyDataSetChanged();

        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(views.get(position), 0);
            // Returning the view itself lets isViewFromObject match pages by identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved when the activity is recreated.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }
}
