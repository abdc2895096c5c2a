// Services of the replacement server (stubs/server): login, registration, passwords, user center, coupons, wallet, coins and VIP cards.
// Users live in ShopState.users (seeded from data.json "users"); a "sent" SMS or mail code is kept in
// ShopState.smsCodes by phone or address, a captcha's text in ShopState.captchas by its session id or uuid.
package shopserver;

import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;
import static shopserver.StartServices.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Keeps users, sessions, codes, challenges and tokens only in memory, for the life of this object
 * and of ShopState, unlike a real account service, which keeps accounts across restarts; whatever
 * a test registers or changes is gone with the server.
 */
final class AccountServices {
    private static final long DAY = 86400;
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private interface UserHandler {
        Object handle(ShopServer.Call c, JsonObject user) throws Exception;
    }

    private final ShopServer server;
    private final ShopState st;
    private final Random random = new Random();
    /** Login and register sessions by sid: {device, captcha text or null}. */
    private final Map<String, String[]> sessions = new HashMap<String, String[]>();
    /** Wrong passwords in a row by device; from the second on, a session asks for a captcha. */
    private final Map<String, Integer> failures = new HashMap<String, Integer>();
    /** "user|device" pairs that passed a security challenge. */
    private final Set<String> trusted = new HashSet<String>();
    private final Map<String, JsonObject> challenges = new HashMap<String, JsonObject>();
    /** Verify tokens: {user id, where the code went}. */
    private final Map<String, String[]> verifyTokens = new HashMap<String, String[]>();
    /** Registration SMS sessions: ssid → mobile. */
    private final Map<String, String> ssids = new HashMap<String, String>();
    /** "user|bizType" after a passed SMS check (binding a withdraw card needs one). */
    private final Set<String> verified = new HashSet<String>();
    /** Wrong login-password checks by "user|day". */
    private final Map<String, Integer> pwdChecks = new HashMap<String, Integer>();
    /** WeChat openid → user id; codes, gift-card codes, red packets and invites already used. */
    private final Map<String, String> wechat = new HashMap<String, String>();
    private final Set<String> used = new HashSet<String>();

    private AccountServices(ShopServer server) {
        this.server = server;
        this.st = server.state;
    }

    static void register(ShopServer server) {
        new AccountServices(server).start();
    }

    private void start() {
        for (JsonElement e : st.list("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("pwd", md5(u.remove("password").getAsString()));
            JsonObject w = u.getAsJsonObject("wallet");
            if (w.has("pay_password")) {
                w.addProperty("pay_pwd", md5(w.remove("pay_password").getAsString()));
            }
            for (String list : new String[]{"coupons", "favourables", "wallet_records", "coins", "vipcards"}) {
                for (JsonElement x : arr(u, list)) {
                    dated(x.getAsJsonObject());
                    for (JsonElement r : arr(x.getAsJsonObject(), "records")) {
                        dated(r.getAsJsonObject());
                    }
                }
            }
            if (u.has("giftcard")) {
                dated(u.getAsJsonObject("giftcard"));
            }
            st.users.put(str(u, "user_id"), u);
        }
        for (JsonElement e : st.list("wechat_users")) {
            if (e.getAsJsonObject().has("user_id")) {
                wechat.put(str(e.getAsJsonObject(), "openid"), str(e.getAsJsonObject(), "user_id"));
            }
        }
        session();
        account();
        userCenter();
        wallet();
        coupons();
    }

    // ---- login, register, union login, security challenge ----

    private void session() {
        server.on("/user/create_session/v1", c -> {
            String mid = c.param("mars_cid", "");
            boolean ask = failures.getOrDefault(mid, 0) >= 2 || "1".equals(c.param("refresh_verify"));
            String sid = "sid-" + st.newId();
            String text = ask ? captchaText() : null;
            sessions.put(sid, new String[]{mid, text});
            if (ask) {
                st.captchas.put(sid, text);
            }
            return ok(map("sid", sid, "need_verify", ask ? 1 : 0, "verify_str", ask ? picture(text) : null,
                    "verify_type", ask ? "1" : null));
        });
        server.on("/user/login/v2", c -> login(c, true));
        server.on("/user/login", c -> login(c, false));
        server.on("/user/register", c -> {
            String[] s = sessions.remove(c.param("nonce", ""));
            String name = c.param("username", "");
            if (s == null || s[1] != null && !s[1].equalsIgnoreCase(c.param("verify_code", ""))) {
                return fail(20003, s == null ? "页面已过期，请重试" : "验证码错误");
            }
            if (byName(name, true) != null) {
                return fail(13001, "该账号已注册");
            }
            JsonObject u = newUser(null, name, c.param("userpwd"), name.contains("@") ? "EMAIL" : "MOBILE");
            return ok(newToken(str(u, "user_id")));
        });
        // The security challenge page the login opens in a web view: an SMS code to the bound phone.
        server.on("/challenge/phone", c -> {
            JsonObject ch = challenges.get(c.param("challengeId", ""));
            if (ch == null || !str(ch, "sign").equals(c.param("sign"))) {
                return page(c, "校验链接已失效，请重新登录");
            }
            String mobile = str(st.users.get(str(ch, "user_id")), "mobile");
            sendCode(mobile);
            return page(c, "<p>为保障账号安全，验证码已发送至 " + mask(mobile) + "</p><form action=\"/challenge/verify\">"
                    + "<input type=\"hidden\" name=\"challengeId\" value=\"" + c.param("challengeId") + "\">"
                    + "<input name=\"code\" placeholder=\"短信验证码\"><button>验证</button></form>");
        });
        server.on("/challenge/verify", c -> {
            JsonObject ch = challenges.get(c.param("challengeId", ""));
            String mobile = ch == null ? null : str(st.users.get(str(ch, "user_id")), "mobile");
            if (mobile == null || !c.param("code", "").equals(st.smsCodes.get(mobile))) {
                return page(c, "验证码错误，请返回重试");
            }
            String token = "ct-" + st.newId();
            ch.addProperty("token", token);
            String done = "http://" + c.host + "/challenge/done?challengeId=" + c.param("challengeId")
                    + "&challengeToken=" + token;
            return page(c, "<meta http-equiv=\"refresh\" content=\"0;url=" + done + "\"><a href=\"" + done + "\">继续</a>");
        });
        server.on("/challenge/done", c -> page(c, "验证完成"));
        server.on("/user/login/exchange_token", c -> {
            JsonObject ch = challenges.get(c.param("challengeId", ""));
            if (ch == null || !c.param("challengeToken", "").equals(str(ch, "token"))
                    || !c.param("processId", "").equals(str(ch, "processId"))) {
                return fail(20005, "安全校验未通过，请重新登录");
            }
            challenges.remove(c.param("challengeId"));
            String id = str(ch, "user_id");
            trusted.add(id + "|" + str(ch, "mid"));
            Map<String, Object> t = newToken(id);
            return ok(map("tokenId", t.get("tokenId"), "tokenSecret", t.get("tokenSecret"), "userid", id));
        });
        // Union login: the site cookies of the session.
        user("/user/get_session", (c, u) -> ok(map("values",
                map("saturn", md5(c.param("user_token")).substring(0, 16), "VipUID", str(u, "user_id")),
                "expireIn", 30 * DAY, "expireTime", st.now() + 30 * DAY)));
        server.on("/user/third_party/register_login", c -> {
            JsonObject d = JsonParser.parseString(c.param("data", "{}")).getAsJsonObject();
            String code = str(d, "code");
            JsonObject wx = null;
            for (JsonElement e : st.list("wechat_users")) {
                if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                    wx = e.getAsJsonObject();
                }
            }
            if (wx == null || !used.add("wx|" + code)) {
                return fail(40029, "微信授权已失效，请重新授权");
            }
            String openid = str(wx, "openid");
            String id = wechat.get(openid);
            boolean first = id == null;
            if (first) {
                if (!"AUTOREGISTER".equals(str(d, "lbp"))) {
                    return ok(map("loginType", c.param("login_type"), "bindToken", "bt-" + st.newId()));
                }
                JsonObject u = newUser(null, "wx_" + openid, null, "WEIXIN");
                u.addProperty("nick_name", str(wx, "nickname"));
                id = str(u, "user_id");
                wechat.put(openid, id);
            }
            Map<String, Object> t = newToken(id);
            t.put("loginType", c.param("login_type"));
            t.put("username", str(st.users.get(id), "username"));
            t.put("isFirst", first ? "1" : "0");
            return ok(t);
        });
        server.on("vipshop.user.base.checkExist", c -> byName(c.param("username", ""), true) == null
                ? map("code", 0, "msg", "") : fail(20201, "该手机号已注册，请直接登录"));
        // Free registration with the checkout address (kept as the user's first address); the guest's id,
        // and so its cart, becomes the user's.
        server.on("/user/free_registor_app", c -> {
            String mobile = c.param("mobile", "");
            if (byName(mobile, true) != null) {
                return fail(13001, "该手机号已注册，请登录后购买");
            }
            JsonObject u = newUser(st.tokens.remove(c.param("guest_token", "")), mobile, null, "MOBILE");
            u.addProperty("nick_name", c.param("consignee"));
            OrderServices.addAddress(st, str(u, "user_id"), c.params);
            return ok(newToken(str(u, "user_id")));
        });
    }

    private Object login(ShopServer.Call c, boolean protect) {
        String[] s = sessions.remove(c.param("nonce", ""));
        if (s == null) {
            return fail(20004, "页面已过期，请重新登录");
        }
        if (s[1] != null && !s[1].equalsIgnoreCase(c.param("verify_code", ""))) {
            return fail(20003, "验证码错误");
        }
        JsonObject u = byName(c.param("username", ""), true);
        if (u == null || !c.param("userpwd", "").equals(str(u, "pwd"))) {
            failures.merge(s[0], 1, Integer::sum);
            return fail(20001, "账号或密码错误");
        }
        failures.remove(s[0]);
        String id = str(u, "user_id");
        if (protect && u.has("challenge") && !trusted.contains(id + "|" + s[0])) {
            String cid = st.newId();
            JsonObject ch = ShopServer.GSON.toJsonTree(map("user_id", id, "mid", s[0],
                    "sign", md5(cid + id).substring(0, 12), "processId", "p" + st.newId())).getAsJsonObject();
            challenges.put(cid, ch);
            return ok(map("securityFlag", "challenge_phone", "challengeId", cid, "challengeSign", str(ch, "sign"),
                    "challengeUrl", "http://passport.example/challenge/phone?processId=" + str(ch, "processId")
                            + "&nonce=" + c.param("nonce"), "processId", str(ch, "processId")));
        }
        Map<String, Object> t = newToken(id);
        if (protect) {
            t.put("securityFlag", "0");
        }
        return ok(t);
    }

    // ---- phone registration, passwords, find password ----

    private void account() {
        server.on("/user/isMobileAvailable", c -> {
            String mobile = c.param("mobile", "");
            if (!isCellphone(mobile)) {
                return fail(13012, "手机号码格式不正确");
            }
            return byName(mobile, true) != null ? fail(13001, "该手机号已注册") : map("code", 1, "msg", "手机号可用");
        });
        server.on("/user/sendValidateCode", c -> {
            String mobile = c.param("mobile", "");
            if (!isCellphone(mobile) || byName(mobile, true) != null) {
                return fail(13001, "该手机号无法注册");
            }
            sendCode(mobile);
            String ssid = "ss-" + st.newId();
            ssids.put(ssid, mobile);
            return map("code", 1, "msg", "验证码已发送", "data", map("ssid", ssid));
        });
        server.on("/user/registerAndBindMobile", c -> {
            String mobile = ssids.get(c.param("ssid", ""));
            if (mobile == null || !mobile.equals(c.param("username"))) {
                return fail(13010, "请先获取短信验证码");
            }
            if (!codeOk(mobile, c.param("verify_code"))) {
                return fail(13011, "短信验证码错误");
            }
            if (byName(mobile, true) != null) {
                return fail(13001, "该手机号已注册");
            }
            ssids.remove(c.param("ssid"));
            JsonObject u = newUser(null, mobile, c.param("password"), "MOBILE");
            u.addProperty("mobile", mobile);
            return ok(newToken(str(u, "user_id")));
        });
        user("/user/update_password_and_login", (c, u) -> {
            if (!c.param("old_password", "").equals(str(u, "pwd"))) {
                return fail(12000, "登录密码错误");
            }
            u.addProperty("pwd", c.param("new_password"));
            return ok(newToken(revoke(u)));
        });
        // Sets login name (the verified mobile) and password of a user who has none (free or WeChat sign-up).
        user("/user/third_party/reset_username", (c, u) -> {
            String mobile = c.param("mobile", "");
            JsonObject other = byName(mobile, true);
            if (other != null && other != u) {
                return fail(13001, "该手机号已被其他账号使用");
            }
            if (!codeOk(mobile, c.param("verify"))) {
                return fail(13011, "短信验证码错误");
            }
            u.addProperty("username", mobile);
            u.addProperty("mobile", mobile);
            u.addProperty("account_type", "MOBILE");
            u.addProperty("pwd", c.param("pwd"));
            Map<String, Object> t = newToken(revoke(u));
            return ok(map("tokenId", t.get("tokenId"), "tokenSecret", t.get("tokenSecret"), "userid", t.get("userId")));
        });
        server.on("/user/captcha/get_captcha", c -> {
            String uuid = md5("uuid" + st.newId());
            String text = captchaText();
            st.captchas.put(uuid, text);
            // The answer promises a 300-second expireTime, but nothing here enforces it: the text
            // stays in st.captchas until getVerifiedMobile takes it out, unlike a real captcha
            // service, where it lapses.
            return ok(map("uuid", uuid, "picString", picture(text), "captchaStyle", "2", "expireTime", 300,
                    "bizType", "FORGET_PASSWORD"));
        });
        server.on("/user/info/getVerifiedMobile", c -> {
            String text = st.captchas.remove(c.param("uuid", ""));
            if (text == null || !text.equalsIgnoreCase(c.param("captchaCode", ""))) {
                return fail(13017, "验证码错误，请重新输入");
            }
            JsonObject u = byName(c.param("username", ""), false);
            return ok(u == null ? map("exist", false) : map("exist", true, "account_type", str(u, "account_type"),
                    "verify_mobile", mask(str(u, "mobile"))));
        });
        server.on("/user/info/getAccountsByMobile", c -> {
            List<Object> list = new ArrayList<Object>();
            for (JsonObject u : st.users.values()) {
                if (c.param("mobile", "").equals(str(u, "mobile"))) {
                    list.add(map("username", str(u, "username")));
                }
            }
            return ok(list);
        });
        // A code to the account itself (phone or mail) or to its bound phone; the token pairs it with the user.
        server.on("/user/verify/getVerifiedCode", c -> {
            JsonObject u = st.user(c.param("user_token"));
            String name = c.param("username", "");
            if (u == null || "FORGET_PASSWORD".equals(c.param("bizType"))) {
                u = byName(name, false);
                if (u == null && name.endsWith("@qq.com")) {
                    u = byName(name.substring(0, name.length() - 7), false);
                }
            }
            if (u == null) {
                return fail(13020, "账号不存在");
            }
            String to = "BINDED_MOBILE".equals(c.param("verifyType")) ? str(u, "mobile")
                    : "QQ".equals(str(u, "account_type")) ? str(u, "username") + "@qq.com" : str(u, "username");
            if (to == null || to.isEmpty()) {
                return fail(13021, "该账号未绑定手机");
            }
            sendCode(to);
            String token = "vt-" + st.newId();
            verifyTokens.put(token, new String[]{str(u, "user_id"), to});
            return ok(map("token", token));
        });
        server.on("/user/pwd/reset", c -> {
            String[] v = verifyTokens.get(c.param("token", ""));
            if (v == null) {
                return fail(13022, "请先获取验证码");
            }
            if (!codeOk(v[1], c.param("verify"))) {
                return fail(13011, "验证码错误");
            }
            verifyTokens.remove(c.param("token"));
            JsonObject u = st.users.get(v[0]);
            u.addProperty("pwd", c.param("password"));
            revoke(u);
            return map("code", 1, "msg", "success");
        });
        server.on("/user/verify/check_verify_code", c -> {
            String[] v = verifyTokens.get(c.param("token", ""));
            if (v == null || !c.param("verify", "").equals(st.smsCodes.get(v[1]))) {
                return fail(13011, "验证码错误");
            }
            if ("true".equals(c.param("force_invalid"))) {
                verifyTokens.remove(c.param("token"));
            }
            verified.add(v[0] + "|" + c.param("bizType"));
            return map("code", 1, "msg", "success");
        });
    }

    // ---- user center, real name, device token ----

    private void userCenter() {
        user("/user/info/get", (c, u) -> ok(map("degree_desc", str(u, "degree_desc"), "username", str(u, "username"),
                "nick_name", str(u, "nick_name"), "avatar", "")));
        user("vipshop.user.baseinfo.get", (c, u) -> map("user_name", str(u, "username"),
                "valid_mark", str(u, "valid_mark"), "id", str(u, "user_id"), "degree_desc", str(u, "degree_desc")));
        user("platform_user_wallet_isBindPhone", (c, u) -> map("result", str(u, "mobile").isEmpty() ? 0 : 1,
                "phone", str(u, "mobile")));
        UserHandler realName = (c, u) -> {
            JsonObject r = u.has("real_name") ? u.getAsJsonObject("real_name") : null;
            return ok(map("identityName", r == null ? "" : str(r, "identityName"),
                    "identityNo", r == null ? "" : maskId(str(r, "identityNo")), "realState", r == null ? "0" : "1",
                    "withdrawNeedRealAuthSwitch", "0"));
        };
        user("/user/real_auth/query", realName);
        user("/user/real_auth/info/get", realName);
        user("/user/real_auth/validate", (c, u) -> {
            JsonObject r = u.getAsJsonObject("real_name");
            boolean same = r != null && str(r, "identityName").equals(c.param("identityName"))
                    && str(r, "identityNo").equalsIgnoreCase(c.param("identityNo", ""));
            return ok(map("is_same", same ? 1 : 0));
        });
        user("/user/real_auth/verify_and_save", (c, u) -> {
            String name = c.param("identityName", "");
            String no = c.param("identityNo", "");
            if (name.isEmpty() || !no.matches("\\d{17}[\\dXx]")) {
                return fail(40001, "姓名或身份证号码有误");
            }
            if (u.has("real_name")) {
                return fail(40002, "该账号已完成实名认证");
            }
            u.add("real_name", ShopServer.GSON.toJsonTree(map("identityName", name, "identityNo", no)));
            return realName.handle(c, u);
        });
        // Device token: the did the device already has is kept, the secret is new.
        server.on("/device/generate_token", c -> ok(map("token", map("did", c.param("did", "did-" + st.newId()),
                "dsecret", md5("ds" + st.newId()), "createTime", String.valueOf(st.now())), "validationStatus", "1")));
    }

    // ---- wallet, withdraw, coins, VIP cards ----

    private void wallet() {
        user("vipshop.user.wallet.summary", (c, u) -> {
            JsonObject w = u.getAsJsonObject("wallet");
            return map("total_money", money(w, "normal_money").add(money(w, "freeze_money")),
                    "normal_money", money(w, "normal_money"), "freeze_money", money(w, "freeze_money"));
        });
        user("/wallet/bind_status/get", (c, u) -> ok(map("isPasswordSet", u.getAsJsonObject("wallet").has("pay_pwd") ? 1 : 0,
                "isLoginPasswordSet", u.has("pwd") ? 1 : 0, "isMobileBind", str(u, "mobile").isEmpty() ? 0 : 1,
                "mobileNum", str(u, "mobile"))));
        server.on("mobile.util.verifycode.get", c -> {
            String mobile = c.param("mobile_num", "");
            if (!isCellphone(mobile)) {
                return map("code", "0", "msg", "手机号码格式不正确");
            }
            sendCode(mobile);
            return map("code", "1", "msg", "验证码已发送");
        });
        server.on("mobile.util.verifycode.check", c -> c.param("verify_code", "").equals(st.smsCodes.get(c.param("mobile_num", "")))
                ? map("code", "1", "msg", "success") : map("code", "0", "msg", "验证码错误"));
        user("/wallet/pay_password/get_reset_verify", (c, u) -> {
            if (str(u, "mobile").isEmpty()) {
                return map("code", "0", "msg", "请先绑定手机");
            }
            sendCode(str(u, "mobile"));
            return map("code", "1", "msg", "验证码已发送");
        });
        user("/wallet/pay_password/reset", (c, u) -> {
            if (!c.param("loginPass", "").equals(str(u, "pwd"))) {
                return fail(15002, "登录密码校验失败");
            }
            if (!codeOk(str(u, "mobile"), c.param("verifyCode"))) {
                return fail(13011, "验证码错误");
            }
            u.getAsJsonObject("wallet").addProperty("pay_pwd", c.param("newPassword"));
            return map("code", 1, "msg", "success");
        });
        user("/user/password/check", (c, u) -> {
            String key = str(u, "user_id") + "|" + st.now() / DAY;
            if (c.param("password", "").isEmpty()) {
                return fail(20005, "密码格式错误");
            }
            if (pwdChecks.getOrDefault(key, 0) >= 10) {
                return fail(21106, "每天只能检验密码10次");
            }
            boolean right = c.param("password").equals(str(u, "pwd"));
            if (!right) {
                pwdChecks.merge(key, 1, Integer::sum);
            }
            return ok(map("checkResult", right));
        });
        server.on("/user/isBinded", c -> {
            boolean free = true;
            for (JsonObject u : st.users.values()) {
                free &= !c.param("mobile", "").equals(str(u, "mobile"));
            }
            return ok(map("available", free));
        });
        // Binds a phone to the wallet (old = new) or moves it to a new phone; each phone proves its code.
        user("/user/wallet/bind_wallet_mobile", (c, u) -> {
            String old = c.param("old_mobile", "");
            String mobile = c.param("new_mobile", "");
            if (!old.equals(mobile) && (!old.equals(str(u, "mobile")) || !codeOk(old, c.param("old_verify_code")))
                    || !codeOk(mobile, c.param("new_verify_code"))) {
                return fail(13011, "验证码错误");
            }
            JsonObject other = byName(mobile, true);
            if (other != null && other != u) {
                return fail(13001, "手机已经绑定了其他钱包");
            }
            u.addProperty("mobile", mobile);
            return map("code", 1, "msg", "success");
        });
        user("/wallet/bind_bank/list/v2", (c, u) -> {
            List<Object> list = new ArrayList<Object>();
            for (JsonElement e : arr(u, "withdraw_cards")) {
                list.add(card(e.getAsJsonObject()));
            }
            return ok(map("hasTiecard", list.isEmpty() ? 0 : 1, "list", list));
        });
        user("/wallet/get_withdrawal_name", (c, u) -> {
            Set<String> names = new LinkedHashSet<String>();
            if (u.has("real_name")) {
                names.add(str(u.getAsJsonObject("real_name"), "identityName"));
            }
            for (JsonElement e : arr(u, "withdraw_cards")) {
                names.add(str(e.getAsJsonObject(), "userName"));
            }
            List<Object> list = new ArrayList<Object>();
            for (String n : names) {
                list.add(map("user_name", n));
            }
            return ok(list);
        });
        JsonObject wd = st.object("withdraw");
        server.on("/wallet/bank/list/v2", c -> ok(wd.get("banks")));
        server.on("/wallet/province/list/v2", c -> ok(wd.get("provinces")));
        server.on("/wallet/city/list/v2", c -> {
            JsonElement cities = wd.getAsJsonObject("cities").get(c.param("provinceId", ""));
            return ok(cities == null ? new JsonArray() : cities);
        });
        server.on("/wallet/branch/list/v2", c -> {
            JsonElement b = wd.getAsJsonObject("branches").get(c.param("bankId", "") + "-" + c.param("cityId", ""));
            return ok(b != null ? b : ShopServer.GSON.toJsonTree(new Object[]{map("branchNo", "0", "branchName", "")}));
        });
        user("/wallet/bind_bank_card", (c, u) -> {
            if (!verified.remove(str(u, "user_id") + "|BIND_CASH_CARD")) {
                return fail(13023, "请先完成短信验证");
            }
            String bank = null;
            for (JsonElement e : wd.getAsJsonArray("banks")) {
                if (str(e.getAsJsonObject(), "bnkNo").equals(c.param("bank_code"))) {
                    bank = str(e.getAsJsonObject(), "bnkName");
                }
            }
            if (bank == null || !c.param("card_num", "").matches("\\d{16,19}")) {
                return fail(16001, "银行卡信息有误");
            }
            JsonObject card = ShopServer.GSON.toJsonTree(map("bindCardId", "W" + st.newId(), "bnkNo", c.param("bank_code"),
                    "bnkName", bank, "userName", c.param("user_name"), "card_num", c.param("card_num"), "isMySelf", "1",
                    "branch", c.param("bank_name"))).getAsJsonObject();
            arr(u, "withdraw_cards").add(card);
            return map("code", 1, "msg", "绑定成功", "data", card(card));
        });
        user("/wallet/withdrawal_money/v2", (c, u) -> {
            JsonObject w = u.getAsJsonObject("wallet");
            boolean card = false;
            for (JsonElement e : arr(u, "withdraw_cards")) {
                card |= str(e.getAsJsonObject(), "bindCardId").equals(c.param("bindCardId"));
            }
            if (!card) {
                return fail(16002, "提现银行卡不存在");
            }
            if (!c.param("password", "").equals(str(w, "pay_pwd"))) {
                return fail(15001, "支付密码错误");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(c.param("money", ""));
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0 || amount.compareTo(money(w, "normal_money")) > 0) {
                return fail(16003, "提现金额超出可提现余额");
            }
            w.addProperty("normal_money", money(w, "normal_money").subtract(amount));
            w.addProperty("freeze_money", money(w, "freeze_money").add(amount));
            arr(u, "wallet_records").add(ShopServer.GSON.toJsonTree(map("type", "提现", "mapping", "4",
                    "money", amount.setScale(2).toPlainString(), "orderNum", "", "time", st.now())));
            return map("code", 1, "msg", "success");
        });
        user("vipshop.user.wallet.get", (c, u) -> {
            List<Object> list = new ArrayList<Object>();
            for (JsonObject r : newest(arr(u, "wallet_records"))) {
                list.add(map("type", str(r, "type"), "mapping", str(r, "mapping"), "money", str(r, "money"),
                        "orderNum", str(r, "orderNum"), "timeStamp", r.get("time").getAsLong()));
            }
            return page(list, c.intParam("page", 1) - 1, c.intParam("page_size", 100));
        });
        user("/point/integral_total/v1", (c, u) -> {
            int total = 0;
            int spent = 0;
            for (JsonElement e : arr(u, "coins")) {
                int p = e.getAsJsonObject().get("point").getAsInt();
                total += p;
                spent -= Math.min(p, 0);
            }
            int freeze = u.has("coins_freeze") ? u.get("coins_freeze").getAsInt() : 0;
            return ok(map("total", total, "usable", total - freeze, "freeze", freeze, "used", spent, "expire", 0,
                    "user_id", Long.parseLong(str(u, "user_id")), "the_total", total));
        });
        user("/point/integral_list/v1", (c, u) -> {
            List<Object> list = new ArrayList<Object>();
            for (JsonObject r : newest(arr(u, "coins"))) {
                list.add(map("id", str(r, "id"), "order_sn", str(r, "order_sn"), "channel", "shop_adpad",
                        "source_name", str(r, "source_name"), "type", str(r, "type"), "remark", str(r, "remark"),
                        "create_time", date(r.get("time").getAsLong(), "yyyy-MM-dd HH:mm:ss"),
                        "point", r.get("point").getAsInt(), "source", "1"));
            }
            return ok(page(list, c.intParam("page", 0), c.intParam("page_size", 50)));
        });
        // Old points become coins, ten to one.
        user("/point/integral_oldChangeNew/v1", (c, u) -> {
            int points = Integer.parseInt(str(u, "valid_mark"));
            if (points < 10) {
                return map("code", 1, "msg", "暂无可兑换的积分", "data", "false");
            }
            u.addProperty("valid_mark", "0");
            arr(u, "coins").add(ShopServer.GSON.toJsonTree(map("id", st.newId(), "type", "1", "source_name", "积分兑换",
                    "remark", points + "积分兑换", "point", points / 10, "order_sn", "", "time", st.now())));
            return map("code", 1, "msg", "success", "data", "true");
        });
        // Coins usable on orders: 100 coins a yuan, at most the amount to pay; a password above 50 yuan.
        user("/order/integral/v1", (c, u) -> {
            BigDecimal pay = BigDecimal.ZERO;
            for (JsonElement e : JsonParser.parseString(c.param("order_info", "{}")).getAsJsonObject()
                    .getAsJsonArray("order_info")) {
                pay = pay.add(e.getAsJsonObject().get("pay_money").getAsBigDecimal());
            }
            int usable = 0;
            for (JsonElement e : arr(u, "coins")) {
                usable += e.getAsJsonObject().get("point").getAsInt();
            }
            usable -= u.has("coins_freeze") ? u.get("coins_freeze").getAsInt() : 0;
            long points = Math.max(0, Math.min(usable, pay.movePointRight(2).longValue()));
            return ok(map("rate", "100", "max_usable_point", String.valueOf(points),
                    "max_usable_amount", BigDecimal.valueOf(points, 2).toPlainString(), "password_limit_amount", "50",
                    "total_usable_point", String.valueOf(usable)));
        });
        user("/user/vipcard/activate", (c, u) -> {
            JsonElement money = st.object("vipcard_invites").get(c.param("invite_id", ""));
            if (money == null) {
                return fail(17001, "激活码无效");
            }
            if (!used.add("vc|" + c.param("invite_id"))) {
                return fail(17002, "该卡已被激活");
            }
            arr(u, "vipcards").add(ShopServer.GSON.toJsonTree(map("id", Integer.parseInt(st.newId()), "valid_money",
                    money.getAsInt(), "end_time", st.now() + 365 * DAY, "records", new Object[]{map("id", st.newId(),
                            "type", "1", "type_name", "激活", "desc", "唯品卡激活", "money", money.getAsString(),
                            "order_sn", "", "time", st.now())})));
            return map("code", 1, "msg", "激活成功");
        });
        user("/user/vipcard/available/count", (c, u) -> ok(map("count", vipcards(u, true).size())));
        user("/user/vipcard/available/list", (c, u) -> ok(map("available_list", vipcards(u, true),
                "history_list", vipcards(u, false))));
        user("/user/vipcard/detail", (c, u) -> {
            BigDecimal sum = BigDecimal.ZERO;
            long stop = 0;
            List<JsonObject> records = new ArrayList<JsonObject>();
            for (JsonElement e : arr(u, "vipcards")) {
                JsonObject v = e.getAsJsonObject();
                if (vipcardLive(v)) {
                    sum = sum.add(v.get("valid_money").getAsBigDecimal());
                    stop = stop == 0 ? v.get("end_time").getAsLong() : Math.min(stop, v.get("end_time").getAsLong());
                }
                for (JsonElement r : arr(v, "records")) {
                    records.add(r.getAsJsonObject());
                }
            }
            List<Object> list = new ArrayList<Object>();
            for (JsonObject r : newest(records)) {
                list.add(map("id", str(r, "id"), "type", str(r, "type"), "type_name", str(r, "type_name"),
                        "desc", str(r, "desc"), "money", str(r, "money"), "order_sn", str(r, "order_sn"),
                        "add_time", date(r.get("time").getAsLong(), "yyyy-MM-dd HH:mm")));
            }
            return ok(map("count", String.valueOf(vipcards(u, true).size()), "money", sum.toPlainString(),
                    "stop_time", stop == 0 ? "" : date(stop, "yyyy-MM-dd"), "list", list));
        });
    }

    private List<Object> vipcards(JsonObject u, boolean live) {
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : arr(u, "vipcards")) {
            JsonObject v = e.getAsJsonObject();
            if (vipcardLive(v) == live) {
                list.add(map("id", v.get("id").getAsInt(), "valid_money", v.get("valid_money").getAsFloat(),
                        "stop_time", date(v.get("end_time").getAsLong(), "yyyy-MM-dd")));
            }
        }
        return list;
    }

    private boolean vipcardLive(JsonObject v) {
        return v.get("valid_money").getAsDouble() > 0 && v.get("end_time").getAsLong() > st.now();
    }

    private static Map<String, Object> card(JsonObject c) {
        String no = str(c, "card_num");
        return map("bindCardId", str(c, "bindCardId"), "bnkNo", str(c, "bnkNo"), "bnkName", str(c, "bnkName"),
                "userName", str(c, "userName"), "bnkCard", no.substring(no.length() - 4), "isMySelf", str(c, "isMySelf"));
    }

    // ---- coupons, cash coupons, gift card, red packets ----

    private void coupons() {
        user("user.coupon.combine.count", (c, u) -> {
            int n = tickets(u, true).size();
            int gift = giftMoney(u).signum() > 0 ? 1 : 0;
            return ok(map("coupon_num", n, "giftcard_num", gift, "total", n + gift));
        });
        user("user.coupon.combine.list", (c, u) -> ok(map("available_list", tickets(u, true),
                "history_list", tickets(u, false))));
        user("user.coupon.combine.activate", (c, u) -> {
            String code = c.param("coupon_code", "").trim().toUpperCase();
            JsonElement def = st.object("coupon_codes").get(code);
            if (def == null) {
                return fail(0, "券码不存在，请核对后重新输入");
            }
            if (!used.add("cp|" + str(u, "user_id") + "|" + code)) {
                return fail(2, "该券码已激活过");
            }
            addCoupon(u, def.getAsJsonObject());
            return map("code", 1, "msg", "激活成功");
        });
        // A gift-card code adds its value to the user's gift card (AddGiftResult reads "ok").
        user("vipshop.user.favourable.add", (c, u) -> {
            String code = c.param("favourable_code", "").trim().toUpperCase();
            JsonElement value = st.object("giftcard_codes").get(code);
            if (value == null || !used.add("gc|" + code)) {
                return map("ok", 0, "msg", value == null ? "礼品卡号无效" : "该礼品卡已被使用");
            }
            if (!u.has("giftcard")) {
                u.add("giftcard", ShopServer.GSON.toJsonTree(map("favourable_id", "G" + st.newId(), "money", "0",
                        "end_time", st.now() + 365 * DAY)));
            }
            JsonObject g = u.getAsJsonObject("giftcard");
            g.addProperty("money", giftMoney(u).add(value.getAsBigDecimal()).toPlainString());
            return map("ok", 1, "msg", "添加成功", "favourable_id", str(g, "favourable_id"));
        });
        user("vipshop.user.giftcard.get", (c, u) -> {
            if (giftMoney(u).signum() <= 0) {
                return "NO_DATA";
            }
            JsonObject g = u.getAsJsonObject("giftcard");
            return map("favourable_id", str(g, "favourable_id"), "money", str(g, "money"),
                    "stop_time", date(g.get("end_time").getAsLong(), "yyyy-MM-dd"), "notpay", "0");
        });
        user("vipshop.user.favourables.get", (c, u) -> {
            List<Object> list = new ArrayList<Object>();
            for (JsonElement e : arr(u, "favourables")) {
                JsonObject f = e.getAsJsonObject();
                list.add(map("favourable_id", str(f, "favourable_id"), "money", str(f, "money"),
                        "small_money", str(f, "small_money"), "type", str(f, "type"), "lists", "0", "usedState", 0,
                        "start_time", date(f.get("begin_time").getAsLong(), "yyyy-MM-dd"),
                        "stop_time", date(f.get("end_time").getAsLong(), "yyyy-MM-dd")));
            }
            return list.isEmpty() ? "NO_DATA" : list;
        });
        user("/user/coupon/available/list", (c, u) -> {
            List<Object> list = new ArrayList<Object>();
            for (JsonObject t : available(u)) {
                Map<String, Object> r = ticket(t);
                r.put("coupon_type", str(t, "coupon_type"));
                r.put("status", "可使用");
                r.put("usedState", 0);
                if ("1".equals(c.param("load_brand")) && t.has("brands")) {
                    List<Object> brands = new ArrayList<Object>();
                    for (JsonElement b : t.getAsJsonArray("brands")) {
                        brands.add(map("brand_id", b.getAsString(), "brand_name", brandName(b.getAsString())));
                    }
                    r.put("brandInfos", brands);
                }
                list.add(r);
            }
            return ok(map("available_list", list));
        });
        // Coupons against the cart and the chosen ones: at most one of each type; a coupon needs its
        // brands' goods in the cart worth its use limit.
        user("/cart/get_usable_coupons/v1", (c, u) -> {
            List<JsonObject> lines = st.cart(str(u, "user_id"));
            List<JsonObject> coupons = available(u);
            Map<String, JsonObject> taken = new HashMap<String, JsonObject>();
            List<String> chosen = new ArrayList<String>();
            for (String sn : StartServices.codes(c, "coupon_sn")) {
                for (JsonObject t : coupons) {
                    if (sn.equals(str(t, "coupon_sn")) && fits(t, lines) && !taken.containsKey(str(t, "coupon_type"))) {
                        taken.put(str(t, "coupon_type"), t);
                        chosen.add(sn);
                    }
                }
            }
            List<Object> usable = new ArrayList<Object>();
            List<Object> unusable = new ArrayList<Object>();
            for (JsonObject t : coupons) {
                JsonObject same = taken.get(str(t, "coupon_type"));
                boolean ok = fits(t, lines) && (same == null || same == t);
                Map<String, Object> r = ticket(t);
                r.put("usable", ok ? "1" : "0");
                r.put("unusable_code", ok ? null : fits(t, lines) ? "2" : "1");
                (ok ? usable : unusable).add(r);
            }
            return ok(map("coupon_sn", String.join(",", chosen), "usable_coupons", usable, "unavailable_coupons", unusable));
        });
        // Coupons for a quick (cross-border) order of one size.
        user("/order/get_coupons/v1", (c, u) -> {
            JsonObject line = ShopServer.GSON.toJsonTree(map("size_id", c.param("size_id"),
                    "num", c.intParam("size_num", 1))).getAsJsonObject();
            List<JsonObject> lines = new ArrayList<JsonObject>();
            lines.add(line);
            List<Object> fit = new ArrayList<Object>();
            List<Object> other = new ArrayList<Object>();
            for (JsonObject t : available(u)) {
                (fits(t, lines) ? fit : other).add(ticket(t));
            }
            return ok(map("brand", fit, "brand_unavailable", other, "vips", new ArrayList<Object>(),
                    "vips_unavailable", new ArrayList<Object>()));
        });
        user("/user/coupon/bind", (c, u) -> {
            String id = c.param("c_bind_info", "");
            JsonObject rp = st.object("red_packets").getAsJsonObject(id);
            if (rp == null) {
                return fail(13330, "活动已结束");
            }
            if (used.contains("rp|" + str(u, "user_id") + "|" + id)) {
                return map("code", 13331, "msg", "您已经领取过这个红包了", "data", map("title", str(rp, "title"),
                        "content", str(rp, "content")));
            }
            int left = rp.get("left").getAsInt() - count("rp|", id);
            if (left <= 0) {
                return fail(13332, "红包已被抢光了");
            }
            used.add("rp|" + str(u, "user_id") + "|" + id);
            addCoupon(u, rp.getAsJsonObject("coupon"));
            return map("code", 1, "msg", "success", "data", map("title", str(rp, "title"), "content", str(rp, "content")));
        });
    }

    private int count(String prefix, String id) {
        int n = 0;
        for (String s : used) {
            n += s.startsWith(prefix) && s.endsWith("|" + id) ? 1 : 0;
        }
        return n;
    }

    private void addCoupon(JsonObject u, JsonObject def) {
        JsonObject t = def.deepCopy();
        t.addProperty("coupon_sn", String.valueOf(8800000 + Integer.parseInt(st.newId())));
        dated(t);
        arr(u, "coupons").add(t);
    }

    private List<JsonObject> available(JsonObject u) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr(u, "coupons")) {
            if ("1".equals(status(e.getAsJsonObject()))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Available tickets (status 1) or the used (2) and expired (4) ones. */
    private List<Object> tickets(JsonObject u, boolean available) {
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : arr(u, "coupons")) {
            JsonObject t = e.getAsJsonObject();
            if ("1".equals(status(t)) == available) {
                Map<String, Object> r = ticket(t);
                r.put("status", status(t));
                list.add(r);
            }
        }
        return list;
    }

    private String status(JsonObject t) {
        return t.has("used") && t.get("used").getAsBoolean() ? "2" : t.get("end_time").getAsLong() < st.now() ? "4" : "1";
    }

    private static Map<String, Object> ticket(JsonObject t) {
        return map("id", str(t, "coupon_sn"), "coupon_id", str(t, "coupon_id"), "coupon_sn", str(t, "coupon_sn"),
                "coupon_name", str(t, "coupon_name"), "coupon_fav", str(t, "coupon_fav"), "use_limit", str(t, "use_limit"),
                "coupon_type", t.get("coupon_type").getAsInt(), "coupon_typename", str(t, "coupon_typename"),
                "coupon_field", str(t, "coupon_field"), "coupon_fieldname", str(t, "coupon_fieldname"),
                "begin_time", str(t, "begin_time"), "end_time", str(t, "end_time"), "active_time", "0",
                "coupon_source", "3", "onlinepay", 0);
    }

    /** Whether the lines' goods of the coupon's brands (all brands if none named) reach its use limit. */
    private boolean fits(JsonObject coupon, List<JsonObject> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject l : lines) {
            JsonObject p = product(str(l, "size_id"));
            if (p != null && (!coupon.has("brands") || StartServices.contains(coupon.getAsJsonArray("brands"),
                    p.get("brand_id").getAsString()))) {
                int num = l.has("num") ? l.get("num").getAsInt() : l.get("size_num").getAsInt();
                sum = sum.add(p.get("vipshop_price").getAsBigDecimal().multiply(BigDecimal.valueOf(num)));
            }
        }
        return sum.signum() > 0 && sum.compareTo(new BigDecimal(str(coupon, "use_limit"))) >= 0;
    }

    private JsonObject product(String sizeId) {
        for (JsonElement e : st.list("products")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sizes")) {
                if (str(s.getAsJsonObject(), "size_id").equals(sizeId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private String brandName(String brandId) {
        for (JsonElement e : st.list("brands")) {
            if (e.getAsJsonObject().get("brand_id").getAsString().equals(brandId)) {
                return str(e.getAsJsonObject(), "brand_name");
            }
        }
        return "";
    }

    private static BigDecimal giftMoney(JsonObject u) {
        return u.has("giftcard") ? u.getAsJsonObject("giftcard").get("money").getAsBigDecimal() : BigDecimal.ZERO;
    }

    // ---- helpers ----

    /** A service for a signed-in user: without a token "please log in", with an unknown one "token expired" (11000). */
    private void user(String key, UserHandler h) {
        server.on(key, c -> {
            JsonObject u = st.user(c.param("user_token"));
            return u == null ? noUser(c) : h.handle(c, u);
        });
    }

    private static Object noUser(ShopServer.Call c) {
        return c.param("user_token", "").isEmpty() ? fail(-1, "请先登录") : fail(11000, "登录已失效，请重新登录");
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    /** The user by login name, or also by bound mobile. */
    private JsonObject byName(String name, boolean mobileToo) {
        for (JsonObject u : st.users.values()) {
            if (name.equals(str(u, "username")) || mobileToo && !name.isEmpty() && name.equals(str(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject newUser(String id, String name, String pwd, String type) {
        JsonObject u = ShopServer.GSON.toJsonTree(map("user_id", id != null ? id : st.newId(), "username", name,
                "pwd", pwd, "mobile", "", "account_type", type, "nick_name", "", "degree_desc", "普通会员",
                "valid_mark", "0", "wallet", map("normal_money", 0, "freeze_money", 0))).getAsJsonObject();
        st.users.put(str(u, "user_id"), u);
        return u;
    }

    private Map<String, Object> newToken(String userId) {
        String token = "tk-" + st.newId() + "-" + Integer.toHexString(random.nextInt());
        st.tokens.put(token, userId);
        return map("tokenId", token, "tokenSecret", md5("secret" + token), "userId", userId);
    }

    /** Ends every session of the user (after a password change); returns the user id. */
    private String revoke(JsonObject u) {
        String id = str(u, "user_id");
        for (Iterator<String> it = st.tokens.values().iterator(); it.hasNext(); ) {
            if (id.equals(it.next())) {
                it.remove();
            }
        }
        return id;
    }

    /**
     * Stored codes never lapse: one stays valid until codeOk uses it up or a new code for the same
     * destination replaces it, unlike real SMS verification codes, which expire.
     */
    private void sendCode(String to) {
        st.smsCodes.put(to, String.valueOf(100000 + random.nextInt(900000)));
    }

    /** A code sent to the phone or address matches; it is used up. */
    private boolean codeOk(String to, String code) {
        boolean ok = code != null && code.equals(st.smsCodes.get(to));
        if (ok) {
            st.smsCodes.remove(to);
        }
        return ok;
    }

    private String captchaText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        return sb.toString();
    }

    /** A captcha picture as Base64 PNG: a stripe per character (no fonts needed). */
    private static String picture(String text) throws Exception {
        // Only coloured blocks are drawn, never the characters, so unlike a real captcha the text
        // cannot be read off the picture; it is known only through st.captchas.
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(Color.HSBtoRGB(text.charAt(i) / 90f, 0.6f, 0.85f)));
            g.fillRect(i * 20, (text.charAt(i) % 7) * 2, 20, 16);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static Object page(ShopServer.Call c, String body) {
        c.type = "text/html; charset=utf-8";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>安全校验</title></head><body>" + body
                + "</body></html>";
    }

    private static List<Object> page(List<Object> list, int page, int size) {
        int from = Math.min(list.size(), Math.max(0, page) * Math.max(1, size));
        return new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + Math.max(1, size))));
    }

    /** Dates seeded relative to today ("days", "begin_days", "end_days") become epoch seconds. */
    private void dated(JsonObject o) {
        long now = st.now();
        if (o.has("days")) {
            o.addProperty("time", now + o.remove("days").getAsLong() * DAY);
        }
        if (o.has("begin_days")) {
            o.addProperty("begin_time", String.valueOf(now + o.remove("begin_days").getAsLong() * DAY));
        }
        if (o.has("end_days")) {
            o.addProperty("end_time", String.valueOf(now + o.remove("end_days").getAsLong() * DAY));
        }
    }

    private static List<JsonObject> newest(Iterable<? extends JsonElement> records) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : records) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return list;
    }

    private static JsonArray arr(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    private static BigDecimal money(JsonObject o, String field) {
        return o.get(field).getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private static boolean isCellphone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    private static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static String maskId(String no) {
        return no.substring(0, 4) + "**********" + no.substring(14);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
