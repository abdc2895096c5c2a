/*
 * Robolectric tests of the account flows. They cover login, the captcha that follows repeated
 * wrong passwords, an SMS security challenge, registration, finding a password by phone or mail,
 * logging in again after a token expires, guest sessions with free registration, setting a login
 * phone and password, and changing the password. Each test drives the dialogs through Account and
 * checks both what the app shows and the server's state: its tokens, SMS codes, captchas and
 * stored users. Some tests use seeded users such as "10001" directly. Tests that change a user
 * work on a copy made by Account.user, which the server stores as the same object the test holds.
 */
package com.synerel.hd.session;

import static com.synerel.hd.main.Screens.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.ui.WebViewActivity;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.response.CheckExistResult;
import com.synerel.hd.session.model.response.NewSessionResult;
import com.synerel.hd.session.ui.view.SessionDialogActivity;
import com.synerel.hd.session.ui.view.dialog.LoginAccountSetDialog;
import com.synerel.hd.session.ui.view.dialog.ModifyLoginPwdDialog;
import com.synerel.hd.session.ui.view.dialog.SetLoginPwdDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.hd.session.ui.view.FindPwdActivity;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.synerel.sdk.session.ui.activity.RegisterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Account.server();
    }

    /**
     * A bare activity that hosts the session dialogs and records the screens they start.
     */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Clears the stored login, then asks the controller for a session; the callback writes isLogin
     * into loggedIn[0], an array so the lambda can change it. The latest dialog is filled in and
     * submitted, and tap only settles, so callers wait for loggedIn themselves.
     */
    static Dialog login(Activity host, String name, String pwd, boolean[] loggedIn) throws Exception {
        NewUserEntityKeeper.clear();
        NewSessionController.getInstance().useSession(host, (from, isLogin, user) -> loggedIn[0] = isLogin);
        Dialog d = Account.dialog();
        Account.type(d, R.id.username, name);
        Account.type(d, R.id.password, pwd);
        Account.tap(d, R.id.dosession_btn);
        return d;
    }

    /** The message of the tip dialog shown last, which is closed. */
    static String tip() {
        // Dismisses the alert, then reads its message from the shadow, which still holds it.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.dismiss();
        return shadowOf(tip).getMessage().toString();
    }

    @Test
    public void loginDialogSignsInAndTellsTheApp() throws Exception {
        // Listening starts before the login so its broadcast is caught; the list must end with
        // exactly that one action.
        List<String> sent = Account.listen(SessionActionConstants.SESSION_LOGIN_SUCCESS);
        boolean[] loggedIn = {false};
        login(host(), "13800000001", "abc12345", loggedIn);
        Account.until("the login", () -> loggedIn[0]);
        // The token the app saved must map, on the server, to the seeded user 10001.
        assertEquals("10001", Account.server().state.tokens.get(NewUserEntityKeeper.readAccessToken().tokenId));
        assertTrue(NewSessionController.getInstance().isUnionLogin());
        assertEquals(Arrays.asList(SessionActionConstants.SESSION_LOGIN_SUCCESS), sent);
    }

    @Test
    public void emptyFieldsAndWrongPasswordsAreRefusedThenACaptchaIsAsked() throws Exception {
        boolean[] loggedIn = {false};
        Activity host = host();
        // The dialog left by the empty attempt is dismissed so the next login() fills a fresh one.
        login(host, "", "", loggedIn).dismiss();
        assertEquals("请输入账号和密码", tip());
        Dialog d = login(host, "13800000001", "wrong1", loggedIn);
        assertEquals("账号或密码错误", tip());
        // A second wrong password is refused the same way and still shows no captcha.
        Account.tap(d, R.id.dosession_btn);
        assertEquals("账号或密码错误", tip());
        assertEquals(View.GONE, Account.root(d).findViewById(R.id.fds_layout_frame).getVisibility());
        // Clearing the captchas before the third try leaves exactly the one this attempt creates,
        // which the code below reads with iterator().next().
        Account.server().state.captchas.clear();
        Account.tap(d, R.id.dosession_btn);
        assertEquals(View.VISIBLE, Account.root(d).findViewById(R.id.fds_layout_frame).getVisibility());
        Account.type(d, R.id.password, "abc12345");
        // Types the server's captcha together with the right password; the login then completes.
        Account.type(d, R.id.secure_check_input, Account.server().state.captchas.values().iterator().next());
        Account.tap(d, R.id.dosession_btn);
        Account.until("the login", () -> loggedIn[0]);
    }

    @Test
    public void securityChallengeSendsAnSmsCodeThenSignsIn() throws Exception {
        boolean[] loggedIn = {false};
        Activity host = host();
        login(host, "13700000003", "safe8888", loggedIn);
        // For this user, login does not finish; instead the dialog starts a WebViewActivity on the
        // passport challenge page.
        Intent web = shadowOf(host).getNextStartedActivity();
        String url = web.getStringExtra(WebViewActivity.URL);
        assertTrue(url, url.startsWith("http://passport.example/challenge/phone?processId="));
        assertFalse(loggedIn[0]);
        // Loads the challenge page on the server before the SMS code for the phone is read.
        fetch(url);
        // Keeps the word characters after challengeId=, which stop at the next "&"; for example
        // "...processId=p&challengeId=ab12&x=1" gives "ab12".
        String id = url.replaceAll(".*challengeId=(\\w+).*", "$1");
        String page = fetch("http://passport.example/challenge/verify?challengeId=" + id + "&code="
                + Account.server().state.smsCodes.get("13700000003"));
        String done = page.replaceAll("(?s).*url=([^\"]+)\".*", "$1");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = Account.root(screen).findViewById(R.id.web_view);
        // Hands the final URL to the screen's WebViewClient as if the page had navigated there,
        // which is what finishes the login.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, done);
        Account.until("the login", () -> loggedIn[0]);
        assertEquals("10003", Account.server().state.tokens.get(NewUserEntityKeeper.readAccessToken().tokenId));
    }

    @Test
    public void registerFormSaysWhatIsMissingOrWrong() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Account.tap(login, R.id.register_BTN);
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Each row holds a user name, a password and the expected message: empty fields, a
        // too-short phone and a too-short password.
        for (String[] c : new String[][]{{"", "", "请输入用户名和密码"}, {"", "abc12345", "请输入用户名"}, {"13800000009", "", "请输入密码"},
                {"1380000", "abc12345", "请输入正确的手机号码或邮箱"}, {"13800000009", "abc", "密码为6-20位字母和数字组合"}}) {
            ShadowToast.reset();
            Account.type(form, R.id.userName_ET, c[0]);
            Account.type(form, R.id.passWord_ET, c[1]);
            Account.tap(form, R.id.register_BTN);
            // Toasts are reset for every row, so a shown toast belongs to this row; otherwise the
            // message is taken from the latest alert.
            assertEquals(c[2], ShadowToast.shownToastCount() > 0 ? ShadowToast.getTextOfLatestToast() : tip());
        }
    }

    @Test
    public void phoneRegistrationMakesAUserWhoCanLogIn() throws Exception {
        NewUserEntityKeeper.clear();
        List<String> sent = Account.listen(SessionActionConstants.SESSION_REGISTER_SUCCESS);
        final int[] from = {0};
        // The session callback's first argument is stored, and the wait below expects 200 after
        // registering.
        NewSessionController.getInstance().useSession(host(), (f, isLogin, user) -> from[0] = f);
        Account.tap(Account.dialog(), R.id.register_start);
        Dialog d = Account.dialog();
        Account.type(d, R.id.username, "13800000001");
        Account.tap(d, R.id.dosession_btn);
        // An already registered phone is refused before any code is sent.
        assertEquals("该手机号已注册", tip());
        Account.type(d, R.id.username, "13512345678");
        Account.tap(d, R.id.dosession_btn);
        // A new phone shows the second input step, and the server holds an SMS code for it.
        assertEquals(View.VISIBLE, Account.root(d).findViewById(R.id.second_input_layout).getVisibility());
        Account.type(d, R.id.sms_code, Account.server().state.smsCodes.get("13512345678"));
        Account.type(d, R.id.password, "reg12345");
        Account.type(d, R.id.password_confirm, "reg12345");
        Account.tap(d, R.id.register_btn);
        Account.until("the registration", () -> from[0] == 200);
        assertEquals(Arrays.asList(SessionActionConstants.SESSION_REGISTER_SUCCESS), sent);
        boolean[] loggedIn = {false};
        // Logging in with the new phone and password proves that the user now exists on the
        // server.
        login(host(), "13512345678", "reg12345", loggedIn);
        Account.until("the new user's login", () -> loggedIn[0]);
    }

    /** The find-password steps up to the way to get the code: account name, then its captcha. */
    private static Dialog findPassword(String name) throws Exception {
        // Clears the login and builds FindPwdActivity only for the dialog it shows. A wrong
        // captcha "XXXX" must be refused first; the right one is then read from the server and
        // submitted, and the dialog shown next is returned.
        NewUserEntityKeeper.clear();
        Robolectric.buildActivity(FindPwdActivity.class).setup();
        Dialog d = Account.dialog();
        Account.type(d, R.id.username, name);
        // Cleared so that the only captcha left afterwards is the one this name triggers.
        Account.server().state.captchas.clear();
        Account.tap(d, R.id.dosession_btn);
        // The first submit asked for a captcha; a wrong one must be refused with a toast.
        Account.type(d, R.id.secure_check_input, "XXXX");
        Account.tap(d, R.id.dosession_btn);
        assertEquals("验证码错误，请重新输入", Account.toast());
        Account.type(d, R.id.secure_check_input, Account.server().state.captchas.values().iterator().next());
        Account.tap(d, R.id.dosession_btn);
        return Account.dialog();
    }

    @Test
    public void findPasswordBySmsToTheBoundPhoneResetsIt() throws Exception {
        // A copy of the seed is used, so resetting its password leaves user 10001 as other tests
        // expect it.
        JsonObject u = Account.user("10001");
        String phone = u.get("mobile").getAsString();
        Account.tap(findPassword(u.get("username").getAsString()), R.id.bind_phone_layout);
        Dialog reset = Account.dialog();
        Account.tap(reset, R.id.send_sms_btn);
        Account.type(reset, R.id.sms_code, Account.server().state.smsCodes.get(phone));
        Account.type(reset, R.id.password, "new12345");
        // A confirmation that differs from the password must be refused before the reset is sent.
        Account.type(reset, R.id.password_confirm, "new1234");
        Account.tap(reset, R.id.register_btn);
        assertEquals("两次输入的密码不一致，请重新输入", Account.toast());
        Account.type(reset, R.id.password_confirm, "new12345");
        Account.tap(reset, R.id.register_btn);
        assertEquals("密码重置成功", Account.toast());
        // The server stores the MD5 of the password, and u is the object the server holds, so the
        // change shows here.
        assertEquals(Md5Util.makeMd5Sum("new12345".getBytes()), u.get("pwd").getAsString());
        // After a successful reset, the latest dialog shows the find-password start view again.
        assertTrue(Account.root(Account.dialog()).findViewById(R.id.findpassword_start).isShown());
    }

    @Test
    public void findPasswordOfAMailAccountSendsAMail() throws Exception {
        JsonObject u = Account.user("10002");
        String mail = u.get("username").getAsString();
        Dialog send = findPassword(mail);
        Account.tap(send, R.id.dosession_btn);
        assertTrue(Account.texts(send).contains(mail));
        // For a mail account, the code is kept under the mail address instead of a phone.
        assertTrue(Account.server().state.smsCodes.containsKey(mail));
    }

    @Test
    public void expiredTokenOpensTheLoginScreenAndLoggingInThereCarriesOn() throws Exception {
        JsonObject u = Account.user("10001");
        // Signs in, then revokes the token on the server, so the next request meets a token it no
        // longer knows.
        Account.server().state.tokens.remove(Account.signIn(u));
        VipHDApplication.getInstance().appInit = true;
        UserCenterController.getInstance().getUserResult(new VipAPICallback());
        Intent[] next = {null};
        // Takes each started intent from the application until one is for SessionDialogActivity;
        // earlier intents are consumed and skipped.
        Account.until("the login screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null && next[0].getComponent().getClassName().endsWith("SessionDialogActivity"));
        SessionDialogActivity screen = Robolectric.buildActivity(SessionDialogActivity.class, next[0]).setup().get();
        assertFalse(NewSessionController.getInstance().isLogin());
        Dialog d = Account.dialog();
        Account.type(d, R.id.username, u.get("username").getAsString());
        Account.type(d, R.id.password, "abc12345");
        Account.tap(d, R.id.dosession_btn);
        // After logging in on the screen, the first activity it starts must be the main screen.
        Account.until("the main screen", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(u.get("user_id").getAsString(), NewUserEntityKeeper.readAccessToken().userId);
        // Settles, then drains every later intent, so the main screen may be opened only once.
        Account.settle();
        for (Intent again; (again = shadowOf(screen).getNextStartedActivity()) != null; )
            assertNotEquals(MainActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void guestSessionThenFreeRegisterWithTheCheckoutAddress() throws Exception {
        NewUserEntityKeeper.clear();
        NewUserEntityKeeper.clearTempToken();
        // Slot 0 first gets the guest condition and later the check-exist result; answer fills
        // slot 1 with the first registration reply and slot 2 with the second.
        Object[] got = {null, null, null};
        NewSessionController.getInstance().useTempSession((condition, user) -> got[0] = condition);
        Account.until("a guest session", () -> got[0] != null);
        assertEquals(NewSessionController.TempConditionEnum.temp, got[0]);
        String guest = NewUserEntityKeeper.readTempToken().tokenId;
        // The server user behind the guest token, which the registered login must keep.
        String guestId = Account.server().state.tokens.get(guest);
        VipAPICallback answer = new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                got[got[1] == null ? 1 : 2] = data;
            }
        };
        NewSessionController.getInstance().requestFreeRegister("王五", "104104101101001", "天河路1号", "510000",
                "13611112222", null, "1", guest, answer);
        Account.until("the registration", () -> got[1] != null);
        assertTrue(NewSessionController.getInstance().isLogin());
        assertFalse(NewSessionController.getInstance().isTempUser());
        assertTrue(NewUserEntityKeeper.isNeedUserSetPassword());
        // The new access token maps to the guest's server user, so the registration turns the
        // guest into a member instead of making a new user.
        assertEquals(guestId, Account.server().state.tokens.get(NewUserEntityKeeper.readAccessToken().tokenId));
        // Repeating the same registration must answer with code 13001, and checking the phone must
        // answer 20201.
        NewSessionController.getInstance().requestFreeRegister("王五", "104104101101001", "天河路1号", "510000",
                "13611112222", null, "1", guest, answer);
        NewSessionController.getInstance().requestCheckExist("13611112222", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                got[0] = data;
            }
        });
        // The instanceof check stops the guest condition still in slot 0 from satisfying the wait.
        Account.until("the answers", () -> got[2] != null && got[0] instanceof CheckExistResult);
        assertEquals(13001, ((NewSessionResult) got[2]).code);
        assertEquals(20201, ((CheckExistResult) got[0]).code);
    }

    @Test
    public void weChatUserSetsLoginAccountAndPassword() throws Exception {
        JsonObject u = Account.user("10002");
        // Drops the password and gives the copy a wx_ name, so the account has neither a password
        // nor a phone login.
        u.remove("pwd");
        u.addProperty("username", "wx_o-test-" + u.get("user_id").getAsString());
        Account.signIn(u);
        List<String> sent = Account.listen(ActionConstants.ACITON_LOGIN_PHONE_SETTED);
        Activity host = host();
        LoginAccountSetDialog.show(host);
        Dialog d = Account.dialog();
        Account.type(d, R.id.login_account_phone, "13800000001");
        Account.tap(d, R.id.login_account_next);
        assertEquals("该手机号已注册", Account.toast());
        // For example, id 6342 gives "13720006342", a phone that no other user made in this run
        // shares.
        String phone = "1372" + String.format("%07d", u.get("user_id").getAsLong());
        Account.type(d, R.id.login_account_phone, phone);
        Account.tap(d, R.id.login_account_next);
        // Takes the last SetLoginPwdDialog shown rather than the latest dialog of any kind.
        Dialog set = Account.dialog(SetLoginPwdDialog.class);
        // For an 11-digit phone, substring(7) is its last four digits, which the dialog must show.
        assertTrue(Account.texts(set).contains(phone.substring(7)));
        Account.type(set, R.id.login_verifyCode, Account.server().state.smsCodes.get(phone));
        Account.type(set, R.id.login_password_one, "set12345");
        Account.type(set, R.id.login_password_two, "set12345");
        Account.tap(set, R.id.login_password_submit);
        assertEquals("设置登录密码成功", Account.toast());
        assertEquals(Arrays.asList(ActionConstants.ACITON_LOGIN_PHONE_SETTED), sent);
        // u is the server's own record, so the new login name and password hash are visible
        // through it.
        assertEquals(phone, u.get("username").getAsString());
        assertEquals(Md5Util.makeMd5Sum("set12345".getBytes()), u.get("pwd").getAsString());
        assertEquals(u.get("user_id").getAsString(),
                Account.server().state.tokens.get(NewUserEntityKeeper.readAccessToken().tokenId));
    }

    @Test
    public void modifyLoginPasswordChecksTheOldOne() throws Exception {
        JsonObject u = Account.user("10001");
        // The token from before the change; afterwards the server must drop it, while the app
        // holds a new token for the same user.
        String old = Account.signIn(u);
        ModifyLoginPwdDialog.show(host());
        Dialog d = Account.dialog();
        Account.type(d, R.id.password, "abc00000");
        Account.type(d, R.id.input_password, "mod12345");
        Account.type(d, R.id.confirm_password, "mod12345");
        Account.tap(d, R.id.modify_password_submit);
        assertEquals("登录密码错误", Account.toast());
        Account.type(d, R.id.password, "abc12345");
        Account.tap(d, R.id.modify_password_submit);
        assertEquals("修改登录密码成功", Account.toast());
        assertEquals(Md5Util.makeMd5Sum("mod12345".getBytes()), u.get("pwd").getAsString());
        // The old token is gone from the server, so the check below confirms that the app switched
        // to a new one.
        assertFalse(Account.server().state.tokens.containsKey(old));
        assertEquals(u.get("user_id").getAsString(),
                Account.server().state.tokens.get(NewUserEntityKeeper.readAccessToken().tokenId));
    }
}
