/*
 * Side menu payload: a list of channel layouts, a list of drawer menu entries and the server time
 * as a long.
 */
package com.synerel.hd.main.model.entity;

import java.util.List;

/**
 * 侧边菜单
 */

public class SideMenu {
    public List<IndexChannelLayout> channel_layout;
    public List<ChannelMenu> draw_menus;
    public long server_time;
}
