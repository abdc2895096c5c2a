/*
 * Robolectric tests of the cart, the settlement and the cart timer run against the server through
 * the Shopping helpers. Each test takes a guest or user identity, adds goods to the cart with
 * add(), and opens the cart or settlement page to act on it. It then checks both the page texts
 * and server().state (carts, orders, captchas, users and tokens), so a result must reach the
 * server, not just the screen. Some steps call CartInfoControl directly, with VipAPICallback
 * subclasses that record their outcome in arrays or lists for until() to poll.
 */
package com.synerel.hd.cart;

import static com.synerel.hd.cart.Shopping.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonParser;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.response.CaptchaDataResult;
import com.synerel.hd.cart.ui.activity.CartDialogActivity;
import com.synerel.hd.cart.ui.activity.CartMainActivity;
import com.synerel.hd.cart.ui.activity.CartSettleAccountsActivity;
import com.synerel.hd.cart.ui.service.CartBgService;
import com.synerel.hd.cart.ui.service.CartIntentService;
import com.synerel.hd.cart.ui.widght.VariableTextView;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.view.dialog.CartCaptchaDialog;
import com.synerel.hd.mycoupon.ui.CartBonusActivity;
import com.synerel.hd.mycoupon.ui.CouponSelectActivity;
import com.synerel.hd.pay.ui.PayWebViewActivity;
import com.synerel.hd.product.ui.activity.FitOderActivity;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @BeforeClass
    public static void start() throws Exception {
        server();
    }

    private static CartMainActivity cartPage(String shows) throws Exception {
        // switches() runs before the page is built; the page is returned only once the given text
        // is on it.
        switches();
        CartMainActivity cart = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        until(shows, () -> texts(cart).contains(shows));
        return cart;
    }

    private static VariableTextView stepper(CartMainActivity cart, int row) {
        // Collects every shown quantity stepper in the window in layout order, so row 0 is the
        // cart's first line.
        return shown(cart.getWindow().getDecorView(), VariableTextView.class, new ArrayList<>()).get(row);
    }

    @Test
    public void cartPageChangesCountsDeletesAndAddsBackFromHistory() throws Exception {
        String u = guest();
        add("2001", "3001", 1);
        add("2003", "3006", 1);
        CartMainActivity cart = cartPage("北岸 纯棉圆领T恤");
        assertTrue(texts(cart), texts(cart).contains("枫巷 碎花连衣裙|枫巷女装|尺码：S|￥139|"));
        // Plus on the first line; the new count of 2 is read back from the server's stored cart,
        // not only from the page total.
        stepper(cart, 0).findViewById(R.id.cart_btn_plus).performClick();
        until("two dresses", () -> texts(cart).contains("|￥337|"));
        assertEquals(2, server().state.carts.get(u).get(0).get("num").getAsInt());

        tap(stepper(cart, 1).getRootView().findViewById(R.id.cart_item_del_image));
        tapDialog(R.id.dialog_viewer_right_btn);
        // Three conditions at once: one line left on the server, one stepper on the page, and the
        // T-shirt's name still shown, now in the history.
        until("the T-shirt in the history", () -> server().state.carts.get(u).size() == 1 && shown(cart.getWindow()
                .getDecorView(), VariableTextView.class, new ArrayList<>()).size() == 1 && texts(cart).contains("北岸 纯棉圆领T恤"));
        // The history row's add button puts the T-shirt back, so the server has two lines again.
        tap(cart, R.id.product_view_add);
        until("the T-shirt back in the cart", () -> server().state.carts.get(u).size() == 2);
    }

    @Test
    public void aGuestGoesToCheckoutWithoutRegistering() throws Exception {
        guest();
        // A blank user name makes settling bring up the offer dialog; its left button leads to
        // checkout without an account.
        NewUserEntityKeeper.writeUserName("");
        add("2003", "3006", 1);
        CartMainActivity cart = cartPage("北岸 纯棉圆领T恤");
        tap(cart, R.id.cart_main_settle_btn_layout);
        until("the offer to buy without an account", () -> dialog().contains("登录后可同步购物车中的商品"));
        tapDialog(R.id.dialog_viewer_left_btn);
        started(CartSettleAccountsActivity.class);
    }

    @Test
    public void moreThanTheStockIsRefusedAndTheCountStays() throws Exception {
        String u = guest();
        add("2014", "3028", 1);
        CartMainActivity cart = cartPage("晨光 风衣");
        // Asking for a second piece of this size must be refused with a toast and leave the
        // server's count at 1.
        stepper(cart, 0).findViewById(R.id.cart_btn_plus).performClick();
        until("the refusal", () -> toast().contains("库存不足，最多可购买1件"));
        assertEquals(1, server().state.carts.get(u).get(0).get("num").getAsInt());
    }

    @Test
    public void aFourthAddWithinAMinuteAsksForTheCaptcha() throws Exception {
        String u = guest();
        add("2001", "3001", 1);
        add("2003", "3006", 1);
        add("2005", "3011", 1);
        CartMainActivity cart = cartPage("棉麻家居 四件套");
        // Three adds went through add(); this fourth one in the same minute goes straight through
        // the controller, so its captcha dialog appears over the cart page.
        CartInfoControl.getInstance().requestNewAddCart(cart, "2006", "3013", 1, null, null, null, new VipAPICallback());
        until("the captcha dialog", () -> ShadowDialog.getLatestDialog() instanceof CartCaptchaDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // Three tries in turn. An empty code only prompts. A wrong 0000 fails and makes the dialog
        // load a new captcha. Only the right code adds the quilt and closes the dialog.
        tap(d.findViewById(R.id.ok_btn));
        assertTrue(dialog().contains("请输入验证码"));
        ((EditText) d.findViewById(R.id.editText)).setText("0000");
        tap(d.findViewById(R.id.ok_btn));
        until("a new captcha", () -> dialog().contains("验证码校验失败") && captcha(d) != null);
        ((EditText) d.findViewById(R.id.editText)).setText(captcha(d));
        tap(d.findViewById(R.id.ok_btn));
        until("the quilt in the cart", () -> server().state.carts.get(u).size() == 4);
        assertFalse(d.isShowing());
    }

    private static String captcha(Dialog d) throws Exception {
        // Reads the dialog's private captchaDataResult by reflection and maps its uuid to the
        // answer the server stored; returns null until the dialog has loaded one.
        Field f = CartCaptchaDialog.class.getDeclaredField("captchaDataResult");
        f.setAccessible(true);
        CaptchaDataResult r = (CaptchaDataResult) f.get(d);
        return r == null ? null : server().state.captchas.get(r.data.getUuid());
    }

    @Test
    public void multiAddAndTheGuestCartMergedAfterLogin() throws Exception {
        guest();
        // Read while the guest is still current, then handed to the merge after user().
        String guestToken = NewUserEntityKeeper.readTempToken().tokenId;
        add("2006", "3013", 2);
        String u = user();
        final List<String> heard = new ArrayList<>();
        // Registered before the merge is requested so neither the success nor the failure
        // broadcast can be missed.
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                heard.add(i.getAction());
            }
        }, "receiver_merge_cart_success", "receiver_merge_cart_failed");
        CartInfoControl.getInstance().requestMergeCart(guestToken, new VipAPICallback());
        until("the merge", () -> heard.contains("receiver_merge_cart_success"));
        assertEquals("3013", server().state.carts.get(u).get(0).get("size_id").getAsString());

        final String[] r = new String[2];
        // Size ids and counts are parallel comma lists, one count per id.
        CartInfoControl.getInstance().requestMultiAddCart("3019,3020", "1,1", new VipAPICallback() {
            public void onSuccess(Object o) {
                r[0] = "ok";
            }
        });
        until("the multi add", () -> "ok".equals(r[0]));
        assertEquals(2, server().state.carts.get(u).size());
        // This request includes a size that cannot be added; it counts as refused once onFailed
        // has set r[1].
        CartInfoControl.getInstance().requestMultiAddCart("3019,3030", "1,1", new VipAPICallback() {
            public void onFailed(AjaxStatus s) {
                r[1] = "failed";
            }
        });
        until("the sold-out refusal", () -> r[1] != null);
    }

    @Test
    public void countdownRemindsFiveMinutesBeforeAndClearsAtExpiry() throws Exception {
        guest();
        add("2001", "3001", 1);
        // Local broadcasts reach the receivers through the application the broadcast manager was first made with.
        Field first = LocalBroadcastManager.class.getDeclaredField("mAppContext");
        first.setAccessible(true);
        // The manager's stored context is read by reflection, and the task list is set on that
        // context's ActivityManager so MainActivity is reported on top.
        Context app = (Context) first.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
        // The timer starts at 302 s and the reminder is due five minutes before expiry, at 2 s, so
        // 3 s of looper time passes it.
        Robolectric.buildService(CartBgService.class, new Intent().putExtra(CartBgService.TIME_NAME, 302L)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The timer asks for the reminder by starting CartIntentService; that intent is taken from
        // the queue and handled by hand.
        Robolectric.buildIntentService(CartIntentService.class, service("receiver_remind_cart")).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder activity was started from the stored application context, so its intent is
        // read from that context's instrumentation rather than from the test's application.
        Object thread = ReflectionHelpers.getField(((ContextWrapper) app).getBaseContext(), "mMainThread");
        Intent remind = ReflectionHelpers.callInstanceMethod(shadowOf((Instrumentation) ReflectionHelpers
                .callInstanceMethod(thread, "getInstrumentation")), "getNextStartedActivity");
        assertEquals(CartDialogActivity.class.getName(), remind.getComponent().getClassName());
        CartDialogActivity d = Robolectric.buildActivity(CartDialogActivity.class, remind).setup().get();
        tapDialog(R.id.dialog_viewer_right_btn);
        assertEquals(CartMainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // Another 300 s brings the total to 303 s, past the 302 s timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        final List<Object> cleared = new ArrayList<>();
        // Registered before the clear intent is handled; the receiver records the controller's
        // cart state when the broadcast arrives, expected to be NOT_SURE.
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                cleared.add(CartInfoControl.getInstance().isHaveCart());
            }
        }, "receiver_clear_cart");
        Robolectric.buildIntentService(CartIntentService.class, service("receiver_clear_cart")).create().handleIntent();
        until("the cart cleared", () -> cleared.contains(CartInfoControl.ConditionEnum.NOT_SURE));
    }

    /** The next CartIntentService start asking for this action. */
    private static Intent service(String action) {
        // getNextStartedService removes each intent it returns, so services of other classes or
        // actions queued first are dropped; an empty queue fails the test.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (CartIntentService.class.getName().equals(i.getComponent().getClassName())
                    && action.equals(i.getStringExtra("action_name"))) {
                return i;
            }
        }
        throw new AssertionError("no " + action);
    }

    @Test
    public void aPromotionRowOpensTheGoodsThatFillItUp() throws Exception {
        guest();
        add("2001", "3001", 1);
        CartMainActivity cart = cartPage("满299减50");
        // The forward icon on the promotion row must be shown, and it opens the page listing the
        // brand's other goods.
        assertTrue(cart.findViewById(R.id.cart_item_icon_forward).isShown());
        tap(cart.findViewById(R.id.cart_item_icon_forward));
        FitOderActivity fit = Robolectric.buildActivity(FitOderActivity.class, started(FitOderActivity.class)).setup().get();
        until("the brand's other goods", () -> texts(fit).contains("枫巷 | 枫巷 羊毛短外套"));
    }

    @Test
    public void anEmptyCartShowsTheOperationSlides() throws Exception {
        guest();
        CartMainActivity cart = cartPage("猜你喜欢");
        // An empty cart shows the recommendation block, including a product from the operation
        // slides.
        assertTrue(texts(cart), texts(cart).contains("枫巷 羊毛短外套"));
    }

    @Test
    public void bonusCodeIsCheckedAgainstTheCart() throws Exception {
        user();
        add("2001", "3001", 1);
        CartMainActivity cart = cartPage("可使用的优惠");
        tap(cart.getWindow().getDecorView(), "可使用的优惠");
        CartBonusActivity bonus = Robolectric.buildActivity(CartBonusActivity.class, started(CartBonusActivity.class)).setup().get();
        // Each row is a code and the expected dialog text: an unknown code, one whose order
        // minimum the 139 cart does not reach, and one that applies. Each dialog is dismissed so
        // the next check reads a fresh one.
        for (String[] c : new String[][]{{"NOPE", "口令无效，请核对后重新输入"}, {"BIG50", "订单满500元才可使用该口令"},
                {"VIP20", "口令使用成功，已减20元"}}) {
            ((EditText) bonus.findViewById(R.id.cart_use_bonus_edittext)).setText(c[0]);
            tap(bonus, R.id.cart_use_bonus_bt);
            until(c[1], () -> dialog().contains(c[1]));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // 139 less the 20 off from VIP20 gives the 119 total the controller holds.
        assertEquals("119", CartInfoControl.getInstance().getCartInfo().total);
        until("the code in the cart's row", () -> texts(cart).contains("- ¥20|满100减20|"));
        String rows = "";
        // Reads the cost rows in order: goods, activity discount, bonus, gift, then the sum to
        // pay, so 139.00 − 0 − 20.00 − 0 = 119.00.
        for (int id : new int[]{R.id.cart_settle_cost_total_value, R.id.cart_settle_cost_active_vale,
                R.id.cart_settle_cost_bonus_vale, R.id.cart_settle_cost_gift_vale, R.id.cart_main_total_price_textview}) {
            rows += ((TextView) cart.findViewById(id)).getText() + " ";
        }
        assertEquals("¥139.00 -¥0.00 -¥20.00 -¥0.00 ¥119.00 ", rows);
        assertFalse(texts(cart), texts(cart).contains(" = ￥"));
    }

    @Test
    public void settlementPlacesTheOrderAndGoesOnToPayment() throws Exception {
        String u = user();
        address("张三");
        add("2001", "3001", 2);
        CartSettleAccountsActivity settle = settlePage();
        assertTrue(texts(settle), texts(settle).contains("张三|13912345678|广东省广州市天河区石牌街道天河路100号|"));
        // Two dresses at 139 make 278.00; with the 10.00 row the amount to pay is 288.00, the
        // money the order is saved with.
        assertTrue(texts(settle), texts(settle).contains("¥278.00|¥10.00|") && texts(settle).contains("|¥288.00|"));
        tap(settle, R.id.cart_main_settle_btn_layout);
        until("the order", () -> !orders(u).isEmpty());
        Intent pay = started(PayWebViewActivity.class);
        // The payment page's data carries pay_type 108, and after ordering the server cart is
        // empty.
        assertTrue(pay.getStringExtra("data").contains("pay_type=108"));
        assertEquals("288", orders(u).get(0).get("money").getAsString());
        assertTrue(server().state.carts.get(u).isEmpty());
    }

    @Test
    public void anInvoiceNeedsATitleAndOverseasGoodsAnIdCard() throws Exception {
        String u = user();
        address("李四");
        add("2001", "3001", 1);
        CartSettleAccountsActivity settle = settlePage();
        // Asking for a company invoice without a title is stopped before any order is sent.
        tap(settle, R.id.cart_settle_bill_checkbox);
        tap(settle, R.id.cart_settle_bill_company_radio);
        tap(settle, R.id.cart_main_settle_btn_layout);
        assertTrue(dialog() + texts(settle), dialog().contains("请填写发票抬头"));

        // The settlement is rebuilt with an overseas item in the cart; its confirm now asks for ID
        // verification.
        add("2007", "3014", 1);
        settle = settlePage();
        tap(settle, R.id.cart_main_settle_btn_layout);
        assertTrue(dialog() + texts(settle), dialog().contains("购买海外商品需要验证身份证"));
        tapDialog(R.id.dialog_viewer_right_btn);
        Dialog verify = ShadowDialog.getLatestDialog();
        // The verify dialog is filled with the address's consignee, 李四; its answer to the
        // submitted number is shown inside the dialog, and no order is created.
        assertTrue(dialog().contains("李四"));
        ((EditText) verify.findViewById(R.id.idcard_number_editview)).setText("440106199001010021");
        tap(verify.findViewById(R.id.idcard_submit_button));
        until("the check's answer", () -> texts(verify.getWindow().getDecorView()).contains("请填写收货人姓名和身份证号码"));
        assertTrue(orders(u).isEmpty());
    }

    @Test
    public void anAddressInAnotherWarehouseLeadsBackToTheCart() throws Exception {
        user();
        address("王五");
        add("2001", "3001", 1);
        // Set before the settlement opens; confirming then reports the address as outside the
        // warehouse, and the right button leaves VIP_NH set.
        WareManager.setWare_house("VIP_SH");
        CartSettleAccountsActivity settle = settlePage();
        tap(settle, R.id.cart_main_settle_btn_layout);
        until("the warehouse dialog", () -> dialog().contains("收货地址不在当前仓库范围内，请重新查看"));
        tapDialog(R.id.dialog_viewer_right_btn);
        assertEquals("VIP_NH", WareManager.getWare_house());
    }

    @Test
    public void aChosenCouponLowersTheAmountAndIsUsedByTheOrder() throws Exception {
        String u = user();
        // A coupon worth 20 on orders from 199 is written into the user's server record, and the
        // selection is stored through PreferencesUtils before the page opens.
        server().state.users.get(u).add("coupons", JsonParser.parseString("[{\"coupon_sn\":\"99001\",\"coupon_name\":"
                + "\"全场券\",\"coupon_fav\":\"20\",\"use_limit\":\"199\",\"coupon_type\":1}]"));
        address("赵六");
        add("2001", "3001", 2);
        CouponSelectActivity.GiftBean gift = new CouponSelectActivity.GiftBean();
        gift.type = 1;
        gift.ids = new ArrayList<>(Arrays.asList("99001"));
        PreferencesUtils.updateGifts(gift);
        CartSettleAccountsActivity settle = settlePage();
        // 278 of goods reaches the 199 limit, so 278 + 10 − 20 = 268.00, with -¥20.00 on its own
        // row.
        assertTrue(texts(settle), texts(settle).contains("|-¥20.00|") && texts(settle).contains("|¥268.00|"));
        tap(settle, R.id.cart_main_settle_btn_layout);
        until("the order", () -> !orders(u).isEmpty());
        // Placing the order marks the coupon used in the server's user record.
        assertTrue(server().state.users.get(u).getAsJsonArray("coupons").get(0).getAsJsonObject().get("used").getAsBoolean());
    }

    @Test
    public void aSingleOverseasItemIsBoughtOnItsOwnOnceTheIdCardIsVerified() throws Exception {
        String u = user();
        address("吴十");
        final Object[] verified = {null};
        // Verified first, so the settlement below is expected to show the number already.
        CartInfoControl.getInstance().requestVerify("吴十", "440106199001010021", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                verified[0] = data;
            }
        });
        until("an earlier ID check", () -> verified[0] != null);
        // Buys size 3014 directly, starting the settlement from a plain activity rather than from
        // the cart.
        CartInfoControl.getInstance().enterCartSettleAccountsActivity(Robolectric.buildActivity(Activity.class).setup().get(), "3014", 1);
        CartSettleAccountsActivity settle = Robolectric.buildActivity(CartSettleAccountsActivity.class,
                started(CartSettleAccountsActivity.class)).setup().get();
        until("the overseas amounts and pay type", () -> texts(settle).contains("跨境商品由海外仓发货")
                && texts(settle).contains("440106199001010021") && texts(settle).contains("支付宝"));
        assertTrue(texts(settle), texts(settle).contains("|¥200.00|"));
        tap(settle, R.id.cart_main_settle_btn_layout);
        until("the order", () -> !orders(u).isEmpty());
        // The order is stored with special_type 12 before moving on to the payment page.
        assertEquals("12", orders(u).get(0).get("special_type").getAsString());
        started(PayWebViewActivity.class);
    }
}
