/*
 * One entry in VcardDetailEntity's list; every field, money included, is kept as a string.
 */
package com.synerel.hd.vipcard.model;

public class VcardDetailItem {

    public String type;

    public String desc;

    public String id;

    public String add_time;

    public String type_name;

    public String order_sn;

    public String money;
}
