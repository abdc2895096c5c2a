package com.synerel.hd.mycoupon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user's gift card; money "0" or empty means there is none. selected is local only.
 */
public class GiftCard extends BaseCoupon {
	public String money;

	@SerializedName("favourable_id")
	public String cardId;

	@SerializedName("stop_time")
	public String stopTime;

	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
