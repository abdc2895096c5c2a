/*
 * Robolectric tests of the self-help section, run against the shop server. selfHelp opens the user
 * center at index 5, whose questions load from the server. The first two tests check the intents
 * that a question click or a shortcut click starts. The first also builds CustomServiceH5Activity
 * from that intent and checks its URL, its session cookie and the handling of a link to the shop's
 * home. The third test calls SelfHelpControl directly: each callback stores its result in one slot
 * of a shared array, and the test idles until the slots fill. find searches a view tree for an
 * exact text.
 */
package com.synerel.hd.selfhelp.ui;

import static com.synerel.hd.cordovaplugin.WebPages.idleUntil;
import static com.synerel.hd.cordovaplugin.WebPages.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.selfhelp.control.SelfHelpControl;
import com.synerel.hd.selfhelp.model.ACSResult;
import com.synerel.hd.selfhelp.model.ProblemDetailResult;
import com.synerel.hd.usercenter.ui.UserCenterActivity;
import com.synerel.sdk.api.VipAPICallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SelfHelpTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    /**
     * Opens the user center at index 5, the page these tests read. Unlike the other builds in
     * these tests, it also calls visible().
     */
    private static UserCenterActivity selfHelp() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)
                .putExtra(UserCenterActivity.KEY_INDEX, 5);
        return Robolectric.buildActivity(UserCenterActivity.class, open).setup().visible().get();
    }

    @Test
    public void questionOpensItsServicePageWithTheSessionCookies() throws Exception {
        login("10001");
        UserCenterActivity center = selfHelp();
        View root = center.getWindow().getDecorView();
        // The questions arrive from the server after setup, so the test waits for one of them
        // before checking the rest.
        idleUntil(() -> find(root, "如何申请退货？") != null);
        for (String shown : new String[]{"订单问题", "配送问题", "退货退款", "多久可以收到货？"}) {
            assertTrue(shown, find(root, shown) != null);
        }
        find(root, "如何申请退货？").performClick();
        // The click only records an intent; the H5 screen is then built from it by hand.
        Intent page = shadowOf(center).getNextStartedActivity();
        assertEquals("如何申请退货？", page.getStringExtra("title"));
        CustomServiceH5Activity service = Robolectric.buildActivity(CustomServiceH5Activity.class, page).setup().get();
        WebView web = (WebView) service.findViewById(R.id.web_view);
        // The expected address carries qs=301 and the question text URL-encoded as qc, so it must
        // match the loaded URL character for character.
        String url = "http://m.shop.example/vipservicelist.html?qs=301&qc=" + URLEncoder.encode("如何申请退货？", "UTF-8");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The session cookies are set after the page starts loading, so the test waits until the
        // cookie manager has any cookie for the URL before checking the user id in it.
        idleUntil(() -> CookieManager.getInstance().getCookie(url) != null);
        assertTrue(CookieManager.getInstance().getCookie(url).contains("VipUID=10001"));
        // The page's link to the shop's home closes the page and opens the home screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.shop.example/index.html");
        assertTrue(service.isFinishing());
        assertEquals("com.synerel.hd.main.ui.activity.MainActivity",
                shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutOpensItsPage() throws Exception {
        UserCenterActivity center = selfHelp();
        center.findViewById(R.id.delivery_layout).performClick();
        Intent page = shadowOf(center).getNextStartedActivity();
        assertEquals(SelfHelpFragment.URL_DELIVER, page.getStringExtra("url"));
        assertEquals("配送说明", page.getStringExtra("title"));
    }

    @Test
    public void questionsUnderOneAndAnAnswer() throws Exception {
        // Slot 0 receives the question list and slot 1 the answer. Note that ACSResult.code is
        // compared as the int 200, while ProblemDetailResult.code is compared as the string "200".
        final Object[] got = new Object[2];
        SelfHelpControl.getInstance().getProblemList("1", "2", callback(got, 0));
        SelfHelpControl.getInstance().getProblemDetail("302", callback(got, 1));
        idleUntil(() -> got[0] != null && got[1] != null);
        ACSResult list = (ACSResult) got[0];
        assertEquals(200, list.code);
        assertEquals("多久可以收到货？", list.result.get(0).qs_content);
        ProblemDetailResult detail = (ProblemDetailResult) got[1];
        assertEquals("200", detail.code);
        assertEquals("退货签收后1-3个工作日退回原支付账户。", detail.result.qs_answer);
        // Slot 1 is reset so the next wait cannot pass on the earlier answer.
        got[1] = null;
        SelfHelpControl.getInstance().getProblemDetail("999", callback(got, 1));
        idleUntil(() -> got[1] != null);
        // The unknown question's answer also reaches onSuccess, carrying code "404".
        assertEquals("404", ((ProblemDetailResult) got[1]).code);
    }

    /**
     * Only onSuccess is overridden, storing the result into into[i]. An answer delivered any other
     * way leaves the slot null, so the wait on it never passes.
     */
    static VipAPICallback callback(final Object[] into, final int i) {
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                into[i] = result;
            }
        };
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text. Unlike
     * Account.find, it also matches views that are not shown, and it returns null when nothing
     * matches.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
