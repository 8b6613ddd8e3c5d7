/*
 * Builds intents that open ArenaWebViewActivity_, with the page address stored under URL_EXTRA,
 * the extra that ArenaWebViewActivity's onCreate loads into its web view.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class ArenaWebViewActivity_ extends ArenaWebViewActivity {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment.getActivity());
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ArenaWebViewActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Starts the page with startActivity, so requestCode is not passed on and nothing
            // comes back to the caller's onActivityResult.
            context.startActivity(intent);
        }

        public IntentBuilder_ url(String url) {
            return super.extra(URL_EXTRA, url);
        }
    }
}
