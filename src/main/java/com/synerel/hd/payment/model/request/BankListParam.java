/*
 * Request parameters for the mobile.pay.channel.get service at version 2.0, built on
 * MiddleBaseParam. Only page_id starts null; the other fields carry defaults.
 */
package com.synerel.hd.payment.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BankListParam extends MiddleBaseParam {
    
    public int dimension = 1;
    public String newcustomer = "1";
    public String page_id = null;
    public String service = "mobile.pay.channel.get";
    public String ver = "2.0";
}
