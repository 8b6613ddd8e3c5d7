/*
 * Drives a recommendation screen made of a banner pager, four shortcut tiles and a paged list of
 * app rows, shown first from a local cache and then replaced by server data. Setup queues two
 * background cache reads. Once the cached tiles are drawn, the first network page is fetched, and
 * its rows, banners and tiles overwrite both the screen and the cache. Later pages are requested
 * as the list scrolls, and the shared page counter decides which responses are appended. Download
 * broadcasts patch the in-memory download records and recompute each row's button state, while
 * list scrolling slides the banner area up and fades the search bar.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.CloseableIterable;
import com.lorrenia.android.app.common.db.DatabaseHelper;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.CommonUtil;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentToDetialBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.ADPagerAdapter;
import com.lorrenia.mgps.adapter.RecomListAdapter;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.db.manager.AppInfoTableManager;
import com.lorrenia.mgps.db.manager.BannerAndTanlesTableManager;
import com.lorrenia.mgps.db.manager.DownloadUtilsManager;
import com.lorrenia.mgps.db.manager.RecomentListAppManager;
import com.lorrenia.mgps.db.manager.TipBeanTableManager;
import com.lorrenia.mgps.db.tables.AppInfoTable;
import com.lorrenia.mgps.db.tables.BannerAndTablesTable;
import com.lorrenia.mgps.db.tables.RecomentListApp;
import com.lorrenia.mgps.db.tables.TipBeanTable;
import com.lorrenia.mgps.dto.AppBean;
import com.lorrenia.mgps.dto.AppBeanMain;
import com.lorrenia.mgps.dto.AppListShowBean;
import com.lorrenia.mgps.dto.AppMoreBean;
import com.lorrenia.mgps.dto.BannerBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.ModleBean;
import com.lorrenia.mgps.dto.RecomDataAllBean;
import com.lorrenia.mgps.dto.RecomDataBannerAndTableAllBean;
import com.lorrenia.mgps.dto.RecomDataBannerAndTablebean;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.dto.RecomRequestArgs;
import com.lorrenia.mgps.dto.RecomRequestBannerAndTableBean;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.TipBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.php25.PDownload.DownloadFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.mg_recommend_fragment_layout)
public class MGRecommendFragment extends Fragment implements View.OnClickListener {
    /**
     * Title view inside the inflated list header; getScrollY adds its height once the first
     * visible list position is 2 or more.
     */
    private TextView mHeader;
    /**
     * Download records, loaded once in afterViews and then kept current by the broadcast receivers
     * below; updateDowState matches them against rows by CRC value.
     */
    List<DownloadFile> downloadFiles;

    /**
     * Four shortcut tiles from the list header; updateTables fills them from the first four tile
     * entries and binds their clicks.
     */
    private RelativeLayout table1;
    private RelativeLayout table2;
    private RelativeLayout table3;
    private RelativeLayout table4;
    private ImageView table1Icon;
    private ImageView table2Icon;
    private ImageView table3Icon;
    private ImageView table4Icon;

    private TextView table1Name;
    private TextView table2Name;
    private TextView table3Name;
    private TextView table4Name;

    /**
     * Pages the banner images held in pagerviewlist.
     */
    private ADPagerAdapter adPagerAdapter;

    /**
     * One ImageView per banner, rebuilt in step with bannerBeanList by updateBanner, so pager
     * index i shows banner i.
     */
    private List<View> pagerviewlist;
    /**
     * Banners currently on screen; the banner click handler reads this list at the pager's current
     * item.
     */
    private List<BannerBean> bannerBeanList;

    /**
     * Frame animation taken from the mg_loading image; it is started each time the loading layout
     * is shown.
     */
    private AnimationDrawable animationDrawable;

    @ViewById
    ViewPager viewpagertop;
    @ViewById
    XListView recomListview;

    /**
     * Container whose top margin the scroll handler moves down to minus the pager height, sliding
     * the banner off screen.
     */
    @ViewById
    FrameLayout top;
    /**
     * Reused for every scroll event; only its top margin changes.
     */
    private FrameLayout.LayoutParams paramstop;
    /**
     * Layout params of the search bar, created in afterViews and given a new top margin on every
     * scroll.
     */
    private FrameLayout.LayoutParams params3;

    private RecomListAdapter recomListAdapter;

    @ViewById
    ImageView mg_loading;
    @ViewById
    FrameLayout main_layout;

    @RestService
    RpcClient recommendClient;

    /**
     * Failure, loading and content layouts: showLoding, showLodingFailed and showMain each make
     * one of them visible and hide the other two.
     */
    @ViewById
    LinearLayout loding_faile;
    @ViewById
    LinearLayout loding_layout;

    @ViewById
    ImageView relodingimag;


    private String TAG = this.getClass().getSimpleName();

    /**
     * Rows backing the list adapter, changed on the main thread by updateList; showLodingFailed
     * reads its size to decide whether the failure layout may replace content.
     */
    private List<AppListShowBean> listapps;

    /**
     * Adapter position of the last visible row, written on every scroll and read when scrolling
     * stops.
     */
    private int lastVisibleIndex;
    /**
     * Next page number to request: 1 before any network page, set to 2 when the first page
     * arrives, then raised by one for each accepted page. The background methods change it under
     * synchronized(this).
     */
    private Integer listpage = 1;
    private Context context;

    /**
     * Toast texts for a failed server call and for a missing network connection.
     */
    @StringRes(resName = "connect_server_excption")
    String netConnectException;
    @StringRes(resName = "net_excption")
    String netExcption;

    @Click
    void title_mybutnClicked() {

    }

    /**
     * Reload button: starts over from page 1 with the loading layout and both cache reads; the
     * network fetch then follows from updateTables, as on first start.
     */
    @Click
    void relodingimag(){
        listpage=1;
        showLoding();
        getBannerAndTAblesFromDB();
        lodingFromDB();
    }

    @Click
    void shareButn()
    {
        CommonUtil.shareClicked(context);
    }


    @ViewById
    ImageView title_mybutn;
    @ViewById
    ImageView title_download_butn;

    /**
     * Time the loading layout was last shown; showMain and showLodingFailed keep it up for at
     * least 500 ms from this moment.
     */
    private long loadingStartTime;

    /**
     * With no resName, these dimensions are looked up by field name, so each field needs a
     * dimension resource with the same name.
     */
    @DimensionPixelOffsetRes
    int mgRecomTitlHight;
    @DimensionPixelOffsetRes
    int mgRecomSerchMaginLR;
    @DimensionPixelOffsetRes
    int mgRecomSerchMaginMovedLR;

    /**
     * Height of the banner pager, which is also the farthest the header area scrolls away.
     */
    @DimensionPixelOffsetRes
    int mgRecomTopViewpagerHight;

    /**
     * Negative pager height; it is the lower limit for the header's top margin and the divisor for
     * the collapse ratio.
     */
    private int mMinHeaderTranslation;

    @ViewById
    LinearLayout serchlayout;
    @ViewById
    TextView title_backview;
    @ViewById
    TextView search_textview;

    private DatabaseHelper dbHelperMG = null;

    /**
     * Runs once the injected views exist. It builds the adapters and the scroll and click
     * handling, then queues the cached banner/tile read and the cached list read. The network
     * fetch starts only after the cached tiles are drawn.
     */
    @AfterViews
    void afterViews() {
        context = getActivity();

        // The mg_loading drawable must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) mg_loading.getDrawable();
        showLoding();

        pagerviewlist = new ArrayList<View>();
        bannerBeanList = new ArrayList<>();

        // The adapter is built on pagerviewlist; updateBanner refills that list and hands it back
        // to refresh the pages.
        adPagerAdapter = new ADPagerAdapter(pagerviewlist);
        viewpagertop.setAdapter(adPagerAdapter);

        listapps = new ArrayList<>();
        // The adapter receives listapps here, and updateDowState passes the same list again
        // through setlistData after every state change.
        recomListAdapter = new RecomListAdapter(context, listapps);

        // Loaded here, before any row state is computed, because updateDowState iterates this
        // list.
        downloadFiles=DownloadUtilsManager.queryAll();


        mMinHeaderTranslation = -mgRecomTopViewpagerHight;


        // Places the search bar on the bottom edge of the pager: its top margin is the pager
        // height minus the bar height, so a 300 px pager and a 48 px bar give 252 px.
        params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mgRecomTitlHight);
        params3.setMargins(mgRecomSerchMaginLR, mgRecomTopViewpagerHight - mgRecomTitlHight, mgRecomSerchMaginLR, 0);
        serchlayout.setLayoutParams(params3);


        // Height fixed to the pager height; onScroll changes only the top margin.
        paramstop = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mgRecomTopViewpagerHight);


        // Added before setAdapter, which ListView requires on older platform versions. The item
        // click handler treats the first two positions as non-app rows.
        recomListview.addHeaderView(getRecommendListTopView());
        recomListview.setAdapter(recomListAdapter);
        search_textview.setOnClickListener(this);

        // Pauses image loading during touch scrolls and flings. It is kept in a final local so the
        // scroll listener set below can forward to it.
        final PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        recomListview.setOnScrollListener(listener);


        // Load-more by pulling is on and pull-to-refresh is off, so onRefresh stays empty;
        // onLoadMore requests the page held in listpage.
        recomListview.setPullLoadEnable(true);
        recomListview.setPullRefreshEnable(false);
        recomListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                lodeMoreListItem(listpage);
            }
        });

        // This replaces the PauseOnScrollListener set above, because a ListView holds only one
        // scroll listener, so both callbacks are forwarded to it to keep image loading paused
        // while scrolling.
        recomListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                listener.onScrollStateChanged(absListView, scrollState);
                // 判断是否滚到最后一行
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getCount() - lastVisibleIndex < 5) {
                    // Loads the next page when scrolling stops within five rows of the end: with
                    // 30 items and a last visible index of 26, 30 − 26 = 4 < 5. If this and
                    // onLoadMore both ask for the same page, it is appended once, because
                    // lodeMoreListItem accepts a page only while it equals listpage.
                    lodeMoreListItem(listpage);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                int scrollY = getScrollY();
                // Pixels scrolled become a negative top margin, capped at the pager height: with a
                // 300 px pager, 120 px scrolled gives −120 and 400 px gives −300.
                int magintop = Math.max(-scrollY, mMinHeaderTranslation);

                paramstop.setMargins(0, magintop, 0, 0);
                top.setLayoutParams(paramstop);


                // Collapse ratio: 0 at rest and 1 when the banner is fully hidden; −120 / −300 =
                // 0.4.
                float d = (float) magintop / mMinHeaderTranslation;

                float ratio = clamp(d, 0.0f, 1.0f);

                // The search bar rises from its resting margin by pager height × ratio. A 300 px
                // pager, a 48 px bar and a ratio of 0.4 give 252 − 120 = 132 px; at a ratio of 1
                // the bar sits at −48 px.
                params3.setMargins(mgRecomSerchMaginLR, mgRecomTopViewpagerHight - mgRecomTitlHight - (int) (mgRecomTopViewpagerHight * ratio), mgRecomSerchMaginLR, 0);

                serchlayout.setLayoutParams(params3);
                // 5r − 4 stays at or below 0 until r = 0.8, so the bar stays opaque for most of
                // the collapse and fades over the last fifth. At r = 0.9 the value is 0.5, and
                // setSerchAlpha makes the bar half transparent.
                setSerchAlpha(clamp(5.0f * ratio - 4.0f, 0.0f, 1.0f));
                // Counts header positions too, which matches the getCount comparison used when
                // scrolling stops.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        recomListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any exception while reading the row, such as an empty more list, is caught and
                // logged, so the click opens nothing.
                try {
                    // Positions 0 and 1 are header rows. Subtracting 2 gives the index into
                    // listapps, and header clicks become negative and are ignored.
                    i-=2;

                    IntentDateBean intentDateBean = new IntentDateBean();

                    if (i>=0) {
                        int showtype = listapps.get(i).getMain().getShow_type();
                        AppListShowBean showBean = listapps.get(i);
                        IntentToDetialBean toDetialBean = new IntentToDetialBean();
                        // Show types 1, 4 and 6 open the row's app with detail data, 3 and 5
                        // follow the row's first more entry, and type 2 returns without opening
                        // anything. Any other type reaches intentActivity with an unfilled bean.
                        switch (showtype) {
                            case 1:
                            case 4:
                            case 6:
                                intentDateBean.setJump_type(showBean.getAppBeanMain().getJump_type());
                                intentDateBean.setLink_type(showBean.getAppBeanMain().getLink_type());
                                intentDateBean.setLink_type_val(showBean.getAppBeanMain().getLink_type_val());
                                intentDateBean.setCrc_link_type_val("" + showBean.getAppBeanMain().getCrc_link_type_val());
                                intentDateBean.setTpl_type(showBean.getAppBeanMain().getTpl_type());

                                // The CRC value, as text, serves as the detail screen's app id.
                                toDetialBean.setAppId("" + showBean.getAppBeanMain().getCrc_link_type_val());
                                toDetialBean.setAppName(showBean.getAppBeanMain().getGame_info().getGame_name());
                                // parseFloat throws on a null or non-numeric score; the star
                                // number is then left unset and the screen still opens.
                                try {
                                    toDetialBean.setStarNUmber(Float.parseFloat(showBean.getAppBeanMain().getGame_info().getScore_count()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                toDetialBean.setIconUrl(showBean.getAppBeanMain().getGame_info().getIco_remote());

                                intentDateBean.setObject(toDetialBean);
                                break;
                            case 2:
                                // Type 2 rows, which carry the top-three apps, open nothing on a
                                // row click.
                                return;
                            case 3:
                            case 5:
                                // Only the first more entry is used; an empty list throws here and
                                // lands in the outer catch.
                                AppMoreBean moreBean = showBean.getMore().get(0);
                                intentDateBean.setJump_type(moreBean.getJump_type());
                                intentDateBean.setLink_type(moreBean.getLink_type());
                                intentDateBean.setLink_type_val(moreBean.getLink_type_val());
                                intentDateBean.setCrc_link_type_val(moreBean.getCrc_link_type_val());
                                intentDateBean.setTpl_type(moreBean.getTpl_type());
                                break;
                        }
                        IntentUtil.getInstance();
                        IntentUtil.intentActivity(context, intentDateBean);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        getBannerAndTAblesFromDB();
        lodingFromDB();
    }

    /**
     * Records the start time that showMain and showLodingFailed measure against, then switches to
     * the animated loading layout.
     */
    @UiThread
    void showLoding() {
        loadingStartTime = System.currentTimeMillis();
        loding_layout.setVisibility(View.VISIBLE);
        animationDrawable.start();
        loding_faile.setVisibility(View.GONE);
        main_layout.setVisibility(View.GONE);
    }

    /**
     * Shows the failure layout only when no rows are listed, so a failed refresh keeps cached rows
     * on screen.
     */
    @UiThread
    void showLodingFailed() {
        if (listapps.size() <= 0) {
            // If the loading layout has been up for less than 500 ms, a helper thread sleeps for
            // the rest and then calls this method again. That call goes through the @UiThread
            // override and runs on the main thread. For example, a start 200 ms ago gives a 300 ms
            // sleep.
            if ((System.currentTimeMillis() - loadingStartTime) > 500) {
                loding_faile.setVisibility(View.VISIBLE);
                loding_layout.setVisibility(View.GONE);
                main_layout.setVisibility(View.GONE);
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Recomputed inside the thread; if the 500 ms have passed by then,
                            // time is 0 or less and there is no sleep.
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
    }

    /**
     * Keeps the same 500 ms minimum for the loading layout as showLodingFailed, but it always
     * hides the failure layout and has no empty-list check.
     */
    @UiThread
    void showMain() {
        loding_faile.setVisibility(View.GONE);
        if ((System.currentTimeMillis() - loadingStartTime) > 500) {
            loding_layout.setVisibility(View.GONE);
            main_layout.setVisibility(View.VISIBLE);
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
                        // Re-enters through the @UiThread override, so the visibility changes
                        // happen on the main thread.
                        showMain();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Background fetch of the first page, which returns tiles, banners and the first list rows
     * together. With no network connection it only shows the network error.
     */
    @Background
    void lodeBannerDate() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            RecomDataBannerAndTableAllBean tableAndBannerBean = null;
            List<RecomDataBannerAndTablebean> dataBean = null;
            // These locals shadow the fields of the same name; the field bannerBeanList is filled
            // only through updateBanner.
            List<BannerBean> bannerBeanList = null;
            List<BannerBean> tablesBeanList = null;
            List<RecomDatabean> bannerDatabeans = null;
            List<AppListShowBean> listAppsAdd = null;
            boolean is_success = false;
            try {
                CommonRequestBean<RecomRequestArgs> requestBean = getRequestFirstBean();
                tableAndBannerBean = recommendClient.getRecomFirstPageAllData(requestBean);
                is_success = true;

            } catch (Exception e) {
                is_success = false;
                Log.w(TAG, e);
            } finally {
                // The result is processed in finally only when the call returned without throwing
                // and flag is 1. Other flags, and exceptions, leave the cached content on screen
                // and show the failure screen only when nothing is listed.
                if (is_success && tableAndBannerBean != null) {
                    if (tableAndBannerBean.getFlag() == 1) {
                        dataBean = tableAndBannerBean.getMessages().getData();
                        // An empty data list leaves all three lists null; null lists are not
                        // passed to updateBanner and updateTables.
                        if (dataBean.size() > 0) {
                            tablesBeanList = dataBean.get(0).getFast();
                            bannerBeanList = dataBean.get(0).getBanner();
                            bannerDatabeans = dataBean.get(0).getContent();
                        }
                        if (bannerDatabeans != null) {
                            listAppsAdd = analysis(bannerDatabeans);
                            synchronized (this) {
                                // Under the same lock that lodeMoreListItem uses, the counter
                                // moves to 2. The next load-more then asks for page 2, and
                                // updateList treats this batch as the first page.
                                listpage = 2;
                            }
                            // The cache tables are cleared and rewritten on this worker thread
                            // before the rows are posted.
                            saveDBData(listAppsAdd);
                            // Posted to the main thread; with listpage at 2, updateList clears the
                            // cached rows before adding these.
                            updateList(listAppsAdd);
                        }
                        // Runs before the background saves of the new banners and tiles are
                        // queued, so it only wipes the old rows.
                        BannerAndTanlesTableManager.getInstance().deleteAll();
                        // Banners are stored with flag 1 and tiles with flag 0, which is how
                        // getBannerAndTAblesFromDB splits them back; null lists write nothing.
                        saveBannerToDB(bannerBeanList, true);
                        saveBannerToDB(tablesBeanList, false);
                        if (bannerBeanList != null) {
                            updateBanner(bannerBeanList);
                        }
                        if (tablesBeanList != null) {
                            // Passing true stops updateTables from starting another fetch; passing
                            // false would repeat this request after every response.
                            updateTables(tablesBeanList, true);
                        }
                    } else {
                        showLodingFailed();
                    }
                } else {
                    showLodingFailed();
                }
            }
        } else {
            netWorkException();
        }
    }

    /**
     * Rebuilds the pager from a banner list, with one center-cropped image page per banner, each
     * loaded by the image loader.
     */
    @UiThread
    void updateBanner(List<BannerBean> bannerBeanListB) {
        // The incoming entries are moved into the field, so the click handler reads the field and
        // not the caller's list.
        bannerBeanList.clear();
        pagerviewlist.clear();
        bannerBeanList.addAll(bannerBeanListB);
        for (int i = 0; i < bannerBeanList.size(); i++) {
            ImageView imageView = new ImageView(context);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);

            ImageLoader.getInstance().displayImage(bannerBeanList.get(i).getPic_remote(), imageView, ImageLoderDefalutBulder.getDefaultImageLodeOption());

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every page shares this handler, which reads the current page; that index
                    // matches bannerBeanList because both lists are built in this one loop.
                    int item = viewpagertop.getCurrentItem();
                    tableIntent(bannerBeanList, item);
                }
            });
            pagerviewlist.add(imageView);
        }
        adPagerAdapter.setmListViews(pagerviewlist);
    }

    /**
     * Fills up to four tiles. Entries past the fourth are ignored, and with fewer entries the
     * remaining tiles keep their previous image and title. Each tile click opens the entry at its
     * own index of the given list.
     */
    @UiThread
    void updateTables(final List<BannerBean> tablesBeanListB, Boolean isfromNet) {
        for (int i = 0; i < tablesBeanListB.size(); i++) {
            if (i == 0) {
                ImageLoader.getInstance().displayImage(tablesBeanListB.get(i).getPic_remote(), table1Icon, ImageLoderDefalutBulder.getPortraitImageLoadOption());
                table1Name.setText(tablesBeanListB.get(i).getTitle());
            } else if (i == 1) {
                ImageLoader.getInstance().displayImage(tablesBeanListB.get(i).getPic_remote(), table2Icon, ImageLoderDefalutBulder.getPortraitImageLoadOption());
                table2Name.setText(tablesBeanListB.get(i).getTitle());
            } else if (i == 2) {
                ImageLoader.getInstance().displayImage(tablesBeanListB.get(i).getPic_remote(), table3Icon, ImageLoderDefalutBulder.getPortraitImageLoadOption());
                table3Name.setText(tablesBeanListB.get(i).getTitle());
            } else if (i == 3) {
                ImageLoader.getInstance().displayImage(tablesBeanListB.get(i).getPic_remote(), table4Icon, ImageLoderDefalutBulder.getPortraitImageLoadOption());
                table4Name.setText(tablesBeanListB.get(i).getTitle());
            }
        }
        // Replaces the listeners set by initViewClickListener; each listener keeps the list passed
        // in this call.
        table1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tableIntent(tablesBeanListB, 0);
            }
        });

        table2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tableIntent(tablesBeanListB, 1);
            }
        });


        table3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tableIntent(tablesBeanListB, 2);
            }
        });

        table4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tableIntent(tablesBeanListB, 3);
            }
        });
        // false marks the cache path. Drawing the cached tiles is what starts the network fetch,
        // even when the cache was empty.
        if (isfromNet == false) {
            lodeBannerDate();
        }
    }

    /**
     * Opens the screen described by entry i, passing the entry's title as the bean's object; a
     * null or empty list does nothing.
     */
    private void tableIntent(List<BannerBean> tablesBeanListB, int i) {
        if (tablesBeanListB != null && tablesBeanListB.size() != 0) {
            IntentDateBean intentDateBean = new IntentDateBean();
            intentDateBean.setJump_type(tablesBeanListB.get(i).getJump_type());
            intentDateBean.setLink_type(tablesBeanListB.get(i).getLink_type());
            intentDateBean.setLink_type_val(tablesBeanListB.get(i).getLink_type_val());
            intentDateBean.setTpl_type(tablesBeanListB.get(i).getTpl_type());
            intentDateBean.setCrc_link_type_val(tablesBeanListB.get(i).getCrc_link_type_val());
            intentDateBean.setObject(tablesBeanListB.get(i).getTitle());
            IntentUtil.getInstance();
            IntentUtil.intentActivity(context, intentDateBean);
        }
    }

    /**
     * Reads the cached rows off the main thread and posts them for display.
     */
    @Background
    void lodingFromDB() {
        List<AppListShowBean> listapps = getListappsFromDB();
        updateListInDB(listapps);
    }

    /**
     * Moves the cached rows onto the main thread before they reach the adapter's list.
     */
    @UiThread
    void updateListInDB(List<AppListShowBean> listApps) {
        updateList(listApps);
    }

    /**
     * Recomputes the download button state of each row from the in-memory downloadFiles, in the
     * codes the adapter reads: 9 = newer version available, 5 = finished, 2 = downloading now, 3 =
     * started but paused, 0 = none. Rows with no matching download keep 0.
     */
    private void updateDowState(List<AppListShowBean> listAppsAdd) {
        for (AppListShowBean appListShowBean : listAppsAdd) {
            // Reset first, so a row whose download record has gone falls back to 0.
            appListShowBean.setInstallType(0);
            switch (appListShowBean.getShowType())
            {
                case 1:
                case 4:
                case 6:
                    // The loop does not stop at a match, so if several records share one app's
                    // CRC, the last one decides.
                    for (DownloadFile downloadFile : downloadFiles) {
                        if (downloadFile != null && downloadFile.getPackageName() != null) {
                            if (appListShowBean != null
                                    && downloadFile.getCrc_link_type_val() != null
                                    && appListShowBean.getAppBeanMain().getGame_info() != null
                                    && appListShowBean.getAppBeanMain().getGame_info().getCrc_sign_id() != null
                                    && downloadFile.getCrc_link_type_val().equals(appListShowBean.getAppBeanMain().getGame_info().getCrc_sign_id())) {
                                boolean needUpdateOr = false;
                                try {
                                    // Compares the server version and version name with the
                                    // downloaded ones; if the check throws, the row counts as not
                                    // needing an update.
                                    needUpdateOr = UtilsMy.cheekNeedUpdate(appListShowBean.getAppBeanMain().getGame_info().getVer(),
                                            appListShowBean.getAppBeanMain().getGame_info().getVer_name(), downloadFile.getVer(), downloadFile.getVer_name());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A needed update takes priority over the finished,
                                // downloading-now and started states.
                                if(needUpdateOr)
                                {
                                    appListShowBean.setInstallType(9);
                                }
                                else if (downloadFile.getFinished() == true) {
                                    appListShowBean.setInstallType(5);
                                } else if (downloadFile.isDownloadingNow()) {
                                    appListShowBean.setInstallType(2);
                                } else if (downloadFile.isDownloading()) {
                                    appListShowBean.setInstallType(3);
                                } else {
                                    appListShowBean.setInstallType(0);
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    // Type 2 rows carry one state per top-three app. Download records without a
                    // CRC and apps without game info are skipped.
                    for (AppBeanMain appBeanMain:appListShowBean.getTop3bean()) {
                        // Here the first matching record decides and ends the search, and apps
                        // with no match keep the state they already had.
                        for (DownloadFile downloadFile:downloadFiles)
                        {
                            if(downloadFile.getCrc_link_type_val() != null && appBeanMain.getGame_info() != null
                                    && downloadFile.getCrc_link_type_val().equals(appBeanMain.getGame_info().getCrc_sign_id())) {
                                boolean needUpdateOr = false;
                                try {
                                    needUpdateOr = UtilsMy.cheekNeedUpdate(appBeanMain.getGame_info().getVer(),
                                            appBeanMain.getGame_info().getVer_name(), downloadFile.getVer(), downloadFile.getVer_name());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if(needUpdateOr)
                                {
                                    appBeanMain.setButnShowTypr(9);
                                }
                                else if (downloadFile.getFinished() == true) {
                                    appBeanMain.setButnShowTypr(5);
                                } else if (downloadFile.isDownloadingNow()) {
                                    appBeanMain.setButnShowTypr(2);
                                } else if (downloadFile.isDownloading()) {
                                    appBeanMain.setButnShowTypr(3);
                                } else {
                                    appBeanMain.setButnShowTypr(0);
                                }
                                break;
                            }
                        }
                    }
                    break;
            }
        }
        // Hands the full listapps to the adapter, even when only a new batch was recomputed.
        recomListAdapter.setlistData(listapps);
    }

    /**
     * Redraws the rows whenever visibility changes; before afterViews the adapter is null and
     * nothing happens.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(recomListAdapter!=null)
        {
            recomListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows a batch of rows. An empty batch marks the list as having no more pages, and a
     * non-empty one reveals the content layout.
     */
    @UiThread
    void updateList(List<AppListShowBean> listAppsAdd) {
        if (listAppsAdd.size() == 0) {
            nomore();
        } else {
            showMain();
    }
        // listpage equals 2 right after the first network page is accepted, so that batch replaces
        // the cached rows instead of being appended.
        if (listpage==2) {
            listapps.clear();
            // The fresh first page ends the "no more" that an empty cache set; posted, so it also
            // comes after the nomore() that an empty cache posted just before this page came.
            final boolean firstNoMore = listAppsAdd.size() == 0;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    recomListview.setFirstNoMore(firstNoMore);
                }
            });
        }
        // Only the new batch has its button states computed; earlier rows keep theirs.
        listapps.addAll(listAppsAdd);
        updateDowState(listAppsAdd);
    }


    /**
     * Turns server modules into list rows by show type. Type 1 takes the first sub app, 2 keeps
     * the more list and all sub apps in one row, and 3 and 5 keep only the more list. Type 4 makes
     * one row per sub app with only the first flagged, and 6 takes the first sub app plus the more
     * list. Unknown types add no row.
     */
    private List<AppListShowBean> analysis(List<RecomDatabean> dataAllBeans) {
        List<AppListShowBean> listShowBeans = new ArrayList<>();
        for (RecomDatabean recomDatabean : dataAllBeans) {
            int showtype = recomDatabean.getMain().getShow_type();
            switch (showtype) {
                case 1:
                    AppListShowBean showBean = new AppListShowBean(recomDatabean.getMain(), recomDatabean.getSub().get(0));
                    showBean.setShowType(1);
                    listShowBeans.add(showBean);
                    break;
                case 2:
                    AppListShowBean showBean2 = new AppListShowBean(recomDatabean.getMain(), recomDatabean.getMore(), recomDatabean.getSub());
                    showBean2.setShowType(2);
                    listShowBeans.add(showBean2);
                    break;
                case 3:
                    AppListShowBean showBean3 = new AppListShowBean(recomDatabean.getMain(), recomDatabean.getMore());
                    showBean3.setShowType(3);
                    listShowBeans.add(showBean3);
                    break;
                case 4:
                    List<AppBeanMain> list = recomDatabean.getSub();
                    // A type 4 module with three sub apps yields three rows, and only the first is
                    // built with true.
                    for (int i = 0; i < list.size(); i++) {
                        if (i != 0) {
                            AppListShowBean showBean4 = new AppListShowBean(false, recomDatabean.getMain(), list.get(i));
                            showBean4.setShowType(4);
                            listShowBeans.add(showBean4);
                        } else {
                            AppListShowBean showBean4 = new AppListShowBean(true, recomDatabean.getMain(), list.get(i));
                            showBean4.setShowType(4);
                            listShowBeans.add(showBean4);
                        }

                    }
                    break;
                case 5:
                    AppListShowBean showBean5 = new AppListShowBean(recomDatabean.getMain(), recomDatabean.getMore());
                    showBean5.setShowType(5);
                    listShowBeans.add(showBean5);
                    break;
                case 6:
                    AppListShowBean showBean6 = new AppListShowBean(recomDatabean.getMain(), recomDatabean.getSub().get(0), recomDatabean.getMore());
                    showBean6.setShowType(6);
                    listShowBeans.add(showBean6);
                    break;
            }
        }
        return listShowBeans;
    }

    /**
     * Inflates the list header without a parent and keeps its tile views in fields. The fragment
     * becomes their first click listener, and its onClick acts only on the search box, until
     * updateTables binds the tile actions.
     */
    private View getRecommendListTopView() {
        View view = LayoutInflater.from(context).inflate(R.layout.mg_recommend_listview_top, null);
        mHeader = (TextView) view.findViewById(R.id.mHeader);
        table1 = (RelativeLayout) view.findViewById(R.id.table1);
        table2 = (RelativeLayout) view.findViewById(R.id.table2);
        table3 = (RelativeLayout) view.findViewById(R.id.table3);
        table4 = (RelativeLayout) view.findViewById(R.id.table4);
        table1Icon = (ImageView) view.findViewById(R.id.table1Icon);
        table2Icon = (ImageView) view.findViewById(R.id.table2Icon);
        table3Icon = (ImageView) view.findViewById(R.id.table3Icon);
        table4Icon = (ImageView) view.findViewById(R.id.table4Icon);
        table1Name = (TextView) view.findViewById(R.id.table1Name);
        table2Name = (TextView) view.findViewById(R.id.table2Name);
        table3Name = (TextView) view.findViewById(R.id.table3Name);
        table4Name = (TextView) view.findViewById(R.id.table4Name);
        initViewClickListener();
        return view;
    }

    /**
     * Hands database creation for the given name to the shared DBManager.
     */
    public void createMGDB(String dbName) {
        DBManager.getInstance(context).createDB(dbName);
    }

    /**
     * Toasts the server error, then shows the failure layout only if nothing is listed.
     */
    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(context, netConnectException, Toast.LENGTH_LONG);
        showLodingFailed();
    }

    /**
     * Toasts the missing network, then shows the failure layout only if nothing is listed.
     */
    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
        showLodingFailed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_textview:
                // NewMainActivity_ is the AndroidAnnotations subclass, which is the class to start
                // for an annotated activity.
                startActivity(new Intent(context, NewMainActivity_.class));
                break;
            default:
                break;
        }
    }


    /**
     * Registered by AndroidAnnotations, with the broadcast's DownloadFile extra as the parameter.
     * The matching record, found by CRC, takes the incoming fields and is marked finished; an
     * unknown CRC changes nothing.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadComplete")
    @UiThread
    void onDownloadCompete(@Receiver.Extra DownloadFile file) {
        for (DownloadFile downloadFile:downloadFiles) {
            if(file.getCrc_link_type_val().equals(downloadFile.getCrc_link_type_val()))
            {
                setCopyDownloadFile(downloadFile,file);
                downloadFile.setFinished(true);
                updateDowState(listapps);
                break;
            }
        }

    }

    /**
     * Unlike the other receivers, this one matches by package name. A record not yet known is
     * appended, so a new download gets a button state at once.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadStart")
    @UiThread
    void onDownloadStart(@Receiver.Extra DownloadFile downloadFile) {
        // Counts matches; 0 after the loop means the record was new.
        int i=0;
        for (DownloadFile downloadFile1:downloadFiles)
        {
            if(downloadFile.getPackageName().equals(downloadFile1.getPackageName()))
            {
                setCopyDownloadFile(downloadFile1,downloadFile);
                downloadFile1.setDownloadingNow(true);
                updateDowState(listapps);
                i++;
                break;
            }
        }
        if(i==0)
        {
            downloadFiles.add(downloadFile);
            downloadFile.setDownloadingNow(true);
            updateDowState(listapps);
        }

    }

    /**
     * Matches by CRC. The record stays in the list but is marked as not downloading now, with its
     * auto-pause flag cleared.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.interrupt")
    @UiThread
    void onDownloadInterrupt(@Receiver.Extra DownloadFile downloadFile) {
        for (DownloadFile downloadFile1:downloadFiles)
        {
            if(downloadFile.getCrc_link_type_val().equals(downloadFile1.getCrc_link_type_val()))
            {
                setCopyDownloadFile(downloadFile1,downloadFile);
                downloadFile1.setAutoPause(false);
                downloadFile1.setDownloadingNow(false);
                updateDowState(listapps);
                break;
            }
        }
    }

    /**
     * Marks the matching record as not downloading now; because setCopyDownloadFile sets
     * downloading to true, its row then shows state 3 unless it is finished or needs an update.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadPause")
    @UiThread
    void onDownloadPause(@Receiver.Extra DownloadFile downloadFile) {
        for (DownloadFile downloadFile1:downloadFiles)
        {
            if(downloadFile.getCrc_link_type_val().equals(downloadFile1.getCrc_link_type_val()))
            {
                setCopyDownloadFile(downloadFile1,downloadFile);
                downloadFile1.setDownloadingNow(false);
                updateDowState(listapps);
                break;
            }
        }
    }

    /**
     * Removes the first record with the same CRC; the loop stops right after, so the shifted
     * indices are never read.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadDel")
    @UiThread
    void onDownloadDell(@Receiver.Extra DownloadFile downloadFile) {
        for (int i=0;i<downloadFiles.size();i++)
        {
            if(downloadFile.getCrc_link_type_val().equals(downloadFiles.get(i).getCrc_link_type_val()))
            {
                downloadFiles.remove(i);
                updateDowState(listapps);
                break;
            }
        }
    }

    /**
     * Copies the broadcast's fields into the kept record, so that record stays the same object in
     * downloadFiles. The downloading-now flag is not copied and each caller sets it; auto-pause is
     * forced to false and downloading to true, whatever the incoming values are.
     */
    private void setCopyDownloadFile(DownloadFile used,DownloadFile copyfile)
    {
        used.setAbsolutePath(copyfile.getAbsolutePath());
        used.setGameZipPath(copyfile.getGameZipPath());
        used.setBasePath(copyfile.getBasePath());
        used.setUrl(copyfile.getUrl());
        used.setCreateTime(copyfile.getCreateTime());
        used.setTotalSize(copyfile.getTotalSize());
        used.setDtype(copyfile.getDtype());
        used.setFileType(copyfile.getFileType());
        used.setId(copyfile.getId());
        used.setTag(copyfile.getTag());
        used.setShowName(copyfile.getShowName());
        used.setPortraitURL(copyfile.getPortraitURL());
        used.setName(copyfile.getName());
        used.setPackageName(copyfile.getPackageName());
        used.setTipBeans(copyfile.getTipBeans());
        used.setAutoPause(false);
        used.setFinished(copyfile.getFinished());
        used.setCrc_link_type_val(copyfile.getCrc_link_type_val());
        used.setVer_name(copyfile.getVer_name());
        used.setVer(copyfile.getVer());
        used.setDiscribe(copyfile.getDiscribe());
        used.setOpen(copyfile.isOpen());
        used.setDownloading(true);
    }

    /**
     * Initial listeners; onClick has no case for the tile ids, so tiles do nothing until
     * updateTables replaces these.
     */
    private void initViewClickListener() {
        table1.setOnClickListener(this);
        table2.setOnClickListener(this);
        table3.setOnClickListener(this);
        table4.setOnClickListener(this);
    }

    //更新标题栏背景的透明度
    private void setTitleAlpha(float clamp) {
        // Maps 0..1 onto 0..255, so 0.5 gives 127.
        title_backview.getBackground().setAlpha((int) (255 * clamp));
    }

    /**
     * Inverts the value: 0 leaves the search bar opaque and 1 makes it invisible.
     */
    private void setSerchAlpha(float clamp) {
        ViewHelper.setAlpha(serchlayout, 1.0f - clamp);
    }

    /**
     * 获取滑动的高度
     *
     * @return
     */
    public int getScrollY() {
        // Estimates pixels scrolled from the first visible child. It takes how far that child's
        // top sits above the list, adds the child's height for each position past the first, and
        // adds the header title's height from position 2 on. When list position 1 is first, the
        // result is only the top offset, so a top of −120 gives 120. With no children it returns
        // 0.
        int scrollY = 0;

        View c = recomListview.getChildAt(0); //this is the first visible row

        if (c != null) {

            // Minus 1, so list position 1 counts as zero rows.
            int firstVisiblePosition = recomListview.getFirstVisiblePosition() - 1;
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight() + (firstVisiblePosition >= 1 ? mHeader.getHeight() : 0);

        }
        return scrollY;
    }

    /**
     * The second parameter is the lower bound and the third the upper one: clamp(1.3, 0, 1) = 1
     * and clamp(−0.2, 0, 1) = 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * Redraws the rows and ends the footer's loading state after each load-more attempt that had a
     * network connection.
     */
    @UiThread
    void updateListFooter() {
        recomListAdapter.notifyDataSetChanged();
        recomListview.stopLoadMore();
    }

    @UiThread
    void nomore() {
        recomListview.setNoMore();
    }

    /**
     * Fetches page pege on a worker thread and appends it only if it is still the page expected.
     * With no network connection it only shows the network error.
     */
    @Background
    void lodeMoreListItem(int pege) {
        if (NetWorkUtils.isNetworkConnected(context)) {
            RecomDataAllBean allBean = null;
            List<AppListShowBean> listAppsAdd = new ArrayList<>();
            try {
                RecomRequestBean recomRequestBean = getRequestBean(pege);
                allBean = recommendClient.getRecomListData(recomRequestBean);
                // A null or empty data list leaves an empty batch, which updateList turns into the
                // no-more state.
                if (allBean.getMessages().getData() != null && allBean.getMessages().getData().size() > 0) {
                    listAppsAdd = analysis(allBean.getMessages().getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The toast and failure check are posted, and the finally block still runs.
                // allBean is null unless the exception came after the response arrived.
                serverConnectionException();
            } finally {

                if (allBean != null) {
                    if (allBean.getFlag() == 1) {
                        //已经请求过的页不再追加 防止分页请求出错
                        synchronized (this) {
                            // With listpage at 3 and two requests for page 3, the first moves the
                            // counter to 4 and appends, and the second finds 3 ≠ 4 and is dropped.
                            if (pege == listpage) {
                                listpage++;
                                updateList(listAppsAdd);
                            }
                        }
                    } else if (allBean.getFlag() == 0) {
                        // Flag 0 shows the no-more footer; other flags only reset the footer
                        // below.
                        nomore();
                }
            }
                // Runs after every attempt, failed ones included, so the footer leaves its loading
                // state.
                updateListFooter();
        }
        } else {
            netWorkException();
        }
    }

    /**
     * Stores each entry as a row, with Is_Banner 1 for banners and 0 for tiles; a null or empty
     * list writes nothing.
     */
    @Background
    void saveBannerToDB(List<BannerBean> bannerBeanListB, boolean isbanner) {
        if (bannerBeanListB == null || bannerBeanListB.size() == 0) {
            return;
        }
        for (BannerBean bannerBean : bannerBeanListB) {
            BannerAndTablesTable bannerAndTablesTable = new BannerAndTablesTable();
            if (isbanner) {
                bannerAndTablesTable.setIs_Banner(1);
            } else {
                bannerAndTablesTable.setIs_Banner(0);
            }
            bannerAndTablesTable.setLink_type_val(bannerBean.getLink_type_val());
            bannerAndTablesTable.setLink_type(bannerBean.getLink_type());
            bannerAndTablesTable.setIs_more(bannerBean.getIs_more());
            bannerAndTablesTable.setPic_remote(bannerBean.getPic_remote());
            bannerAndTablesTable.setJump_type(bannerBean.getJump_type());
            bannerAndTablesTable.setPic_local(bannerBean.getPic_local());
            bannerAndTablesTable.setTimes(bannerBean.getTimes());
            bannerAndTablesTable.setTitle(bannerBean.getTitle());
            bannerAndTablesTable.setType(bannerBean.getType());
            bannerAndTablesTable.setCrc_link_type_val(bannerBean.getCrc_link_type_val());
            bannerAndTablesTable.setTpl_type(bannerBean.getTpl_type());
            BannerAndTanlesTableManager.getInstance().save(bannerAndTablesTable);
        }
    }

    /**
     * Reads every stored row, splits the rows by Is_Banner into banners and tiles in stored order,
     * and posts both. updateTables with false then starts the network fetch. An empty table gives
     * an empty pager and leaves the tiles unchanged.
     */
    @Background
    void getBannerAndTAblesFromDB() {
        List<BannerBean> bannerBeanListB = new ArrayList<>();
        List<BannerBean> tablesBeanListB = new ArrayList<>();
        List<BannerAndTablesTable> banners = BannerAndTanlesTableManager.getInstance().findAll();
        for (BannerAndTablesTable bannerAndTablesTable : banners) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setLink_type(bannerAndTablesTable.getLink_type());
            bannerBean.setLink_type_val(bannerAndTablesTable.getLink_type_val());
            bannerBean.setShow_index(bannerAndTablesTable.getShow_index());
            bannerBean.setPic_remote(bannerAndTablesTable.getPic_remote());
            bannerBean.setType(bannerAndTablesTable.getType());
            bannerBean.setTitle(bannerAndTablesTable.getTitle());
            bannerBean.setIs_more(bannerAndTablesTable.getIs_more());
            bannerBean.setJump_type(bannerAndTablesTable.getJump_type());
            bannerBean.setTimes(bannerAndTablesTable.getTimes());
            bannerBean.setPic_local(bannerAndTablesTable.getPic_local());
            bannerBean.setCrc_link_type_val(bannerAndTablesTable.getCrc_link_type_val());
            bannerBean.setTpl_type(bannerAndTablesTable.getTpl_type());
            if (bannerAndTablesTable.getIs_Banner() == 1) {
                bannerBeanListB.add(bannerBean);
            } else {
                tablesBeanListB.add(bannerBean);
            }
        }
        updateBanner(bannerBeanListB);
        updateTables(tablesBeanListB, false);
    }

    /**
     * Replaces the cached list. It clears the row, app and tag tables, then saves each row's
     * module fields, its first more entry, its main app with flag 0 and each top-three app with
     * flag 1, every app with its tags. Only lodeBannerDate calls it, so the cache holds the first
     * page only.
     */
    private void saveDBData(List<AppListShowBean> listAppsAdd) {
        RecomentListAppManager.getInstance().deleteAll();
        AppInfoTableManager.getInstance().deleteAll();
        TipBeanTableManager.getInstance().deleteAll();
        for (AppListShowBean appListShowBean : listAppsAdd) {
            RecomentListApp recomentListApp = new RecomentListApp();
            if (appListShowBean.isFirst() == true) {
                recomentListApp.setFirst(1);
            } else {
                recomentListApp.setFirst(0);
            }
            ModleBean modleBean = appListShowBean.getMain();
            recomentListApp.setShowType(appListShowBean.getShowType());

            recomentListApp.setModle_id(modleBean.getId());
            recomentListApp.setModle_title(modleBean.getTitle());
            recomentListApp.setModle_index_number(modleBean.getIndex_number());
            recomentListApp.setModle_title_type(modleBean.getTitle_type());
            recomentListApp.setModle_label(modleBean.getLabel());
            recomentListApp.setModle_pic_local(modleBean.getPic_local());
            recomentListApp.setModle_pic_remote(modleBean.getPic_remote());
            recomentListApp.setModle_ico_local(modleBean.getIco_local());
            recomentListApp.setModle_ico_remote(modleBean.getIco_remote());
            recomentListApp.setModle_show_index(modleBean.getShow_index());
            recomentListApp.setModle_info(modleBean.getInfo());
            recomentListApp.setModle_setup_count(modleBean.getSetup_count());
            recomentListApp.setModle_show_type(modleBean.getShow_type());
            // Only the first more entry is stored; getListappsFromDB rebuilds a one-entry more
            // list from it.
            if (appListShowBean.getMore() != null && appListShowBean.getMore().size() > 0) {
                AppMoreBean moreBean = appListShowBean.getMore().get(0);
                recomentListApp.setMore_link_type(moreBean.getLink_type());
                recomentListApp.setMore_link_type_val(moreBean.getLink_type_val());
                recomentListApp.setMore_crc_link_type_val(moreBean.getCrc_link_type_val());
                recomentListApp.setMore_jump_type(moreBean.getJump_type());
                recomentListApp.setMore_is_more(moreBean.getIs_more());
            }
            // Saved before its apps, so they can be linked to it.
            RecomentListAppManager.getInstance().save(recomentListApp);

            AppBeanMain beanMain = appListShowBean.getAppBeanMain();
            if (beanMain != null) {
                saveAppBean(beanMain, 0, recomentListApp);
            }
            List<AppBeanMain> beantops = appListShowBean.getTop3bean();
            if (beantops != null && beantops.size() > 0) {
                for (AppBeanMain main : beantops) {
                    saveAppBean(main, 1, recomentListApp);
                }
            }

        }
    }

    /**
     * Maps one app and its game info into a row linked to its list row. The game info and its tag
     * list must be non-null, because both are read without checks.
     */
    private void saveAppBean(AppBeanMain beanMain, int isTop3, RecomentListApp recomentListApp) {
            AppInfoTable appbean = new AppInfoTable();
            appbean.setLink_type(beanMain.getLink_type());
            appbean.setLink_type_val(beanMain.getLink_type_val());
            appbean.setCrc_link_type_val(beanMain.getCrc_link_type_val());
            appbean.setJump_type(beanMain.getJump_type());
            appbean.setIs_more(beanMain.getIs_more());
            appbean.setTpl_type(beanMain.getTpl_type());
        AppBean bean2 = beanMain.getGame_info();
        appbean.setCrc_sign_id(bean2.getCrc_sign_id());
        appbean.setSign_id(bean2.getSign_id());
        appbean.setGame_name(bean2.getGame_name());
        appbean.setIco_local(bean2.getIco_local());
        appbean.setIco_remote(bean2.getIco_remote());
        appbean.setPackageName(bean2.getPackageName());
        appbean.setAppSize(bean2.getAppSize());
        appbean.setDown_count(bean2.getDown_count());
        appbean.setDown_count_manual(bean2.getDown_count_manual());
        appbean.setInfo(bean2.getInfo());
        appbean.setDown_url_local(bean2.getDown_url_local());
        appbean.setDown_url_remote(bean2.getDown_url_remote());
        appbean.setScore_count_manual(bean2.getScore_count_manual());
        appbean.setScore_count(bean2.getScore_count());
        appbean.setVer(bean2.getVer());
        appbean.setVer_name(bean2.getVer_name());
        appbean.setIsTop3(isTop3);
            appbean.setRecomentListApp(recomentListApp);

            // Saved before the tags, which are linked to this row.
            AppInfoTableManager.getInstance().save(appbean);


            List<TipBean> tipBeans = bean2.getTag_info();
            for (TipBean bean:tipBeans) {
                saveTipBean(bean,appbean);
            }
    }

    /**
     * Stores a tag's color, name and id, linked to the given app row.
     */
    private void saveTipBean(TipBean tipBean,AppInfoTable appInfoTable)
    {
        TipBeanTable tipBeanTable=new TipBeanTable();
        tipBeanTable.setColor(tipBean.getColor());
        tipBeanTable.setName(tipBean.getName());
        tipBeanTable.setTagId(tipBean.getId());
        tipBeanTable.setRecomentListApp(appInfoTable);
        TipBeanTableManager.getInstance().save(tipBeanTable);
    }

    /**
     * Rebuilds rows from the cache in stored order and skips rows whose app collection is null.
     * Each rebuilt row gets exactly one more entry, and its apps are split into top-three apps
     * (flag 1) and the main app.
     */
    private List<AppListShowBean> getListappsFromDB() {
        List<AppListShowBean> listShowBeans = new ArrayList<>();
        List<RecomentListApp> listApps = RecomentListAppManager.getInstance().findAll();
        for (RecomentListApp recomentListApp : listApps) {
            if (recomentListApp.getAppbean() != null) {

                AppListShowBean listShowBean = new AppListShowBean();
                listShowBean.setShowType(recomentListApp.getShowType());
                if (recomentListApp.getFirst() == 1) {
                    listShowBean.setFirst(true);
                } else {
                    listShowBean.setFirst(false);
                }
                ModleBean modleBean = new ModleBean();
                modleBean.setId(recomentListApp.getModle_id());
                modleBean.setIco_local(recomentListApp.getModle_ico_local());
                modleBean.setIco_remote(recomentListApp.getModle_ico_remote());
                modleBean.setIndex_number(recomentListApp.getModle_index_number());
                modleBean.setInfo(recomentListApp.getModle_info());
                modleBean.setLabel(recomentListApp.getModle_label());
                modleBean.setPic_local(recomentListApp.getModle_pic_local());
                modleBean.setPic_remote(recomentListApp.getModle_pic_remote());
                modleBean.setSetup_count(recomentListApp.getModle_setup_count());
                modleBean.setShow_index(recomentListApp.getModle_show_index());
                modleBean.setShow_type(recomentListApp.getModle_show_type());
                modleBean.setTitle(recomentListApp.getModle_title());
                modleBean.setTitle_type(recomentListApp.getModle_title_type());
                listShowBean.setMain(modleBean);

                AppMoreBean moreBean = new AppMoreBean();
                moreBean.setJump_type(recomentListApp.getMore_jump_type());
                moreBean.setIs_more(recomentListApp.getMore_is_more());
                moreBean.setCrc_link_type_val(recomentListApp.getMore_crc_link_type_val());
                moreBean.setLink_type(recomentListApp.getMore_link_type());
                moreBean.setLink_type_val(recomentListApp.getMore_link_type_val());
                List<AppMoreBean> moreBeans = new ArrayList<>();
                moreBeans.add(moreBean);
                listShowBean.setMore(moreBeans);

                CloseableIterable<AppInfoTable> infoTableIterable = recomentListApp.getAppbean().getWrappedIterable();
                List<AppBeanMain> top3 = new ArrayList<>();
                AppBeanMain mainInApp = new AppBeanMain();
                // If several apps without the top-three flag are stored, the last one read becomes
                // the main app; with none, the row keeps an empty AppBeanMain.
                for (AppInfoTable appInfoTable : infoTableIterable) {
                    int istop3 = appInfoTable.getIsTop3();
                    AppBeanMain main = new AppBeanMain();
                    main.setCrc_link_type_val(appInfoTable.getCrc_link_type_val());
                    main.setIs_more(appInfoTable.getIs_more());
                    main.setJump_type(appInfoTable.getJump_type());
                    main.setLink_type(appInfoTable.getLink_type());
                    main.setLink_type_val(appInfoTable.getLink_type_val());
                    main.setTpl_type(appInfoTable.getTpl_type());

                    AppBean appBean = new AppBean();
                    appBean.setAppSize(appInfoTable.getAppSize());
                    appBean.setCrc_sign_id(appInfoTable.getCrc_sign_id());
                    appBean.setDown_count(appInfoTable.getDown_count());
                    appBean.setDown_count_manual(appInfoTable.getDown_count_manual());
                    appBean.setDown_url_local(appInfoTable.getDown_url_local());
                    appBean.setDown_url_remote(appInfoTable.getDown_url_remote());
                    appBean.setGame_name(appInfoTable.getGame_name());
                    appBean.setIco_local(appInfoTable.getIco_local());
                    appBean.setIco_remote(appInfoTable.getIco_remote());
                    appBean.setInfo(appInfoTable.getInfo());
                    appBean.setPackageName(appInfoTable.getPackageName());
                    appBean.setCrc_sign_id(appInfoTable.getCrc_sign_id());
                    appBean.setSign_id(appInfoTable.getSign_id());
                    appBean.setDown_url_local(appInfoTable.getDown_url_local());
                    appBean.setDown_url_remote(appInfoTable.getDown_url_remote());
                    appBean.setGame_name(appInfoTable.getGame_name());
                    appBean.setScore_count_manual(appInfoTable.getScore_count_manual());
                    appBean.setScore_count(appInfoTable.getScore_count());
                    appBean.setVer(appInfoTable.getVer());
                    appBean.setVer_name(appInfoTable.getVer_name());

                    // Only color and name are read back into each tag.
                    CloseableIterable<TipBeanTable> tipBeanTableIterable=appInfoTable.getTag_info().getWrappedIterable();
                    Iterator<TipBeanTable> iteratortip=tipBeanTableIterable.iterator();
                    List<TipBean> tipBeans=new ArrayList<TipBean>();
                    while (iteratortip.hasNext())
                    {
                        TipBeanTable tipBeanTable=iteratortip.next();
                        TipBean tipBean=new TipBean();
                        tipBean.setColor(tipBeanTable.getColor());
                        tipBean.setName(tipBeanTable.getName());
                        tipBeans.add(tipBean);
                    }
                    appBean.setTag_info(tipBeans);

                    main.setGame_info(appBean);
                    if (istop3==1) {
                        top3.add(main);
                    }
                    else {
                        mainInApp=main;
                    }
                }
                listShowBean.setAppBeanMain(mainInApp);
                listShowBean.setTop3bean(top3);
                listShowBeans.add(listShowBean);
            }

        }
        return listShowBeans;
    }

    /**
     * Builds the list request for the given page through the shared RequestBeanUtil.
     */
    public RecomRequestBean getRequestBean(int listPage) {
        return RequestBeanUtil.getInstance(context).getRecomRequestBean(listPage);
    }

    public RecomRequestBannerAndTableBean getRequestBannerAndTableBean() {
        return RequestBeanUtil.getInstance(context).getRecomRequestBannerAndTableBean();
    }

    /**
     * Builds the first-page request used by lodeBannerDate.
     */
    public CommonRequestBean getRequestFirstBean(){
        return RequestBeanUtil.getInstance(context).getRecomRequestFirstData();
    }
}
