package com.lorrenia.mgps.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The download tip of the detail's title bar: its first text child shows the texts of the array one
 * after the other, every two seconds, from startScroll until stopScroll.
 */
public class ScrollTextViewLayout extends FrameLayout {

    private String[] texts = new String[0];
    private int index;
    private boolean stop = true;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (stop || texts.length == 0 || getChildCount() == 0 || !(getChildAt(0) instanceof TextView)) {
                return;
            }
            ((TextView) getChildAt(0)).setText(texts[index++ % texts.length]);
            postDelayed(this, 2000);
        }
    };

    public ScrollTextViewLayout(Context context) {
        super(context);
    }

    public ScrollTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    public void setTextArray(String[] texts) {
        this.texts = texts;
        index = 0;
    }

    public void setIsStop(boolean stop) {
        this.stop = stop;
    }

    public void startScroll() {
        removeCallbacks(next);
        post(next);
    }

    public void stopScroll() {
        stop = true;
        removeCallbacks(next);
    }
}
