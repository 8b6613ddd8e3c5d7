/*
 * Builds one image fragment per URL from the "image_urls" extra, keyed by page index in a
 * SparseArray, and hands them to the pager adapter. A page-change listener keeps the "n/total"
 * label in step with the pager, which opens at "image_index".
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.ImageViewpagerAdapter;
import com.lorrenia.mgps.customview.ViewPagerImageViewFragment;

/**
 * The screenshot viewer: the screenshots of a game ("image_urls") one to a page, opened at the
 * tapped one ("image_index"), with the page number under them.
 */
public class ImagePagerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_activity);
        final String[] urls = getIntent().getStringArrayExtra("image_urls");
        SparseArray<ViewPagerImageViewFragment> pages = new SparseArray<ViewPagerImageViewFragment>();
        // If the extra is missing, no pages are made and the pager stays empty instead of failing.
        for (int i = 0; urls != null && i < urls.length; i++) {
            ViewPagerImageViewFragment page = new ViewPagerImageViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("showImageUrl", urls[i]);
            page.setArguments(bundle);
            pages.put(i, page);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.imagePager);
        final TextView index = (TextView) findViewById(R.id.imageIndex);
        pager.setAdapter(new ImageViewpagerAdapter(getSupportFragmentManager(), pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label counts from 1, so position 0 of 5 URLs reads "1/5".
                index.setText((position + 1) + "/" + urls.length);
            }
        });
        int start = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(start);
        // Set directly as well as in the listener, so the label is right before any page change;
        // index 2 of 5 reads "3/5", and with no URLs the label stays empty.
        index.setText(urls == null ? "" : (start + 1) + "/" + urls.length);
    }
}
