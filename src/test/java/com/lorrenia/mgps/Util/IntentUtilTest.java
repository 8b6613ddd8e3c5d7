/*
 * Checks how IntentUtil routes an IntentDateBean's link type, jump type and template type to the
 * activity it starts. The started Intent is read from the shadow of a plain host activity. Unknown
 * combinations start nothing, and the battle sign-in helper opens the account sign-in screen.
 */
package com.lorrenia.mgps.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own host activity and its own
     * queue of started intents.
     */
    final Activity activity = Robolectric.setupActivity(Activity.class);

    Intent open(int linkType, int jumpType, String tplType) {
        IntentDateBean bean = new IntentDateBean();
        bean.setLink_type(linkType);
        bean.setJump_type(jumpType);
        bean.setTpl_type(tplType);
        bean.setCrc_link_type_val("1001");
        IntentUtil.intentActivity(activity, bean);
        // Returns null when IntentUtil started nothing, which the last two assertions expect.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        // Strips the package prefix, so the target class must live in com.lorrenia.mgps.activity.
        return intent.getComponent().getClassName().substring("com.lorrenia.mgps.activity.".length());
    }

    @Test
    public void eachLinkTypeOpensItsScreen() {
        Intent detail = open(1, 0, "0");
        assertEquals("MGCommonDetailActivity_", screen(detail));
        assertEquals("1001", ((IntentDateBean) detail.getSerializableExtra("intentdate")).getCrc_link_type_val());
        assertEquals("CollectionModuleOneActivity_", screen(open(2, 0, "1")));
        assertEquals("CollectionModuleFiveActivity_", screen(open(2, 0, "5")));
        Intent list = open(2, 0, "2");
        assertEquals("GameListActivity_", screen(list));
        assertEquals("1001", list.getStringExtra("collectionId"));
        // Jump type 3 opens the main screen at tab position 3; tplType is null for every link type
        // 3 case.
        Intent arena = open(3, 3, null);
        assertEquals("MGMainActivity_", screen(arena));
        assertEquals(3, arena.getIntExtra("MainPos", -1));
        assertEquals("RecommendCrackActivity_", screen(open(3, 6, null)));
        assertEquals("RecommendLargeModuleActivity_", screen(open(3, 8, null)));
        assertEquals("AlbumActivity_", screen(open(3, 10, null)));
        assertEquals("ShareWebBackDirectActivity_", screen(open(4, 0, null)));
        assertEquals("ShareWebBackDirectActivity_", screen(open(5, 0, null)));
        assertNull(open(3, 99, null));
        assertNull(open(9, 0, null));
    }

    @Test
    public void theBattlesSignInIsThePhoneSignIn() {
        IntentUtil.getInstance().goLoginBattle(activity);
        assertEquals("MyAccountLoginActivity_", screen(shadowOf(activity).getNextStartedActivity()));
    }
}
