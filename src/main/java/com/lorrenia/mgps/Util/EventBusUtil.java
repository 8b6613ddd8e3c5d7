package com.lorrenia.mgps.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (the default EventBus).
 */
public class EventBusUtil {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
