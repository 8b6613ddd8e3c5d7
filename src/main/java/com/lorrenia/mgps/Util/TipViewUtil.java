package com.lorrenia.mgps.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds of the small labels and buttons of the lists.
 */
public class TipViewUtil {

    /** A rounded background filled with a colour given as "#RRGGBB". */
    public static Drawable getDrawableUseColor(Context context, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
