/*
 * Shows progress_activity_layout on a BaseActivity; its afterViews hook runs once the views are
 * bound and does nothing.
 */
package com.lorrenia.android.app.common.activity;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.progress_activity_layout)
public class ProgressActivity extends BaseActivity {

    @AfterViews
    void afterViews() {
    }


}
