package com.synerel.hd.order.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 获取退货详情
 */
public class ReturnGoodsDetailParam extends MiddleBaseParam {

    //订单号
    public String order_sn;

    //订单状态/退货申请状态：0:未处理 1:提交处理 2:审核成功 3:审核失败 4:订单已退货 5:退款成功
    public String order_status;
}
