/*
 * Shows a grid of platform categories and routes each tap: the eighth cell logs a page click and
 * opens a web page through IntentUtil, while any other cell starts MGClassifyListActivity_ with
 * the tapped position. AndroidAnnotations injects the views, then afterViews builds the adapter
 * and listener and calls showUi to hide the loading and failure panels.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.PlatCategoryAdapter;
import com.lorrenia.mgps.rpc.RpcClient;
import com.ixbevo.sim.statistic.ExtFrom;
import com.ixbevo.sim.statistic.StatFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.chart_layout)
public class MGPlatClassifyFragment extends Fragment {
	public static final String KEY = "MGGameClassifyFragment";
	@ViewById
	GridView chartGridView;
	@ViewById
	LinearLayout loding_layout, loding_faile;
	@ViewById
	ImageView relodingimag;
	@RestService
	RpcClient rpcClient;
 
	private PlatCategoryAdapter platCategoryAdapter;
	private Context context;

	/**
	 * Runs after the annotated views are bound, so chartGridView can be used here; context is
	 * taken from the host activity and is reused later by the click listener.
	 */
	@AfterViews
	void afterViews() {
 
		context = getActivity();
		showUi();
		platCategoryAdapter = new PlatCategoryAdapter(context);
		chartGridView.setAdapter(platCategoryAdapter);
		chartGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are zero-based, so 7 is the eighth cell; every other position, 0
				// included, is passed unchanged to the list activity as intentPosition.
				if(position==7){
					// Position 7 opens the H5 games page
					StatFactory
							.getInstance(context)
							.sendAppPageClick(ExtFrom.platform.name(), "2-5",
									AccountUtil_.getInstance_(context).getUid());
					IntentDateBean intentDateBean = new IntentDateBean();
					intentDateBean.setLink_type(4);
					intentDateBean.setLink_type_val("http://h5.portal.example/");
					intentDateBean.setObject("H5游戏");
					IntentUtil.getInstance().intentActivity(context, intentDateBean);
				}else{
					MGClassifyListActivity_.intent(context).intentPosition(position).start();
				}
				}
		});
	}

	/**
	 * Runs on the UI thread through the generated subclass; each view is null-checked before its
	 * visibility is set.
	 */
	@UiThread
	void showUi() {
		if (loding_faile != null) {
			loding_faile.setVisibility(View.GONE);
		}
		if (loding_layout != null) {
			loding_layout.setVisibility(View.GONE);
		}
		if (chartGridView != null) {
			chartGridView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * AndroidAnnotations binds this to clicks on the view whose id matches the method name.
	 */
	@Click
	void setNetwork() {
		UtilsMy.setNetWorlk(getActivity());
	}
}
