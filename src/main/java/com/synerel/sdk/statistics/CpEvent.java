/*
 * Timed user actions: an event collects a name, property, status and description, and becomes one
 * "event" record in CpClient when ended. Every static setter ignores a null event, so callers need
 * no null checks.
 */
package com.synerel.sdk.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * A user action: start, add property/status/description, end. {@link #end(CpEvent)} records it
 * once; a null event or a second end does nothing. trig records an instant event.
 */
public class CpEvent {

    private String name;
    private Object property;
    /**
     * Defaults to success, so it is sent as status 1 unless status(event, false) is called.
     */
    private boolean status = true;
    private String describe;
    /**
     * Set at construction, so an event never passed to start() is timed from its creation.
     */
    private long startTime;
    private boolean ended;

    public CpEvent(String name) {
        this.name = name;
        startTime = System.currentTimeMillis();
    }

    public static void start(CpEvent event) {
        if (event != null) {
            event.startTime = System.currentTimeMillis();
            // Clearing ended lets the same event be timed and recorded again.
            event.ended = false;
        }
    }

    public static void property(CpEvent event, Object property) {
        if (event != null) {
            event.property = property;
        }
    }

    public static void status(CpEvent event, boolean status) {
        if (event != null) {
            event.status = status;
        }
    }

    public static void describe(CpEvent event, String describe) {
        if (event != null) {
            event.describe = describe;
        }
    }

    public static void end(CpEvent event) {
        if (event != null) {
            // Both times are sent as millisecond text, for example "1500" and "2750" for an event
            // that lasted 1.25 s.
            end(event, String.valueOf(event.startTime), String.valueOf(System.currentTimeMillis()));
        }
    }

    public static void end(CpEvent event, String startTime, String endTime) {
        if (event == null || event.ended) {
            return;
        }
        // Marked before recording, so a second end call returns at the check above.
        event.ended = true;
        Map<String, Object> data = new HashMap<String, Object>();
        // The property is sent as its string form; a JSONObject such as CpProperty becomes its
        // JSON text.
        data.put("property", event.property == null ? null : String.valueOf(event.property));
        data.put("status", event.status ? 1 : 0);
        data.put("describe", event.describe);
        data.put("start_time", startTime);
        data.put("end_time", endTime);
        CpClient.record("event", event.name, data);
    }

    public static void trig(String name) {
        trig(name, null, null, true);
    }

    public static void trig(String name, Object property) {
        trig(name, property, null, true);
    }

    public static void trig(String name, Object property, boolean status) {
        trig(name, property, null, status);
    }

    public static void trig(String name, Object property, String describe, boolean status) {
        // A fresh event is ended at once, so start_time and end_time are nearly equal.
        CpEvent event = new CpEvent(name);
        property(event, property);
        describe(event, describe);
        status(event, status);
        end(event);
    }
}
