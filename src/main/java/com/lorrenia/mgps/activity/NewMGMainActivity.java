/*
 * Drives the emulator store's home screen: on startup it checks the app and emulator plugin
 * versions on background threads, reports activation, and fills a three-page banner pager whose
 * taps open preset store targets. Tile and layout clicks open other activities or game detail
 * links through IntentUtil, and two controls toggle a full-screen popup that loads up to four
 * recent games from the local database. Each onResume restores the Wi-Fi and hotspot state,
 * recounts downloads to drive the red badge, and syncs installed-game versions with the server.
 * Between onResume and onStop, a Handler sits in DownloadService.listeners so that download status
 * messages trigger the same recount.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.common.utils.SystemInfoUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.CommonUtil;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentToDetialBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.Util.WifiUtils;
import com.lorrenia.mgps.adapter.ADPagerAdapter;
import com.lorrenia.mgps.adapter.LatestGameAdapter;
import com.lorrenia.mgps.customview.CirclePageIndicator;
import com.lorrenia.mgps.db.manager.DownloadUtilsManager;
import com.lorrenia.mgps.db.manager.EMUApkTableManager;
import com.lorrenia.mgps.db.manager.EMUUpdateTableManager;
import com.lorrenia.mgps.db.manager.LatestGameTableManager;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.db.tables.EMUUpdateTable;
import com.lorrenia.mgps.db.tables.LatestGameFileTable;
import com.lorrenia.mgps.dialog.AppUpdateDialog;
import com.lorrenia.mgps.dto.APKVersionMainBean;
import com.lorrenia.mgps.dto.APKVersionRequestargs;
import com.lorrenia.mgps.dto.AllAppId;
import com.lorrenia.mgps.dto.ApkVersionbean;
import com.lorrenia.mgps.dto.BannerBean;
import com.lorrenia.mgps.dto.CheckAppVersionBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.VersionDto;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.StatisticFactory;
import com.php25.PDownload.DownloadFile;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.mg_main_activity)
public class NewMGMainActivity extends FragmentActivity {

    /**
     * Tag for the Log calls in the download handler and the version checks.
     */
    String TAG = getClass().getSimpleName();

    /**
     * Generated preference wrapper; onResume reads its isWifiConnectedBefore flag to decide
     * whether Wi-Fi is switched on or off.
     */
    @Pref
    PrefDef_ prefDef;

    /**
     * REST client shared by the background app-version check, the installed-game version sync and
     * the emulator plugin download.
     */
    @RestService
    RpcClient recommendClient;

    @Bean
    StatisticFactory statisticFactory;

    /**
     * biground is the red badge over the recent-games control and tvLocalGameCount shows the total
     * download count; checkDownlodingNumber and its UI helpers are the only writers.
     */
    @ViewById
    TextView tvLocalGameCount, biground;

    @ViewById
    LinearLayout layout_mg_top1, layout_mg_top2, layout_mg_top3, layout_mg_top4;

    @ViewById
    ImageView imgchangeBottom, imgLocalGame, imgArrowRight, imgLastest, imgBackground;

    @ViewById
    LinearLayout bottom_right_layout, bottom_left_layout;

    @ViewById
    RelativeLayout relateLayoutAc, relateLayoutFc, relateLayoutFight, relateLayoutTc, relateLayoutRight, search_layout, centerRelate;

    @ViewById
    ViewPager viewpagertop;

    @ViewById
    CirclePageIndicator indecater;


    /**
     * Popup views are inflated again on every showPopUp call, so these fields always point at the
     * most recently shown popup.
     */
    private TextView textViewRecent, textViewTip;
    private View layout, topView, bottomView;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private ListView latestListview;
    private Context context;
    /**
     * Shared between the background loader, which appends rows, and updateUI(Boolean), which reads
     * them; showPopUp replaces it with a new empty list each time.
     */
    private List<LatestGameFileTable> latestGameFileTables;
    private LatestGameAdapter latestGameAdapter;
    private ADPagerAdapter adPagerAdapter;
    /**
     * Pages handed to adPagerAdapter; updateBanner appends three image views to it.
     */
    private List<View> pagerviewlist;


    @AfterViews
    void afterViews() {
        // Set first because the click listeners, IntentUtil calls and the popup adapter all use
        // this field instead of this.
        context = this;
        // These three calls are @Background methods, so each returns at once and their network
        // work runs in parallel off the UI thread.
        checkVersion();//APK版本更新
        getEMUVersion();//模拟器APK版本更新
        activeApp();
        // The chosen background name lives in the "changeBg" preference file under "background",
        // with "background2" as the default; passing false here reads the value without toggling
        // it.
        SharedPreferences sps = getSharedPreferences("changeBg", 0);
        String backgound = sps.getString("background", "background2");
        if (backgound != null) {
            updateUI(backgound, false);
        }

        // banner-viewPager
        pagerviewlist = new ArrayList<View>();
        // Replaces the list created at the field declaration; it stays empty, and updateBanner
        // does not read its argument.
        bannerBeanList = new ArrayList<BannerBean>();
        adPagerAdapter = new ADPagerAdapter(pagerviewlist);
        viewpagertop.setAdapter(adPagerAdapter);
        // The indicator is bound to the pager before pages exist, so it follows whatever page
        // count the adapter reports after setmListViews.
        indecater.setViewPager(viewpagertop);
        updateBanner(bannerBeanList);


    }


    //banner
    @UiThread
    void updateBanner(List<BannerBean> bannerBeanListB) {
        // Always builds three full-size, center-cropped image pages. Each listener reads the
        // pager's current item when tapped, so one handler serves every page and tableIntent
        // chooses the target by index.
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(context);

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    AbsListView.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int nowitem = viewpagertop.getCurrentItem();
                    tableIntent(nowitem);
                }
            });
            pagerviewlist.add(imageView);
        }
        // Passes the grown list to the adapter; calling updateBanner again would append three more
        // pages to the same list.
        adPagerAdapter.setmListViews(pagerviewlist);
    }


    /**
     * Field initializer runs before afterViews, which then replaces this list with a fresh one.
     */
    private List<BannerBean> bannerBeanList = new ArrayList<BannerBean>();

    /**
     * Maps banner index 0, 1 or 2 to a fixed store target; any other index does nothing. The beans
     * are shared fields, so values set by one case, such as jump and template type from case 1,
     * stay on the bean when a later tap takes case 0 or 2.
     */
    private void tableIntent(int currentItem) {
        switch (currentItem) {
            case 0:
                intentDateBean.setLink_type(1);
                intentDateBean.setCrc_link_type_val("509474702");
                toDetialBean.setAppId("509474702");
                toDetialBean.setAppName("拳皇97");
                // The star rating is parsed from a fixed literal; a parse failure would only be
                // printed and would leave the rating unset.
                try {
                    toDetialBean.setStarNUmber(Float.parseFloat("4.3"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toDetialBean.setIconUrl("http://img.emustore.example/upload/images/9f/0e/9f0e1b3391f567df4bb0a9c5d694db86.png");
                IntentUtil.getInstance().intentActivity(context, intentDateBean);
                break;
            case 1:
                // Case 1 is link type 2 with a link value, template and object label, and it does
                // not fill the detail bean.
                intentDateBean.setJump_type(0);
                intentDateBean.setLink_type(2);
                intentDateBean.setLink_type_val("HJ10019");
                intentDateBean.setTpl_type("2");
                intentDateBean.setCrc_link_type_val("2501037783");
                intentDateBean.setObject("啪啪-Banner2");
                IntentUtil.getInstance().intentActivity(context, intentDateBean);
                break;
            case 2:
                intentDateBean.setLink_type(1);
                intentDateBean.setCrc_link_type_val("1663697867");
                toDetialBean.setAppId("1663697867");
                toDetialBean.setAppName("超级马里奥兄弟");
                try {
                    toDetialBean.setStarNUmber(Float.parseFloat("5.0"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toDetialBean.setIconUrl("http://img.emustore.example/upload/images/29/1c/291ccfd67827e3ca72b235a56bc6c25a.png");
                IntentUtil.getInstance().intentActivity(context, intentDateBean);
                break;
        }
    }

    /**
     * 显示最近游戏的弹出框
     */
    private void showPopUp() {

        // Builds a new popup on each call. It is full-screen and focusable, and the non-null
        // background drawable lets it handle outside touches; with focus it also gets the back key
        // first.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.latest_games_layout, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        // The popup is anchored to the window that holds imgBottomLine and placed at offset 0,0,
        // which with MATCH_PARENT covers the whole window.
        View v = findViewById(R.id.imgBottomLine);
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

        // Child views are looked up after the popup is shown; they belong to the freshly inflated
        // layout, not the activity.
        latestListview = (ListView) layout.findViewById(R.id.latestListview);
        topView = layout.findViewById(R.id.topView);
        bottomView = layout.findViewById(R.id.bottomView);
        textViewRecent = (TextView) layout.findViewById(R.id.textViewRecent);
        textViewTip = (TextView) layout.findViewById(R.id.textViewTip);

        // topView and bottomView are the empty areas around the list, and tapping either one
        // closes the popup.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // The list is empty when the popup first appears; getLateseGameDate fills it on a
        // background thread and then posts updateUI(Boolean).
        latestGameFileTables = new ArrayList<>();
        latestGameAdapter = new LatestGameAdapter(context, latestGameFileTables);
        latestListview.setAdapter(latestGameAdapter);
        getLateseGameDate(4);
    }

    @Background
    void getLateseGameDate(int size) {

        // Reads the first page of at most size rows, sorted by createTime, from the local
        // recent-games table. A null result leaves the popup untouched, with no tip and no count
        // update.
        List<LatestGameFileTable> latestAppinfoTable = LatestGameTableManager.getInstance().findPage(0L, size, "createTime", false);
        if (latestAppinfoTable != null) {
            if (latestAppinfoTable.size() < size) {
                // Both branches append every returned row to the shared list; the outcome is the
                // same whether the page is short or full.
                for (int i = 0; i < latestAppinfoTable.size(); i++) {
                    latestGameFileTables.add(latestAppinfoTable.get(i));
                }
            } else {
                for (LatestGameFileTable appinfo : latestAppinfoTable) {
                    latestGameFileTables.add(appinfo);
                }
            }

            if (latestGameFileTables != null) {
                // Chooses the filled or the empty view. For example, three rows give the title
                // 最近在玩（3）, and zero rows show the tip text instead.
                if (latestGameFileTables.size() > 0) {
                    updateUI(true);
                } else {
                    updateUI(false);
                }
            }
        }

    }

    @UiThread
    void updateUI(Boolean isData) {
        if (isData) {
            textViewTip.setVisibility(View.GONE);
            latestListview.setVisibility(View.VISIBLE);
            latestGameAdapter.setAdapterList(latestGameFileTables);
            textViewRecent.setText("最近在玩（" + latestGameFileTables.size() + "）");
        } else {
            textViewTip.setVisibility(View.VISIBLE);
            latestListview.setVisibility(View.GONE);
            textViewRecent.setText("最近在玩（0）");
        }
    }

    @Click
    void imgchangeBottom() {
        // Reads the current background name, defaulting to "background2", and asks
        // updateUI(String, Boolean) to flip it.
        SharedPreferences sps = getSharedPreferences("changeBg", 0);
        String background = sps.getString("background", "background2");
        if (background != null) {
            updateUI(background, true);
        }
    }


    /**
     * 切换保存的背景名称
     */
    @UiThread
    void updateUI(String background, Boolean isdo) {
        // Only the true branch writes: "background" becomes "background2" and the other way round,
        // and any other stored value is left unchanged. commit writes synchronously on the UI
        // thread, so the next read sees the new value.
        if (isdo) {
            if (background.equals("background")) {
                SharedPreferences mySharedPreferences = getSharedPreferences("changeBg", 0);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("background", "background2");
                editor.commit();
            } else if (background.equals("background2")) {
                SharedPreferences mySharedPreferences = getSharedPreferences("changeBg", 0);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("background", "background");
                editor.commit();
            }
        } else {
            if (background.equals("background")) {
            }
        }
    }

    @Click
    void imgLocalGame() {
        // imgLocalGame, imgArrowRight, bottom_left_layout and centerRelate all open the same game
        // manager screen.
        IntentUtil.getInstance().goMyGameManagerActivity(context);
    }

    @Click
    void imgArrowRight() {
        IntentUtil.getInstance().goMyGameManagerActivity(context);
    }

    @Click
    void bottom_left_layout() {
        IntentUtil.getInstance().goMyGameManagerActivity(context);
    }

    @Click
    void centerRelate() {
        IntentUtil.getInstance().goMyGameManagerActivity(context);
    }

    @Click
    void search_layout() {
        startActivity(new Intent(context, SearchHintActivity_.class));
    }

    @Click
    void relateLayoutAc() {
        Intent intent = new Intent();
        // MGClassifyActivity reads the "MGClassifyActivity" extra; this tile passes 0 and
        // relateLayoutFc passes 1.
        intent.setClass(context, MGClassifyActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putInt("MGClassifyActivity", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Click
    void relateLayoutFc() {
        Intent intent = new Intent();
        intent.setClass(context, MGClassifyActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putInt("MGClassifyActivity", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Click
    void bottom_right_layout() {
        // bottom_right_layout and imgLastest toggle the popup: they dismiss a showing popup, or
        // build and show a new one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            showPopUp();
        }
    }

    @Click
    void imgLastest() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            showPopUp();
        }
    }

    @Click
    void relateLayoutFight() {
        startActivity(new Intent(context, MGFightActivity_.class));
    }

    @Click
    void relateLayoutTc() {
        startActivity(new Intent(context, MGCommunityActivity_.class));
    }

    @Click
    void relateLayoutRight() {
        // Share action; CommonUtil decides what is shared.
        CommonUtil.shareClicked(context);
    }

    @Click
    void layout_mg_top1() {
        // Each top tile builds its own pair of local beans, unlike tableIntent, which reuses the
        // shared fields; only intentDateBean is passed to IntentUtil.
        IntentDateBean intentDateBean = new IntentDateBean();
        intentDateBean.setLink_type(1);
        intentDateBean.setCrc_link_type_val("452377455");
        IntentToDetialBean toDetialBean = new IntentToDetialBean();
        toDetialBean.setAppId("452377455");
        toDetialBean.setAppName("魂斗罗");
        try {
            toDetialBean.setStarNUmber(Float.parseFloat("5.0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toDetialBean.setIconUrl("http://img.emustore.example/upload/images/f0/e2/f0e2f2d89bc0c71d23fbb54790ea655b.png");
        IntentUtil.getInstance().intentActivity(context, intentDateBean);
    }

    @Click
    void layout_mg_top2() {
        IntentDateBean intentDateBean = new IntentDateBean();
        intentDateBean.setLink_type(1);
        intentDateBean.setCrc_link_type_val("1188878394");
        IntentToDetialBean toDetialBean = new IntentToDetialBean();
        toDetialBean.setAppId("1188878394");
        toDetialBean.setAppName("热血物语 汉化版");
        try {
            toDetialBean.setStarNUmber(Float.parseFloat("4.3"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toDetialBean.setIconUrl("http://img.emustore.example/upload/images/12/ad/12ad2a80607b0ebbc8e05092368e3921.png");
        IntentUtil.getInstance().intentActivity(context, intentDateBean);
    }

    @Click
    void layout_mg_top3() {
        IntentDateBean intentDateBean = new IntentDateBean();
        intentDateBean.setLink_type(1);
        intentDateBean.setCrc_link_type_val("1999385152");
        IntentToDetialBean toDetialBean = new IntentToDetialBean();
        toDetialBean.setAppId("1999385152");
        toDetialBean.setAppName("电精2");
        try {
            toDetialBean.setStarNUmber(Float.parseFloat(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toDetialBean.setIconUrl("http://img.emustore.example/upload/images/3b/c0/3bc05c0351b029578f5fff0c6d66e652.png");
        IntentUtil.getInstance().intentActivity(context, intentDateBean);
    }

    @Click
    void layout_mg_top4() {
        IntentDateBean intentDateBean = new IntentDateBean();
        intentDateBean.setLink_type(1);
        intentDateBean.setCrc_link_type_val("2151244333");
        IntentToDetialBean toDetialBean = new IntentToDetialBean();
        toDetialBean.setAppId("2151244333");
        toDetialBean.setAppName("合金弹头2");
        try {
            toDetialBean.setStarNUmber(Float.parseFloat("5.0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toDetialBean.setIconUrl("http://img.emustore.example/upload/images/27/3b/273b09df4bda498e2bb8fa6789efa03c.png");
        IntentUtil.getInstance().intentActivity(context, intentDateBean);
    }



    // 游戏中数据bean
    IntentDateBean intentDateBean = new IntentDateBean();
    // 跳详情需要传的数据
    IntentToDetialBean toDetialBean = new IntentToDetialBean();

    /*
    *****************************************************************************
        以下全是小红点取值判断
    *****************************************************************************
     */
    private int num = 0;//下载中的个数
    /**
     * The three counters are rewritten by every checkDownlodingNumber call and read by the badge
     * methods it calls.
     */
    private int n = 0;//待打开的个数
    private int allNum = 0;//全部下载的个数


    /**
     * 判断下载的个数
     */
    void checkDownlodingNumber() {
        // Runs on the calling thread, which is the UI thread from both onResume and the
        // main-looper handler. The database counts are therefore queried synchronously, while the
        // @UiThread badge methods are posted and run afterwards in call order.
        updateHidePoint();
        //获取正在下载
        num = DownloadTaskManager.getInstance().queryAllDownloadingNumber();

        //获取待打开的个数
        n = DownloadTaskManager.getInstance().queryAllNotOpenNumber(this);

        // 获取全部下载的个数
        List<DownloadTask> downloadTasksall = DownloadTaskManager.getInstance().queryAllDownloadingTask();
        if (downloadTasksall == null) {
            // A null task list counts as zero, which clears the total label.
            allNum = 0;
        } else {
            allNum = downloadTasksall.size();
        }

        updateAllPoint();

        // The badge shows one state only, by priority. For example, num 2 gives a large dot with
        // "2". With num 0 and n 3, it shows a small blank dot. With both 0, the badge is hidden.
        if (num != 0) {
            updateDownloadingPoint(num);
        } else if (n != 0) {
            updateNoOpenPoint(n);
        } else {
            updateHidePoint();
        }
    }

    /**
     * 有下载个数时大红点
     */
    @UiThread
    void updateDownloadingPoint(int downloadingNum) {
        // The layout params are changed in place and the text is set in the same UI task, so the
        // new large size is applied with the count.
        biground.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams vl = (RelativeLayout.LayoutParams) biground.getLayoutParams();
        vl.width = getResources().getDimensionPixelOffset(R.dimen.round_large_size);
        vl.height = getResources().getDimensionPixelOffset(R.dimen.round_large_size);
        biground.setText(downloadingNum + "");
    }

    /**
     * 有下载待打开个数时小红点
     */
    @UiThread
    void updateNoOpenPoint(int downloadingNum) {
        // Uses the small dimension and empty text, so pending installs show as a plain dot with no
        // number.
        biground.setVisibility(View.VISIBLE);//待打开
        RelativeLayout.LayoutParams vl = (RelativeLayout.LayoutParams) biground.getLayoutParams();
        vl.width = getResources().getDimensionPixelOffset(R.dimen.round_small_size);
        vl.height = getResources().getDimensionPixelOffset(R.dimen.round_small_size);
        biground.setText("");
    }

    /**
     * 隐藏小红点
     */
    @UiThread
    void updateHidePoint() {
        // Clearing the text as well means a later small-dot call cannot show a leftover count.
        biground.setVisibility(View.GONE);
        biground.setText("");
    }

    @UiThread
    void updateAllPoint() {
        if (allNum != 0) {
            // For example, allNum 5 shows "5个"; zero clears the label instead of showing a count.
            tvLocalGameCount.setText(allNum + "个");
        } else {
            tvLocalGameCount.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计：
        MobclickAgent.onResume(this);
        String apSSID = WifiUtils.getInstance(this).getApSSID();
        // 已有热点时重新创建热点
        if (StringUtils.isNotEmpty(apSSID)) {
            WifiUtils.getInstance(this).createWiFiAP(WifiUtils.getInstance(this).createAPInfo(apSSID, UUID.randomUUID().toString()), false);
        }

        // Turns Wi-Fi on or off according to the stored preference each time the screen resumes.
        if (prefDef.isWifiConnectedBefore().get()) {
            WifiUtils.getInstance(this).OpenWifi();
        } else {
            WifiUtils.getInstance(this).closeWifi();
        }

        checkDownlodingNumber();// 小红点的个数判断
        getAllVersion();
        // Registers for download events; onStop removes the same handler, so badge refreshes from
        // the service happen only while the activity is started.
        DownloadService.listeners.add(handler);
    }

    /**
     * Created on the main thread with the no-argument constructor, so messages are handled on the
     * main looper. Only messages whose obj is a non-null DownloadTask count; codes 2, 5, 6 and 7
     * all trigger a recount, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        // 下载状态变化时刷新小红点
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadTask downloadTaskhand = (DownloadTask) msg.obj;
            if (downloadTaskhand != null) {
                switch (msg.what) {
                    case 2:
                        checkDownlodingNumber();
                        break;
                    case 5:
                        Log.d(TAG, "method onSuccess() called.");
                        checkDownlodingNumber();
                        break;
                    case 6:
                        checkDownlodingNumber();
                        break;
                    case 7:
                        checkDownlodingNumber();
                        break;
                    default:
                        break;
                }
            }

        }
    };


    @Override
    protected void onPause() {
        //友盟统计：
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the popup showing, back only dismisses it and then falls through to
        // super.onKeyDown, so this press never counts toward exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. For example, a press at t=10000 shows the
            // toast and stores 10000. A press at 11500 (difference 1500) finishes and kills the
            // process, while a press at 12500 (difference 2500) shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取服务器版本信息
     */
    @Background
    void getAllVersion() {
        // Without a network, it posts the network error toast and skips the sync entirely.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            netWorkException();
            return;
        }
        ResultMainBean<List<CheckAppVersionBean>> tableAndBannerBean = null;
        try {
            List<DownloadFile> downloadFiles = DownloadUtilsManager.queryAllDownloaded(null);
            List<String> ids = new ArrayList<String>();

            // Collects the crc link ids of downloaded files, skipping nulls, and sends them as one
            // request for the server's current versions.
            for (DownloadFile bean : downloadFiles) {
                if (bean.getCrc_link_type_val() != null)
                    ids.add(bean.getCrc_link_type_val());
            }
            String[] stringsid = ids.toArray(new String[ids.size()]);
            if (stringsid == null) {
                return;
            }
            CommonRequestBean<AllAppId> requestBean = RequestBeanUtil.getInstance(this).getAllMygameVersion(stringsid);
            tableAndBannerBean = recommendClient.getAllAppVersion(requestBean);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The update work sits in finally and runs only for a non-null response with flag 1.
            // The local update table is cleared and refilled from the response, so it mirrors only
            // the latest server answer.
            if (tableAndBannerBean != null && tableAndBannerBean.getFlag() == 1) {
                /**
                 * 先清除表中本身的数据。
                 */
                EMUUpdateTableManager.getInstance().deleteAll();
                List<CheckAppVersionBean> apkVersionbean = tableAndBannerBean.getMessages().getData();
                for (CheckAppVersionBean bean : apkVersionbean) {
                    EMUUpdateTable emuUpdateTable = new EMUUpdateTable();
                    emuUpdateTable.setCrc_sign_id(bean.getCrc_sign_id());
                    emuUpdateTable.setDown_url_remote(bean.getDown_url_remote());
                    emuUpdateTable.setVer(bean.getVer());
                    emuUpdateTable.setVer_name(bean.getVer_name());
                    EMUUpdateTableManager.getInstance().save(emuUpdateTable);
                    // Games without a local download task are only recorded in the update table.
                    DownloadTask downloadTask = DownloadTaskManager.getInstance().getByGameId(bean.getCrc_sign_id());
                    if (downloadTask == null) {
                        continue;
                    }
                    boolean cheekNeedUpdate = UtilsMy.cheekNeedUpdate(bean.getVer(), bean.getVer_name(), downloadTask.getVer(), downloadTask.getVer_name());
                    // A newer server version marks the task with status 9 in the download table.
                    // Otherwise the game's button show type is reset to 0.
                    if (cheekNeedUpdate) {
                        downloadTask.setStatus(9);
                        DownloadTaskManager.getInstance().update(downloadTask);//数据表修改下载状态
                    } else {
                        DownloadUtilsManager.updateButnShowType(bean.getCrc_sign_id(), 0);
                    }
                }
            }
        }

    }

    /**
     * 检查应用版本，有新版本时弹出提示框。
     */
    @Background
    public void checkVersion() {
        // Server versions use the form "code_name", for example "12_1.5", which gives code 12 and
        // name 1.5. The first data entry and its first app are read before the flag is checked,
        // and any missing element, parse error or network error ends in the catch with no dialog.
        APKVersionMainBean apkVersionMainBean = null;
        try {
            CommonRequestBean<APKVersionRequestargs> requestBean = RequestBeanUtil.getInstance(this).getApkVersion(2, 1, 0);
            ResultMainBean<List<APKVersionMainBean>> apkVersion = recommendClient.getAPKVersion(requestBean);
            apkVersionMainBean = apkVersion.getMessages().getData().get(0);
            ApkVersionbean apkVersionbean = apkVersionMainBean.getApp().get(0);
            if (apkVersion.getFlag() == 1) {
                String[] version = SystemInfoUtils.getInstance(this).getVersionNameArray();
                String nVersion = apkVersionbean.getVer();
                int nCode = Integer.parseInt(nVersion.split("_")[0]);
                float nName = Float.parseFloat(nVersion.split("_")[1]);// 最新版本号
                String nCompatible = apkVersionbean.getVer_compatible();
                int cCode = Integer.parseInt(nCompatible.split("_")[0]);
                float cName = Float.parseFloat(nCompatible.split("_")[1]);

                // version[0] is compared as the integer code and version[1] as the float name.
                // When the current code is above the server code, nothing is shown.
                if (Integer.parseInt(version[0]) <= nCode) {

                    VersionDto versionDto = new VersionDto();
                    versionDto.setAndroidUrl(apkVersionbean.getDown_url());
                    versionDto.setVersionNo(Float.parseFloat(nVersion.split("_")[1]));
                    versionDto.setInfo(apkVersionbean.getVer_info());
                    //弹出提示框true为强制更新，false反之
                    if (Integer.parseInt(version[0]) < nCode) {//大版本号
                        if (Float.parseFloat(version[0]) < cCode) {//强制更新
                            showVersionDownLoadHint(versionDto, true);
                        } else if ((Integer.parseInt(version[0]) == cCode) &&
                                (Float.parseFloat(version[1]) < cName)) {
                            showVersionDownLoadHint(versionDto, true);
                        } else {
                            showVersionDownLoadHint(versionDto, false);
                        }
                    } else if (Integer.parseInt(version[0]) == nCode) {
                        if (Float.parseFloat(version[1]) < nName) {//小版本号
                            if (Float.parseFloat(version[0]) < cCode) {//强制更新
                                showVersionDownLoadHint(versionDto, true);
                            } else if ((Integer.parseInt(version[0]) == cCode) &&
                                    (Float.parseFloat(version[1]) < cName)) {
                                showVersionDownLoadHint(versionDto, true);
                            } else {
                                showVersionDownLoadHint(versionDto, false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "check version failed.connect error.");
        }
    }

    //更新版本提示框
    @UiThread
    public void showVersionDownLoadHint(VersionDto versionDto, boolean flag) {
        // The dialog must be created on the UI thread, so the background check posts it here; flag
        // true makes it a forced update.
        new AppUpdateDialog(this, R.style.HKDialogLoading, versionDto, flag).show();
    }

    /**
     * 获取服务器的模拟器版本更新信息
     * 在这里初始化加入一些插件表id，和插件一些简介信息。
     */
    @Background
    void getEMUVersion() {
        try {
            // Delegates the plugin table setup and download to UtilsMy with the shared REST
            // client; an interruption is only logged.
            UtilsMy.saveEmuPlugins(this, recommendClient);
        } catch (InterruptedException e) {
            Log.w(TAG, e);
        }
    }

    @Background
    void activeApp() {
        // Sends the activation statistic off the UI thread.
        statisticFactory.appActive(this);
    }

    @UiThread
    void serverConnectionException() {
        // Shows the connect_server_excption text as a long toast through DialogManager.
        DialogManager.getInstance().makeText(this, netConnectException, Toast.LENGTH_LONG);
    }

    /**
     * Injected from the net_excption string resource and shown by netWorkException when
     * getAllVersion finds no network.
     */
    @StringRes(resName = "net_excption")
    String netExcption;

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(this, netExcption, Toast.LENGTH_LONG);
    }

    @StringRes(resName = "connect_server_excption")
    String netConnectException;


    @Override
    public void onStop() {
        super.onStop();
        // Removing the handler stops DownloadService from calling checkDownlodingNumber on this
        // activity after it is no longer visible; onResume adds it back.
        DownloadService.listeners.remove(handler);

    }
}
