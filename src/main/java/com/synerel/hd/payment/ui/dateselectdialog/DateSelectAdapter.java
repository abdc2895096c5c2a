/*
 * Wheel adapter that shows each string of a list as one row, writing it into the item_name text
 * view of the wheel item layout.
 */
package com.synerel.hd.payment.ui.dateselectdialog;

import android.content.Context;

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.ui.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class DateSelectAdapter extends AbstractWheelTextAdapter {
	private ArrayList<String> list;

	public DateSelectAdapter(Context context, ArrayList<String> list) {
		super(context, R.layout.date_select_wheel_item_layout, 0);
		setItemTextResource(R.id.item_name);
		this.list = list;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// A null list gives a count of 0 and the placeholder "---"; otherwise the index must lie
		// within the list size.
		return list != null ? list.get(index) : "---";
	}

	@Override
	public int getItemsCount() {
		return list != null ? list.size() : 0;
	}
}
