package com.lorrenia.mgps.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The pull-to-refresh frame around a list; the list inside does its own refreshing. */
public class PtrClassicFrameLayout extends FrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
