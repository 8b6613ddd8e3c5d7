package com.lorrenia.mgps.activity;

import android.view.View;

/**
 * The ok button of the key check: keyOk.
 */
class CheckKeyOkClickListener implements View.OnClickListener {
    private final HandShankCheckKeyActivity activity;

    CheckKeyOkClickListener(HandShankCheckKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.keyOk(view);
    }
}
