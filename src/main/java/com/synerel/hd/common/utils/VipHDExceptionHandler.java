/*
 * Takes over as the process-wide handler for uncaught exceptions. It logs and reports the failure,
 * shows a farewell toast and, after an OutOfMemoryError, schedules the app to restart. It then
 * hands the exception to the handler that was installed before and exits the process. init must be
 * called with a Context before a crash, because dealException uses mContext for the toast, the
 * intent and AlarmManager.
 */
package com.synerel.hd.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.synerel.hd.main.ui.activity.LoadingActivity;
import com.synerel.sdk.statistics.CpError;

/**
 * 异常处理类,捕获系统异常和我们定义的一些异常
 */
public class VipHDExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static VipHDExceptionHandler InsHandler;
    /**
     * Saved by init so a crash is still passed on to the earlier handler.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的异常处理(默认情况下，系统会终止当前的异常程序)
    private Context mContext;// 上下文
    /**
     * Set once an OutOfMemoryError is seen, and never cleared, since the process exits right
     * after.
     */
    private boolean isResetApp = false; // OOM改为自动重启

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        MyLog.error(VipHDExceptionHandler.class, "Fatal Error", ex);
        CpError.summit(ex);
        ex.printStackTrace();
        // Reporting comes first so the error is recorded before the process is torn down in
        // dealException.
        dealException(thread, ex);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 单例
     *
     * @return
     */
    public static VipHDExceptionHandler getInstance() {
        if (InsHandler == null) {
            InsHandler = new VipHDExceptionHandler();
        }
        return InsHandler;
    }

    /**
     * 提示用户,退出app
     */
    public void dealException(Thread thread, Throwable e) {
        if (e != null && e instanceof OutOfMemoryError) {
            isResetApp = true;
        }
        // The toast is shown from a new thread with its own Looper, because the crashing thread
        // cannot be relied on to keep running a message loop.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                if (isResetApp) {
                    Toast.makeText(mContext, "亲,很抱歉,系统内存不足,即将重启应用.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "亲,很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
                }
                Looper.loop();
            }
        }.start();
        /* 暂停时间,提示用户 */
        try {
            // A one-second pause gives the toast time to appear before the process ends.
            Thread.sleep(1000);
        } catch (InterruptedException cause) {
            MyLog.error(VipHDExceptionHandler.class, cause);
            cause.printStackTrace();
        }
        if (isResetApp) {
            /*
            * 重启程序
            */
            Intent intent = new Intent(mContext.getApplicationContext(), LoadingActivity.class);
            PendingIntent restartIntent = PendingIntent.getActivity(
                    mContext.getApplicationContext(), 0,
                    intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            //退出程序
            AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // The alarm fires one second from now in wall-clock time and opens LoadingActivity in
            // a new process, since this one is about to exit.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                    restartIntent); // 1秒钟后重启应用
        }
        // The earlier handler runs first, and System.exit follows, so the process ends even if
        // that handler returns.
        mDefaultHandler.uncaughtException(thread, e);
        killProcess();
    }

    /**
     * kill进程
     */
    public void killProcess() {
        System.exit(0);
    }

}
