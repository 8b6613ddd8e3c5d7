/*
 * Shows game categories in a grid, fetched from the server on a background thread, and keeps the
 * last good result in a local table for offline use. A successful fetch replaces both the shown
 * list and the stored rows. An offline start, a failed call or a missing payload falls back to the
 * stored rows, and the failure layout appears only when those are empty. The adapter is built once
 * over the categorySimpleBeans list, which the UI-thread methods clear and refill in place.
 * Tapping a cell opens the game list for that category's id and title.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.CategorySimpleAdapter;
import com.lorrenia.mgps.db.manager.CategoryRecordTableManager;
import com.lorrenia.mgps.db.tables.CategoryRecordTable;
import com.lorrenia.mgps.dto.CategoryBean;
import com.lorrenia.mgps.dto.CategorySimpleBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.chart_layout)
public class MGGameClassifyFragment extends Fragment {
	public static final String KEY="MGGameClassifyFragment";
	@ViewById
	GridView chartGridView;
	@ViewById
	LinearLayout loding_layout, loding_faile;
	@ViewById
	ImageView relodingimag;
	private CategorySimpleAdapter categorySimpleAdapter;

	private Context context;
	/**
	 * Created once in afterViews and afterwards only cleared and refilled, so the adapter built
	 * over it always sees the current items.
	 */
	List<CategorySimpleBean> categorySimpleBeans = null;

	@AfterViews
	void afterViews() {
		context = getActivity();

		categorySimpleBeans = new ArrayList<CategorySimpleBean>();
		categorySimpleAdapter = new CategorySimpleAdapter(context,
				categorySimpleBeans);

		showLoading();
		getDate();
		chartGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position indexes categorySimpleBeans directly, which matches the grid
				// because the adapter is built over that same list.
				GameListActivity_
						.intent(context)
						.collectionId(categorySimpleBeans.get(arg2).getId())
						.collectionTitle(
								categorySimpleBeans.get(arg2).getTitle())
						.start();

			}
		});

	}

	@RestService
	RpcClient rpcClient;

	/**
	 * Runs off the UI thread. Any exception, including one from a response without messages, lands
	 * in the catch and falls back to the stored categories, as does an offline start.
	 */
	@Background
	void getDate() {
		if (NetWorkUtils.isNetworkConnected(context)) {

			try {
				CommonRequestBeanInterface<CommonRequestBean<ArrayList>> requestBean = new CommonRequestBeanInterface<CommonRequestBean<ArrayList>>() {
				};

				CommonRequestBean commonRequestBean = getRequestBean();

				requestBean.setObject(commonRequestBean);
				CategoryBean categoryBean = rpcClient
						.getCategoryListData(requestBean);

				// This local list shadows the field; it is handed to UpdateUi, which copies it
				// into the adapter's list.
				List<CategorySimpleBean> categorySimpleBeans = analysisSimpleBean(categoryBean);
				if (categorySimpleBeans != null) {
					UpdateUi(categorySimpleBeans);
				} else {
					showLodingFailed();

				}
			} catch (Exception e) {
				e.printStackTrace();
				showLodingFailed();
			}

		} else {
			showLodingFailed();
		}

	}

	@UiThread
	void showLoading() {
		if (loding_faile != null) {

			loding_faile.setVisibility(View.GONE);
		}
		if (loding_layout != null) {
			loding_layout.setVisibility(View.VISIBLE);
		}
		if (chartGridView != null)
			chartGridView.setVisibility(View.GONE);
	}

	@UiThread
	void UpdateUi(List<CategorySimpleBean> categorySimpleBeans) {
		loding_layout.setVisibility(View.GONE);
		loding_faile.setVisibility(View.GONE);
		chartGridView.setVisibility(View.VISIBLE);
		this.categorySimpleBeans.clear();
		this.categorySimpleBeans.addAll(categorySimpleBeans);
		chartGridView.setAdapter(categorySimpleAdapter);
		// The table is emptied before saving, so it holds exactly the latest successful list. A
		// non-null but empty reply therefore shows an empty grid and wipes the stored rows.
		CategoryRecordTableManager.getInstance().deleteAll();
		for (int i = 0; i < categorySimpleBeans.size(); i++) {
			CategoryRecordTable categoryRecordTable = new CategoryRecordTable();
			CategorySimpleBean categorySimpleBean = categorySimpleBeans.get(i);
			categoryRecordTable.setId(categorySimpleBean.getId());
			categoryRecordTable.setTitle(categorySimpleBean.getTitle());
			categoryRecordTable.setIco_remote(categorySimpleBean
					.getIco_remote());
			categoryRecordTable
					.setShow_index(categorySimpleBean.getShow_index());
			categoryRecordTable.setGame_num(categorySimpleBean.getGame_num());

			CategoryRecordTableManager.getInstance().save(categoryRecordTable);

		}

	}

	@UiThread
	void showLodingFailed() {
		// Rebuilds the adapter's list from the stored rows, field by field, the reverse of the
		// copy in UpdateUi.
		List<CategoryRecordTable> categoryRecordTables = CategoryRecordTableManager
				.getInstance().findAll();

		categorySimpleBeans.clear();
		if (categoryRecordTables != null) {
			for (int i = 0; i < categoryRecordTables.size(); i++) {
				CategoryRecordTable categoryRecordTable = categoryRecordTables
						.get(i);
				CategorySimpleBean categorySimpleBean = new CategorySimpleBean();
				categorySimpleBean.setShow_index(categoryRecordTable
						.getShow_index());
				categorySimpleBean.setId(categoryRecordTable.getId());
				categorySimpleBean.setGame_num(categoryRecordTable.getGame_num());
				categorySimpleBean.setIco_remote(categoryRecordTable
						.getIco_remote());
				categorySimpleBean.setTitle(categoryRecordTable.getTitle());
				categorySimpleBeans.add(categorySimpleBean);
			}
		}
		// Example: with three stored rows the grid shows them and hides both status layouts; with
		// none, only the failure layout stays visible.
		if (categorySimpleBeans != null && categorySimpleBeans.size() > 0) {
			loding_layout.setVisibility(View.GONE);
			loding_faile.setVisibility(View.GONE);
			chartGridView.setVisibility(View.VISIBLE);
			chartGridView.setAdapter(categorySimpleAdapter);
		} else {
			loding_layout.setVisibility(View.GONE);
			chartGridView.setVisibility(View.GONE);
			loding_faile.setVisibility(View.VISIBLE);
		}

	}

	@Click
	void relodingimag() {
		showLoading();
		getDate();

	}

	@Click
	void mg_loading() {
		showLoading();
		getDate();
	}

	/**
	 * Takes the game_type list of the first data entry only. A null or empty data list yields
	 * null, which getDate treats as a failure.
	 */
	private List<CategorySimpleBean> analysisSimpleBean(CategoryBean categoryBean) {

		List<CategorySimpleBean> beans = null;
		if (categoryBean.getMessages().getData() != null
				&& categoryBean.getMessages().getData().size() > 0) {
            beans = categoryBean.getMessages().getData().get(0).getGame_type();
		}

		return beans;

	}

	public CommonRequestBean getRequestBean() {
		return RequestBeanUtil.getInstance(context).getCategoryRequestBean();
	}

	/**
	 * Builds a paged collection request for the given id and page, passing the other fixed
	 * arguments straight to RequestBeanUtil.
	 */
	public CommonRequestBean getRequestBean(String collection_id, int Page) {
		return RequestBeanUtil.getInstance(context).getCollectionRequestBean(
				collection_id, Page, 1, "", "", null);
	}

	@Click
	void setNetwork() {
		UtilsMy.setNetWorlk(getActivity());
	}

}
