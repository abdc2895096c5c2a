/*
 * Base for address-screen activities, which must handle clicks and wheel change and scroll events.
 */
package com.synerel.hd.addrcenter.ui;

import android.view.View;

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.ui.wheel.widget.OnWheelChangedListener;
import com.synerel.hd.addrcenter.ui.wheel.widget.OnWheelScrollListener;
import com.synerel.sdk.customui.activity.BaseActivity;

public abstract class AddrBaseActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {
	
	/**
	 * Four label resources; entries 0 and 1 point to the same string.
	 */
	public static final int[] TRANSPORT_DAY = new int[]{
		R.string.transport_day,
		R.string.transport_day,
		R.string.transport_day_weekend,
		R.string.transport_day_work
	};
	
}
