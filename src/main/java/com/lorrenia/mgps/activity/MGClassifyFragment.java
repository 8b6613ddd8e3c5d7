/*
 * Shows a two-tab header, for games and platforms, over one child container and switches which
 * child fragment is visible in it. After the views are bound, it reads an integer code from the
 * host activity's intent extras and passes it through updateUI to setTabSelect, unless the extras
 * are absent. setTabSelect blanks both header texts, hides any existing children, adds or shows
 * the chosen child and recolors the headers, all in one transaction. Codes 10 to 14 build a new
 * platform child and write the chosen index into the activity's intent extras. The two child
 * fields are cached and reused across later tab clicks.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.ixbevo.sim.statistic.StatFactory;
import com.ixbevo.sim.statistic.Where;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.classify_layout)
public class MGClassifyFragment extends Fragment {
    /**
     * Text color for the selected tab header; the next constant colors the unselected one.
     */
    private static int ClassifyTitleColor = 0xfff47500;
    private static int ClassifyPlatColor = 0xff7c7c7c;

    @ViewById
    RelativeLayout lLayoutPT;
    @ViewById
    RelativeLayout lLayoutYX;

    @ViewById
    TextView textViewYX;
    @ViewById
    TextView textViewPT;

    @ViewById
    View imgYX;
    @ViewById
    View imgPT;

    @ViewById
    ImageView    back_image;

    private MGGameClassifyFragment mGGameClassifyFragment;

    private MGSubClassifyFragment mGSubClassifyFragment;

    private FragmentManager fragmentManager;


    public static final String KEY="MGClassifyFragment";

    /**
     * Stays 0 (the game tab) when the intent is null or has no KEY entry, because Bundle.getInt
     * returns 0 for a missing key.
     */
    private  int KeyNumber = 0;
    private Context context;
    @AfterViews
    void afterViews(){
        context = getActivity();
        fragmentManager = getChildFragmentManager();
        Intent intent=getActivity().getIntent();
        // A null intent still reaches updateUI(0), but null extras return early and skip both
        // updateUI and the version check below, so no child is added.
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
               KeyNumber=bundle.getInt(KEY);
            }else{
                return;
            }
        }
        updateUI(KeyNumber);
        // 低版本隐藏平台标签
        if (Build.VERSION.SDK_INT < 15) {
            lLayoutPT.setVisibility(View.GONE);
        }
    }
	public void setTable(int num){
		updateUI(num);
	}
    @UiThread
    void updateUI(int textViewTableNum){
        back_image.setVisibility(View.GONE);
        setTabSelect(textViewTableNum);

    }

    /**
     *     0  游戏标签
     *     1  平台标签
     *     10 - 14  打开平台标签下第 0 - 4 个子分类
     */

    private void setTabSelect(int textViewTableNum){
        // Both header texts become transparent first; every handled code then sets both colors
        // again. An unhandled code, such as 2 or 15, leaves the headers blank and commits a
        // transaction that only hides children.
        clearSelection();
        // Stays empty for codes 0 and 1; for codes 10 to 14 it carries the platform index.
        Bundle bundle=new Bundle();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing child first keeps exactly one child visible after the add or show
        // below.
        hideFragments(transaction);
        switch (textViewTableNum) {
            case 0:
                // 游戏
                if (mGGameClassifyFragment == null) {
                    // Created on first selection only; later selections of this tab call show on
                    // the same instance.
                    mGGameClassifyFragment = new MGGameClassifyFragment_();
                    mGGameClassifyFragment.setArguments(bundle);
                    transaction.add(R.id.classifyFrameLayout, mGGameClassifyFragment);
                } else {
                    transaction.show(mGGameClassifyFragment);
                }
                textViewYX.setTextColor(ClassifyTitleColor);
                imgYX.setBackgroundResource(R.color.classify_title_color);
                textViewPT.setTextColor(ClassifyPlatColor);
                imgPT.setBackgroundResource(R.color.white);
                break;
            case 1:
                // 平台
                if (mGSubClassifyFragment == null) {
                    mGSubClassifyFragment = new MGSubClassifyFragment_();
                    mGSubClassifyFragment.setArguments(bundle);
                    transaction.add(R.id.classifyFrameLayout, mGSubClassifyFragment);
                } else {
                    transaction.show(mGSubClassifyFragment);
                }
                textViewYX.setTextColor(ClassifyPlatColor);
                imgYX.setBackgroundResource(R.color.white);
                textViewPT.setTextColor(ClassifyTitleColor);
                imgPT.setBackgroundResource(R.color.classify_title_color);
                break;
            // Each code from 10 to 14 maps to platform index code minus 10; for example, 12 opens
            // index 2. The color lines that follow leave the platform header selected.
            case 10:
                setSelection(transaction,bundle,0);
                textViewYX.setTextColor(ClassifyPlatColor);
                imgYX.setBackgroundResource(R.color.white);
                textViewPT.setTextColor(ClassifyTitleColor);
                imgPT.setBackgroundResource(R.color.classify_title_color);
                break;
            case 11:
                setSelection(transaction,bundle,1);
                textViewYX.setTextColor(ClassifyPlatColor);
                imgYX.setBackgroundResource(R.color.white);
                textViewPT.setTextColor(ClassifyTitleColor);
                imgPT.setBackgroundResource(R.color.classify_title_color);
                break;
            case 12:
                setSelection(transaction,bundle,2);
                textViewYX.setTextColor(ClassifyPlatColor);
                imgYX.setBackgroundResource(R.color.white);
                textViewPT.setTextColor(ClassifyTitleColor);
                imgPT.setBackgroundResource(R.color.classify_title_color);
                break;
            case 13:
                setSelection(transaction,bundle,3);
                textViewYX.setTextColor(ClassifyPlatColor);
                imgYX.setBackgroundResource(R.color.white);
                textViewPT.setTextColor(ClassifyTitleColor);
                imgPT.setBackgroundResource(R.color.classify_title_color);
                break;
            case 14:
                setSelection(transaction,bundle,4);
                textViewYX.setTextColor(ClassifyPlatColor);
                imgYX.setBackgroundResource(R.color.white);
                textViewPT.setTextColor(ClassifyTitleColor);
                imgPT.setBackgroundResource(R.color.classify_title_color);
                break;
        }
        // This commit does not throw if the activity has already saved its state, but the change
        // can then be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Always builds a new platform child and stores it in the field; any earlier instance was
     * hidden by hideFragments and stays in the container. The index goes into the activity intent
     * under the key MGSubClassifyFragment, not into the fragment's own arguments.
     */
    private void setSelection(FragmentTransaction transaction,Bundle bundle,int where){
        mGSubClassifyFragment = new MGSubClassifyFragment_();
        bundle.putInt("MGSubClassifyFragment", where);
        getActivity().getIntent().putExtras(bundle);
        transaction.add(R.id.classifyFrameLayout, mGSubClassifyFragment);
        textViewYX.setTextColor(ClassifyPlatColor);
        imgYX.setBackgroundResource(R.color.classify_title_color);
        textViewPT.setTextColor(ClassifyTitleColor);
    }

    @Click
    void searchImage() {
        // Records a search-page visit tagged with the classify source and the current account uid
        // before opening the search screen.
        StatFactory.getInstance(context).sendVisitSearchPage(Where.classify,AccountUtil_.getInstance_(getActivity()).getUid());
        Intent intent = new Intent(getActivity(), SearchHintActivity_.class);
        startActivity(intent);
    }

    @Click
    void  lLayoutYX(){
        setTabSelect(0);
    }

    @Click
    void  lLayoutPT(){
        // Reuses whatever platform child is cached, which may be the one last built by
        // setSelection for a specific index.
        setTabSelect(1);
    }

    private void clearSelection() {
        // The alpha byte is zero, so the text becomes fully transparent.
        textViewYX.setTextColor(0x00ffffff);
        textViewPT.setTextColor(0x00ffffff);
    }

    /**
     * Before any tab has been selected, both fields are null and nothing is hidden.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mGGameClassifyFragment != null) {
            transaction.hide(mGGameClassifyFragment);
        }
        if (mGSubClassifyFragment != null) {
            transaction.hide(mGSubClassifyFragment);
        }
    }
}
