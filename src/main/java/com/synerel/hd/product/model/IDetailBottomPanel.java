/*
 * Detail bottom panel exposing its View; updateView refreshes the button named by OperaType.
 */
package com.synerel.hd.product.model;

import android.view.View;

public interface IDetailBottomPanel {

	void updateView(OperaType operaType, Object ... o);

	public enum OperaType {
		REFRESH_CART_BTN,
		REFRESH_FAV_BTN
	}

	View getView();

}
