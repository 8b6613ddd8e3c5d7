package com.lorrenia.mgps.activity;

import android.support.v4.app.Fragment;

import com.lorrenia.mgps.dto.AccountReginBean;

/**
 * Builder of the phone registration screen, which is not a screen of this program (the first
 * commit holds no registration screen): start() opens nothing.
 */
public final class MYAccountReginActivity_ {

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_();
    }

    public static class IntentBuilder_ {

        public IntentBuilder_ reginBean(AccountReginBean reginBean) {
            return this;
        }

        public void start() {
        }
    }
}
