package com.lorrenia.mgps.activity;

import android.view.View;

/**
 * The back button of the key check: finish.
 */
class CheckKeyBackClickListener implements View.OnClickListener {
    private final HandShankCheckKeyActivity activity;

    CheckKeyBackClickListener(HandShankCheckKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
