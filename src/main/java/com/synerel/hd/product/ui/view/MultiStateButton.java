/*
 * A TextView that shows one of three states. The state index picks a text color and a background
 * drawable from two parallel arrays, and the disabled state also disables the view. init centers
 * and pads the text, keeping it to one line ended by an ellipsis.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.synerel.hd.R;

public class MultiStateButton extends TextView {

	public static final int STATE_DEFAULT = 0;
	public static final int STATE_SELECTED = 1;
	public static final int STATE_DISABLED = 2;

	/**
	 * Indexed by the STATE constants, in the same order as COLORS.
	 */
	final static int[] DRAWABLES = new int[] {
			R.drawable.sku_enable,
			R.drawable.sku_selected,
			R.drawable.sku_disable
	};

	final static int[] COLORS = new int[] {
			0xFF333333,
			0xFFFF008E,
			0xFF888888
	};

	public MultiStateButton(Context context) {
		super(context, null);
		init();
	}

	public MultiStateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init() {
		setGravity(Gravity.CENTER);
		setState(STATE_DEFAULT);
		int padding = 10;
		// Padding is in pixels: 11 on top and 10 on the bottom.
		setPadding(0, padding+1, 0, padding);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public void setState(int state) {
		switch (state) {
			case STATE_DEFAULT:
				setEnabled(true);
				break;
			case STATE_SELECTED:
				setEnabled(true);
				break;
			case STATE_DISABLED:
				setEnabled(false);
				break;
			default:
				// Values other than 0, 1 or 2 throw here, before either array is indexed.
				throw new IllegalArgumentException("invalid state");
		}
		setTextColor(COLORS[state]);
		setBackgroundResource(DRAWABLES[state]);
	}
}
