package com.lorrenia.mgps.Util;

import android.content.Context;

import com.lorrenia.mgps.pref.PrefDef_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountUtil_
    extends AccountUtil
{

    private Context context_;
    private static AccountUtil_ instance_;

    private AccountUtil_(Context context) {
        context_ = context;
    }

    public static AccountUtil_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AccountUtil_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        prefDef = new PrefDef_(context_);
    }

}
