/*
 * Holds the pickup-time reply: BaseResult carries the envelope and VisitTimes holds the list of
 * name/value slots, both nested classes being static.
 */
package com.synerel.hd.salesreturn.model;

import com.synerel.hd.common.base.BaseResult;

import java.util.ArrayList;

/**
 * 上门取件时间返回结果
 *
 */
public class ReturnVisitTimeResult extends BaseResult<ReturnVisitTimeResult.VisitTimes>{
	public static class VisitTimes{
		public ArrayList<VisitTime> visit_times;
	}
	public static  class VisitTime{
		public String name;
		public String value;
	}
}
