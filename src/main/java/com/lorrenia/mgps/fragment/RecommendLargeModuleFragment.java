/*
 * Hosts four child fragments in one container and switches between them when a tab is clicked.
 * afterViews first looks up any children the child fragment manager already holds under their
 * tags, then opens tab 0. Each switch hides every child that already exists and then shows the
 * chosen one, or creates and adds it, all in one transaction. As a result, each of the four is
 * added at most once while the fields hold it, and only the chosen one is left visible.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The large module as a tab page (jump type 8 of the platform pages): recommended, hottest, brand
 * and localised tabs, as RecommendLargeModuleActivity shows them on their own screen.
 */
@EFragment(R.layout.mg_largemodule_layout)
public class RecommendLargeModuleFragment extends Fragment {
	@ViewById
	TextView mg_recom_tabselect;
	@ViewById
	TextView mg_hottest_tabselect;
	@ViewById
	TextView mg_brand_tabselect;
	@ViewById
	TextView mg_chinesization_tabselect;

	/**
	 * Child manager of this fragment, so the tab fragments are nested inside it and restored with
	 * it.
	 */
	private FragmentManager fragmentManager;
	private Context context;
	// tab对应的fragment
	private RecommendFragment_ recommendFragment;

	private BrandFragment_ brandFragment;
	
	private HottestFragment_ hottestFragment;
	
	private ChinesizationFragment_ chinesizationFragment;

	@AfterViews
	void afterViews() {
		context = getActivity();
		fragmentManager = getChildFragmentManager();
		// After a state restore the children already exist under these tags. Looking them up keeps
		// the fields in step with the manager, so setTabSelect shows them instead of adding
		// duplicates.
		recommendFragment = (RecommendFragment_) fragmentManager.findFragmentByTag("recommend");
		hottestFragment = (HottestFragment_) fragmentManager.findFragmentByTag("hottest");
		brandFragment = (BrandFragment_) fragmentManager.findFragmentByTag("brand");
		chinesizationFragment = (ChinesizationFragment_) fragmentManager.findFragmentByTag("chinesization");
		// Because this runs each time the views are created, tab 0 is the tab selected at that
		// point.
		setTabSelect(0);
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index tab页的序号
	 */
	private void setTabSelect(final int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Built on every switch but used only when a child is first added. It carries jump type 3
		// to the recommend, hottest and chinesization tabs, while the brand fragment is added
		// without arguments.
		Bundle arguments=new Bundle();
		arguments.putInt("Recommend_jump_type",3);
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// An index outside 0 to 3 matches no case, so the transaction only hides the children and
		// leaves none of them visible.
		switch (index) {
		case 0:
			if (recommendFragment == null) {
				// 如果recommendFragment为空，则创建一个并添加到界面上
				recommendFragment =new RecommendFragment_();
				recommendFragment.setArguments(arguments);
				transaction.add(R.id.mg_largemodule_layout, recommendFragment, "recommend");

			} else {
				// 如果recommendFragment不为空，则直接将它显示出来
				transaction.show(recommendFragment);
			}
			break;
		case 1:
			if (hottestFragment == null) {
				// 如果hottestFragment为空，则创建一个并添加到界面上
				hottestFragment = new HottestFragment_();
				hottestFragment.setArguments(arguments);
				transaction.add(R.id.mg_largemodule_layout, hottestFragment, "hottest");
			} else {
				// 如果hottestFragment不为空，则直接将它显示出来
				transaction.show(hottestFragment);
			}
			break;
		case 2:
			if (brandFragment == null) {
				// 如果brandFragment为空，则创建一个并添加到界面上
				brandFragment = new BrandFragment_();
				transaction.add(R.id.mg_largemodule_layout, brandFragment, "brand");
			} else {
				// 如果brandFragment不为空，则直接将它显示出来
				transaction.show(brandFragment);
			}
			break;
		case 3:
			if (chinesizationFragment == null) {
				// 如果chinesizationFragment为空，则创建一个并添加到界面上
				chinesizationFragment = new ChinesizationFragment_();
				chinesizationFragment.setArguments(arguments);
				transaction.add(R.id.mg_largemodule_layout, chinesizationFragment, "chinesization");
			} else {
				// 如果chinesizationFragment不为空，则直接将它显示出来
				transaction.show(chinesizationFragment);
			}
			break;
		}
		// The commit is asynchronous: the add or show takes effect on a later pass of the main
		// thread. It throws IllegalStateException if it is called after the host's state has been
		// saved.
		transaction.commit();
	}

	/**
	 * 清除选中状态，目前为空实现。
	 */
	private void clearSelection() {

	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Hides every child that exists, including the one about to be shown. The show later in
		// the same transaction makes that one visible again.
		if (recommendFragment != null) {
			transaction.hide(recommendFragment);
		}
		if (brandFragment != null) {
			transaction.hide(brandFragment);
		}
		if (hottestFragment != null) {
			transaction.hide(hottestFragment);
		}
		if (chinesizationFragment != null) {
			transaction.hide(chinesizationFragment);
		}
	}

	/**
	 * Each tab view's click maps to a fixed index: recom 0, hottest 1, brand 2, chinesization 3.
	 */
	@Click
	void mg_recom_tabselectClicked() {
		setTabSelect(0);
	}

	@Click
	void mg_hottest_tabselectClicked() {
		setTabSelect(1);
	}

	@Click
	void mg_brand_tabselectClicked() {
		setTabSelect(2);
	}

	@Click
	void mg_chinesization_tabselectClicked() {
		setTabSelect(3);
	}

}
