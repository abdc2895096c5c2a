package com.synerel.hd.main.ui.activity;

import static com.synerel.hd.main.Screens.login;
import static com.synerel.hd.main.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synerel.hd.R;
import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshWebView;
import com.synerel.hd.wallet.ui.WalletActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** The web channel page: its page, its links and the mapi:// bridge the page calls, answered back to it. */
@RunWith(RobolectricTestRunner.class)
public class SepcialChannelActivityTest {
    private static final String PAGE = "http://m.shop.example/channel/beauty.html";

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    private static SepcialChannelActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SepcialChannelActivity.class);
        intent.putExtra(SepcialChannelActivity.EXTRA_CHANNELMENU, new ChannelMenu(url, title, 0));
        // setup runs create, start and resume, so the page load has been issued before the
        // activity is returned.
        return Robolectric.buildActivity(SepcialChannelActivity.class, intent).setup().get();
    }

    /** The answer the bridge hands the page: mapiInvokeWeb('app.callback', json). */
    private static JsonObject answer(WebView web) {
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:mapiInvokeWeb('app.callback','"));
        // Worked example: "javascript:mapiInvokeWeb('app.callback','{"code":0}')" cuts from after
        // the first ",'" to before the last "')", giving {"code":0}.
        return JsonParser.parseString(js.substring(js.indexOf(",'") + 2, js.lastIndexOf("')"))).getAsJsonObject();
    }

    @Test
    public void pageLoadsAndBridgeAnswersThePage() throws Exception {
        login("10001");
        SepcialChannelActivity page = open(PAGE, "美妆");
        WebView web = ((PullToRefreshWebView) page.findViewById(R.id.subject_web)).getRefreshableView();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(page.getWindow().getDecorView()).contains("美妆"));
        WebViewClient links = shadowOf(web).getWebViewClient();

        // The request serial 7 must come back in the reply as __mapi_req_sn_key so the page can
        // match reply to request.
        links.shouldOverrideUrlLoading(web, "mapi://app.info/getWarehouse?__mapi_req_sn_key=7");
        JsonObject answer = answer(web);
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals("7", answer.get("__mapi_req_sn_key").getAsString());
        // The warehouse in effect for the session, here VIP_NH.
        assertEquals("VIP_NH", answer.getAsJsonObject("data").get("warehouse").getAsString());
        links.shouldOverrideUrlLoading(web, "mapi://app.data/getCommonParams?__mapi_req_sn_key=8");
        JsonObject common = answer(web).getAsJsonObject("data");
        // The common parameters name the client type and the signed-in user's id.
        assertEquals("androidpad", common.get("client").getAsString());
        assertEquals("10001", common.get("user_id").getAsString());

        // The title arrives percent-encoded as UTF-8 and must be decoded to 美妆节 before it is
        // shown.
        links.shouldOverrideUrlLoading(web, "mapi://app.webview/setTitle?title=%E7%BE%8E%E5%A6%86%E8%8A%82");
        assertTrue(texts(page.getWindow().getDecorView()).contains("美妆节"));
        // openUrl decodes the url, lower-case escapes included, and starts a new channel screen
        // for it rather than loading it in place.
        links.shouldOverrideUrlLoading(web, "mapi://app.webview/openUrl?url=http%3a%2f%2fm.shop.example%2fa.html&title=a");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SepcialChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.shop.example/a.html",
                ((ChannelMenu) next.getSerializableExtra(SepcialChannelActivity.EXTRA_CHANNELMENU)).link_url);

        // Other links load in place with the user's name; the wallet page opens the wallet screen.
        links.shouldOverrideUrlLoading(web, "http://m.shop.example/channel/b.html");
        // The signed-in user's name is added as a username query parameter.
        assertEquals("http://m.shop.example/channel/b.html?username=13800000001", shadowOf(web).getLastLoadedUrl());
        links.shouldOverrideUrlLoading(web, "http://hd.shop.example/wallet.html");
        assertEquals(WalletActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // finish ends the screen.
        links.shouldOverrideUrlLoading(web, "mapi://app.webview/finish?isreload=0");
        assertTrue(page.isFinishing());
    }
}
