/*
 * A subclass of EMUUpdateService. Its static intent(context) returns a builder for intents aimed
 * at EMUUpdateService_, so a service started through it runs this subclass with the parent's
 * behaviour.
 */
package com.lorrenia.mgps.service;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class EMUUpdateService_ extends EMUUpdateService {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Names this subclass, not the parent, as the target of the built intent.
            super(context, EMUUpdateService_.class);
        }

    }

}
