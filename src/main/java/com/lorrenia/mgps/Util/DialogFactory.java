package com.lorrenia.mgps.Util;

import android.content.Context;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dialog.WaitDialog;

/**
 * Builds the app's common dialogs.
 */
public class DialogFactory {

    private DialogFactory() {
    }

    public static DialogFactory getInstance(Context context) {
        return new DialogFactory();
    }

    /** A waiting dialog with the text; cancelable says whether back closes it. */
    public WaitDialog createLoadingDialog(Context context, String text, boolean cancelable) {
        WaitDialog dialog = new WaitDialog(context, R.style.MyDialog);
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
