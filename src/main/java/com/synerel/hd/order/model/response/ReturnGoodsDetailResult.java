package com.synerel.hd.order.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.order.model.entity.ReturnGoodsDetailBean;

/**
 * Every price in the sample arrives as a string. order_status uses the same 0–5 codes as
 * ReturnGoodsDetailParam.order_status.
 */
public class ReturnGoodsDetailResult extends BaseResult<ReturnGoodsDetailBean> {

/**            {
            "code": 0,
            "msg": "",
            "data": [
            {
            "order_sn": "201412231239160478",
            "order_status": "4",
            "status": "订单已退货",
            "audit_status": "申请退货中",
            "refuse_reason": "",
        "return_price": "0",
        "addtime": "2014-12-23 12:43:37",
        "goods": [
        {
        "sn": "1701692",
        "name": "冬季新品，时尚气质短款皮草外套皮草大衣气质优雅女人味19597",
        "size": "均码",
        "num": 1,
        "return_price": "0"
        }
        ]
        }
        ]
    }    */

}
