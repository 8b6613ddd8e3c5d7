package com.lorrenia.mgps.Util;

import android.bluetooth.BluetoothProfile;

/**
 * Reflection helpers for framework members that older SDKs hide.
 */
public class ClassUtil {

    /** BluetoothProfile.INPUT_DEVICE (the HID host profile), hidden before API 28. */
    public static int getInputDeviceHiddenConstant() {
        try {
            return BluetoothProfile.class.getField("INPUT_DEVICE").getInt(null);
        } catch (Exception e) {
            return 4;
        }
    }
}
