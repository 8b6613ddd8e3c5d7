/*
 * Keeps one shared ForumUtil_, so the observer list inherited from ForumUtil is one list for the
 * whole app.
 */
package com.lorrenia.mgps.Util;

import android.content.Context;

/**
 * Generated-style singleton of the ForumUtil bean.
 */
public final class ForumUtil_ extends ForumUtil {

    private static ForumUtil_ instance_;
    private Context context_;

    private ForumUtil_(Context context) {
        context_ = context;
    }

    public static synchronized ForumUtil_ getInstance_(Context context) {
        if (instance_ == null) {
            // Only the first caller's context is used, stored as the application context, so an
            // activity is not kept alive.
            instance_ = new ForumUtil_(context.getApplicationContext());
        }
        return instance_;
    }
}
