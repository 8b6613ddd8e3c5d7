package com.lorrenia.android.app.component.video;

import android.content.Context;

/** The controls of the forum's inline video player: the platform's media controller. */
public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }

    /** The platform's controls need nothing more before an anchor is set. */
    public void setup() {
    }
}
