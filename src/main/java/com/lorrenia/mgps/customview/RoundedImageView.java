package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for round icons; the image is shown as given.
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
