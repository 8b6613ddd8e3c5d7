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

    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }
}
