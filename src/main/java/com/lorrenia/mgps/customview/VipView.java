package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A player's VIP badge: "SVIPn" or "VIPn", hidden for a player with neither.
 */
public class VipView extends TextView {

    public VipView(Context context) {
        super(context);
    }

    public VipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The badge on a user's card (the match room's players), with the levels setVipData shows. */
    public void setVipDataForUserCenter(int vip, int svip) {
        setVipData(vip, svip);
    }

    public void setVipData(int vip, int svip) {
        if (svip > 0) {
            setText("SVIP" + svip);
            setTextColor(0xFFFFC107);
            setVisibility(View.VISIBLE);
        } else if (vip > 0) {
            setText("VIP" + vip);
            setTextColor(0xFFFF5722);
            setVisibility(View.VISIBLE);
        } else {
            setText("");
            setVisibility(View.GONE);
        }
    }
}
