package com.lorrenia.mgps.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts with the application context.
 */
public class ToastUtils {

    private static ToastUtils instance;
    private Context context;

    public static synchronized ToastUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtils();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void showToastSystem(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
