/*
 * Keeps a Bluetooth device blacklist in an INI file in the MG/config directory on external
 * storage, read and written through one static ConfigFile. Every public operation calls load()
 * first. load() makes sure the directory and file exist, creates the ConfigFile once and then
 * calls reload() on it. isInBlackList matches a device string against the values of the
 * BT_BLACK_LIST section, and both writeBlackList overloads clear that section before putting new
 * entries. Instances made through the public constructor share the same mapIniFile as the
 * getInstance() singleton.
 */
package com.lorrenia.mgps.joystick.map;

import android.os.Environment;

import com.lorrenia.mgps.Util.ConfigFile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BtConfigureManager {

    /**
     * Static, so the singleton and any directly constructed instance work on one parsed file; it
     * stays null until the first load().
     */
    static ConfigFile mapIniFile = null;
    private static BtConfigureManager instance;
    private final String mapFileDir = Environment.getExternalStorageDirectory().getPath() + "/MG/config";
    private final String TAG = KeyMapManager.class.getSimpleName();
    private final String BT_CONFIGURE_FILE_NAME = "bt_config.ini";
    /**
     * Holds a single section, and index 0 is the blacklist section name used by every read and
     * write below.
     */
    private final String BT_CONFIG_SECTIONS[] = {"BT_BLACK_LIST"};

    public BtConfigureManager() {
        load();
    }

    /**
     * Lazy singleton without locking; the first call builds the instance, and the constructor
     * loads the file.
     */
    public static BtConfigureManager getInstance() {
        if (instance == null) {
            instance = new BtConfigureManager();
        }
        return instance;
    }

    private File getMapFile() {
        File file = new File(mapFileDir + "/" + BT_CONFIGURE_FILE_NAME);
        return file;
    }

    private Map getMap(String key) {
        Map<String, String> map = new HashMap<String, String>();
        load();
        ConfigFile.ConfigSection points = mapIniFile.get(key);
        Set<String> s = points.keySet();
        for (Iterator<String> i = s.iterator(); i.hasNext(); ) {
            String mkey = i.next();
            String mvalue = points.get(mkey);
            map.put(mkey, mvalue);
        }
        return map;
    }

    private void writeToConfig(String key, Map<String, String> map) {
        load();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String theKey = next.getKey();
            String theVal = map.get(theKey);
            if (mapIniFile != null) {
                mapIniFile.put(key, theVal, theKey);
            }
        }
        save();
    }

    /**
     * Creates the ConfigFile from the absolute path only on the first call, but calls reload() on
     * every call and does not use its boolean result.
     */
    private synchronized void load() {
        File file = getMapFile();
        if (file == null)
            return;
        String mapFileUri = file.getAbsolutePath();

        try {
            if (!(file.getParentFile().exists()))
                file.getParentFile().mkdirs();

            // Removes a directory sitting at the file's path so that createNewFile below can make
            // a regular file there.
            if (file.exists() && file.isDirectory())
                file.delete();

            if (!file.exists()) {
                file.setReadable(true);
                file.setWritable(true);
                file.createNewFile();
            }
        } catch (Exception e) {
            // Errors while creating the directory or file are only printed, and the ConfigFile is
            // still built from the path below.
            e.printStackTrace();
        }

        if (mapIniFile == null) {
            mapIniFile = new ConfigFile(mapFileUri);
        }

        if (mapIniFile.reload()) {

        }
    }

    private synchronized void save() {
        if (mapIniFile != null) {
            mapIniFile.save();
        }
    }

    private static synchronized void modifyKeyMap(int id, String section,
                                                  String key, String value) {
        ConfigFile file = mapIniFile;
        file.put(section, key, value);
        file.save();
    }

    /**
     * Returns true when the lower-cased device string contains the lower-cased value of any entry
     * whose key is non-empty. For example, the value "Pad" matches the device "GamePad X" because
     * "gamepad x" contains "pad". A null or empty device returns false without loading the file.
     */
    public boolean isInBlackList(String device) {
        boolean ret = false;
        if (!isEmpty(device)) {
            load();
            if (mapIniFile != null) {
                ConfigFile.ConfigSection sectioin = mapIniFile.get(BT_CONFIG_SECTIONS[0]);
                if (sectioin != null) {
                    Set<String> keys = sectioin.keySet();
                    for (String s : keys) {
                        if (!isEmpty(s)) {
                            String mDevice = sectioin.get(s);
                            if (device.toLowerCase().contains(mDevice.toLowerCase())) {
                                ret = true;
                                break;
                            }
                        }

                    }
                }
            }

        }
        return ret;
    }

    /**
     * Drops the whole blacklist section and saves at once.
     */
    private void clearBlackList() {
        load();
        if (mapIniFile != null) {
            mapIniFile.remove(BT_CONFIG_SECTIONS[0]);
            save();
        }
    }

    /**
     * A null or empty list leaves the stored blacklist as it is. Otherwise the section is cleared
     * and each string is put as a key with an empty value.
     */
    public void writeBlackList(List<String> list) {
        if (list != null) {
            if (list.size() == 0)
                return;
            else {
                load();
                if (mapIniFile != null) {
                    clearBlackList();
                    for (int i = 0; i < list.size(); i++) {
                        String s = list.get(i);
                        mapIniFile.put(BT_CONFIG_SECTIONS[0], s, "");
                    }
                }
            }

        }
    }

    /**
     * Clears the section and then puts each entry. Entries with a null or empty value are skipped,
     * so {"a":"Pad","b":""} stores only a=Pad. save() runs after each accepted entry rather than
     * once at the end.
     */
    public void writeBlackList(Map<String, String> map) {
        if (map != null) {
            if (map.size() == 0)
                return;
            else {
                load();
                if (mapIniFile != null) {
                    clearBlackList();
                    Set<Map.Entry<String, String>> entrySet = map.entrySet();
                    Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        String key = next.getKey();
                        String val = next.getValue();
                        if (!isEmpty(val)) {
                            mapIniFile.put(BT_CONFIG_SECTIONS[0], key, val);
                            save();
                        }

                    }
                }
            }

        }
    }

    private void prepareData() {
        ConfigFile mConfigFile = mapIniFile;
        for (int j = 0; j < BT_CONFIG_SECTIONS.length; j++) {
            String sectionTitle = BT_CONFIG_SECTIONS[j];
            ConfigFile.ConfigSection sectioin = mConfigFile.get(sectionTitle);
            if (sectioin == null) {
                sectioin = new ConfigFile.ConfigSection(sectionTitle);
                mConfigFile.put(sectioin);
            }

        }
    }

    /**
     * Only null and "" count as empty; whitespace-only strings do not.
     */
    private boolean isEmpty(String str) {
        if (str == null || str.equals(""))
            return true;
        return false;
    }
}
