/*
 * Declares a single callback that receives a Bundle through callbackUnLogin.
 */
package com.lorrenia.mgps.pref;

import android.os.Bundle;

public interface UnLoginCallBack {
    void callbackUnLogin(Bundle bundle);
}
