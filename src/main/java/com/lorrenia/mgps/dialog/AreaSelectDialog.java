package com.lorrenia.mgps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lorrenia.android.app.mgsim.R;

/**
 * The arena's area picker: Beijing, Shanghai and Guangdong with their players and ping; the
 * lobby fills it and handles the taps.
 */
public class AreaSelectDialog extends Dialog {

    public AreaSelectDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.arena_area_dialog);
    }
}
