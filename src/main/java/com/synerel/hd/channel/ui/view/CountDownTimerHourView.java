/*
 * Shows a countdown of hours, minutes, seconds and tenths, one digit per TextView, with days
 * folded into hours and capped at 99. setTime validates the input, splits it into digit fields and
 * writes the digits to the views. start then runs a Timer every 100 ms that posts to a Handler,
 * and countDown decrements the digits by reading and rewriting the view text. When every digit
 * wraps, stop zeroes the display and cancels the timer, and the view is hidden if eventAfter is
 * set.
 */
package com.synerel.hd.channel.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.hd.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerHourView extends LinearLayout implements ICountDownTimer {
    private Context context;
    /**
     * The day views are always hidden, and tv_unit_decade holds the tenths digit.
     */
    private TextView tv_day_decade, tv_day_unit, tv_day, tv_hour_decade, tv_hour_unit, tv_min_decade, tv_min_unit, tv_sec_decade, tv_sec_unit, tv_unit_decade;
    private Timer timer;
    /**
     * These digit fields are filled by setTime, but start only reads them for its all-zero check.
     * The ticking works on the TextView text instead.
     */
    private int day_decade, day_unit, hour_decade, hour_unit, min_decade, min_unit, sec_decade, sec_unit, unit_decade;
    private boolean eventAfter;

    public CountDownTimerHourView(Context context, boolean eventAfter, boolean isWhite) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        if(isWhite){
            view = inflater.inflate(R.layout.view_countdowntimer_white,this);
        }else{
            view = inflater.inflate(R.layout.view_countdowntimer_black,this);
        }

        tv_day_decade = (TextView)view.findViewById(R.id.tv_day_decade);
        tv_day_unit = (TextView)view.findViewById(R.id.tv_day_unit);
        tv_day = (TextView)view.findViewById(R.id.tv_day);
        tv_hour_decade = (TextView)view.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = (TextView)view.findViewById(R.id.tv_hour_unit);
        tv_min_decade = (TextView)view.findViewById(R.id.tv_min_decade);
        tv_min_unit = (TextView)view.findViewById(R.id.tv_min_unit);
        tv_sec_decade = (TextView)view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = (TextView)view.findViewById(R.id.tv_sec_unit);
        tv_unit_decade = (TextView)view.findViewById(R.id.tv_unit_decade);
        this.eventAfter=eventAfter;
        tv_day.setVisibility(GONE);
        tv_day_decade.setVisibility(GONE);
        tv_day_unit.setVisibility(GONE);
    }

    @Override
    public void setTime(int[] time) {
        // The array must hold at least four values in the order day, hour, minute, second. A
        // shorter array throws ArrayIndexOutOfBoundsException.
        setTime(time[0], time[1], time[2], time[3]);
    }

    @Override
    public void start() {
        // A zero time schedules no timer at all.
        if (0 == hour_decade && 0 == hour_unit && 0 == min_decade && 0 == min_unit && 0 == sec_decade && 0 == sec_unit) {
            if (eventAfter) {
                this.setVisibility(GONE);
            }
        } else {
            // The null check keeps repeated start calls from creating a second timer.
            if (null == timer) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the tick is passed through
                        // the Handler to reach the thread that owns the views.
                        handler.sendEmptyMessage(0);
                    }
                }, 0, 100);
            }
        }
    }

    /**
     * Clearing timer lets a later start create a new one.
     */
    public void stop() {
        tv_day_decade.setText("0");
        tv_day_unit.setText("0");
        tv_hour_decade.setText("0");
        tv_hour_unit.setText("0");
        tv_min_decade.setText("0");
        tv_min_unit.setText("0");
        tv_sec_decade.setText("0");
        tv_sec_unit.setText("0");
        tv_unit_decade.setText("0");
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public void setTime(int day, int hour, int min, int sec) {
        // Only hour, minute and second are range-checked.
        if (hour >= 24 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
            throw new RuntimeException("Time format is error,please check out your code");
        }
        // For example, day 1 and hour 2 give 26, which is shown as 2 and 6. Day 5 and hour 2 give
        // 122, which is capped to 99.
        int unit = hour + day * 24;
        if(unit>=100){
            unit=99;
        }
        hour_decade = unit / 10;
        hour_unit = unit - hour_decade * 10;
        min_decade = min / 10;
        min_unit = min - min_decade * 10;
        sec_decade = sec / 10;
        sec_unit = sec - sec_decade * 10;
        // The tenths field is set to 0, but its TextView keeps its current text.
        unit_decade=0;

        tv_hour_decade.setText(""+hour_decade);
        tv_hour_unit.setText(hour_unit + "");
        tv_min_decade.setText(min_decade + "");
        tv_min_unit.setText(min_unit + "");
        tv_sec_decade.setText(sec_decade + "");
        tv_sec_unit.setText(sec_unit + "");
    }

    /**
     * Created with no Looper argument, the Handler delivers to the thread that constructs this
     * view.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    private void countDown() {
        // a digit is only decremented when the one below it wraps; all wrapping means the countdown passed zero
        if (isCarry4Unit(tv_unit_decade) && isCarry4Unit(tv_sec_unit) && isCarry4Decade(tv_sec_decade)
                && isCarry4Unit(tv_min_unit) && isCarry4Decade(tv_min_decade) && isCarry4Unit(tv_hour_unit)
                && isCarry4Decade(tv_hour_decade)) {
            stop();
            if (eventAfter) {
                this.setVisibility(GONE);
            }
        }
    }

    private boolean isCarry4Decade(TextView tv) {
        // The text must parse as an integer, or Integer.valueOf throws NumberFormatException.
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            // This wraps 0 to 5 because tens of minutes and seconds never go above 5. Returning
            // true means the next higher digit must borrow.
            time = 5;
            tv.setText(time + "");
            return true;
        }
        tv.setText(time + "");
        return false;
    }

    private boolean isCarry4Decade2(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            time = 2;
            tv_hour_unit.setText("3");
            tv.setText(time + "");
            return true;
        }
        tv.setText(time + "");
        return false;
    }

    private boolean isCarry4Unit(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            // This wraps 0 to 9 and returns true so that the next digit is decremented. For
            // example, "4" becomes "3" and returns false.
            time = 9;
            tv.setText(time + "");
            return true;
        }
        tv.setText(time + "");
        return false;
    }
}
