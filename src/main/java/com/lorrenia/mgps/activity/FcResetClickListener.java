package com.lorrenia.mgps.activity;

import android.view.View;

/**
 * The reset button of the FC key map: resetHandShank.
 */
class FcResetClickListener implements View.OnClickListener {
    private final HandShankFCActivity activity;

    FcResetClickListener(HandShankFCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetHandShank(view);
    }
}
