/*
 * Creates one shared DialogUtil_ lazily and returns that same instance on every later call; the
 * context argument is ignored.
 */
package com.lorrenia.mgps.Util;

import android.content.Context;

/**
 * Generated-style singleton of the DialogUtil bean.
 */
public final class DialogUtil_ extends DialogUtil {

    private static DialogUtil_ instance_;

    private DialogUtil_() {
    }

    public static synchronized DialogUtil_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new DialogUtil_();
        }
        return instance_;
    }
}
