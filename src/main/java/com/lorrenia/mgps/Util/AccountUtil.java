package com.lorrenia.mgps.Util;

import com.google.gson.Gson;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.pref.PrefDef_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The account the user is logged in with, kept in the shared preferences. No stored account
 * means a tourist.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AccountUtil {
    @Pref
    PrefDef_ prefDef;

    private AccountBean account;

    public AccountBean getAccountData() {
        if (account == null) {
            String json = prefDef.accountData().get();
            if (json != null && json.length() > 0) {
                account = new Gson().fromJson(json, AccountBean.class);
            }
        }
        return account;
    }

    public void saveAccountData(AccountBean accountBean) {
        account = accountBean;
        prefDef.accountData().put(accountBean == null ? "" : new Gson().toJson(accountBean));
        prefDef.token().put(accountBean == null || accountBean.getToken() == null ? "" : accountBean.getToken());
    }

    public void accountLoginOut() {
        saveAccountData(null);
    }

    public int getUid() {
        AccountBean a = getAccountData();
        return a == null ? 0 : a.getUid();
    }

    public String getToken() {
        AccountBean a = getAccountData();
        return a == null ? "" : a.getToken();
    }

    /** Whether the stored sign-in can't be used: no account or no token. */
    public boolean isTokenInvalid() {
        String token = getToken();
        return token == null || token.length() == 0;
    }

    /** Whether the stored account's sign-in no longer holds: its token is gone. */
    public boolean isLoginExpired() {
        return isTokenInvalid();
    }

    public boolean isTourist() {
        AccountBean a = getAccountData();
        return a == null || a.isTourist();
    }

    /** The broadcast of a sign-out, on which the forum tab reloads its user info. */
    public static final String ACTION_LOGIN_OUT = "com.lorrenia.android.app.mgsim.broadcast.action_login_out";

    /** Signs out and tells the app's screens so through ACTION_LOGIN_OUT. */
    public void accountLoginOut(android.content.Context context) {
        accountLoginOut();
        context.sendBroadcast(new android.content.Intent(ACTION_LOGIN_OUT).setPackage(context.getPackageName()));
    }
}
