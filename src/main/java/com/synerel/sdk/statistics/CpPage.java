/*
 * Page views for statistics: a page holds a name, an optional property and an origin, and enter()
 * turns them into one "page" record.
 */
package com.synerel.sdk.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * A page view: {@link #enter(CpPage)} records it with its property and origin.
 */
public class CpPage {

    private String name;
    private Object property;
    private String origin;

    public CpPage(String pageName) {
        name = pageName;
    }

    public static void enter(CpPage page) {
        if (page == null) {
            return;
        }
        // Each enter call records again, because pages have no once-only flag like CpEvent's.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("property", page.property == null ? null : String.valueOf(page.property));
        data.put("origin", page.origin);
        CpClient.record("page", page.name, data);
    }

    public static void property(CpPage page, Object property) {
        if (page != null) {
            page.property = property;
        }
    }

    /**
     * The arguments come origin first, then page.
     */
    public static void setOrigin(String origin, CpPage page) {
        if (page != null) {
            page.origin = origin;
        }
    }
}
