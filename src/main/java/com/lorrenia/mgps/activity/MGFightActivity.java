/*
 * Shows a local battle screen. After the views are bound, it starts a loading animation and
 * fetches the battle module list on a background thread through rpcClient. Using the first sub
 * item of the first data entry, it chooses which fragment to place in mg_common_fragment. The
 * background fetch writes Link_type, Crc_link_type_val, Tpl_type and collectionDataBeanFirst, and
 * setTabSelect later reads them on the UI thread. The reload click resets the page and runs the
 * fetch again. Methods marked @UiThread are the only ones that touch views, so the background
 * method reaches the screen only through them.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseFragmentActivity;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.CommonUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.dto.CollectionDataBean;
import com.lorrenia.mgps.dto.CommonListDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.FightAppBean;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.lorrenia.mgps.fragment.CollectionFightFragment;
import com.lorrenia.mgps.fragment.CollectionFightFragment_;
import com.lorrenia.mgps.fragment.CollectionModuleFiveFragment;
import com.lorrenia.mgps.fragment.CollectionModuleFiveFragment_;
import com.lorrenia.mgps.fragment.CollectionModuleOneFragment;
import com.lorrenia.mgps.fragment.CollectionModuleOneFragment_;
import com.lorrenia.mgps.fragment.CollectionModuleTwoFragment;
import com.lorrenia.mgps.fragment.CollectionModuleTwoFragment_;
import com.lorrenia.mgps.fragment.DetailFragment;
import com.lorrenia.mgps.fragment.DetailFragment_;
import com.lorrenia.mgps.fragment.ModuleThreeFragment;
import com.lorrenia.mgps.fragment.ModuleThreeFragment_;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.mg_fight_fragment_layout)
public class MGFightActivity extends BaseFragmentActivity {

    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Set in afterViews. getloadWarModuleList and getRequestBean read it, so both depend on
     * afterViews having run first.
     */
    private Context context;
    @RestService
    RpcClient rpcClient;
    @ViewById
    LinearLayout   loding_layout;
    @ViewById
    TextView title_textview;
    @ViewById
    ImageView mg_loading;
    @ViewById
    LinearLayout loding_faile;
    /**
     * Taken from mg_loading in afterViews and started by showLoding.
     */
    private AnimationDrawable animationDrawable;

    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    @StringRes(resName = "net_excption")
    String netExcption;
    @Pref
    PrefDef_ prefDef;
    private FightAppBean fightAppBean;
    @ViewById
    ImageView relodingimag;
    /**
     * Page number sent in the request. It starts at 1 and the reload click sets it back to 1.
     */
    private int pn=1;
    private FragmentManager fragmentManager;

    /**
     * Replaced by each fetch's result list, which can be null if the response carries no data.
     */
    List<CommonListDataBean> fightDataBeans = null;
    private List<SubAppDataBean>  sub;
    /**
     * First element of the first data entry's getFirst list. Fragment cases 4 and 6 receive it. If
     * a fetch finds none, it keeps its previous value, which is null before any successful fetch.
     */
    private CollectionDataBean collectionDataBeanFirst;
    /**
     * Taken from the first sub item of the first data entry. Crc_link_type_val becomes the
     * collection_id argument of every fragment that setTabSelect creates.
     */
    private String  Link_type,Crc_link_type_val,Tpl_type,link_type_val;

    @ViewById
    ImageView  back_image;

    @AfterViews
    void  afterViews(){
        context = this;
        // The cast requires mg_loading's drawable to be an AnimationDrawable. Any other drawable
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable)mg_loading.getDrawable();
        showLoding();
        fragmentManager = getSupportFragmentManager();
        String title = "本地对战";
        title_textview.setText(title);
        fightDataBeans = new ArrayList<CommonListDataBean>();
        // Marked @Background, so this returns at once and the fetch runs off the main thread.
        getloadWarModuleList();
    }

    @Click
    void relodingimag(){
        // Reset so a reload asks for the first page again.
        pn = 1;
        showLoding();
        getloadWarModuleList();
    }

    @Click
    void back_image(){
        finish();
    }


    @Background
    void getloadWarModuleList() {
        // Passed to updateUI: true shows the reload view, false hides it.
        boolean refrefresh= false;
        if (NetWorkUtils.isNetworkConnected(context)) {
            List<SubAppDataBean> subTemp=null;
            try {
                CommonRequestBean requestBean =getRequestBean(pn);
                fightAppBean = rpcClient.getFightAppData(requestBean);

                // A null fightAppBean or getMessages result throws NullPointerException, which the
                // catch below turns into the server error toast.
                fightDataBeans = fightAppBean.getMessages().getData();
                if(fightDataBeans!=null && fightDataBeans.size()>0){
                    subTemp=    fightDataBeans.get(0).getSub();
                    // Only the first element of the first entry's getFirst list is kept.
                    if(fightDataBeans.get(0).getFirst()!=null&&fightDataBeans.get(0).getFirst().size()>0)
                        this.collectionDataBeanFirst=fightDataBeans.get(0).getFirst().get(0);
                }

            } catch (Exception e) {
                Log.w(TAG, e);
                // The return still runs the finally block. If the failure came before subTemp was
                // set, that block shows the reload view. If it came later, for example at the
                // getFirst check, subTemp is set and a fragment is still chosen.
                serverConnectionException(); //网络访问失败
                return;
            } finally {
                if(subTemp!=null && subTemp.size()>0){
                    Link_type= subTemp.get(0).getLink_type();
                    Crc_link_type_val = subTemp.get(0).getCrc_link_type_val();
                    Tpl_type = subTemp.get(0).getTpl_type();
                    link_type_val = subTemp.get(0).getLink_type_val();
                    // An empty or null Link_type leaves the loading view on screen. Link_type must
                    // be a numeric string, and a parse failure of it in this finally block
                    // propagates out of the background method; a non-numeric Tpl_type shows the
                    // reload view. Link_type 2 chooses the fragment by
                    // Tpl_type, 1 always shows the detail fragment, and any other value shows
                    // nothing.
                    if(Link_type!=null&&Link_type.length()>0){
                        // refrefresh is still false here, so the loading view is hidden and no
                        // reload view is shown before the fragment is placed.
                        updateUI(refrefresh);
                        switch (Integer.parseInt(Link_type)){
                            case 2:
                                try {
                                    // Tpl_type is the setTabSelect index. For example, "4" shows a
                                    // CollectionFightFragment that holds collectionDataBeanFirst.
                                    setTabSelect(Integer.parseInt(Tpl_type));
                                } catch (NumberFormatException e) {
                                    Log.w(TAG, e);
                                    updateUI(true);
                                }
                                break;
                            case 1:
                                setTabSelect(0);
                                break;
                            default:
                                break;
                        }
                    }
                }else{
                    // An empty or missing sub list shows the reload view and places no fragment.
                    refrefresh = true;
                    updateUI(refrefresh);
                }
            }
        }else {//网络不可用
            // Offline, the reload view appears and a CollectionFightFragment is still shown. It
            // holds whatever collectionDataBeanFirst and Crc_link_type_val hold, which are null
            // before any successful fetch. A network toast follows.
            refrefresh = true;
            updateUI(refrefresh);
            setTabSelect(4);
            netWorkException();
        }
    }


    @UiThread
    void showLoding(){
        back_image.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.VISIBLE);
        // Starts the loading animation; the loading layout replaces the reload view.
        animationDrawable.start();
        loding_faile.setVisibility(View.GONE);
    }

    @UiThread
    void  updateUI(Boolean refresh){
        back_image.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.GONE);
        // Both paths hide the loading layout, and refresh alone decides whether the reload view
        // shows.
        loding_faile.setVisibility(refresh ? View.VISIBLE : View.GONE);
    }

    @UiThread
    void  setTabSelect(int index){
        // Each call removes the fragment currently in mg_common_fragment and adds a new one.
        // An index outside 0..6 only removes the current fragment.
        FragmentTransaction t = fragmentManager.beginTransaction();
        // The current fragment is looked up by container id, so only the one in mg_common_fragment
        // is replaced.
        Fragment current = fragmentManager.findFragmentById(R.id.mg_common_fragment);
        if (current != null) t.remove(current);
        Bundle bundle = new Bundle();
        // Every case gets the same bundle: collection_id from the last fetch and DetialType set to
        // true.
        bundle.putString("collection_id", Crc_link_type_val);
        bundle.putBoolean("DetialType", true);
        switch(index)
        {
            case 0:
                DetailFragment detailFragment = new DetailFragment_();
                t.add(R.id.mg_common_fragment, detailFragment);
                // Arguments are set after add but before commit, while the transaction has not yet
                // run and the fragment is not yet attached.
                detailFragment.setArguments(bundle);
                t.show(detailFragment);
                break;
            case 1:
                CollectionModuleOneFragment collectionModuleOneFragment = new CollectionModuleOneFragment_();
                t.add(R.id.mg_common_fragment,collectionModuleOneFragment);
                collectionModuleOneFragment.setArguments(bundle);
                t.show(collectionModuleOneFragment);
                break;
            case 2:
                CollectionModuleTwoFragment collectionModuleTwoFragment = new CollectionModuleTwoFragment_();
                t.add(R.id.mg_common_fragment,collectionModuleTwoFragment);
                collectionModuleTwoFragment.setArguments(bundle);
                t.show(collectionModuleTwoFragment);
                break;
            case 3:
                ModuleThreeFragment collectionModuleThreeFragment = new ModuleThreeFragment_();
                t.add(R.id.mg_common_fragment,collectionModuleThreeFragment);
                collectionModuleThreeFragment.setArguments(bundle);
                t.show(collectionModuleThreeFragment);
                break;
            case 4:
                CollectionFightFragment collectionFightFragment = new CollectionFightFragment_();
                // Cases 4 and 6 build the same fragment type, and both receive
                // collectionDataBeanFirst before being added.
                collectionFightFragment.setExtraCollectionDataBean(this.collectionDataBeanFirst);
                t.add(R.id.mg_common_fragment,collectionFightFragment);
                collectionFightFragment.setArguments(bundle);
                t.show(collectionFightFragment);
                break;
            case 5:
                CollectionModuleFiveFragment collectionModuleFiveFragment = new CollectionModuleFiveFragment_();
                t.add(R.id.mg_common_fragment,collectionModuleFiveFragment);
                collectionModuleFiveFragment.setArguments(bundle);
                t.show(collectionModuleFiveFragment);
                break;
            case 6:
                CollectionFightFragment collectionFightFragment6 = new CollectionFightFragment_();
                collectionFightFragment6.setExtraCollectionDataBean(this.collectionDataBeanFirst);
                t.add(R.id.mg_common_fragment,collectionFightFragment6);
                collectionFightFragment6.setArguments(bundle);
                t.show(collectionFightFragment6);
                break;
        }
        // commit only schedules the transaction. Committing after the activity has saved its state
        // throws IllegalStateException.
        t.commit();
    }

    public CommonRequestBean getRequestBean(int Page){
        // The page number goes unchanged to RequestBeanUtil's battle list request.
        return RequestBeanUtil.getInstance(context).getWarListRequestBean(Page);
    }

    @UiThread
    void serverConnectionException() {

        // Long toast with the server connection message, shown through DialogManager.
        DialogManager.getInstance().makeText(context,netConnectExcption,Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        // Long toast with the network-unavailable message.
        DialogManager.getInstance().makeText(context,netExcption,Toast.LENGTH_LONG);
    }

    @Click
    void layout_shareClicked(){
        // By the @Click naming rule, this binds to the layout_share view.
        CommonUtil.shareClicked(context);

    }


    @Click
    void shareTipContainer(){

        // Forwards to UtilsMy.setNetWorlk with the stored context.
        UtilsMy.setNetWorlk(context);
    }

    @Click
    void  searchImage(){
        // Opens SearchHintActivity_ on top of this screen.
        Intent i = new Intent(this, SearchHintActivity_.class);
        startActivity(i);
    }
    @Click
    void setNetwork(){

        UtilsMy.setNetWorlk(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session resume comes after super.onResume, and the matching pause comes
        // before super.onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
