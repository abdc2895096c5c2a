/*
 * Request parameters carrying one data string, with pay_type preset to "108".
 */
package com.synerel.hd.payment.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetAlipayReusltParam extends MiddleBaseParam {
    public String data;
    public String pay_type = "108";
}
