package com.lorrenia.mgps.customview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The pull-to-refresh header row of a list, which scroll measurements skip.
 */
public class XListViewHeader extends LinearLayout {

    public XListViewHeader(Context context) {
        super(context);
    }
}
