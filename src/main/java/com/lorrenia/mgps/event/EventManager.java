package com.lorrenia.mgps.event;

import java.util.ArrayList;
import java.util.List;

/** Screens that want to reload when the data they show changes elsewhere register here. */
public class EventManager {

    public interface Listener {
        void onRefresh();
    }

    private static final EventManager INSTANCE = new EventManager();
    private final List<Listener> listeners = new ArrayList<Listener>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void unregister(Listener listener) {
        listeners.remove(listener);
    }
}
