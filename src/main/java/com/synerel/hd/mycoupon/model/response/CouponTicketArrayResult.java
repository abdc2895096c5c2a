/*
 * List payload of the coupon list response, mapping available_list and history_list to read-only
 * getters; either list stays null when its key is missing.
 */
package com.synerel.hd.mycoupon.model.response;

import com.google.gson.annotations.SerializedName;
import com.synerel.hd.mycoupon.model.entity.CouponTicket;
import com.synerel.hd.operation.web.BaseResult;

import java.util.List;

/**
 * 
 * @desc 可用及历史优惠券列表
 * 
 */
public class CouponTicketArrayResult extends BaseResult {
	
	@SerializedName("available_list")
	private List<CouponTicket> availableList = null;
	@SerializedName("history_list")
	private List<CouponTicket> historyList = null;

	public List<CouponTicket> getAvailableList() {
		return availableList;
	}

	public List<CouponTicket> getHistoryList() {
		return historyList;
	}
	
}
