/*
 * One card in VcardListEntity's lists; the face value is a float and the id an int.
 */
package com.synerel.hd.vipcard.model;

public class VcardListItem {

    // 优惠卡面值
    public float valid_money;

    // 使用截止日期
    public String stop_time;

    public int id;
}
