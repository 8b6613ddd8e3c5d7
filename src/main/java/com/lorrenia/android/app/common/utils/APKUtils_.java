/*
 * Creates one APKUtils_ on the first call and returns it for every later call; the Context is not
 * used.
 */
package com.lorrenia.android.app.common.utils;

import android.content.Context;

/**
 * Generated singleton holder of APKUtils.
 */
public final class APKUtils_
    extends APKUtils
{

    private static APKUtils_ instance_;

    private APKUtils_() {
    }

    public static APKUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new APKUtils_();
        }
        return instance_;
    }
}
