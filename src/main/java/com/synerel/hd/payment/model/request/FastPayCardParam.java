package com.synerel.hd.payment.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * All fields start null and are strings, even where the examples are numeric.
 */
public class FastPayCardParam  extends MiddleBaseParam {
    
    public String order_sn;//示例: 13062500017648 订单号
    public String product_id;//示例: 1111222233334444 商品总价格
    public String bank_id;//示例: 1 银行卡id
    public String configure_id;//示例: 0 bin号
    
    public String page_id;//示例: 上一个界面ID
}
