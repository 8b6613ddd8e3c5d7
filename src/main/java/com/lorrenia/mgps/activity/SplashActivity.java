package com.lorrenia.mgps.activity;

import android.content.Intent;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.PushUtils;

import cn.jpush.android.api.JPushInterface;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONObject;

/**
 * The splash screen a push notification opens: it opens the main screen and, when the
 * notification names where it leads (extra "intentdate", or the link in the JSON extra of a
 * notification the push SDK showed itself), that screen above it.
 */
@EActivity(R.layout.splash_activity)
public class SplashActivity extends BaseActivity {

    public static final String EXTRA_DATE = "intentdate";

    @Extra(EXTRA_DATE)
    IntentDateBean dateBean;

    @Extra(JPushInterface.EXTRA_EXTRA)
    String pushExtra;

    @AfterViews
    void afterViews() {
        startActivity(new Intent(this, MGMainActivity_.class));
        if (dateBean == null && !PushUtils.isEmpty(pushExtra)) {
            dateBean = pushLink(pushExtra);
        }
        if (dateBean != null) {
            IntentUtil.intentActivity(this, dateBean);
        }
        finish();
    }

    /** The link of a push's JSON extra, in the fields the receiver reads; null if it is no JSON. */
    static IntentDateBean pushLink(String extra) {
        try {
            JSONObject obj = new JSONObject(extra);
            IntentDateBean bean = new IntentDateBean();
            bean.setLink_type(obj.optInt("link_type", 0));
            bean.setTpl_type(obj.optInt("tpl_type", 0) + "");
            bean.setJump_type(obj.optInt("jump_type", 0));
            bean.setCrc_link_type_val(obj.optString("crc_link_type_val", ""));
            bean.setLink_type_val(obj.optString("link_type_val", ""));
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
