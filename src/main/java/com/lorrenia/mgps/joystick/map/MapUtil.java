package com.lorrenia.mgps.joystick.map;

import java.util.Map;

/**
 * Reverse look-up in a map.
 */
public class MapUtil {

    /** The first key that maps to the value, or null. */
    public static Object getKeyByValue(Map map, Object value) {
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (value == null ? e.getValue() == null : value.equals(e.getValue())) {
                return e.getKey();
            }
        }
        return null;
    }
}
