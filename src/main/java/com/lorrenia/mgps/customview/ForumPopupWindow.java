/*
 * Shows a view in a focusable popup that a touch outside closes.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that closes when touched outside.
 */
public class ForumPopupWindow extends PopupWindow {

    public ForumPopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
        // A transparent background is set so the outside touch enabled below can dismiss the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
