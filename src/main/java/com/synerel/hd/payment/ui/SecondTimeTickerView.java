/*
 * Countdown label that shows the remaining seconds and tells a listener when time runs out. A
 * caller gives a time in seconds through init or start. start() then builds a one-second
 * CountDownTimer whose inner TickTimer keeps its own minute and second counters and rewrites the
 * text on each tick. cancel() keeps the remaining seconds so a later start() resumes, while stop()
 * clears them. The timer's onFinish calls stop() before notifying the listener.
 */
package com.synerel.hd.payment.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 秒级倒计时 textview
 */
public class SecondTimeTickerView extends TextView {

    public TimerListener listener;
    private TickTimer timer;
    private long totalLeavingTime;

    /**
     * Format that getHeader fills with the padded seconds value; callers replace it through
     * setTICK_FORMAT before starting.
     */
    private String TICK_FORMAT = "%s:%s";


    public SecondTimeTickerView(Context context) {
        super(context);
    }

    public SecondTimeTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondTimeTickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void init(long time) {
        totalLeavingTime = time;
    }

    /**
     * Any running timer is cancelled first so two timers never write the text at once. A stored
     * time of zero or less starts nothing, and seconds become milliseconds with a one-second
     * interval.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        if (totalLeavingTime > 0) {
            timer = new TickTimer(totalLeavingTime * 1000, 1000);
            timer.start();
        }
    }

    public void setOnTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * @param time the time of second
     */
    public void start(long time) {
        init(time);
        start();
    }

    public void start(long time, TimerListener listener) {
        start(time);
        setOnTimerListener(listener);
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
            // leaving is set only in onTick, so cancelling before any tick has run saves 0 and a
            // later start() does nothing.
            totalLeavingTime = timer.leaving / 1000;
            timer.cancel();
            timer = null;
        }
    }

    public interface TimerListener {
        void onFinish();
    }


    private class TickTimer extends CountDownTimer {

        int min = 0;
        int sec = 0;
        long leaving;


        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Splits the total into the two counters and shows the starting value at once; for
            // example, 60 s gives min 1 and sec 0.
            long total = millisInFuture / 1000;
            sec = (int) (total % 60);
            min = (int) (total / 60 % 60);
            SecondTimeTickerView.this.setText(getHeader(min, sec));
        }


        private SpannableString getHeader(int m, int s) {
            String timeString = String.format(TICK_FORMAT, formatTime(s));
            SpannableString ss = new SpannableString(timeString);
            return ss;
        }

        public void onTick(long millisUntilFinished) {
            leaving = millisUntilFinished;
            int m = min;
            int s = sec;
            // The counters step down by one per tick. From min 1, sec 0, the first tick wraps to
            // sec 59 and min 0. Once both are 0, the tick returns without touching the text.
            s--;
            if (sec == 0) {
                s = 59;
                m--;
                if (min == 0) {
                    return;
                }
            }

            SecondTimeTickerView.this.setText(getHeader(m, s));
            min = m;
            sec = s;
        }

        public void onFinish() {
            SecondTimeTickerView.this.stop();
            if (listener != null) {
                listener.onFinish();
            }
        }

    }

    public void setTICK_FORMAT(String format)
    {
        this.TICK_FORMAT = format;
    }

    /**
     * Pads single digits with a leading space, so 5 becomes " 5" and 12 stays "12".
     */
    public static String formatTime(int t) {
        return t < 10 ? " " + t : Integer.toString(t);
    }
}
