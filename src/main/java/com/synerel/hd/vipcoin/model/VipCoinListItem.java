/*
 * One entry of a coin detail list; point is an int, the other fields are strings.
 */
package com.synerel.hd.vipcoin.model;

public class VipCoinListItem {
    public String order_sn;

    public String channel;

    public String id;

    public String source_name;

    public String type;

    public String remark;

    public String create_time;

    public int point;

    public String source;
}
