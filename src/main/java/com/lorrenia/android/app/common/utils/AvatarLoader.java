package com.lorrenia.android.app.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Round avatars with a coloured ring, drawn by Fresco.
 */
public class AvatarLoader {

    /** A circle with a ring of colorRes, strokeWidthRes wide, roundWidthRes inside the view's edge. */
    public static RoundingParams createRoundingParams(Context context, int colorRes, int roundWidthRes, int strokeWidthRes) {
        Resources res = context.getResources();
        return RoundingParams.asCircle()
                .setBorder(res.getColor(colorRes), res.getDimension(strokeWidthRes))
                .setPadding(res.getDimension(roundWidthRes));
    }

    public static void loadAvatar(SimpleDraweeView view, String url, RoundingParams params) {
        view.getHierarchy().setRoundingParams(params);
        view.setImageURI(url == null ? null : Uri.parse(url));
    }
}
