package com.lorrenia.mgps.Util;

import android.content.Context;

/**
 * Starts a sign-in: sign-in lives on my page.
 */
public class LoginUtil {

    private static final LoginUtil instance = new LoginUtil();

    public static LoginUtil getInstance(Context context) {
        return instance;
    }

    public void startLogin(Context context) {
        ForumUtil.goMyAccountCenterActivity(context);
    }

    /** Asks a user who is not logged in to log in first (the app's login prompt). */
    public void showLogin(Context context) {
        PopupManager.getInstance().showLoginDialog(context, 0, 0);
    }
}
