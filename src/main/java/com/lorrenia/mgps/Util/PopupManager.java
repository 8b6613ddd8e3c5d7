package com.lorrenia.mgps.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorrenia.mgps.activity.MGMainActivity;
import com.lorrenia.mgps.activity.MGMainActivity_;

/** The app's prompts; showLoginDialog asks a user who is not logged in to log in first. */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /** from and type say where the prompt comes from; the answer is the same for all. */
    public void showLoginDialog(final Context context, int from, int type) {
        new AlertDialog.Builder(context)
                .setMessage("请先登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentUtil.getInstance().goLoginBattle(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Opens the sign-in, as LoginUtil does. */
    public void startLogin(Context context) {
        LoginUtil.getInstance(context).startLogin(context);
    }

    /**
     * Opens the page that bean names. Link 3 with jump 4 is the forum, the main page's forum tab
     * (what the forum's empty states switch to); any other link goes through IntentUtil.
     */
    public void handleIntent(Context context, IntentDateBean bean) {
        if (bean.getLink_type() == 3 && bean.getJump_type() == 4) {
            Intent intent = new Intent(context, MGMainActivity_.class);
            intent.putExtra(MGMainActivity.MAIN_POS, 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            IntentUtil.intentActivity(context, bean);
        }
    }

    // The screen a prompt left open under a detail page, closed when that page goes back

    private Activity pendingActivity;

    public Activity getPendingActivity() {
        return pendingActivity;
    }

    public void setPendingActivity(Activity activity) {
        pendingActivity = activity;
    }

    /** Shows the prompt waiting for this screen; the program queues none, so nothing shows. */
    public void checkPopup(Context context) {
    }
}
