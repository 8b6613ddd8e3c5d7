package com.lorrenia.android.app.common.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's short messages; one instance, so a new message replaces the one on screen.
 */
public class DialogManager {
    private static DialogManager instance;
    private Toast toast;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void makeText(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
