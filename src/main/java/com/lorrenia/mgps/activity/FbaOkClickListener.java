package com.lorrenia.mgps.activity;

import android.view.View;

/**
 * The ok button of the FBA key map: setHandShank.
 */
class FbaOkClickListener implements View.OnClickListener {
    private final HandShankFBAActivity activity;

    FbaOkClickListener(HandShankFBAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setHandShank(view);
    }
}
