/*
 * A ListView fixed to 40% of the screen width minus the bank item padding. It is measured once and
 * then held at that size until a new adapter is set.
 */
package com.synerel.hd.payment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Utils;

/**
 * 限制宽度为屏幕宽40%的ListView
 */
public class BankListView extends ListView {

	private boolean hasMeasured = false;

	public BankListView(Context context) {
		super(context);
	}

	public BankListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BankListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The cached size is returned without looking at the new specs, so later layout changes
		// are not picked up until setAdapter resets the flag.
		if (hasMeasured) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		} else {
			int viewWidth = Utils.getScreenWidth(getContext()) * 40 / 100
					- (int) getContext().getResources().getDimension(R.dimen.bank_item_padding);
			int widthSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
			// Unlike the width, the parent's height spec is passed through unchanged.
			super.onMeasure(widthSpec, heightMeasureSpec);
			hasMeasured = true;
		}
	}

	/**
	 * 覆写此方法 准备在setAdapter时 重新精准布局
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		hasMeasured = false;
	}

}
