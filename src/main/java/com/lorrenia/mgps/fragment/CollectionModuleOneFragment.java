/*
 * Shows one collection module's entries in a vertical pager and keeps each entry's download button
 * state in step with download broadcasts. afterViews reads collection_id and DetialType from the
 * arguments, shows the loading layout and starts getDetailData on a background thread.
 * getDetailData requests page pn through rpcClient, marks every sub-item with the fight flag, and
 * hands the nested lists to updateUI on the UI thread. updateUI builds the adapter from the first
 * inner list and seeds button states from MApplication.downloadFiles. The download handlers change
 * that same list in place and refresh the adapter; they do nothing until updateUI has set both.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.MApplication;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.DownloadFilesListManager;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.VerticalPagerAdapter;
import com.lorrenia.mgps.customview.VerticalViewPager;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;
import com.lorrenia.mgps.dto.CollectionModuleBean;
import com.lorrenia.mgps.dto.CollectionModuleDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.php25.PDownload.DownloadFile;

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

@EFragment(R.layout.collection_album_layout)
public class CollectionModuleOneFragment extends Fragment{

    /**
     * Message text shown by serverConnectionException.
     */
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    /**
     * Message text shown by netWorkException.
     */
    @StringRes(resName = "net_excption")
    String netExcption;
    /**
     * RPC client used by getDetailData to fetch the module data.
     */
    @RestService
    RpcClient rpcClient;
    /**
     * Page number sent with each request. updateUI builds the pager only when it is 1, and
     * relodingimag resets it to 1.
     */
    private int pn=1;
    /**
     * Page size passed with every request bean.
     */
    private  int pc=16;
    private  String game_count;
    /**
     * Outer list taken from the first data entry of the latest response. updateUI shows only its
     * first inner list.
     */
    private List<List<CollectionDataBeanInfo>> collectionBeanInfo;
    private CollectionModuleBean collectionModuleBean;
    /**
     * Read from the DetialType argument, false when the key is absent. It is copied onto every
     * sub-item before the data reaches the UI.
     */
    private boolean isFight;
    private VerticalPagerAdapter vieAdapter;
    private String collection_id;
    private String tpl_pic;
    private String collection_title;
    /**
     * Inner list shown by vieAdapter. Download handlers change its sub-items' button states in
     * place. It is null until the first successful updateUI.
     */
    private List<CollectionDataBeanInfo> collectionDataBeanInfoList;

    @ViewById
    VerticalViewPager viewpager;
    @ViewById
    ImageView imgBackground;
    @ViewById
    LinearLayout loding_layout;
    @ViewById
    LinearLayout loding_faile;
    @ViewById
    ImageView mg_loading;
    private AnimationDrawable animationDrawable;
    private Context context;
    @ViewById
    GridView gridViewAlbum;




    @AfterViews
    void afterViews(){
        context=getActivity();

        Bundle bundle = getArguments();
        // Must run before showLoding, because showLoding starts this animation.
        animationDrawable = (AnimationDrawable) mg_loading.getDrawable();
        showLoding();
        collection_id = bundle.getString("collection_id");
        isFight= bundle.getBoolean("DetialType",false);
        // Runs on a background thread, so afterViews returns before any data arrives.
        getDetailData(collection_id);
    }




    @Background
    void getDetailData(String collectionID) {
        // When offline, no request is made and the failed layout is shown.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            showLodingFailed();
            return;
        }
        try {
            // Builds the request for page pn with page size pc.
            CommonRequestBean    commonRequestBeans=getRequestBean(collectionID, pn);
            collectionModuleBean=rpcClient.getCollectionModuleData(commonRequestBeans);
            // Dereferences the messages object, so a response without one ends up in the catch
            // block.
            collectionModuleBean.getMessages().getModeltype();
        }catch (Exception e) {
            e.printStackTrace();
            // Shows the server-connection message. The finally block below still runs afterwards.
            serverConnectionException();//服务器连接异常
        }finally {
            // Continues only when the stored response has at least one data entry, and uses only
            // the entry at index 0. For example, with two data entries the second is ignored.
            if (collectionModuleBean!=null&&collectionModuleBean.getMessages()!=null&&collectionModuleBean.getMessages().getData()!=null&&collectionModuleBean.getMessages().getData().size()>0){
                CollectionModuleDataBean collectionModuleDataBean =collectionModuleBean.getMessages().getData().get(0);
                game_count = collectionModuleDataBean.getGame_count();
                collectionBeanInfo =collectionModuleDataBean.getInfo();


                // Sets the flag on every sub-item of every info item in every inner list, all
                // before updateUI is posted.
                if (collectionBeanInfo!=null&&!collectionBeanInfo.isEmpty()){
                    for(List<CollectionDataBeanInfo> infoList:collectionBeanInfo){
                        for(CollectionDataBeanInfo collecBean:infoList){
                            for(CollectionBeanSub coll:collecBean.getSub()){
                                coll.setFight(isFight);
                            }
                        }
                    }
                    updateUI(collectionBeanInfo);
                }else{
                    // A data entry whose info list is null or empty is handled like a failed load.
                    showLodingFailed();
                }
            }else{
                showLodingFailed();
            }
        }
    }

    @UiThread
    void showLoding() {
        // Shows the loading layout and hides the failure layout and the pager. This method,
        // showLodingFailed and updateUI each leave exactly one of the three visible.
        loding_layout.setVisibility(View.VISIBLE);
        animationDrawable.start();
        loding_faile.setVisibility(View.GONE);
        viewpager.setVisibility(View.GONE);
    }

    @UiThread
    void showLodingFailed() {
        // Hides the loading layout but does not stop animationDrawable.
        loding_faile.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.GONE);
        viewpager.setVisibility(View.GONE);

    }

    @UiThread
    void updateUI(List<List<CollectionDataBeanInfo>> collectionBeanSubs) {
        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);
        viewpager.setVisibility(View.VISIBLE);
        // Only page 1 builds the adapter. When pn is above 1, this method only switches
        // visibility.
        if (pn == 1) {
            mg_loading.clearAnimation();
            mg_loading.setVisibility(View.GONE);
            // Uses only the first inner list. For example, a response with three inner lists shows
            // just the first.
            collectionDataBeanInfoList=collectionBeanSubs.get(0);
            vieAdapter =new VerticalPagerAdapter(context,collectionDataBeanInfoList);

            viewpager.setAdapter(vieAdapter);


            // Seeds each sub-item's button state from the application's download list. Items
            // already downloading or finished then show that state when first displayed.
            for (CollectionDataBeanInfo collectionDataBeanInfo : collectionDataBeanInfoList) {

                updateDowStateList(collectionDataBeanInfo.getSub());
            }
        }
    }

    @Click
    void relodingimag(){
        // Reset to 1 so updateUI rebuilds the adapter for the reloaded data.
        pn=1;
        showLoding();
        getDetailData(collection_id);
    }


    public CommonRequestBean getRequestBean(String collectionID, int Page) {
        // Delegates to RequestBeanUtil with the fixed page size pc.
        return RequestBeanUtil.getInstance(context).getCollectionRequestBean(collectionID, Page, pc);
    }



    @UiThread
    void serverConnectionException() {
        // Runs on the UI thread and shows the connect_server_excption string.
        DialogManager.getInstance().makeText(context, netConnectExcption, 1);
    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption, 1);
    }

    /**
     * 下载完成
     * @param file
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadComplete")
    @UiThread
    void onDownloadCompete(@Receiver.Extra DownloadFile file) {
        // Until updateUI has set both the list and the adapter, a download event changes nothing.
        if (collectionDataBeanInfoList == null || vieAdapter == null) {
            return;
        }

        for (CollectionDataBeanInfo collectionDataBeanInfo : collectionDataBeanInfoList) {
            // The DownloadFile returned by DownloadFilesListManager, not the broadcast's own
            // object, decides the new state of the matching sub-items.
            updateDowState(collectionDataBeanInfo.getSub(),DownloadFilesListManager.getInstance()
                    .onDownloadCompete(file));

        }
        // Redraws the pager, since the button states were changed in place.
        vieAdapter.notifyDataSetChanged();

    }

    /**
     * 开始下载
     * @param downloadFile
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadStart")
    @UiThread
    void onDownloadStart(@Receiver.Extra DownloadFile downloadFile) {
        // Same guard and flow as onDownloadCompete, using the manager's onDownloadStart result.
        if (collectionDataBeanInfoList == null || vieAdapter == null) {
            return;
        }
        for (CollectionDataBeanInfo collectionDataBeanInfo : collectionDataBeanInfoList) {
            updateDowState(collectionDataBeanInfo.getSub(),DownloadFilesListManager.getInstance()
                    .onDownloadStart(downloadFile));

        }

        vieAdapter.notifyDataSetChanged();
    }

    /**
     * 中断下载
     * @param downloadFile
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.interrupt")
    @UiThread
    void onDownloadInterrupt(@Receiver.Extra DownloadFile downloadFile) {
        // Same guard and flow as onDownloadCompete, using the manager's onDownloadInterrupt
        // result.
        if (collectionDataBeanInfoList == null || vieAdapter == null) {
            return;
        }
        for (CollectionDataBeanInfo collectionDataBeanInfo : collectionDataBeanInfoList) {
            updateDowState(collectionDataBeanInfo.getSub(),DownloadFilesListManager.getInstance()
                    .onDownloadInterrupt(downloadFile));

        }
        vieAdapter.notifyDataSetChanged();
    }

    /**
     * 暂停下载
     * @param downloadFile
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadPause")
    @UiThread
    void onDownloadPause(@Receiver.Extra DownloadFile downloadFile) {
        // Same guard and flow as onDownloadCompete, using the manager's onDownloadPause result.
        if (collectionDataBeanInfoList == null || vieAdapter == null) {
            return;
        }
        for (CollectionDataBeanInfo collectionDataBeanInfo : collectionDataBeanInfoList) {
            updateDowState(collectionDataBeanInfo.getSub(),DownloadFilesListManager.getInstance()
                    .onDownloadPause(downloadFile));

        }
        vieAdapter.notifyDataSetChanged();
    }

    /**
     * 删除下载
     * @param downloadFile
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadDel")
    @UiThread
    void onDownloadDell(@Receiver.Extra DownloadFile downloadFile) {
        // Same guard and flow as onDownloadCompete, using the manager's onDownloadDell result.
        if (collectionDataBeanInfoList == null || vieAdapter == null) {
            return;
        }
        for (CollectionDataBeanInfo collectionDataBeanInfo : collectionDataBeanInfoList) {
            updateDowState(collectionDataBeanInfo.getSub(),DownloadFilesListManager.getInstance()
                    .onDownloadDell(downloadFile));
        }
        vieAdapter.notifyDataSetChanged();
    }


    /**
     * Sets the button state only on sub-items whose down_url_remote equals the file's URL; all
     * others stay unchanged. Checks run in order: finished gives 1, downloading now gives 2,
     * downloading gives 3, anything else gives 0. For example, finished false, isDownloadingNow
     * false and isDownloading true gives 3. A finished file gives 1 whatever its other flags say.
     */
    private void updateDowState(List<CollectionBeanSub> collectionBeanSubList, DownloadFile file) {
        for (CollectionBeanSub coll : collectionBeanSubList) {
            if (file.getUrl().equals(coll.getDown_url_remote())) {
                if (file.getFinished()) {
                    coll.setButnShowType(1);
                } else if (file.isDownloadingNow()) {
                    coll.setButnShowType(2);
                } else if (file.isDownloading()) {
                    coll.setButnShowType(3);
                } else {
                    coll.setButnShowType(0);
                }
            }
        }
    }

    /**
     * Uses the same state mapping as updateDowState, but checks every file in
     * MApplication.downloadFiles. If two files share a sub-item's URL, the later one in the list
     * decides. A sub-item with no matching file keeps its current state.
     */
    private void updateDowStateList(List<CollectionBeanSub> collectionBeanSubList){
        for(CollectionBeanSub coll:collectionBeanSubList){
            for(DownloadFile file:MApplication.downloadFiles){
                if (file.getUrl().equals(coll.getDown_url_remote())) {
                    if (file.getFinished()) {
                        coll.setButnShowType(1);
                    } else if (file.isDownloadingNow()) {
                        coll.setButnShowType(2);
                    } else if (file.isDownloading()) {
                        coll.setButnShowType(3);
                    }else {
                        coll.setButnShowType(0);
                    }
                }
            }
        }
    }


}
