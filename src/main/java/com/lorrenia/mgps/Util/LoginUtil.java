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
}
