/*
 * Requests the refund breakdown; removed items are sent both as a JSON price list and as a
 * pipe-separated id list.
 */
package com.synerel.hd.salesreturn.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 选择返现方式param
 * 
 */
public class ReturnMoneyParam extends MiddleBaseParam{
	public String order_sn;		
	public String order_status;	
	public String delete_mize_amount;//服饰货款  JSON串:[{"marsid":"12345","price":"12.00"},{"marsid":"12346","price":"13.00"}]
	public String delete_mize_id; //删除的货品ID，例如：12345|12356|888888888
}
