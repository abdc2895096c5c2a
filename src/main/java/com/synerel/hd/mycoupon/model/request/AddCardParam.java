/*
 * Request parameters that submit a favourable code to the favourable add service, asking for the
 * fields listed in fields.
 */
package com.synerel.hd.mycoupon.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 激活礼品卡
 */
public class AddCardParam extends MiddleBaseParam {
    public String favourable_code = "";
    public String fields = "msg,favourable_id,fid,fav_id,ok";
    public String login_id = "";
    public String page_id = "";
    public String service = "vipshop.user.favourable.add";

}
