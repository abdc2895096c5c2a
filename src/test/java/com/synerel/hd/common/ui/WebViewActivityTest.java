/*
 * Opens WebViewActivity through the user center controller's jump from a plain caller activity,
 * then builds the page from the intent that jump started. The tests call the page's WebViewClient
 * directly and check several results: the last loaded URL, the session cookie, the visibility of
 * the failure view, whether the page is finishing, and the event posted to EventBus. The last test
 * opens the user center on its about tab and checks the URL its web view loads.
 */
package com.synerel.hd.common.ui;

import static com.synerel.hd.cordovaplugin.WebPages.idleUntil;
import static com.synerel.hd.cordovaplugin.WebPages.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.hd.R;
import com.synerel.hd.common.constants.Constants;
import com.synerel.hd.session.model.Event.ProtectLoginEvent;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.ui.UserCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The same URL is used to open the page and to read its cookies.
     */
    static final String PAGE = "http://m.shop.example/promise.html";

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    private static WebViewActivity open(String from) {
        // The caller activity exists so that its shadow records the intent the controller starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterController.getInstance().jumpToWebViewActivity(caller, PAGE, "承诺", from);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void pageLoadsWithSessionCookiesAndLinksCarryTheUser() throws Exception {
        login("10001");
        // Cookies are cleared first, so the wait below passes only on cookies set for this page. A
        // null callback is accepted.
        CookieManager.getInstance().removeAllCookies(null);
        WebViewActivity page = open(WebViewActivity.FROM_NORMAL);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The cookies can arrive after the load starts, so the test waits for them before reading.
        idleUntil(() -> CookieManager.getInstance().getCookie(PAGE) != null);
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("VipUID=10001"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true result means the client handled the link itself, loading it with the user's name
        // added as a parameter.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.shop.example/promise-global.html"));
        assertEquals("http://m.shop.example/promise-global.html?username=13800000001", shadowOf(web).getLastLoadedUrl());
        // A failed load shows the refresh view; a good one hides it.
        client.onPageStarted(web, PAGE, null);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. An error between start and finish leaves the
        // failure view visible, while a clean start and finish hides it.
        client.onReceivedError(web, -2, "host lookup", PAGE);
        client.onPageFinished(web, PAGE);
        View failed = page.findViewById(R.id.load_fail);
        assertEquals(View.VISIBLE, failed.getVisibility());
        client.onPageStarted(web, PAGE, null);
        client.onPageFinished(web, PAGE);
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void challengePageHandsItsTokenToTheLoginAndCloses() throws Exception {
        Login listener = new Login();
        EventBus.getDefault().register(listener);
        try {
            WebViewActivity page = open("challenge");
            WebView web = (WebView) page.findViewById(R.id.web_view);
            // An intermediate challenge URL must not close the page.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.shop.example/challenge/verify?code=1");
            assertFalse(page.isFinishing());
            // The done URL's challengeId and challengeToken reach the listener as a
            // ProtectLoginEvent, and the page finishes.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "http://m.shop.example/challenge/done?challengeId=c7&challengeToken=ct-9");
            assertTrue(page.isFinishing());
            assertEquals("c7", listener.got.challengeId);
            assertEquals("ct-9", listener.got.challengeToken);
        } finally {
            // The listener is unregistered in finally so it doesn't stay registered with the
            // default bus after this test.
            EventBus.getDefault().unregister(listener);
        }
    }

    /** The login waiting for the challenge's token. */
    public static class Login {
        /**
         * Stays null until an event arrives, and holds the last event received.
         */
        ProtectLoginEvent got;

        /**
         * greenrobot's EventBus finds handler methods named onEvent by their event type.
         */
        public void onEvent(ProtectLoginEvent e) {
            got = e;
        }
    }

    @Test
    public void userCenterAboutTabShowsTheAboutPage() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)
                .putExtra(UserCenterActivity.KEY_INDEX, UserCenterActivity.INDEX_ABOUT);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.ABOUT_VIPSHOP_URL, shadowOf((WebView) center.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
