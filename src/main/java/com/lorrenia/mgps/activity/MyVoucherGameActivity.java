/*
 * The games a chosen voucher is good for: a header with the voucher (amount, spend needed, end
 * date) over a list of its games. setupViews builds the list and calls loadData, which sends uid,
 * token and the voucher id to voucherGameService and hands the answer to showVoucher. The top-right
 * button opens the voucher instructions link of the answer, the voucher header the hot vouchers.
 */
package com.lorrenia.mgps.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.adapter.VoucherAdapter;
import com.lorrenia.mgps.baseactivity.BaseLoadingActivity;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.AccountVoucher;
import com.lorrenia.mgps.dto.AccountVoucherAd;
import com.lorrenia.mgps.dto.PapayVoucherResultMain;
import com.lorrenia.mgps.dto.ResultMyVoucherGameBean;
import com.lorrenia.mgps.service.VoucherService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;

/**
 * Inherits showMain and showLoadFailed from BaseLoadingActivity; updateViews and showEmpty switch
 * between them.
 */
public class MyVoucherGameActivity extends BaseLoadingActivity {

    /**
     * Must be set before setupViews, which shows it and whose loadData reads its id.
     */
    AccountVoucher mVoucher;
    VoucherService voucherGameService;
    XListView2 listView;
    TextView topRightView;
    TextView titleView;
    TextView numberView;
    LinearLayout detailLayout;
    private VoucherAdapter adapter;
    /**
     * The adapter is built on this very list, so clearing it, refilling it and notifying updates
     * the rows.
     */
    private final List<Object> items = new ArrayList<Object>();
    /**
     * Null until an answer arrives; openVoucherLink reads it.
     */
    private AccountVoucherAd ad;

    void setupViews() {
        titleView.setText(R.string.voucher_detail);
        topRightView.setText(R.string.voucher_use);
        adapter = new VoucherAdapter(items, this);
        listView.setAdapter(adapter);
        // One answer holds all the games, so load more is switched off.
        listView.disableLoadMore();
        // The voucher passed in shows at once; a voucher in the answer replaces it later.
        showVoucherInfo(mVoucher);
        loadData();
    }

    @Override
    public int getLoadingLayoutId() {
        return R.id.layout_my_voucher;
    }

    @Override
    public void loadData() {
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            try {
                LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
                // The uid is turned into a string by concatenation; uid and token both come from
                // the stored account data.
                params.add("uid", AccountUtil_.getInstance_(getApplicationContext()).getAccountData().getUid() + "");
                params.add("token", AccountUtil_.getInstance_(getApplicationContext()).getAccountData().getToken());
                params.add("id", mVoucher.getId() + "");
                PapayVoucherResultMain<ResultMyVoucherGameBean> result = voucherGameService.getVoucherGames(params);
                // A null answer or an error code other than 0 counts as empty.
                if (result != null && result.getError() == 0) {
                    showVoucher(result.getData());
                } else {
                    showEmpty();
                }
            } catch (Exception e) {
                // Any exception, one thrown inside showVoucher included, ends in showEmpty.
                e.printStackTrace();
                showEmpty();
            }
        } else {
            // Offline, the failure view appears only when no games are listed yet, followed by a
            // toast.
            showEmpty();
            showNetError();
        }
        finishLoading();
    }

    void showVoucher(ResultMyVoucherGameBean bean) {
        // ad takes the answer's value, null included, and openVoucherLink does nothing while it is
        // null.
        ad = bean.getAd();
        if (bean.getVoucher() != null) {
            showVoucherInfo(bean.getVoucher());
        }
        // The answer's games replace the list; an answer with none leaves it empty.
        items.clear();
        if (bean.getGames() != null) {
            items.addAll(bean.getGames());
        }
        updateViews();
    }

    private void showVoucherInfo(AccountVoucher voucher) {
        if (voucher != null) {
            // With money 10, title T and min_money 50, the first line reads "10元 T" and the second
            // "满50元可用" followed by the end time.
            numberView.setText(voucher.getMoney() + "元 " + voucher.getTitle() + "\n满" + voucher.getMin_money() + "元可用  " + voucher.getEnd_time() + "到期");
        }
    }

    void updateViews() {
        showMain();
        adapter.notifyDataSetChanged();
    }

    void showEmpty() {
        // Failure shows only when nothing is listed, so games already loaded stay visible after a
        // later failure.
        if (items.size() == 0) {
            showLoadFailed();
        }
    }

    void showNetError() {
        Toast.makeText(this, getString(R.string.net_connect_failed), Toast.LENGTH_SHORT).show();
    }

    void finishLoading() {
        // Both gestures are stopped, since the caller may have started either one.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    void closeActivity() {
        finish();
    }

    void openHotVouchers() {
        HotVoucherActivity_.intent(this).start();
    }

    void openVoucherLink() {
        // Without an answer, or with one that has no ad, the tap does nothing.
        if (ad != null) {
            IntentDateBean date = new IntentDateBean();
            // The ad's link value and title travel in an IntentDateBean with link type 4 to
            // IntentUtil.
            date.setLink_type(4);
            date.setLink_type_val(ad.getLink().getLink_type_val());
            date.setObject(ad.getTitle());
            IntentUtil.getInstance().intentActivity(this, date);
        }
    }
}
