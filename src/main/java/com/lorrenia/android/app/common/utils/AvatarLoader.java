package com.lorrenia.android.app.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Round avatars with a coloured ring, and other images, drawn by Fresco.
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

    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(url == null ? null : Uri.parse(url));
    }

    /** The image at url, with the drawable placeholderRes shown until it is loaded. */
    public static void loadImage(SimpleDraweeView view, int placeholderRes, String url, GenericDraweeHierarchyBuilder options) {
        view.setHierarchy(options.setPlaceholderImage(placeholderRes).build());
        loadImage(view, url);
    }

    /** The look of a loaded image: Fresco's defaults. */
    public static GenericDraweeHierarchyBuilder createOptions(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources());
    }
}
