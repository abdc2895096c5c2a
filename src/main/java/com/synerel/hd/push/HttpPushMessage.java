/*
 * Holds one push message's fields for display and timing. Most are read through getters, and
 * setters exist only for type, value and title. The two text colours are stored as strings and
 * turned into ARGB ints by parseColor on each getter call.
 */
package com.synerel.hd.push;

import android.graphics.Color;

import java.io.Serializable;

/**
 * One push message. showTime and expiredTime are in ms (expiredTime 0 never expires); the colours
 * are colour strings, read as 0 (no colour) when absent or unreadable.
 */
public class HttpPushMessage {
    private int type;
    private String value;
    private String push_id;
    private String group_id;
    private int msg_type;
    /**
     * Stored only; no time or expiry check happens in this class.
     */
    private long showTime;
    private long expiredTime;
    private String custom_property;
    private String title;
    private String content;
    private int cssType;
    private String title_color;
    private String content_color;
    private String bg_pic;
    private String bg_color;
    private String icon;
    private SpecialData specialData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPush_id() {
        return push_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getCustom_property() {
        return custom_property;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public int getCssType() {
        return cssType;
    }

    /**
     * Parses again on every call instead of caching. "#FF0000" gives opaque red, 0xFFFF0000.
     */
    public int getIntTitle_color() {
        return parseColor(title_color);
    }

    public int getIntContent_color() {
        return parseColor(content_color);
    }

    public String getBg_pic() {
        return bg_pic;
    }

    /**
     * Unlike the text colours, the background colour is returned as the raw string.
     */
    public String getBg_color() {
        return bg_color;
    }

    public String getIcon() {
        return icon;
    }

    public SpecialData getSpecialData() {
        return specialData;
    }

    /**
     * The catch covers both a null string and a malformed one. Each yields 0, which is also
     * transparent black, so a transparent colour string looks the same as a missing one.
     */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }

    public static class SpecialData implements Serializable {
    }
}
