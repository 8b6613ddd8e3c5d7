package com.lorrenia.mgps.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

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

    // area detail: the screen a prompt left open under a detail page, closed when that page goes back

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
