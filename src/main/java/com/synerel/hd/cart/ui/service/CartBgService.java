/*
 * Runs a background countdown whose length, in seconds, comes from the "time" extra of a start
 * command. When it ends, it sends a clear-cart request to CartIntentService and stops itself. When
 * a tick lands on five minutes left, it sends a remind request instead. start replaces any running
 * timer, stop cancels it and zeroes the stored time, and cancel pauses it by copying the timer's
 * last remaining value into totalLeavingTime.
 */
package com.synerel.hd.cart.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * <p/>
 * 在去结算页面能离开页面后开始计时倒数计时，倒计时到最后会清空购物车
 * 倒计时期间可能会用户选择进入结算页面
 * 或者进入首页，此时，会提示用户是否删除倒计时记录
 * 所以“开始计时”，“删除计时记录”、“离开时记录所剩时间”是这个service需要提供的三方法
 */
public class CartBgService extends Service {

    private TickTimer timer;
    /**
     * Length that start() counts down, read as seconds; zero or less means no timer is created.
     */
    private long totalLeavingTime;
    public static final String TIME_NAME = "time";
    //5分钟（秒）
    private static final long TIMES_FIVE_MINUTES = 300L;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is driven only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            // A missing extra yields 0, which only cancels any running timer and starts nothing.
            long time = intent.getLongExtra(TIME_NAME, 0);
            start(time);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick or finish callback runs after the service is destroyed.
        stop();
    }

    public void start(long time) {
        totalLeavingTime = time;
        start();
    }

    private void start() {
        // Cancelling first makes a second start command restart the countdown instead of running
        // two at once.
        if (null != timer) {
            timer.cancel();
        }

        //正在统计
        if (totalLeavingTime > 0) {
            // Seconds become milliseconds with one tick per second, e.g. 600 gives 600000 ms, a
            // ten-minute countdown.
            timer = new TickTimer(totalLeavingTime * 1000L, 1000);
            timer.start();
        }
    }

    public void stop() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        totalLeavingTime = 0;
    }

    public void cancel() {
        if (null != timer) {
            // leaving stays 0 if no tick has fired yet, so an early cancel stores 0.
            totalLeavingTime = timer.leaving;
            timer.cancel();
            timer = null;
        }
    }

    private class TickTimer extends CountDownTimer {

        /**
         * Minute and second display fields split from the initial length, e.g. 600000 ms → 600 s →
         * sec 0, min 10; whole hours are dropped by the % 60.
         */
        int min;
        int sec;

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            long totalSec = millisInFuture / 1000;
            sec = (int) (totalSec % 60);
            min = (int) ((totalSec / 60) % 60);
        }

        long leaving;

        @Override
        public void onTick(long millisUntilFinished) {
            leaving = millisUntilFinished;
            int oldSec = sec;
            int oldMin = min;

            // Decrements with a borrow, e.g. 10:00 becomes 9:59; at 0:00 it returns early without
            // touching the fields or checking the reminder.
            int newSec = oldSec - 1;
            if (0 == oldSec) {
                newSec = 59;

                if (0 != oldMin) {
                    --oldMin;
                } else {
                    return;
                }
            }
            min = oldMin;
            sec = newSec;
            //倒计时剩余时间
            long totalSec = leaving / 1000;
            // Integer division makes any remaining time from 300000 to 300999 ms count as 300 s,
            // so the reminder fires when a tick falls in that window.
            if (totalSec == TIMES_FIVE_MINUTES) {
                startIntentService("receiver_remind_cart");
            }
        }

        @Override
        public void onFinish() {
            // Resets the timer and stored time before the clear request is sent and the service
            // stops.
            stop();
            //通知删除购物车
            startIntentService("receiver_clear_cart");
            stopSelf();
        }

        private void startIntentService(String name) {
            // The receiving service reads which action to run from the "action_name" extra.
            Intent intent = new Intent(CartBgService.this, CartIntentService.class);
            intent.putExtra("action_name", name);
            startService(intent);
        }
    }

}
