/*
 * Builds its whole view in code with no layout file: a vertical column of close button, title,
 * content, a horizontal row holding confirm and cancel, and the single button, in that order. Each
 * view is created once in the constructor and kept in a final field. The setters only change text,
 * visibility or listeners, so a screen configures the dialog by hiding the parts it does not use.
 * Confirm and the single button do nothing until a listener is set.
 */
package com.lorrenia.mgps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The net-battle screens' message dialog: a title, a text, a close button, a confirm/cancel pair
 * and a single button (retry or OK). Every part shows until the screen hides it; cancel and close
 * dismiss the dialog.
 */
public class FightDialog extends Dialog {

    private final TextView title;
    private final TextView content;
    private final Button close;
    private final LinearLayout doubleButtons;
    private final Button confirm;
    private final Button cancel;
    private final Button single;

    public FightDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in raw pixels, so it looks smaller on denser screens.
        root.setPadding(32, 32, 32, 32);
        // Close is added first, so it sits above the title.
        close = button(context, root, "关闭");
        title = new TextView(context);
        root.addView(title);
        content = new TextView(context);
        root.addView(content);
        doubleButtons = new LinearLayout(context);
        root.addView(doubleButtons);
        // Confirm and cancel go into the horizontal row rather than the root, so
        // setDoubleButtonVisibility hides both at once.
        confirm = button(context, doubleButtons, "确定");
        cancel = button(context, doubleButtons, "取消");
        // Starts with the retry label. Afterwards only its listener and visibility can be set.
        single = button(context, root, "重试");
        // One listener is shared by close and cancel. Both only dismiss, with no callback to the
        // screen.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        close.setOnClickListener(dismiss);
        cancel.setOnClickListener(dismiss);
        setContentView(root);
    }

    /**
     * Creates a button with the given text, appends it to the parent and returns it. The order of
     * calls decides the order on screen.
     */
    private static Button button(Context context, LinearLayout parent, String text) {
        Button b = new Button(context);
        b.setText(text);
        parent.addView(b);
        return b;
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setCloseVisibility(int visibility) {
        close.setVisibility(visibility);
    }

    public void setConfirmText(String text) {
        confirm.setText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }

    public void setConfirmVisibility(int visibility) {
        confirm.setVisibility(visibility);
    }

    public void setCancelVisibility(int visibility) {
        cancel.setVisibility(visibility);
    }

    /**
     * Shows or hides the row as a whole. setConfirmVisibility and setCancelVisibility act on its
     * children, and a child stays hidden while the row is hidden, even if set VISIBLE.
     */
    public void setDoubleButtonVisibility(int visibility) {
        doubleButtons.setVisibility(visibility);
    }

    public void setSingleButtonVisibility(int visibility) {
        single.setVisibility(visibility);
    }

    public void setSingleButtonListener(View.OnClickListener listener) {
        single.setOnClickListener(listener);
    }
}
