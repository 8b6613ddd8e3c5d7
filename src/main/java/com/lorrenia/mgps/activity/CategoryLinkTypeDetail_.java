/*
 * Opens CategoryLinkTypeDetail with the category_linktype_detail layout and builds intents that
 * target this subclass.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class CategoryLinkTypeDetail_ extends CategoryLinkTypeDetail {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate, so the base onCreate runs before any view
        // exists.
        setContentView(R.layout.category_linktype_detail);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, CategoryLinkTypeDetail_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // With an Activity context the request code goes to startActivityForResult; otherwise
            // startActivity is used and the code is ignored.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
