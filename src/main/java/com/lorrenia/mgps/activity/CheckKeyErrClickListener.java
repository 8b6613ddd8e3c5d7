package com.lorrenia.mgps.activity;

import android.view.View;

/**
 * The err button of the key check: keyErr.
 */
class CheckKeyErrClickListener implements View.OnClickListener {
    private final HandShankCheckKeyActivity activity;

    CheckKeyErrClickListener(HandShankCheckKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.keyErr(view);
    }
}
