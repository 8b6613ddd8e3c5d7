package com.lorrenia.mgps.Util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files: cloud saves are downloaded into archivePath.
 */
public class PathConfig {

    public static final String archivePath = new File(Environment.getExternalStorageDirectory(), "MG/archive").getPath() + "/";
}
