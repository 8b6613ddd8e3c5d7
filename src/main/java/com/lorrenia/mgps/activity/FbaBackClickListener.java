package com.lorrenia.mgps.activity;

import android.view.View;

/**
 * The back button of the FBA key map: finish.
 */
class FbaBackClickListener implements View.OnClickListener {
    private final HandShankFBAActivity activity;

    FbaBackClickListener(HandShankFBAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
