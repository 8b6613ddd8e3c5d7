/*
 * An ImageView with only the two standard constructors, so it can be built in code or inflated
 * from a layout.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The detail's switchable picture (DetailFragment keeps one). */
public class ChangeImage extends ImageView {

    public ChangeImage(Context context) {
        super(context);
    }

    public ChangeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
