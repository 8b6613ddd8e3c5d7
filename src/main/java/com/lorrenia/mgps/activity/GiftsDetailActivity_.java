/*
 * Binds GiftsDetailActivity at run time. It reads the "giftInfo" and "gameId" extras before the
 * base onCreate runs, and sets the layout. Setting the layout triggers onViewChanged, which looks
 * up the views, wires the back button and only then calls afterViews. IntentBuilder_ builds the
 * intent that carries these two extras.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.GiftPackageDataInfoBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftsDetailActivity_ extends GiftsDetailActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier stays installed while super.onCreate runs and is restored
        // afterwards, so view changes during creation reach this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are read before super.onCreate. Without extras, giftInfo stays null and
        // gameId stays 0.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            giftInfo = (GiftPackageDataInfoBean) extras_.getSerializable("giftInfo");
            gameId = extras_.getInt("gameId");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, whose notifyViewChanged ends in
        // onViewChanged, so the views are found before afterViews reads them.
        setContentView(R.layout.gifts_detail_activity);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_textview = (TextView) hasViews.findViewById(R.id.title_textview);
        giftName = (TextView) hasViews.findViewById(R.id.giftName);
        giftInfoText = (TextView) hasViews.findViewById(R.id.giftInfoText);
        // The listener is attached only when the layout contains a back view.
        View back = hasViews.findViewById(R.id.back_image);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GiftsDetailActivity_.this.back_image();
                }
            });
        }
        // Runs last, once all three text views have been assigned.
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GiftsDetailActivity_.class);
        }

        /**
         * Stored under the same "giftInfo" key that onCreate reads.
         */
        public IntentBuilder_ giftInfo(GiftPackageDataInfoBean giftInfo) {
            return super.extra("giftInfo", giftInfo);
        }

        public IntentBuilder_ gameId(int gameId) {
            return super.extra("gameId", gameId);
        }

        @Override
        public void startForResult(int requestCode) {
            // When the context is not an Activity, the intent is started without a result and
            // requestCode is ignored.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
