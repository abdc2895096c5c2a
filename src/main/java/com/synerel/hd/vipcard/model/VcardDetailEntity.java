/*
 * Payload of VcardDetailResult: count and money as strings, a stop time, and VcardDetailItem
 * entries.
 */
package com.synerel.hd.vipcard.model;

import java.util.List;

public class VcardDetailEntity {

    public String count;

    public List<VcardDetailItem> list;

    // 停止发放时间
    public String stop_time;

    public String money;
}
