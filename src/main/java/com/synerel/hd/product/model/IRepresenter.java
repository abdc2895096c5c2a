/*
 * Filter presenter controls: showing it anchored to a view, clearing, updating, dismissing and
 * handling back.
 */
package com.synerel.hd.product.model;

import android.view.View;

public interface IRepresenter {

	void dismiss();

	void updateUI();

	void clearFilter();

	boolean onBack();

	void showFilterView(View anchor);

}
