/*
 * Shows two grids of game categories loaded from the server. After the views are bound, a
 * background request runs if the network is connected; the simple and special category lists are
 * taken from the first data entry and put into the grids on the UI thread. Tapping a simple
 * category opens SearchListActivity_ with that category's title. Tapping a special category fills
 * a shared IntentDateBean and then, depending on its jump type, calls back into the host or passes
 * the bean to IntentUtil. The host activity must be MGMainActivity_, because onAttach casts it to
 * that type.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.CategorySimpleAdapter;
import com.lorrenia.mgps.adapter.CategorySpecialAdapter;
import com.lorrenia.mgps.customview.MyGridView;
import com.lorrenia.mgps.dto.CategoryBean;
import com.lorrenia.mgps.dto.CategoryDataBean;
import com.lorrenia.mgps.dto.CategorySimpleBean;
import com.lorrenia.mgps.dto.CategorySpecialBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.pref.FragmentCallBack;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.mg_category_fragment_layout)
public class MGCategoryFragment extends Fragment implements View.OnClickListener{

    @ViewById
    MyGridView gridViewGame;
    @ViewById
    MyGridView gridViewCharacter;
    @ViewById
    LinearLayout lLayout_search;
    @ViewById
    TextView textViewSimple;
    @ViewById
    TextView textViewSpecial;
    @RestService
    RpcClient rpcClient;
    @StringRes(resName = "net_excption")
	String netExcption;
    @StringRes(resName = "connect_server_excption")
	String netConnectExcption;

    /**
     * Results of the latest request, written on the background thread and read in its finally
     * block.
     */
    CategoryBean categoryBean = null;
    List<CategorySimpleBean> categorySimpleBeanList = null;
    List<CategorySpecialBean> categorySpecialBeanList = null;

    private CategorySimpleAdapter categorySimpleAdapter;
    private CategorySpecialAdapter categorySpecialAdapter;

    /**
     * A single bean reused by every special-category tap; each tap overwrites all five of its
     * fields before using it.
     */
    private IntentDateBean intentDateBean;
    private Context context;

    /**
     * Set in onAttach and used only for special categories with jump type 4 or 5.
     */
    FragmentCallBack fragmentCallBack = null;

    @AfterViews
    void afterViews(){
        // Captured before getCategoryData, which reads it on a background thread.
        context = this.getActivity();
        getCategoryData();
        // Creating it after the request starts is harmless, because getCategoryData returns at
        // once and the bean is read only when an item is tapped.
        intentDateBean = new IntentDateBean();
        lLayout_search.setOnClickListener(this);
    }

    @Background
    void getCategoryData(){
        // When offline, no request is made and the network error string is shown.
        if (NetWorkUtils.isNetworkConnected(context)) {
            try {
                CommonRequestBean requestBean = getRequestBean();
                categoryBean = rpcClient.getCategoryListData(requestBean);
                categorySimpleBeanList = analysisSimpleBean(categoryBean);
                // A null or empty data list throws here (analysisSimpleBean has already returned
                // null for that case), so the catch below shows the connection error.
                categorySpecialBeanList = categoryBean.getMessages().getData().get(0).getSpecial();
            } catch (Exception e) {
                e.printStackTrace();
                // 异常提示
                serverConnectionException();
            }finally {

                // Both lists come from the first data entry; a failed request leaves them null and
                // the grids unfilled.
                if(categorySimpleBeanList != null && categorySpecialBeanList != null)
                   updateList(categorySimpleBeanList,categorySpecialBeanList);

            }
        }else
        {
            netWorkException();
        }
    }

    @UiThread
    void updateList(final List<CategorySimpleBean> categorySimpleBean,final List<CategorySpecialBean> categorySpecialBean){
        // This toast with fixed text appears on every successful load.
        DialogManager.getInstance().makeText(context, "update  list view ", Toast.LENGTH_LONG);

        textViewSimple.setText("游戏分类");
        textViewSpecial.setText("个性分类");
        categorySimpleAdapter = new CategorySimpleAdapter(context,categorySimpleBean);
        categorySpecialAdapter = new CategorySpecialAdapter(context,categorySpecialBean);
        gridViewGame.setAdapter(categorySimpleAdapter);
        gridViewGame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context,SearchListActivity_.class);
                Bundle bundle = new Bundle();
                // position indexes the same list the adapter displays; the title is passed under
                // the "key" extra.
                bundle.putString("key",categorySimpleBean.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        gridViewCharacter.setAdapter(categorySpecialAdapter);
        gridViewCharacter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // link_type and jump_type arrive as strings and are parsed on each tap; a
                // non-numeric value throws NumberFormatException.
                intentDateBean.setLink_type(Integer.parseInt(categorySpecialBean.get(position).getLink_type()));
                intentDateBean.setJump_type(Integer.parseInt(categorySpecialBean.get(position).getJump_type()));
                intentDateBean.setCrc_link_type_val(categorySpecialBean.get(position).getCrc_link_type_val());
                intentDateBean.setLink_type_val(categorySpecialBean.get(position).getLink_type_val());
		        intentDateBean.setTpl_type(categorySpecialBean.get(position).getTpl_type());
		        // Jump type 4 calls callbackFunChart and 5 calls callbackFunSimulator on the host;
		        // any other value, such as 1, goes to IntentUtil.intentActivity with the bean.
		        if(intentDateBean.getJump_type() == 4){
			        fragmentCallBack.callbackFunChart(null);

		        }else if(intentDateBean.getJump_type() == 5){
			        fragmentCallBack.callbackFunSimulator(null);
		        }else {
			        IntentUtil.intentActivity(MGCategoryFragment.this.getActivity(), intentDateBean);
		        }
            }
        });

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than MGMainActivity_ throws ClassCastException on attach.
        fragmentCallBack = (MGMainActivity_) activity;
    }

    private List<CategorySimpleBean> analysisSimpleBean(CategoryBean categoryBean){
        List<CategorySimpleBean> list = null;
        // Returns null when data is null or empty, which keeps updateList from running; only the
        // first entry's simple list is used.
        if(null != categoryBean.getMessages().getData() && categoryBean.getMessages().getData().size() > 0){
            CategoryDataBean categoryDataBean = categoryBean.getMessages().getData().get(0);
            list = categoryDataBean.getSimple();
        }

        return list;
    }

    // 服务器连接异常
    @UiThread
    void serverConnectionException() {
        // Runs on the UI thread because it is called from the background request.
        DialogManager.getInstance().makeText(context,
                netConnectExcption, Toast.LENGTH_LONG);
    }

    // 网络异常
    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption,
                Toast.LENGTH_LONG);
    }


    public CommonRequestBean getRequestBean() {
        RequestBeanUtil rf = RequestBeanUtil.getInstance(context);
        return rf.getCategoryRequestBean();
    }

    /**
     * Builds a collection request for the given id and page, passing 1 as the third argument.
     */
    public CommonRequestBean getRequestBean(String collection_id, int Page) {
        RequestBeanUtil rf = RequestBeanUtil.getInstance(context);
        return rf.getCollectionRequestBean(collection_id, Page, 1);
    }

    @Override
    public void onClick(View v) {
        // Only lLayout_search is registered with this listener, in afterViews.
        switch (v.getId()){
            case R.id.lLayout_search:
                Intent intent = new Intent();
                intent.setClass(context,SearchHintActivity_.class);
                startActivity(intent);
                break;
        }
    }
}
