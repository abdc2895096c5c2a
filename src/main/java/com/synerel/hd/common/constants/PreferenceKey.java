/*
 * Holds the preference keys under which the top and side channel menus are stored.
 */
package com.synerel.hd.common.constants;

public class PreferenceKey {

    public static final String HOME_CHANNEL_MENU = "top_menus";
    public static final String SIDE_CHANNEL_MENU = "draw_menus";

}
