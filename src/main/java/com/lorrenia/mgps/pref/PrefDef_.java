/*
 * Gives a typed field for each PrefDef entry over the "PrefDef" SharedPreferences file. Each
 * method builds a fresh field from a literal key, equal to the method name, and the same default
 * the interface declares.
 */
package com.lorrenia.mgps.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class PrefDef_
    extends SharedPreferencesHelper
{


    public PrefDef_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; the name must match PrefDef's UNIQUE scope so both reach
        // one store.
        super(context.getSharedPreferences("PrefDef", 0));
    }

    public StringPrefField statisticVisit() {
        // The key is a literal rather than the method's name, so changing it leaves earlier values
        // behind under the old key, and the default must be kept equal to the annotation by hand.
        return stringField("statisticVisit", "-1");
    }

    public BooleanPrefField firstClickUsericon() {
        return booleanField("firstClickUsericon", true);
    }

    public StringPrefField lastTopTip() {
        return stringField("lastTopTip", "");
    }

    public BooleanPrefField isWifiConnectedBefore() {
        return booleanField("isWifiConnectedBefore", false);
    }

    public LongPrefField installApplastNoticeTime() {
        return longField("installApplastNoticeTime", 0L);
    }

    public StringPrefField Member_id() {
        return stringField("Member_id", "");
    }

    public StringPrefField Member_name() {
        return stringField("Member_name", "");
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    public StringPrefField accountData() {
        return stringField("accountData", "");
    }


    public StringPrefField liveTitle() {
        return stringField("liveTitle", "");
    }

    public StringPrefField liveSubTitle() {
        return stringField("liveSubTitle", "");
    }

    public BooleanPrefField hideAdBlock() {
        return booleanField("hideAdBlock", false);
    }


    public BooleanPrefField showDownloadTip() {
        return booleanField("showDownloadTip", false);
    }
}
