/*
 * Builds a five-tab pager of category pages, one ClassifySubFragment_ per title, and opens it on
 * the tab given by the host activity's intent. afterViews reads the start tab, InitViewPager fills
 * the title list and creates the adapter, and setTabSelect then creates the pages, attaches the
 * adapter and binds the tab strip. fragmentsList and stringList are shared fields that grow on
 * each call and are never cleared, so this setup expects to run once per fragment instance.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabClassifyLayout;
import com.lorrenia.mgps.fragment.ClassifySubFragment;
import com.lorrenia.mgps.fragment.ClassifySubFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mew_classify_layout)
public class MGSubClassifyFragment extends Fragment {
	public static final String POS = "MGSubClassifyFragment";

	@ViewById
	SlidingTabClassifyLayout slidingTabLayout;
	@ViewById
	MViewpagerV4 viewpagerV4;
 
    
 
	private ClassifySubFragment classifyJGFragment ;
	private ClassifySubFragment classifyFCFragment ;
	private ClassifySubFragment classifyGBAFragment ;
	private ClassifySubFragment classifySFCFragment ;
	private ClassifySubFragment classifyPSPFragment ;
 
	private Context context;
	private NavigationAdapter mPagerAdapter;

	ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
	List<String> stringList = new ArrayList<String>();

	@AfterViews
	void afterViews() {
		context = getActivity();
		 
		// With no extras at all the pager is never set up; with extras but no POS entry,
		// Bundle.getInt yields 0, so the first tab opens.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			int KEYWORD = bundle.getInt(POS);
			InitViewPager(KEYWORD);
		}
	}

	/*** 加载分类数据 **/
	private void InitViewPager(int KEYWORD) {
		stringList.add("街机");
		stringList.add("FC");
		stringList.add("GBA");
		stringList.add("SFC");
		stringList.add("PSP");
		// The adapter receives the same list objects that setTabSelect fills later, and setPages
		// hands them over again once the pages exist.
		mPagerAdapter = new NavigationAdapter(this.getChildFragmentManager(), fragmentsList, stringList);
		try {
			viewpagerV4.setIntercept(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setTabSelect(KEYWORD);
 
		
	}
 

	/**
	 * Titles and pages line up by index: for tabPos 2 the pager opens on the GBA page, whose
	 * fragment was given intentPosion 2.
	 */
	private void setTabSelect(int tabPos) {
		for(int i=0;i<stringList.size();i++){
		
			// Each case builds a page whose intentPosion argument equals its index; titles beyond
			// the fifth would get no page.
			switch (i) {
			case 0:
				classifyJGFragment = new ClassifySubFragment_();
				Bundle bundle = new Bundle();     
				bundle.putInt("intentPosion",i);  
				classifyJGFragment.setArguments(bundle);
				fragmentsList.add(classifyJGFragment);
				break;
			case 1:
				classifyFCFragment = new ClassifySubFragment_();
				Bundle bundle1 = new Bundle();     
				bundle1.putInt("intentPosion",i);  
				classifyFCFragment.setArguments(bundle1);
				fragmentsList.add(classifyFCFragment);
				break;
			case 2:
				classifyGBAFragment = new ClassifySubFragment_();
				Bundle bundle2 = new Bundle();     
				bundle2.putInt("intentPosion",i);  
				classifyGBAFragment.setArguments(bundle2);
				fragmentsList.add(classifyGBAFragment);
				break;
			case 3:
				classifySFCFragment = new ClassifySubFragment_();
				Bundle bundle3 = new Bundle();     
				bundle3.putInt("intentPosion",i);  
				classifySFCFragment.setArguments(bundle3);
				fragmentsList.add(classifySFCFragment);
				break;
			case 4:
				classifyPSPFragment = new ClassifySubFragment_();
				Bundle bundle4 = new Bundle();     
				bundle4.putInt("intentPosion",i);  
				classifyPSPFragment.setArguments(bundle4);
				fragmentsList.add(classifyPSPFragment);
				break;
				
			default:
				break;
			}
		}
		mPagerAdapter.setPages(fragmentsList, stringList);
		mPagerAdapter.notifyDataSetChanged();
		// The adapter is attached only after fragmentsList holds all pages, and setCurrentItem
		// follows it so tabPos indexes the five pages just added.
		viewpagerV4.setAdapter(mPagerAdapter);
		viewpagerV4.setCurrentItem(tabPos);
		// With five pages, a limit of 4 pages on each side of the current one keeps all of them
		// alive whatever the start tab.
		viewpagerV4.setOffscreenPageLimit(4);
		slidingTabLayout
				.setCustomTabView(R.layout.title_indicator,
						android.R.id.text1, android.R.id.text2);
		slidingTabLayout.setDistributeEvenly(true);
		slidingTabLayout.setViewPager(viewpagerV4);
   
	}

	 
	
	 

}
