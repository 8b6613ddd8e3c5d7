/*
 * Shows a home screen of game recommendations, first from the local database and then from a fresh
 * server reply. After the views are bound, afterViews builds the grid header and shows the loading
 * state. loadDBDate then reads each section by its numeric dataFrom key, pushes it through
 * updateAllViews on the UI thread and starts lodeBannerDate, which fetches the home data, rewrites
 * the same keyed rows and calls updateAllViews again. Download events arrive through handler2,
 * which is registered with DownloadService on resume, and pass through updateUI into downloadTasks
 * and downloadTasksMap; from there tasks are attached to the guess-you-like and recently played
 * entries so their buttons follow each task's status. Two countdown timers take turns: one counts
 * down to 18:00, the other waits until 23:59:59, and a banner pager with dot indicators is rebuilt
 * whenever banner data arrives.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.j256.ormlite.dao.CloseableIterable;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.APKUtils;
import com.lorrenia.android.app.common.utils.APKUtils_;
import com.lorrenia.android.app.common.utils.DateUtils;
import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.CommonUtil;
import com.lorrenia.mgps.Util.ImageHandler;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.LogUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.BannerImageAdapter;
import com.lorrenia.mgps.adapter.InterstingListAdapter;
import com.lorrenia.mgps.adapter.MGpapaMainViewPagerAdapter;
import com.lorrenia.mgps.adapter.MgpapaGridviewAdapter;
import com.lorrenia.mgps.customview.LoopViewPager;
import com.lorrenia.mgps.db.manager.AppBeanMainTableManager;
import com.lorrenia.mgps.db.manager.AppBeanTableManager;
import com.lorrenia.mgps.db.manager.AppMoreBeanTableManager;
import com.lorrenia.mgps.db.manager.BannerAndTanlesTableManager;
import com.lorrenia.mgps.db.manager.DownloadUrlTableManager;
import com.lorrenia.mgps.db.manager.ModleBeanTableManager;
import com.lorrenia.mgps.db.manager.RecomDatabeanTableManager;
import com.lorrenia.mgps.db.manager.TipBeanTableManager;
import com.lorrenia.mgps.db.tables.AppBeanMainTable;
import com.lorrenia.mgps.db.tables.AppBeanTable;
import com.lorrenia.mgps.db.tables.AppMoreBeanTable;
import com.lorrenia.mgps.db.tables.BannerAndTablesTable;
import com.lorrenia.mgps.db.tables.DownloadUrlTable;
import com.lorrenia.mgps.db.tables.ModleBeanTable;
import com.lorrenia.mgps.db.tables.RecomDatabeanTable;
import com.lorrenia.mgps.db.tables.TipBeanTable;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AppBean;
import com.lorrenia.mgps.dto.AppBeanMain;
import com.lorrenia.mgps.dto.AppMoreBean;
import com.lorrenia.mgps.dto.BannerBean;
import com.lorrenia.mgps.dto.BannerImage;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.DownloadUrlBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.GamebroadcastBean;
import com.lorrenia.mgps.dto.GameinterestingBean;
import com.lorrenia.mgps.dto.GamerecommendBean;
import com.lorrenia.mgps.dto.ModleBean;
import com.lorrenia.mgps.dto.PAPAHomeBean;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.dto.RequestSimulatorArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.TipBean;
import com.lorrenia.mgps.enums.Dtype;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient;
import com.ixbevo.sim.statistic.ExtFrom;
import com.ixbevo.sim.statistic.StatFactory;
import com.ixbevo.sim.statistic.Where;
import com.php25.PDownload.DownloadTool;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.mgpapa_mainfragment_layout)
public class MGPapaMainFragment extends ImageHandler.AdFragment implements OnClickListener {
    /**
     * Injected preference store. firstClickUsericon decides the dot on the user icon for
     * signed-out users. lastTopTip holds the trimmed label of the tip the user last closed, which
     * updateAllViews compares against so the same tip is not shown again.
     */
    @Pref
    PrefDef_ prefDef;
    @ViewById
    ImageView round_point;
    @ViewById
    TextView searchBack;
    /**
     * Dot views for the banner pager. updateBanner recreates the array with one slot per banner,
     * and onPageSelected indexes it by page position modulo the banner count.
     */
    private ImageView[] imageDots = null;
    private ImageView[] imageDots2 = null;

    private MGpapaMainViewPagerAdapter galleryAdapter;
    /**
     * Backing list of the interesting gallery pager. updateAllViews clears it and adds only the
     * first gameinterest top entry, so after a call it holds at most one item.
     */
    List<RecomDatabean> appBeanMainsGallary;
    /**
     * Recently played entries drawn into the three lastGame slots. updateAllViews replaces it only
     * when given a non-null list. updateHotGameButn, clickButn and the download receivers read it
     * by index.
     */
    List<RecomDatabean> recentlys = null;
    /**
     * Grid adapter built over the guessYouLikes list object. That object is filled in place so the
     * adapter keeps seeing the same reference.
     */
    private MgpapaGridviewAdapter adapter;

    /**
     * Both injected strings are shown as long toasts through DialogManager by
     * serverConnectionException and netWorkException.
     */
    @StringRes(resName = "connect_server_excption")
    String netConnectException;
    @StringRes(resName = "net_excption")
    String netExcption;

    /**
     * Copy of the last non-empty banner list. A banner tap uses its size to turn the pager's
     * current item into a banner index.
     */
    private List<BannerBean> bannerBeanList;
    private ViewGroup group;
    private Context context;

    private LinearLayout jiejiGame, fcGame, gbaGame, sfcgame, mdgame, zxgame, h5game, biggame, topTip,
            gamebroadcastTop, hotgameLayout;
    private ImageView fightapp_image,
            lastGame1Image, lastGame2Image, lastGame3Image, lastGame1Butn, lastGame2Butn,
            lastGame3Butn, recomenTopImage, recomenRightImage, gamebroadcastTopImage1,
            gamebroadcastTopImage2, gamebroadcastbottom1Image, gamebroadcastbottom2Image,
            updatedMore,bigimage, topTipClose;
    private TextView lastGame1AppName, lastGame2AppName, lastGame3Appname,
            recomenTopName, recomenRightName, lastPlayText, time_h, time_m, time_s,
            hotGameTitle, gamebroadcastMore, gamebroadcastTopText1, gamebroadcastbottom1Text1,
            gamebroadcastTopText2, gamebroadcastbottom1Text2, gamebroadcastbottom2Text1,
            gamebroadcastbottom2Text2, toptipText, hideh5,bigname, everyDayNewGame;
    private RelativeLayout localFightLayout, recommendRight, recommendTop;
    private LinearLayout everyDayTimeTick, gamebroadcastbottom1, gamebroadcastbottom2;

    private ViewPager interestingGallery;
    private LinearLayout intersetingMore, lookOther;
    private HListView interstinglist;
    private BannerImageAdapter imageAdapter;
    private ArrayList<BannerImage> newImageViews;

    /**
     * First fast entry with a non-null main model, set by updateFastEntry. A tap on the biggame
     * tile opens its first sub app and does nothing while this is null.
     */
    private RecomDatabean fastentryData;
    private List<RecomDatabean> guessYouLikes;
    /**
     * recommendLefts, recommendTops and recommendRights hold the lists last passed to
     * updateAllViews. onClick opens the first sub app of the first entry, and a null or empty list
     * on that path is caught there.
     */
    private List<RecomDatabean> recommendLefts;
    private List<RecomDatabean> recommendTops;
    private List<RecomDatabean> recommendRights;
    /**
     * Filled in place from the gameinterest middle section. clickImage reads it with the tapped
     * list position.
     */
    private List<RecomDatabean> interestingMidle;
    private InterstingListAdapter interstingAdapter;
    /**
     * First sub app of the last top-tip entry that had any. A tap on the tip row opens it, and the
     * tap is ignored while it is null.
     */
    private AppBeanMain topTipData;
    /**
     * All download tasks loaded from DownloadTaskManager in onResume. It is null until the first
     * resume, and handler2 drops every event while it is null.
     */
    private List<DownloadTask> downloadTasks;
    private TextView fight_appname, fight_lable, mgpapinterstingTitle;
    /**
     * Tasks keyed by crc link value. onResume fills it from downloadTasks, and receiveStart adds a
     * task once it matches a shown entry. receiveSuccess, receiveError and a repeat receiveStart
     * change status through the objects stored here.
     */
    private Map<String, DownloadTask> downloadTasksMap = new ConcurrentHashMap<>();

    private boolean scrollFlag = false;
    private int lastVisibleItemPosition = 0;
    private LinearLayout second, third;

    /**
     * Time of the last refresh check in onHiddenChanged. Zero means no show through
     * onHiddenChanged has happened yet; in that case the time is only recorded and no fetch
     * starts.
     */
    private long lastUpdateTime = 0;
    /**
     * The timers started by timeTickShow and time24Show, kept so onDestroy can cancel them.
     */
    private CountDownTimer tickTimer, dayTimer;
    /**
     * Set in onDestroy. Both show methods return at once when it is true, which ends the chain
     * where each timer's onFinish starts the other method.
     */
    private boolean timersStopped;

    @RestService
    RpcClient recommendClient;

    /**
     * Runs once the injected views are bound. context must be set before init, because init
     * inflates layouts with it. showLoding hides the grid until cached data with guess-you-like
     * entries, or a successful fetch, calls showMain.
     */
    @AfterViews
    void afterViews() {
        context = getActivity();
        init();
        showLoding();
        loadDBDate();
    }

    /**
     * Android calls this only when the hidden state changes, not on first display. Each time the
     * fragment becomes visible it may refresh and it redraws the user icon. Example:
     * lastUpdateTime is set at 10:00 and the fragment is shown again at 12:01; the 7,260,000 ms
     * difference is more than 2*60*60*1000 = 7,200,000, so the time is reset and lodeBannerDate
     * runs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (System.currentTimeMillis() - lastUpdateTime > 2 * 60 * 60 * 1000 && lastUpdateTime != 0) {
                lastUpdateTime = System.currentTimeMillis();
                lodeBannerDate();
            } else if (lastUpdateTime == 0) {
                lastUpdateTime = System.currentTimeMillis();
            }
            // A signed-out user gets papa_user_icon. For a signed-in account, UtilsMy loads the
            // avatar source into monkey_icon.
            AccountBean accountBean = AccountUtil_.getInstance_(context).getAccountData();
            monkey_icon.setImageResource(R.drawable.papa_monkey_white);

            if (accountBean == null) {
                monkey_icon.setImageResource(R.drawable.papa_user_icon);
                if (prefDef.firstClickUsericon().get().booleanValue()) {
                    round_point.setVisibility(View.VISIBLE);
                } else {
                    round_point.setVisibility(View.GONE);
                }
            } else {
                round_point.setVisibility(View.GONE);
                UtilsMy.setUserIconImage(context, accountBean.getAvatarSrc(), monkey_icon);
            }
            round_point.setVisibility(View.GONE);
        }
    }

    /**
     * Sends code 2 to the inherited handler before pausing, the same code the banner pager sends
     * when a drag starts. onResume posts code 1 after 4000 ms.
     */
    @Override
    public void onPause() {

        handler.sendEmptyMessage(2);
        super.onPause();
    }

    /**
     * Redraws the user icon, registers handler2 with DownloadService and reloads every stored
     * download task. It then reattaches the tasks to guessYouLikes and recentlys and resets the
     * recently played buttons.
     */
    @Override
    public void onResume() {
        super.onResume();

        AccountBean accountBean = AccountUtil_.getInstance_(context).getAccountData();
        monkey_icon.setImageResource(R.drawable.papa_monkey_white);

        if (accountBean == null) {
            monkey_icon.setImageResource(R.drawable.papa_user_icon);
            if (prefDef.firstClickUsericon().get().booleanValue()) {
                round_point.setVisibility(View.VISIBLE);
            } else {
                round_point.setVisibility(View.GONE);
            }
        } else {
            round_point.setVisibility(View.GONE);
            UtilsMy.setUserIconImage(context, accountBean.getAvatarSrc(), monkey_icon);
        }
        round_point.setVisibility(View.GONE);


        // handler2 is registered under the simple class name and removed under the same key in
        // onDestroy. onPause does not remove it, so download events still reach the fragment while
        // it is paused.
        DownloadService.listeners.put(MGPapaMainFragment.class.getSimpleName(),
                handler2);

        // downloadTasks is a fresh list on every resume. downloadTasksMap is not cleared here; its
        // entries are overwritten by key.
        downloadTasks = DownloadTaskManager.getInstance().findAll();
        if (downloadTasks != null && downloadTasks.size() > 0) {
            for (DownloadTask d : downloadTasks) {
                downloadTasksMap.put(d.getCrc_link_type_val(), d);
            }
        }
        // updateDowStateList changes the entries in place and returns the same list object, so
        // guessYouLikes only needs a notify. recentlys is read again by updateHotGameButn just
        // below.
        updateDowStateList(guessYouLikes);
        adapter.notifyDataSetChanged();
        updateDowStateList(recentlys);

        updateHotGameButn();
        // The handler is created in init, so it is set once afterViews has run. Code 1 is posted
        // after 4000 ms, the same delay the pager uses when scrolling settles.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 4000);
        }

    }

    /**
     * timersStopped is set before the timers are cancelled. A helper thread from onFinish that is
     * already in its 2000 ms sleep then calls a show method that returns at once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timersStopped = true;
        if (tickTimer != null) tickTimer.cancel();
        if (dayTimer != null) dayTimer.cancel();
        DownloadService.listeners.remove(MGPapaMainFragment.class
                .getSimpleName());
    }

    /**
     * Builds everything inside the grid header. It inflates the header and footer layouts, creates
     * the shared lists, adapters and handler, looks up each header view and assigns click
     * listeners. It must run before loadDBDate, because updateAllViews and onResume use the views
     * and lists it creates.
     */
    private void init() {
        // Below API 11 the back-to-top button is hidden. movetoTop does nothing there either,
        // since it calls smoothScrollToPositionFromTop only from API 11.
        if (Build.VERSION.SDK_INT < 11) {
            movetoTop.setVisibility(View.GONE);
        }
        // The header is inflated with a null parent, so the header views are looked up from this
        // view and not from the fragment layout.
        View view = LayoutInflater.from(context).inflate(R.layout.mgpapa_title_layout,
                null);
        gridView.addHeaderView(view);

        View footer = LayoutInflater.from(context).inflate(R.layout.mgpapa_foot_layout,
                null);
        gridView.addFooterView(footer);

        // Maps slots 0, 1 and 2 to the three recently played view sets. It must exist before
        // updateHotGameButn first runs.
        recentliHolderMapper = new HashMap<Integer, ViewHolderHotGame>();
        appBeanMainsGallary = new ArrayList<RecomDatabean>();
        recentlys = new ArrayList<>();
        // The fragment is handed to ImageHandler wrapped in a WeakReference, so that reference
        // alone does not keep a destroyed fragment reachable through queued delayed messages.
        handler = new ImageHandler(new WeakReference<>(this));
        newImageViews = new ArrayList<>();
        topAdViewpager = (LoopViewPager) view.findViewById(R.id.top_ad_viewpager);
        group = (ViewGroup) view.findViewById(R.id.point_group);

        topAdViewpager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    // Sends the position to the handler as code 4 in arg1, then selects the dot at
                    // the position modulo the banner count. Example: with 5 banners, position 1003
                    // selects dot 3. With no banners the modulo divides by zero, and the catch
                    // swallows the ArithmeticException.
                    @Override
                    public void onPageSelected(int position) {
                        try {
                            handler.sendMessage(Message.obtain(handler,
                                    4, position, 0));
                            int currentPosition = position % newImageViews.size();
                            for (int i = 0; i < newImageViews.size(); i++) {
                                imageDots[currentPosition]
                                        .setBackgroundResource(R.drawable.point_selected);
                                if (currentPosition != i)
                                    imageDots[i]
                                            .setBackgroundResource(R.drawable.point_normal);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    // Dragging sends code 2, and settling to idle posts code 1 after 4000 ms. The
                    // settling state in between is ignored.
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        switch (state) {
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                handler.sendEmptyMessage(2);
                                break;

                            case ViewPager.SCROLL_STATE_IDLE:
                                handler.sendEmptyMessageDelayed(
                                        1,
                                        4000);
                                break;

                            default:
                                break;
                        }
                    }
                });
        // Code 3 is posted once, 4000 ms after the header is built.
        handler.sendEmptyMessageDelayed(3,
                4000);

        interestingGallery = (ViewPager) view.findViewById(R.id.interestingGallery);

        // ViewPager keeps three pages on each side of the current one, so nearby gallery pages are
        // not rebuilt while swiping.
        interestingGallery.setOffscreenPageLimit(3);

        galleryAdapter = new MGpapaMainViewPagerAdapter(context, appBeanMainsGallary);
        interestingGallery.setAdapter(galleryAdapter);

        interstinglist = (HListView) view.findViewById(R.id.interstinglist);
        interestingMidle = new ArrayList<>();
        interstingAdapter = new InterstingListAdapter(context, interestingMidle);
        interstinglist.setAdapter(interstingAdapter);

        // A tap in the horizontal list goes to clickImage with the list position, which is checked
        // there against interestingMidle.
        interstinglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                clickImage(position);
            }
        });
        intersetingMore = (LinearLayout) view.findViewById(R.id.intersetingMore);
        // Hidden until updateAllViews receives a non-empty gameinterest more section.
        intersetingMore.setVisibility(View.GONE);

        mgpapinterstingTitle = (TextView) view.findViewById(R.id.mgpapinterstingTitle);

        bannerBeanList = new ArrayList<>();
        guessYouLikes = new ArrayList<>();
        // The grid adapter is created here over guessYouLikes but attached to the grid only near
        // the end of init, by gridView.setAdapter.
        adapter = new MgpapaGridviewAdapter(context, guessYouLikes);
        lastGame1Image = (ImageView) view.findViewById(R.id.lastgame1image);
        lastGame2Image = (ImageView) view.findViewById(R.id.lastgame2image);
        lastGame3Image = (ImageView) view.findViewById(R.id.lastgame3image);
        lastGame1AppName = (TextView) view.findViewById(R.id.lastgame1appname);
        lastGame2AppName = (TextView) view.findViewById(R.id.lastgame2appname);
        lastGame3Appname = (TextView) view.findViewById(R.id.lastgame3appname);
        lastGame1Butn = (ImageView) view.findViewById(R.id.lastgame1Butn);
        lastGame2Butn = (ImageView) view.findViewById(R.id.lastgame2Butn);
        lastGame3Butn = (ImageView) view.findViewById(R.id.lastgame3Butn);
        lastPlayText = (TextView) view.findViewById(R.id.lastpalyText);


        // Builds holders for slots 0 to 2 from the three recently played view sets.
        // updateHotGameButn walks the same indices in step with recentlys.
        for (int i = 0; i < 3; i++) {
            ViewHolderHotGame hotGame = new ViewHolderHotGame();
            switch (i) {
                case 0:
                    hotGame.appname = lastGame1AppName;
                    hotGame.downloadAppButn = lastGame1Butn;
                    hotGame.image = lastGame1Image;

                    break;
                case 1:
                    hotGame.appname = lastGame2AppName;
                    hotGame.downloadAppButn = lastGame2Butn;
                    hotGame.image = lastGame2Image;
                    break;
                case 2:
                    hotGame.appname = lastGame3Appname;
                    hotGame.downloadAppButn = lastGame3Butn;
                    hotGame.image = lastGame3Image;
                    break;
            }
            recentliHolderMapper.put(i, hotGame);
        }


        second = (LinearLayout) view.findViewById(R.id.second);
        third = (LinearLayout) view.findViewById(R.id.third);
        jiejiGame = (LinearLayout) view.findViewById(R.id.jiejigame);
        fcGame = (LinearLayout) view.findViewById(R.id.fcgame);
        gbaGame = (LinearLayout) view.findViewById(R.id.gbagame);
        sfcgame = (LinearLayout) view.findViewById(R.id.sfcgame);
        mdgame = (LinearLayout) view.findViewById(R.id.mdgame);
        zxgame = (LinearLayout) view.findViewById(R.id.zxgame);
        biggame = (LinearLayout) view.findViewById(R.id.biggame);
        bigimage = (ImageView) view.findViewById(R.id.bigimage);
        bigname = (TextView) view.findViewById(R.id.bigname);

        h5game = (LinearLayout) view.findViewById(R.id.h5game);

        topTip = (LinearLayout) view.findViewById(R.id.topTip);
        toptipText = (TextView) view.findViewById(R.id.toptipText);
        topTipClose = (ImageView) view.findViewById(R.id.topTipClose);
        // The tip row and its close icon both go to onClick. A tap on the row opens topTipData,
        // and the close icon hides the row and stores its text in lastTopTip.
        topTip.setOnClickListener(this);
        topTipClose.setOnClickListener(this);

        fight_appname = (TextView) view.findViewById(R.id.fight_appname);
        fight_lable = (TextView) view.findViewById(R.id.fight_lable);
        fightapp_image = (ImageView) view.findViewById(R.id.fightapp_image);
        recomenTopName = (TextView) view.findViewById(R.id.recomenTopName);
        recomenTopSubTitle = (TextView) view.findViewById(R.id.recomenTopSubTitle);
        recomenTopImage = (ImageView) view.findViewById(R.id.recomenTopImage);
        recomenRightName = (TextView) view.findViewById(R.id.recomenRightName);
        recomenRightImage = (ImageView) view.findViewById(R.id.recomenRightImage);
        everyDayNewGame = (TextView) view.findViewById(R.id.everday_newgame);
        everyDayTimeTick = (LinearLayout) view.findViewById(R.id.everdaytimetick);
        updatedMore = (ImageView) view.findViewById(R.id.updatedmore);
        localFightLayout = (RelativeLayout) view.findViewById(R.id.localfight_layout);
        recommendTop = (RelativeLayout) view.findViewById(R.id.recommendTop);
        recommendRight = (RelativeLayout) view.findViewById(R.id.recommendRight);
        lookOther = (LinearLayout) view.findViewById(R.id.look_other);

        // Category tiles go to onClick by view id. Four of them call chart_layout on the host
        // MGMainActivity with 10, 11, 12 and 13; the others start activities or open an intent
        // bean.
        jiejiGame.setOnClickListener(this);
        fcGame.setOnClickListener(this);
        gbaGame.setOnClickListener(this);
        sfcgame.setOnClickListener(this);
        h5game.setOnClickListener(this);
        mdgame.setOnClickListener(this);
        zxgame.setOnClickListener(this);
        biggame.setOnClickListener(this);

        everyDayNewGame.setOnClickListener(this);
        everyDayTimeTick.setOnClickListener(this);
        updatedMore.setOnClickListener(this);
        localFightLayout.setOnClickListener(this);
        recommendTop.setOnClickListener(this);
        recommendRight.setOnClickListener(this);
        lookOther.setOnClickListener(this);


        time_h = (TextView) view.findViewById(R.id.time_h);
        time_m = (TextView) view.findViewById(R.id.time_m);
        time_s = (TextView) view.findViewById(R.id.time_s);
        // @UiThread queues both calls, so they run after init returns and after every header view
        // below has been looked up. timeTickShow needs everyDayTimeTick, updatedMore and the three
        // time fields, all found above.
        timeTickShow();
        time24Show();
        hotGameTitle = (TextView) view.findViewById(R.id.hotGameTitle);
        gamebroadcastMore = (TextView) view.findViewById(R.id.gamebroadcastMore);

        gamebroadcastTop = (LinearLayout) view.findViewById(R.id.gamebroadcastTop);
        gamebroadcastTopText1 = (TextView) view
                .findViewById(R.id.gamebroadcastTopText1);
        gamebroadcastTopText2 = (TextView) view
                .findViewById(R.id.gamebroadcastTopText2);

        gamebroadcastTopImage1 = (ImageView) view
                .findViewById(R.id.gamebroadcastTopImage1);
        gamebroadcastTopImage2 = (ImageView) view
                .findViewById(R.id.gamebroadcastTopImage2);
        gamebroadcastbottom1Image = (ImageView) view
                .findViewById(R.id.gamebroadcastbottom1Image);
        gamebroadcastbottom1Text1 = (TextView) view
                .findViewById(R.id.gamebroadcastbottom1Text1);
        gamebroadcastbottom1Text2 = (TextView) view
                .findViewById(R.id.gamebroadcastbottom1Text2);
        gamebroadcastbottom2Image = (ImageView) view
                .findViewById(R.id.gamebroadcastbottom2Image);
        gamebroadcastbottom2Text1 = (TextView) view
                .findViewById(R.id.gamebroadcastbottom2Text1);
        gamebroadcastbottom2Text2 = (TextView) view
                .findViewById(R.id.gamebroadcastbottom2Text2);
        gamebroadcastbottom1 = (LinearLayout) view
                .findViewById(R.id.gamebroadcastbottom1);
        gamebroadcastbottom2 = (LinearLayout) view
                .findViewById(R.id.gamebroadcastbottom2);

        hotgameLayout = (LinearLayout) view.findViewById(R.id.hotgameLayout);

        hideh5 = (TextView) view.findViewById(R.id.hideh5);
        hideh5.setOnClickListener(this);
        gridView.setAdapter(adapter);

        // When scrolling stops, the back-to-top button shows only if the first visible grid
        // position is not 0.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        if (gridView.getFirstVisiblePosition() == 0) {
                            movetoTop.setVisibility(View.GONE);
                        } else {
                            movetoTop.setVisibility(View.VISIBLE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * Starts a one-second countdown to 18:00:00 today, built from today's date string plus that
     * fixed time. Example: at 17:00:00 the remaining l is 3,600,000 ms, the tick row is shown and
     * updatedMore is hidden. At or after 18:00, l is zero or negative, so the row is hidden and no
     * timer starts.
     */
    @UiThread
    void timeTickShow() {
        if (timersStopped) return;

        Date dateStart = DateUtils.strToDateLong(DateUtils.getStringDateShort()
                + " 18:00:00");
        long l = dateStart.getTime() - System.currentTimeMillis();
        if (l > 0) {
            everyDayTimeTick.setVisibility(View.VISIBLE);
            updatedMore.setVisibility(View.GONE);
            @SuppressWarnings("CheckStyle")
            CountDownTimer countDownTimer = new CountDownTimer(l, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // longToStrLong is split on colons into hours, minutes and seconds. A
                        // result with fewer than three parts throws inside the try, and the timer
                        // keeps ticking.
                        String[] times = DateUtils.longToStrLong(millisUntilFinished).split(":");
                        time_h.setText(times[0]);
                        time_m.setText(times[1]);
                        time_s.setText(times[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // When the countdown ends, the tick row is swapped for updatedMore. After 2000 ms
                // on a plain thread, time24Show is called, and its @UiThread annotation queues it
                // back to the main thread.
                @Override
                public void onFinish() {
                    everyDayTimeTick.setVisibility(View.GONE);
                    updatedMore.setVisibility(View.VISIBLE);
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(2000);

                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            time24Show();
                        }
                    }.start();
                }
            };
            tickTimer = countDownTimer;
            countDownTimer.start();
        } else {
            everyDayTimeTick.setVisibility(View.GONE);
            updatedMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a silent timer that ends at 23:59:59 today, then shows the tick row again and calls
     * timeTickShow after 2000 ms. Example: the timer finishes at 23:59:59; two seconds later the
     * date string is already the next day, so timeTickShow counts down about 18 hours to the new
     * day's 18:00. If 23:59:59 has passed, no timer starts.
     */
    @UiThread
    void time24Show() {
        if (timersStopped) return;
        Date dateStart2 = DateUtils.strToDateLong(DateUtils.getStringDateShort()
                + " 23:59:59");
        long l2 = dateStart2.getTime() - System.currentTimeMillis();
        if (l2 > 0) {

            @SuppressWarnings("CheckStyle")
            CountDownTimer countDownTimer = new CountDownTimer(l2, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                // Mirrors timeTickShow's onFinish with the row and updatedMore swapped the other
                // way. The sleep runs on its own thread so the main thread is not blocked.
                @Override
                public void onFinish() {
                    everyDayTimeTick.setVisibility(View.VISIBLE);
                    updatedMore.setVisibility(View.GONE);
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(2000);

                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            timeTickShow();
                        }
                    }.start();
                }
            };
            dayTimer = countDownTimer;
            countDownTimer.start();

        }
    }

    /**
     * This reads each cached section by its dataFrom key. The same keys are written by
     * lodeBannerDate: 1 guess you like, 15 top tip, 3, 4 and 5 recommend left, right and top, 6 to
     * 9 interesting top, middle, bottom and more, 10 to 12 broadcast top, bottom and more, 13
     * recently played and 14 the 大作 entry. The network fetch starts only after the cached content
     * has been shown.
     */
    @Background
    void loadDBDate() {
        // queryDataBeans returns a new list, empty when no rows match or the lookup fails, and
        // never null. Each of these variables is therefore safe to call size on.
        List<RecomDatabean> guessYouLikes = queryDataBeans(1);
        List<RecomDatabean> toptip = queryDataBeans(15);
        // The fast entry goes straight to updateFastEntry, because updateAllViews has no parameter
        // for it.
        updateFastEntry(queryDataBeans(14));
        List<RecomDatabean> gamerecommend_left = queryDataBeans(3);
        List<RecomDatabean> gamerecommend_right = queryDataBeans(4);
        List<RecomDatabean> gamerecommend_top = queryDataBeans(5);
        List<RecomDatabean> gameinterest_Top = queryDataBeans(6);
        List<RecomDatabean> gameinterest_Middle = queryDataBeans(7);
        List<RecomDatabean> gameinterest_Bottom = queryDataBeans(8);
        List<RecomDatabean> gameinterest_More = queryDataBeans(9);
        List<RecomDatabean> gamebroadcast_Top = queryDataBeans(10);
        List<RecomDatabean> gamebroadcast_Bottom = queryDataBeans(11);
        List<RecomDatabean> gamebroadcast_More = queryDataBeans(12);
        List<RecomDatabean> recentily = queryDataBeans(13);

        // Banners come from their own table and not from the dataFrom-keyed rows.
        List<BannerBean> bannerBeans = getBanneFromDB();
        updateAllViews(guessYouLikes, toptip,
                gamerecommend_left, gamerecommend_right,
                gamerecommend_top, gameinterest_Top, gameinterest_Middle,
                gameinterest_Bottom, gameinterest_More, gamebroadcast_Top,
                gamebroadcast_Bottom,gamebroadcast_More, bannerBeans, recentily);
        // lodingDataFromNet is a @UiThread hop that calls the @Background lodeBannerDate. It is
        // queued after updateAllViews, so the cached content is drawn before the network fetch
        // begins.
        lodingDataFromNet();
    }

    /**
     * The 大作 tile: the home data's fast entry gives its name and icon, and a tap opens its game.
     */
    @UiThread
    void updateFastEntry(List<RecomDatabean> fastentry) {
        // Only the first entry is used. An entry without a main model is ignored, leaving any
        // earlier fastentryData and tile content in place.
        if (fastentry != null && fastentry.size() > 0 && fastentry.get(0).getMain() != null) {
            fastentryData = fastentry.get(0);
            bigname.setText(fastentryData.getMain().getTitle());
            MyImageLoader.load(context, fastentryData.getMain().getIco_remote(), bigimage);
        }
    }

    @UiThread
    void lodingDataFromNet() {
        lodeBannerDate();
    }

    /**
     * Applies one set of sections to the header and grid. loadDBDate calls it with cached lists
     * and lodeBannerDate with fetched lists. A null or empty section leaves its part of the screen
     * as it was, so a section missing from a reply keeps its cached content. The whole body is in
     * one try, so an exception in one section skips every section after it.
     */
    @UiThread
    void updateAllViews(List<RecomDatabean> guessYouLikes, List<RecomDatabean> toptip,
                        List<RecomDatabean> gamerecommend_left, List<RecomDatabean> gamerecommend_right,
                        List<RecomDatabean> gamerecommend_top, List<RecomDatabean> gameinterest_top,
                        List<RecomDatabean> gameinterest_middle, List<RecomDatabean> gameinterest_bottom,
                        List<RecomDatabean> gameinterest_more, List<RecomDatabean> gamebroadcast_top,
                        List<RecomDatabean> gamebroadcast_bottom, List<RecomDatabean> gamebroadcast_more,
                        List<BannerBean> bannerBeans, List<RecomDatabean> recentlysN) {

        try {


            if (guessYouLikes != null && guessYouLikes.size() > 0)
            {
                // Tasks are attached before the entries are copied into the adapter's list, so
                // each entry's game_info already carries its task when the grid draws.
                guessYouLikes = updateDowStateList(guessYouLikes);
                updateGuessYouLikes(guessYouLikes);
            }

            // Tip entries are read in order, and a later entry overwrites topTipData and the shown
            // label. A label equal to the one stored in lastTopTip is not shown again.
            if (toptip != null && toptip.size() > 0) {

                for (int i = 0; i < toptip.size(); i++) {

                    RecomDatabean recomDatabean = toptip.get(i);
                    if (recomDatabean == null) {
                        return;
                    }
                    List<AppBeanMain> appBeanMains = recomDatabean.getSub();
                    if (appBeanMains != null && appBeanMains.size() > 0) {
                        topTipData = appBeanMains.get(0);
                    }
                    ModleBean modleBean = recomDatabean.getMain();
                    // The label is trimmed before the comparison because the close handler stores
                    // the shown text trimmed.
                    String text = modleBean.getLabel().trim();
                    if (StringUtils.isNotEmpty(text) && !text.equals(prefDef.lastTopTip().get())) {

                        topTip.setVisibility(View.VISIBLE);
                        toptipText.setText(recomDatabean.getMain().getLabel());
                    }
                }
            }

            // Only the first entry of each recommend section is drawn. The whole list is kept for
            // the matching onClick case.
            if (gamerecommend_left != null && gamerecommend_left.size() > 0) {
                recommendLefts = gamerecommend_left;
                RecomDatabean recomDatabean = gamerecommend_left.get(0);
                ModleBean modleBean = recomDatabean.getMain();
                fight_appname.setText(modleBean.getSub_title());
                fight_lable.setText(modleBean.getLabel());
                MyImageLoader.load(context, modleBean.getPic_remote(), fightapp_image);

            }

            if (gamerecommend_top != null && gamerecommend_top.size() > 0) {
                recommendTops = gamerecommend_top;
                RecomDatabean recomDatabean = gamerecommend_top.get(0);
                ModleBean modleBean = recomDatabean.getMain();
                recomenTopName.setText(modleBean.getSub_title());
                recomenTopSubTitle.setText(modleBean.getLabel());
                MyImageLoader.load(context, modleBean.getPic_remote(), recomenTopImage);
            }

            if (gamerecommend_right != null && gamerecommend_right.size() > 0) {
                recommendRights = gamerecommend_right;
                RecomDatabean recomDatabean = gamerecommend_right.get(0);
                ModleBean modleBean = recomDatabean.getMain();
                recomenRightName.setText(modleBean.getSub_title());
                MyImageLoader.load(context, modleBean.getPic_remote(), recomenRightImage);
            }

            // The broadcast top block needs at least two entries. The first fills the title, both
            // texts, the first image and three click targets, and the second fills only the second
            // image. With a single entry, nothing in the block changes.
            if (gamebroadcast_top != null && gamebroadcast_top.size() > 1) {
                final RecomDatabean recomDatabean = gamebroadcast_top.get(0);
                if (recomDatabean != null) {
                    ModleBean modleBean = recomDatabean.getMain();
                    hotGameTitle.setText(modleBean.getTitle());
                    gamebroadcastTopText1.setText(modleBean.getSub_title());
                    gamebroadcastTopText2.setText(modleBean.getLabel());
                    MyImageLoader.load(context, modleBean.getPic_remote(),
                            gamebroadcastTopImage1);
                    // All three listeners in this block open the first sub app of the first entry
                    // with ext code 7-1, and they capture that entry when this call runs.
                    gamebroadcastTopImage1
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    List<AppBeanMain> appBeanMains = recomDatabean
                                            .getSub();
                                    if (appBeanMains != null
                                            && appBeanMains.size() > 0) {
                                        AppBeanMain appBeanMain = appBeanMains
                                                .get(0);
                                        IntentDateBean intentDateBean = appBeanMain
                                                .getIntentDataBean();
                                        intentDateBean.setExtBean(new ExtBean("home",
                                                "7-1"));
                                        IntentUtil.getInstance().intentActivity(
                                                context, intentDateBean);
                                    }
                                }
                            });

                    gamebroadcastTopImage2
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    List<AppBeanMain> appBeanMains = recomDatabean
                                            .getSub();
                                    if (appBeanMains != null
                                            && appBeanMains.size() > 0) {
                                        AppBeanMain appBeanMain = appBeanMains
                                                .get(0);
                                        IntentDateBean intentDateBean = appBeanMain
                                                .getIntentDataBean();
                                        intentDateBean.setExtBean(new ExtBean("home",
                                                "7-1"));
                                        IntentUtil.getInstance().intentActivity(
                                                context, intentDateBean);
                                    }
                                }
                            });
                    gamebroadcastTop.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            List<AppBeanMain> appBeanMains = recomDatabean.getSub();
                            if (appBeanMains != null && appBeanMains.size() > 0) {
                                AppBeanMain appBeanMain = appBeanMains.get(0);
                                IntentDateBean intentDateBean = appBeanMain
                                        .getIntentDataBean();
                                intentDateBean.setExtBean(new ExtBean("home", "7-1"));
                                IntentUtil.getInstance().intentActivity(context,
                                        intentDateBean);
                            }
                        }
                    });
                }

                RecomDatabean recomDatabean2 = gamebroadcast_top.get(1);
                if (recomDatabean2 != null) {
                    ModleBean modleBean = recomDatabean2.getMain();
                    MyImageLoader.load(context, modleBean.getPic_remote(),
                            gamebroadcastTopImage2);
                }
            }

            // The bottom broadcast block also needs at least two entries. Its two rows open their
            // own first sub apps with ext codes 7-2 and 7-3.
            if (gamebroadcast_bottom != null && gamebroadcast_bottom.size() > 1) {
                final RecomDatabean recomDatabean = gamebroadcast_bottom.get(0);
                if (recomDatabean != null) {
                    ModleBean modleBean = recomDatabean.getMain();
                    gamebroadcastbottom1Text1.setText(modleBean.getSub_title());
                    gamebroadcastbottom1Text2.setText(modleBean.getLabel());
                    MyImageLoader.load(context, modleBean.getPic_remote(),
                            gamebroadcastbottom1Image);
                    gamebroadcastbottom1.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            List<AppBeanMain> appBeanMains = recomDatabean.getSub();
                            if (appBeanMains != null && appBeanMains.size() > 0) {
                                AppBeanMain appBeanMain = appBeanMains.get(0);
                                IntentDateBean intentDateBean = appBeanMain
                                        .getIntentDataBean();
                                intentDateBean.setExtBean(new ExtBean("home", "7-2"));
                                IntentUtil.getInstance().intentActivity(context,
                                        intentDateBean);
                            }
                        }
                    });
                }

                final RecomDatabean recomDatabean2 = gamebroadcast_bottom.get(1);
                if (recomDatabean2 != null) {
                    ModleBean modleBean = recomDatabean2.getMain();
                    gamebroadcastbottom2Text1.setText(modleBean.getSub_title());
                    gamebroadcastbottom2Text2.setText(modleBean.getLabel());
                    MyImageLoader.load(context, modleBean.getPic_remote(),
                            gamebroadcastbottom2Image);
                    gamebroadcastbottom2.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            List<AppBeanMain> appBeanMains = recomDatabean2.getSub();
                            if (appBeanMains != null && appBeanMains.size() > 0) {
                                AppBeanMain appBeanMain = appBeanMains.get(0);
                                IntentDateBean intentDateBean = appBeanMain
                                        .getIntentDataBean();
                                intentDateBean.setExtBean(new ExtBean("home", "7-3"));
                                IntentUtil.getInstance().intentActivity(context,
                                        intentDateBean);
                            }
                        }
                    });
                }
            }
            // The more link is set on every call, whatever data came in.
            gamebroadcastMore.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    MGInformationActivity_.intent(context).start();
                }
            });

            // The gallery list is cleared and given only the first top entry, whose main title
            // also becomes the section title.
            if (gameinterest_top != null && gameinterest_top.size() > 0) {
                appBeanMainsGallary.clear();
                appBeanMainsGallary.add(gameinterest_top.get(0));
                RecomDatabean recomDatabean = gameinterest_top.get(0);
                mgpapinterstingTitle.setText(recomDatabean.getMain().getTitle());
                galleryAdapter.setData(appBeanMainsGallary);
                // Jumps to page 1000 only when the adapter reports more than 1000 pages. With a
                // count at or below that, the current page is kept.
                if (galleryAdapter.getCount() > 1000) {
                    interestingGallery.setCurrentItem(1000);
                }
            }

            if (gameinterest_middle != null && gameinterest_middle.size() > 0) {
                interestingMidle.clear();
                interestingMidle.addAll(gameinterest_middle);
                interstingAdapter.notifyDataSetChanged();
            }

            // The more row opens the first more item of the first entry with ext code 6-0. A tap
            // does nothing if that entry has no more items.
            if (gameinterest_more != null && gameinterest_more.size() > 0) {
                intersetingMore.setVisibility(View.VISIBLE);
                final RecomDatabean recomDatabean = gameinterest_more.get(0);
                intersetingMore.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        List<AppMoreBean> appMoreBeans = recomDatabean.getMore();
                        if (appMoreBeans != null && appMoreBeans.size() > 0) {
                            AppMoreBean appMoreBean = appMoreBeans.get(0);
                            IntentDateBean intentDateBean = appMoreBean
                                    .getIntentDataBean();
                            intentDateBean.setExtBean(new ExtBean("home", "6-0"));
                            IntentUtil.getInstance().intentActivity(context,
                                    intentDateBean);
                        }

                    }
                });
            }

            // Banners are applied before the loading state is chosen. A null or empty banner list
            // keeps the banners already shown.
            updateBanner(bannerBeans);
            // A non-empty guess-you-like section shows the grid at once. An empty one sets nodb,
            // which lets lodeBannerDate show the failure screen if the following fetch fails.
            if (guessYouLikes.size() > 0) {

                showMain();
            } else {
                nodb = true;
            }

            // recentlys is replaced with the list that was passed in, unless that list is null,
            // which keeps the previous entries.
            if (recentlysN != null) {
                recentlys = updateDowStateList(recentlysN);
            }
            updateRecently(recentlys);
            // Button images are set from the tasks that updateDowStateList attached just above.
            updateHotGameButn();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cover image, action button and name label of one recently played slot, so updateHotGameButn
     * can reach a slot's button by index.
     */
    class ViewHolderHotGame {

        private ImageView image;
        private ImageView downloadAppButn;
        private TextView appname;
    }

    private Map<Integer, ViewHolderHotGame> recentliHolderMapper;

    /**
     * Sets the action button image of up to three recently played slots from each app's state.
     * Without a download task it checks the install: an installed Android game whose versionCode
     * is below ver gets the update image, any other installed one the open image, and everything
     * else the install image. Example: versionCode 5 and ver "7" give app_update_butn. With a
     * task, its status picks the image, and a status not listed leaves the image unchanged.
     */
    private void updateHotGameButn() {
        for (int i = 0; i < recentliHolderMapper.size(); i++) {
            // Stops at whichever is shorter, three slots or recentlys. The first entry without a
            // sub app or with a null first sub app also stops the loop for all later slots.
            if (i >= recentlys.size()) break;

            ViewHolderHotGame hotGame = recentliHolderMapper.get(i);
            ImageView downloadapp = hotGame.downloadAppButn;

            List<AppBeanMain> appBeanMains = recentlys.get(i).getSub();
            if (appBeanMains == null || appBeanMains.size() == 0) break;
            AppBeanMain appBeanMain = appBeanMains.get(0);
            if (appBeanMain == null) {
                break;
            }
            AppBean appBean = appBeanMain.getGame_info();
            if (appBean.getDownloadTask() == null) {
                boolean isAndroidGame = UtilsMy.checkIsAndroidGame(appBean.getTag_info());
                if (isAndroidGame) {
                    boolean isInstalled = APKUtils_.getInstance_(context).checkInstall(context,
                            appBean.getPackageName());
                    if (isInstalled) {
                        APKUtils.APKInfo apkInfo = APKUtils_.getInstance_(context)
                                .getInstallAPKInfo(context, appBean.getPackageName());

                        // ver is parsed as an int only when it is not empty. A non-numeric ver
                        // throws NumberFormatException out of this method.
                        if (StringUtils.isNotEmpty(appBean.getVer()) && apkInfo.getVersionCode() < Integer.parseInt(appBean.getVer())) {
                            downloadapp.setImageResource(R.drawable.app_update_butn);
                        } else {
                            downloadapp.setImageResource(R.drawable.app_startopen_butn);
                        }
                    } else {
                        downloadapp.setImageResource(R.drawable.app_install_butn);
                    }
                } else {
                    downloadapp.setImageResource(R.drawable.app_install_butn);
                }
            } else {

                // clickButn switches on the same status values to choose what a tap does. For
                // example, status 2 shows app_pause_butn here and pauses the task there, and
                // status 5 shows the open image here and starts the game there.
                switch (appBean.getDownloadTask().getStatus()) {
                    case 0:
                    case 7:
                        downloadapp.setImageResource(R.drawable.app_install_butn);
                        break;
                    case 9:
                        downloadapp.setImageResource(R.drawable.app_update_butn);
                        break;
                    case 2:
                        downloadapp.setImageResource(R.drawable.app_pause_butn);
                        break;
                    case 3:
                    case 6:
                        downloadapp.setImageResource(R.drawable.app_continue_butn);
                        break;
                    case 5:
                        downloadapp.setImageResource(R.drawable.app_startopen_butn);
                        break;
                    case 10:
                        downloadapp.setImageResource(R.drawable.app_wait_butn);
                        break;
                    case 11:
                        downloadapp.setImageResource(R.drawable.recom_install_chajian_butn);
                        break;
                    case 12:
                        downloadapp.setImageResource(R.drawable.extract);
                        break;
                    case 13:
                        downloadapp.setImageResource(R.drawable.reextract);
                        break;
                }
            }
        }

    }


    /**
     * Set when the cached guess-you-like section turned out empty. In that case lodeBannerDate
     * shows the failure screen when it cannot load; with cached content, a failed load leaves the
     * cached screen as it is.
     */
    private boolean nodb;
    /**
     * Fetches the home data off the main thread, replaces each cached section the reply carries
     * and redraws. Only the first PAPAHomeBean is read. Each section present has its rows deleted
     * by dataFrom key and saved again, so a section missing from the reply keeps its old rows.
     * With no network or on an exception, the failure screen appears only when nodb is set.
     */
    @Background
    void lodeBannerDate() {
        if (NetWorkUtils.isNetworkConnected(context)) {

            List<BannerBean> banners = null;
            List<RecomDatabean> recentlys = null;
            List<RecomDatabean> guessYouLikes = null;
            List<RecomDatabean> topTip = null;
            List<RecomDatabean> fastentry = null;

            GamerecommendBean gamerecommend = null;
            GameinterestingBean gameinteresting = null;
            GamebroadcastBean gamebroadcast = null;
            try {
                CommonRequestBeanInterface<CommonRequestBean<RequestSimulatorArgs>> requestInterface = new CommonRequestBeanInterface<CommonRequestBean<RequestSimulatorArgs>>() {
                };
                CommonRequestBean<RequestSimulatorArgs> requestBean = RequestBeanUtil.getInstance(context).getPAPAHomeMain(1);
                requestInterface.setObject(requestBean);
                ResultMainBean<List<PAPAHomeBean>> papaHomesDate = recommendClient.getPAPAHomeBean(requestInterface);
                // Only flag 1 is accepted. A null reply or any other flag goes to the else branch
                // further down.
                if (papaHomesDate != null && papaHomesDate.getFlag() == 1) {
                    List<PAPAHomeBean> papaHomeBeans = papaHomesDate.getMessages().getData();
                    if (papaHomeBeans.size() > 0) {
                        banners = papaHomeBeans.get(0).getBanner();
                        recentlys = papaHomeBeans.get(0).getRecently();
                        guessYouLikes = papaHomeBeans.get(0).getGuessyoulike();
                        topTip = papaHomeBeans.get(0).getToptip();
                        gamerecommend = papaHomeBeans.get(0).getGamerecommend();
                        gameinteresting = papaHomeBeans.get(0).getGameinteresting();
                        gamebroadcast = papaHomeBeans.get(0).getGamebroadcast();
                        fastentry = papaHomeBeans.get(0).getFastentry();
                    }

                    // Banners are cleared with deleteAll and then saved by saveBannerToDB. That
                    // method is itself @Background, so the save runs as a separate task rather
                    // than finishing before updateAllViews is queued.
                    if (banners != null) {
                        BannerAndTanlesTableManager.getInstance().deleteAll();
                        saveBannerToDB(banners);
                    }
                    if (recentlys != null) {

                        RecomDatabeanTableManager.getInstance().deletByDataFrom(13);
                        saveDataBeans(recentlys, 13);
                    }
                    // Unlike the other sections, an empty guess-you-like list does not clear the
                    // cached one.
                    if (guessYouLikes != null && guessYouLikes.size() > 0) {
                        RecomDatabeanTableManager.getInstance().deletByDataFrom(1);
                        saveDataBeans(guessYouLikes, 1);
                    }

                    if (topTip != null) {
                        RecomDatabeanTableManager.getInstance().deletByDataFrom(15);
                        saveDataBeans(topTip, 15);
                    }
                    // The fast entry is saved and drawn here at once, because updateAllViews has
                    // no parameter for it.
                    if (fastentry != null) {
                        RecomDatabeanTableManager.getInstance().deletByDataFrom(14);
                        saveDataBeans(fastentry, 14);
                        updateFastEntry(fastentry);
                    }
                    List<RecomDatabean> gamerecommendLeft = null;
                    List<RecomDatabean> gamerecommendRight = null;
                    List<RecomDatabean> gamerecommendTop = null;
                    if (gamerecommend != null) {
                        gamerecommendLeft = gamerecommend.getLeft();
                        gamerecommendRight = gamerecommend.getRight();
                        gamerecommendTop = gamerecommend.getTop();
                        if (gamerecommendLeft != null) {
                            RecomDatabeanTableManager.getInstance().deletByDataFrom(3);
                            saveDataBeans(gamerecommendLeft, 3);
                        }
                        if (gamerecommendRight != null) {
                            RecomDatabeanTableManager.getInstance().deletByDataFrom(4);
                            saveDataBeans(gamerecommendRight, 4);
                        }
                        if (gamerecommendTop != null) {
                            RecomDatabeanTableManager.getInstance().deletByDataFrom(5);
                            saveDataBeans(gamerecommendTop, 5);
                        }
                    }
                    List<RecomDatabean> gameinterestTop = null;
                    List<RecomDatabean> gameinterestMiddle = null;
                    List<RecomDatabean> gameinterestBottom = null;
                    List<RecomDatabean> gameinterestMore = null;

                    if (gameinteresting != null) {
                        gameinterestTop = gameinteresting.getTop();
                        gameinterestMiddle = gameinteresting.getMiddle();
                        gameinterestBottom = gameinteresting.getBottom();
                        gameinterestMore = gameinteresting.getMore();

                        if (gameinterestTop != null) {
                            RecomDatabeanTableManager.getInstance().deletByDataFrom(6);
                            saveDataBeans(gameinterestTop, 6);
                        }
                        if (gameinterestMiddle != null) {
                            RecomDatabeanTableManager.getInstance().deletByDataFrom(7);
                            saveDataBeans(gameinterestMiddle, 7);
                        }
                        if (gameinterestBottom != null) {
                            RecomDatabeanTableManager.getInstance().deletByDataFrom(8);
                            saveDataBeans(gameinterestBottom, 8);
                        }
                        if (gameinterestMore != null) {
                            RecomDatabeanTableManager.getInstance().deletByDataFrom(9);
                            saveDataBeans(gameinterestMore, 9);
                        }
                    }
                    List<RecomDatabean> gamebroadcastTop = null;
                    List<RecomDatabean> gamebroadcastBottom = null;
                    List<RecomDatabean> gamebroadcastMore = null;
                    if (gamebroadcast != null) {
                        gamebroadcastTop = gamebroadcast.getTop();
                        // The bottom broadcast section is read from getMiddle and stored under key
                        // 11, which loadDBDate reads back as gamebroadcast_Bottom.
                        gamebroadcastBottom = gamebroadcast.getMiddle();
                        gamebroadcastMore = gamebroadcast.getMore();

                        if (gamebroadcastTop != null) {
                            RecomDatabeanTableManager.getInstance().deletByDataFrom(10);
                            saveDataBeans(gamebroadcastTop, 10);
                        }
                        if (gamebroadcastBottom != null) {
                            RecomDatabeanTableManager.getInstance().deletByDataFrom(11);
                            saveDataBeans(gamebroadcastBottom, 11);
                        }
                        if (gamebroadcastMore != null) {
                            RecomDatabeanTableManager.getInstance().deletByDataFrom(12);
                            saveDataBeans(gamebroadcastMore, 12);
                        }
                    }


                    // The fetched lists are passed as they are, not read back from the database.
                    // Sections missing from the reply are null here, and updateAllViews leaves
                    // their views alone.
                    updateAllViews(guessYouLikes, topTip,
                            gamerecommendLeft, gamerecommendRight,
                            gamerecommendTop, gameinterestTop, gameinterestMiddle,
                            gameinterestBottom, gameinterestMore, gamebroadcastTop,
                            gamebroadcastBottom, gamebroadcastMore, banners, recentlys);
                    // showMain runs even when the reply had no guess-you-like entries.
                    showMain();
                } else {
                    // A reply without flag 1 still shows the grid with the cached sections when
                    // the cache had content.
                    if (nodb) {
                        showLodingFailed();
                    } else {
                        showMain();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // An exception also lands here after part of the sections may already have been
                // deleted and saved again. The screen changes only when nodb is set.
                if (nodb) {
                    showLodingFailed();
                }
            }
        } else {
            if (nodb) {
                showLodingFailed();
            }
        }
    }

    /**
     * Saves one BannerAndTablesTable row per banner. Null or empty input returns without writing,
     * so after lodeBannerDate's deleteAll an empty banner list leaves the table empty.
     */
    @Background
    void saveBannerToDB(List<BannerBean> bannerBeanListB) {

        if (bannerBeanListB == null || bannerBeanListB.size() == 0) {
            return;
        }
        BannerAndTablesTable bannerAndTablesTable = null;
        for (BannerBean bean : bannerBeanListB) {
            bannerAndTablesTable = new BannerAndTablesTable(bean);
            BannerAndTanlesTableManager.getInstance().save(bannerAndTablesTable);
        }

    }

    /**
     * Rebuilds the banner list from every stored row, in the order findAll returns them. With no
     * rows the list is empty, and updateBanner then keeps the current pages.
     */
    private List<BannerBean> getBanneFromDB() {
        List<BannerBean> banners = new ArrayList<>();
        List<BannerAndTablesTable> list = BannerAndTanlesTableManager.getInstance().findAll();

        for (BannerAndTablesTable banner : list) {
            BannerBean bean = banner.getBannerBean();
            banners.add(bean);
        }
        return banners;
    }

    /**
     * Each section is saved as a tree: the main model, then its sub apps, each with a game_info,
     * tag rows and download url rows. An entry with a null main model is skipped, and later
     * entries are still saved.
     */
    private void saveDataBeans(List<RecomDatabean> recomDatabeans,
                               int dataFrom) {

        for (int i = 0; i < recomDatabeans.size(); i++) {
            RecomDatabean bean = recomDatabeans.get(i);
            // The row object is created before the main model check, but it is saved only after
            // the model is saved and linked. A skipped entry therefore leaves no row behind.
            RecomDatabeanTable table = new RecomDatabeanTable();
            table.setDataFrom(dataFrom);

            ModleBean modleBean = bean.getMain();
            if (modleBean == null) {
                continue;
            }
            ModleBeanTable modleBeanTable = new ModleBeanTable(modleBean);
            ModleBeanTableManager.getInstance().saveOrUpdate(modleBeanTable);
            table.setMain(modleBeanTable);

            // The section row is saved before its sub apps and more item, which are linked to it
            // through setRecomDatabeanTable.
            RecomDatabeanTableManager.getInstance().saveOrUpdate(table);
            List<AppBeanMain> appBeanMains = bean.getSub();
            if (appBeanMains != null) {
                for (int j = 0; j < appBeanMains.size(); j++) {
                    AppBeanMain appBeanMain = appBeanMains.get(j);
                    AppBeanMainTable appBeanMainTable = new AppBeanMainTable(
                            appBeanMain);
                    appBeanMainTable.setRecomDatabeanTable(table);


                    AppBean appBean = appBeanMain.getGame_info();
                    if (appBean != null) {
                        AppBeanTable appBeanTable = new AppBeanTable(appBean);
                        AppBeanTableManager.getInstance().saveOrUpdate(appBeanTable);

                        List<TipBean> tipBeans = appBean.getTag_info();
                        // Missing tag or download url lists become empty lists, so an app with
                        // neither still gets its AppBeanTable row.
                        if (tipBeans == null) tipBeans = new ArrayList<>();
                        for (int m = 0; m < tipBeans.size(); m++) {

                            TipBean tipBean = tipBeans.get(m);
                            TipBeanTable tipBeanTable = new TipBeanTable(tipBean);
                            tipBeanTable.setAppBeanTable(appBeanTable);
                            TipBeanTableManager.getInstance().saveOrUpdate(tipBeanTable);
                        }


                        List<DownloadUrlBean> downloadUrlBeans = appBean.getTp_down_url();
                        if (downloadUrlBeans == null) downloadUrlBeans=new ArrayList<>();
                        for (int m = 0; m < downloadUrlBeans.size(); m++) {
                            DownloadUrlBean downloadUrlBean = downloadUrlBeans.get(m);

                            DownloadUrlTable downloadUrlTable = new DownloadUrlTable(downloadUrlBean);
                            downloadUrlTable.setAppBeanTable(appBeanTable);
                            DownloadUrlTableManager.getInstance().saveOrUpdate(downloadUrlTable);
                        }

                        // game_info is linked only when the app has one. The AppBeanMainTable row
                        // is saved either way.
                        appBeanMainTable.setGame_info(appBeanTable);
                    }
                    AppBeanMainTableManager.getInstance().saveOrUpdate(appBeanMainTable);
                }
            }

            List<AppMoreBean> appMoreBeans = bean.getMore();
            // Only the first more item of an entry is stored, using save rather than saveOrUpdate.
            if (appMoreBeans != null && appMoreBeans.size() > 0) {
                AppMoreBean appMoreBean = appMoreBeans.get(0);
                AppMoreBeanTable appMoreBeanTable = new AppMoreBeanTable(appMoreBean);
                appMoreBeanTable.setRecomDatabeanTable(table);
                AppMoreBeanTableManager.getInstance().save(appMoreBeanTable);
            }
        }
    }

    /**
     * Rebuilds the RecomDatabean tree that saveDataBeans stored for one dataFrom key: the main
     * model, the more items, and each sub app with its game_info, tags and download urls. Any
     * exception is printed and the entries built so far are returned. The result is never null but
     * may be partial.
     */
    private List<RecomDatabean> queryDataBeans(int datafrom) {

        List<RecomDatabean> recomDatabeans = new ArrayList<>();
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("dataFrom", datafrom);
            List<RecomDatabeanTable> recomDatabeanList = RecomDatabeanTableManager.getInstance().findForParams(map);
            for (int i = 0; i < recomDatabeanList.size(); i++) {
                RecomDatabeanTable recomDatabeanTable = recomDatabeanList.get(i);
                RecomDatabean recomDatabean = new RecomDatabean();
                recomDatabean.setDataFrom(recomDatabeanTable.getDataFrom());
                ModleBeanTable modleBeanTable = recomDatabeanTable.getMain();
                ModleBean modleBean = null;
                if (modleBeanTable != null) {
                    modleBean = modleBeanTable.getModleBean();
                }

                recomDatabean.setMain(modleBean);
                // setMore is called only inside the loop, so an entry with no more rows keeps a
                // null more list instead of an empty one. The more-row click and saveDataBeans
                // both check for null.
                CloseableIterable<AppMoreBeanTable> appMoreBeanTables = recomDatabeanTable.getMore().getWrappedIterable();
                List<AppMoreBean> appMoreBeans = new ArrayList<>();
                for (Iterator<AppMoreBeanTable> moreIterator = appMoreBeanTables
                        .iterator(); moreIterator.hasNext(); ) {
                    AppMoreBeanTable appMoreBeanTable = moreIterator.next();
                    appMoreBeans.add(appMoreBeanTable.getAppMoreBean());

                    recomDatabean.setMore(appMoreBeans);
                }

                CloseableIterable<AppBeanMainTable> appBeanMainTables = recomDatabeanTable
                        .getSub().getWrappedIterable();
                List<AppBeanMain> appBeanMains = new ArrayList<>();
                for (Iterator<AppBeanMainTable> it = appBeanMainTables.iterator(); it
                        .hasNext(); ) {
                    AppBeanMainTable appBeanMainTable = it.next();
                    AppBeanMain appBeanMain = appBeanMainTable.getAppbeanMain();
                    appBeanMains.add(appBeanMain);
                    AppBeanTable appBeanTable = appBeanMainTable.getGame_info();

                    if (appBeanTable != null) {
                        AppBean appBean = appBeanTable.getAppBean();

                        // Tag and url lists on the AppBean are replaced only when the table's
                        // collection exists. Otherwise the AppBean keeps what getAppBean gave it.
                        if (appBeanTable.getTag_info() != null) {

                            CloseableIterable<TipBeanTable> tipBeanTableIterable = appBeanTable.getTag_info().getWrappedIterable();
                            ArrayList<TipBean> tipBeans = new ArrayList<>();
                            for (Iterator<TipBeanTable> iteratortip = tipBeanTableIterable
                                    .iterator(); iteratortip.hasNext(); ) {
                                TipBeanTable tipBeanTable = iteratortip.next();
                                TipBean tipBean = tipBeanTable.getTipBean();
                                tipBeans.add(tipBean);
                            }
                            appBean.setTag_info(tipBeans);
                        }
                        if (appBeanTable.getTp_down_url() != null) {

                            CloseableIterable<DownloadUrlTable> tipBeanTableIterable = appBeanTable.getTp_down_url().getWrappedIterable();
                            ArrayList<DownloadUrlBean> downloadUrlBeans = new ArrayList<>();
                            for (Iterator<DownloadUrlTable> iteratortip = tipBeanTableIterable
                                    .iterator(); iteratortip.hasNext(); ) {
                                DownloadUrlTable downloadUrlTable = iteratortip.next();
                                DownloadUrlBean downloadUrlBean = downloadUrlTable.getDownUrlBean();
                                downloadUrlBeans.add(downloadUrlBean);
                            }
                            appBean.setTp_down_url(downloadUrlBeans);
                        }
                        // An AppBeanMain without a game_info row keeps whatever getAppbeanMain
                        // returned for it.
                        appBeanMain.setGame_info(appBean);
                    }
                }
                recomDatabean.setSub(appBeanMains);
                recomDatabeans.add(recomDatabean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return recomDatabeans;
    }

    /**
     * Fills up to three recently played slots from the first three entries; entries past index 2
     * fall through the switch. A slot whose entry has no sub app is left as it was. A tap on a
     * slot image opens the app with ext codes 5-1 to 5-3, and the slot buttons go through onClick
     * to clickButn with the same index.
     */
    @UiThread
    void updateRecently(List<RecomDatabean> recentData) {

        for (int i = 0; i < recentData.size(); i++) {
            switch (i) {
                case 0:
                    final RecomDatabean papaRecentlyBean = recentData.get(0);
                    List<AppBeanMain> appBeanMains = papaRecentlyBean.getSub();
                    if (appBeanMains == null || appBeanMains.size() == 0) {
                        break;
                    }
                    ModleBean modleBean = papaRecentlyBean.getMain();
                    if (modleBean != null) {
                        // Only slot 0 sets the section title, from its entry's main model.
                        lastPlayText.setText(modleBean.getTitle());
                    }
                    AppBean appBean = appBeanMains.get(0).getGame_info();
                    MyImageLoader.load(context, appBean.getScreenshot_pic(), lastGame1Image);
                    lastGame1AppName.setText(appBean.getGame_name());
                    lastGame1Butn.setOnClickListener(this);
                    lastGame1Image.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            List<AppBeanMain> appBeanMains = papaRecentlyBean.getSub();
                            if (papaRecentlyBean == null
                                    || appBeanMains.size() <= 0) {
                                return;

                            }
                            AppBeanMain appBeanMain = appBeanMains.get(0);
                            if (appBeanMain != null) {
                                IntentDateBean intentDateBean = appBeanMain.getIntentDataBean();
                                intentDateBean.setExtBean(new ExtBean("home", "5-1"));
                                IntentUtil.getInstance().intentActivity(
                                        context, intentDateBean);
                            }
                        }
                    });

                    break;
                case 1:
                    final RecomDatabean papaRecentlyBean2 = recentData.get(1);
                    appBeanMains = papaRecentlyBean2.getSub();
                    if (appBeanMains == null || appBeanMains.size() == 0) {
                        break;
                    }
                    AppBean appBean2 = appBeanMains.get(0).getGame_info();

                    MyImageLoader.load(context, appBean2.getScreenshot_pic(), lastGame2Image);
                    lastGame2AppName.setText(appBean2.getGame_name());
                    lastGame2Butn.setOnClickListener(this);
                    lastGame2Image.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            List<AppBeanMain> appBeanMains = papaRecentlyBean2
                                    .getSub();
                            if (papaRecentlyBean2 == null
                                    || appBeanMains.size() <= 0) {
                                return;

                            }
                            AppBeanMain appBeanMain = appBeanMains.get(0);
                            if (appBeanMain != null) {
                                IntentDateBean intentDateBean = appBeanMain.getIntentDataBean();
                                intentDateBean.setExtBean(new ExtBean("home", "5-2"));
                                IntentUtil.getInstance().intentActivity(
                                        context, intentDateBean);
                            }
                        }
                    });
                    break;
                case 2:
                    final RecomDatabean papaRecentlyBean3 = recentData.get(2);
                    appBeanMains = papaRecentlyBean3.getSub();
                    if (appBeanMains == null || appBeanMains.size() == 0) {
                        break;
                    }
                    AppBean appBean3 = appBeanMains.get(0).getGame_info();
                    MyImageLoader.load(context, appBean3.getScreenshot_pic(), lastGame3Image);
                    lastGame3Appname.setText(appBean3.getGame_name());
                    lastGame3Butn.setOnClickListener(this);
                    lastGame3Image.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            List<AppBeanMain> appBeanMains = papaRecentlyBean3
                                    .getSub();
                            if (papaRecentlyBean3 == null
                                    || appBeanMains.size() <= 0) {
                                return;

                            }
                            AppBeanMain appBeanMain = appBeanMains.get(0);
                            if (appBeanMain != null) {
                                IntentDateBean intentDateBean = appBeanMain.getIntentDataBean();
                                intentDateBean.setExtBean(new ExtBean("home", "5-3"));
                                IntentUtil.getInstance().intentActivity(
                                        context, intentDateBean);
                            }
                        }
                    });
                    break;
            }
        }
    }

    private int round_point_size;
    private int round_pointmagin_l_r_size;

    /**
     * Reads the dot size and the dot margin in pixels each time the fragment starts. updateBanner
     * falls back to 12 for the size when the fragment is not added, but it uses the margin field
     * unconditionally, and that field is 0 before the first onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        round_pointmagin_l_r_size = getResources().getDimensionPixelOffset(
                R.dimen.round_pointmagin_l_r_size);
        round_point_size = getResources().getDimensionPixelOffset(
                R.dimen.round_point_size);
    }

    /**
     * Copies into the existing guessYouLikes list so the adapter built in init, which holds that
     * list, sees the change on notify. Passing in the same list object would clear it before the
     * copy.
     */
    @UiThread
    void updateGuessYouLikes(List<RecomDatabean> guessyoulik) {

        guessYouLikes.clear();
        guessYouLikes.addAll(guessyoulik);

        adapter.notifyDataSetChanged();
    }

    /**
     * Builds an intent bean from banner i and opens it with ext code 1-(i+1); for example, i = 2
     * gives 1-3. For link type 1 the template type comes from the banner's game_info_tpl_type,
     * otherwise from tpl_type. Only a null or empty list is checked, so i must be a valid index.
     */
    private void tableIntent(List<BannerBean> tablesBeanListB, int i) {
        if (tablesBeanListB == null || tablesBeanListB.size() == 0) {
            return;
        }

        IntentDateBean intentDateBean = new IntentDateBean();
        intentDateBean.setJump_type(tablesBeanListB.get(i).getJump_type());
        intentDateBean.setLink_type(tablesBeanListB.get(i).getLink_type());
        intentDateBean.setLink_type_val(tablesBeanListB.get(i).getLink_type_val());
        if (tablesBeanListB.get(i).getLink_type() == 1) {
            intentDateBean.setTpl_type(tablesBeanListB.get(i)
                    .getGame_info_tpl_type());
        } else {

            intentDateBean.setTpl_type(tablesBeanListB.get(i).getTpl_type());
        }
        intentDateBean.setCrc_link_type_val(tablesBeanListB.get(i).getCrc_link_type_val());
        intentDateBean.setObject(tablesBeanListB.get(i).getTitle());
        intentDateBean.setExtBean(new ExtBean("home", "1-" + (i + 1)));
        IntentUtil.getInstance().intentActivity(context, intentDateBean);

    }

    /**
     * Opens the first sub app of entry i with ext code 1-(i+1) and its game name as the bean
     * object. Entries without sub apps are ignored.
     */
    private void tableIntent2(List<RecomDatabean> tablesBeanListB, int i) {
        if (tablesBeanListB == null || tablesBeanListB.size() == 0) {
            return;
        }

        List<AppBeanMain> list = tablesBeanListB.get(i).getSub();
        if (list != null && list.size() > 0) {
            AppBeanMain appBeanMain = list.get(0);
            IntentDateBean intentDateBean = appBeanMain.getIntentDataBean();
            intentDateBean.setObject(appBeanMain.getGame_info().getGame_name());
            intentDateBean.setExtBean(new ExtBean("home", "1-" + (i + 1)));
            IntentUtil.getInstance().intentActivity(context, intentDateBean);
        }
    }

    /**
     * Rebuilds the banner pages and dots from a non-empty list; a null or empty list keeps the
     * current banners. The adapter is created on the first call, and later calls give it the new
     * list and notify the pager.
     */
    @UiThread
    void updateBanner(final List<BannerBean> bannerBeanListB1) {

        try {

            if (bannerBeanListB1 != null && bannerBeanListB1.size() != 0) {
                bannerBeanList.clear();
                newImageViews.clear();
                bannerBeanList.addAll(bannerBeanListB1);

                for (int i = 0; i < bannerBeanList.size(); i++) {
                    BannerImage bannerImage = new BannerImage();

                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    bannerImage.setImageView(imageView);
                    bannerImage.setUrl(bannerBeanList.get(i).getPic_remote());
                    newImageViews.add(bannerImage);
                    // Every banner image reads the pager's current item when tapped and takes it
                    // modulo the banner count. Example: with 3 banners and current item 7, banner
                    // 1 opens with ext code 1-2.
                    imageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            int item = topAdViewpager.getCurrentItem();
                            tableIntent(bannerBeanListB1, item
                                    % bannerBeanList.size());

                        }
                    });

                }

                group.removeAllViews();
                // The dot array has one slot per banner, but only slots 0 to 8 receive a view.
                // With 12 banners, slots 9 to 11 stay null.
                imageDots = new ImageView[bannerBeanList.size()];
                for (int i = 0; i < imageDots.length; i++) {

                    // at most nine indicator dots are shown
                    if (i > 8)
                        break;
                    LinearLayout.LayoutParams params = null;
                    imageDots[i] = new ImageView(context);
                    // When the fragment is not added, a fixed size of 12 pixels is used instead of
                    // the dimension read in onStart.
                    params = new LinearLayout.LayoutParams(isAdded() ? round_point_size : 12,
                            isAdded() ? round_point_size : 12);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.setMargins(round_pointmagin_l_r_size,
                            0,
                            round_pointmagin_l_r_size,
                            0);
                    imageDots[i].setLayoutParams(params);
                    if (i == 0) {
                        imageDots[i]
                                .setBackgroundResource(R.drawable.point_selected);
                    } else
                        imageDots[i]
                                .setBackgroundResource(R.drawable.point_normal);
                    group.addView(imageDots[i]);
                }

                if (newImageViews != null && newImageViews.size() != 0) {
                    if (imageAdapter == null) {
                        imageAdapter = new BannerImageAdapter(context,
                                newImageViews);
                        topAdViewpager.setAdapter(imageAdapter);
                    } else {
                        imageAdapter.setData(newImageViews);
                        topAdViewpager.getAdapter().notifyDataSetChanged();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void serverConnectionException() {

        DialogManager.getInstance().makeText(context, netConnectException,
                Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {

        DialogManager.getInstance().makeText(context, netExcption,
                Toast.LENGTH_LONG);
    }

    /**
     * Click handler for the header views registered in init and updateRecently. The host activity
     * is cast to MGMainActivity first, so any other host makes every click throw. Several taps
     * attach an ext code such as 4-2 to the intent bean or report a code of the same form to
     * StatFactory.
     */
    @Override
    public void onClick(View v) {
        MGMainActivity mgMainActivity = (MGMainActivity) getActivity();
        switch (v.getId()) {
            case R.id.topTip:
                // topTipData is set only when a tip has sub apps, so a tap on a tip that has none
                // is ignored.
                if (topTipData == null) {
                    break;
                }
                IntentDateBean intentDateBeantop = topTipData.getIntentDataBean();
                intentDateBeantop.setExtBean(new ExtBean("home", "3-0"));
                IntentUtil.getInstance().intentActivity(context, intentDateBeantop);
                break;

            case R.id.topTipClose:
                topTip.setVisibility(View.GONE);
                // The trimmed text is stored so updateAllViews skips this same label in later
                // loads.
                prefDef.lastTopTip().put(toptipText.getText().toString().trim());
                break;

            // hideh5 and the h5game tile both open a web page through an IntentDateBean with link
            // type 4 and a title string as its object.
            case R.id.hideh5:
                IntentDateBean intentDateBeanHide = new IntentDateBean();
                intentDateBeanHide.setLink_type(4);
                intentDateBeanHide.setLink_type_val("http://h5.games.example/team.html");
                intentDateBeanHide.setObject("啪啪有你更精彩");
                IntentUtil
                        .getInstance()
                        .intentActivity(context, intentDateBeanHide);
                break;

            case R.id.jiejigame:
                StatFactory.getInstance(context).sendAppPageClick(ExtFrom.home.name(), "2-1", AccountUtil_.getInstance_(context).getUid());
                mgMainActivity.chart_layout(10);
                break;

            case R.id.fcgame:
                StatFactory.getInstance(context).sendAppPageClick(ExtFrom.home.name(), "2-2", AccountUtil_.getInstance_(context).getUid());
                mgMainActivity.chart_layout(11);
                break;

            case R.id.gbagame:
                StatFactory.getInstance(context).sendAppPageClick(ExtFrom.home.name(), "2-3", AccountUtil_.getInstance_(context).getUid());
                mgMainActivity.chart_layout(12);
                break;

            case R.id.mdgame:
                MustPlayActivity_.intent(context).start();
                break;

            case R.id.h5game:
                StatFactory.getInstance(context).sendAppPageClick(ExtFrom.home.name(), "2-5", AccountUtil_.getInstance_(context).getUid());
                IntentDateBean intentDateBean = new IntentDateBean();
                intentDateBean.setLink_type(4);
                intentDateBean.setLink_type_val("http://h5.games.example/");
                intentDateBean.setObject("啪啪轻玩");
                IntentUtil
                        .getInstance()
                        .intentActivity(context, intentDateBean);
                break;

            case R.id.look_other:
                Intent intent2 = new Intent(context, PAPAEverdayNewActivity_.class);
                intent2.putExtra("everdayOrLookOther", 1);
                startActivity(intent2);
                break;

            case R.id.lastgame1Butn:

                clickButn(0);

                break;
            case R.id.lastgame2Butn:

                clickButn(1);

                break;
            case R.id.lastgame3Butn:

                clickButn(2);

                break;
            // A null or empty list anywhere on the way to the first sub app is caught and printed,
            // so the tap does nothing.
            case R.id.localfight_layout:
                try {
                    LogUtil.logVerbos("info", System.currentTimeMillis() + "  onclick");
                    AppBeanMain appBeanMain = recommendLefts.get(0).getSub().get(0);
                    IntentDateBean intentDateBean2 = appBeanMain
                            .getIntentDataBean();
                    StatFactory.getInstance(context).sendAppPageClick(ExtFrom.home.name(), "4-1", AccountUtil_.getInstance_(context).getUid());
                    IntentUtil.getInstance().intentActivity(context, intentDateBean2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.recommendTop:
                try {
                    IntentDateBean intentDateBean3 = recommendTops.get(0).getSub().get(0)
                            .getIntentDataBean();
                    intentDateBean3.setExtBean(new ExtBean("home", "4-2"));
                    IntentUtil.getInstance().intentActivity(context, intentDateBean3);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.updatedmore:
            // All three daily views open PAPAEverdayNewActivity_ with everdayOrLookOther 0, while
            // look_other passes 1.
            case R.id.everdaytimetick:
            case R.id.everday_newgame:
                Intent intent = new Intent(context, PAPAEverdayNewActivity_.class);
                intent.putExtra("everdayOrLookOther", 0);
                startActivity(intent);
                break;
            case R.id.recommendRight:
                try {
                    IntentDateBean intentDateBean4 = recommendRights.get(0).getSub()
                            .get(0).getIntentDataBean();
                    intentDateBean4.setExtBean(new ExtBean("home", "4-4"));
                    IntentUtil.getInstance().intentActivity(context, intentDateBean4);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.sfcgame:
                StatFactory.getInstance(context).sendAppPageClick(ExtFrom.home.name(), "2-4", AccountUtil_.getInstance_(context).getUid());
                mgMainActivity.chart_layout(13);
                break;
            case R.id.zxgame:
                MGInformationActivity_.intent(context).start();
                break;

            case R.id.biggame:

                if (fastentryData != null) {
                    List<AppBeanMain> appBeanMains = fastentryData.getSub();
                    if (appBeanMains != null && appBeanMains.size() > 0) {
                        AppBeanMain appBeanMain = appBeanMains.get(0);
                        IntentDateBean id = appBeanMain.getIntentDataBean();
                        id.setExtBean(new ExtBean("home", "2-8"));
                        IntentUtil.getInstance().intentActivity(context, id);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens the first sub app of the tapped middle entry with ext code 6-2-(position+1); for
     * example, position 0 gives 6-2-1. Positions past the end of the list and entries without sub
     * apps are ignored.
     */
    private void clickImage(int position) {
        if (position < interestingMidle.size()) {

            RecomDatabean appBeanm = interestingMidle.get(position);
            List<AppBeanMain> subs = appBeanm.getSub();
            if (subs == null || subs.size() == 0) {
                return;
            }
            AppBeanMain appBeanMain = subs.get(0);
            IntentDateBean id = appBeanMain.getIntentDataBean();
            id.setExtBean(new ExtBean("home", "6-2-" + (position + 1)));
            IntentUtil.getInstance().intentActivity(context, id);
        }
    }

    /**
     * Acts on the button of recently played slot position. With no task attached, an installed
     * Android game that is not older than ver is opened directly; otherwise the app's
     * getDownloadtaskDown task is used. That task's status then picks the action: 0 and 7 report
     * and start a download, 9 fetches the update by download type, 2 and 10 pause, 3 and 6 resume,
     * 5 starts the game, 11 installs and 13 unzips.
     */
    private void clickButn(int position) {
        if (position < recentlys.size()) {

            RecomDatabean appBeanm = recentlys.get(position);
            if (appBeanm.getSub() == null || appBeanm.getSub().size() == 0) {
                return;
            }
            AppBean appBean = appBeanm.getSub().get(0).getGame_info();
            DownloadTask downloadTask = appBean.getDownloadTask();

            if (downloadTask == null) {
                boolean isAndroidGame = UtilsMy.checkIsAndroidGame(appBean.getTag_info());

                if (isAndroidGame) {

                    boolean isInstalled = APKUtils_.getInstance_(context).checkInstall(context,
                            appBean.getPackageName());

                    if (isInstalled) {
                        APKUtils.APKInfo apkInfo = APKUtils_.getInstance_(context).getInstallAPKInfo(
                                context, appBean.getPackageName());

                        // This is the negation of the update test in updateHotGameButn: the app
                        // opens when ver is empty or the installed versionCode is at least ver.
                        // Example: versionCode 7 with ver "7" opens the app, while versionCode 5
                        // falls through to the task.
                        if (!StringUtils.isNotEmpty(appBean.getVer())
                                || !(apkInfo.getVersionCode() < Integer.parseInt(appBean
                                .getVer()))) {
                            APKUtils_.getInstance_(context);
                            APKUtils_.openThirdApp(context, appBean.getPackageName());
                            return;
                        }
                    }
                }
                downloadTask = appBean.getDownloadtaskDown();
            }

            switch (downloadTask.getStatus()) {
                case 0:
                case 7:
                    StatFactory.getInstance(context).
                            sendAppPageDownload(ExtFrom.home.name(), "5-" + (position + 1), AccountUtil_.getInstance_(context).getUid());
                    UtilsMy.downloadGame(context, downloadTask,
                            appBean.getTp_down_url(), appBean.getOther_down_switch(), appBean.getCdn_down_switch());
                    break;
                case 9:
                    // Without a network a toast is shown and the task is left untouched.
                    if (!NetWorkUtils.isNetworkConnected(context)) {
                        ToastUtils.getInstance(context).showToastSystem("无网络连接");
                        break;
                    }
                    switch (appBean.getDownloadType()) {
                        case 0:
                        case 1:
                            // Download types 0 and 1 need a crc link value to find the stored
                            // task. That task's id is copied onto this one before it is deleted
                            // and restarted with the app's current ver, ver name and url.
                            if (downloadTask.getCrc_link_type_val() == null
                                    || downloadTask.getCrc_link_type_val()
                                    .equals("")) {
                                return;
                            }
                            downloadTask.setId(DownloadTaskManager.getInstance()
                                    .getByGameId(
                                            downloadTask.getCrc_link_type_val())
                                    .getId());
                            DownloadTool.delDownloadTask(downloadTask);

                            downloadTask.setVer(appBean.getVer());
                            downloadTask.setVer_name(appBean.getVer_name());
                            downloadTask.setUrl(appBean.getDown_url_remote());

                            DownloadTool.download(downloadTask, context);
                            break;
                        case 2:
                            UtilsMy.updatePeizhiwenjian(downloadTask);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                case 10:
                    DownloadTool.pause(downloadTask);
                    break;
                case 3:
                case 6:
                    DownloadTool.download(downloadTask, context);
                    break;
                case 5:

                    UtilsMy.startGame(context, downloadTask);
                    break;
                case 11:
                    UtilsMy.startInstallApk(downloadTask, context);
                    break;
                case 13:
                    DownloadTool.unzip(downloadTask);

                    break;
            }
        }
    }

    /**
     * Switches the host activity to chart_layout 5.
     */
    @Click
    void monkey_icon() {
        ((MGMainActivity) getActivity()).chart_layout(5);
    }

    /**
     * Reports the search page visit to StatFactory with the current uid, then opens
     * SearchHintActivity_.
     */
    @Click
    void searchBack() {
        StatFactory.getInstance(context)
                .sendVisitSearchPage(Where.index, AccountUtil_.getInstance_(getActivity()).getUid());
        Intent intent = new Intent(context, SearchHintActivity_.class);
        startActivity(intent);
    }

    @Click
    void movetoTop() {
        if (Build.VERSION.SDK_INT >= 11) {
            gridView.smoothScrollToPositionFromTop(0, 0);
        }
    }

    @Click
    void share() {
        CommonUtil.shareClicked(context);
    }

    // maps download service events to the UI update kinds handled by updateUI
    private Handler handler2 = new Handler() {
        // Events are dropped until onResume has loaded downloadTasks. Each service code becomes an
        // updateUI kind. Example: code 7 becomes kind 3, which removes the task through
        // receiveDelete, while codes 5 and 11 both become kind 5 and go to receiveSuccess.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DownloadTask downloadTask = (DownloadTask) msg.obj;
            if (downloadTasks == null ) {
                return;
            }

            switch (msg.what) {
                case 2:
                    updateUI(downloadTask, 1);
                    break;
                case 3:
                    updateUI(downloadTask, 2);
                    break;
                case 5:
                case 11:
                    updateUI(downloadTask, 5);
                    break;
                case 6:
                    updateUI(downloadTask, 6);
                    break;
                case 7:
                    updateUI(downloadTask, 3);
                    break;
                case 10:
                    updateUI(downloadTask, 7);
                    break;
                case 12:
                    updateUI(downloadTask, 8);
                    break;
                case 13:
                    updateUI(downloadTask, 9);
                    break;

                default:
                    break;
            }
        }

        ;
    };


    /**
     * Kinds 1, 2, 7, 8 and 9 all go to receiveStart, which records new tasks and copies status
     * onto known ones. A null task is ignored.
     */
    @UiThread
    void updateUI(DownloadTask downloadTask, int from) {
        if (downloadTask != null) {

            switch (from) {
                case 1:
                case 2:
                case 7:
                case 8:
                case 9:
                    receiveStart(downloadTask);
                    break;
                case 6:
                    receiveError(downloadTask);
                    break;
                case 5:
                    receiveSuccess(downloadTask);
                    break;
                case 3:
                    receiveDelete(downloadTask);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Updates the shared task state for a start or progress event after passing the list and task
     * to wrapDownloadTask. An unknown crc link value is added to downloadTasks and attached to the
     * first matching guess-you-like entry and the first matching recently played entry, and the
     * map gets the key only when a match is found. For a known key, only the status is copied.
     */
    private void receiveStart(DownloadTask downloadTask) {
        try {
            UtilsMy.wrapDownloadTask(downloadTasks, downloadTask);
            if (!downloadTasksMap.containsKey(downloadTask
                    .getCrc_link_type_val())) {
                downloadTasks.add(downloadTask);
                for (int i = 0; i < guessYouLikes.size(); i++) {
                    AppBeanMain s = guessYouLikes.get(i).getSub().get(0);
                    if (s.getCrc_link_type_val().equals(
                            downloadTask.getCrc_link_type_val())) {
                        s.getGame_info().setDownloadTask(downloadTask);
                        downloadTasksMap
                                .put(downloadTask.getCrc_link_type_val(),
                                        downloadTask);
                        break;
                    }
                }
                if (recentlys != null && recentlys.size() > 0) {
                    for (int i = 0; i < recentlys.size(); i++) {
                        // A recently played entry with a null sub list stops the scan for all
                        // later entries.
                        if (recentlys.get(i).getSub() == null)
                            break;
                        AppBeanMain s = recentlys.get(i).getSub().get(0);
                        if (s.getCrc_link_type_val().equals(
                                downloadTask.getCrc_link_type_val())) {
                            s.getGame_info().setDownloadTask(downloadTask);
                            downloadTasksMap.put(
                                    downloadTask.getCrc_link_type_val(),
                                    downloadTask);
                            break;
                        }
                    }
                }
            } else {
                downloadTasksMap
                        .get(downloadTask.getCrc_link_type_val()).setStatus(
                        downloadTask.getStatus());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The grid and the recent buttons are redrawn even after an exception was caught.
        adapter.notifyDataSetChanged();

        updateHotGameButn();
    }

    /**
     * Removes the first task with the same crc link value from downloadTasks and the map, then
     * detaches it from the first matching guess-you-like and recently played entry. Those buttons
     * then fall back to the install checks. iterator.remove lets the list shrink during the loop.
     */
    private void receiveDelete(DownloadTask downloadTask) {
        try {
            for (Iterator<DownloadTask> iterator = downloadTasks
                    .iterator(); iterator.hasNext(); ) {
                DownloadTask d = iterator.next();
                if (d.getCrc_link_type_val().equals(
                        downloadTask.getCrc_link_type_val())) {
                    downloadTasksMap.remove(d.getCrc_link_type_val());
                    iterator.remove();
                    for (int i = 0; i < guessYouLikes.size(); i++) {
                        AppBeanMain s = guessYouLikes.get(i).getSub().get(0);
                        if (s.getCrc_link_type_val().equals(
                                downloadTask.getCrc_link_type_val())) {
                            s.getGame_info().setDownloadTask(null);
                            break;
                        }
                    }
                    for (int i = 0; i < recentlys.size(); i++) {
                        AppBeanMain s = recentlys.get(i).getSub().get(0);
                        if (s.getCrc_link_type_val().equals(
                                downloadTask.getCrc_link_type_val())) {
                            s.getGame_info().setDownloadTask(null);
                            break;
                        }
                    }
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();

        updateHotGameButn();
    }

    /**
     * Copies status and the three version fields onto the tracked task object. The shown entries
     * hold that same object, attached by updateDowStateList or receiveStart, so the notify redraws
     * them with the new state. Untracked tasks are ignored.
     */
    private void receiveSuccess(DownloadTask downloadTask) {
        if (downloadTasksMap != null && downloadTask != null) {
            DownloadTask d = downloadTasksMap.get(downloadTask
                    .getCrc_link_type_val());
            if (d != null) {
                d.setStatus(downloadTask.getStatus());
                d.setVer(downloadTask.getVer());
                d.setCfg_ver(downloadTask.getCfg_ver());
                d.setSource_ver(downloadTask.getSource_ver());
                adapter.notifyDataSetChanged();
                updateHotGameButn();
            }
        }
    }

    /**
     * Copies only the status onto the tracked task and redraws. Unlike receiveSuccess, it redraws
     * even when the task is not tracked.
     */
    private void receiveError(DownloadTask downloadTask) {
        if (downloadTasksMap != null && downloadTask != null) {

            try {
                DownloadTask downloadTask1 = downloadTasksMap.get(downloadTask
                        .getCrc_link_type_val());
                if (downloadTask1 != null) {
                    downloadTask1.setStatus(downloadTask.getStatus());
                }
                adapter.notifyDataSetChanged();
                updateHotGameButn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Attaches each stored task to the entries whose first sub app has the same crc link value,
     * changing the list in place and returning it. A finished Android task with status 5 is
     * checked against the device again: installed and older than ver becomes 9, installed
     * otherwise stays 5, not installed becomes 11, and the result is saved. Example: status 5,
     * installed versionCode 3 and ver "4" give 9.
     */
    private List<RecomDatabean> updateDowStateList(
            List<RecomDatabean> collectionBeanSubList
    ) {
        try {

            if (downloadTasks != null && downloadTasks.size() > 0) {
                for (DownloadTask o : downloadTasks) {
                    // Every task is compared with every entry. Example: 20 tasks and 30 entries
                    // make 600 comparisons on each call.
                    for (int i = 0; i < collectionBeanSubList.size(); i++) {
                        List<AppBeanMain> appBeanMains = collectionBeanSubList.get(i).getSub();
                        if (appBeanMains == null || appBeanMains.size() == 0) {
                            continue;
                        }
                        AppBeanMain appBeanMain = appBeanMains.get(0);
                        if (o.getCrc_link_type_val().equals(
                                appBeanMain.getCrc_link_type_val())) {

                            if (o.getFileType().equals(Dtype.android.name())
                                    && o.getStatus() == 5) {

                                o.setUrl(appBeanMain.getGame_info().getDown_url_remote());
                                Boolean isInstall = APKUtils_.getInstance_(context).checkInstall(context, o.getPackageName());
                                if (isInstall) {
                                    APKUtils.APKInfo apkInfo = APKUtils_.getInstance_(context).getInstallAPKInfo(
                                            context, o.getPackageName());
                                    if (StringUtils.isNotEmpty(appBeanMain
                                            .getGame_info().getVer())
                                            && apkInfo.getVersionCode() < Integer
                                            .parseInt(appBeanMain
                                                    .getGame_info()
                                                    .getVer())) {
                                        o.setStatus(9);
                                    } else {
                                        o.setStatus(5);
                                    }
                                } else {
                                    o.setStatus(11);
                                }
                                DownloadTaskManager.getInstance().saveOrUpdate(o);
                            }
                            collectionBeanSubList.get(i).getSub().get(0).getGame_info().setDownloadTask(o);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return collectionBeanSubList;
    }

    /**
     * showLoding, showLodingFailed and showMain each make exactly one of loding_layout,
     * loding_faile and gridView visible and hide the other two.
     */
    @ViewById
    LinearLayout loding_layout, loding_faile;
    @ViewById
    GridViewWithHeaderAndFooter gridView;

    private TextView recomenTopSubTitle;

    @UiThread
    void showLoding() {
        loding_layout.setVisibility(View.VISIBLE);
        loding_faile.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
    }

    @UiThread
    void showLodingFailed() {
        loding_faile.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);

    }

    @UiThread
    void showMain() {
        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

    }

    /**
     * Retry from the failure screen. It shows the loading state and fetches again without reading
     * the cache, so nodb keeps its value.
     */
    @Click
    void relodingimag() {

        showLoding();
        lodeBannerDate();
    }

    @Click
    void setNetwork() {
        UtilsMy.setNetWorlk(getActivity());
    }

    @ViewById
    ImageView monkey_icon, movetoTop;

}
