/*
 * Builds the rows of the account detail screen for ForumProfileListActivity. loadPage takes the
 * account from the intent extra when there is one, asks the account server for that account's user
 * info with a signed request, and turns the reply into five label rows.
 */
package com.lorrenia.mgps.activity;

import com.google.gson.Gson;
import com.lorrenia.mgps.Util.SignUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.AccountUserInfoRequestBean;
import com.lorrenia.mgps.rpc.RpcAccountClient_;

import java.util.ArrayList;
import java.util.List;

/**
 * The account detail of the account my page hands over (as JSON in KEY_ACCOUNT_BEAN): its name,
 * nickname, gender, level and coins, as the account server has them now.
 */
public class MYAccountDetialActivity extends ForumProfileListActivity {

    public static final String KEY_ACCOUNT_BEAN = "accountBean";

    @Override
    String title() {
        return "账号信息";
    }

    @Override
    List<Row> loadPage(AccountBean account, int page) {
        // The extra, when present, replaces the account argument; without it the argument is used
        // as given.
        String handed = getIntent().getStringExtra(KEY_ACCOUNT_BEAN);
        if (handed != null) {
            account = new Gson().fromJson(handed, AccountBean.class);
        }
        List<Row> rows = new ArrayList<Row>();
        // All rows come on page 1, so any later page gets an empty list.
        if (page > 1) {
            return rows;
        }
        AccountUserInfoRequestBean request = new AccountUserInfoRequestBean();
        request.setUid(account.getUid() + "");
        request.setToken(account.getToken());
        // The sign is computed last, after uid and token are set, so it is taken over the filled
        // request.
        request.setSign(SignUtil.getSign(request));
        AccountResultMainBean<AccountBean> result = new RpcAccountClient_(this).getUserInfo(request.getParams());
        // A failed reply (no result, a nonzero error or no data) returns null, unlike the empty
        // list returned for later pages.
        if (result == null || result.getError() != 0 || result.getData() == null) {
            return null;
        }
        AccountBean info = result.getData();
        String[] genders = {"未知", "男", "女"};
        rows.add(new Row("账号：" + info.getAccount(), null));
        rows.add(new Row("昵称：" + info.getNickname(), null));
        // Gender values outside 0..2 fall back to index 0. For example, 1 picks genders[1], while
        // -1 or 3 pick genders[0].
        rows.add(new Row("性别：" + genders[info.getGender() >= 0 && info.getGender() < 3 ? info.getGender() : 0], null));
        rows.add(new Row("等级：LV." + info.getLevel(), null));
        rows.add(new Row("啪币：" + info.getPapaMoney(), null));
        return rows;
    }
}
