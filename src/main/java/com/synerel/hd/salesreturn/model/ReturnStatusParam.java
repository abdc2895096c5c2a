/*
 * Asks whether an order's address area supports on-site pickup; i_version defaults to 1.0.0.
 */
package com.synerel.hd.salesreturn.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 退货状态param
 *
 */
public class ReturnStatusParam extends MiddleBaseParam{
	public String order_sn;
	public String area_id;
	public String i_version = "1.0.0";
}
