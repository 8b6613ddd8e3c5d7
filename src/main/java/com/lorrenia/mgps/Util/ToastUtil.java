package com.lorrenia.mgps.Util;

import android.content.Context;

/**
 * Short toasts from any thread of the screens.
 */
public class ToastUtil {

    private final Context context;

    private ToastUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        return new ToastUtil(context);
    }

    public void show(String message) {
        ToastUtils.getInstance(context).showToastSystem(message);
    }

    public void showToast(String message) {
        show(message);
    }
}
