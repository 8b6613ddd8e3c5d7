package com.lorrenia.mgps.activity;

import android.view.View;

/**
 * The reset button of the FBA key map: resetHandShank.
 */
class FbaResetClickListener implements View.OnClickListener {
    private final HandShankFBAActivity activity;

    FbaResetClickListener(HandShankFBAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetHandShank(view);
    }
}
