package com.lorrenia.android.app.common.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the library's popups: focusable, closed by a touch outside, showing the view that
 * setContent gives it.
 */
public class BasePopupWindow extends PopupWindow {

    protected final Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setContent(View view) {
        setContentView(view);
    }
}
