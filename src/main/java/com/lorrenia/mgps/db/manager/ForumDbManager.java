package com.lorrenia.mgps.db.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.MApplication;
import com.google.gson.Gson;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.db.tables.ForumTable;

/**
 * The forum's cache: one ForumTable per ForumEvent, kept in the app's private storage so the
 * welcome page shows its last content at once after a restart.
 */
public class ForumDbManager {

    private static final ForumDbManager instance = new ForumDbManager();

    public static ForumDbManager getInstance() {
        return instance;
    }

    private SharedPreferences store() {
        return MApplication.instance.getSharedPreferences("forum_cache", Context.MODE_PRIVATE);
    }

    public void save(ForumTable table) {
        store().edit().putString(table.getType(), new Gson().toJson(table)).apply();
    }

    /** The cached part of that kind, or null when there is none. */
    public ForumTable query(ForumBean.ForumEvent event) {
        String json = store().getString(event.name(), null);
        return json == null ? null : new Gson().fromJson(json, ForumTable.class);
    }
}
