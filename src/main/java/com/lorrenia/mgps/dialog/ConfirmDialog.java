/*
 * Gives ForumDialog's buttons OK and cancel names, and adds a second, arena form built on the
 * arena_normal_dialog layout. The two forms reach different views. The forum setters use the
 * fields ForumDialog found in its own layout. setConfirmText, setConfirmListener and
 * setCancelVisibility look up ids in whatever layout is current. So each setter fits only the form
 * the dialog was built as, and setMessage handles both by checking which layout is showing.
 */
package com.lorrenia.mgps.dialog;

import android.content.Context;
import android.view.View;

/**
 * A confirmation: the forum dialog with an OK and a cancel button.
 */
public class ConfirmDialog extends ForumDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setOkText(String text) {
        setPositiveText(text);
    }

    public void setCancelText(String text) {
        setNegativeText(text);
    }

    public void setOkListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    @Override
    public ConfirmDialog setContent(String text) {
        super.setContent(text);
        return this;
    }

    public void setCancelListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    /**
     * title is the forum layout's title view, held by ForumDialog.
     */
    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }

    /** The arena's form of the dialog: a message with an OK and a cancel button (arena_normal_dialog). */
    public ConfirmDialog(Context context, int theme) {
        this(context);
        // Replaces the forum layout that this(context) set. ForumDialog's fields still refer to
        // the forum views, which are no longer on screen in this form.
        setContentView(com.lorrenia.android.app.mgsim.R.layout.arena_normal_dialog);
        findViewById(com.lorrenia.android.app.mgsim.R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss(), so any cancel listener set on the dialog
                // runs as it closes.
                cancel();
            }
        });
    }

    /** The message: the arena form's info text, or the forum form's content. */
    public ConfirmDialog setMessage(String text) {
        // findViewById searches the current layout. A null result sends the text to the forum
        // content field instead.
        android.widget.TextView info = (android.widget.TextView) findViewById(com.lorrenia.android.app.mgsim.R.id.info);
        if (info != null) {
            info.setText(text);
        } else {
            setContent(text);
        }
        return this;
    }

    public void setMessageText(String text) {
        setMessage(text);
    }

    /**
     * Reaches the arena layout's ok button, not ForumDialog's positive button.
     */
    public void setConfirmText(String text) {
        ((android.widget.TextView) findViewById(com.lorrenia.android.app.mgsim.R.id.ok)).setText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(com.lorrenia.android.app.mgsim.R.id.ok).setOnClickListener(listener);
    }

    public void setCancelVisibility(int visibility) {
        findViewById(com.lorrenia.android.app.mgsim.R.id.cancel).setVisibility(visibility);
    }
}
