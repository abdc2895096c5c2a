package com.synerel.hd.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.google.gson.JsonObject;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.cart.ui.activity.CartSettleAccountsActivity;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.model.response.CreateOrderResult;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.sdk.api.VipAPICallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** A shopper driving the cart, checkout, order and payment screens against the replacement server. */
public final class Shopping {
    private static int users;

    private Shopping() {
    }

    public static ShopServer server() throws Exception {
        return ShopServer.start();
    }

    /** Runs the main looper (its clock 50 ms a step) until done holds; the server's answers arrive on other threads. */
    public static void until(String what, Callable<Boolean> done) throws Exception {
        until(what, 400, done);
    }

    /**
     * Waits for the start's switches (operate 50 decides the cart's rows, middle UNPAY_REMIND_SWITCH the unpaid
     * reminder). They are fetched once the start's host router call ends; a router call that gets no answer ends only
     * at the HTTP client's 30 s timeout, so this waits longer (3000 steps, some 45 s).
     */
    public static void switches() throws Exception {
        until("the switches", 3000, () -> SwitchManager.getInstance().getOperateSwitch("50")
                && SwitchManager.getInstance().getMiddleSwitch("UNPAY_REMIND_SWITCH"));
    }

    private static void until(String what, int steps, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(done.call())) {
                return;
            }
            Thread.sleep(15);
        }
        List<String> calls = server().calls();
        throw new AssertionError("timed out waiting for " + what + "; last calls " + calls.subList(Math.max(0, calls.size() - 12), calls.size()));
    }

    /** Lets the answers of the calls just made arrive. */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the shown TextViews, joined by "|". */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : shown(root, TextView.class, new ArrayList<TextView>())) {
            sb.append(t.getText()).append('|');
        }
        return sb.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts of the dialog on top, or "". */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** The latest toast's text. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : t.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(t.getView()).replaceAll("\\|$", "");
    }

    public static <T extends View> List<T> shown(View v, Class<T> type, List<T> into) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            if (type.isInstance(v)) {
                into.add(type.cast(v));
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /** Taps the shown view with this text (a list row by its item click) and lets answers arrive. */
    public static void tap(View root, String text) throws Exception {
        for (TextView t : shown(root, TextView.class, new ArrayList<TextView>())) {
            if (text.contentEquals(t.getText())) {
                tap(t);
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }

    public static void tap(View v) throws Exception {
        while (!v.hasOnClickListeners() && !(v instanceof Checkable) && v.getParent() instanceof View
                && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            assertTrue(v.performClick() || v instanceof Checkable);
        }
        settle();
    }

    public static void tap(Activity a, int id) throws Exception {
        tap(a.findViewById(id));
    }

    /** Taps a button of the dialog on top. */
    public static void tapDialog(int id) throws Exception {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /**
     * Opens the screen and sends it to the background (as Home does) before its request's reply is
     * handled; once that reply has added the pane in container, with nothing thrown (AQuery hands
     * what its callbacks throw to its handler), the screen comes back.
     */
    public static <T extends FragmentActivity> T replyInBackground(Class<T> type, Intent intent, int container) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).create().start().resume();
        T page = c.get();
        c.pause().saveInstanceState(new Bundle()).stop();
        List<Throwable> thrown = new ArrayList<>();
        AQUtility.setExceptionHandler((thread, e) -> thrown.add(e.getCause() != null ? e.getCause() : e));
        until("the reply", () -> !thrown.isEmpty() || page.getSupportFragmentManager().findFragmentById(container) != null);
        AQUtility.setExceptionHandler(null);
        assertTrue(thrown.toString(), thrown.isEmpty());
        c.restart().resume().visible();
        return page;
    }

    /** The next activity started from anywhere, of this class. */
    public static Intent started(Class<? extends Activity> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** The orders the server holds for a user. */
    public static List<com.google.gson.JsonObject> orders(String user) throws Exception {
        return server().state.orders.getOrDefault(user, new ArrayList<com.google.gson.JsonObject>());
    }

    /** A new guest with an empty cart: the app's session is dropped and a temporary one is made. */
    public static String guest() throws Exception {
        NewUserEntityKeeper.clear();
        NewUserEntityKeeper.clearTempToken();
        CartInfoControl.getInstance().clearCart();
        final boolean[] done = {false};
        NewSessionController.getInstance().useTempSession((condition, user) -> done[0] = true);
        until("a guest session", () -> done[0]);
        return server().state.tokens.get(NewUserEntityKeeper.readTempToken().tokenId);
    }

    /** A new signed-in user with 500 in the wallet (pay password "pay12345"), as a login leaves it. */
    public static String user() throws Exception {
        NewUserEntityKeeper.clear();
        NewUserEntityKeeper.clearTempToken();
        CartInfoControl.getInstance().clearCart();
        String id = "7" + (++users) + System.nanoTime() % 100000;
        JsonObject u = ShopServer.GSON.toJsonTree(ShopServer.map("user_id", id, "username", "1390000" + id.substring(0, 4),
                "mobile", "1390000" + id.substring(0, 4), "account_type", "MOBILE", "nick_name", "顾客" + id,
                "degree_desc", "普通会员", "valid_mark", "0", "wallet", ShopServer.map("normal_money", 500, "freeze_money", 0,
                        "pay_pwd", "f31543d6e9af3461bdfbf0e3dd684114"))).getAsJsonObject();
        NewUserEntity user = new NewUserEntity();
        user.tokenId = "token-" + id;
        user.tokenSecret = "secret-" + id;
        user.userId = id;
        user.userName = u.get("username").getAsString();
        user.saveTime = System.currentTimeMillis();
        synchronized (server().state) {
            server().state.users.put(id, u);
            server().state.tokens.put(user.tokenId, id);
        }
        NewUserEntityKeeper.writeAccessToken(user);
        return id;
    }

    /** Puts a size in the cart through the app's own add-to-cart call and lets the cart reload. */
    public static void add(String productId, String sizeId, int num) throws Exception {
        // The start's switches decide the cart's rows, so they are in before the cart is read.
        switches();
        final Object[] answer = {null};
        CartInfoControl.getInstance().requestNewAddCart(null, productId, sizeId, num, null, null, null, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = data;
            }
        });
        until("the cart", () -> answer[0] != null);
        settle();
    }

    /** The settlement page of the whole cart, once its amounts and default pay type are shown. */
    public static CartSettleAccountsActivity settlePage() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CartSettleAccountsActivity.class).putExtra("settle_from", 0);
        CartSettleAccountsActivity settle = Robolectric.buildActivity(CartSettleAccountsActivity.class, in).setup().get();
        until("the amounts and pay type", () -> texts(settle).contains("支付宝"));
        return settle;
    }

    /**
     * Orders sizes ("3001" or "3001*2") for the signed-in user through the app's order call, as the settlement
     * sends it, with an address in Guangzhou; returns the order numbers ("a,b").
     */
    public static String order(String payType, String... sizes) throws Exception {
        UserAddress a = address("张三");
        StringBuilder goods = new StringBuilder();
        for (String s : sizes) {
            String[] k = s.split("\\*");
            add(null, k[0], k.length > 1 ? Integer.parseInt(k[1]) : 1);
            goods.append(goods.length() > 0 ? "," : "").append(k[0]);
        }
        final CreateOrderResult[] r = {null};
        OrderController.getInstance().createOrder(Robolectric.buildActivity(Activity.class).setup().get(), goods.toString(),
                a.address_id, null, null, null, null, null, payType, payType, null, null, null, "0", "1", null, null, null, null,
                null, null, null, null, "0", null, null, null, null, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        r[0] = (CreateOrderResult) data;
                    }
                });
        until("the order", () -> r[0] != null);
        StringBuilder sns = new StringBuilder();
        for (CreateOrderResult.Order o : r[0].data.orders) {
            sns.append(sns.length() > 0 ? "," : "").append(o.order_sn);
        }
        return sns.toString();
    }

    /** Adds an address in Guangzhou for the signed-in user through the address controller. */
    public static UserAddress address(String consignee) throws Exception {
        return address(consignee, "104104101101001");
    }

    public static UserAddress address(String consignee, String areaId) throws Exception {
        UserAddress a = new UserAddress();
        a.consignee = consignee;
        a.mobile = "13912345678";
        a.area_id = areaId;
        a.address = "天河路100号";
        a.transport_day = 1;
        AddrController.getInstance().updateUserAddress(a, false);
        until("the address", () -> a.address_id != null);
        settle();
        return a;
    }
}
