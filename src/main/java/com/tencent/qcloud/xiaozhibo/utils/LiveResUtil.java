package com.tencent.qcloud.xiaozhibo.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Live pictures named by their drawable's name.
 */
public class LiveResUtil {

    public static void setRes(ImageView view, String drawableName) {
        Context context = view.getContext();
        view.setImageResource(context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
    }
}
