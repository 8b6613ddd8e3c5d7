/*
 * Shows one image that Glide loads from the url extra, and a second bitmap that BitMapUtils loads
 * by the name "icon.png".
 */
package com.lorrenia.android.app.common.activity;

import android.widget.ImageView;

import com.BaseActivity;
import com.bumptech.glide.Glide;
import com.lorrenia.android.app.common.utils.BitMapUtils;
import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.image_cache_detail_activity_layout)
public class ImageCacheDetailActivity extends BaseActivity{

    /**
     * Filled from the launching intent's extras before AfterViews runs.
     */
    @Extra
    String url;


    @ViewById
    ImageView img;

    @ViewById
    ImageView img1;

    @AfterViews
    void AfterViews(){
        // Glide loads asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(url).into(img);

        img1.setImageBitmap(BitMapUtils.getFromRes(this,"icon.png"));
    }

}
