/*
 * Drives a WeChat sign-in end to end against the test server that Account.server() starts. The
 * test marks WeChat as installed and taps the WeChat icon in the login dialog. It then feeds an
 * approval back through WXEntryActivity, as WeChat's reply would arrive, and checks the session
 * listener, the stored token, the third-login flag and the toast. Finally it replays the same
 * approval code through ThirdLoginController and expects a refusal.
 */
package com.synerel.hd.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.session.Account;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.thirdlogin.model.controller.ThirdLoginController;
import com.synerel.hd.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Account.server();
    }

    /** WeChat hands the user's approval back to the app's entry screen. */
    private static void approve(String code) {
        // SendAuth.Resp writes its fields, including the code, into the bundle, and
        // WXEntryActivity is started with those extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
    }

    @Test
    public void weChatApprovalSignsInAndTheWaitingScreenCarriesOn() throws Exception {
        // Cleared first so a token kept by an earlier test cannot satisfy the assertions below.
        NewUserEntityKeeper.clear();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the com.tencent.mm package makes WeChat appear installed to the code under
        // test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] loggedIn = {false};
        NewSessionController.getInstance().useSession(host, (from, isLogin, user) -> loggedIn[0] = isLogin);
        Account.tap(Account.dialog(), R.id.login_wx_image);
        assertTrue(WXAPIFactory.getLastRequest() instanceof SendAuth.Req);
        approve("wx-auth-30002");
        Account.until("the login", () -> loggedIn[0]);
        // The server's token table must map the token now stored on the device to user 10001.
        assertEquals("10001", Account.server().state.tokens.get(NewUserEntityKeeper.readAccessToken().tokenId));
        assertTrue(NewUserEntityKeeper.readIsThirdLogin());
        assertEquals("登录成功", Account.toast());

        // answer[0] starts true, so the false asserted later can only come from the callback;
        // answer[1] records that the callback ran at all.
        boolean[] answer = {true, false};
        ThirdLoginController.getInstance().startThirdLogin(host, ThirdLoginController.WX_LOGIN, ok -> {
            answer[0] = ok;
            answer[1] = true;
        });
        // The same code already consumed above is sent again, so it is expected to be refused.
        approve("wx-auth-30002");
        Account.until("the refusal of a used approval", () -> answer[1]);
        assertEquals(false, answer[0]);
        assertEquals(host.getString(R.string.third_login_fail), Account.toast());
    }
}
