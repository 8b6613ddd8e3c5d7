/*
 * Declares a single callback that receives a Bundle through callbackWar.
 */
package com.lorrenia.mgps.pref;

import android.os.Bundle;

public interface FightFragmentCallBack {
    void callbackWar(Bundle bundle);
}
