/*
 * Drives the SDK's login, registration and password-reset activities under Robolectric against the
 * server that Account.server() starts once for the class. Each test opens its screen with the
 * stored user cleared, types into the fields, taps the button and waits until the activity is
 * finishing. It then checks the stored access token or the server's own state rather than only
 * what the screen shows.
 */
package com.synerel.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.session.Account;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.ui.activity.FindPasswordViewActivity;
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.synerel.sdk.session.ui.activity.RegisterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The SDK's own session screens, opened by their Intents. */
@RunWith(RobolectricTestRunner.class)
public class SdkSessionTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Account.server();
    }

    /**
     * Clearing the stored user first keeps a token left by an earlier test from passing for this
     * test's sign-in or registration.
     */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        NewUserEntityKeeper.clear();
        T a = Robolectric.buildActivity(screen).setup().get();
        Account.settle();
        return a;
    }

    @Test
    public void sdkLoginScreenSignsIn() throws Exception {
        JsonObject u = Account.user("10001");
        List<String> sent = Account.listen(SessionActionConstants.SESSION_LOGIN_SUCCESS);
        LoginActivity a = open(LoginActivity.class);
        Account.type(a, R.id.userName_ET, u.get("username").getAsString());
        // A wrong password comes first: the toast must carry the server's error text, and no
        // success broadcast may be sent for it, since the last check expects exactly one.
        Account.type(a, R.id.passWord_ET, "wrong000");
        Account.tap(a, R.id.login_BTN);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        Account.settle();
        Account.type(a, R.id.passWord_ET, "abc12345");
        Account.tap(a, R.id.login_BTN);
        Account.until("the login", a::isFinishing);
        assertEquals(u.get("user_id").getAsString(), NewUserEntityKeeper.readAccessToken().userId);
        assertEquals(Arrays.asList(SessionActionConstants.SESSION_LOGIN_SUCCESS), sent);
    }

    @Test
    public void sdkRegisterScreenMakesAUser() throws Exception {
        RegisterActivity a = open(RegisterActivity.class);
        Account.type(a, R.id.userName_ET, "13422223333");
        Account.type(a, R.id.passWord_ET, "sdk12345");
        Account.tap(a, R.id.register_BTN);
        Account.until("the registration", a::isFinishing);
        // Reads the server's user map under the id from the stored token, so the account must
        // exist on the server with the typed number as its name.
        assertEquals("13422223333", Account.server().state.users.get(NewUserEntityKeeper.readAccessToken().userId)
                .get("username").getAsString());
    }

    @Test
    public void sdkFindPasswordScreenResetsBySms() throws Exception {
        JsonObject u = Account.user("10001");
        String phone = u.get("username").getAsString();
        FindPasswordViewActivity a = open(FindPasswordViewActivity.class);
        Account.type(a, R.id.et_username, phone);
        Account.tap(a, R.id.btn_send_code);
        // The code the server generated for this phone, read straight from its state instead of
        // from any message.
        Account.type(a, R.id.et_verify_code, Account.server().state.smsCodes.get(phone));
        Account.type(a, R.id.et_password, "sdk54321");
        Account.tap(a, R.id.btn_password_reset);
        Account.until("the reset", a::isFinishing);
        // Checked after the reset, this expects the password the screen sent to be the MD5 hex of
        // the typed text.
        assertEquals(Md5Util.makeMd5Sum("sdk54321".getBytes()), u.get("pwd").getAsString());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}
