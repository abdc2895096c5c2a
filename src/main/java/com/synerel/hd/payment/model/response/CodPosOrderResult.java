/*
 * Maps the COD reply: the JSON key "return" fills supprotCod, alongside is_pos.
 */
package com.synerel.hd.payment.model.response;

import com.google.gson.annotations.SerializedName;

//判断是否支持cod pos 支付
public class CodPosOrderResult {

    @SerializedName("return")
    public String supprotCod = "";

    public String is_pos = "";
}
