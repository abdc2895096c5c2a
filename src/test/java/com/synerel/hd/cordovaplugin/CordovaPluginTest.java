/*
 * Tests the bridge a campaign page uses to reach the app. Each test opens the page against the
 * local shop server and takes its Cordova web view. It then runs plugin actions through
 * WebPages.exec the way the page's script would. Each test checks the reply triple and what the
 * app did in response: screens started, dialogs or toasts shown, downloads queued, or JavaScript
 * loaded back into the view. Session state sits in the app's stored token, so tests that need a
 * session set or clear it themselves.
 */
package com.synerel.hd.cordovaplugin;

import static com.synerel.hd.cordovaplugin.WebPages.exec;
import static com.synerel.hd.cordovaplugin.WebPages.special;
import static com.synerel.hd.cordovaplugin.WebPages.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.cordovaplugin.ui.VipCordovaWebView;
import com.synerel.hd.operation.ui.NewSpecialActivity;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.session.Account;
import com.synerel.hd.session.ui.view.dialog.RegistDialog;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.usercenter.ui.UserCenterActivity;

import org.apache.cordova.PluginResult;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CordovaPluginTest {
    /**
     * Cordova's PluginResult reports its status as the enum's ordinal int, and exec stores that
     * int in reply[0], so the expected statuses are kept as ints for a direct comparison.
     */
    static final int OK = PluginResult.Status.OK.ordinal(), ERROR = PluginResult.Status.ERROR.ordinal();

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    @Test
    public void baseModuleTellsWhatTheAppSupports() throws Exception {
        // Only the presence of each quoted module name is checked, so the order of the list and
        // any extra modules don't affect the test.
        VipCordovaWebView web = web(special("http://m.shop.example/special/autumn.html").get());
        String modules = exec(web, "base", "getSupportModule", "[{}]")[1].toString();
        for (String m : new String[]{"base", "user", "shopping", "order"}) {
            assertTrue(modules, modules.contains("\"" + m + "\""));
        }
        // The answer keeps the requested order, one object per plugin: "order" lists only
        // showOrder, and "pay" comes back with an empty list.
        assertEquals("{\"code\":1,\"data\":[{\"order\":[\"showOrder\"]},{\"pay\":[]}]}",
                exec(web, "base", "getModuleSupportApi", "[{\"plugin\":[\"order\",\"pay\"]}]")[1]);
        // The call itself succeeds (code 1) for both a known and an unknown action; support 1 or 0
        // in the data is what tells them apart.
        assertEquals("{\"code\":1,\"data\":[{\"plugin\":\"shopping\",\"name\":\"goHome\",\"support\":1}]}",
                exec(web, "base", "checkSupportApi", "[{\"plugin\":\"shopping\",\"name\":\"goHome\"}]")[1]);
        assertEquals("{\"code\":1,\"data\":[{\"plugin\":\"shopping\",\"name\":\"pay\",\"support\":0}]}",
                exec(web, "base", "checkSupportApi", "[{\"plugin\":\"shopping\",\"name\":\"pay\"}]")[1]);
        assertEquals("{\"code\":1,\"data\":{\"version\":\"1.1\"}}", exec(web, "base", "getProtocolVersion", "[]")[1]);
        assertEquals("{\"code\":1,\"data\":{\"version\":\"3.5.2\"}}", exec(web, "base", "getAppVersion", "[]")[1]);
    }

    @Test
    public void shakeReachesThePageOnlyWhileItObserves() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // Adds an accelerometer to the shadow sensor manager so the plugin has one to listen on
        // once it starts observing.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        VipCordovaWebView web = web(special("http://m.shop.example/special/autumn.html").get());
        // Binds the shake event type to the page's JS function onShake, so a shake comes back as a
        // javascript: URL that calls it with the event type.
        Object[] reply = exec(web, "base", "registerService", "[{\"eventtype\":\"event_type_customer_shaked_mobilephone\",\"jsmethod\":\"onShake\"}]");
        assertEquals(OK, reply[0]);
        exec(web, "base", "startObservingShake", "[]");
        shake(shadowSensors);
        assertEquals("javascript:onShake({\"eventType\":\"event_type_customer_shaked_mobilephone\"})", shadowOf(web).getLastLoadedUrl());
        exec(web, "base", "stopObservingShake", "[]");
        // Loads a no-op URL as a marker: if the shake below still reached the page, the last
        // loaded URL would be the onShake call instead.
        web.loadUrl("javascript:void(0)");
        shake(shadowSensors);
        assertEquals("javascript:void(0)", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Sends one accelerometer reading to every registered listener, then drains the main looper so
     * anything the listener posts, such as loading the callback URL, has run before the caller
     * asserts.
     */
    private static void shake(ShadowSensorManager sensors) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
                new float[]{30f, 5f, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadApkAsksFirstOffWifi() throws Exception {
        NewSpecialActivity page = special("http://m.shop.example/special/autumn.html").get();
        // The url and title arrive percent-encoded; the queued request is expected to carry them
        // decoded (see the asserts below).
        Object[] reply = exec(web(page), "base", "downloadApk", "[{\"url\":\"http%3A%2F%2Fmall.example%2Fapk%2Fshop-hd.apk\",\"title\":\"%E5%94%AF%E5%93%81\"}]");
        assertEquals(OK, reply[0]);
        // Presses the confirm (right) button of the dialog the action showed; the request reaches
        // DownloadManager only after this press.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_viewer_right_btn).performClick();
        DownloadManager dm = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://mall.example/apk/shop-hd.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertEquals("唯品", shadowOf(shadowOf(dm).getRequest(0)).getTitle());
    }

    @Test
    public void pageLeavesOrOpensAnotherPage() throws Exception {
        NewSpecialActivity page = special("http://m.shop.example/special/autumn.html").get();
        // The title comes through URL-decoded into the new screen's bundle: %2B becomes + and %25
        // becomes %.
        exec(web(page), "base", "webview", "[{\"title\":\"%E6%96%B0%E5%93%81%2B1%25\",\"url\":\"http://m.shop.example/new.html?wapid=9\"}]");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewSpecialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("新品+1%", next.getBundleExtra(NewSpecialActivity.DATA_KEY).getString("title"));
        // The url already has a query, so the app adds its width parameter after an &; only the
        // prefix is checked, which leaves the width value out of the test.
        assertTrue(next.getBundleExtra(NewSpecialActivity.DATA_KEY).getString("url").startsWith("http://m.shop.example/new.html?wapid=9&width="));
        exec(web(page), "base", "goPrePage", "[]");
        assertTrue(page.isFinishing());
        page = special("http://m.shop.example/challenge.html").get();
        // A fresh page for the challenge: a status of "1" replies OK and also finishes the page.
        assertEquals(OK, exec(web(page), "user", "challengeSysResult", "[{\"status\":\"1\",\"challengeToken\":\"ct-1\"}]")[0]);
        assertTrue(page.isFinishing());
    }

    @Test
    public void userActionsAskForLoginThenOpenTheUserCenter() throws Exception {
        NewSpecialActivity page = special("http://m.shop.example/special/autumn.html").get();
        VipCordovaWebView web = web(page);
        // With no session at this point, showFavourable shows the login dialog, and a login
        // through it carries on to the coupons screen.
        exec(web, "user", "showFavourable", "[]");
        Dialog login = ShadowDialog.getLatestDialog();
        Account.type(login, R.id.username, "13800000001");
        Account.type(login, R.id.password, "abc12345");
        Account.tap(login, R.id.dosession_btn);
        Intent[] coupons = new Intent[1];
        // The login goes to the server off the main thread, so the started intent is polled for;
        // the one-element array lets the lambda store it.
        Account.until("the coupons", () -> (coupons[0] = started(page)) != null);
        // index_key selects the user-center tab: 3 here for coupons, 2 below for the currency, and
        // none at all (the -1 default) for the plain center.
        assertEquals(3, coupons[0].getIntExtra("index_key", -1));
        WebPages.logout();
        assertEquals(OK, exec(web, "user", "login", "[]")[0]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SessionDialog && ShadowDialog.getLatestDialog().isShowing());
        // Sets up a token the server knows and finishes the union login, so the actions below open
        // their screens directly, with no login dialog.
        WebPages.login("10001");
        exec(web, "user", "goToMyCenter", "[]");
        Intent center = started(page);
        assertEquals(UserCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(-1, center.getIntExtra("index_key", -1));
        exec(web, "user", "goVIPCurrency", "[]");
        assertEquals(2, started(page).getIntExtra("index_key", -1));
        exec(web, "user", "showFavourable", "[]");
        assertEquals(3, started(page).getIntExtra("index_key", -1));
        assertEquals(OK, exec(web, "user", "registerUser", "[]")[0]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RegistDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(OK, exec(web, "user", "informationGathering", "[{\"tag\":\"size\",\"answers\":\"M\"}]")[0]);
    }

    @Test
    public void shoppingActionsOpenTheirScreens() throws Exception {
        NewSpecialActivity page = special("http://m.shop.example/special/autumn.html").get();
        VipCordovaWebView web = web(page);
        // Each started(page) takes the next intent the page started, so every action is checked
        // right after it runs.
        assertEquals(OK, exec(web, "shopping", "goHome", "[]")[0]);
        assertEquals("com.synerel.hd.main.ui.activity.MainActivity", started(page).getComponent().getClassName());
        exec(web, "shopping", "showBrandProducts", "[{\"brandId\":\"1006\",\"brandName\":\"城市步履\"}]");
        assertEquals("com.synerel.hd.product.ui.activity.ProductActivity", started(page).getComponent().getClassName());
        // The brandId "1006" arrives as a string and is read back from the controller as the int
        // 1006.
        assertEquals(1006, ProductController.getInstance().getBrandId());
        // ProductController drops product taps that come within 500 ms of the previous one, so
        // without this wait showGoodsDetail could be dropped and start no screen.
        WebPages.pastDoubleTapGuard();
        exec(web, "shopping", "showGoodsDetail", "[{\"goodsId\":\"20001\",\"brandId\":\"1001\"}]");
        assertEquals("com.synerel.hd.product.ui.activity.ProductDetailActivity", started(page).getComponent().getClassName());
        assertEquals("20001", ProductController.getInstance().getProductId());
        exec(web, "shopping", "categoryGoodsList", "[{\"parentCategoryId\":\"1\",\"categoryId\":\"11\",\"categoryName\":\"连衣裙\"}]");
        Intent list = started(page);
        assertEquals("11", list.getStringExtra("catetory_id"));
        assertEquals("连衣裙", list.getStringExtra("catetory_title"));
        // The same catetory_id and catetory_title extras are filled here from parentCategoryId
        // ("1") and brandName rather than from a category id.
        exec(web, "shopping", "brandCategoryGoodsList", "[{\"parentCategoryId\":\"1\",\"brandSN\":\"S1\",\"brandName\":\"枫巷\"}]");
        list = started(page);
        assertEquals("1", list.getStringExtra("catetory_id"));
        assertEquals("枫巷", list.getStringExtra("catetory_title"));
        // With gomethod 7, url is taken as a brand id: "1001" opens the product list for brand
        // 1001.
        exec(web, "shopping", "openAdver", "[{\"gomethod\":\"7\",\"url\":\"1001\",\"bannerid\":\"1\",\"zone_id\":\"101\",\"pictitle\":\"x\",\"imgFullPath\":\"\"}]");
        assertEquals("com.synerel.hd.product.ui.activity.ProductActivity", started(page).getComponent().getClassName());
        assertEquals(1001, ProductController.getInstance().getBrandId());
    }

    @Test
    public void orderPaymentAndWrongCallsReplyAsThePageExpects() throws Exception {
        VipCordovaWebView web = web(special("http://m.shop.example/special/autumn.html").get());
        Object[] reply = exec(web, "order", "showOrder", "[{\"sn\":\"16010100002\"}]");
        assertEquals(OK, reply[0]);
        assertEquals("跳转订单", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_txt)).getText().toString());
        // The payment plugin answers ERROR with code 0 and empty data, and its execute returns
        // false, stored in reply[2].
        reply = exec(web, "payment", "pay", "[{}]");
        assertEquals(ERROR, reply[0]);
        assertEquals("{\"code\":0,\"data\":\"\"}", reply[1]);
        assertEquals(false, reply[2]);
        // A brandId that is not a number is refused the same way: ERROR, and execute returns
        // false.
        reply = exec(web, "shopping", "showBrandProducts", "[{\"brandId\":\"abc\"}]");
        assertEquals(ERROR, reply[0]);
        assertEquals(false, reply[2]);
        reply = exec(web, "base", "noSuchAction", "[]");
        assertEquals(ERROR, reply[0]);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls walk through the
     * started screens in order and return null once none is left.
     */
    private static Intent started(Activity page) {
        return shadowOf(page).getNextStartedActivity();
    }
}
