package com.lorrenia.android.app.component.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The detail's video player: plays a game's video from its address, pauses, resumes and stops. */
public class StandardVideoView extends VideoView {

    public StandardVideoView(Context context) {
        super(context);
    }

    public StandardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
