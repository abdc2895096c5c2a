/*
 * Public static, non-final strings, so other code can reassign them at run time.
 */
package com.synerel.hd.common.config;

public class Config {

    /** 支付宝支付结果校验 */
    public static String ALIPAY_IS_SUCCESS = "https://api.shop.example/shop-mobile/pay/alipay/is_success";

    public static String WX_APP_ID = "YOUR_WX_APP_ID";
}
