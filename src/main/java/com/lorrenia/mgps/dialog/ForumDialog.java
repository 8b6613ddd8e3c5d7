/*
 * Inflates mg_forum_dialog once in the constructor and keeps its four views in final fields, which
 * the setters then change. The negative button dismisses by default. setNegativeListener replaces
 * that listener, so a caller that sets its own must dismiss the dialog itself if it should close.
 * setTitle, setContent and the listener setters return this so that calls can be chained.
 */
package com.lorrenia.mgps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

/**
 * The forum's confirmation dialog: a title, an optional content line, a positive and a negative
 * button; the negative one closes it.
 */
public class ForumDialog extends Dialog {

    /**
     * title is protected and the other three views are package-private, so ConfirmDialog in the
     * same package can reach them.
     */
    protected final TextView title;
    final TextView content;
    final Button positive;
    final Button negative;

    public ForumDialog(Context context) {
        super(context);
        setContentView(R.layout.mg_forum_dialog);
        title = (TextView) findViewById(R.id.forum_dialog_title);
        content = (TextView) findViewById(R.id.forum_dialog_content);
        positive = (Button) findViewById(R.id.forum_dialog_positive);
        negative = (Button) findViewById(R.id.forum_dialog_negative);
        // This is only the default: a later setNegativeListener takes its place rather than adding
        // to it.
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle with a String form that writes to the layout's own title view, not
     * the window title.
     */
    public ForumDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public ForumDialog setContent(String text) {
        content.setText(text);
        return this;
    }

    public void setContentVisibility(int visibility) {
        content.setVisibility(visibility);
    }

    public void setPositiveText(String text) {
        positive.setText(text);
    }

    public void setNegativeText(String text) {
        negative.setText(text);
    }

    public ForumDialog setPositiveListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
        return this;
    }

    public ForumDialog setNegativeListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
        return this;
    }
}
