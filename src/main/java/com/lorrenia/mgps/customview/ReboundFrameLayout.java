/*
 * Shrinks the frame to 95% on touch down and restores it on up or cancel.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A button frame that shrinks a little while pressed and springs back when let go.
 */
public class ReboundFrameLayout extends FrameLayout {

    public ReboundFrameLayout(Context context) {
        super(context);
    }

    public ReboundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setScaleX(0.95f);
            setScaleY(0.95f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setScaleX(1f);
            setScaleY(1f);
        }
        // Unless the frame is clickable, FrameLayout returns false on down, and the later up would
        // not arrive here.
        return super.onTouchEvent(event);
    }
}
