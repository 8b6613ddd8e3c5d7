/*
 * Shows a gift taken from the gift-box screen's giftInfo extra: the game name as the title, the
 * gift name, and its content followed by its code.
 */
package com.lorrenia.mgps.activity;

import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.GiftPackageDataInfoBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/** One claimed gift of the gift box: its game, name, content and code. */
@EActivity(R.layout.gifts_detail_activity)
public class GiftsDetailActivity extends BaseActivity {

    @Extra
    GiftPackageDataInfoBean giftInfo;
    @Extra
    int gameId;
    @ViewById
    TextView title_textview;
    @ViewById
    TextView giftName;
    @ViewById
    TextView giftInfoText;

    @AfterViews
    void afterViews() {
        title_textview.setText(giftInfo.getGame_name());
        giftName.setText(giftInfo.getGift_package_name());
        // Content, then a new line, then the code after the label "礼包码：" (gift code).
        giftInfoText.setText(giftInfo.getGift_package_content() + "\n礼包码：" + giftInfo.getGift_package_code());
    }

    @Click
    void back_image() {
        finish();
    }
}
