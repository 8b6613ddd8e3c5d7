/*
 * Handles the phone registration form. The click handler checks the inputs on the main thread, and
 * regin then builds and sends the signed request on a background thread. Each outcome comes back
 * through showMessage or reginSuccess, which run on the UI thread. The request carries the MD5 of
 * the password, a source taken from reginBean and the device id.
 */
package com.lorrenia.mgps.activity;

import android.widget.EditText;

import com.BaseActivity;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.MD5Util;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.SignUtil;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountLoginRequestBean;
import com.lorrenia.mgps.dto.AccountLoginresultData;
import com.lorrenia.mgps.dto.AccountReginBean;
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
 * Phone registration: a new account of a phone number and a password on the account server,
 * which then signs in on the phone sign-in screen. reginBean says where the user came from.
 */
@EActivity(R.layout.my_account_regin_activity)
public class MYAccountReginActivity extends BaseActivity {

    /**
     * May be absent, in which case regin sends source 0.
     */
    @Extra
    AccountReginBean reginBean;
    @ViewById
    EditText phoneEdit;
    @ViewById
    EditText passwordEdit;
    @RestService
    RpcAccountClient rpcAccountClient;

    @Click
    void reginButton() {
        // Only the phone is trimmed; the password is hashed exactly as typed, so leading or
        // trailing spaces count.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Empty input stops here, before any background work starts.
        if (phone.length() == 0 || password.length() == 0) {
            showMessage("请输入手机号和密码");
            return;
        }
        regin(phone, password);
    }

    @Background
    void regin(String phone, String password) {
        // Checked first so that no request is built without a network; the message reaches the
        // user through showMessage on the UI thread.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showMessage("没有网络，请先检查网络。");
            return;
        }
        try {
            AccountLoginRequestBean request = new AccountLoginRequestBean();
            request.setAccount(phone);
            request.setPassword(MD5Util.stringToMD5(password));
            request.setSource(reginBean == null ? 0 : reginBean.getSource());
            request.setDevice_id(RequestBeanUtil.getInstance(this).getImei());
            // Signed after every other field is set, so the sign is taken over the complete
            // request.
            request.setSign(SignUtil.getSign(request));
            AccountResultBean<AccountLoginresultData<AccountBean>> result = rpcAccountClient.reginByPhone(request.getParams());
            // A failed exchange (no result, a nonzero error or no data) is told apart from a
            // refusal by the server, which shows the server's own error_msg.
            if (result == null || result.getError() != 0 || result.getData() == null) {
                showMessage("连接失败，请稍后再试。");
            } else if (!result.getData().is_success()) {
                showMessage(result.getData().getError_msg());
            } else {
                reginSuccess();
            }
        } catch (Exception e) {
            // Any exception while building or sending the request ends in a generic failure toast
            // instead of leaving the background method.
            e.printStackTrace();
            showMessage("注册失败");
        }
    }

    @UiThread
    void reginSuccess() {
        ToastUtils.getInstance(this).showToastSystem("注册成功，请登录");
        // Nothing from the reply is saved, so the user still has to sign in after the screen
        // closes.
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
