/*
 * Counts down in whole seconds: setTime converts the parts into mSeconds, start posts mTick every
 * second, and each tick decrements and rewrites the text. At zero the loop stops and, with
 * eventAfter, the view hides.
 */
package com.synerel.hd.channel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import java.util.Locale;

/**
 * Plain text countdown, e.g. "2天 03:04:05", or "03:04:05" on the last day, ticking every second.
 */
public class CountDownTimerView extends TextView implements ICountDownTimer {

    private final boolean mEventAfter;
    private long mSeconds;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds--;
            showTime();
            if (mSeconds > 0) {
                postDelayed(this, 1000);
            } else {
                mRunning = false;
                if (mEventAfter) {
                    setVisibility(GONE);
                }
            }
        }
    };

    public CountDownTimerView(Context context, boolean eventAfter) {
        super(context);
        mEventAfter = eventAfter;
        setTextColor(Color.WHITE);
        // Half-transparent black behind the white text.
        setBackgroundColor(0x80000000);
    }

    /**
     * Reads day, hour, minute and second.
     */
    @Override
    public void setTime(int[] time) {
        // 24L keeps the arithmetic in long; time needs at least four entries.
        mSeconds = ((time[0] * 24L + time[1]) * 60 + time[2]) * 60 + time[3];
        showTime();
    }

    @Override
    public void start() {
        if (mSeconds <= 0) {
            if (mEventAfter) {
                setVisibility(GONE);
            }
        } else if (!mRunning) {
            mRunning = true;
            postDelayed(mTick, 1000);
        }
    }

    private void showTime() {
        long day = mSeconds / 86400;
        // Locale.US keeps the digits ASCII; 183845 s gives day 2 and 03:04:05.
        String time = String.format(Locale.US, "%02d:%02d:%02d", mSeconds / 3600 % 24, mSeconds / 60 % 60, mSeconds % 60);
        setText(day > 0 ? day + "天 " + time : time);
    }
}
