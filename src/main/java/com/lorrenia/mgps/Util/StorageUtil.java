package com.lorrenia.mgps.Util;

import android.content.Context;
import android.os.Environment;

import com.lorrenia.mgps.dto.Filepath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage folders the app can keep files in.
 */
public class StorageUtil {

    /** The app's folder on each storage, flagged local when it is on removable media (a card). */
    public static List<Filepath> getStoragePaths(Context context) {
        List<Filepath> paths = new ArrayList<Filepath>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                paths.add(new Filepath(dir.getAbsolutePath(), Environment.isExternalStorageRemovable(dir)));
            }
        }
        return paths;
    }
}
