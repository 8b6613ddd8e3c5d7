/*
 * Lists the user's claimed gifts in the same gift_list_item rows that the claim list uses: the
 * name line shows the game and gift, and the info line shows the gift code.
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
import com.lorrenia.mgps.dto.GiftPackageDataInfoBean;

import java.util.List;

/** The user's claimed gifts: name, game and code. */
public class UserGiftAdapter extends BaseAdapter {

    private final Context context;
    private final List<GiftPackageDataInfoBean> gifts;

    public UserGiftAdapter(Context context, List<GiftPackageDataInfoBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_list_item, parent, false);
        }
        GiftPackageDataInfoBean gift = gifts.get(position);
        TextView name = ViewHolder.get(convertView, R.id.giftName);
        TextView info = ViewHolder.get(convertView, R.id.giftInfo);
        name.setText(gift.getGame_name() + "  " + gift.getGift_package_name());
        // The code is shown after a fixed label.
        info.setText("礼包码：" + gift.getGift_package_code());
        // The layout's claim button is hidden on every bind, because these gifts have already been
        // claimed.
        ViewHolder.get(convertView, R.id.giftButton).setVisibility(View.GONE);
        return convertView;
    }
}
