/*
 * Cash coupon data. favourable_id is mapped into favId, and the other fields keep their own names.
 * Amounts and times are held as strings and not parsed here. Only usedState and selected have
 * setters.
 */
package com.synerel.hd.mycoupon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One cash coupon. usedState is worked out locally (1 = usable now); selected is local only.
 */
public class CashCouponItem extends BaseCoupon {
	/**
	 * The JSON key differs from the field name, hence the annotation.
	 */
	@SerializedName("favourable_id")
	private String favId;
	private String lists;
	private String money;
	private String small_money;
	private String start_time;
	private String stop_time;
	private int usedState;
	private boolean selected = false;

	public String getFavId() {
		return favId;
	}

	public String getLists() {
		return lists;
	}

	public String getMoney() {
		return money;
	}

	public String getSmall_money() {
		return small_money;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getStop_time() {
		return stop_time;
	}

	public int getUsedState() {
		return usedState;
	}

	/**
	 * The only way the usable state changes after parsing.
	 */
	public void setUsedState(int usedState) {
		this.usedState = usedState;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
