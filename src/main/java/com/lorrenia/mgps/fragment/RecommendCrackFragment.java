/*
 * Hosts four tab fragments in one container and switches between them by hiding every created
 * fragment and then adding or showing the chosen one. afterViews stores the child fragment manager
 * and selects tab 0; each tab's click handler calls setTabSelect with its index, 0 to 3. A
 * fragment is created on its first selection, as its AndroidAnnotations-generated subclass, and
 * added to R.id.mg_largemodule_layout. Later selections only show it again, so it keeps its loaded
 * data.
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

@EFragment(R.layout.mg_crack_fragment)
public class RecommendCrackFragment extends Fragment {
	private Context context;
	
	@ViewById
	TextView mg_recom_tabselect; // 推荐
	@ViewById
	TextView mg_hottest_tabselect; // 最热
	@ViewById
	TextView mg_brand_tabselect; // 修改
	@ViewById
	TextView mg_chinesization_tabselect; // 汉化
	
	private FragmentManager fragmentManager;
	/**
	 * Each of these fields stays null until its tab is first selected, so hideFragments and
	 * setTabSelect check for null before using them.
	 */
	private RecommendFragment_ recommendFragment;
	private ModifyFragment_ modifyFragment;
	private HottestFragment_ hottestFragment;
	private ChinesizationFragment_ chinesizationFragment;
	
	@AfterViews
	void afterViews() {
		context = getActivity();
		fragmentManager = getChildFragmentManager();
		setTabSelect(0);
	}
	
	/**
	 * 设置所选择的标签
	 */
	private void setTabSelect(int type) {
		
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		// Every tab except the modify tab receives this bundle; RecommendFragment reads the value
		// 2 to choose its tab-list request and passes it on as the list type.
		bundle.putInt("Recommend_jump_type", 2);
		// 根据选择不同的标签，显示界面
		hideFragments(transaction);
		// An index outside 0 to 3 matches no case, so the transaction only hides fragments.
		switch (type) {
		case 0:
			
			if (recommendFragment == null) {
				
				// 如果recommendFragment为空，则创建一个并添加到界面上
				recommendFragment = new RecommendFragment_();
				recommendFragment.setArguments(bundle);
				transaction.add(R.id.mg_largemodule_layout, recommendFragment);
				
			} else {
				// 如果recommendFragment不为空，则直接将它显示出来
				transaction.show(recommendFragment);
			}
			break;
		case 1:
			
			if (hottestFragment == null) {
				// 如果hottestFragment为空，则创建一个并添加到界面上
				hottestFragment = new HottestFragment_();
				hottestFragment.setArguments(bundle);
				transaction.add(R.id.mg_largemodule_layout, hottestFragment);
				
			} else {
				// 如果hottestFragment不为空，则直接将它显示出来
				transaction.show(hottestFragment);
			}
			break;
		case 2:
			
			if (modifyFragment == null) {
				// 如果modifyFragment为空，则创建一个并添加到界面上
				modifyFragment = new ModifyFragment_();
				transaction.add(R.id.mg_largemodule_layout, modifyFragment);
			} else {
				// 如果modifyFragment不为空，则直接将它显示出来
				transaction.show(modifyFragment);
			}
			break;
		case 3:
			
			if (chinesizationFragment == null) {
				// 如果chinesizationFragment为空，则创建一个并添加到界面上
				chinesizationFragment = new ChinesizationFragment_();
				chinesizationFragment.setArguments(bundle);
				transaction.add(R.id.mg_largemodule_layout, chinesizationFragment);
			} else {
				// 如果chinesizationFragment不为空，则直接将它显示出来
				transaction.show(chinesizationFragment);
			}
			break;
		
		}
		// commit schedules the hide, add and show steps to run together on the main thread rather
		// than at once.
		transaction.commit();
	}
	
	private void clearSelection() {
	}
	
	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		
		if (recommendFragment != null) {
			transaction.hide(recommendFragment);
		}
		if (modifyFragment != null) {
			transaction.hide(modifyFragment);
		}
		if (hottestFragment != null) {
			transaction.hide(hottestFragment);
		}
		if (chinesizationFragment != null) {
			transaction.hide(chinesizationFragment);
		}
	}
	
	/**
	 * 推荐
	 */
	@Click
	void mg_recom_tabselectClicked() {
		setTabSelect(0);
	}
	
	/**
	 * 最热
	 */
	@Click
	void mg_hottest_tabselectClicked() {
		setTabSelect(1);
	}
	
	/**
	 * 修改
	 */
	@Click
	void mg_brand_tabselectClicked() {
		setTabSelect(2);
	}
	
	/**
	 * 汉化
	 */
	@Click
	void mg_chinesization_tabselectClicked() {
		setTabSelect(3);
	}
	
}
