package com.lorrenia.mgps.activity;

import android.view.View;

/**
 * The ok button of the FC key map: setHandShank.
 */
class FcOkClickListener implements View.OnClickListener {
    private final HandShankFCActivity activity;

    FcOkClickListener(HandShankFCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setHandShank(view);
    }
}
