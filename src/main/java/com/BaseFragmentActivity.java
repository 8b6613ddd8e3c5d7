package com;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens that host fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * The non-generic form that the generated subclasses' HasViews asks for.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
