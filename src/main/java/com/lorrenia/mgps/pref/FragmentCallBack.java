package com.lorrenia.mgps.pref;

import android.os.Bundle;

/** What a tab page asks of the main page: open the charts or the simulators, show new counts. */
public interface FragmentCallBack {
    void callbackFunChart(Bundle bundle);

    void callbackFunSimulator(Bundle bundle);

    default void callbackForumWelcome(Bundle bundle) {
    }

    default void callbackUnReadMessage(Bundle bundle) {
    }
}
