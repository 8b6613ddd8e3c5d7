/*
 * Shows one game's detail page. It fetches the detail record in the background unless one is
 * already set, then binds it into a banner image pager, a tag strip, an HTML description, a
 * recommendation grid and a hot-comment list. The page also keeps a DownloadTask for the game, and
 * that task's integer status picks both the footer's label in updateDownloadButton and the action
 * taken in downloadButton. EventBus DownloadEvent posts, received only between onStart and onStop,
 * copy status, path and size into that task and refresh the header's download counters and line
 * animation. The scroll offset fades the title bar through titleAlpha, but only after
 * updateScrollState finds the content taller than the header. AndroidAnnotations injects views,
 * extras and prefs, and it runs @Background methods on a worker thread and @UiThread methods on
 * the main thread.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.php25.PDownload.DownloadTool;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.APKUtils;
import com.lorrenia.android.app.common.utils.AvatarLoader;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.common.utils.PackageInfoHelper;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.LoginUtil;
import com.lorrenia.mgps.Util.ActivityStack;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.TitleIconInfo;
import com.lorrenia.mgps.Util.PopupManager;
import com.lorrenia.mgps.adapter.GameCommentAdapter;
import com.lorrenia.mgps.adapter.RecommendGameAdapter;
import com.lorrenia.mgps.customview.BindDialog;
import com.lorrenia.mgps.customview.CirclePageIndicator;
import com.lorrenia.mgps.customview.MyGridView;
import com.lorrenia.mgps.customview.NoScrollListView;
import com.lorrenia.mgps.customview.PullableScrollView;
import com.lorrenia.mgps.customview.ScrollTextViewLayout;
import com.lorrenia.mgps.enums.Dtype;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.DetialShowImageBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.GamePariseRequest;
import com.lorrenia.mgps.dto.InformationCommentBack;
import com.lorrenia.mgps.dto.InformationCommentBean;
import com.lorrenia.mgps.dto.PariseBackData;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.RecommendGameBean;
import com.lorrenia.mgps.dto.RequestAppDetialArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.event.DownloadEvent;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.ixbevo.sim.statistic.StatisticsTracker;
import com.ixbevo.sim.statistic.StatisticScene;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_mginidetailactivity)
public class MGMiniDetailActivity extends BaseActivity {
    // 容器
    @ViewById
    RelativeLayout headerLayout;
    @ViewById
    PullableScrollView scrollView;
    @ViewById
    LinearLayout infoLayout;
    @ViewById
    TextView titleText;
    @ViewById
    RelativeLayout bannerLayout;
    @ViewById
    RelativeLayout titleBar;
    @ViewById
    ImageView titleBackground;
    @ViewById
    RelativeLayout footerLayout;

    // 分享者
    @ViewById
    TextView sharerText;

    // 提示
    @ViewById
    ScrollTextViewLayout scrollTipLayout;
    @ViewById
    ImageView animatedImage;
    @ViewById
    ImageView redDot;
    @ViewById
    ImageView dividerLine;

    // 下载
    @ViewById
    RelativeLayout downloadLayout;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    TextView progressText;
    @ViewById
    Button downloadButton;
    @ViewById
    RelativeLayout playLayout;
    @ViewById
    ImageView statusIcon;
    @ViewById
    View titleDivider;

    // 加载
    @ViewById
    LinearLayout loadingLayout;
    @ViewById
    LinearLayout errorLayout;
    @ViewById
    TextView labelText;
    @ViewById
    TextView hintText;

    // 轮播
    @ViewById
    ViewPager picPager;
    @ViewById
    CirclePageIndicator pageIndicator;

    // 游戏信息
    @ViewById
    SimpleDraweeView gameIcon;
    @ViewById
    TextView gameName;
    @ViewById
    Button forumButton;
    @ViewById
    LinearLayout tagLayout;

    // 游戏简介
    @ViewById
    WebView descWebView;

    // 推荐游戏
    @ViewById
    LinearLayout recommendLayout;
    @ViewById
    MyGridView recommendGrid;

    // 评论
    @ViewById
    NoScrollListView commentListView;
    @ViewById
    LinearLayout footerAreaLayout;
    @ViewById
    ImageView shareIcon;
    @ViewById
    TextView commentBadge;
    @ViewById
    ImageView leftButton;
    @ViewById
    ImageView rightButton;
    @ViewById
    ImageView searchIcon;

    /**
     * Comes from the comment header inflated in bindDetail, so it stays null on pages whose
     * comment switch is off.
     */
    private TextView commentCountText;
    /**
     * Comes from the comment footer in bindDetail and shows the total comment count in its label.
     */
    private TextView showAllButton;
    /**
     * Holds one banner image view per picture and is rebuilt in bindDetail; setViews then copies
     * its contents into the pager adapter's own list.
     */
    private List<View> imageViews;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Holds the raw hot comments from the latest loadHotComments response, before
     * rebuildCommentItems flattens them into adapter rows.
     */
    private List<InformationCommentBean> commentList;
    /**
     * Is built over commentItems; refreshHotComments refills that list and then calls
     * notifyDataSetChanged so the rows are redrawn.
     */
    private GameCommentAdapter commentAdapter;
    private LinearLayout.LayoutParams tipsLayoutParams;
    /**
     * Counts the entries returned by queryAllDownloadingTask; refreshDownloadState sets it, and a
     * non-zero value is shown in commentBadge.
     */
    private int detailFlagLeft;
    /**
     * Holds the result of queryAllDownloadingNumber; zero stops the moving line, and any other
     * value starts it (see setLineState).
     */
    private int detailFlagRight;
    private Animation translateAnimation;
    /**
     * Ranges from 0, fully transparent, to 255, opaque. Any value below 255 selects the
     * transparent-header look in updateTitleAlpha.
     */
    private int titleAlpha = 0;
    /**
     * Is set by updateScrollState; the scroll listener changes titleAlpha only while this is true.
     */
    private boolean contentOverflow;

    @ViewById
    ImageView backImage;
    @Extra
    IntentDateBean intentData;
    private IntentDateBean currentIntent;
    private Context context;
    RpcClient apiClient;
    @Pref
    PrefDef_ settingsHolder;
    @Extra
    ExtBean requestExt;
    /**
     * initContent binds this directly when it is non-null at that point, instead of fetching;
     * bindDetail also stores each record it binds here.
     */
    DetailResultBean detailResult;
    /**
     * Is assigned in bindDetail after the comment section is set up. The download, forum and
     * comment-refresh paths each return early or skip work while it is null.
     */
    private DetailResultBean currentDetail;
    /**
     * Stays false until the first onResume, so that first resume does not reload comments that the
     * detail load is already fetching.
     */
    private boolean resumed;
    /**
     * Is taken from a Boolean intent object. When true, bindDetail presses downloadButton itself
     * once the download task has been resolved.
     */
    private boolean autoStart = false;
    /**
     * Keeps the last uid put into a comment request; it starts at 0 and is left unchanged while no
     * account is signed in.
     */
    private int uid;
    /**
     * Is refreshed in onResume, onPraiseClick and buildCommentRequest; praiseComment reads its uid
     * without loading the account again.
     */
    private AccountBean account;
    /**
     * Is resolved in bindDetail and again in onResume, and is updated by download events; its
     * status drives both the footer UI and the click actions.
     */
    private DownloadTask downloadTask;
    private List<DetialShowImageBean> picInfo;
    private List<GameCommentAdapter.CommentItem> commentItems;
    BindDialog dialog = null;

    /**
     * Runs once the views are injected. It fills in a default intent when none was passed, records
     * the visit, and pre-fills the icon and name from a TitleIconInfo so the header shows
     * something before the fetch returns. It then builds the lists, adapters and listeners and
     * finally calls initContent. The outer catch swallows any failure, which leaves the page in
     * whatever state it had reached.
     */
    @AfterViews
    void initPage() {
        try {
            context = this;
            if (intentData == null) {
                intentData = new IntentDateBean();
                // 未传入参数时使用默认游戏
                intentData.setCrc_link_type_val("509474702");

            }
            currentIntent = intentData;
            // Registers this page with ActivityStack; onDestroy removes it, so the two calls must
            // stay paired.
            ActivityStack.getInstance().addActivity(MGMiniDetailActivity.this);
            // The inner try keeps a tracking failure or a bad cast from stopping the page setup
            // that follows.
            try {
                StatisticsTracker.getInstance(getApplicationContext()).sendDetailVisit(currentIntent.getCrc_link_type_val(), AccountUtil_.getInstance_(getApplicationContext()).getUid());
                // The intent object is read either as a TitleIconInfo, for the header preview, or
                // as a Boolean, for autoStart; any other type is ignored.
                if (currentIntent.getObject() != null && currentIntent.getObject() instanceof TitleIconInfo) {
                    TitleIconInfo titleIconInfo = (TitleIconInfo) currentIntent.getObject();
                    AvatarLoader.loadImage(gameIcon, titleIconInfo.getIcon());
                    gameName.setText(titleIconInfo.getName());
                } else if (currentIntent.getObject() != null && currentIntent.getObject() instanceof Boolean) {
                    autoStart = (Boolean) currentIntent.getObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            resumed = false;
            imageViews = new ArrayList<>();
            imagePagerAdapter = new ImagePagerAdapter(imageViews);
            commentItems = new ArrayList<>();
            commentList = new ArrayList<>();
            // 评论点击监听
            GameCommentAdapter.OnCommentListener listener = new GameCommentAdapter.OnCommentListener() {

                // Builds a minimal comment from the reply's id, user id and user name so that the
                // comment screen opens with its input aimed at that reply. Nothing happens until a
                // detail has been bound.
                @Override
                public void onReplyClick(InformationCommentBean.Sub reply) {
                    InformationCommentBean comment1 = new InformationCommentBean();
                    comment1.setComment_id(reply.getComment_id());
                    comment1.setUser_id(reply.getUser_id());
                    comment1.setUser_name(reply.getUser_name());
                    if (detailResult != null) {
                        GameCommentActivity_.intent(context).gameId(detailResult.getCrc_sign_id()).showInput(true).replyComment(comment1).start();
                    }

                }

                // Refreshes the cached account first. With no account it shows the login dialog;
                // with an account whose login has expired (canComment false) it starts login;
                // otherwise it sends the praise.
                @Override
                public void onPraiseClick(InformationCommentBean comment) {
                    // 检测用户点赞
                    account = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
                    if (account == null) {
                        PopupManager.getInstance().showLoginDialog(context, 0, 2);
                    } else {
                        // 点赞 如果未登录 先执行登录
                        if (!canComment()) {
                            goToLogin();
                        } else {
                            // 点赞
                            praiseComment(comment);
                        }
                    }

                }

                @Override
                public void onCommentClick(InformationCommentBean topComment) {
                    if (detailResult != null) {
                        GameCommentActivity_.intent(context).gameId(detailResult.getCrc_sign_id()).showInput(true).replyComment(topComment).start();
                    }
                }
            };
            try {
                commentAdapter = new GameCommentAdapter(context, commentItems, listener);
                picPager.setAdapter(imagePagerAdapter);
                pageIndicator.setViewPager(picPager);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                // Fades the title bar in over the banner's travel. For example, with a 600 px
                // banner and a 120 px title bar the range is 480; y = 240 gives 240 / 480 * 255 =
                // 127.5, which becomes 127, and any y of 480 or more gives 255. Math.abs keeps the
                // value non-negative if y goes below zero.
                scrollView.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                        if (contentOverflow) {
                            float tempAlpha;
                            int tempPosition;
                            tempPosition = bannerLayout.getHeight() - titleBar.getHeight();
                            if (y < tempPosition) {
                                tempAlpha = new Float(y).floatValue() / new Float(tempPosition).floatValue() * 255;
                                titleAlpha = Math.abs((int) tempAlpha);
                            } else {
                                titleAlpha = 255;
                            }
                            updateTitleAlpha();
                        }
                    }
                });

                // Runs last, so the adapters, the pager and the scroll listener all exist before
                // bindDetail uses them.
                initContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Either binds a detail that is already present or shows the loading view and starts the
     * fetch. Both routes end in bindDetail, showContent and updateScrollState, called in that
     * order.
     */
    private void initContent() {
        if (detailResult != null) {
            bindDetail(detailResult);
            showContent();
            updateScrollState();
        } else {
            showLoading();
            loadDetailFromNet();
        }
    }

    /**
     * downloadLayout and playLayout are shown one at a time. This one is used for statuses 2, 3
     * and 6, where the progress bar and percentage text are updated.
     */
    private void showPlayView() {
        downloadLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the labelled button instead of the progress view; every status except 2, 3 and 6 uses
     * this.
     */
    private void showDownloadView() {
        downloadLayout.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing until both currentDetail and downloadTask are set. It resets the button
     * background to normal first, so only statuses 9, 11 and 5 end with a different background.
     * The branches are: 9 "更新"; 12 "解压中.." with progress; 13 "解压"; 11 "安装"; 5 "启动"; 2 progress
     * view with the pause icon; 27 "暂停中" plus size; 3 or 6 progress view with the continue icon;
     * 10 "等待" plus size; any other status "下载" plus size.
     */
    private void updateDownloadButton() {
        if (currentDetail != null) {
            if (downloadTask != null) {
                UtilsMy.updateProgress(downloadTask);
                downloadButton.setBackgroundResource(R.drawable.detial_simple_normal_selecter);
                if (downloadTask.getStatus() == 9) {
                    showDownloadView();
                    downloadButton.setText("更新");
                    statusIcon.setImageResource(R.drawable.detail_comment_download_continue);
                    downloadButton.setBackgroundResource(R.drawable.detial_simple_install_selecter);
                } else if (downloadTask.getStatus() == 12) {
                    showDownloadView();
                    downloadButton.setText("解压中..");
                    statusIcon.setImageResource(R.drawable.detail_comment_download_continue);
                    progressBar.setProgress((int) downloadTask.getProgress());
                } else if (downloadTask.getStatus() == 13) {
                    showDownloadView();
                    downloadButton.setText("解压");
                    statusIcon.setImageResource(R.drawable.detail_comment_download_continue);
                } else if (downloadTask.getStatus() == 11) {
                    showDownloadView();
                    downloadButton.setText("安装");
                    statusIcon.setImageResource(R.drawable.detail_comment_download_continue);
                    downloadButton.setBackgroundResource(R.drawable.detial_simple_install_selecter);
                } else if (downloadTask.getStatus() == 5) {
                    showDownloadView();
                    downloadButton.setBackgroundResource(R.drawable.detial_simple_open_selecter);
                    downloadButton.setText("启动");
                    statusIcon.setImageResource(R.drawable.detail_comment_download_continue);
                } else if (downloadTask.getStatus() == 2) {
                    showPlayView();
                    statusIcon.setImageResource(R.drawable.detail_comment_download_pause);
                    UtilsMy.updateProgress(downloadTask);
                    progressBar.setProgress((int) downloadTask.getProgress());
                    progressText.setText(downloadTask.getProgress() + "%");
                } else if (downloadTask.getStatus() == 27) {
                    showDownloadView();
                    downloadButton.setText("暂停中　" + currentDetail.getSize() + "M");
                    statusIcon.setImageResource(R.drawable.detail_comment_download_continue);
                } else if (downloadTask.getStatus() == 3 || downloadTask.getStatus() == 6) {
                    showPlayView();
                    statusIcon.setImageResource(R.drawable.detail_comment_download_continue);
                    UtilsMy.updateProgress(downloadTask);
                    progressBar.setProgress((int) downloadTask.getProgress());
                    progressText.setText(downloadTask.getProgress() + "%");
                } else if (downloadTask.getStatus() == 10) {
                    showDownloadView();
                    downloadButton.setText("等待　" + currentDetail.getSize() + "M");
                    statusIcon.setImageResource(R.drawable.detail_comment_download_continue);
                } else {
                    showDownloadView();
                    downloadButton.setText("下载　" + currentDetail.getSize() + "M");
                    statusIcon.setImageResource(R.drawable.detail_comment_download_continue);
                    if (currentDetail != null) {
                        // In the fallback branch, UtilsMy.setDownloadText runs after the "下载"
                        // label is set and is given the detail's down_status and size, so the
                        // label it writes is the one left on the button.
                        UtilsMy.setDownloadText(downloadButton, currentDetail.getDown_status(), currentDetail.getSize());
                    }
                }
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the current account from AccountUtil_ through the application context; the result is
     * null when no one is signed in.
     */
    private AccountBean getAccount(Context context) {
        return AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
    }

    /**
     * Requires both an account and a non-empty token. canComment instead checks for an account
     * whose login has not expired, and praiseComment requires both checks to pass.
     */
    private boolean isLoggedIn(Context context) {
        AccountBean account = getAccount(context);
        return (account != null && StringUtils.isNotEmpty(account.getToken()));
    }

    /**
     * Retry from the error view: shows the loading view and fetches the detail again.
     */
    @Click
    void refreshTXT() {
        showLoading();
        loadDetailFromNet();
    }

    /**
     * Opens the forum for the bound game. The forum id is narrowed to int by the cast before it is
     * placed in the ForumBean.
     */
    @Click
    void forumButton() {
        if (currentDetail != null) {
            ForumBean forumBean = new ForumBean();
            forumBean.setFid((int) currentDetail.getForum_id());
            ForumUtil.goForumActivity(this, forumBean);
        }
    }

    /**
     * 设置线的状态
     */
    @UiThread
    void setLineState(int detailFlagRight) {
        try {
            // Zero from queryAllDownloadingNumber resets the line. Any other count, for example 2
            // active downloads, turns the line blue and starts the moving highlight.
            if (detailFlagRight == 0) {
                resetLineAnimation();
            } else {
                startLineAnimation();
            }
        } catch (Exception e) {

        }

    }

    @UiThread
    void bindDetail(final DetailResultBean detail) {
        try {
            detailResult = detail;
            tipsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tipsLayoutParams.setMargins(
                    getResources().getDimensionPixelSize(R.dimen.detail_tipsitem_magin),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.detail_tipsitem_magin),
                    0);
            // The size string is read as megabytes and converted to bytes for FormatFileSize. For
            // example, "35.2" gives 35.2 * 1048576 = 36909875.2, which becomes 36909875. A
            // non-numeric size throws NumberFormatException, and the method-wide catch then skips
            // the rest of the binding.
            UtilsMy.showTags(detail.getTag_info(), UtilsMy.FormatFileSize((long) (1024 * 1024 * Double.parseDouble(detail.getSize()))),
                    tagLayout, context);
            picInfo = detail.getPic_info();
            // A forum_switch of 1 shows the forum entry; any other value hides it.
            if (detail.getForum_switch() == 1) {
                forumButton.setVisibility(View.VISIBLE);
            } else {
                forumButton.setVisibility(View.GONE);
            }
            titleText.setText(detail.getGame_name());
            descWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // The description is loaded as HTML from a string with UTF-8 set as both the MIME
            // charset and the encoding argument, rather than from a URL.
            descWebView.loadData(detail.getDescribe(), "text/html;charset=UTF-8", "utf-8");
            descWebView.getSettings().setJavaScriptEnabled(true);
            descWebView.setWebChromeClient(new WebChromeClient());
            // Asks the WebView's parent not to intercept touch events, so touches can reach the
            // description.
            descWebView.getParent().requestDisallowInterceptTouchEvent(true);
            // 推荐游戏
            if (detail.getRecommend_game_switch() == 0) {
                recommendLayout.setVisibility(View.GONE);
            } else {
                List<RecommendGameBean> recommendGames = detail.getRecommend_game();
                if (detail.getRecommend_game() != null && detail.getRecommend_game().size() > 0) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    RecommendGameAdapter adapter = new RecommendGameAdapter(context, recommendGames);
                    recommendGrid.setAdapter(adapter);
                }
            }
            // end 推荐游戏
            // 评论
            if (detail.getComment_switch() == 1) {
                commentListView.setVisibility(View.VISIBLE);
                View commitHeader = LayoutInflater.from(context).inflate(R.layout.commit_header, null);
                View commitFoot = LayoutInflater.from(context).inflate(R.layout.commit_footer, null);
                commentListView.addHeaderView(commitHeader);
                commentListView.addFooterView(commitFoot);
                TextView commitImage = (TextView) commitHeader.findViewById(R.id.commitImage);
                commentCountText = (TextView) commitHeader.findViewById(R.id.commitCount);
                commentCountText.setText(" (" + detail.getComment_count() + ") ");
                commitImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GameCommentActivity_.intent(context).gameId(detail.getCrc_sign_id()).showInput(true).start();
                    }
                });

                showAllButton = (TextView) commitFoot.findViewById(R.id.showAllCommit);
                showAllButton.setText("查看全部" + detail.getComment_count() + "条评论");
                showAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        GameCommentActivity_.intent(context).gameId(detail.getCrc_sign_id()).showInput(false).start();
                    }
                });
                // The adapter is attached after the header and footer views are added, and
                // loadHotComments then fetches the first rows.
                commentListView.setAdapter(commentAdapter);
                loadHotComments();
            } else {
                commentListView.setVisibility(View.GONE);
            }
            // end 评论
            currentDetail = detail;
            // An empty sharer falls back to the fixed "喔喔网友" label.
            if (StringUtils.isNotEmpty(detail.getSharer())) {
                sharerText.setText("分享者：" + detail.getSharer());
            } else {
                sharerText.setText("分享者：喔喔网友");
            }
            // A task persisted in DownloadTaskManager for this game id takes priority and keeps
            // its status. Only its download type and screenshot are refreshed from the detail.
            downloadTask = DownloadTaskManager.getInstance().getByGameId(detail.getCrc_sign_id());
            if (downloadTask == null) {
                downloadTask = detail.getDownloadtaskDown();
                // With no persisted task, the status comes from what is installed. For an Android
                // game that is installed, 9 is set when the installed version code is below ver
                // and 5 otherwise; 0 is set when it is not installed or is not an Android game.
                // For example, installed version 12 with ver "15" gives 9, and an empty ver gives
                // 5.
                if (UtilsMy.checkIsAndroidGame(detail.getTag_info())) {
                    downloadTask.setFileType(Dtype.android.name());
                    if (PackageInfoHelper.getInstance(getApplicationContext()).isInstalled(getApplicationContext(), detail.getPackage_name())) {
                        final APKUtils.InstalledPackageInfo installedPkginfo = PackageInfoHelper.getInstance(getApplicationContext())
                                .getInstalledInfo(getApplicationContext(), detail.getPackage_name());
                        // Integer.parseInt throws on a non-numeric ver; the method-wide catch then
                        // skips the rest of the binding.
                        if (StringUtils.isNotEmpty(detail.getVer()) && (installedPkginfo.getVersionCode() < Integer.parseInt(detail.getVer()))) {
                            downloadTask.setStatus(9);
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
                downloadTask.setDownloadType(detail.getDownloadType());
                downloadTask.setScreenshot_pic(detail.getScreenshot_pic());
            }
            updateDownloadButton();

            // Rebuilds the banner with one centre-cropped SimpleDraweeView per picture. setViews
            // then copies the list into the adapter and notifies the pager. A null pic_info throws
            // here and is caught by the method-wide catch.
            imageViews.clear();
            for (int i = 0; i < picInfo.size(); i++) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
                simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AvatarLoader.loadImage(simpleDraweeView, picInfo.get(i).getRemote().getPath());
                imageViews.add(i, simpleDraweeView);
            }
            imagePagerAdapter.setViews(imageViews);
            // 游戏图标
            AvatarLoader.loadImage(gameIcon, R.drawable.main_normal_icon,
                    detail.getIco_remote(),
                    AvatarLoader.createOptions(context));
            gameName.setText(detail.getGame_name());
            // Runs after updateDownloadButton, so the automatic press acts on the task and status
            // that were just resolved.
            if (autoStart) {
                downloadButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点赞请求
    void praiseComment(InformationCommentBean comment) {
        // Offline shows "没有网络", and without a token it shows the not-logged-in string. A valid
        // login then sends the praise using the intent's game id, the comment id as text and the
        // cached account's uid. A flag of 1 with a true val first increments the count locally and
        // then reloads the hot comments. A false val or an empty list shows "你已赞过". Any other
        // flag, or an exception, reloads the comments and shows "点赞失败".
        if (NetWorkUtils.isNetworkConnected(this)) {
            try {
                if (isLoggedIn(context)) {
                    if (canComment()) {
                        GamePariseRequest pariseRequest = new GamePariseRequest();
                        pariseRequest.setGame_id(currentIntent.getCrc_link_type_val());
                        pariseRequest.setComment_id("" + comment.getComment_id());
                        pariseRequest.setUid(account.getUid());
                        CommonRequestBean requestBean = RequestBeanUtil.getInstance(getApplicationContext()).getGamePraiseRequestBean(pariseRequest);
                        RpcClient apiClient = new RpcClient_(this);
                        ResultMainBean<List<PariseBackData>> resulMainBean = apiClient.gamePraise(requestBean);
                        if (resulMainBean != null && resulMainBean.getFlag() == 1) {
                            List<PariseBackData> list = resulMainBean.getMessages().getData();
                            if (list.size() > 0) {
                                PariseBackData data = list.get(0);
                                if (data.isVal()) {
                                    int i = 0;
                                    try {
                                        // A numeric count is incremented, so "7" becomes "8". A
                                        // count that fails to parse leaves i at 0, so the comment
                                        // shows "0" until the reload replaces it.
                                        i = Integer.parseInt(comment.getPraise_count()) + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    comment.setPraise_count("" + i);
                                    refreshCommentsIfEnabled();
                                } else {
                                    showMessage("你已赞过");
                                }
                            } else {
                                showMessage("你已赞过");
                            }
                        } else {
                            refreshCommentsSafe();
                            showMessage("点赞失败");
                        }

                    } else {
                        goToLogin();
                    }
                } else {
                    showToast(context.getString(R.string.forum_user_not_login));
                }
            } catch (Exception e) {
                e.printStackTrace();
                refreshCommentsSafe();
                showMessage("点赞失败");
                return;
            } finally {
                apiClient = null;
            }

        } else {
            showMessage("没有网络");
        }

    }

    /**
     * Posts the toast to the main thread. It is the same as showMessage except that it has no
     * catch around the call.
     */
    @UiThread
    void showToast(String text) {
        ToastUtils.getInstance(context).showToastSystem(text);
    }

    /**
     * Appends rows and never clears; rebuildCommentItems clears the list before calling this. Each
     * comment adds one COMMENT row, plus one REPLY row that carries the whole comment when it has
     * at least one reply. For example, three comments where only the second has replies give four
     * rows. A null list adds nothing.
     */
    void buildCommentItems(final List<InformationCommentBean> beans) {
        for (int i = 0; beans != null && i < beans.size(); i++) {
            InformationCommentBean comment = beans.get(i);
            GameCommentAdapter.CommentItem commentData = new GameCommentAdapter.CommentItem(GameCommentAdapter.ViewType.COMMENT,
                    new GameCommentAdapter.CommentItem.CommentData(comment));
            commentItems.add(commentData);
            List<InformationCommentBean.Sub> replies = comment.getSub();
            if (replies != null && replies.size() > 0) {
                GameCommentAdapter.CommentItem replyData = new GameCommentAdapter.CommentItem(GameCommentAdapter.ViewType.REPLY,
                        new GameCommentAdapter.CommentItem.ReplyData(comment.getComment_id(), comment, 0, true));
                commentItems.add(replyData);
            }
        }
    }

    /**
     * Needs a signed-in account whose login AccountUtil_ does not report as expired; unlike
     * isLoggedIn, it does not look at the token.
     */
    boolean canComment() {
        return (getAccount(context) != null
                && (AccountUtil_.getInstance_(getApplicationContext()).isLoginExpired() == false));
    }

    void goToLogin() {
        LoginUtil.getInstance(context).startLogin(context);
    }

    /**
     * refreshDownloadState calls this with the number of downloading tasks. A number below 100
     * gets a square badge of round_large_size; 100 or more widens it to dp70 and adds margins. For
     * example, 3 uses the round background and 120 uses the wide message_round one.
     */
    @UiThread
    void setCommentBadge(int number) {
        try {
            if (number < 100) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commentBadge
                        .getLayoutParams();
                params.width = getResources().getDimensionPixelOffset(
                        R.dimen.round_large_size);
                params.height = getResources().getDimensionPixelOffset(
                        R.dimen.round_large_size);
                commentBadge.setLayoutParams(params);
                commentBadge.setCompoundDrawables(null, null, null, null);
                commentBadge
                        .setBackgroundResource(R.drawable.mygame_big_round);
                commentBadge.setPadding(1, 0, 0, 1);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commentBadge
                        .getLayoutParams();
                params.width = getResources().getDimensionPixelOffset(
                        R.dimen.dp70);
                params.height = getResources().getDimensionPixelOffset(
                        R.dimen.round_large_size);
                // The 4 px left margin is raw pixels, while the 7 dp top margin is converted by
                // the display density, for example to 21 px at density 3.0.
                params.setMargins(4, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 7, getResources()
                                .getDisplayMetrics()), 0, 0);
                commentBadge.setGravity(Gravity.CENTER);
                commentBadge.setLayoutParams(params);
                commentBadge.setCompoundDrawables(null, null, null, null);
                commentBadge
                        .setBackgroundResource(R.drawable.message_round);
                commentBadge.setPadding(1, 0, 2, 1);
            }
            commentBadge.setVisibility(View.VISIBLE);
            commentBadge.setText("" + number);
        } catch (Exception e) {
        }

    }

    /**
     * Posts the toast to the main thread and swallows any failure, so callers on worker threads
     * cannot crash through it.
     */
    @UiThread
    void showMessage(String message) {
        try {
            ToastUtils.getInstance(context).showToastSystem(message);
        } catch (Exception e) {
        }
    }


    /**
     * Runs on the main thread because loadHotComments calls it from a worker. It replaces the
     * comment list, rebuilds the flattened rows, and then notifies the adapter.
     */
    @UiThread
    void refreshHotComments(final List<InformationCommentBean> hotComments) {
        try {
            commentList.clear();
            commentList.addAll(hotComments);

            rebuildCommentItems();
            commentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Asks PopupManager to check for a popup for this page and sends the detial1 scene event with
     * the current uid.
     */
    void trackPageView() {
        PopupManager.getInstance().checkPopup(context);
        StatisticsTracker.getInstance(context).sendEvent(StatisticScene.detial1, AccountUtil_.getInstance_(context).getUid());
    }

    /**
     * Has the same body as trackPageView: a popup check followed by the detial1 scene event.
     */
    void trackPageStat() {
        PopupManager.getInstance().checkPopup(context);
        StatisticsTracker.getInstance(context).sendEvent(StatisticScene.detial1, AccountUtil_.getInstance_(context).getUid());
    }

    /**
     * Clears the rows first, so repeated reloads replace the comment rows instead of adding to
     * them.
     */
    void rebuildCommentItems() {
        commentItems.clear();
        buildCommentItems(commentList);
    }

    /**
     * Switches the header between two looks. Below 255 it is transparent: the title and its
     * divider are hidden, the light back button is used, and the left and right buttons are
     * visible. At 255 it is opaque and the reverse holds. The visibility checks make each switch
     * happen once per crossing. The scroll-tip drawable and the search icon are set on every call.
     */
    @UiThread
    void updateTitleAlpha() {
        if (titleAlpha < 255) {
            if (titleText.getVisibility() == View.VISIBLE) {
                titleText.setVisibility(View.GONE);
                titleDivider.setVisibility(View.GONE);
                backImage.setImageResource(R.drawable.detial_mini_backbutn_selecter);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                // The white line (grey in the opaque look) is used when either download counter is
                // zero; both counters non-zero keep it blue. This matches the colour
                // resetLineAnimation picks.
                if (detailFlagLeft == 0 || detailFlagRight == 0) {
                    dividerLine.setImageResource(
                            R.drawable.line_white_detail_bg);
                } else {
                    dividerLine.setImageResource(
                            R.drawable.line_blue_detail_bg);
                }

            }
            scrollTipLayout.setDrawable(getResources().getDrawable(
                    R.drawable.papa_download_butn));
            searchIcon.setImageResource(R.drawable.bg_game_detail_title_search);
        } else {
            if (titleText.getVisibility() == View.GONE) {
                titleText.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.VISIBLE);
                backImage.setImageResource(R.drawable.back_icon);
                leftButton.setVisibility(View.INVISIBLE);
                rightButton.setVisibility(View.INVISIBLE);
                if (detailFlagLeft == 0 || detailFlagRight == 0) {
                    dividerLine.setImageResource(
                            R.drawable.line_grey_detail_bg);
                } else {
                    dividerLine.setImageResource(
                            R.drawable.line_blue_detail_bg);
                }

            }
            scrollTipLayout.setDrawable(getResources().getDrawable(
                    R.drawable.papa_download_selector));
            searchIcon.setImageResource(R.drawable.search_image);
        }
        // mutate() gives this view its own copy of the drawable's state, so changing the alpha
        // does not fade other views that share the same background resource.
        titleBackground.getBackground().mutate().setAlpha(titleAlpha);
        titleBackground.invalidate();
    }

    @Background
    void loadDetailFromNet() {
        // Runs on a worker thread. The request uses the intent's game id, the current uid (0 when
        // signed out) and the requestExt extra. Only the first record in the result is bound.
        // Being offline, an exception, a null result, a flag of 0 or an empty list each end in
        // showError.
        if (NetWorkUtils.isNetworkConnected(this)) {
            try {
                AccountBean account = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
                int accountId = 0;
                if (account != null) {
                    accountId = account.getUid();
                }
                RecomRequestBean<RequestAppDetialArgs> requestModel = RequestBeanUtil.getInstance(
                        getApplicationContext()).buildDetailRequest(currentIntent.getCrc_link_type_val(), accountId, requestExt);
                RpcClient apiClient = new RpcClient_(this);
                ResultMainBean<List<DetailResultBean>> resultBeanList = apiClient.getAppDetialData(requestModel);
                // Any non-zero flag is treated as success here; an empty data list shows the
                // error view.
                if (resultBeanList != null && resultBeanList.getFlag() != 0) {
                    List<DetailResultBean> results = resultBeanList.getMessages().getData();
                    if (results.size() != 0) {
                        bindDetail(results.get(0));
                        showContent();
                        updateScrollState();
                    } else {
                        showError();
                    }
                } else {
                    if (resultBeanList != null && resultBeanList.getFlag() != 0) {
                        showError();
                    } else {
                        showError();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError();
            } finally {
                apiClient = null;
            }
        } else {
            showError();
        }
    }

    void refreshCommentsSafe() {
        refreshCommentsIfEnabled();
    }

    void refreshCommentsIfEnabled() {
        // Reloads only when a detail is bound and its comment switch is 1, so the praise paths do
        // not fetch comments for pages where comments are off.
        if ((currentDetail != null) && (currentDetail.getComment_switch() == 1)) {
            loadHotComments();
        }
    }

    @Background
    void loadHotComments() {
        // Runs on a worker thread and returns without doing anything while offline. A successful
        // response with a hot list refreshes the rows and then updates the overflow flag, since
        // the comment count changes the content height. Failures are only printed.
        if (NetWorkUtils.isNetworkConnected(context)) {
            InformationCommentBack result = new InformationCommentBack();
            try {
                CommonRequestBean requestBean = buildCommentRequest();
                RpcClient apiClient = new RpcClient_(this);
                ResultMainBean<InformationCommentBack> resulteBeanths = apiClient.getGameComments(requestBean);
                result = resulteBeanths.getMessages().getData();
                if (result != null && result.getHot() != null) {
                    if (result.getHot().size() >= 0) {
                        refreshHotComments(result.getHot());
                        updateScrollState();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                apiClient = null;
            }
        }

    }

    void updateScrollState() {
        try {
            // Compares the scrollable height below the banner with the header's travel. For
            // example, content 2400 minus banner 600 gives 1800, and header 900 minus title bar
            // 120 gives 780; 1800 ≥ 780, so the fade is enabled. Before layout every height is 0,
            // and 0 ≥ 0 also gives true.
            int height = scrollView.getChildAt(0).getHeight();
            int titleHeight = 0;
            int bannerHeight = bannerLayout.getHeight();
            titleHeight = height - bannerHeight;

            int maxScrollHeight = 0;
            maxScrollHeight = headerLayout.getHeight() - titleBar.getHeight();
            // If the first child is null, the exception is caught and contentOverflow keeps its
            // previous value.
            contentOverflow = titleHeight >= maxScrollHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CommonRequestBean buildCommentRequest() {
        account = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
        if (account != null) {
            // When no account is signed in, the uid from the previous request (0 at first) is
            // reused. The game id comes from the intent, not from the bound detail.
            uid = account.getUid();
        }
        return RequestBeanUtil.getInstance(getApplicationContext())
                .buildCommentListRequest(1, 5, uid, currentIntent.getCrc_link_type_val(), new int[]{1});
    }

    @UiThread
    void refreshDownloadState() {
        try {
            // Both counts are read again from DownloadTaskManager on every call. The first sets
            // the badge and the second drives the line state.
            detailFlagLeft = DownloadTaskManager.getInstance().queryAllDownloadingTask().size();
            detailFlagRight = DownloadTaskManager.getInstance().queryAllDownloadingNumber();

            setLineState(detailFlagRight);

            if (detailFlagLeft != 0) {
                setCommentBadge(detailFlagLeft);
            } else {
                hideCommentBadge();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also resets the line animation, so hiding the badge returns the divider to its idle colour.
     */
    @UiThread
    void hideCommentBadge() {
        try {
            resetLineAnimation();
            commentBadge.setVisibility(View.GONE);
            commentBadge.setText("");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Activity parentActivity = PopupManager.getInstance().getPendingActivity();
        // When PopupManager holds a pending activity, that activity is finished and cleared, and
        // the main activity is brought to the front before the normal back handling runs.
        if (parentActivity != null) {
            parentActivity.finish();
            PopupManager.getInstance().setPendingActivity(null);
            Intent intent = new Intent();
            intent.setClass(context, MGMainActivity_.class);
            // setFlags replaces any existing flags and addFlags then adds SINGLE_TOP. Together,
            // CLEAR_TOP and SINGLE_TOP reuse an existing main activity and close the activities
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(MGMiniDetailActivity.this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes while the page is visible. EventBus throws if the same subscriber registers
        // twice, so each register must be matched by the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread. An event whose task has the same crc_link_type_val as this
     * page's task copies its status, path and size across. Types 2, 3, 6, 7, 10 and 27 refresh the
     * counters. Types 5 and 11 also replace this page's task with the event's task when the ids
     * match. Type 8 only redraws progress. Every type except 8 ends with updateDownloadButton.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        DownloadTask task = event.getTask();
        if (task != null && downloadTask != null) {
            if (task.getCrc_link_type_val().equals(downloadTask.getCrc_link_type_val())) {
                downloadTask.setStatus(task.getStatus());
                downloadTask.setPath(task.getPath());
                downloadTask.setSize(task.getSize());
            }
        }
        switch (event.getType()) {
            case 2:
                refreshDownloadState();
                break;
            case 3:
            case 6:
            case 7:
            case 10:
            case 27:
                refreshDownloadState();
                break;
            case 5:
            case 11:
                if (task != null && downloadTask != null) {
                    if (task.getCrc_link_type_val().equals(
                            downloadTask.getCrc_link_type_val())) {
                        downloadTask = task;
                    }
                }
                refreshDownloadState();
                break;
            // Redraws progress from this page's own task whenever that task has a path, and
            // returns before updateDownloadButton so the label is left as it is.
            case 8:
                if (downloadTask != null && downloadTask.getPath() != null) {
                    UtilsMy.updateProgress(downloadTask);
                    progressBar.setProgress((int) downloadTask.getProgress());
                    progressText.setText(downloadTask.getProgress() + "%");
                }
                return;
            default:
        }
        updateDownloadButton();
    }

    /**
     * Reloads comments on every resume after the first, and restores the header look and the red
     * dot from the saved preference. It then recounts downloads and resolves the task again: it
     * starts from the detail's own task when a detail is bound, and a task persisted for the
     * intent's game id takes priority. Tasks whose plugin number is "46" have their status
     * re-checked against the installed package before the footer is redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        account = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();

        if (resumed) {
            loadHotComments();
        }
        resumed = true;

        updateTitleAlpha();
        // The saved preference, which openDownloadCenter sets to false, decides whether the red
        // dot on the download entry is shown.
        Boolean result = settingsHolder.showDownloadTip().get();
        if (result) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

        refreshDownloadState();
        DownloadTask mTask = DownloadTaskManager.getInstance().getByGameId(currentIntent.getCrc_link_type_val());
        if (currentDetail != null) {
            downloadTask = currentDetail.getDownloadtaskDown();
        }
        // 重新设置下载任务
        if (mTask != null) {
            downloadTask = mTask;
        }
        if (downloadTask != null && "46".equals(downloadTask.getPlugin_num())) {
            Boolean isInstall = Boolean.valueOf(PackageInfoHelper.getInstance(getApplicationContext()).isInstalled(getApplicationContext(), downloadTask.getPackageName()));
            if (isInstall) {
                APKUtils.InstalledPackageInfo installedPkginfo = PackageInfoHelper.getInstance(getApplicationContext())
                        .getInstalledInfo(getApplicationContext(), downloadTask.getPackageName());
                // Uses the same rule as bindDetail: installed with a version code below ver gives
                // 9, installed otherwise gives 5. For example, installed 3 with ver "4" gives 9.
                if (StringUtils.isNotEmpty(downloadTask.getVer()) && (installedPkginfo.getVersionCode() < Integer.parseInt(downloadTask.getVer()))) {
                    downloadTask.setStatus(9);
                } else {
                    downloadTask.setStatus(5);
                }

            } else {
                // Only a persisted task whose status was 5 is moved to 11 when its package is not
                // installed; every other status is left as it is.
                if (mTask != null && mTask.getStatus() == 5) {
                    // 如果是卸载了
                    downloadTask.setStatus(11);
                }
            }
        }
        updateDownloadButton();
    }

    /**
     * 重置线的动画
     */
    @UiThread
    void resetLineAnimation() {
        // Stops the moving highlight and picks the idle line: white in the transparent look and
        // grey in the opaque one.
        animatedImage.clearAnimation();
        if (titleAlpha < 255) {
            dividerLine.setImageResource(R.drawable.line_white_detail_bg);
        } else {
            dividerLine.setImageResource(R.drawable.line_grey_detail_bg);
        }
        animatedImage.setVisibility(View.GONE);
    }

    // 设置线动画
    void startLineAnimation() {
        // Loads img_translate again on every call. This method updates views directly, so it
        // depends on being called through setLineState, which is @UiThread.
        dividerLine.setImageResource(R.drawable.line_blue_detail_bg);
        translateAnimation = AnimationUtils.loadAnimation(context, R.anim.img_translate);
        // fillAfter keeps the image at the animation's end position once the animation finishes.
        translateAnimation.setFillAfter(true);
        animatedImage.setVisibility(View.VISIBLE);
        animatedImage.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The page has three states: loading, error and content. This one hides the loading and error
     * views and shows the scroll view. The null checks turn a call that arrives before the views
     * are bound into a no-op.
     */
    @UiThread
    void showContent() {
        if (errorLayout != null && errorLayout != null && scrollView != null) {
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the loading view and hides the error view; the scroll view's visibility is left as it
     * is.
     */
    @UiThread
    void showLoading() {
        if (loadingLayout != null && errorLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the content and the loading view and shows the retry view, whose refreshTXT click
     * fetches again.
     */
    @UiThread
    void showError() {
        if (scrollView != null && errorLayout != null && loadingLayout != null) {
            scrollView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the progress view: status 2 pauses, and status 3 or 6 resumes, tagging the download
     * with the detail scene keyword. Other statuses are ignored.
     */
    @Click
    void toggleDownload() {
        if (downloadTask != null) {
            if (downloadTask.getStatus() == 2) {
                DownloadTool.pause(downloadTask);
                updateDownloadButton();
            } else if (downloadTask.getStatus() == 3
                    || downloadTask.getStatus() == 6) {
                downloadTask.setKeyword(StatisticScene.detail.name());
                DownloadTool.download(downloadTask, context);
                updateDownloadButton();
            }

        }
    }

    @Click
    void downloadButton() {
        if (downloadTask != null) {
            // Statuses 2 and 10 pause. Statuses 12 and 27 return without redrawing. Status 13
            // starts unzip and returns. Status 5 launches the game, 9 updates it, and 11 installs
            // the APK. Any other status starts a fresh download. Every branch except the early
            // returns ends in updateDownloadButton.
            if (downloadTask != null && (downloadTask.getStatus() == 2
                    || downloadTask.getStatus() == 10)) {
                DownloadTool.pause(downloadTask);
            } else if (downloadTask.getStatus() == 12
                    || downloadTask.getStatus() == 27) {
                // Statuses 12 and 27 return before updateDownloadButton, so pressing the button
                // then changes nothing.
                return;
            } else if (downloadTask.getStatus() == 13) {
                DownloadTool.unzip(downloadTask);
                return;
            } else if (downloadTask.getStatus() == 5) {
                UtilsMy.startGame(context, downloadTask);
            } else if (downloadTask.getStatus() == 9) {

                // 检测网络状态
                if (!NetWorkUtils.isNetworkConnected(this)) {
                    ToastUtils.getInstance(this).showToastSystem("无网络连接");
                    return;
                }
                // Download types 0 and 1 delete the old task and download again with the version,
                // URL and config fields copied from the bound detail. Type 2 hands off to
                // startLiteUpdate. Any other type does nothing.
                switch (downloadTask.getDownloadType()) {
                    case 0:
                    case 1:
                        // A task without a game id stops here, before anything is deleted.
                        if (downloadTask.getCrc_link_type_val() == null
                                || downloadTask.getCrc_link_type_val().equals("")) {
                            return;
                        }
                        DownloadTool.del(downloadTask);
                        downloadTask.setVer(currentDetail.getVer());
                        downloadTask.setVer_name(currentDetail.getVer_name());
                        downloadTask.setUrl(currentDetail.getDown_url_remote());
                        downloadTask.setCfg_ver(currentDetail.getCfg_ver());
                        downloadTask.setCfg_ver_name(currentDetail.getCfg_ver_name());
                        downloadTask.setCfg_down_url(currentDetail.getCfg_down_url());
                        downloadTask.setKeyword(StatisticScene.detail.name());
                        DownloadTool.download(downloadTask, context);
                        break;
                    case 2:
                        UtilsMy.startLiteUpdate(downloadTask);

                        break;
                    default:
                }
            } else if (11 == downloadTask.getStatus()) {
                UtilsMy.startInstallApk(downloadTask, this);

            } else {
                // The fresh download passes the detail's alternate URL and its other-source and
                // CDN switches to UtilsMy.startDownload. When no detail is bound, only the keyword
                // is set and the tip still starts scrolling.
                downloadTask.setKeyword(StatisticScene.detail.name());
                if (currentDetail != null) {
                    UtilsMy.startDownload(MGMiniDetailActivity.this, downloadTask,
                            currentDetail.getTp_down_url(),
                            currentDetail.getOther_down_switch(),
                            currentDetail.getCdn_down_switch()
                    );
                }

                String[] tips = new String[]{"", "size", "", "size"};
                scrollTipLayout.setTextArray(tips);
                // Clears the stop flag before startScroll; openDownloadCenter calls stopScroll on
                // the same view.
                scrollTipLayout.setIsStop(false);
                scrollTipLayout.startScroll();
            }
            updateDownloadButton();
        }
    }

    /**
     * A tap anywhere on the info block calls UtilsMy.openPage with this activity's context.
     */
    @Click(R.id.infoLayout)
    void openDetailInfo() {
        UtilsMy.openPage(context);
    }

    /**
     * Handles the pending activity the same way onBackPressed does, then finishes this page
     * directly instead of going through the default back handling.
     */
    @Click
    void backButton() {

        Activity parentActivity = PopupManager.getInstance().getPendingActivity();
        if (parentActivity != null) {
            parentActivity.finish();
            PopupManager.getInstance().setPendingActivity(null);
            Intent intent = new Intent();
            intent.setClass(context, MGMainActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        MGMiniDetailActivity.this.finish();
    }

    /**
     * A signed-out user sees a toast and the login dialog; a signed-in user opens the upload
     * screen with their account passed along.
     */
    @Click(R.id.rightButton)
    void openShareUpload() {
        AccountBean account = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
        if (account == null) {
            ToastUtils.getInstance(this).showToastSystem("让大伙知道分享者的大名");
            PopupManager.getInstance().showLoginDialog(context, 0, 2);
        } else {
            UploadActivity_.intent(this).accountBean(account).start();
        }
    }

    /**
     * Besides opening the download list, this stops the tip, hides the moving image and saves
     * false for the red-dot preference, so onResume keeps the dot hidden from then on.
     */
    @Click(R.id.leftButton)
    void openDownloadCenter() {
        DownloadingMYGameActivity_.intent(context).start();
        scrollTipLayout.stopScroll();
        animatedImage.setVisibility(View.GONE);
        settingsHolder.showDownloadTip().put(false);
        redDot.setVisibility(View.GONE);
    }

    /**
     * Banner pager adapter over a fixed list of ready-made views. Each page's key object is the
     * view itself.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * Is replaced in place by setViews. The pager reads it by position in instantiateItem and
         * destroyItem.
         */
        public List<View> views;

        /**
         * views is still null during this call, so setViews only creates an empty list here and
         * the pager starts with no pages.
         */
        public ImagePagerAdapter(List<View> datas) {
            setViews(datas);
        }

        /**
         * Once a list exists, a non-null argument replaces its contents and a null one swaps in a
         * new empty list. For example, passing three views gives getCount 3. Every call notifies
         * the pager.
         */
        public void setViews(List<View> datas) {
            if (datas != null && views != null) {
                views.clear();
                views.addAll(datas);
            } else {
                views = new ArrayList<View>();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Adds the page's view to the container at index 0 and returns that same view as the key,
         * which isViewFromObject then matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        /**
         * Removes the view stored at the given position; the object argument is not used.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * The key returned by instantiateItem is the page view itself, so an identity check is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Saves no pager state, and restoreState below ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

}
