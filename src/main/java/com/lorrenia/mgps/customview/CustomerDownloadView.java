package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The title bar's download button of the detail templates: it opens the downloads. */
public class CustomerDownloadView extends ImageView {

    public CustomerDownloadView(Context context) {
        super(context);
    }

    public CustomerDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
