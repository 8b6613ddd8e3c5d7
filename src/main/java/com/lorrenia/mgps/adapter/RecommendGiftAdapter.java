/*
 * Binds each gift to a recycled gift_list_item row that has a name line, an info line and a claim
 * button. A click on the button does not claim anything here; it posts the gift to the given
 * Handler, and that handler's owner does the work.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ViewHolder;
import com.lorrenia.mgps.dto.GiftPackageDataInfoBean;

import java.util.List;

/**
 * Gifts the user can claim: name, content and codes left. A tap on a row's button sends the gift
 * to the handler as msg.obj; a claimed gift's button says so and sends nothing.
 */
public class RecommendGiftAdapter extends BaseAdapter {

    private final Context context;
    private final List<GiftPackageDataInfoBean> gifts;
    private final Handler handler;

    public RecommendGiftAdapter(Context context, List<GiftPackageDataInfoBean> gifts, Handler handler) {
        this.context = context;
        this.gifts = gifts;
        this.handler = handler;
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
        final GiftPackageDataInfoBean gift = gifts.get(position);
        TextView name = ViewHolder.get(convertView, R.id.giftName);
        TextView info = ViewHolder.get(convertView, R.id.giftInfo);
        // Visibility, enabled state and text are all reset on every bind, because the recycled row
        // keeps whatever the previous gift left on its button.
        Button button = ViewHolder.get(convertView, R.id.giftButton);
        name.setText(gift.getGame_name() + "  " + gift.getGift_package_name());
        info.setText(gift.getGift_package_content() + "  剩余" + gift.getGift_package_remain());
        // A status of 1 is read as claimed, and any other value as not claimed.
        boolean claimed = gift.getGift_package_status() == 1;
        button.setVisibility(View.VISIBLE);
        // A claimed gift's button is disabled, and a disabled button delivers no clicks, so the
        // listener set below never fires for it.
        button.setEnabled(!claimed);
        button.setText(claimed ? "已领取" : "领取");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what is 0 and obj is the gift bean; the message is delivered on the handler's
                // own thread.
                handler.obtainMessage(0, gift).sendToTarget();
            }
        });
        return convertView;
    }
}
