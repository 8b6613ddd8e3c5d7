/*
 * Hosts the classify screen, which switches between a JG page and an FC page inside
 * classifyFrameLayout. The launching intent's KEY extra picks the starting tab. Each page fragment
 * is created on its first selection and is then only hidden or shown. Each switch also recolours
 * the tab titles. Resume and pause are reported to MobclickAgent.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.fragment.ClassifyFCFragment;
import com.lorrenia.mgps.fragment.ClassifyFCFragment_;
import com.lorrenia.mgps.fragment.ClassifyJGFragment;
import com.lorrenia.mgps.fragment.ClassifyJGFragment_;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.mew_classify_layout)
public class MGClassifyActivity extends FragmentActivity {

    /**
     * Extras key under which callers put the starting tab index as an int: 0 for JG, 1 for FC.
     */
    public static final String KEY = "MGClassifyActivity";
    private ClassifyJGFragment classifyJGFragment;
    private ClassifyFCFragment classifyFCFragment;
    private Context context;
    private FragmentManager fragmentManager;


    @ViewById
    ImageView back_image;

    @ViewById
    LinearLayout lLayoutJG;
    @ViewById
    LinearLayout lLayoutFC;
    @ViewById
    LinearLayout lLayoutGBA;
    @ViewById
    TextView textViewJG;
    @ViewById
    TextView textViewFC;
    @ViewById
    TextView textViewGBA;


    @AfterViews
    void afterViews() {
        context = this;
        fragmentManager = getSupportFragmentManager();
        // The activity must be started with extras. A bundle lacking KEY gives getInt's default of
        // 0, which opens the JG tab.
        Bundle extras = getIntent().getExtras();
        int index=extras.getInt(KEY);
        updateUI(index);
    }

    @UiThread
    void updateUI(int index){
        // The back arrow is made visible before the first tab is opened.
        back_image.setVisibility(View.VISIBLE);
        setTabSelect(index);
    }


    private void setTabSelect(int index)
    {
            clearSelection();
            // The JG page gets an empty bundle; the FC page's bundle names its platform (intentPosion 1).
            Bundle bundle = new Bundle();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 先隐藏所有fragment;
            hideFragments(transaction);
            // Indexes other than 0 or 1 fall to default. For example, 2 hides both pages and
            // commits an empty switch, and all three titles keep the zero-alpha colour set by
            // clearSelection.
            switch (index)
            {
                case 0:
                    if (classifyJGFragment == null)
                    {
                        classifyJGFragment = new ClassifyJGFragment_();
                        classifyJGFragment.setArguments(bundle);
                        transaction.add(R.id.classifyFrameLayout, classifyJGFragment);
                    }
                    else
                    {
                        transaction.show(classifyJGFragment);
                    }

                    // The selected title gets the highlight colour and background drawable. The
                    // other titles turn white, and the GBA title is always reset to white.
                    textViewJG.setTextColor(getResources().getColor(R.color.classify_title_color));
                    textViewJG.setBackgroundResource(R.drawable.classify_textbg);
                    textViewFC.setBackgroundColor(getResources().getColor(R.color.transparent));
                    textViewFC.setTextColor(getResources().getColor(R.color.white));
                    textViewGBA.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 1:
                    if (classifyFCFragment == null)
                    {
                        classifyFCFragment = new ClassifyFCFragment_();
                        bundle.putInt("intentPosion", 1); // the FC page asks for the FC platform
                        classifyFCFragment.setArguments(bundle);
                        transaction.add(R.id.classifyFrameLayout, classifyFCFragment);
                    }
                    else
                    {
                        transaction.show(classifyFCFragment);
                    }
                    textViewJG.setTextColor(getResources().getColor(R.color.white));
                    textViewFC.setTextColor(getResources().getColor(R.color.classify_title_color));
                    textViewJG.setBackgroundColor(getResources().getColor(R.color.transparent));
                    textViewFC.setBackgroundResource(R.drawable.classify_textbg);
                    textViewGBA.setTextColor(getResources().getColor(R.color.white));


                    break;
                default:
                    break;
            }
            // Plain commit() throws if the activity has already saved its state. Here it runs only
            // from afterViews and the tab clicks.
            transaction.commit();
    }

    /**
     * Blanks all three titles so that each branch then repaints the ones it needs.
     */
    private void clearSelection()
    {
        // white with zero alpha
        textViewJG.setTextColor(0x00FFFFFF);
        textViewFC.setTextColor(0x00FFFFFF);
        textViewGBA.setTextColor(0x00FFFFFF);
    }

    private void hideFragments(FragmentTransaction transaction)
    {
        // Only fragments already created can be hidden, hence the null checks.
        if (classifyFCFragment != null)
        {
            transaction.hide(classifyFCFragment);
        }
        if (classifyJGFragment != null)
        {
            transaction.hide(classifyJGFragment);
        }
    }


    @Click
    void back_image(){
        finish();
    }

    @Click
    void searchImage(){
        Intent intent = new Intent(this,SearchHintActivity_.class);
        startActivity(intent);
    }


    @Click
    void lLayoutJG()
    {
        setTabSelect(0);
    }

    @Click
    void lLayoutFC()
    {
        setTabSelect(1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Analytics pause is reported before super.onPause, mirroring onResume, which reports
        // after super.onResume.
        MobclickAgent.onPause(this);
        super.onPause();
    }

}
