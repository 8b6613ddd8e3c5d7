/*
 * Supplies the app-wide AccountUtil. The first getInstance_ call builds it on the application
 * context and gives it its PrefDef_ preferences; later calls return that same object.
 */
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

    public static synchronized AccountUtil_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view notifier while the bean is built and restores it afterwards,
            // so construction does not report to whichever notifier is active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            AccountUtil_ bean = new AccountUtil_(context.getApplicationContext());
            bean.init_();
            instance_ = bean;
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Must run before the bean is published, since every account call in AccountUtil reads
        // prefDef.
        prefDef = new PrefDef_(context_);
    }

}
