/*
 * Builds a wait dialog entirely in code, a horizontal row with a spinner and a fixed text from
 * resources, and offers a show method that does nothing while the dialog is already on screen.
 */
package com.lorrenia.mgps.dialog;

import android.content.Context;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

/**
 * The "please wait" dialog shown while a sign-in or another call runs.
 */
public class LodingDialog extends Dialog {

    public LodingDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(24, 24, 24, 24);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.loding_dialog_text);
        content.addView(text);
        setContentView(content);
    }

    /**
     * Guarded by isShowing, so callers can invoke this repeatedly during one call without
     * re-showing the dialog.
     */
    public void showdialog() {
        if (!isShowing()) {
            show();
        }
    }
}
