/*
 * Requests the available pickup times, keyed only by area id.
 */
package com.synerel.hd.salesreturn.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 上门取件时间参数
 *
 */
public class ReturnVisitTimeParam extends MiddleBaseParam{
	public String area_id;
}
