/*
 * Robolectric tests for the campaign web page screen and the app's web channels, run against
 * ShopServer, which is started once. WebPages helpers open a NewSpecialActivity for a URL and
 * reach its VipCordovaWebView; the shadow of that view gives the last URL loaded and the
 * WebViewClient that routes links. The tests cover the parameters and session cookie added to the
 * page URL, links that start native screens or load in place, the sign-in dialog for guests, page
 * events registered through the "base" plugin, and the web channels of the home tabs and the
 * drawer.
 */
package com.synerel.hd.operation.ui;

import static com.synerel.hd.cordovaplugin.WebPages.exec;
import static com.synerel.hd.cordovaplugin.WebPages.login;
import static com.synerel.hd.cordovaplugin.WebPages.logout;
import static com.synerel.hd.cordovaplugin.WebPages.special;
import static com.synerel.hd.cordovaplugin.WebPages.web;
import static com.synerel.hd.main.Screens.fetch;
import static com.synerel.hd.main.Screens.first;
import static com.synerel.hd.main.Screens.home;
import static com.synerel.hd.main.Screens.openDrawer;
import static com.synerel.hd.main.Screens.tap;
import static com.synerel.hd.main.Screens.text;
import static com.synerel.hd.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.synerel.hd.R;
import com.synerel.hd.cordovaplugin.WebPages;
import com.synerel.hd.cordovaplugin.ui.VipCordovaWebView;
import com.synerel.hd.main.ui.activity.ChildActivity;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshWebView;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class TopicViewTest {
    static final String PAGE = "http://m.shop.example/special/autumn.html";

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    @Test
    public void campaignPageLoadsWithTheAppsParametersAndSessionCookies() throws Exception {
        login("10001");
        // The page URL already carries width=1, so the count below checks that the app's own width
        // replaces it rather than being added twice; for "a?width=3&x" split gives 2 pieces, so
        // one occurrence.
        VipCordovaWebView web = web(special(PAGE + "?wapid=88&width=1&net=").get());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(PAGE + "?wapid=88&width="));
        assertEquals(url, 1, url.split("width=").length - 1);
        assertTrue(url, url.contains("&app_version=3.5.2&") && url.endsWith("&protocol_version=1.1"));
        // The signed-in user's id must be set as a cookie for the page's host.
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("VipUID=10001"));
    }

    @Test
    public void linksOpenTheirScreensOrLoadInPlace() throws Exception {
        login("10001");
        NewSpecialActivity page = special(PAGE).get();
        VipCordovaWebView web = web(page);
        WebViewClient links = shadowOf(web).getWebViewClient();
        // A handled link returns true; the brand route starts ProductActivity and stores brand
        // 1006 in ProductController.
        assertTrue(links.shouldOverrideUrlLoading(web, "http://m.shop.example/go.html?m=brand&brand_id=1006&title=x"));
        assertEquals("com.synerel.hd.product.ui.activity.ProductActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1006, ProductController.getInstance().getBrandId());
        WebPages.pastDoubleTapGuard();
        links.shouldOverrideUrlLoading(web, "vipshop://showGoodsDetail?goodsId=20002&brandId=1001");
        assertEquals("20002", ProductController.getInstance().getProductId());
        // Drains the intent the goods link started, so the next read returns the category screen's
        // intent.
        shadowOf(page).getNextStartedActivity();
        // The category name arrives URL-encoded and is passed on decoded, as "裙", in the
        // "catetory_title" extra.
        links.shouldOverrideUrlLoading(web, "vipshop://categoryGoodsList?parentCategoryId=1&categoryId=11&categoryName=%E8%A3%99");
        assertEquals("裙", shadowOf(page).getNextStartedActivity().getStringExtra("catetory_title"));
        // The webview route opens another campaign page, whose title travels in the bundle under
        // NewSpecialActivity.DATA_KEY.
        links.shouldOverrideUrlLoading(web, "http://m.shop.example/go.html?m=webview&title=%E6%96%B0%E5%93%81");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("新品", next.getBundleExtra(NewSpecialActivity.DATA_KEY).getString("title"));
        links.shouldOverrideUrlLoading(web, "http://m.shop.example/go.html?m=home");
        assertEquals("com.synerel.hd.main.ui.activity.MainActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A plain page link loads in the same view, with the user name and width appended, and
        // starts no screen.
        links.shouldOverrideUrlLoading(web, "http://m.shop.example/coat.html?wapid=91");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.shop.example/coat.html?wapid=91&username=13800000001&width="));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void loginLinkAsksAGuestToSignIn() throws Exception {
        logout();
        VipCordovaWebView web = web(special(PAGE).get());
        // A guest following the login link is shown a SessionDialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "vipshop://login");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SessionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registeredPageEventsArriveOnPauseResumeAndBack() throws Exception {
        ActivityController<NewSpecialActivity> c = special(PAGE);
        VipCordovaWebView web = web(c.get());
        // Before any page event is registered, pausing leaves the page URL as the last load.
        c.pause();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://"));
        for (String e : new String[]{"appresume", "apppause", "deviceback"}) {
            // Each call maps one app event type to the page's JavaScript function of the same
            // suffix.
            exec(web, "base", "registerService", "[{\"eventtype\":\"event_type_" + e + "\",\"jsmethod\":\"on_" + e + "\"}]");
        }
        c.resume();
        assertEquals("javascript:on_appresume({\"eventType\":\"event_type_appresume\"})", shadowOf(web).getLastLoadedUrl());
        c.pause();
        assertEquals("javascript:on_apppause({\"eventType\":\"event_type_apppause\"})", shadowOf(web).getLastLoadedUrl());
        // Back is consumed by the registered page event, so the screen does not finish.
        assertTrue(c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:on_deviceback({\"eventType\":\"event_type_deviceback\"})", shadowOf(web).getLastLoadedUrl());
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void webChannelsFromTheServerLoadTheirPages() throws Exception {
        MainActivity main = home();
        View root = main.getWindow().getDecorView();
        tap(main, "专题");
        waitFor("the web channel's page", () -> first(root, PullToRefreshWebView.class) != null);
        String url = shadowOf(first(root, PullToRefreshWebView.class).getRefreshableView()).getLastLoadedUrl();
        // The "专题" tab's page comes from the server's channel list, and fetching it confirms the
        // server serves its content.
        assertTrue(url, url.startsWith("http://m.shop.example/channel/topic.html?&width="));
        assertTrue(fetch(url).contains("秋冬专题"));

        // The drawer's web channel opens in the child screen.
        tap(text(openDrawer(main), "活动"));
        ChildActivity child = Robolectric.buildActivity(ChildActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs pending main-thread work so the child screen's fragment is attached before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        SpecialFragment f = (SpecialFragment) child.getSupportFragmentManager().getFragments().get(0);
        url = shadowOf(((PullToRefreshWebView) f.getView().findViewById(R.id.subject_web)).getRefreshableView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.shop.example/channel/event.html?&width="));
        assertTrue(fetch(url).contains("品牌活动"));
    }
}
