package com.tencent.qcloud.xiaozhibo.utils;

import android.widget.ImageView;

import com.lorrenia.android.app.common.utils.BitMapUtils;

/**
 * Live pictures named by their drawable's name.
 */
public class LiveResUtil {

    public static void setRes(ImageView view, String drawableName) {
        view.setImageBitmap(BitMapUtils.getFromRes(view.getContext(), drawableName));
    }
}
