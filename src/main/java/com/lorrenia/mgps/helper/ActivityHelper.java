package com.lorrenia.mgps.helper;

import android.app.Activity;

import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.MGMainActivity;

/** The jobs the my-games and my pages hand to the activity that shows them. */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Opens the system's network settings. */
    public void setNetwork() {
        UtilsMy.setNetWorlk(activity);
    }

    /** With no games yet: the main page goes to its home tab to find some. */
    public void goFindGames() {
        if (activity instanceof MGMainActivity) {
            ((MGMainActivity) activity).setSelectFirst();
        }
    }
}
