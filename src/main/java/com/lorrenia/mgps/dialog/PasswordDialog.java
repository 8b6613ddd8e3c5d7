/*
 * Shows a password prompt from a layout resource. Its cancel button cancels the dialog, and its OK
 * button forwards the click to a listener set by the caller, who then reads the typed text through
 * getPassword.
 */
package com.lorrenia.mgps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorrenia.android.app.mgsim.R;

/**
 * Asks for a locked room's password.
 */
public class PasswordDialog extends Dialog {

    private View.OnClickListener confirmListener;

    public PasswordDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arena_password_dialog);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // OK neither dismisses nor checks the text, so closing is up to the confirm listener. The
        // listener is read at click time, so it may be set before or after showing, and with none
        // set the tap does nothing.
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * The views exist only once onCreate has set the layout. Spaces are trimmed, so " abc " gives
     * "abc" and an empty box gives an empty string.
     */
    public String getPassword() {
        return ((EditText) findViewById(R.id.room_edit)).getText().toString().trim();
    }
}
