package com.lorrenia.mgps.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The router that the lists call: opens the screen that an IntentDateBean names. Link type 1 is a
 * game detail, 2 a collection in the layout of its template type, 3 a page chosen by the jump
 * type, 4 and 5 a web page. Screens are named by class, so each one opens once its area builds it.
 */
public class IntentUtil {

    public static final String PKG = "com.lorrenia.mgps.activity.";

    private static final IntentUtil INSTANCE = new IntentUtil();

    public static IntentUtil getInstance() {
        return INSTANCE;
    }

    public static void intentActivity(Context context, IntentDateBean bean) {
        String screen = null;
        Intent intent = new Intent();
        intent.putExtra("intentdate", bean);
        if (bean.getExtBean() != null) {
            intent.putExtra("extBean", bean.getExtBean());
        }
        switch (bean.getLink_type()) {
            case 1:
                screen = "MGCommonDetailActivity_";
                break;
            case 2:
                intent.putExtra("collection_id", bean.getCrc_link_type_val());
                if ("1".equals(bean.getTpl_type())) {
                    screen = "CollectionModuleOneActivity_";
                } else if ("5".equals(bean.getTpl_type())) {
                    screen = "CollectionModuleFiveActivity_";
                } else {
                    intent.putExtra("collectionId", bean.getCrc_link_type_val());
                    intent.putExtra("collectionTitle", bean.getObject() instanceof String ? (String) bean.getObject() : null);
                    screen = "GameListActivity_";
                }
                break;
            case 3:
                switch (bean.getJump_type()) {
                    case 3: // the arena, on the battles tab
                        intent.putExtra("MainPos", 3);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        screen = "MGMainActivity_";
                        break;
                    case 6:
                        screen = "RecommendCrackActivity_";
                        break;
                    case 8:
                        screen = "RecommendLargeModuleActivity_";
                        break;
                    case 10:
                        screen = "AlbumActivity_";
                        break;
                    default:
                        break;
                }
                break;
            case 4:
            case 5:
                screen = "ShareWebBackDirectActivity_";
                break;
            default:
                break;
        }
        if (screen != null) {
            start(context, intent, PKG + screen);
        }
    }

    /** The sign-in that the battles need. */
    public void goLoginBattle(Context context) {
        start(context, new Intent(), PKG + "login.LoginSplashActivity_");
    }

    /** The game manager: the my-games tab of the main page. */
    public void goMyGameManagerActivity(Context context) {
        Intent intent = new Intent();
        intent.putExtra("MainPos", 4);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent, PKG + "MGMainActivity_");
    }

    /** Opens a screen of the app by its class name in the screens' package. */
    public void open(Context context, String screen) {
        start(context, new Intent(), PKG + screen);
    }

    static void start(Context context, Intent intent, String className) {
        intent.setClassName(context, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
