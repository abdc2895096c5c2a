/*
 * A TextView that counts down. start takes milliseconds, cancels any running timer and starts a
 * TickTimer that ticks once per second. Each tick splits the remaining time into days, hours,
 * minutes and seconds, then either hands them to a LeftTimeCallback or shows them with
 * TICK_FORMAT. On finish the view is hidden and the FinishCallback runs; detaching from the window
 * cancels the timer.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Textview 封装，进行倒计时
 */
public class ProductTickTextView extends TextView {

	/**
	 * 剩X * 天XX:XX:XX
	 */
	private static final String TICK_FORMAT = "剩%d天%02d:%02d:%02d";

	public ProductTickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view starts hidden.
		setVisibility(View.GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling on detach stops ticks from updating a view that has left the window.
		cancel();
	}

	/**
	 * 定时器对象
	 */
	private TickTimer timer;

	/**
	 * 定时器的剩余毫秒数
	 */
	private long mTotalLeftTime;

	private class TickTimer extends CountDownTimer {
		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

			// Renders the full duration right away, before the first tick.
			parseTime(millisInFuture);
		}

		/**
		 * 格式化时间
		 */
		void parseTime(long millis) {
			// For 90061000 ms: 90061 s gives sec 1, then 1501 min gives min 1, then 25 h gives
			// hour 1, leaving day 1.
			long totalSecond = millis / 1000;
			int secondOfThis = (int) (totalSecond % 60);
			totalSecond /= 60;
			int minOfThis = (int) (totalSecond % 60);
			totalSecond /= 60;
			// 剩余整时
			int houOfThis = (int) (totalSecond % 24);
			totalSecond /= 24;
			int days = (int) totalSecond;// 天数

			sec = secondOfThis;
			min = minOfThis;
			hour = houOfThis;
			day = days;
			setLeftTime(day, hour, min, sec);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			parseTime(millisUntilFinished);
		}

		@Override
		public void onFinish() {
			setVisibility(View.GONE);
			invokeCallback();
		}

		int day = 0;
		int hour = 0;
		int min = 0;
		int sec = 0;
	}

	/**
	 * 取消定时器
	 */
	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 设置定时器
	 * 
	 * @param time
	 *            milliseconds
	 */
	public void start(long time) {
		// Cancelling first keeps at most one timer driving this view.
		cancel();
		mTotalLeftTime = time;
		timer = new TickTimer(mTotalLeftTime, 1000);
		timer.start();
	}

	LeftTimeCallback mLeftTimeCallback;

	public void setLeftTimeCallback(LeftTimeCallback c) {
		mLeftTimeCallback = c;
	}

	/**
	 * 回调一下时间
	 * 
	 * @param day
	 *            天
	 * @param hour
	 *            时
	 * @param min
	 *            分
	 * @param sec
	 *            秒
	 */
	protected void setLeftTime(int day, int hour, int min, int sec) {
		if (mLeftTimeCallback != null) {
			mLeftTimeCallback.setLeftTime(day, hour, min, sec);
		} else {
			// With no callback the text is shown here, e.g. 剩1天01:01:01.
			String timeStr = String.format(TICK_FORMAT, day, hour, min, sec);
			setText(timeStr);
		}
	}

	public interface LeftTimeCallback {
		void setLeftTime(int day, int hour, int min, int sec);
	}

	/**
	 * 倒计时完成的回调
	 */
	FinishCallback mCallback;

	public void setFinishCallback(FinishCallback c) {
		mCallback = c;
	}

	void invokeCallback() {
		// Does nothing when no finish callback is set.
		if (ProductTickTextView.this.mCallback != null)
			ProductTickTextView.this.mCallback.call();
	}

	public interface FinishCallback {
		void call();
	}

}
