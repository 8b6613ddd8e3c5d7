/*
 * Hands out a new LodingDialog for the given context on each call; the singleton bean keeps no
 * state.
 */
package com.lorrenia.mgps.Util;

import android.content.Context;

import com.lorrenia.mgps.dialog.LodingDialog;

import org.androidannotations.annotations.EBean;

/**
 * Makes the app's common dialogs.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DialogUtil {

    public LodingDialog getLodingDialog(Context context) {
        return new LodingDialog(context);
    }
}
