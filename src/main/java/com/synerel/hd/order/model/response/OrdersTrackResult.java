package com.synerel.hd.order.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.order.model.entity.OrdersTrackBean;

/**
 * When the order number does not exist, the response carries only code and msg, so data stays null
 * and must be checked before use.
 */
public class OrdersTrackResult extends BaseResult<OrdersTrackBean> {

    /**
     * {
     * "code": "",
     * "msg": "",
     * "data": {
     * "order": {
     * "order_sn": "201411182070896047",
     * "order_status": 1,
     * "status": "待付款",
     * "logistics_num": "",
     * "logistics_info": ""
     * },
     * "overtimeline": [
     * {
     * "time": "2014-11-18 20:13:34",
     * "user": "payment",
     * "remark": "付款成功"
     * },
     * {
     * "time": "2014-11-18 20:11:08",
     * "user": "payment",
     * "remark": "尊敬的用户购买方式已修改为VIP卡消费！"
     * },
     * {
     * "time": "2014-11-18 20:11:08",
     * "user": "system",
     * "remark": "订单已成功提交"
     * }
     * ]
     * }
     * }
     * <p/>
     * <p/>
     * <p/>
     * *****
     * 无需处理
     * {
     * "code": "400",
     * "msg": "order sn not exist"
     * }
     */
}
