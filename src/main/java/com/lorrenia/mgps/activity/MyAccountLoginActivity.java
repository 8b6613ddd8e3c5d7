/*
 * Runs the phone sign-in form. loginButton checks the two fields on the main thread, and login
 * then builds a signed request and calls the account server on a background thread. showMessage
 * and loginSuccess bring the outcome back to the UI thread. On success, login saves the user info,
 * stores the game permissions from the reply and runs the after-login step before closing the
 * screen.
 */
package com.lorrenia.mgps.activity;

import android.widget.EditText;

import com.BaseActivity;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.MD5Util;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.SignUtil;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountLoginRequestBean;
import com.lorrenia.mgps.dto.AccountLoginresultData;
import com.lorrenia.mgps.dto.AccountResultBean;
import com.lorrenia.mgps.rpc.RpcAccountClient;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * Phone sign-in: the phone number and password against the account server. A signed-in account
 * is saved as the third-party sign-in of my page saves it, and the screen closes, so the screen
 * that opened it (my page, the arena) finds the account on resume. intentFrom says who opened it.
 */
@EActivity(R.layout.my_account_login_activity)
public class MyAccountLoginActivity extends BaseActivity {

    /**
     * Sent unchanged as the request's source, so the server gets the value the opening screen
     * passed.
     */
    @Extra
    int intentFrom;
    @ViewById
    EditText phoneEdit;
    @ViewById
    EditText passwordEdit;
    @RestService
    RpcAccountClient rpcAccountClient;

    @Click
    void loginButton() {
        // Trims only the phone; the password is hashed exactly as typed.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Empty input stops here on the main thread, before login starts any background work.
        if (phone.length() == 0 || password.length() == 0) {
            showMessage("请输入手机号和密码");
            return;
        }
        login(phone, password);
    }

    @Background
    void login(String phone, String password) {
        // No request is built without a network; the message is shown through showMessage.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showMessage("没有网络，请先检查网络。");
            return;
        }
        try {
            AccountLoginRequestBean request = new AccountLoginRequestBean();
            request.setAccount(phone);
            request.setPassword(MD5Util.stringToMD5(password));
            request.setSource(intentFrom);
            request.setDevice_id(RequestBeanUtil.getInstance(this).getImei());
            // The sign is computed after every other field is set, so it is taken over the
            // complete request.
            request.setSign(SignUtil.getSign(request));
            AccountResultBean<AccountLoginresultData<AccountBean>> result = rpcAccountClient.loginByPhone(request.getParams());
            // A missing or errored reply gives the connection message; a reply the server marks as
            // unsuccessful shows its own error_msg instead.
            if (result == null || result.getError() != 0 || result.getData() == null) {
                showMessage("连接失败，请稍后再试。");
            } else if (!result.getData().is_success()) {
                showMessage(result.getData().getError_msg());
            } else {
                // Saved first, so the permission update and afterLogin run with the account
                // already stored.
                AccountUtil_.getInstance_(this).saveAccountData(result.getData().getUser_info());
                UtilsMy.updateUserPurchaseInfo(this, result.getData().getGame_list_permission());
                UtilsMy.afterLogin(this);
                loginSuccess();
            }
        } catch (Exception e) {
            // Any exception, including one from the saving steps after a successful reply, shows
            // the failure toast and leaves the screen open.
            e.printStackTrace();
            showMessage("登录失败");
        }
    }

    @UiThread
    void loginSuccess() {
        // Posted to the UI thread because login calls it from its background thread.
        finish();
    }

    @UiThread
    void showMessage(String message) {
        ToastUtils.getInstance(this).showToastSystem(message);
    }

    @Click
    void back_image() {
        finish();
    }
}
