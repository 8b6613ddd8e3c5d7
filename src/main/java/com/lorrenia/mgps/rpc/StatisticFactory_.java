/*
 * Creates and holds the single StatisticFactory instance, bound to the application context rather
 * than to the caller's context. getInstance_ builds it on the first call and runs init_ to assign
 * prefDef and rpcClient; later calls return the same object.
 */
package com.lorrenia.mgps.rpc;

import android.content.Context;

import com.lorrenia.mgps.pref.PrefDef_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticFactory_
        extends StatisticFactory {

    private Context context_;

    private StatisticFactory_(Context context) {
        context_ = context;
    }

    public static StatisticFactory_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is cleared while the instance is built and restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new StatisticFactory_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static StatisticFactory_ instance_;

    private void init_() {
        prefDef = new PrefDef_(context_);
        rpcClient = new RpcClient_(context_);
    }

}
