package com.lorrenia.mgps.Util;

import com.lorrenia.mgps.dto.RomArchived;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The save states the emulator keeps beside a game's ROM: slots "<rom>.1" to "<rom>.10", each with
 * its screenshot "<rom>.<n>.png" (as the FC plug-in's StateManager writes them).
 */
public class RomArchiveLoader {

    public static List<RomArchived> loadArchives(String pluginNum, String romPath) {
        List<RomArchived> archives = new ArrayList<RomArchived>();
        for (int slot = 1; romPath != null && slot <= 10; slot++) {
            File state = new File(romPath + "." + slot);
            if (state.exists()) {
                RomArchived archived = new RomArchived();
                archived.setFileName(state.getName());
                archived.setArchivedPath(state.getPath());
                archived.setArchivedImagePath(state.getPath() + ".png");
                archives.add(archived);
            }
        }
        return archives;
    }
}
