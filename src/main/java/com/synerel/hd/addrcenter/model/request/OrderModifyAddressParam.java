/*
 * Request fields for changing an order's delivery address, named by order_sn; it extends
 * MiddleBaseParam directly, so it carries no service field.
 */
package com.synerel.hd.addrcenter.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class OrderModifyAddressParam extends MiddleBaseParam {
	public String order_sn;
	public String user_name;
	public String phone_number;
    public String address_detail;
    public String area_id;
    public String consignee;
    public int transport_day;
    public String address_id;
}
