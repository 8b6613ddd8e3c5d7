package com.lorrenia.mgps.customview;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given theme (the app's MyDialog style: no title, no frame).
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }
}
