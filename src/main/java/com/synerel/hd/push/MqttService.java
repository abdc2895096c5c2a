/*
 * Keeps one MQTT client connected for push delivery, running as a sticky Android service. onCreate
 * registers a shutdown receiver, schedules a repeating alarm that restarts the service with
 * ACTION_REGISTER, starts a background handler thread and reads the mid used as client id.
 * onStartCommand registers with PushManager when asked to or when two hours have passed, then
 * connects on a new thread if there is no live connection. Arriving payloads go to PushManager
 * together with the handler, and its messages come back through deliveryHttpPushMsg on that
 * thread. The connected flag and the connLostWait monitor tie connect, disconnect and the
 * reconnect loop in connectionLost together.
 */
package com.synerel.hd.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.synerel.hd.common.utils.MyLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttService extends Service implements MqttCallback {

    private MqttClient mqtt;
    private String deviceToken;
    private MqttClientPersistence persistence;
    /**
     * connect, disconnect and connectionLost run on different threads, so this is volatile; the
     * reconnect loop reads it before and after each wait to decide whether to keep going.
     */
    private volatile boolean connected = false;
    /**
     * Monitor that connectionLost sleeps on between retries; connect and disconnect notify it so a
     * pending wait ends early and the loop rechecks connected.
     */
    private final Object connLostWait = new Object();

    private volatile Looper mServiceLooper;
    /**
     * Set in onCreate but read from the MQTT callback thread in messageArrived, hence volatile.
     */
    private volatile ServiceHandler mServiceHandler;

    /**
     * Seeded with the current time in onCreate, so the two-hour check in onStartCommand does not
     * fire on the very first start.
     */
    private long lastRegister = -1L;
    private Random random;

    private boolean first = true;

    /**
     * Stops the service when the SHUTDOWN broadcast arrives; onDestroy unregisters it.
     */
    private BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log("MqttService onCreate");
        lastRegister = System.currentTimeMillis();
        random = new Random();
        IntentFilter filter = new IntentFilter(PushConfig.SHUTDOWN);
        registerReceiver(shutdownReceiver, filter);
        initAlarm();
        initServiceHandler();
        // This mid becomes the MQTT client id for every connect and reconnect.
        deviceToken = PushManager.getMid(this);
        log("deviceToken: " + deviceToken);
    }

    void initServiceHandler() {
        // Separate thread so push message handling stays off the main thread.
        HandlerThread thread = new HandlerThread("push_handler_thread");
        thread.start();

        // getLooper blocks until the thread has prepared its looper, so thread.start must come
        // first.
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * Each alarm delivers ACTION_REGISTER to this service every ALARM_PERIOD, first one period
     * from now; request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a new
     * service instance replaces the alarm rather than adding a second one.
     */
    private void initAlarm() {
        //设置闹钟的代码
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(PushConfig.ACTION_REGISTER);
        intent.setClass(this, MqttService.class);
        PendingIntent pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + PushConfig.ALARM_PERIOD,
                PushConfig.ALARM_PERIOD, pi);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("MqttService onStartCommand:" + intent);
        // The system restarts a START_STICKY service with a null intent, so the action is only
        // checked when an intent exists.
        if (intent != null) {
            if (PushConfig.ACTION_REGISTER.equals(intent.getAction())) {
                try {
                    PushManager.register(this);
                } catch (Exception e) {
                    MyLog.error(MqttService.class, "error", e);
                    e.printStackTrace();
                }
            }
        }
        // 2 * 3600 * 1000 = 7,200,000 ms; if the last registration was three hours ago this
        // registers again, so an ACTION_REGISTER start past that window registers twice.
        if (System.currentTimeMillis() - lastRegister > 2 * 3600 * 1000) {
            try {
                PushManager.register(this);
            } catch (Exception e) {
                MyLog.error(MqttService.class, "error", e);
                e.printStackTrace();
            }
            lastRegister = System.currentTimeMillis();
        }

        // Unlocked pre-check only; connect repeats it under the service lock, so two racing starts
        // still build one client.
        if (mqtt != null && mqtt.isConnected()) {
            log("已存在一个连接，无需再次连接");
        } else {
            // A separate thread keeps the blocking connect, with its 5-second timeout, off the
            // main thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        connect(PushConfig.NOTIFICATION_MQTT_HOST, deviceToken, persistence);
                    } catch (MqttException e) {
                        log("连接失败:" + e.getMessage());
                    } catch (Exception e) {
                        log("连接异常:" + e.getMessage());
                    }
                }
            }.start();
        }
        return START_STICKY;
    }

    /**
     * Creates a new client on every call unless one is already connected, using deviceToken as
     * client id. Notifying first wakes any connectionLost loop so it rechecks connected.
     */
    public synchronized void connect(String connStr, String clientId, MqttClientPersistence persistence) throws MqttException {
        if (mqtt != null && mqtt.isConnected()) {
            return;
        }
        this.connected = false;
        synchronized (connLostWait) {
            connLostWait.notify();
        }

        log("connc:" + connStr);
        // The previous client is closed before being replaced; a failure there is only logged so
        // the new connection still proceeds.
        if (mqtt != null) {
            try {
                mqtt.close();
            } catch (MqttException e) {
                MyLog.error(MqttService.class, "error", e);
            }
        }
        mqtt = new MqttClient(connStr, clientId, persistence);
        MqttConnectOptions options = new MqttConnectOptions();
        // Keepalive 300 s; cleanSession false lets the broker keep this client id's session
        // between connections; connect gives up after 5 s.
        options.setKeepAliveInterval(300);
        options.setCleanSession(false);
        options.setConnectionTimeout(5);
        // The callback is set before connect so connectionLost and messageArrived are received
        // from the first moment.
        mqtt.setCallback(this);
        mqtt.connect(options);
        // Reached only when connect did not throw.
        this.connected = true;
        log("连接成功！");
    }


    /**
     * Clears connected and wakes the reconnect loop so it stops, then disconnects without closing;
     * the next connect closes the old client first.
     */
    public synchronized void disconnect() {
        if (mqtt != null) {
            this.connected = false;
            synchronized (connLostWait) {
                connLostWait.notify();
            }
            try {
                mqtt.disconnect();
                log("成功断开连接！！");
            } catch (MqttException e) {
                MyLog.error(MqttService.class, "error", e);
            }
        }
    }

    @Override
    public void connectionLost(Throwable throwable) {
        log("Connection Lost!....Reconnecting");
        int rc = -1, i = 0;
        while (rc == -1 && this.connected && i < 20) {
            i++;
            synchronized (connLostWait) {
                try {
                    long wait = (long) random.nextInt(60 * 1000);
                    log("Reconnecting wait : " + wait / 1000 + "s");
                    connLostWait.wait(wait);
                } catch (InterruptedException e) {
                    MyLog.error(MqttService.class, "error", e);
                    e.printStackTrace();
                }
            }

            synchronized (this) {
                if (this.connected) {
                    log("start to Reconnecting! try times : " + i);
                    try {
                        connect(PushConfig.NOTIFICATION_MQTT_HOST, deviceToken, persistence);
                        rc = 0;
                    } catch (MqttException e) {
                        log("重连接失败!");
                        rc = -1;
                        this.connected = true;
                    }
                }
            }
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String callback = new String(message.getPayload(), "UTF-8");
        log("receviced message :" + callback);
        // ServiceHandler casts every message's obj to HttpPushMessage, so whatever PushManager
        // posts to this handler must carry one.
        PushManager.messageArrived(this, callback, mServiceHandler);
    }

    private void onHandlePushMsg(HttpPushMessage msg) {
        PushManager.deliveryHttpPushMsg(this, msg);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        log("delivery complete!!");
    }

    /**
     * Static so other classes such as NotificationActionActivity can use it; with LOG_DEBUG false,
     * neither logcat nor the file gets anything.
     */
    public static void log(String msg) {
        if (PushConfig.LOG_DEBUG) {
            MyLog.info(MqttService.class, "[MqttService]" + msg);
            saveLog(msg);
        }
    }

    /**
     * Appends one timestamped line to log.txt under FILE_PERSISTENCE, creating the directory and
     * file as needed and opening and closing the file on each call; I/O errors are logged and
     * swallowed.
     */
    private static void saveLog(String msg) {
        File dir = new File(PushConfig.FILE_PERSISTENCE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File log = new File(PushConfig.FILE_PERSISTENCE + "/log.txt");
        if (!log.exists()) {
            try {
                log.createNewFile();
            } catch (IOException e) {
                MyLog.error(MqttService.class, "error", e);
                e.printStackTrace();
            }
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(log, true), "UTF-8"));
            // A fresh formatter per call, since SimpleDateFormat is not thread-safe and log is
            // called from several threads.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            bw.write(df.format(new Date()));
            bw.write(" " + msg + "\n");
            bw.flush();
        } catch (IOException e) {
            MyLog.error(MqttService.class, "error", e);
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    MyLog.error(MqttService.class, "error", e);
                }
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        log("MqttService onTaskRemoved:" + rootIntent);
        Intent restartServiceIntent = new Intent(getApplicationContext(), MqttService.class);
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 19) {
            alarmService.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PushConfig.ALARM_PERIOD / 72, restartServicePendingIntent);
        } else {
            alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PushConfig.ALARM_PERIOD / 72, restartServicePendingIntent);
        }

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        log("MqttService destroy");
        disconnect();
        unregisterReceiver(shutdownReceiver);
        mServiceLooper.quit();
        super.onDestroy();
    }

    /**
     * Runs on push_handler_thread and hands each message's HttpPushMessage to PushManager.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandlePushMsg((HttpPushMessage) msg.obj);
        }
    }
}
