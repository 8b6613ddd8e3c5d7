/*
 * Builds a spinner with a changeable message beside it, all in the constructor, so setMessage
 * works from construction on, even before the dialog is shown.
 */
package com.lorrenia.mgps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner and a line of text.
 */
public class WaitDialog extends Dialog {

    private final TextView text;

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setPadding(32, 32, 32, 32);
        content.addView(new ProgressBar(context));
        text = new TextView(context);
        // Left padding only, which separates the text from the spinner in the horizontal row.
        text.setPadding(24, 0, 0, 0);
        content.addView(text);
        setContentView(content);
    }

    public void setMessage(String message) {
        text.setText(message);
    }
}
