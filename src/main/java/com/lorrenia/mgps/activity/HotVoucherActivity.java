/*
 * Shows the games that give vouchers now. afterViews sets the title and an adapter over games,
 * then calls loadGames, which asks VoucherService for the signed-in user's vouchers and hands the
 * recommended entries to showGames. In the generated subclass loadGames runs on a worker thread
 * and showGames is posted to the UI thread, so the network call stays off the UI thread and the
 * list changes only on it.
 */
package com.lorrenia.mgps.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.adapter.VoucherAdapter;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.PapayVoucherResultMain;
import com.lorrenia.mgps.dto.ResultMyVoucherBean;
import com.lorrenia.mgps.service.VoucherService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.LinkedMultiValueMap;

/** Hot vouchers: the games that give vouchers now. */
@EActivity(R.layout.hot_voucher_activity)
public class HotVoucherActivity extends BaseActivity {

    /**
     * Not injected by annotation: the generated subclass assigns it in onCreate, before the layout
     * is set and loading starts.
     */
    VoucherService voucherService;
    @ViewById
    TextView title_textview;
    @ViewById
    ListView listview;
    private final List<Object> games = new ArrayList<Object>();

    @AfterViews
    void afterViews() {
        title_textview.setText(R.string.voucher_hot);
        listview.setAdapter(new VoucherAdapter(games, this));
        loadGames();
    }

    @Background
    void loadGames() {
        LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
        AccountBean account = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
        // With no saved account, uid falls back to "0"; otherwise the numeric uid is turned into
        // text by concatenation.
        params.add("uid", account == null ? "0" : account.getUid() + "");
        params.add("token", account == null ? "" : account.getToken());
        params.add("page", "1");
        params.add("limit", "0");
        try {
            PapayVoucherResultMain<ResultMyVoucherBean> result = voucherService.getMyVouchers(params);
            // Only error code 0 with a non-null recommend list reaches showGames; any other
            // answer, or a thrown exception, leaves the list unchanged and shows no message.
            if (result != null && result.getError() == 0 && result.getData().getRecommend() != null) {
                // Copied into a List<Object> to match the element type of games.
                showGames(new ArrayList<Object>(result.getData().getRecommend()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void showGames(List<Object> list) {
        // games is the list handed to the adapter in afterViews; it is refilled in place and then
        // the adapter is told of the change.
        games.clear();
        games.addAll(list);
        ((VoucherAdapter) listview.getAdapter()).notifyDataSetChanged();
    }

    @Click
    void back_image() {
        finish();
    }
}
