package com.lorrenia.mgps.activity;

import android.content.Intent;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The splash screen a push notification opens: it opens the main screen and, when the
 * notification names where it leads (extra "intentdate"), that screen above it.
 */
@EActivity(R.layout.splash_activity)
public class SplashActivity extends BaseActivity {

    public static final String EXTRA_DATE = "intentdate";

    @Extra(EXTRA_DATE)
    IntentDateBean dateBean;

    @AfterViews
    void afterViews() {
        startActivity(new Intent(this, MGMainActivity_.class));
        if (dateBean != null) {
            IntentUtil.intentActivity(this, dateBean);
        }
        finish();
    }
}
