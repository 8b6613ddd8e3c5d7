package com;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's plain screens.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The non-generic form that the generated subclasses' HasViews asks for.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /** Hides the status and navigation bars (the full-screen battle screens) or shows them again. */
    public void setSystemUiHide(boolean hide) {
        getWindow().getDecorView().setSystemUiVisibility(hide ? View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
