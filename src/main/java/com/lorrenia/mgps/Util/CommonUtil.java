package com.lorrenia.mgps.Util;

import android.content.Context;
import android.content.Intent;

import com.lorrenia.android.app.mgsim.R;

import org.json.JSONObject;

/**
 * Sharing: hands a text (the app, or a page a web view describes) to the system's share sheet.
 */
public class CommonUtil {

    /** Shares the app. */
    public static void shareClicked(Context context) {
        share(context, context.getString(R.string.app_name), context.getString(R.string.app_name));
    }

    /** Shares the app, from a web page's share button. */
    public static void sharefenxiang(Context context) {
        shareClicked(context);
    }

    /** Shares what a web page describes as JSON: title, content (or text) and url. */
    public static void shareUtil(Context context, String json) {
        try {
            JSONObject object = new JSONObject(json);
            String text = object.optString("content", object.optString("text", ""));
            String url = object.optString("url", "");
            share(context, object.optString("title", context.getString(R.string.app_name)),
                    url.isEmpty() ? text : text + " " + url);
        } catch (Exception e) {
            shareClicked(context);
        }
    }

    static void share(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Shares a page to one target (shareTo names it); the system's share sheet lets the user pick it. */
    public static void shareToOne(Context context, int shareTo, com.lorrenia.mgps.dto.ShareBean shareBean) {
        share(context, shareBean.getTitle(), shareBean.getUrl() == null ? shareBean.getText() : shareBean.getText() + " " + shareBean.getUrl());
    }
}
