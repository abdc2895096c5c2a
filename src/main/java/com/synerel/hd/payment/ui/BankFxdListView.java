/*
 * A ListView pinned to 40% of the screen width minus the bank item padding, whose height grows to
 * fit its rows. It is measured once per adapter. Drag moves are refused, so the list does not
 * scroll by itself.
 */
package com.synerel.hd.payment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Utils;

/**
 * 用于银行列表显示 出界面时 精准显示
 */
public class BankFxdListView extends ListView {

	private boolean measured = false;
	private int count = 0;

	public BankFxdListView(Context context) {
		super(context);
	}

	public BankFxdListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BankFxdListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// After the first pass the stored size is reused and new specs are ignored, until
		// setAdapter clears the flag.
		if (measured) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		} else {
			/**
			 * 宽度固定为屏幕宽度的40%减去条目内边距，高度按内容全部展开
			 */
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			// Example: on a 1080 px wide screen with 20 px padding, 1080*40/100 = 432, minus 20
			// gives 412 px, applied EXACTLY.
			int viewWidth = Utils.getScreenWidth(getContext()) * 40 / 100
					- (int) getContext().getResources().getDimension(R.dimen.bank_item_padding);
			int widthSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
			super.onMeasure(widthSpec, expandSpec);
			measured = true;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		count++;
		super.setAdapter(adapter);
		measured = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false drops move events, so dragging does not scroll the list; down and up
		// events still pass through for taps.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

}
