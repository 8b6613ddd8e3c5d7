/*
 * Declares each preference and its default through AndroidAnnotations; the UNIQUE scope names the
 * store after this interface, which is the "PrefDef" file that PrefDef_ opens, so keys and
 * defaults here must match there.
 */
package com.lorrenia.mgps.pref;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The app's shared preferences; PrefDef_ is their AA class.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface PrefDef {
    /**
     * Unlike the other strings here, the default is "-1" rather than empty.
     */
    @DefaultString("-1")
    String statisticVisit();

    @DefaultBoolean(true)
    boolean firstClickUsericon();

    @DefaultString("")
    String lastTopTip();

    @DefaultBoolean(false)
    boolean isWifiConnectedBefore();

    @DefaultLong(0)
    long installApplastNoticeTime();

    @DefaultString("")
    String Member_id();

    @DefaultString("")
    String Member_name();

    @DefaultString("")
    String token();

    @DefaultString("")
    String accountData();

    @DefaultString("")
    String liveTitle();

    @DefaultString("")
    String liveSubTitle();

    @DefaultBoolean(false)
    boolean hideAdBlock();

    // The red dot of the detail's download center button (a download has finished)
    @DefaultBoolean(false)
    boolean showDownloadTip();
}
