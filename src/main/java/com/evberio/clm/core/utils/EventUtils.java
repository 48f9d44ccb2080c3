/*
 * Process-wide registry that maps event names to lists of Event callbacks. addEvent and
 * removeEvent change the map while holding its lock. execute copies the list for a name under the
 * same lock, then runs each callback outside the lock. Because of that copy, callbacks may add or
 * remove events without disturbing the loop that is running.
 */
package com.evberio.clm.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单的事件分发: 按事件名注册, execute时通知该名下所有监听者
 */
public final class EventUtils {

    public interface Event {
        void run(Object data);
    }

    private static EventUtils sInstance = new EventUtils();

    /**
     * Each name maps to a list in registration order, and execute calls them in that order.
     */
    private final Map<String, List<Event>> mEvents = new HashMap<String, List<Event>>();

    private EventUtils() {
    }

    public static EventUtils getInstance() {
        return sInstance;
    }

    public void addEvent(String name, Event event) {
        if (name == null || event == null) {
            return;
        }
        synchronized (mEvents) {
            List<Event> events = mEvents.get(name);
            if (events == null) {
                events = new ArrayList<Event>();
                mEvents.put(name, events);
            }
            // A second registration of the same Event under one name is ignored, using equals.
            if (!events.contains(event)) {
                events.add(event);
            }
        }
    }

    public void removeEvent(String name, Event event) {
        synchronized (mEvents) {
            List<Event> events = mEvents.get(name);
            if (events != null) {
                events.remove(event);
                // Empty lists are dropped, so the map holds only names that have listeners.
                if (events.isEmpty()) {
                    mEvents.remove(name);
                }
            }
        }
    }

    /**
     * Runs every event registered under name on the calling thread, with null data.
     */
    public void execute(String name) {
        List<Event> events;
        synchronized (mEvents) {
            List<Event> registered = mEvents.get(name);
            if (registered == null) {
                return;
            }
            // Snapshot: an event removed during this run is still called in it, and an event added
            // during it is not.
            events = new ArrayList<Event>(registered);
        }
        for (Event event : events) {
            event.run(null);
        }
    }
}
