/*
 * Defines a detail screen on the category_linktype_detail layout. afterViews stores the context
 * and starts getDetailData on a background thread; getDetailData and updateUI have empty bodies.
 * The two error methods show long toasts from string resources on the UI thread.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.rpc.RpcClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.category_linktype_detail)
public class CategoryLinkTypeDetailActivity extends FragmentActivity {
    /**
     * Set in afterViews; the toast methods read it, so it must be assigned before they run.
     */
    private Context context;
    @RestService
    RpcClient rpcClient;
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    @StringRes(resName = "net_excption")
    String netExcption;
    @AfterViews
    void afterViews(){
        context = CategoryLinkTypeDetailActivity.this;
        getDetailData();
    }
    @Background
    void getDetailData(){

    }
    @UiThread
    void updateUI(){

    }

    /**
     * Marked UiThread so a background method can call it safely to show the toast.
     */
    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(context, netConnectExcption, Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
    }
}
