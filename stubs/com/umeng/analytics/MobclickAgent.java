// Stand-in for the Umeng analytics SDK's MobclickAgent: the page-visit calls the screens make.
// It sends nothing anywhere; it only keeps the screen last resumed, as the SDK tracks the page.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static String currentPage;

    public static void onResume(Context context) {
        currentPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        if (context.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }
}
