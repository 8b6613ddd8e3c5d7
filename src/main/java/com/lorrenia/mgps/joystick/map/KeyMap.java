package com.lorrenia.mgps.joystick.map;

/**
 * The pad keys of each emulator: their names, in the order of the key-map screens and of
 * KeyMapController's bit values (on the FC pad X and Y are turbo A and turbo B), and the Android
 * key codes they start on.
 */
public class KeyMap {

    public enum EmuMap {FC, FBA, GBA, GBC, MD, PS}

    public static final String[] fcKeysKey = {"SELECT", "START", "A", "X", "B", "Y", "AB"};

    private static final String[][] KEYS = {
            fcKeysKey,
            {"SELECT", "START", "A", "B", "C", "D", "E", "F", "AB", "ABC", "CD"},
            {"SELECT", "START", "A", "B", "L", "R", "L2", "TURBO_A", "TURBO_B"},
            fcKeysKey,
            {"SELECT", "START", "A", "B", "C", "X", "Y", "Z"},
            {"SELECT", "START", "A", "B", "X", "Y", "L1", "L2", "R1", "R2"},
    };

    // KEYCODE_BUTTON_SELECT 109, START 108, A 96, B 97, C 98, X 99, Y 100, Z 101, L1 102, R1 103,
    // L2 104, R2 105, THUMBL 106, THUMBR 107
    private static final int[][] DEFAULTS = {
            {109, 108, 96, 99, 97, 100, 103},
            {109, 108, 96, 97, 98, 99, 100, 101, 102, 103, 104},
            {109, 108, 96, 97, 102, 103, 104, 99, 100},
            {109, 108, 96, 99, 97, 100, 103},
            {109, 108, 96, 97, 98, 99, 100, 101},
            {109, 108, 96, 97, 99, 100, 102, 104, 103, 105},
    };

    public static String[] getKeys(EmuMap emu) {
        return KEYS[emu.ordinal()];
    }

    public static int[] getDefaultCodes(EmuMap emu) {
        return DEFAULTS[emu.ordinal()];
    }
}
