/*
 * Order edit response; unlike CancelOrderResult, code here is an int.
 */
package com.synerel.hd.order.model.response;

import com.synerel.hd.order.model.entity.OrderEditEntity;

public class OrderEditResult {

    public int code;
    public OrderEditEntity data;
    public String bizcode;
    public String msg;
}
