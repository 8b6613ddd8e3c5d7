package com.lorrenia.mgps.activity;

import android.view.View;

/**
 * The back button of the FC key map: finish.
 */
class FcBackClickListener implements View.OnClickListener {
    private final HandShankFCActivity activity;

    FcBackClickListener(HandShankFCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
