/*
 * A Dialog built with the given theme, with nothing added.
 */
package com.lorrenia.mgps.customview;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain tip dialog.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, int theme) {
        super(context, theme);
    }
}
