/*
 * Shows a mixed list of vouchers and voucher-giving games in a single layout, choosing what to
 * write from each item's runtime class.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ViewHolder;
import com.lorrenia.mgps.dto.AccountVoucher;
import com.lorrenia.mgps.dto.AccountVoucherGameBean;

import java.util.List;

/** Rows of vouchers (amount, spend needed, game, end) or of games that give vouchers. */
public class VoucherAdapter extends BaseAdapter {

    /**
     * Holds only AccountVoucher and AccountVoucherGameBean objects; anything else fails the cast
     * below.
     */
    private final List<Object> items;
    private final Context context;

    public VoucherAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.voucher_list_item, parent, false);
        }
        TextView title = ViewHolder.get(convertView, R.id.voucherTitle);
        TextView info = ViewHolder.get(convertView, R.id.voucherInfo);
        Object item = items.get(position);
        // For example, money 10 and min_money 100 give "10元 " plus the title on the first line,
        // and "满100元可用" plus the game name and end time on the second.
        if (item instanceof AccountVoucher) {
            AccountVoucher voucher = (AccountVoucher) item;
            title.setText(voucher.getMoney() + "元 " + voucher.getTitle());
            info.setText("满" + voucher.getMin_money() + "元可用  " + voucher.getGame_name() + "  " + voucher.getEnd_time() + "到期");
        } else {
            // Any item that is not an AccountVoucher is cast to AccountVoucherGameBean without a
            // check.
            AccountVoucherGameBean game = (AccountVoucherGameBean) item;
            title.setText(game.getGame_name());
            // The count of vouchers the game offers, followed by a fixed label.
            info.setText(game.getVoucher_count() + "张代金券可领");
        }
        return convertView;
    }
}
