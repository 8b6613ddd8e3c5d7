package com.lorrenia.mgps.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.dto.AccountBean;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The account center that screens open when they need an account: the logged-in account's name,
 * or the way to log in. intentFrom and fromIndex say which screen opened it.
 */
@EActivity(R.layout.my_account_center)
public class MyAccountCenterActivity extends BaseActivity {

    @Extra
    int intentFrom;
    @Extra
    int fromIndex;
    @ViewById
    TextView accountName;
    @ViewById
    Button loginButton;

    @Override
    protected void onResume() {
        super.onResume();
        AccountBean account = AccountUtil_.getInstance_(this).getAccountData();
        accountName.setText(account == null ? "未登录" : account.getNickname());
        loginButton.setVisibility(account == null ? View.VISIBLE : View.GONE);
    }

    @Click
    void loginButton() {
        IntentUtil.getInstance().goLoginBattle(this);
    }

    @Click
    void back_image() {
        finish();
    }
}
