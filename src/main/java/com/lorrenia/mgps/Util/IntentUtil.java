/*
 * Builds one Intent from an IntentDateBean, picks the target screen class from the link type and
 * then the template or jump type, and starts it through the shared start helper. Every target
 * receives the whole bean as the "intentdate" extra plus its own extras. An unmatched link or jump
 * type starts nothing.
 */
package com.lorrenia.mgps.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorrenia.mgps.activity.AlbumActivity_;
import com.lorrenia.mgps.activity.CollectionModuleFiveActivity_;
import com.lorrenia.mgps.activity.CollectionModuleOneActivity_;
import com.lorrenia.mgps.activity.GameDetialModleTwo_;
import com.lorrenia.mgps.activity.GamedetialModleFourActivity_;
import com.lorrenia.mgps.activity.GameListActivity_;
import com.lorrenia.mgps.activity.MGCommonDetailActivity_;
import com.lorrenia.mgps.activity.MGMainActivity_;
import com.lorrenia.mgps.activity.MyAccountLoginActivity_;
import com.lorrenia.mgps.activity.RecommendCrackActivity_;
import com.lorrenia.mgps.activity.RecommendLargeModuleActivity_;
import com.lorrenia.mgps.activity.ShareWebBackDirectActivity_;

/**
 * The router that the lists call: opens the screen that an IntentDateBean names. Link type 1 is a
 * game detail in the template of its template type (2 and 4, else the common detail), 2 a
 * collection in the layout of its template type, 3 a page chosen by the jump type, 4 and 5 a web
 * page.
 */
public class IntentUtil {

    private static final IntentUtil INSTANCE = new IntentUtil();

    public static IntentUtil getInstance() {
        return INSTANCE;
    }

    public static void intentActivity(Context context, IntentDateBean bean) {
        // The bean must not be null; screen stays null for unmatched types, and the check before
        // starting relies on that.
        Class<?> screen = null;
        Intent intent = new Intent();
        // Both extras are put before the target is known, so every screen gets them; extBean is
        // left out when null.
        intent.putExtra("intentdate", bean);
        if (bean.getExtBean() != null) {
            intent.putExtra("extBean", bean.getExtBean());
        }
        switch (bean.getLink_type()) {
            case 1:
                // Template types are compared as strings with the constant first, so a null
                // tpl_type falls through to the common detail screen.
                if ("2".equals(bean.getTpl_type())) {
                    screen = GameDetialModleTwo_.class;
                } else if ("4".equals(bean.getTpl_type())) {
                    // Only template 4 also gets the crc value as a separate "gameId" extra.
                    intent.putExtra("gameId", bean.getCrc_link_type_val());
                    screen = GamedetialModleFourActivity_.class;
                } else {
                    screen = MGCommonDetailActivity_.class;
                }
                break;
            case 2:
                // collection_id is set for every layout; the list-screen fallback also gets the id
                // as collectionId, together with a title.
                intent.putExtra("collection_id", bean.getCrc_link_type_val());
                if ("1".equals(bean.getTpl_type())) {
                    screen = CollectionModuleOneActivity_.class;
                } else if ("5".equals(bean.getTpl_type())) {
                    screen = CollectionModuleFiveActivity_.class;
                } else {
                    intent.putExtra("collectionId", bean.getCrc_link_type_val());
                    // The title is taken only when object is a String; any other object, such as
                    // an IntentToDetialBean, gives null.
                    intent.putExtra("collectionTitle", bean.getObject() instanceof String ? (String) bean.getObject() : null);
                    screen = GameListActivity_.class;
                }
                break;
            case 3:
                // Jump types other than 3, 6, 8 and 10 leave screen null, so nothing is started.
                switch (bean.getJump_type()) {
                    case 3: // the arena, on the battles tab
                        intent.putExtra("MainPos", 3);
                        // CLEAR_TOP with SINGLE_TOP reuses a main page already on the stack
                        // instead of stacking another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        screen = MGMainActivity_.class;
                        break;
                    case 6:
                        screen = RecommendCrackActivity_.class;
                        break;
                    case 8:
                        screen = RecommendLargeModuleActivity_.class;
                        break;
                    case 10:
                        screen = AlbumActivity_.class;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
            case 5:
                screen = ShareWebBackDirectActivity_.class;
                break;
            default:
                break;
        }
        if (screen != null) {
            start(context, intent, screen);
        }
    }

    /** The sign-in that the battles need: the phone sign-in. */
    public void goLoginBattle(Context context) {
        start(context, new Intent(), MyAccountLoginActivity_.class);
    }

    /** The game manager: the my-games tab of the main page. */
    public void goMyGameManagerActivity(Context context) {
        Intent intent = new Intent();
        // Same main-page reuse as jump type 3, with MainPos 4 choosing the tab.
        intent.putExtra("MainPos", 4);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent, MGMainActivity_.class);
    }

    /**
     * The class is set here, so callers build class-less Intents; a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    static void start(Context context, Intent intent, Class<?> screen) {
        intent.setClass(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
