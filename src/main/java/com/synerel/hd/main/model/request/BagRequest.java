/*
 * Cart query parameters that fill themselves at construction: user id and token from the stored
 * access token, province from WareManager, warehouse from VipHDApplication, plus a fixed service
 * name and field list.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.warehouse.manager.WareManager;

public class BagRequest extends MiddleBaseParam {

    /**
     * Both token fields call readAccessToken() while the object is being built, so an instance
     * created before the stored token changes keeps the old values.
     */
    public String user_id = NewUserEntityKeeper.readAccessToken().userId;
    public String user_token = NewUserEntityKeeper.readAccessToken().tokenId;
    public String province_id = WareManager.getProvinceId();
    public String warehouse = VipHDApplication.getWare_house();
    public String ver = "2.0";
    public String fields = "serialVersionUID,orders_detail,sku_count,total_money_after_fav,total_favorable_money,total_coupon_fav_money,total_activity_favmoney,expire,orders_total,orders_num,clear_cart_time,is_supplier,goods_count,favourable_switch";
    public String format = "json";
    public String mobile_channel = "MobileAds";
    public String mobile_platform = "3";
    public String service = "platform_multsupplier_cart_get";
    public String userSecret;
    public String newcustomer = "1";

    {
        // 请求中不带mobile_channel和mobile_platform参数
        mobile_channel = null;
        // This block runs after the field initializers above, so the nulls replace "MobileAds" and
        // "3".
        mobile_platform = null;
        // app_name is inherited from MiddleBaseParam; this assignment replaces whatever value the
        // superclass constructor left.
        app_name = "shop_android";
    }
}
