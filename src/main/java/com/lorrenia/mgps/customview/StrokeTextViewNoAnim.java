package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The outlined text of dialogs' buttons, which do not animate when pressed.
 */
public class StrokeTextViewNoAnim extends StrokeTextView {

    public StrokeTextViewNoAnim(Context context) {
        super(context);
    }

    public StrokeTextViewNoAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
