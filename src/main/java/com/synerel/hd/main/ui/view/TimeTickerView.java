/*
 * A TextView that counts down from a number of seconds, showing minutes and seconds through
 * TICK_FORMAT on each one-second tick of a CountDownTimer. start() replaces any running timer,
 * cancel() keeps the remaining seconds so a later start() resumes, and stop() discards them. The
 * TimerListener is told when the countdown ends, and detaching from the window calls cancel().
 */
package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimeTickerView extends TextView {
    public interface TimerListener {
        public void onFinish();
    }

    private TickTimer timer;
    /**
     * Remaining time in seconds; start() turns it into milliseconds.
     */
    private long totalLeavingTime;
    private long lastReadTime;
    public TimerListener listener;

    private int mTextSyle = 0;
    private Context mContext;


    public static final int CART_FLAG = 0;
    public static final int ORDER_FLAG = 1;

    private int type = 0;

    private String flag = "";

    public TimeTickerView(Context context) {
        super(context);
        mContext = context;
    }

    public TimeTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TimeTickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void init(long time) {
        this.totalLeavingTime = time;
        this.lastReadTime = SystemClock.elapsedRealtime();
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        if (totalLeavingTime > 0) {
            // Seconds become milliseconds with a tick every second; for example, 125 gives 125000
            // ms, first shown as 02:05.
            timer = new TickTimer(totalLeavingTime * 1000, 1000);
            timer.start();
        }
    }

    public void setOnTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start(long time) {
        init(time);
        start();
    }

    public void start(long time, TimerListener listener) {
        start(time);
        setOnTimerListener(listener);
    }

    public void start(long time, int type, String flag) {
        this.type = type;
        this.flag = flag;
        start(time);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        totalLeavingTime = 0;
    }

    public void cancel() {
        if (timer != null) {
            // 剩余时间以秒保存，与start()一致
            totalLeavingTime = timer.leaving / 1000;
            timer.cancel();
            timer = null;
        }
    }

    private String TICK_FORMAT = "%s:%s";

    /**
     * The format receives minutes, then seconds, as two strings and is read again on every tick.
     */
    public void setTICK_FORMAT(String TICK_FORMAT) {
        this.TICK_FORMAT = TICK_FORMAT;
    }

    private class TickTimer extends CountDownTimer {
        long leaving;

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        private SpannableString getHeader(int m, int s) {
            String t = String.format(TICK_FORMAT, formatTime(m), formatTime(s));
            SpannableString ss = new SpannableString(t);

            return ss;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            leaving = millisUntilFinished;
            setShow(leaving);
        }

        @Override
        public void onFinish() {
            // stop() runs first, clearing the timer and the saved time before the listener is
            // told.
            stop();
            if (listener != null) {
                listener.onFinish();
            }
        }

        private void setShow(long leaving) {

            // Minutes wrap at 60, so hours are not shown: 3700 s left displays as 01:40.
            int sec = (int) ((leaving / 1000) % 60);
            int min = (int) ((leaving / 1000 / 60) % 60);

            setText(getHeader(min, sec));
        }
    }

    public static String formatTime(int t) {
        // Pads one-digit values with a leading zero: 5 becomes 05, and 12 stays 12.
        return t < 10 ? "0" + t : Integer.toString(t);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

}
