/*
 * Turns statistics records from CpEvent, CpPage and CpError into JSON and posts them. Records made
 * before start() wait in a pending list. Building a record and flushing at start share one class
 * lock, so a record made during start() is queued after the flushed ones. Posts run one at a time
 * on a single worker thread.
 */
package com.synerel.sdk.statistics;

import com.google.gson.Gson;
import com.synerel.sdk.statistics.config.Constants;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.util.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects statistics records and POSTs each one as JSON to {@link Constants#HTTP_LOG_DO_URL} on
 * a background thread. Records made before {@link #start()} wait until it is called.
 */
public class CpClient {

    /**
     * One worker thread, so posts go out one after another in the order they were submitted.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final List<String> sPending = new ArrayList<String>();
    private static boolean sStarted;

    public static synchronized void start() {
        sStarted = true;
        // Flushes in recording order; records made afterwards go straight to send because sStarted
        // is already true.
        for (String record : sPending) {
            send(record);
        }
        sPending.clear();
    }

    /** Adds the common fields to one record and queues it for sending. */
    static synchronized void record(String type, String name, Map<String, Object> data) {
        // LinkedHashMap keeps insertion order, so the JSON starts with type and name, then the
        // caller's fields, then the common fields. A caller key that matches a common one, such as
        // "time", is overwritten by the common value.
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("type", type);
        record.put("name", name);
        record.putAll(data);
        // Seconds corrected by the server offset: 12,345,678 ms gives 12,345 s, and with a
        // time_deviation of -3 the record holds 12,342.
        record.put("time", System.currentTimeMillis() / 1000 + CpConfig.time_deviation);
        record.put("mid", Utils.getMid());
        // initTime is fixed at class load, so every record of one process run shares this session
        // id.
        record.put("session_id", Utils.getMid() + "_" + CpConfig.app_name + "_" + CpConfig.initTime);
        record.put("app_name", CpConfig.app_name);
        record.put("app_short", CpConfig.app_short);
        record.put("app_source", CpConfig.app_source);
        record.put("campain_id", CpConfig.campain_id);
        record.put("channel", CpConfig.channel);
        record.put("warehouse", CpConfig.warehouse);
        record.put("location", CpConfig.location);
        record.put("longitude", CpConfig.longitude);
        record.put("latitude", CpConfig.latitude);
        record.put("userid", CpConfig.userid);
        record.put("vipruid", CpConfig.vipruid);
        record.put("user_class", CpConfig.user_class);
        String json = new Gson().toJson(record);
        if (sStarted) {
            send(json);
        } else {
            sPending.add(json);
        }
    }

    private static void send(final String json) {
        final String url = Constants.HTTP_LOG_DO_URL;
        // The address is checked at send time; with no address the record is dropped, not kept
        // pending.
        if (url == null || url.length() == 0) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream os = conn.getOutputStream();
                    os.write(json.getBytes("UTF-8"));
                    os.close();
                    // Reading the response code makes the request complete; the body is never
                    // read.
                    conn.getResponseCode();
                } catch (Exception e) {
                    // 统计失败不影响应用
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
