/*
 * Hosts four tab fragments in one container and switches between them. afterViews recovers any
 * fragments the FragmentManager already holds by tag, then shows the first tab; each tab click
 * calls setTabSelect with its index. A switch hides every fragment that exists, then adds the
 * chosen one on first use or shows it again, all in one transaction. Hidden fragments stay added
 * and are reused rather than rebuilt. Umeng analytics session calls are paired with onResume and
 * onPause.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.fragment.ChinesizationFragment_;
import com.lorrenia.mgps.fragment.HottestFragment_;
import com.lorrenia.mgps.fragment.ModifyFragment_;
import com.lorrenia.mgps.fragment.RecommendFragment_;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.mg_crack_layout)
public  class RecommendCrackActivity extends FragmentActivity {
    /**
     * Tab views bound from the layout; their click handlers are the matching Clicked methods
     * below.
     */
    @ViewById
    TextView mg_recom_tabselect;
    @ViewById
    TextView mg_hottest_tabselect;
    @ViewById
    TextView mg_brand_tabselect;
    @ViewById
    TextView mg_chinesization_tabselect;

    private FragmentManager fragmentManager;
    private Context context;
    // tab对应的fragment
    private RecommendFragment_ recommendFragment;

    private ModifyFragment_ modifyFragment;

    private HottestFragment_ hottestFragment;

    private ChinesizationFragment_ chinesizationFragment;

    /**
     * The lookups use the same tags that setTabSelect adds under. After the activity is recreated
     * with its fragments restored, the existing ones are reused instead of a second copy being
     * added on top.
     */
    @AfterViews
    void afterViews() {
        context=this;
        fragmentManager = getSupportFragmentManager();
        recommendFragment = (RecommendFragment_) fragmentManager.findFragmentByTag("recommend");
        hottestFragment = (HottestFragment_) fragmentManager.findFragmentByTag("hottest");
        modifyFragment = (ModifyFragment_) fragmentManager.findFragmentByTag("modify");
        chinesizationFragment = (ChinesizationFragment_) fragmentManager.findFragmentByTag("chinesization");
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
        // The recommend, hottest and chinesization fragments receive a Recommend_jump_type of 2.
        // The bundle is built on every call but attached only when a fragment is first created.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle arguments=new Bundle();
        arguments.putInt("Recommend_jump_type",2);
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Example: the first tap on tab 1 hides the recommend fragment, then creates the hottest
        // fragment and adds it under the tag hottest. A later tap on tab 0 hides hottest and shows
        // recommend again without recreating it. An index outside 0 to 3 matches no case, so every
        // fragment is left hidden.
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
                if (modifyFragment == null) {
                    // 如果modifyFragment为空，则创建一个并添加到界面上
                    modifyFragment = new ModifyFragment_();
                    transaction.add(R.id.mg_largemodule_layout, modifyFragment, "modify");
                } else {
                    // 如果modifyFragment不为空，则直接将它显示出来
                    transaction.show(modifyFragment);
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
        // The hides and the add or show take effect together when this commit is applied.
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
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created are still null and are skipped.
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
     * Tab indices: 0 recommend, 1 hottest, 2 modify, 3 chinesization.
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
    /**
     * Umeng session tracking reports the resume after the parent resumes and the pause before the
     * parent pauses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

}
