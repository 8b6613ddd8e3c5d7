/*
 * Stores objects with Java serialization, one file per key ("obj_" + key) in the cache folder, and
 * booleans in the "cache_helper" preferences. writeObject and readObject throw IOException.
 * saveObject and getObject swallow it, logging it or returning null, so their callers cannot tell
 * a missing key from a failed read. The system may delete cache files, in which case a key reads
 * as null again.
 */
package com.lorrenia.mgps.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small local cache: serialized objects in files under the app's cache folder (one per key) and
 * boolean flags in shared preferences.
 */
public class CacheHelper {

    private static final String PREFS = "cache_helper";

    private static File file(Context context, String key) {
        // The key goes into the file name unchanged, so it must be a valid file-name part; a '/'
        // would point into a subfolder that is never created.
        return new File(context.getCacheDir(), "obj_" + key);
    }

    public static void writeObject(Context context, String key, Object value) throws IOException {
        // Replaces any earlier object under the key. The value and everything it references must
        // be Serializable, or writeObject throws NotSerializableException.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)));
        try {
            out.writeObject(value);
        } finally {
            out.close();
        }
    }

    /** The object stored under key, or null when there is none. */
    public static Object readObject(Context context, String key) throws IOException {
        File f = file(context, key);
        if (!f.exists()) {
            return null;
        }
        FileInputStream fis = new FileInputStream(f);
        ObjectInputStream in;
        try {
            in = new ObjectInputStream(fis);
        } catch (IOException e) {
            fis.close();
            throw e;
        }
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            // A stored object whose class no longer exists in the app reads as null, just like a
            // missing key.
            return null;
        } finally {
            in.close();
        }
    }

    public static void saveObject(Context context, String key, Serializable value) {
        try {
            writeObject(context, key, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Object getObject(Context context, String key) {
        try {
            return readObject(context, key);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        // def comes back when the key was never put.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static boolean get(Context context, String key, boolean def) {
        return getBoolean(context, key, def);
    }

    public static void put(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // apply writes to disk in the background, but getBoolean sees the new value immediately.
        editor.putBoolean(key, value).apply();
    }
}
