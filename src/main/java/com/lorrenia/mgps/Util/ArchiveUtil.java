package com.lorrenia.mgps.Util;

import java.io.File;

/**
 * Where a game's save archives are kept: a folder beside its ROM, named after the ROM type.
 */
public class ArchiveUtil {

    public static String getArchiveDir(String gameZipPath, int romType) {
        File rom = new File(gameZipPath);
        File dir = new File(rom.getParentFile(), "archive_" + romType);
        return dir.getPath();
    }
}
