/*
 * Shows a collection's games as a paged list of rows of up to two items. afterViews reads
 * collection_id from the arguments, attaches the adapter to the shared collectionBeanSubList, and
 * requests page 1. getData runs in the background and pairs the first sub of each info entry into
 * rows. It hands them to updateUI, which appends them on the UI thread and re-sets the adapter.
 * Load-more compares the row count with pageNumber to decide whether to fetch again. Download
 * broadcasts rewrite each item's button state and refresh the list through updateUI, and the
 * reload image resets paging to page 1.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.collection_five)
public class CollectionModuleFiveFragment extends Fragment {

    @ViewById
    XListView gridListView;

    @ViewById
    ImageView mg_loading;

    @ViewById
    LinearLayout loding_layout;

    @ViewById
    LinearLayout loding_faile;

    @ViewById
    ImageView relodingimag; // 失败 重新加载

    private Boolean flag = true;
    private String tagId;
    private CollectionModuleFiveAdapter collectionModuleAdapter;
    /**
     * Rows shown by the adapter; each inner list holds one or two items. It is mutated in place by
     * updateUI, the download handlers and relodingimag, and all of these run on the UI thread.
     */
    private List<List<CollectionBeanSub>> collectionBeanSubList;
    private CollectionModuleBean collectionModuleBean;
    private CollectionModuleMessageBean collectionModuleMessageBean;
    private String collection_id;
    private String game_count;
    private String tpl_pic;
    private String collection_title;

    @StringRes(resName = "net_excption")
    String netExcption;
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;


    @RestService
    RpcClient rpcClient;

    /**
     * Starts at 1, is incremented by onLoadMore before each further request, and is reset by
     * relodingimag.
     */
    private int pageNumber = 1;
    /**
     * Items asked for per page; (2 + 1) / 2 gives 1 row per full page, the unit used by onLoadMore
     * and updateUI.
     */
    private int lastPageSize = 2;
    private AnimationDrawable animationDrawable;

    private Context context;


    @AfterViews
    void afterViews() {
        context = getActivity();
        // Requires arguments; a fragment created without them makes getArguments return null and
        // this line throw.
        collection_id = getArguments().getString("collection_id");

        // The cast requires mg_loading's drawable to be an AnimationDrawable; showLoding starts
        // it.
        animationDrawable = (AnimationDrawable) mg_loading.getDrawable();

        showLoding();

        collectionBeanSubList = new ArrayList<List<CollectionBeanSub>>();
        // The adapter receives the same list instance that later updates mutate.
        collectionModuleAdapter = new CollectionModuleFiveAdapter(context, collectionBeanSubList);
        gridListView.setAdapter(collectionModuleAdapter);
        gridListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The next page is requested only when the rows loaded so far equal the rows of a
                // full page times pageNumber. Two items form one row, so on page 3 with size 2 that
                // means exactly 3. Any other count ends loading and just stops the footer.
                if (collectionBeanSubList.size() == (((lastPageSize + 1) / 2) * pageNumber)) {
                    pageNumber++;
                    getData();
                } else {
                    updateListFooter();
                }
            }


        });
        // Pauses Universal Image Loader requests while the list is scrolled or flung.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        gridListView.setOnScrollListener(listener);
        getData();
    }

    @Background
    void getData() {
        // A fresh local list, so updateUI's identity check always treats it as new rows to append.
        List<List<CollectionBeanSub>> collectionBeanSubs = new ArrayList<List<CollectionBeanSub>>();
        // Without a connection no request is made and only the failure panel is shown.
        if (NetWorkUtils.isNetworkConnected(context)) {
            try {
                CommonRequestBean commonRequestBean = getRequestBean(collection_id, pageNumber);
                // A null response or null messages throws here and takes the same catch path as a
                // network error.
                collectionModuleBean =
                        rpcClient.getCollectionModuleData(commonRequestBean);
                collectionModuleMessageBean = collectionModuleBean.getMessages();
                String modelType = collectionModuleMessageBean.getModeltype();
            } catch (Exception e) {
                e.printStackTrace();
                collectionModuleMessageBean = null;
                if (pageNumber == 1) {
                    showLodingFailed();
                }
                serverConnectionException();
            } finally {
                // Runs after both success and failure, and the footer is stopped on every path
                // through it.
                if (collectionModuleMessageBean != null && collectionModuleMessageBean.getData().size() > 0) {
                    CollectionModuleDataBean collectionModuleDataBean = collectionModuleMessageBean.getData().get(0);
                    game_count = collectionModuleDataBean.getGame_count();
                    String tpl_type = collectionModuleDataBean.getTpl_type();
                    // A missing or empty info list marks the list as having no more items instead
                    // of adding rows.
                    if (collectionModuleDataBean.getInfo() != null && collectionModuleDataBean.getInfo().size() > 0) {
                        // Only the first inner list of info is used.
                        List<CollectionDataBeanInfo> collectionBeanInfo = collectionModuleDataBean.getInfo().get(0);
                        if (collectionBeanInfo != null) {
                            // Shadows the field, so rows built here never touch the list the
                            // adapter holds.
                            List<CollectionBeanSub> collectionBeanSubList;
                            // Reads from the first entry when there is one.
                            if (!collectionBeanInfo.isEmpty()) {
                                tpl_pic = collectionBeanInfo.get(0).getMain().getTpl_pic();
                            }
                            // items are grouped in pairs, one row per pair
                            for (int k = 0; k < collectionBeanInfo.size(); k += 2) {
                                collectionBeanSubList = new ArrayList<CollectionBeanSub>();
                                // An entry with no sub is skipped together with its partner at k +
                                // 1. With 5 usable entries, k = 0, 2, 4 gives rows [0,1], [2,3],
                                // [4].
                                if (collectionBeanInfo.get(k).getSub() != null && collectionBeanInfo.get(k).getSub().size() > 0) {
                                    collectionBeanSubList.add(collectionBeanInfo.get(k).getSub().get(0));
                                    if (collectionBeanInfo.size() > k + 1 && collectionBeanInfo.get(k + 1).getSub() != null
                                            && collectionBeanInfo.get(k + 1).getSub().size() > 0) {
                                        collectionBeanSubList.add(collectionBeanInfo.get(k + 1).getSub().get(0));
                                    }
                                    collectionBeanSubs.add(updateDowStateList(collectionBeanSubList));
                                }
                            }
                            // Called even when no row was built, so the list panel is shown with
                            // whatever rows it already holds.
                            updateUI(collectionBeanSubs);
                        }

                    } else {
                        noMore();
                    }
                }
                updateListFooter();
            }

        } else {
            showLodingFailed();
        }
    }

    @UiThread
    void updateListFooter() {
        // Stops both the load-more footer and the pull-to-refresh header.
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

    @UiThread
    void updateUI(final List<List<CollectionBeanSub>> collectionBeanSubs) {
        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);
        gridListView.setVisibility(View.VISIBLE);
        // Download handlers pass the shared list itself, and this identity check keeps them from
        // appending it to itself.
        if (collectionBeanSubs != collectionBeanSubList) {
            collectionBeanSubList.addAll(collectionBeanSubs);
        }
        // On the first page, the first game id is remembered. If fewer rows than a full page
        // arrived, the list is marked as having no more.
        if (flag && pageNumber == 1 && !collectionBeanSubList.isEmpty()) {
            // Safe to index because a row is added only after its first item has been put in.
            tagId = collectionBeanSubList.get(0).get(0).getGame_id();
            collectionModuleAdapter.setAdapterList(collectionBeanSubList);
            // With lastPageSize 2 the threshold is (2 + 1) / 2 = 1 row.
            if (collectionBeanSubList.size() < (lastPageSize + 1) / 2) {
                gridListView.setFirstNoMore(true);
            } else {
                gridListView.setFirstNoMore(false);
            }
        } else {
            collectionModuleAdapter.setAdapterList(collectionBeanSubList);
        }
        // Outside that case, the adapter list is replaced on every update.
        if (!flag && !tagId.equals(collectionBeanSubList.get(0).get(0).getGame_id())) {
            collectionModuleAdapter.setAdapterList(collectionBeanSubList);
        }

    }

    @Click
    void relodingimag() {
        // Resets paging to the first page and clears the rows already held.
        pageNumber = 1;
        // Cleared in place, so the adapter holds an empty list until the first page arrives.
        collectionBeanSubList.clear();
        showLoding();
        getData();
    }

    public CommonRequestBean getRequestBean(String collection_id, int pageNumber) {
        RequestBeanUtil requestBeanUtil = RequestBeanUtil.getInstance(context);
        // The request carries the collection id, the page number and the page size.
        return requestBeanUtil.getCollectionRequestBean(collection_id, pageNumber, lastPageSize);
    }

    @UiThread
    void serverConnectionException() {
        // Runs on the UI thread because getData calls it from its background thread.
        DialogManager.getInstance().makeText(context, netConnectExcption, Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
    }

    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadComplete")
    @UiThread
    void onDownloadCompete(@Receiver.Extra DownloadFile file) {
        for (List<CollectionBeanSub> d : collectionBeanSubList) {
            // The manager call sits inside the loop, so it runs once per row and never runs when
            // no rows are loaded.
            updateDowState(d, DownloadFilesListManager.getInstance().onDownloadCompete(file));
        }
        // Passes the shared list, so updateUI only shows the list and re-sets the adapter without
        // appending rows.
        updateUI(collectionBeanSubList);
    }

    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadStart")
    @UiThread
    void onDownloadStart(@Receiver.Extra DownloadFile downloadFile) {
        for (List<CollectionBeanSub> d : collectionBeanSubList) {
            updateDowState(d, DownloadFilesListManager.getInstance().onDownloadStart(downloadFile));
        }
        updateUI(collectionBeanSubList);
    }

    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.interrupt")
    @UiThread
    void onDownloadInterrupt(@Receiver.Extra DownloadFile downloadFile) {
        for (List<CollectionBeanSub> d : collectionBeanSubList) {
            updateDowState(d, DownloadFilesListManager.getInstance().onDownloadInterrupt(downloadFile));
        }
        updateUI(collectionBeanSubList);
    }

    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadPause")
    @UiThread
    void onDownloadPause(@Receiver.Extra DownloadFile downloadFile) {
        for (List<CollectionBeanSub> d : collectionBeanSubList) {
            updateDowState(d, DownloadFilesListManager.getInstance().onDownloadPause(downloadFile));
        }
        updateUI(collectionBeanSubList);
    }

    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadDel")
    @UiThread
    void onDownloadDell(@Receiver.Extra DownloadFile downloadFile) {
        for (List<CollectionBeanSub> d : collectionBeanSubList) {
            updateDowState(d, DownloadFilesListManager.getInstance().onDownloadDell(downloadFile));
        }
        updateUI(collectionBeanSubList);
    }


    private void updateDowState(List<CollectionBeanSub> collectionBeanSubList, DownloadFile downloadFile) {
        for (CollectionBeanSub coll : collectionBeanSubList) {
            // Items are matched by remote download URL, and every matching item in the row is
            // updated.
            if (downloadFile.getUrl().equals(coll.getDown_url_remote())) {
                // The order of checks sets priority: finished gives 1, then downloading now gives
                // 2, then downloading gives 3, and anything else gives 0.
                if(downloadFile.getFinished()){
                    coll.setButnShowType(1);
                }else if(downloadFile.isDownloadingNow()){
                    coll.setButnShowType(2);
                }else if(downloadFile.isDownloading()){
                    coll.setButnShowType(3);
                }else{
                    coll.setButnShowType(0);
                }

            }
        }
    }
    private List<CollectionBeanSub> updateDowStateList(List<CollectionBeanSub> collectionBeanSubList) {
        for (CollectionBeanSub coll : collectionBeanSubList) {
        }
        return collectionBeanSubList;
    }
}
