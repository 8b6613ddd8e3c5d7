/*
 * Paints its text twice on each draw, first as a 3 px outline in dark grey and then filled in the
 * view's own colour, so the fill sits on top of the outline.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with a dark outline, for titles and buttons drawn over pictures.
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saved first because the outline pass replaces the text colour; restoring it before the
        // second pass keeps the colour that was set from outside.
        int color = getCurrentTextColor();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        setTextColor(0xFF333333);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(color);
        super.onDraw(canvas);
    }
}
