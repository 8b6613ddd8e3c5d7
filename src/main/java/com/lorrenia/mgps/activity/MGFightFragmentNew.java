/*
 * Hosts a two-page tabbed pager whose first page is an ArenaFragment_ and second an
 * MGFightFragment_, and picks the starting page from the hosting activity's intent. init() must
 * run once the fragment has an activity: it stores the context and screen width, then calls
 * setupTabs with 1 when the "MyDynamicTabIntent" extra is true and 0 otherwise. setupTabs appends
 * to the title and fragment lists, so it is meant to run once per instance. It then wires the
 * adapter into the pager and the tab strip. The arena page is kept as the FightRefreshListener
 * that onHiddenChanged calls when the fragment is shown again.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.SlidingTabLayout;
import com.lorrenia.mgps.customview.FragmentTabAdapter;
import com.lorrenia.mgps.listener.FightRefreshListener;
import com.lorrenia.mgps.service.ArenaBattleService;

import java.util.ArrayList;
import java.util.List;

public class MGFightFragmentNew extends Fragment{
    ArrayList<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private MGFightFragment fightFragment;
    private ArenaFragment arenaFragment;
    private FragmentTabAdapter pagerAdapter;
    MViewpagerV4 mViewpagerV4;
    SlidingTabLayout sTabLayout;

    private Context context;
    private int screenWidth;
    private boolean openMyDynamicTab = false;
    private FightRefreshListener callback;
    public MGFightFragmentNew() {
    }

    public void init() {
        context = getActivity();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display; setupTabs uses it only to size the gaps between
        // tabs.
        screenWidth = wm.getDefaultDisplay().getWidth();
        try{
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                // Bundle.getBoolean yields false when the key is absent, so a bundle without this
                // extra still opens the first tab.
                openMyDynamicTab = bundle.getBoolean("MyDynamicTabIntent");
            }
            if(openMyDynamicTab){
                setupTabs(1);
            }else{
                setupTabs(0);
            }
        }catch (Exception e){
            // This runs only when reading the intent throws before setupTabs starts, because
            // setupTabs catches its own exceptions; the pager then opens on the first tab.
            setupTabs(0);
        }

    }

    private void setupTabs(int index){
        try {
            titles.add("大厅");
            titles.add("游戏");
            // The adapter gets the lists while they are still empty; setData and
            // notifyDataSetChanged below pass it the filled lists.
            pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
            // The pager is inflated with a null root and attachToRoot false, so only the found
            // view is kept; it is added to no parent here.
            if (mViewpagerV4 == null) {
                mViewpagerV4 = (MViewpagerV4) LayoutInflater.from(context).inflate(R.layout.my_papa_layout, null, false)
                        .findViewById(R.id.mViewpagerV4);
            }
            mViewpagerV4.setIntercept(false);
            // Position decides the page: title 0 gets the arena fragment and title 1 the fight
            // fragment, and a title at any other position would get no page.
            for (int i = 0; i < titles.size(); i++) {
                switch (i) {
                    case 0:
                        arenaFragment = new ArenaFragment_();
                        fragments.add(arenaFragment);
                        // The arena page becomes the listener that onHiddenChanged calls.
                        setCallback(arenaFragment);
                        break;
                    case 1:
                        fightFragment = new MGFightFragment_();
                        fragments.add(fightFragment);
                        break;
                }
            }

            pagerAdapter.setData(fragments, titles);
            pagerAdapter.notifyDataSetChanged();
            mViewpagerV4.setAdapter(pagerAdapter);
            mViewpagerV4.setCurrentItem(index);//根据接收到的信息设置当前的显示
            // With two pages and a limit of one, the page not on screen is kept alive as well.
            mViewpagerV4.setOffscreenPageLimit(1);

            // 关联ViewPager与Tab
            sTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
            sTabLayout.setSelectedIndicatorColors(0xfff28a2a);
            sTabLayout.setDistributeEvenly(true);
            // Example: 720 px gives a margin of 720 / 36 = 20, 540 px gives 15, and any width
            // under 540 gives 0.
            if (screenWidth >= 540) {
                sTabLayout.setMarginWidth(screenWidth / 36);//设置间隔的宽度
            }else {
                sTabLayout.setMarginWidth(0);
            }
            // This is linked last so the tab strip builds its tabs with the custom view and
            // settings set above.
            sTabLayout.setViewPager(mViewpagerV4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(FightRefreshListener callback){
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // when the page is shown again, let the callback refresh if the arena service asks for it
        if (!hidden) {
            // needRefresh is a static flag that is read here but not cleared by this method.
            if(ArenaBattleService.needRefresh){
                callback.onLoginChanged();
            }
        }
    }
}
