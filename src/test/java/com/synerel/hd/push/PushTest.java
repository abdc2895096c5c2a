/*
 * Covers push: starting and registering the device, broker messages turned into notifications, and
 * what a tap on one opens. MqttService and PushWorkerService run under Robolectric service
 * controllers against the ShopServer brought up once for the class and its broker. Server answers
 * and MQTT deliveries come on other threads, so tests poll with waitFor, which also idles the main
 * looper. Several tests hand messages straight to MqttService.messageArrived, built by message
 * with a fresh push and group id each time, and then read NotificationManager's shadow. tap turns
 * a notification's PendingIntent into NotificationActionActivity so its decision can be checked.
 */
package com.synerel.hd.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.activity.LoadingActivity;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.operation.ui.NewSpecialActivity;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import shopserver.PushServices;
import shopserver.ShopServer;

/** Push: start and registration, messages from the broker shown as notifications, and their taps. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Set once in startServer and shared by every test and by the static login helper.
     */
    private static ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startMqtt or createMqtt and destroyed after each test.
     */
    private ServiceController<MqttService> mqtt;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start();
    }

    @Before
    public void decodeOnce() {
        // Native graphics: decode on this thread before pictures decode on AQuery's threads.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 1x1 PNG is encoded and decoded right away.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
    }

    @After
    public void tearDown() {
        // Null when a test used neither startMqtt nor createMqtt.
        if (mqtt != null) {
            mqtt.destroy();
        }
    }

    /** Runs the main looper until done holds (the server's answers and MQTT messages come on other threads). */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // The condition is tried before each round, so a condition that already holds returns at
        // once; otherwise up to 300 rounds of a 20 ms sleep and a looper idle run, about six
        // seconds plus idling, before the last check fails with the given name.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out waiting for " + what, done.call());
    }

    /** A signed-in user, as a login leaves it: the app keeps the token and the server knows it. */
    static void login(String userId) {
        NewUserEntity user = new NewUserEntity();
        user.tokenId = "token-" + userId;
        user.tokenSecret = "secret-" + userId;
        user.userId = userId;
        // The user id must exist in the server's users, or the lookup has no entry to read the
        // name from.
        user.userName = server.state.users.get(userId).get("username").getAsString();
        NewUserEntityKeeper.writeAccessToken(user);
        // The server maps the token to the user id so that signed requests are recognised.
        server.state.tokens.put(user.tokenId, userId);
    }

    /** The next service the app asked to start with this class, skipping others. */
    private Intent nextService(Class<?> type) throws Exception {
        // A one-element array holds the result because the lambda cannot assign a local. Each poll
        // drains started-service intents until one names the wanted class; any other intent is
        // read and dropped.
        final Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " start", () -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                found[0] = i.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** MqttService as the application starts it (push mode from the server), connected to the broker. */
    private void startMqtt() throws Exception {
        // Built from the start intent the application itself issued, then started with flags 0 and
        // start id 1, as the system would.
        mqtt = Robolectric.buildService(MqttService.class, nextService(MqttService.class)).create().startCommand(0, 1);
        // Connection is seen from the broker's side, through PushServices for this device's mid.
        waitFor("broker connection", () -> PushServices.connected(Utils.getMid()));
    }

    /** MqttService without its broker connection, for messages handed to its Paho callback. */
    private MqttService createMqtt() {
        // Only created, never started, so nothing connects to the broker and messages arrive only
        // through messageArrived.
        mqtt = Robolectric.buildService(MqttService.class).create();
        return mqtt.get();
    }

    private void register(Intent request) throws Exception {
        Robolectric.buildService(PushWorkerService.class, request).create().startCommand(0, 1);
        // Registration is complete once the server holds an entry for this device's mid.
        waitFor("registration", () -> server.state.pushDevices.containsKey(Utils.getMid()));
    }

    private static MqttMessage message(String fields) throws Exception {
        // The nanoTime id makes each built message's push_id and group_id new, so only resending
        // the same MqttMessage counts as a repeat.
        long id = System.nanoTime();
        return new MqttMessage(("[{\"push_id\":\"" + id + "\",\"group_id\":\"g" + id + "\"," + fields + "}]").getBytes("UTF-8"));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Notification waitNotification(final int id) throws Exception {
        waitFor("notification " + id, () -> notifications().getNotification(id) != null);
        return notifications().getNotification(id);
    }

    /** Taps a notification: its PendingIntent opens NotificationActionActivity. */
    private Activity tap(Notification n) {
        // The intent saved in the contentIntent is the one the system would deliver, so the
        // activity is built from it and set up.
        return Robolectric.buildActivity(NotificationActionActivity.class, shadowOf(n.contentIntent).getSavedIntent())
                .setup().get();
    }

    @Test
    public void startRegistersDeviceAndAlarmRegistersAgain() throws Exception {
        startMqtt();
        register(nextService(PushWorkerService.class));
        Map<String, String> reg = server.state.pushDevices.get(Utils.getMid());
        // The registration records the app name and status 1, and push mode is stored as auto in
        // push_pref.
        assertEquals("shop_adpad", reg.get("app_name"));
        assertEquals("1", reg.get("status"));
        assertEquals("auto", app.getSharedPreferences("push_pref", 0).getString("push_mode", null));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The re-registration alarm repeats every 6 * 3600 * 1000 = 21,600,000 ms, six hours.
        assertEquals(6 * 3600 * 1000L, alarm.getIntervalMs());
        // Feeding the alarm's intent back into the running MqttService makes it ask
        // PushWorkerService to register again.
        mqtt.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
        assertEquals("action_register", nextService(PushWorkerService.class).getAction());
    }

    @Test
    public void receiverStartsMqttServiceByPushModeWhenOnline() throws Exception {
        // The MqttService start the application issued on its own is drained first, so the null
        // checks below see only what the broadcasts cause.
        nextService(MqttService.class);
        // Pull mode with a last fetch time of now starts no service on a connectivity change.
        app.getSharedPreferences("push_pref", 0).edit().putString("push_mode", "pull")
                .putLong("last_get_time", SystemClock.elapsedRealtime()).commit();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.getSharedPreferences("push_pref", 0).edit().putString("push_mode", "auto").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With push mode auto but no active network, boot completed starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Online again, boot completed starts MqttService with the register action.
        assertEquals("action_register", nextService(MqttService.class).getAction());
    }

    @Test
    public void registrationWaitsForNetworkAndNeedsNoMqttProcess() throws Exception {
        PushManager.setPushCallback(null);
        Intent request = new Intent(app, PushWorkerService.class).setAction("action_register");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        int calls = server.calls().size();
        Robolectric.buildService(PushWorkerService.class, request).create().startCommand(0, 1);
        // The preference is read with a default of true, so this holds only once false has been
        // written explicitly.
        waitFor("no registration offline",
                () -> !app.getSharedPreferences(app.getPackageName(), 0).getBoolean("push_already_registered", true));
        shadowOf(cm).setActiveNetworkInfo(online);
        // The device entry is removed so that register waits for a new registration, made this
        // time while signed in as 10002.
        server.state.pushDevices.remove(Utils.getMid());
        login("10002");
        register(request);
        assertEquals("10002", server.state.pushDevices.get(Utils.getMid()).get("vipruid"));
        // Only calls made after the count taken before the offline attempt are counted, and
        // exactly one device registration must appear among them.
        assertEquals(1, server.calls().subList(calls, server.calls().size()).stream()
                .filter(c -> c.startsWith("GET /apns/device_reg")).count());
    }

    @Test
    public void brokerMessageShowsNotification() throws Exception {
        startMqtt();
        register(nextService(PushWorkerService.class));
        // Publishing on the topic named by the device mid reaches this device through the broker
        // and the running MqttService.
        MqttClient sender = new MqttClient("tcp://gw.mp.shop.example:18080", "push-sender", null);
        sender.connect();
        sender.publish(Utils.getMid(), message("\"msg_type\":7,\"type\":0,\"cssType\":2,\"title\":\"优惠券到账\","
                + "\"content\":\"满200减30\",\"title_color\":\"#ff0000\",\"custom_property\":\"{\\\"type\\\":26,\\\"value\\\":\\\"c1\\\"}\""));
        sender.disconnect();
        sender.close();
        Notification n = waitNotification(7);
        assertEquals("优惠券到账", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("满200减30", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The custom_property JSON is parsed into the PushDataModel the tap will use: type 26 with
        // value c1.
        PushDataModel data = shadowOf(n.contentIntent).getSavedIntent().getParcelableExtra("push_data");
        assertEquals(26, data.pushType);
        assertEquals("c1", data.pushValue);
    }

    @Test
    public void messagesExpiredRepeatedOrEmptyAreNotShown() throws Exception {
        MqttService service = createMqtt();
        // The expiredTime of 1000 is long past and the second message has empty content, so only
        // the third message, id 3, is shown.
        service.messageArrived("t", message("\"msg_type\":1,\"type\":0,\"content\":\"过期\",\"expiredTime\":1000"));
        service.messageArrived("t", message("\"msg_type\":2,\"type\":0,\"title\":\"空\",\"content\":\"\""));
        MqttMessage once = message("\"msg_type\":3,\"type\":0,\"cssType\":1,\"content\":\"新品上架\"");
        service.messageArrived("t", once);
        assertEquals(1, notifications().size());
        Notification n = notifications().getNotification(3);
        // Without a title the notification uses the application's title; cssType 1 uses the plain
        // text layout.
        assertEquals("示例商城", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.layout.new_notification_text, n.contentView.getLayoutId());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // After cancelAll the same message arrives again and is not shown a second time.
        service.messageArrived("t", once);
        assertEquals(0, notifications().size());
    }

    @Test
    public void laterMessageWaitsAndCancelDropsIt() throws Exception {
        MqttService service = createMqtt();
        // Both messages carry a showTime one minute ahead, so they are kept in push_pref instead
        // of being shown.
        long later = System.currentTimeMillis() + 60000;
        service.messageArrived("t", message("\"group_id\":\"sale\",\"msg_type\":4,\"type\":0,\"content\":\"十点开抢\",\"showTime\":" + later));
        service.messageArrived("t", message("\"group_id\":\"gift\",\"msg_type\":5,\"type\":0,\"content\":\"赠品\",\"showTime\":" + later));
        String store = app.getSharedPreferences("push_pref", 0).getString("push.message.store.key", "");
        assertTrue(store, store.contains("sale") && store.contains("gift"));
        // Type 98 with value gift drops the stored message of group gift, leaving the sale one
        // waiting.
        service.messageArrived("t", message("\"msg_type\":0,\"type\":98,\"value\":\"gift\""));
        assertFalse(app.getSharedPreferences("push_pref", 0).getString("push.message.store.key", "").contains("赠品"));
        assertEquals(0, notifications().size());
        // Idling 61 seconds moves the looper clock past showTime, so notification 4 appears and 5,
        // already dropped, does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor("the later message", () -> notifications().getNotification(4) != null);
        assertNull(notifications().getNotification(5));

        service.messageArrived("t", message("\"group_id\":\"late\",\"msg_type\":6,\"type\":0,\"content\":\"晚到\",\"showTime\":"
                + (System.currentTimeMillis() + 60000)));
        // Type 99 clears every stored message, so the late message never appears even after
        // another 61 seconds and a short wait for other threads.
        service.messageArrived("t", message("\"msg_type\":0,\"type\":99"));
        assertEquals("", app.getSharedPreferences("push_pref", 0).getString("push.message.store.key", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(200);
        assertNull(notifications().getNotification(6));
    }

    @Test
    public void stylesShowIconAndPictures() throws Exception {
        MqttService service = createMqtt();
        // cssType 3 with an icon uses the right-image-with-icon layout as the normal content view.
        service.messageArrived("t", message("\"msg_type\":8,\"type\":9,\"cssType\":3,\"icon\":\"cart\",\"bg_color\":\"#fff0f0\",\"content\":\"购物车商品降价\""));
        assertEquals(R.layout.push_style_right_image_with_icon, notifications().getNotification(8).contentView.getLayoutId());
        service.messageArrived("t", message("\"msg_type\":9,\"type\":0,\"cssType\":4,\"content\":\"大图\",\"bg_pic\":\"http://img.example/push/one.jpg\""));
        // cssType 4 loads its picture first, so the wait covers the download; the picture goes in
        // the expanded view.
        assertEquals(R.layout.push_style_one_image, waitNotification(9).bigContentView.getLayoutId());
        service.messageArrived("t", message("\"msg_type\":10,\"type\":0,\"cssType\":5,\"title\":\"秋装\",\"content\":\"图文\",\"bg_pic\":\"http://img.example/push/five.jpg\""));
        assertEquals("秋装", waitNotification(10).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void tapBeforeTheAppStartedOpensSpecialAfterStart() throws Exception {
        // The application is not marked initialised here, so the tap finishes the action activity
        // and starts LoadingActivity instead of the page.
        createMqtt().messageArrived("t", message("\"msg_type\":11,\"type\":0,\"cssType\":1,\"content\":\"秋冬专场\","
                + "\"custom_property\":\"{\\\"type\\\":22,\\\"value\\\":\\\"autumn\\\"}\""));
        Activity action = tap(notifications().getNotification(11));
        assertTrue(action.isFinishing());
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Once MainActivity is set up it opens the pending special page; the loop drains started
        // activities until that one appears.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final Intent[] special = new Intent[1];
        waitFor("special page", () -> {
            for (Intent i; special[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                special[0] = i.getComponent().getClassName().equals(NewSpecialActivity.class.getName()) ? i : null;
            }
            return special[0] != null;
        });
        Bundle b = special[0].getBundleExtra(NewSpecialActivity.DATA_KEY);
        // The special page URL gains the wapid parameter and a fixed title.
        assertEquals("http://m.shop.example/special/autumn.html?wapid=88", b.getString("url"));
        assertEquals("专题信息", b.getString("title"));
        // The home screen's own loading ends before it closes, so none of it reaches the next test.
        for (int n = -1, quiet = 0; quiet < 10; quiet = n == server.calls().size() ? quiet + 1 : 0) {
            n = server.calls().size();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.pause().stop().destroy();
    }

    @Test
    public void tapAsksLoginFirstOrShowsWhyNothingOpens() throws Exception {
        MqttService service = createMqtt();
        // With appInit set, taps are handled in place instead of going through LoadingActivity.
        VipHDApplication.getInstance().appInit = true;
        service.messageArrived("t", message("\"msg_type\":12,\"type\":0,\"cssType\":1,\"content\":\"收藏降价\","
                + "\"custom_property\":\"{\\\"type\\\":12,\\\"value\\\":\\\"\\\"}\""));
        // Type 12 opens my favourites, which needs a login, so a SessionDialog shows and no
        // activity starts yet.
        Activity fav = tap(notifications().getNotification(12));
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof SessionDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
        login("10001");
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // After signing in and dismissing the dialog, the user center starts with index 4 and tab
        // 1.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(4, open.getIntExtra("index_key", 0));
        assertEquals(1, open.getIntExtra("tab", 0));
        assertTrue(fav.isFinishing());

        // For type 23 the server is asked about activity 999; its answer ends in a toast and no
        // page opens.
        service.messageArrived("t", message("\"msg_type\":13,\"type\":23,\"value\":\"999\",\"cssType\":1,\"content\":\"活动\""));
        Activity act = tap(notifications().getNotification(13));
        waitFor("activity answer", () -> act.isFinishing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content_txt);
        assertEquals("活动已结束", toast.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        service.messageArrived("t", message("\"msg_type\":14,\"type\":2,\"value\":\"301\",\"cssType\":1,\"content\":\"品牌\""));
        // Type 2 with value 301 also ends with the action activity finishing.
        assertTrue(tap(notifications().getNotification(14)).isFinishing());
    }
}
