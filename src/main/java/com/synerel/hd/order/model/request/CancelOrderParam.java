/*
 * Request parameters for cancelling an order, added on top of the shared base parameters.
 */
package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CancelOrderParam extends MiddleBaseParam {

    //订单号
    public String order_sn;
    //用户姓名
    public String user_name;
}
