package com.lorrenia.mgps.joystick.map;

/**
 * A pad key as the emulator sees it: the Android key code and the emulator key it is mapped to
 * (null when it is mapped to none).
 */
public class KeyMapEvent {
    private final int keycode;
    private final String emuKeyName;

    public KeyMapEvent(int keycode, String emuKeyName) {
        this.keycode = keycode;
        this.emuKeyName = emuKeyName;
    }

    public int getKeycode() {
        return keycode;
    }

    public String getEmuKeyName() {
        return emuKeyName;
    }
}
