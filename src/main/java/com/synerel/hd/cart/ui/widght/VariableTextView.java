/*
 * A quantity stepper built from minus and plus image buttons around a count text, all found among
 * its inflated children. It keeps num inside [min, max] and disables whichever button sits at a
 * bound. A click only reports the proposed new count to the minus or plus listener and leaves num
 * unchanged, so the owner must call setSlection to apply a change.
 */
package com.synerel.hd.cart.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.hd.R;

public class VariableTextView extends LinearLayout implements View.OnClickListener {
	private ImageView minus;
	private TextView nums;
	private ImageView plus;
	/**
	 * These defaults stay in force until setSlection is called; onFinishInflate applies them once
	 * the child views exist.
	 */
	private int min = 1;
	private int max = Integer.MAX_VALUE;
	private int num = 1;
	private View mViewGroup;

	public VariableTextView(Context context) {
		super(context);
	}

	public VariableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Requires children with these ids; setSlection touches all three views, so it cannot run
		// before inflation finishes.
		minus = (ImageView) findViewById(R.id.cart_btn_minus);
		nums = (TextView) findViewById(R.id.cart_text_nums);
		plus = (ImageView) findViewById(R.id.cart_btn_plus);
		minus.setOnClickListener(this);
		plus.setOnClickListener(VariableTextView.this);
		nums.setOnClickListener(this);
		this.setSlection(min, max, num);
	}

	public void setSlection(int min, int max, int num) {
		// Bounds below 1 are raised to 1, and num is clamped to min and then to max, e.g.
		// setSlection(0, 10, 15) gives min 1, max 10, num 10, minus enabled and plus disabled.
		this.min = min < 1 ? 1 : min;
		this.max = max < 1 ? 1 : max;
		this.num = num;
		if (num < this.min) {
			this.num = this.min;
		}
		if (num > this.max) {
			this.num = this.max;
		}
		nums.setText(this.num + "");
		if (this.num == this.min) {
			minus.setEnabled(false);
		} else if (this.num > this.min) {
			minus.setEnabled(true);
		}
		if (this.num == this.max) {
			plus.setEnabled(false);
		} else if (this.num < this.max) {
			plus.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case has no break, so it falls into the count-text case, which breaks; a click on
		// the count text itself does nothing.
		case R.id.cart_btn_minus:
			if (num > min) {
				if (onNumChangeMinus != null) {
					// Passes num - 1 only as a proposal and does not store it.
					onNumChangeMinus.Minus(num - 1);
				}
			}
		case R.id.cart_text_nums:
			break;
		case R.id.cart_btn_plus:
			if (num < max) {
				if (onNumChangePlus != null) {
					onNumChangePlus.Plus(num + 1);
				}
			}
			break;
		}
	}

	public int getNum() {
		return num;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	private OnNumChangeMinus onNumChangeMinus;

	public void setOnNumChangeMinus(OnNumChangeMinus onNumChangeMinus) {
		this.onNumChangeMinus = onNumChangeMinus;
	}

	private OnNumChangePlus onNumChangePlus;

	public void setOnNumChangePlus(OnNumChangePlus onNumChangePlus) {
		this.onNumChangePlus = onNumChangePlus;
	}

	public interface OnNumChangeMinus {
		void Minus(int num);
	}

	public interface OnNumChangePlus {
		void Plus(int num);
	}
}
