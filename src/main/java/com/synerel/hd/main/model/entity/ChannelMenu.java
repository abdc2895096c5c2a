/*
 * A channel menu entry with two constructors, one setting only link URL, name and sort, and a
 * toString that prints just five of the inherited fields.
 */
package com.synerel.hd.main.model.entity;

/**
 * 频道菜单
 */
public class ChannelMenu extends BaseChannelMenu {

    public ChannelMenu(String link_url, String name, int sort) {
        this.link_url = link_url;
        this.name = name;
        this.sort = sort;
    }

    public ChannelMenu() {
    }

    @Override
    public String toString() {
        return "ChannelMenu{" +
                "link_url='" + link_url + '\'' +
                ", name='" + name + '\'' +
                ", sort=" + sort +
                ", click_icon='" + click_icon + '\'' +
                ", default_icon='" + default_icon + '\'' +
                "}";
    }
}
