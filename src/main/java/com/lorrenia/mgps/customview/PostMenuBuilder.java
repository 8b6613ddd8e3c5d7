package com.lorrenia.mgps.customview;

import android.content.Context;

/**
 * Makes the post menu of a screen.
 */
public class PostMenuBuilder {

    public static PostPopupMenu build(Context context) {
        return new PostPopupMenu(context);
    }
}
