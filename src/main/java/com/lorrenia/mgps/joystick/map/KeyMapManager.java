package com.lorrenia.mgps.joystick.map;

import android.os.Environment;
import android.view.KeyEvent;

import com.lorrenia.mgps.Util.ConfigFile;

import java.io.File;

/**
 * Keeps the pad key maps in key_map.ini under external storage (MG/config): one section per
 * emulator, with the emulator key names as keys and Android key codes as values; a key with no
 * entry keeps its default code. The SETTING section holds whether the on-screen pad hides while a
 * Bluetooth pad is connected.
 */
public class KeyMapManager {

    private static final String MAP_FILE_NAME = "key_map.ini";
    private static final String SETTING_SECTION = "SETTING";
    private static ConfigFile mapIniFile = null;
    private static KeyMap.EmuMap curEmu = KeyMap.EmuMap.FC;

    private static synchronized ConfigFile file() {
        if (mapIniFile == null) {
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/MG/config");
            dir.mkdirs();
            mapIniFile = new ConfigFile(new File(dir, MAP_FILE_NAME).getAbsolutePath());
        }
        return mapIniFile;
    }

    /** Makes emu the emulator whose map getKeyMapEvent reads, and reads the file again. */
    public static synchronized void load(KeyMap.EmuMap emu) {
        curEmu = emu;
        file().reload();
    }

    public static synchronized int getKeyCode(KeyMap.EmuMap emu, String key) {
        ConfigFile.ConfigSection section = file().get(emu.name());
        String[] keys = KeyMap.getKeys(emu);
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) {
                String code = section == null ? null : section.get(key);
                return code == null ? KeyMap.getDefaultCodes(emu)[i] : Integer.parseInt(code);
            }
        }
        return 0;
    }

    public static synchronized void setKeyCode(KeyMap.EmuMap emu, String key, int keycode) {
        file().put(emu.name(), key, String.valueOf(keycode));
        file().save();
    }

    /** Drops the emulator's stored map, so every key is back on its default code. */
    public static synchronized void reset(KeyMap.EmuMap emu) {
        file().remove(emu.name());
        file().save();
    }

    /** The event's key code with the current emulator's key mapped to it, if any. */
    public static synchronized KeyMapEvent getKeyMapEvent(int player, KeyEvent event) {
        for (String key : KeyMap.getKeys(curEmu)) {
            if (getKeyCode(curEmu, key) == event.getKeyCode()) {
                return new KeyMapEvent(event.getKeyCode(), key);
            }
        }
        return new KeyMapEvent(event.getKeyCode(), null);
    }

    public static synchronized boolean virtualKeyboard(int player) {
        ConfigFile.ConfigSection section = file().get(SETTING_SECTION);
        String value = section == null ? null : section.get("virtualKeyboard" + player);
        return value == null || Boolean.parseBoolean(value);
    }
}
