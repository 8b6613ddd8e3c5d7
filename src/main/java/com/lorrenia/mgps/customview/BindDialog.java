package com.lorrenia.mgps.customview;

import android.app.Dialog;
import android.content.Context;

/** A dialog in the app's dialog style, whose content the caller sets. */
public class BindDialog extends Dialog {

    public BindDialog(Context context, int theme) {
        super(context, theme);
    }
}
