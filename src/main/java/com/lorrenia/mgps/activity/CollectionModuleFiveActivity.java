/*
 * Shows one game collection as a paged list whose rows hold up to two games each. afterViews reads
 * collection_id from the launching intent, builds the adapter over the row list
 * collectionBeanSubList and calls getData. getData runs off the UI thread, pairs the returned
 * games into rows, stamps each game's download button state and hands the rows to updateUI.
 * Scrolling to the end requests the next page with pn raised, while a click on relodingimag resets
 * pn and clears the rows first. Download broadcasts rewrite the button states of rows already held
 * and push that same list back through updateUI.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MApplication_;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.DownloadFilesListManager;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.CollectionModuleFiveAdapter;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;
import com.lorrenia.mgps.dto.CollectionModuleBean;
import com.lorrenia.mgps.dto.CollectionModuleDataBean;
import com.lorrenia.mgps.dto.CollectionModuleMessageBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.php25.PDownload.DownloadFile;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

/**
 * Names the layout to load. The annotated fields and methods here take effect through the subclass
 * CollectionModuleFiveActivity_, which is the class its IntentBuilder_ launches.
 */
@EActivity(R.layout.category_collection_five)
public class CollectionModuleFiveActivity extends FragmentActivity {

    @ViewById
    XListView gridListView;
    private CollectionModuleBean collectionModuleBean;
    /**
     * These are fields rather than locals, so the finally block in getData can read what its try
     * block stored.
     */
    private CollectionModuleMessageBean collectionModuleMessageBean;
    /**
     * Rows shown by the adapter, each holding one or two games. This list is appended to only in
     * updateUI and cleared only in relodingimag, both on the UI thread.
     */
    private List<List<CollectionBeanSub>> collectionBeanSubList;
    private CollectionModuleFiveAdapter collectionModuleAdapter;
    private String collection_id, game_count, tpl_pic;
    private String collection_title;
    /**
     * pn is the 1-based page number and pc is the page size sent to the server. Load-more compares
     * twice the row count against pc * pn, so both must stay in step with how rows are built.
     */
    private int pn = 1, pc = 2;
    private Context context;
    @ViewById
    ImageView relodingimag, img_iconback, mg_loading;
    private AnimationDrawable animationDrawable;
    @ViewById
    LinearLayout loding_faile, loding_layout;
    @ViewById
    TextView top_title;
    @RestService
    RpcClient rpcClient;
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    @StringRes(resName = "net_excption")
    String netExcption;
    /**
     * This is never set to false in the code shown, so the tagId check in updateUI never runs.
     */
    private Boolean flag = true;
    /**
     * Game id of the first row's first game, recorded by updateUI on the first page.
     */
    private String tagId;

    /**
     * Called from the subclass's onViewChanged once the views are bound. The row list and adapter
     * are made before the first getData, because updateUI appends that call's rows to
     * collectionBeanSubList.
     */
    @AfterViews
    void afterViews() {
        context = this;
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry a collection_id extra, since getExtras returns null for
        // an intent without any extras.
        collection_id = bundle.getString("collection_id");
        animationDrawable = (AnimationDrawable) mg_loading.getDrawable();
        showLoding();
        collectionBeanSubList = new ArrayList<List<CollectionBeanSub>>();
        collectionModuleAdapter = new CollectionModuleFiveAdapter(context,
                collectionBeanSubList);
        gridListView.setAdapter(collectionModuleAdapter);
        gridListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Another page is requested only when every earlier page came back full. For
                // example, with pc = 2 and pn = 3, there must be exactly 3 rows. A short page
                // leaves the count below the target, so the footer just stops. Note that rows hold
                // two games each, so the row count is doubled to compare it with games.
                if (collectionBeanSubList.size() * 2 == pc * pn) {
                    // pn is raised before the request, because getData reads the field when it
                    // builds the request bean.
                    pn++;
                    getData();
                } else {
                    updateListFooter();
                }
            }
        });
        // The two true flags make Universal Image Loader pause image loading while the list
        // scrolls and while it flings, and resume once it settles.
        PauseOnScrollListener listener = new PauseOnScrollListener(
                ImageLoader.getInstance(), true, true);
        gridListView.setOnScrollListener(listener);
        getData();
    }

    /**
     * Runs on a background thread through the subclass's BackgroundExecutor override, so it
     * touches views only through the UI-thread helpers. Without network it only shows the failure
     * screen, on any page.
     */
    @Background
    void getData() {
        List<List<CollectionBeanSub>> collectionBeanSubs = new ArrayList<List<CollectionBeanSub>>();
        if (NetWorkUtils.isNetworkConnected(context)) {

            try {
                CommonRequestBean commonRequestBean = getRequestBean(
                        collection_id, pn);
                collectionModuleBean = rpcClient
                        .getCollectionModuleData(commonRequestBean);
                collectionModuleMessageBean = collectionModuleBean
                        .getMessages();

                // A null messages object throws here, so it lands in the catch block like any
                // failed request.
                collectionModuleMessageBean.getModeltype();

            } catch (Exception e) {
                e.printStackTrace();
                // On failure, the previous page's response is dropped so the finally block does
                // not process old data.
                collectionModuleMessageBean = null;
                // The failure screen replaces the list only on page 1. On later pages the rows
                // already shown stay visible.
                if (pn == 1) {
                    showLodingFailed();
                }
                serverConnectionException();
            } finally {
                // Runs after success and failure alike. An empty data list skips both updateUI and
                // noMore, so only the footer is reset.
                if (collectionModuleMessageBean != null
                        && collectionModuleMessageBean.getData().size() > 0) {
                    CollectionModuleDataBean collectionModuleDataBean = collectionModuleMessageBean
                            .getData().get(0);

                    game_count = collectionModuleDataBean.getGame_count();

                    collectionModuleDataBean.getTpl_type();

                    if (collectionModuleDataBean.getInfo() != null
                            && collectionModuleDataBean.getInfo().size() > 0) {

                        // Only the first info list is read, and any later lists in getInfo are
                        // ignored.
                        List<CollectionDataBeanInfo> collectionBeanInfo = collectionModuleDataBean
                                .getInfo().get(0);

                        if (collectionBeanInfo != null) {
                            if (collectionBeanInfo.size() > 0) {
                                tpl_pic = collectionBeanInfo.get(0).getMain()
                                        .getTpl_pic();
                            }
                            // two games per row
                            for (int k = 0; k < collectionBeanInfo.size(); k += 2) {
                                // This local shadows the field of the same name and becomes one
                                // row. Five games that all have subs give k = 0, 2, 4 and the rows
                                // [g0, g1], [g2, g3], [g4]. Only each game's first sub is kept.
                                List<CollectionBeanSub> collectionBeanSubList = new ArrayList<CollectionBeanSub>();
                                // A game with a null or empty sub list starts no row. Its partner
                                // at k + 1 is only added inside this branch, so that partner is
                                // left out too.
                                if (collectionBeanInfo.get(k).getSub() != null
                                        && collectionBeanInfo.get(k).getSub()
                                        .size() > 0) {
                                    collectionBeanSubList
                                            .add(collectionBeanInfo.get(k)
                                                    .getSub().get(0));
                                    // A partner with a null or empty sub list is left out of the
                                    // row.
                                    if (collectionBeanInfo.size() > k + 1
                                            && collectionBeanInfo.get(k + 1).getSub() != null
                                            && collectionBeanInfo.get(k + 1).getSub().size() > 0) {
                                        collectionBeanSubList
                                                .add(collectionBeanInfo
                                                        .get(k + 1).getSub()
                                                        .get(0));
                                    }
                                    // Button states are stamped from MApplication_.downloadFiles
                                    // before the row leaves the background thread.
                                    collectionBeanSubs
                                            .add(updateDowStateList(collectionBeanSubList));
                                }
                            }
                            // Called even when no rows were built. Then updateUI appends nothing.
                            updateUI(collectionBeanSubs);
                        }

                    } else {
                        // The first data entry has no info lists, so the footer is put in its
                        // no-more state and updateUI is not called.
                        noMore();
                    }

                }
                // Runs after every attempt made with network, so the footer leaves its loading
                // state after both success and failure.
                updateListFooter();
            }
        } else {
            // No network: nothing is requested, and the failure screen hides the list even when
            // earlier pages are loaded.
            showLodingFailed();
        }

    }

    @UiThread
    void updateListFooter() {
        gridListView.stopLoadMore();
        gridListView.stopRefresh();
    }

    @UiThread
    void noMore() {
        gridListView.setNoMore();
    }

    @UiThread
    void showLoding() {
        loding_layout.setVisibility(View.VISIBLE);
        animationDrawable.start();
        loding_faile.setVisibility(View.GONE);
        gridListView.setVisibility(View.GONE);
    }

    @UiThread
    void showLodingFailed() {
        loding_faile.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.GONE);
        gridListView.setVisibility(View.GONE);
    }

    /**
     * The argument is appended to the shared row list. Receivers pass in that same list, which
     * is then not appended again.
     */
    @UiThread
    void updateUI(List<List<CollectionBeanSub>> collectionBeanSubs) {
        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);
        gridListView.setVisibility(View.VISIBLE);

        // This is a reference check, not equality. Receivers pass collectionBeanSubList itself,
        // and ArrayList.addAll of a list onto itself would copy every row a second time.
        if (collectionBeanSubs != collectionBeanSubList) {
            collectionBeanSubList.addAll(collectionBeanSubs);
        }
        // Only on the first page is the adapter handed the list and told whether a short first
        // page means nothing more to load. Later pages and download updates hand the adapter the
        // grown list so that it refreshes.
        if (flag && pn == 1) {
            // tagId remembers the first game, when there is one, so the check below can tell
            // whether the list's head has changed.
            if (!collectionBeanSubList.isEmpty()) {
                tagId = collectionBeanSubList.get(0).get(0).getGame_id();
            }
            collectionModuleAdapter.setAdapterList(collectionBeanSubList);

            // With pc = 2, one row fills the first page. Zero rows gives 0 < 2 and marks no more
            // at once, while one row, even one holding a single game, gives 2 < 2 false.
            if (collectionBeanSubList.size() * 2 < pc) {
                gridListView.setFirstNoMore(true);
            } else {
                gridListView.setFirstNoMore(false);
            }
        } else {
            collectionModuleAdapter.setAdapterList(collectionBeanSubList);
        }
        if (!flag) {
            if (!tagId.equals(collectionBeanSubList.get(0).get(0).getGame_id())) {
                collectionModuleAdapter.setAdapterList(collectionBeanSubList);
            }
        }

    }

    @Click
    void relodingimag() {
        // Retrying starts again from the first page, so rows already in the list are cleared.
        pn = 1;
        collectionBeanSubList.clear();
        showLoding();
        getData();
    }

    @Click
    void img_iconback() {
        finish();
    }

    /**
     * The page sent is the Page argument, not the field pn, while the page size always comes from
     * the field pc.
     */
    public CommonRequestBean getRequestBean(String collection_id, int Page) {
        return RequestBeanUtil.getInstance(context)
                .getCollectionRequestBean(collection_id, Page, pc);
    }

    /**
     * getData's catch calls this from its background thread, so the toast is posted to the UI
     * thread.
     */
    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(context, netConnectExcption,
                Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption,
                Toast.LENGTH_LONG);
    }

    /**
     * Every download receiver follows the same steps. It hands the broadcast's file to
     * DownloadFilesListManager and uses the returned DownloadFile to restamp every row. It then
     * redraws through updateUI with collectionBeanSubList itself, so nothing is appended.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadComplete")
    @UiThread
    void onDownloadCompete(@Receiver.Extra DownloadFile file) {
        // The manager call is an argument inside the loop, so it runs once for each row, not once
        // per broadcast.
        for (List<CollectionBeanSub> d : collectionBeanSubList) {
            updateDowState(d,
                    DownloadFilesListManager.getInstance().onDownloadCompete(
                            file));
        }
        updateUI(collectionBeanSubList);

    }

    /**
     * Same steps as onDownloadCompete, for a download that has started.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadStart")
    @UiThread
    void onDownloadStart(@Receiver.Extra DownloadFile downloadFile) {
        for (List<CollectionBeanSub> d : collectionBeanSubList) {
            updateDowState(d,
                    DownloadFilesListManager.getInstance().onDownloadStart(
                            downloadFile));
        }
        updateUI(collectionBeanSubList);
    }

    /**
     * Same steps, for an interrupted download.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.interrupt")
    @UiThread
    void onDownloadInterrupt(@Receiver.Extra DownloadFile downloadFile) {
        for (List<CollectionBeanSub> d : collectionBeanSubList) {
            updateDowState(d,
                    DownloadFilesListManager.getInstance().onDownloadInterrupt(
                            downloadFile));
        }
        updateUI(collectionBeanSubList);
    }

    /**
     * Same steps, for a paused download.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadPause")
    @UiThread
    void onDownloadPause(@Receiver.Extra DownloadFile downloadFile) {
        for (List<CollectionBeanSub> d : collectionBeanSubList) {
            updateDowState(d,
                    DownloadFilesListManager.getInstance().onDownloadPause(
                            downloadFile));
        }
        updateUI(collectionBeanSubList);
    }

    /**
     * Same steps, for a deleted download.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadDel")
    @UiThread
    void onDownloadDell(@Receiver.Extra DownloadFile downloadFile) {
        for (List<CollectionBeanSub> d : collectionBeanSubList) {
            updateDowState(d, DownloadFilesListManager.getInstance()
                    .onDownloadDell(downloadFile));
        }
        updateUI(collectionBeanSubList);
    }

    /**
     * Finds games by comparing the file's URL with each game's down_url_remote, and only matching
     * games change. Finished gives 1, downloading now gives 2, waiting (isDownloading without
     * isDownloadingNow) gives 3, and anything else gives 0.
     */
    private void updateDowState(List<CollectionBeanSub> collectionBeanSubList,
                                DownloadFile file) {
        for (CollectionBeanSub coll : collectionBeanSubList) {
            if (file.getUrl().equals(coll.getDown_url_remote())) {
                if (file.getFinished()) {
                    coll.setButnShowType(1);// 完成
                } else {
                    if (file.isDownloadingNow()) {// 下载中
                        coll.setButnShowType(2);
                    } else {
                        if (file.isDownloading()) {// 等待中
                            coll.setButnShowType(3);
                        } else {
                            coll.setButnShowType(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the same mapping as updateDowState, checked against every entry of
     * MApplication_.downloadFiles. Where several entries share a game's URL the last one decides,
     * and a game with no match keeps its state. The given list is changed in place and returned.
     */
    private List<CollectionBeanSub> updateDowStateList(
            List<CollectionBeanSub> collectionBeanSubList) {
        for (CollectionBeanSub coll : collectionBeanSubList) {
            for (DownloadFile file : MApplication_.downloadFiles) {
                if (file.getUrl().equals(coll.getDown_url_remote())) {
                    if (file.getFinished()) {
                        coll.setButnShowType(1);// 完成
                    } else {
                        if (file.isDownloadingNow()) {// 下载中
                            coll.setButnShowType(2);
                        } else {
                            if (file.isDownloading()) {// 等待中
                                coll.setButnShowType(3);
                            } else {
                                coll.setButnShowType(0);
                            }
                        }
                    }
                }
            }
        }
        return collectionBeanSubList;
    }

    /**
     * MobclickAgent's page tracking needs this call paired with the onPause call below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

}
