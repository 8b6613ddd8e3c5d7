package com.lorrenia.android.app.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps from the app's own drawables.
 */
public class BitMapUtils {

    /**
     * Decodes the drawable named name; a file extension ("icon.png") is dropped. Null when the
     * app has no such drawable.
     */
    public static Bitmap getFromRes(Context context, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        int id = context.getResources().getIdentifier(base, "drawable", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }
}
