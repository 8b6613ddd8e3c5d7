package com.lorrenia.mgps.manager;

import android.content.Context;

import com.lorrenia.mgps.Util.StorageUtil;
import com.lorrenia.mgps.dto.Filepath;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage folders that local game files are looked for in, starting with those of the device.
 */
public class LocalFileManager {

    private static LocalFileManager instance;
    private final List<String> paths = new ArrayList<String>();

    private LocalFileManager(Context context) {
        for (Filepath filepath : StorageUtil.getStoragePaths(context)) {
            paths.add(filepath.getPathHome());
        }
    }

    public static synchronized LocalFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalFileManager(context);
        }
        return instance;
    }

    public synchronized void removePath(String path) {
        paths.remove(path);
    }
}
