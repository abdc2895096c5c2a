/*
 * Counts down in tenths of a second: setTime converts days, hours, minutes and seconds into
 * mTenths, start posts mTick every 100 ms, and each tick decrements and redraws all nine digits.
 * Reaching zero stops the loop and, if eventAfter was passed, hides the view, as start also does
 * when no time is left.
 */
package com.synerel.hd.channel.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.hd.R;

/**
 * Shows a countdown as days, hours, minutes, seconds and a tenths digit, in the white or black
 * timer layout. Days above 99 show as 99.
 */
public class CountDownTimerDayView extends LinearLayout implements ICountDownTimer {

    /**
     * Order must match the values array built in showTime.
     */
    private static final int[] DIGIT_IDS = {R.id.tv_day_decade, R.id.tv_day_unit, R.id.tv_hour_decade,
            R.id.tv_hour_unit, R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit,
            R.id.tv_unit_decade};

    private final TextView[] mDigits = new TextView[DIGIT_IDS.length];
    private final boolean mEventAfter;
    private long mTenths;
    /**
     * Keeps a second start from posting a second tick loop.
     */
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTenths--;
            showTime();
            if (mTenths > 0) {
                postDelayed(this, 100);
            } else {
                mRunning = false;
                if (mEventAfter) {
                    setVisibility(GONE);
                }
            }
        }
    };

    public CountDownTimerDayView(Context context, boolean eventAfter, boolean isWhite) {
        super(context);
        inflate(context, isWhite ? R.layout.view_countdowntimer_white : R.layout.view_countdowntimer_black, this);
        for (int i = 0; i < DIGIT_IDS.length; i++) {
            mDigits[i] = (TextView) findViewById(DIGIT_IDS[i]);
        }
        mEventAfter = eventAfter;
    }

    /**
     * Reads day, hour, minute and second.
     */
    @Override
    public void setTime(int[] time) {
        // Needs at least four entries; 24L keeps the product in long. E.g. {1, 2, 3, 4} is 93784
        // s, so 937840 tenths.
        mTenths = (((time[0] * 24L + time[1]) * 60 + time[2]) * 60 + time[3]) * 10;
        showTime();
    }

    @Override
    public void start() {
        if (mTenths <= 0) {
            if (mEventAfter) {
                setVisibility(GONE);
            }
        } else if (!mRunning) {
            mRunning = true;
            postDelayed(mTick, 100);
        }
    }

    private void showTime() {
        long sec = mTenths / 10;
        int day = (int) Math.min(99, sec / 86400);
        // Hour, minute and second come from the full total, so a capped day count does not change
        // them; 937840 tenths show the digits 0 1 0 2 0 3 0 4 0.
        int hour = (int) (sec / 3600 % 24);
        int min = (int) (sec / 60 % 60);
        int s = (int) (sec % 60);
        int[] values = {day / 10, day % 10, hour / 10, hour % 10, min / 10, min % 10, s / 10, s % 10, (int) (mTenths % 10)};
        for (int i = 0; i < values.length; i++) {
            mDigits[i].setText(String.valueOf(values[i]));
        }
    }
}
