package com.lorrenia.mgps.activity;

import android.support.v4.app.Fragment;

/**
 * Builder of the phone sign-in screen, which is not a screen of this program (the first commit
 * holds no sign-in screen): start() opens nothing. My page signs in through the third-party
 * buttons instead.
 */
public final class MyAccountLoginActivity_ {

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_();
    }

    public static class IntentBuilder_ {

        public IntentBuilder_ intentFrom(int intentFrom) {
            return this;
        }

        public void start() {
        }
    }
}
