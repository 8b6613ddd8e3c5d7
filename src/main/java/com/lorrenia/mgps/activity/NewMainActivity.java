/*
 * Drives the app's home screen: after the views are injected it starts background checks for an
 * app update, emulator data and usage statistics, builds a three-page banner pager, and after a
 * two-second delay overlays a local guide page in a WebView. Touch handlers highlight a tile on
 * ACTION_DOWN, restore it on ACTION_UP or ACTION_CANCEL, and navigate only on ACTION_UP. A
 * "recently played" popup loads rows from a local table on a background thread and fills its list
 * on the UI thread. A download badge is recounted in onResume and whenever DownloadService posts
 * to the handler registered in onResume and removed in onStop. A double press of back within 2000
 * ms exits the process.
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
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.lorrenia.mgps.customview.LJWebView;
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
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.main_activity)
public class NewMainActivity extends FragmentActivity {

    /**
     * Taken from the runtime class, so an instance of a generated subclass logs under that
     * subclass's simple name.
     */
    String TAG = getClass().getSimpleName();


    /**
     * Created in afterViews over pagerviewlist, so the adapter and updateBanner work on the same
     * list of pages.
     */
    private ADPagerAdapter adPagerAdapter;

    /**
     * Replaced by a fresh empty list in afterViews before it is passed to updateBanner, which
     * builds its pages without reading it.
     */
    private List<BannerBean> bannerBeanList = new ArrayList<BannerBean>();

    /**
     * Null until the first showPopUp; each showPopUp builds a new window. right_layout, onKeyDown
     * and the popup's own top and bottom views test it for null and isShowing to decide between
     * dismissing and showing.
     */
    private PopupWindow popupWindow;
    /**
     * These popup views are looked up again from the newly inflated layout on every showPopUp
     * call, so they always refer to the latest popup.
     */
    private ListView latestListview;
    private View layout;
    private View topView;
    private View bottomView;
    private ImageView orderBtn;
    private TextView textViewRecent;
    private TextView textViewTip;
    private LayoutInflater inflater;
    private LatestGameAdapter latestGameAdapter;
    /**
     * Shared between the background loader and the popup's adapter: showPopUp assigns a new empty
     * list, getLateseGameDate clears and fills it off the main thread, and updateUI then hands the
     * same list to the adapter.
     */
    private List<LatestGameFileTable> latestGameFileTables;

    /**
     * Stays hidden until showWeb makes it visible; the guide page hides it again through the
     * JavaScript bridge.
     */
    @ViewById
    LJWebView web;

    @ViewById
    ImageView imgchangeBottom;//底部图片
    @ViewById
    ImageView imgBackground;//背景
    @ViewById
    LinearLayout bottom_left_layout;//底部左边布局，含下载管理和本地游戏数目
    @ViewById
    RelativeLayout relateLayoutTc;//吐槽
    @ViewById
    ImageView tcImg;//吐槽图片
    @ViewById
    TextView tcTitle;
    @ViewById
    RelativeLayout relateLayoutAc;//动作类
    @ViewById
    TextView acCount;
    @ViewById
    TextView acTitle;
    @ViewById
    TextView acDetail;
    @ViewById
    RelativeLayout relateLayoutFc;
    @ViewById
    TextView fcCount;
    @ViewById
    TextView fcTitle;
    @ViewById
    TextView fcDetail;
    @ViewById
    RelativeLayout relateLayoutFight;
    @ViewById
    TextView fightCount;
    @ViewById
    TextView fightTitle;
    @ViewById
    TextView fightDetail;

    /**
     * The badge over the download entry: a large circle with a number while downloads run, a small
     * empty dot for tasks not yet opened, and hidden otherwise.
     */
    @ViewById
    TextView biground;
    @ViewById
    LinearLayout right_layout;//最近在玩
    @ViewById
    ImageView imgLastest;//底部按钮，最近在玩 图标
    @ViewById
    TextView tvRecent;


    @ViewById
    RelativeLayout centerRelateLeft;

    @ViewById
    RelativeLayout relateLayoutRight;//底部分享
    @ViewById
    RelativeLayout search_layout;//搜索栏


    @ViewById
    ImageView search_icon;

    @ViewById
    ViewPager viewpagertop;
    @ViewById
    CirclePageIndicator indecater;

    @ViewById
    LinearLayout layout_mg_top1;
    @ViewById
    LinearLayout layout_mg_top2;
    @ViewById
    LinearLayout layout_mg_top3;
    @ViewById
    LinearLayout layout_mg_top4;

    /**
     * Shows the total local game count from checkNumber with the suffix "个", or empty text when
     * the count is zero.
     */
    @ViewById
    TextView tvLocalGameCount;//本地游戏数目
    @ViewById
    ImageView imgLocalGame;//本地游戏
    @ViewById
    ImageView imgArrowRight;

    /**
     * Both strings are injected by resource name and shown as long toasts by netWorkException and
     * serverConnectionException.
     */
    @StringRes(resName = "net_excption")
    String netExcption;
    @StringRes(resName = "connect_server_excption")
    String netConnectException;

    /**
     * Set to this in afterViews and null before then; banner pages, click handlers and popup
     * adapters all use it, so none of them may run before afterViews.
     */
    private Context context;
    /**
     * Filled by checkNumber: num is the downloading count minus the size of queryAllChajian(true),
     * n is the count of tasks not yet opened, and allNum is the total shown next to the local-game
     * entry.
     */
    private int num = 0;
    private int n = 0;
    private int allNum = 0;
    /**
     * Created with the activity, so it posts to the main thread. The JavaScript bridge uses it
     * because methods called from page script arrive on a WebView background thread, where views
     * must not be touched.
     */
    private Handler mHandler = new Handler();

    /**
     * One instance is reused by every banner click. Cases 0 and 2 of tableIntent overwrite only
     * link type and crc value, so fields set by case 1 (jump type, link value, template type,
     * object) remain set on later clicks.
     */
    IntentDateBean intentDateBean = new IntentDateBean();
    IntentToDetialBean toDetialBean = new IntentToDetialBean();

    @RestService
    RpcClient recommendClient;

    /**
     * Generated preference accessor; onResume reads isWifiConnectedBefore from it to decide
     * whether Wi-Fi is turned on or off.
     */
    @Pref
    PrefDef_ prefDef;
    /**
     * Injected bean whose appActive and visit calls are made from activeApp on a background
     * thread.
     */
    @Bean
    StatisticFactory statisticFactory;


    /**
     * Pages of the top pager, created in afterViews and appended to by updateBanner.
     */
    private List<View> pagerviewlist;

    /**
     * Runs once after view injection. The three background tasks are started first and run
     * concurrently with the rest of this method and with each other. The stored background name is
     * then applied without writing it back, the pager gets its adapter and indicator, three banner
     * pages are added, and a plain thread schedules the guide overlay.
     */
    @AfterViews
    void afterViews() {

        context = this;
        checkVersion();
        getEMUVersion();
        activeApp();

        //更新背景
        SharedPreferences share = this.getSharedPreferences("changeBg", 0);
        // "background2" is used when nothing has been stored yet, so a first launch behaves as if
        // that value were saved.
        String background = share.getString("background", "background2");
        if (background != null) {
            // Passing false makes updateUI leave the stored preference unchanged; only a tap on
            // imgchangeBottom flips it.
            updateUI(background, false);
        }

        // The list must exist before the adapter is built, because the adapter and updateBanner
        // share it by reference.
        pagerviewlist = new ArrayList<View>();

        bannerBeanList = new ArrayList<BannerBean>();

        adPagerAdapter = new ADPagerAdapter(pagerviewlist);

        viewpagertop.setAdapter(adPagerAdapter);

        indecater.setViewPager(viewpagertop);

        updateBanner(bannerBeanList);


        // Sleeps 2000 ms off the main thread, then calls showWeb, whose @UiThread annotation moves
        // the WebView work onto the main thread. If the sleep is interrupted, the trace is printed
        // and the guide is never shown.
        new Thread() { //开启一个子线程
            public void run() {
                super.run();
                try {
                    sleep(2000); //休眠2秒
                    showWeb();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        }.start();


    }


    /**
     * Makes the guide overlay visible, enables JavaScript, zoom and wide viewport, disables the
     * cache so the asset is always reloaded, and loads the guide page from the app's assets.
     */
    @UiThread
    void showWeb() {


        web.setVisibility(View.VISIBLE);
        web.setBarHeight(8);
        web.setClickable(true);
        web.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        web.setSupportZoom(true); // 支持缩放
        web.setBuiltInZoomControls(true); // 启用内置缩放控件
        web.setJavaScriptEnabled(true); // 设置支持Javascript
        web.setCacheMode(WebSettings.LOAD_NO_CACHE); //缓存处理

        // Returning true after loading the URL into the same view keeps every link followed from
        // the guide inside this WebView instead of handing it to another app.
        web.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Exposes one annotated close() method to the page's script; the page calls it to dismiss
        // the overlay, and the call is posted through mHandler to the main thread.
        web.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public void close() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        web.setVisibility(View.GONE);
                    }
                });
            }
        });


        web.loadUrl("file:///android_asset/guide/index.html");
    }

    /**
     * Appends three full-size, center-cropped ImageViews to pagerviewlist whatever bannerList
     * holds, then hands the list back to the adapter. Calling it again appends three more pages
     * (six in all), and those extra indices reach the default case of tableIntent. Each page's
     * click reads the pager's current item, so tapping page 1 runs case 1.
     */
    @UiThread
    void updateBanner(List<BannerBean> bannerList) {

        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(context);
            // The pages receive AbsListView layout params filling the parent in both directions.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT,
                    AbsListView.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int item = viewpagertop.getCurrentItem();
                    tableIntent(item);
                }
            });

            pagerviewlist.add(imageView);
        }
        adPagerAdapter.setmListViews(pagerviewlist);


    }

    /**
     * Maps a banner index to a fixed target and opens it through IntentUtil with the shared
     * intentDateBean. Indices 0 and 2 use link type 1 with a crc value, and index 1 uses link type
     * 2 with a link value, template type and object name. Any other index does nothing.
     */
    private void tableIntent(int i) {
        switch (i) {
            case 0:
                intentDateBean.setLink_type(1);
                intentDateBean.setCrc_link_type_val("509474702");

                toDetialBean.setAppId("509474702");
                toDetialBean.setAppName("拳皇97");
                try {
                    // Parsing the fixed literal yields 4.3f; the catch only prints a trace.
                    toDetialBean.setStarNUmber(Float.parseFloat("4.3"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toDetialBean.setIconUrl("http://img.gamehub.example/upload/images/9f/0e/9f0e1b3391f567df4bb0a9c5d694db86.png");

                IntentUtil.getInstance().intentActivity(context, intentDateBean);
                break;
            case 1:
                //HJ10019:2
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
                toDetialBean.setIconUrl("http://img.gamehub.example/upload/images/29/1c/291ccfd67827e3ca72b235a56bc6c25a.png");
                IntentUtil.getInstance().intentActivity(context, intentDateBean);

                break;
            default:
                break;
        }
    }


    /**
     * Inflates a new full-screen popup on each call and shows it at offset 0,0 over the window
     * that holds imgBottomLine. With focus, outside touch and a background drawable set, back and
     * outside taps can dismiss it. The views above and below the list also dismiss it. A new list
     * and adapter are created, and getLateseGameDate(4) then fills them in the background.
     */
    private void showPopUp() {


        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layout = inflater.inflate(R.layout.latest_games_layout, null);
        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // PopupWindow needs a non-null background for outside-touch dismissal to take effect on
        // older platform versions; an empty BitmapDrawable fulfils that without drawing anything.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        View v = findViewById(R.id.imgBottomLine);
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

        latestListview = (ListView) layout.findViewById(R.id.latestListview);
        topView = layout.findViewById(R.id.topView);

        bottomView = layout.findViewById(R.id.bottomView);
        textViewRecent = (TextView) layout.findViewById(R.id.textViewRecent);
        textViewTip = (TextView) layout.findViewById(R.id.textViewTip);

        orderBtn = (ImageView) layout.findViewById(R.id.orderBtn);

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // A new list and adapter for each popup, so rows loaded for an earlier popup never reach
        // the current one.
        latestGameFileTables = new ArrayList<LatestGameFileTable>();

        latestGameAdapter = new LatestGameAdapter(context, latestGameFileTables);

        latestListview.setAdapter(latestGameAdapter);
    // Loads at most four rows; updateUI later reports however many arrived.
    getLateseGameDate(4);
    }

    @Click
    void orderBtn() {
    }

    /**
     * Reads the first page of pageSize rows from the local table, ordered by createTime with the
     * flag false, into latestGameFileTables on a background thread. Both branches copy every
     * returned row in order, so 3 rows give a list of 3 and 4 rows a list of 4. A null result
     * leaves the list empty and skips updateUI, so the popup keeps the visibility set in its
     * layout.
     */
    @Background
    void getLateseGameDate(int pageSize) {
        latestGameFileTables.clear();

        List<LatestGameFileTable> latestGameFileTablesList = LatestGameTableManager.getInstance().findPage(0,
                pageSize, "createTime", false);
        if (latestGameFileTablesList != null) {
            if (latestGameFileTablesList.size() < pageSize) {
                for (int i = 0; i < latestGameFileTablesList.size(); i++) {
                    latestGameFileTables.add(latestGameFileTablesList.get(i));
                }
            } else {
                for (LatestGameFileTable game : latestGameFileTablesList) {
                    latestGameFileTables.add(game);
                }
            }

            // A non-empty list shows the rows; an empty one shows the tip and a count of zero.
            if (latestGameFileTables != null) {
                if (latestGameFileTables.size() > 0) {
                    updateUI(true);
                } else {
                    updateUI(false);
                }

            }
        }

    }

    /**
     * Switches the popup between its list and its empty-state tip and writes the count into the
     * header; with 3 rows the header reads "最近在玩（3）". It runs on the main thread because the
     * adapter and views must not be changed from the loader's thread.
     */
    @UiThread
    void updateUI(Boolean isQuery) {
        if (isQuery) {
            textViewTip.setVisibility(View.GONE);
            latestListview.setVisibility(View.VISIBLE);
            latestGameAdapter.setAdapterList(latestGameFileTables);
            textViewRecent.setText("最近在玩（" + latestGameFileTables.size() + "）");
        } else {
            textViewTip.setVisibility(View.VISIBLE);
            latestListview.setVisibility(View.GONE);
            textViewRecent.setText("最近在玩（" + 0 + "）");
        }
    }

    /**
     * Reads the stored background name with the same "background2" default as afterViews and asks
     * updateUI to flip it.
     */
    @Click
    void imgchangeBottom() {
        SharedPreferences share = this.getSharedPreferences("changeBg", 0);
        String background = share.getString("background", "background2");
        if (background != null) {
            updateUI(background, true);
        }
    }

    /**
     * With isChange true, the stored name in the "changeBg" preferences is toggled: "background"
     * becomes "background2" and the reverse, and any other value is left alone. commit writes
     * synchronously, so the next read, whether by another tap or the next afterViews, sees the new
     * name.
     */
    @UiThread
    void updateUI(String background, Boolean isChange) {
        if (isChange) {
            if (background.equals("background")) {

                // 保存
                SharedPreferences mySharedPreferences = this.getSharedPreferences("changeBg", 0);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("background", "background2");

                editor.commit();
            } else if (background.equals("background2")) {
                // 保存
                SharedPreferences mySharedPreferences = this.getSharedPreferences("changeBg", 0);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("background", "background");

                editor.commit();
            }
        } else {
            if(background.equals("background")){
            }
        }
    }


    /**
     * Swaps the search icon while pressed, restores it on release or cancel, and opens
     * SearchHintActivity_ only on release.
     */
    @Touch
    void search_layout(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                search_icon.setImageResource(R.drawable.search_icon_selected);
                break;
            case MotionEvent.ACTION_UP:
                search_icon.setImageResource(R.drawable.search_icon);
                Intent search = new Intent(context, SearchHintActivity_.class);
                startActivity(search);
                break;
            case MotionEvent.ACTION_CANCEL:
                search_icon.setImageResource(R.drawable.search_icon);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the tile's background and texts to the selected colours while pressed and restores
     * them on release or cancel. On release it opens MGClassifyActivity_ with extra
     * "MGClassifyActivity" set to 0; relateLayoutFc opens the same activity with 1.
     */
    @Touch
    void relateLayoutAc(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                relateLayoutAc.setBackgroundResource(R.drawable.jg_background_selected);
                acCount.setTextColor(getResources().getColor(R.color.white));
                acTitle.setTextColor(getResources().getColor(R.color.white));
                acDetail.setTextColor(getResources().getColor(R.color.white));

                break;
            case MotionEvent.ACTION_UP:
                acCount.setTextColor(getResources().getColor(R.color.main_color));
                acTitle.setTextColor(getResources().getColor(R.color.main_color));
                acDetail.setTextColor(getResources().getColor(R.color.main_color));

                relateLayoutAc.setBackgroundResource(R.drawable.jg_background);


                Intent start_jingjiao = new Intent();
                start_jingjiao.setClass(context, MGClassifyActivity_.class);
                Bundle bundle = new Bundle();
                bundle.putInt("MGClassifyActivity", 0);
                start_jingjiao.putExtras(bundle);
                startActivity(start_jingjiao);
                break;
            case MotionEvent.ACTION_CANCEL:
                acCount.setTextColor(getResources().getColor(R.color.main_color));
                acTitle.setTextColor(getResources().getColor(R.color.main_color));
                acDetail.setTextColor(getResources().getColor(R.color.main_color));

                relateLayoutAc.setBackgroundResource(R.drawable.jg_background);
                break;
            default:
                break;
        }

    }

    /**
     * Same press feedback as relateLayoutAc, but on release it passes 1 as the
     * "MGClassifyActivity" extra.
     */
    @Touch
    void relateLayoutFc(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                relateLayoutFc.setBackgroundResource(R.drawable.jg_background_selected);
                fcCount.setTextColor(getResources().getColor(R.color.white));
                fcTitle.setTextColor(getResources().getColor(R.color.white));
                fcDetail.setTextColor(getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_UP:
                relateLayoutFc.setBackgroundResource(R.drawable.jg_background);
                fcCount.setTextColor(getResources().getColor(R.color.main_color));
                fcTitle.setTextColor(getResources().getColor(R.color.main_color));
                fcDetail.setTextColor(getResources().getColor(R.color.main_color));

                Intent start_jingjiao2 = new Intent();
                start_jingjiao2.setClass(context, MGClassifyActivity_.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("MGClassifyActivity", 1);
                start_jingjiao2.putExtras(bundle2);
                startActivity(start_jingjiao2);
                break;
            case MotionEvent.ACTION_CANCEL:
                relateLayoutFc.setBackgroundResource(R.drawable.jg_background);
                fcCount.setTextColor(getResources().getColor(R.color.main_color));
                fcTitle.setTextColor(getResources().getColor(R.color.main_color));
                fcDetail.setTextColor(getResources().getColor(R.color.main_color));
                break;
            default:
                break;
        }
    }

    /**
     * Press feedback for the fight tile; on release it opens MGFightActivity_.
     */
    @Touch
    void relateLayoutFight(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fightCount.setTextColor(getResources().getColor(R.color.white));
                fightTitle.setTextColor(getResources().getColor(R.color.white));
                fightDetail.setTextColor(getResources().getColor(R.color.white));

                relateLayoutFight.setBackgroundResource(R.drawable.fight_background_selected);
                break;
            case MotionEvent.ACTION_UP:
                fightCount.setTextColor(getResources().getColor(R.color.main_color));
                fightTitle.setTextColor(getResources().getColor(R.color.main_color));
                fightDetail.setTextColor(getResources().getColor(R.color.main_color));

                relateLayoutFight.setBackgroundResource(R.drawable.fight_background);
                startActivity(new Intent(context, MGFightActivity_.class));
                break;
            case MotionEvent.ACTION_CANCEL:
                fightCount.setTextColor(getResources().getColor(R.color.main_color));
                fightTitle.setTextColor(getResources().getColor(R.color.main_color));
                fightDetail.setTextColor(getResources().getColor(R.color.main_color));

                relateLayoutFight.setBackgroundResource(R.drawable.fight_background);
                break;
            default:
                break;
        }
    }

    /**
     * Press feedback swaps both the tile's image and its background; on release it opens
     * MGCommunityActivity_.
     */
    @Touch
    void relateLayoutTc(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tcImg.setImageResource(R.drawable.tucao_selected);
                tcTitle.setTextColor(getResources().getColor(R.color.white));
                relateLayoutTc.setBackgroundResource(R.drawable.tc_background_selected);
                break;
            case MotionEvent.ACTION_UP:

                tcTitle.setTextColor(getResources().getColor(R.color.main_color));
                tcImg.setImageResource(R.drawable.tucao);
                relateLayoutTc.setBackgroundResource(R.drawable.tc_background);
                startActivity(new Intent(context, MGCommunityActivity_.class));
                break;
            case MotionEvent.ACTION_CANCEL:
                tcTitle.setTextColor(getResources().getColor(R.color.main_color));
                tcImg.setImageResource(R.drawable.tucao);
                relateLayoutTc.setBackgroundResource(R.drawable.tc_background);
                break;
            default:
                break;
        }
    }

    /**
     * Press feedback for the local-game row; on release it opens the game manager screen through
     * IntentUtil.
     */
    @Touch
    void centerRelateLeft(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                centerRelateLeft.setBackgroundColor(getResources().getColor(R.color.main_yello_color));
                imgLocalGame.setImageResource(R.drawable.local_game_selected);
                imgArrowRight.setImageResource(R.drawable.arrow_right_selected);
                break;
            case MotionEvent.ACTION_UP:
                centerRelateLeft.setBackgroundColor(getResources().getColor(R.color.white));
                imgLocalGame.setImageResource(R.drawable.local_game);
                imgArrowRight.setImageResource(R.drawable.arrow_right);
                IntentUtil.getInstance().goMyGameManagerActivity(context);

                break;
            case MotionEvent.ACTION_CANCEL:
                centerRelateLeft.setBackgroundColor(getResources().getColor(R.color.white));
                imgLocalGame.setImageResource(R.drawable.local_game);
                imgArrowRight.setImageResource(R.drawable.arrow_right);
                break;
            default:
                break;
        }
    }

    /**
     * On release it toggles the recent-games popup: a showing popup is dismissed, otherwise
     * showPopUp builds and shows a new one.
     */
    @Touch
    void right_layout(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                right_layout.setBackgroundColor(getResources().getColor(R.color.main_yello_color));
                tvRecent.setTextColor(getResources().getColor(R.color.white));
                imgLastest.setImageResource(R.drawable.latest_selected);
                break;
            case MotionEvent.ACTION_UP:
                right_layout.setBackgroundColor(getResources().getColor(R.color.white));
                tvRecent.setTextColor(getResources().getColor(R.color.main_bottom_color));
                imgLastest.setImageResource(R.drawable.latest);

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopUp();
                }


                break;
            case MotionEvent.ACTION_CANCEL:
                right_layout.setBackgroundColor(getResources().getColor(R.color.white));
                tvRecent.setTextColor(getResources().getColor(R.color.main_bottom_color));
                imgLastest.setImageResource(R.drawable.latest);

                break;
            default:
                break;

        }
    }

    /**
     * Hands the share action to CommonUtil with this activity's context.
     */
    @Click
    void relateLayoutRight(){
       CommonUtil.shareClicked(context);
    }

    /**
     * Builds local beans that shadow the fields of the same names, so these four shortcuts never
     * change the state that banner clicks share. Only intentDateBean, with link type 1 and a fixed
     * crc value, is passed to IntentUtil.
     */
    @Click
    void layout_mg_top1() {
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
        toDetialBean.setIconUrl("http://img.gamehub.example/upload/images/f0/e2/f0e2f2d89bc0c71d23fbb54790ea655b.png");

        IntentUtil.getInstance().intentActivity(context, intentDateBean);


    }

    /**
     * Same pattern as layout_mg_top1 with its own crc value.
     */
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
        toDetialBean.setIconUrl("http://img.gamehub.example/upload/images/12/ad/12ad2a80607b0ebbc8e05092368e3921.png");

        IntentUtil.getInstance().intentActivity(context, intentDateBean);

    }

    /**
     * Same pattern as layout_mg_top1 with its own crc value.
     */
    @Click
    void layout_mg_top3() {
        IntentDateBean intentDateBean = new IntentDateBean();
        intentDateBean.setLink_type(1);
        intentDateBean.setCrc_link_type_val("1999385152");

        IntentToDetialBean toDetialBean = new IntentToDetialBean();

        toDetialBean.setAppId("1999385152");
        toDetialBean.setAppName("电精2");
        try {
            toDetialBean.setStarNUmber(Float.parseFloat("5.0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toDetialBean.setIconUrl("http://img.gamehub.example/upload/images/3b/c0/3bc05c0351b029578f5fff0c6d66e652.png");

        IntentUtil.getInstance().intentActivity(context, intentDateBean);

    }

    /**
     * Same pattern as layout_mg_top1 with its own crc value.
     */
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
        toDetialBean.setIconUrl("http://img.gamehub.example/upload/images/27/3b/273b09df4bda498e2bb8fa6789efa03c.png");

        IntentUtil.getInstance().intentActivity(context, intentDateBean);

    }


    /**
     * Recounts download state on the caller's thread; onResume and the download handler both call
     * it on the main thread. The badge is hidden first, then one state is chosen by priority: num
     * 2 shows a large "2"; num 0 with n 1 shows a small empty dot; both 0 keep it hidden. allNum
     * is downloading plus downloaded minus queryAllChajian(true): 3 + 5 - 1 gives "7个". It is 0
     * when the downloading-task query returns null.
     */
    void checkNumber() {
        updateHidePoint();


        num = DownloadTaskManager.getInstance().queryAllDownloadingNumber() - DownloadTaskManager.getInstance()
                .queryAllChajian(true).size();
        n = DownloadTaskManager.getInstance().queryAllNotOpenNumber(this);
        List<DownloadTask> downloadTasks = DownloadTaskManager.getInstance().queryAllDownloadingTask();
        if (downloadTasks == null) {
            allNum = 0;
        } else {

            allNum = DownloadTaskManager.getInstance().queryAllDownloadingNumber() + DownloadTaskManager.getInstance()
                    .queryAllDownloadedByOrder(null).size() - DownloadTaskManager.getInstance()
                    .queryAllChajian(true).size();
        }
        updateAllPoint();


        if (num != 0) {
            updateDownloadingPoint(num);
        } else if (0 != n) {
            updateNoOpenPoint(n);
        } else {
            updateHidePoint();
        }
    }

    /**
     * Shows the count inside the large circle. The cast requires biground to sit in a
     * RelativeLayout, and the params are changed in place before setText.
     */
    @UiThread
    void updateDownloadingPoint(int number) {
        biground.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) biground.getLayoutParams();
        lp.width = getResources().getDimensionPixelOffset(R.dimen.round_large_size);
        lp.height = getResources().getDimensionPixelOffset(R.dimen.round_large_size);

        biground.setText(number + "");
    }

    /**
     * Shrinks the badge to the small size with no text, marking tasks not yet opened without a
     * number.
     */
    @UiThread
    void updateNoOpenPoint(int number) {
        biground.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) biground.getLayoutParams();
        lp.width = getResources().getDimensionPixelOffset(R.dimen.round_small_size);
        lp.height = getResources().getDimensionPixelOffset(R.dimen.round_small_size);

        biground.setText("");

    }

    /**
     * Hides the badge and clears its text so a later small dot never shows an earlier count.
     */
    @UiThread
    void updateHidePoint() {
        biground.setVisibility(View.GONE);
        biground.setText("");
    }

    @UiThread
    void updateAllPoint() {
        if (allNum != 0) {
            tvLocalGameCount.setText(allNum + "个");
        } else {
            tvLocalGameCount.setText("");
        }

    }

    /**
     * Reports the resume to the analytics agent, and sets Wi-Fi on or off from the stored
     * preference. It then recounts the badge, starts the background version check of downloaded
     * games, and registers the download handler. The registration here is paired with the removal
     * in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        //判断是否使用本地热点
        String apinfoSSD = WifiUtils.getInstance(this).getApSSID();
        // If an access point SSID is stored, the hotspot is recreated with that SSID and a random
        // password, not one written into the code.
        if (StringUtils.isNotEmpty(apinfoSSD)) {
            WifiUtils.getInstance(this).createWiFiAP(WifiUtils.getInstance(this).createAPInfo(apinfoSSD,
                    UUID.randomUUID().toString()), false);
        }
        // Wi-Fi ends up on only if the preference records an earlier connection; otherwise it is
        // switched off each time the screen resumes.
        if(prefDef.isWifiConnectedBefore().get()){
            WifiUtils.getInstance(this).OpenWifi();
        }else {
            WifiUtils.getInstance(this).closeWifi();
        }

        checkNumber();

        getAllVersion();



        // From here until onStop, DownloadService can post download events that make this screen
        // recount its badge.
        DownloadService.listeners.add(handler);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();

    }

    /**
     * Back dismisses a showing popup first. Otherwise the first press shows a toast and records
     * exitTime, and a second press within 2000 ms finishes and ends the process with
     * System.exit(0). Example: presses at 10,000 and 11,500 ms differ by 1500, so the app exits;
     * at 12,500 the gap of 2500 shows the toast again and restarts the window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (keyCode == event.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the toast.
     */
    private long exitTime = 0;


    //for Downloading
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DownloadTask downloadTaskhand = (DownloadTask) msg.obj;
            if (downloadTaskhand == null) {
                return;
            }
            // 下载状态变化时刷新角标
            switch (msg.what) {
                case 2:
                    checkNumber();
                    break;

                // 下载完成
                case 5:
                    Log.d(TAG, "method onSuccess() called.");
                    checkNumber();
                    break;

                case 6:
                    checkNumber();
                    break;
                case 7:
                    checkNumber();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only with a network connection; otherwise a toast is shown. Collects the non-null crc values
     * of downloaded tasks and asks the server for their latest versions. On flag 1 it rebuilds the
     * update table from the reply and gives each local task that UtilsMy.cheekNeedUpdate judges
     * outdated status 9. The reply is handled in finally, but tableAndBannerBean is only non-null
     * when the request returned, so a failed request changes nothing.
     */
    @Background
    void getAllVersion() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            ResultMainBean<List<CheckAppVersionBean>> tableAndBannerBean = null;
            try {
                List<DownloadTask> allDownTask = DownloadTaskManager.getInstance().queryAllDownloadedByOrder(null);
                List<String> ids = new ArrayList<String>();
                for (DownloadTask s : allDownTask) {
                    if (s.getCrc_link_type_val() != null) {
                        ids.add(s.getCrc_link_type_val());
                    }
                }


                // With no downloaded tasks this is an empty array, and the request is still sent.
                String[] crcs = ids.toArray(new String[ids.size()]);
                if (crcs == null) {
                    return;
                }
                CommonRequestBean<AllAppId> appVersonRequestbean = RequestBeanUtil.getInstance(this).getAllMygameVersion(crcs);
                tableAndBannerBean = recommendClient.getAllAppVersion(appVersonRequestbean);
            } catch (Exception e) {
                e.printStackTrace();

                return;
            } finally {
                if (tableAndBannerBean != null && tableAndBannerBean.getFlag() == 1) {
                    // The table is cleared before saving, so it holds only the latest reply's
                    // entries; a reply with an empty list leaves it empty.
                    EMUUpdateTableManager.getInstance().deleteAll();
                    List<CheckAppVersionBean> bodyList = tableAndBannerBean.getMessages().getData();
                    for (CheckAppVersionBean aBodyList : bodyList) {
                        EMUUpdateTable emuUpdateTable = new EMUUpdateTable();
                        emuUpdateTable.setCrc_sign_id(aBodyList.getCrc_sign_id());
                        emuUpdateTable.setDown_url_remote(aBodyList.getDown_url_remote());
                        emuUpdateTable.setVer(aBodyList.getVer());
                        emuUpdateTable.setVer_name(aBodyList.getVer_name());
                        EMUUpdateTableManager.getInstance().save(emuUpdateTable);
                        DownloadTask downloadTask = DownloadTaskManager.getInstance().getByGameId(aBodyList.getCrc_sign_id());
                        if (downloadTask != null) {


                            // Compares the server's version number and name with those stored on
                            // the local task; the task is updated only when the result is true.
                            Boolean needUpdate = UtilsMy.cheekNeedUpdate(aBodyList.getVer(), aBodyList.getVer_name(),
                                    downloadTask.getVer(), downloadTask.getVer_name());
                            if (needUpdate) {
                                downloadTask.setStatus(9);
                                DownloadTaskManager.getInstance().update(downloadTask);
                            }
                        } else {
                            // A reply entry with no matching local task is saved but not
                            // checked, and the loop goes on with the next entry.
                            continue;
                        }
                    }

                }
            }
        } else {
            netWorkException();
        }


    }

    /**
     * Fetches the server's latest and compatible versions, each a "code_name" string: "12_1.5"
     * gives code 12 and name 1.5f. A higher local code means no dialog. A lower code, or an equal
     * code with a lower name, shows the dialog. It is forced when the local code is below the
     * compatible code, or equal to it with a lower name. Any failure, including an empty reply
     * (data is read before the flag is checked), is only logged.
     */
    @Background
    public void checkVersion() {
        //判断app版本
        try {
            CommonRequestBean<APKVersionRequestargs> bean = RequestBeanUtil.getInstance(this).getApkVersion(2, 1, 0);
            ResultMainBean<List<APKVersionMainBean>> appVersionBean = recommendClient.getAPKVersion(bean);

            APKVersionMainBean apkVersionMainBean = appVersionBean.getMessages().getData().get(0);
            ApkVersionbean apkVersionbean = apkVersionMainBean.getApp().get(0);


            if (appVersionBean.getFlag() == 1) {
                String[] version = SystemInfoUtils.getInstance(this).getVersionNameArray();
                String nVersion = apkVersionbean.getVer();
                // Local ["12","1.2"] against "12_1.5" with compatible "11_1.0": the codes are
                // equal and 1.2 < 1.5, so a dialog is shown; 12 is above 11, so it is optional.
                // Local code 10 is below 11, so the dialog is forced.
                int nCode = Integer.parseInt(nVersion.split("_")[0]);
                float nName = Float.parseFloat(nVersion.split("_")[1]);
                String compatible = apkVersionbean.getVer_compatible();
                int cCode = Integer.parseInt(compatible.split("_")[0]);
                float cName = Float.parseFloat(compatible.split("_")[1]);
                //不需升级
                if (Integer.parseInt(version[0]) > nCode) {
                    return;
                } else {
                    //可以升级或强制更新
                    VersionDto dto = new VersionDto();


                    // The dialog receives the download link, the server's version name as a float,
                    // and the release notes.
                    dto.setAndroidUrl(apkVersionbean.getDown_url());
                    dto.setVersionNo(Float.parseFloat(nVersion.split("_")[1]));
                    dto.setInfo(apkVersionbean.getVer_info());

                    if (Integer.parseInt(version[0]) < nCode) {
                        if (Float.parseFloat(version[0]) < cCode) {
                            showVersionDownLoadHint(dto, true);
                        } else if (Integer.parseInt(version[0]) == cCode && Float.parseFloat(version[1]) < cName) {
                            showVersionDownLoadHint(dto, true);
                        } else {
                            showVersionDownLoadHint(dto, false);
                        }
                        return;
                    } else if (Integer.parseInt(version[0]) == nCode) {
                        if (Float.parseFloat(version[1]) < nName) {

                            if (Float.parseFloat(version[0]) < cCode) {
                                showVersionDownLoadHint(dto, true);
                            } else if (Integer.parseInt(version[0]) == cCode && Float.parseFloat(version[1]) < cName) {
                                showVersionDownLoadHint(dto, true);
                            } else {
                                showVersionDownLoadHint(dto, false);
                            }
                        }
                        return;
                    }
                }

            }

        } catch (Exception e) {

            Log.w(TAG, "check version failed.connect error.");

        }

    }

    /**
     * Shows the update dialog on the main thread; isForce is passed to it unchanged.
     */
    @UiThread
    public void showVersionDownLoadHint(VersionDto appDto, boolean isForce) {
        AppUpdateDialog dialogLoading = new AppUpdateDialog(this, R.style.HKDialogLoading, appDto, isForce);
        dialogLoading.show();
    }

    /**
     * Delegates fetching and saving the emulator data to UtilsMy with the REST client on a
     * background thread; an interruption is only logged.
     */
    @Background
    void getEMUVersion() {
        try {
            UtilsMy.saveEmuPlugins(this, recommendClient);
        } catch (InterruptedException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Sends the activation and visit statistics off the main thread, since both go through the
     * statistic bean.
     */
    @Background
    void activeApp() {
        statisticFactory.appActive(this);
        statisticFactory.visit(this);
    }


    /**
     * Shows the server-connection error string as a long toast through DialogManager on the main
     * thread.
     */
    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(this, netConnectException, Toast
                .LENGTH_LONG);

    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(this, netExcption, Toast
                .LENGTH_LONG);

    }


    /**
     * Unregisters the handler added in onResume so download events stop recounting while the
     * screen is hidden; the next onResume recounts and registers it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        DownloadService.listeners.remove(handler);

    }
}
