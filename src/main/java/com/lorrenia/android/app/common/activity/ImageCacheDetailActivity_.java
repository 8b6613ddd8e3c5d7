/*
 * Subclass of ImageCacheDetailActivity that reads the url extra into the url field before the base
 * onCreate runs. After the layout is set, it looks up the two image views and then calls
 * AfterViews. Every setContentView variant repeats the view binding. IntentBuilder_ starts the
 * screen and puts the url under the same key that the reader uses.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageCacheDetailActivity_
    extends ImageCacheDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The key shared by the builder's url() and injectExtras_, so the two must stay equal.
     */
    public static final String URL_EXTRA = "url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the base onCreate, so url is already set when that method
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, which binds img and img1 and then runs AfterViews.
        setContentView(R.layout.image_cache_detail_activity_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ImageCacheDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ImageCacheDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without these ids leaves the fields null, and AfterViews still runs.
        img = ((ImageView) hasViews.findViewById(R.id.img));
        img1 = ((ImageView) hasViews.findViewById(R.id.img1));
        AfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no url key, the url field keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(URL_EXTRA)) {
                this.url = extras_.getString(URL_EXTRA);
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImageCacheDetailActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, ImageCacheDetailActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity can receive a result. Any other context starts the screen without
            // one.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * Stores the url under URL_EXTRA so that injectExtras_ finds it.
         */
        public ImageCacheDetailActivity_.IntentBuilder_ url(String url) {
            return super.extra(URL_EXTRA, url);
        }

    }

}
