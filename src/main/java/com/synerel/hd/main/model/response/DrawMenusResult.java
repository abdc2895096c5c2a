/*
 * Drawer menu response holding a code, a message and a SideMenu payload.
 */
package com.synerel.hd.main.model.response;

import com.synerel.hd.main.model.entity.SideMenu;

public class DrawMenusResult {
    public int code;
    public String msg;
    public SideMenu data;
}
