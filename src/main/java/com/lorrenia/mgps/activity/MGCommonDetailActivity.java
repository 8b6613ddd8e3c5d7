/*
 * Shows one game's detail page: a top image pager, a sliding-up panel with tabbed bottom pages,
 * and download, pause, install and launch buttons. onCreate wires the views and listeners, then
 * getDetailData fetches the detail on a background thread. On success, updateUI runs on the UI
 * thread to build the image fragments, the tab pages and the DownloadTask, then showMain reveals
 * the page; every failure ends in showLodingFailed. The buttons and the download-service handler
 * share downloadTask and detailAllbean, which updateUI sets, and they branch on the task's integer
 * status: 2 is treated as running (a click pauses it and sets 3) and 5 as finished (a click
 * launches the game). The handler receives DownloadService updates only between onResume and
 * onStop.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentToDetialBean;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.CirclePageIndicator;
import com.lorrenia.mgps.customview.ImageViewpagerAdapter;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabLayout;
import com.lorrenia.mgps.customview.SlidingUpPanelLayout;
import com.lorrenia.mgps.customview.ViewPagerImageViewFragment;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.DetialShowImageBean;
import com.lorrenia.mgps.dto.DetialTablePageBean;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.RequestAppDetialArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.php25.PDownload.DownloadTool;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EActivity
public class MGCommonDetailActivity extends FragmentActivity {

    private static final String TAG = MGCommonDetailActivity.class.getSimpleName();
    private AnimationDrawable animationDrawable;
    /**
     * True while the top image pages are in their showAnimation(true, ...) state; the slide
     * listener checks it so each crossing of minOffset switches the pages only once.
     */
    private boolean xuanzhuan = false;
    /**
     * Image fragments keyed by picture position 0..n-1. The map is shared with the top pager
     * adapter and rebuilt in updateUI.
     */
    SparseArray<ViewPagerImageViewFragment> mPages = new SparseArray<>();
    private ImageViewpagerAdapter mPagertopAdapter;

    private MViewpagerV4 mBottomVIewPager;
    private NavigationAdapter mPagerAdapter;
    private ViewPager topPager;
    @ViewById
    CirclePageIndicator indecater;
    private SlidingUpPanelLayout mLayout;
    private List<DetialShowImageBean> showImageBeans;
    private SlidingTabLayout slidingTabLayout;
    private ArrayList<String> titles;
    private FrameLayout title;
    @ViewById
    TextView titlebackview;

    @ViewById
    LinearLayout loding_layout;
    @ViewById
    ImageView mg_loading;
    @ViewById
    LinearLayout loding_faile;

    @ViewById
    RelativeLayout detial_main_layout;
    @ViewById
    LinearLayout detialDownBottom;
    @ViewById
    LinearLayout detialSendCommendBottom;

    @ViewById
    RelativeLayout progressbarLayout;
    private DownloadTask downloadTask;

    @ViewById
    ProgressBar butnProgressBar;

    @ViewById
    LinearLayout instalbutnLayout;

    @ViewById
    Button installButn;
    @ViewById
    Button instalButtomButn;
    @ViewById
    LinearLayout progress_layout;
    @ViewById
    ImageView butn_showdownload;
    @ViewById
    TextView percent;

    @ViewById
    RatingBar appStarNumber;

    @ViewById
    ImageView detialIconImage;

    @ViewById
    TextView appName;
    @ViewById
    TextView downCountAndSize;
    @ViewById
    ImageView relodingimag;

    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;

    @StringRes(resName = "net_excption")
    String netExcption;
    @RestService
    RpcClient recommendClient;
    private ArrayList<Fragment> mBottomPages;
    private DetailResultBean detailAllbean;

    private IntentDateBean intentDateBean;
    private long loadingStartTime;
    /**
     * Selected bottom tab: 0 shows the download bar, 1 shows the comment bar, and other tabs show
     * neither.
     */
    private int slidingLayoutTablePosition = 0;
    /**
     * 0 launches through UtilsMy.startGame and 1 through ApFightActivity_; any other value does
     * nothing on launch. The value is set only from the intent's IntentToDetialBean.
     */
    private int detailType = 0;// 单机类型


    public void expandPanel() {
        mLayout.expandPanel();
    }

    /**
     * what 0 switches the non-current pages in, what 1 switches them out; msg.obj is the boolean
     * passed as isAnima. The slide listener posts these with a delay so the other pages follow the
     * current page's own animation.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    zoominAll(true, (boolean) msg.obj);
                    break;
                case 1:
                    zoominAll(false, (boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The generated subclass injects the @ViewById fields when the content view is set, so
        // titlebackview and mg_loading can only be used after this line.
        setContentView(R.layout.activity_demotest);
        intentDateBean = (IntentDateBean) getIntent().getSerializableExtra("intentdate");
        title = (FrameLayout) findViewById(R.id.title);
        topPager = (ViewPager) findViewById(R.id.pagertop);

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        titlebackview.setBackgroundResource(R.drawable.detial_titleback);

        animationDrawable = (AnimationDrawable) mg_loading.getDrawable();


        // Records loadingStartTime, which the 500 ms minimum display in showMain and
        // showLodingFailed measures from.
        showLoding();

        // Fills the header from the data passed by the caller so it shows while the fetch runs;
        // updateUI later overwrites it with server values.
        if (intentDateBean.getObject() != null && intentDateBean.getObject() instanceof IntentToDetialBean) {

            IntentToDetialBean detialBean = (IntentToDetialBean) intentDateBean.getObject();
            appStarNumber.setRating(detialBean.getStarNUmber());
            ImageLoader.getInstance().displayImage(detialBean.getIconUrl(), detialIconImage, ImageLoderDefalutBulder.getListDefaultImageLodeOption());
            titlebackview.setText(detialBean.getAppName());
            appName.setText(detialBean.getAppName());
            detailType = detialBean.getDetialType();

        }

        // The title starts fully transparent and only fades in near the top of the panel's slide.
        ViewHelper.setAlpha(titlebackview, 0);

        if (mLayout != null) {

            // An anchor of 1.0 is replaced with 0.6 so the panel gets a middle stop; minOffset is
            // then 0.6 / 1.5 = 0.4.
            if (mLayout.getAnchorPoint() == 1.0f) {
                mLayout.setEnabled(true);
                mLayout.setAnchorPoint(0.6f);
            }
        }
        final double minOffset = mLayout.getAnchorPoint() / 1.5;
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.v(TAG, "onPanelSlide, offset " + slideOffset + ";mLayout.getAnchorPoint()=" + mLayout.getAnchorPoint());
                // The title fades over the last fifth of the slide: offset 0.8 gives 0, 0.9 gives
                // 0.5 and 1.0 gives 1. The bottom bars use slideOffset * 5 - 2, so they fade in
                // between 0.4 and 0.6.
                setTitleAlpha(clamp(slideOffset * 5f - 4, 0, 1));
                ViewHelper.setAlpha(detialDownBottom, clamp(slideOffset * 5f - 2, 0, 1));
                ViewHelper.setAlpha(detialSendCommendBottom, clamp(slideOffset * 5f - 2, 0, 1));

                // Below 0.1 both bars are hidden. Otherwise only the current tab's bar is made
                // visible, and tabs from 2 up show neither here.
                if (slideOffset < 0.1) {
                    detialDownBottom.setVisibility(View.GONE);
                    detialSendCommendBottom.setVisibility(View.GONE);
                } else {
                    if (slidingLayoutTablePosition == 0) {
                        detialDownBottom.setVisibility(View.VISIBLE);
                    } else if (slidingLayoutTablePosition == 1) {
                        detialSendCommendBottom.setVisibility(View.VISIBLE);
                    }

                }
                // When the first picture has attr 1, the slide does not switch the pages; updateUI
                // already switched them once without animation.
                if (showImageBeans != null && showImageBeans.size() > 0 && showImageBeans.get(0).getRemote() != null
                        && showImageBeans.get(0).getRemote().getAttr() == 1) {

                } else {
                    // Going below minOffset animates the current page at once and the others 700
                    // ms later. Going back above reverses this after 500 ms. The null check
                    // returns before setting the flag, so the next slide event tries again.
                    if (slideOffset < minOffset && !xuanzhuan) {
                        if (mPages.get(topPager.getCurrentItem()) == null) {
                            return;
                        }
                        xuanzhuan = true;
                        mPages.get(topPager.getCurrentItem()).showAnimation(true, true);
                        Message message = new Message();
                        message.what = 0;
                        message.obj = true;
                        mHandler.sendMessageDelayed(message, 700);
                    } else if (slideOffset > minOffset && xuanzhuan) {
                        xuanzhuan = false;
                        mPages.get(topPager.getCurrentItem()).showAnimation(false, true);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = true;
                        mHandler.sendMessageDelayed(message, 500);
                    }
                }

            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.v(TAG, "onPanelExpanded");
                // The bottom pager's intercept flag is off only while the panel is fully expanded;
                // the collapsed and anchored states turn it back on.
                mBottomVIewPager.setIntercept(false);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                Log.v(TAG, "onPanelCollapsed");
                mBottomVIewPager.setIntercept(true);
                // The top install button is shown only in the collapsed state and hidden at the
                // anchor.
                installButn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.v(TAG, "onPanelAnchored");
                mBottomVIewPager.setIntercept(true);
                installButn.setVisibility(View.GONE);
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.v(TAG, "onPanelHidden");
            }
        });

        // The adapter starts with the still-empty mPages; updateUI hands it the filled map through
        // setFragment.
        mPagertopAdapter = new ImageViewpagerAdapter(getSupportFragmentManager(), mPages);
        topPager.setAdapter(mPagertopAdapter);
        topPager.setOffscreenPageLimit(10);
        indecater.setViewPager(topPager);

        // mBottomPages and titles are still null at this point; updateUI supplies the real lists
        // through setPages.
        mPagerAdapter = new NavigationAdapter(getSupportFragmentManager(), mBottomPages, titles);
        mBottomVIewPager = (MViewpagerV4) findViewById(R.id.pager);
        mBottomVIewPager.setAdapter(mPagerAdapter);
        mBottomVIewPager.setOffscreenPageLimit(4);

        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        // The color int has a zero alpha byte, so the selected indicator is drawn fully
        // transparent.
        slidingTabLayout.setSelectedIndicatorColors(0xFFFFFF);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(mBottomVIewPager);
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Stored so the slide listener can show the matching bottom bar after the panel
                // moves.
                slidingLayoutTablePosition = position;
                switch (position) {
                    case 0:
                        detialDownBottom.setVisibility(View.VISIBLE);
                        detialSendCommendBottom.setVisibility(View.GONE);
                        break;
                    case 1:
                        detialDownBottom.setVisibility(View.GONE);
                        detialSendCommendBottom.setVisibility(View.VISIBLE);
                        break;
                    default:
                        detialDownBottom.setVisibility(View.GONE);
                        detialSendCommendBottom.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Returns at once; the generated subclass runs the fetch on a background thread.
        getDetailData();

    }


    /**
     * Applies the switch to every image page except the one on screen. get(i) with i up to size()
     * - 1 works because updateUI stores the keys as 0..n-1 with no gaps.
     */
    public void zoominAll(boolean f, boolean isAnima) {
        for (int i = 0; i < mPages.size(); i++) {
            if (topPager.getCurrentItem() != i) {
                mPages.get(i).showAnimation(f, isAnima);
            }

        }

    }


    /**
     * The second argument acts as the lower bound and the third as the upper bound: clamp(1.5, 0,
     * 1) gives max(min(1.5, 1), 0) = 1, and clamp(-2, 0, 1) gives 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }


    private void setTitleAlpha(float clamp) {

        ViewHelper.setAlpha(titlebackview, clamp);
    }


    @Background
    void getDetailData() {
        // With no connection, the code shows a toast and the failure view without making a
        // request.
        if (NetWorkUtils.isNetworkConnected(this)) {

            ResultMainBean<List<DetailResultBean>> detialBeanAll = null;
            try {
                // The request is built from the game's crc_link_type_val. Any exception here
                // leaves detialBeanAll null, and the finally block then shows the failure view.
                RecomRequestBean<RequestAppDetialArgs> detialBean = RequestBeanUtil.getInstance(this).getAppDetialBean(intentDateBean.getCrc_link_type_val());
                detialBeanAll = recommendClient.getAppDetialData(detialBean);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {

                // A non-zero flag means success. An empty data list shows the failure view.
                if (detialBeanAll != null && detialBeanAll.getFlag() != 0) {
                    List<DetailResultBean> datas = detialBeanAll.getMessages().getData();

                    if (datas.size() != 0) {
                        // Only the first result in the list is used for the page.
                        DetailResultBean detialResultBean = datas.get(0);
                        updateUI(detialResultBean);
                        showMain();
                    } else {
                        showLodingFailed();
                    }
                } else if (detialBeanAll != null && detialBeanAll.getFlag() != 0) {
                    showLodingFailed();
                } else {
                    showLodingFailed();
                }

            }


        } else {
            netWorkException();
            showLodingFailed();
        }
    }

    @UiThread
    void updateUI(DetailResultBean detailResultBean) {
        // Keeps the bean so the click handlers and updateButn can compare server versions and open
        // the comment screen later.
        showImageBeans = detailResultBean.getPic_info();
        detailAllbean = detailResultBean;

        // Reuses a stored task for the same crc_sign_id, so a running or finished download keeps
        // its status and path. Otherwise it builds a new task with status 0, which updateButn
        // shows as the install button.
        downloadTask = DownloadTaskManager.getInstance().getByGameId(detailResultBean.getCrc_sign_id());
        if (downloadTask == null) {
            downloadTask = new DownloadTask(this);

            downloadTask.setPackageName(detailResultBean.getPackage_name());
            downloadTask.setPortraitURL(detailResultBean.getIco_remote());
            downloadTask.setShowName(detailResultBean.getGame_name());
            downloadTask.setUrl(detailResultBean.getDown_url_remote());
            downloadTask.setTipBeans(detailResultBean.getTag_info());
            // The task's crc_link_type_val holds crc_sign_id; the service handler matches incoming
            // updates to this page by this value.
            downloadTask.setCrc_link_type_val(detailResultBean.getCrc_sign_id());
            downloadTask.setVer_name(detailResultBean.getVer_name());
            downloadTask.setVer(detailResultBean.getVer());
            downloadTask.setStarNumber(detailResultBean.getComposite_score());
            downloadTask.setRomType(UtilsMy.getRomType(detailResultBean.getTag_info()));
            downloadTask.setShowSize(detailResultBean.getSize());
            downloadTask.setStatus(0);
        }

        // Must run after detailAllbean and downloadTask are set above, because it reads both.
        updateButn();

        // Builds one image fragment per picture, keyed by position and given its remote path as
        // the showImageUrl argument.
        mPages.clear();
        for (int i = 0; i < showImageBeans.size(); i++) {
            Fragment f = new ViewPagerImageViewFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("showImageUrl", showImageBeans.get(i).getRemote().getPath());
            f.setArguments(bundle1);
            mPages.put(i, (ViewPagerImageViewFragment) f);
        }
        // For attr 1 the pages start switched in: the current page without animation, and the rest
        // through mHandler's what 0 with isAnima false. xuanzhuan is set to true so the slide
        // listener treats them as already switched.
        if (showImageBeans.size() > 0 && showImageBeans.get(0).getRemote().getAttr() == 1) {
            xuanzhuan = true;
            if (mPages.get(topPager.getCurrentItem()) == null) {
                return;
            }
            mPages.get(topPager.getCurrentItem()).showAnimation(true, false);
            Message message = new Message();
            message.what = 0;
            message.obj = false;
            mHandler.sendMessage(message);
        }
        mPagertopAdapter.setFragment(mPages);

        // The two fixed tabs (summary and comments) come first, then one title per tab_page_info
        // entry. mBottomPages is built in the same order, so title i names page i.
        titles = new ArrayList<>();
        titles.add(getString(R.string.detial_jianjie));
        titles.add(getString(R.string.detial_comment));

        List<DetialTablePageBean> tableBean = detailResultBean.getTab_page_info();

        for (int i = 0; i < tableBean.size(); i++) {
            titles.add(tableBean.get(i).getTitle());
        }


        mBottomPages = new ArrayList<>();

        Fragment mgDetailSimpleInfoFragment = new MGDetailSimpleInfoFragment_();
        Bundle bundle = new Bundle();
        bundle.putSerializable("simpleInfoData", detailResultBean);
        mgDetailSimpleInfoFragment.setArguments(bundle);
        mBottomPages.add(mgDetailSimpleInfoFragment);

        Fragment fragment = new MGCommentListFragment_();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("AppInfoData", detailResultBean);
        fragment.setArguments(bundle2);
        mBottomPages.add(fragment);

        // Indices 2 to size + 1 add one WebVewFragment for each extra tab, each with the fixed
        // webUrl argument.
        for (int i = 2; i < tableBean.size() + 2; i++) {
            WebVewFragment webVewFragment = new WebVewFragment_();
            Bundle bundle1 = new Bundle();
            bundle1.putString("webUrl", "http://www.baidu.com");
            webVewFragment.setArguments(bundle1);
            mBottomPages.add(webVewFragment);
        }

        // Replaces the adapter's null lists from onCreate and refreshes the bottom pager.
        mPagerAdapter.setPages(mBottomPages, titles);
        mPagerAdapter.notifyDataSetChanged();
        slidingTabLayout.setViewPager(mBottomVIewPager);
        ImageLoader.getInstance().displayImage(detailResultBean.getIco_remote(), detialIconImage, ImageLoderDefalutBulder.getPortraitImageLoadOption());
        titlebackview.setText(detailResultBean.getGame_name());
        appName.setText(detailResultBean.getGame_name());

        appStarNumber.setRating(Float.valueOf(detailResultBean.getComposite_score()));
        // Download count and size are joined by four spaces in one label.
        downCountAndSize.setText(detailResultBean.getDown_count() + "    " + detailResultBean.getSize());

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(this, netConnectExcption, Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(this, netExcption, Toast.LENGTH_LONG);
    }

    /**
     * Runs on a status-2 task: pauses it, marks it 3 and swaps the icon. Runs on a finished task
     * whose version is current: delegates to instalButtomButn to launch it. Any other case (new,
     * paused, failed, or finished but outdated) starts the download and marks it 2. This expects
     * updateUI to have set downloadTask.
     */
    @Click
    void installButn() {

        if (downloadTask.getStatus() == 2) {
            downloadTask.setStatus(3);
            DownloadTool.pause(downloadTask);

            butn_showdownload.setBackgroundResource(R.drawable.detail_comment_download_pause);

        } else if (downloadTask.getStatus() == 5 && !UtilsMy.cheekNeedUpdate(detailAllbean.getVer(), detailAllbean.getVer_name(), downloadTask.getVer(), downloadTask.getVer_name())) {
            instalButtomButn();
        } else {

            DownloadTool.download(downloadTask);
            downloadTask.setStatus(2);
            updateButn();
        }
    }


    @Click
    void progress_layout() {
        if (downloadTask != null) {

            // Toggles between running (2) and paused (3). Status 6 also resumes the download, and
            // other statuses are ignored.
            if (downloadTask.getStatus() == 2) {
                downloadTask.setStatus(3);
                DownloadTool.pause(downloadTask);
                updateButn();
            } else if (downloadTask.getStatus() == 3 || downloadTask.getStatus() == 6) {
                DownloadTool.download(downloadTask);
                downloadTask.setStatus(2);

                updateButn();
            }
        }

    }


    @Click
    void instalButtomButn() {
        // Status 2 pauses the download; status 5 launches the downloaded file. Any other status
        // starts or resumes the download and marks the task 2.
        if (downloadTask != null && downloadTask.getStatus() == 2) {
            downloadTask.setStatus(3);
            DownloadTool.pause(downloadTask);
        } else if (downloadTask.getStatus() == 5) {
            String fp = downloadTask.getGameZipPath();
            if (fp == null) {
                return;
            }
            File file = new File(fp);
            if (file.exists()) {

                // detailType 0 starts the game directly. Type 1 opens ApFightActivity_ only when
                // UtilsMy.checkEmuInstall passes.
                switch (detailType) {
                    case 0:
                        UtilsMy.startGame(this, null, detailAllbean.getCrc_sign_id(), downloadTask.getGameZipPath(), downloadTask.getTipBeans());
                        break;
                    case 1:
                        if( UtilsMy.checkEmuInstall(this, downloadTask.getTipBeans())){
                            ApFightActivity_.intent(this)
                                    .gId(detailAllbean.getCrc_sign_id())
                                    .gIcon(detailAllbean.getIco_remote().trim())
                                    .gName(detailAllbean.getGame_name())
                                    .gPackageName(detailAllbean.getPackage_name())
                                    .romPath(downloadTask.getGameZipPath())
                                    .tipBeans(downloadTask.getTipBeans())
                                    .start();
                        }

                        break;
                }

            } else {
                // The finished file is gone: drop the old task and download again
                DownloadTool.del(downloadTask);
                // The copy keeps the same crc_link_type_val, so service updates for it still match
                // this page's downloadTask in the handler and refresh its status and path.
                final DownloadTask downloadTask2 = new DownloadTask(this);
                downloadTask2.setPackageName(downloadTask.getPackageName());
                downloadTask2.setPortraitURL(downloadTask.getPortraitURL());
                downloadTask2.setShowName(downloadTask.getShowName());
                downloadTask2.setUrl(downloadTask.getUrl());
                downloadTask2.setTipBeans(downloadTask.getTipBeans());

                downloadTask2.setCrc_link_type_val(downloadTask.getCrc_link_type_val());

                downloadTask2.setVer(downloadTask.getVer());
                downloadTask2.setVer_name(downloadTask.getVer_name());
                downloadTask2.setStarNumber(downloadTask.getStarNumber());
                downloadTask2.setRomType(UtilsMy.getRomType(downloadTask.getTipBeans()));
                downloadTask2.setShowSize(downloadTask.getShowSize());

                DownloadTool.download(downloadTask2);

            }

        } else {
            DownloadTool.download(downloadTask);
            downloadTask.setStatus(2);
        }
        // Redraws the buttons from whatever status the branch above left.
        updateButn();
    }

    @Click
    void detialSendCommendBottom() {
        Intent intent = new Intent(this, MGCommentSendActivity_.class);
        // Hands the whole detail bean to the comment screen.
        intent.putExtra("gameDetialBean", detailAllbean);
        startActivity(intent);

    }

    @Click
    void backbutnClicked() {
        this.finish();
    }

    /**
     * The install-button area and the progress area are never shown together.
     */
    private void showProgress() {
        instalbutnLayout.setVisibility(View.GONE);
        progressbarLayout.setVisibility(View.VISIBLE);
    }

    private void showInstallButn() {
        instalbutnLayout.setVisibility(View.VISIBLE);
        progressbarLayout.setVisibility(View.GONE);
    }

    /**
     * Picks the button look in a fixed priority. A newer server version (per cheekNeedUpdate on
     * ver and ver_name) wins over any status, then 5 shows the start label, 2 shows progress with
     * a pause icon, and 3 shows progress with a continue icon. All other statuses show the install
     * label with the size in MB.
     */
    private void updateButn() {
        boolean needUpdate = UtilsMy.cheekNeedUpdate(detailAllbean.getVer(), detailAllbean.getVer_name(), downloadTask.getVer(), downloadTask.getVer_name());
        if (needUpdate) {
            installButn.setBackgroundResource(R.drawable.recom_update_butn);
            showInstallButn();
            instalButtomButn.setText("更新");
            butn_showdownload.setImageResource(R.drawable.detail_comment_download_continue);

        } else if (downloadTask.getStatus() == 5) {
            installButn.setBackgroundResource(R.drawable.recom_startopen_butn);

            showInstallButn();
            instalButtomButn.setText("启动");
            butn_showdownload.setImageResource(R.drawable.detail_comment_download_continue);


        } else if (downloadTask.getStatus() == 2) {

            installButn.setBackgroundResource(R.drawable.recom_downloding_butn);

            showProgress();
            // A null path is replaced so a File can still be built; progress is refreshed only
            // when the partial file exists on disk.
            File file = new File(downloadTask.getPath() == null ? "" : downloadTask.getPath());
            int progress;
            if (file.exists()) {
                progress = (int) DownloadTool.progress(downloadTask.getPath(), downloadTask.getSize());
                butnProgressBar.setProgress(progress);
                percent.setText(progress + "%");
            }

            butn_showdownload.setImageResource(R.drawable.detail_comment_download_pause);

        } else if (downloadTask.getStatus() == 3) {

            installButn.setBackgroundResource(R.drawable.recom_downloding_butn);

            showProgress();
            File file = new File(downloadTask.getPath() == null ? "" : downloadTask.getPath());
            int progress;
            if (file.exists()) {
                progress = (int) DownloadTool.progress(downloadTask.getPath(), downloadTask.getSize());
                butnProgressBar.setProgress(progress);
                percent.setText(progress + "%");
            }

            butn_showdownload.setImageResource(R.drawable.detail_comment_download_continue);
        } else {

            installButn.setBackgroundResource(R.drawable.recom_install_butn);

            showInstallButn();
            instalButtomButn.setText("安装　" + detailAllbean.getSize() + "M");
            butn_showdownload.setImageResource(R.drawable.detail_comment_download_continue);
        }


    }

    /**
     * Listens for updates from DownloadService. msg.obj carries the service's task; when its
     * crc_link_type_val matches this page's task, the status and path are copied over. Every
     * message then ends in updateButn, even one for another game.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (downloadTask == null) {
                return;
            }
            DownloadTask downloadTaskhand = (DownloadTask) msg.obj;
            if (downloadTaskhand != null && downloadTaskhand.getCrc_link_type_val().equals(downloadTask.getCrc_link_type_val())) {
                downloadTask.setStatus(downloadTaskhand.getStatus());
                downloadTask.setPath(downloadTaskhand.getPath());
            }
            switch (msg.what) {

                // what 8 refreshes the progress bar and percent label from the bytes on disk; the
                // other codes are only logged.
                case 8:
                    if (downloadTask != null && downloadTask.getPath() != null) {

                        File file = new File(downloadTask.getPath());
                        int progress;
                        if (file.exists()) {
                            progress = (int) DownloadTool.progress(downloadTask.getPath(), downloadTask.getSize());
                            butnProgressBar.setProgress(progress);
                            percent.setText(progress + "%");
                        }
                    }
                    break;

                case 2:
                    Log.d(TAG, "method onStart() called." + (downloadTask).getShowName());
                    break;

                case 3:
                    Log.d(TAG, "method onStop() called.");
                    break;

                case 5:
                    Log.d(TAG, "method onSuccess() called.");
                    break;

                case 6:
                    Log.d(TAG, "method onError(downloadTask,thr) called.");
                    break;
                case 7:
                    Log.d(TAG, "method onDelete() called.");
                    break;

                default:
                    break;
            }
            updateButn();
        }
    };

    @UiThread
    void showLoding() {
        // Marks when loading began so showMain and showLodingFailed can keep the loading view up
        // for at least 500 ms.
        loadingStartTime = System.currentTimeMillis();
        loding_layout.setVisibility(View.VISIBLE);
        animationDrawable.start();
        loding_faile.setVisibility(View.GONE);
        detial_main_layout.setVisibility(View.GONE);
    }

    // The loading view stays visible for at least 500 ms
    @UiThread
    void showLodingFailed() {
        if (System.currentTimeMillis() - loadingStartTime > 500) {
            loding_faile.setVisibility(View.VISIBLE);
            loding_layout.setVisibility(View.GONE);
            detial_main_layout.setVisibility(View.GONE);
        } else {
            // Called too early, it sleeps out the rest of the 500 ms and calls itself again, which
            // the generated subclass posts to the UI thread. A call at 200 ms sleeps 300 ms and
            // then re-checks.
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        int time = (int) (500 - (System.currentTimeMillis() - loadingStartTime));
                        if (time > 0) {
                            sleep(time);
                        }
                        showLodingFailed();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }

    @UiThread
    void showMain() {
        // The failure view is hidden at once; only the switch away from the loading view waits for
        // the 500 ms minimum.
        loding_faile.setVisibility(View.GONE);
        if (System.currentTimeMillis() - loadingStartTime > 500) {
            loding_layout.setVisibility(View.GONE);
            detial_main_layout.setVisibility(View.VISIBLE);
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        int time = (int) (500 - (System.currentTimeMillis() - loadingStartTime));
                        if (time > 0) {
                            sleep(time);
                        }
                        showMain();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }

    @Click
    void relodingimag() {
        // A retry restarts the loading timer and runs the whole fetch again.
        showLoding();
        getDetailData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler receives download updates only while registered, from here until onStop; the
        // task's status can change in the meantime, and updateButn catches up on the next message.
        DownloadService.listeners.add(handler);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        // MobclickAgent's onResume and onPause are called in pairs to bracket this screen's
        // visible session for analytics.
        MobclickAgent.onPause(this);
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

        DownloadService.listeners.remove(handler);

    }
}
