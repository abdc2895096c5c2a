/*
 * Robolectric tests that drive the coupon screens against the test server reached through
 * Account.server(). Most tests sign in a user, have a controller start a screen from a bare host
 * activity, and then build that screen from the intent the host recorded. Screen text and server
 * replies arrive asynchronously, so every check first polls with Account.until. Cart tests share
 * the CartInfoControl singleton and the gift choice kept in CouponSelectActivity and
 * PreferencesUtils, so shopper resets both before building a cart of total 417.
 */
package com.synerel.hd.mycoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.androidquery.util.AQUtility;
import com.google.gson.JsonObject;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.mycoupon.controller.CouponController;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.mycoupon.model.response.BindCouponResult;
import com.synerel.hd.mycoupon.model.response.HiTaoCouponResult;
import com.synerel.hd.mycoupon.ui.CartBonusActivity;
import com.synerel.hd.mycoupon.ui.view.RedPacketDialog;
import com.synerel.hd.mycoupon.ui.CouponSelectActivity;
import com.synerel.hd.mycoupon.ui.HiTaoCouponActivity;
import com.synerel.hd.session.Account;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.ui.UserCenterActivity;
import com.synerel.sdk.api.VipAPICallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Runs once before any test so the server that every request and the call log in ticketCalls
     * rely on is in place.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Account.server();
    }

    /**
     * Gives the controllers' jump methods an activity to start from; the started intent is then
     * read through shadowOf(host).getNextStartedActivity() and used to build the real screen.
     */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Types a code into the add dialog the page opened and activates it. */
    private static void addByCode(Activity page, String code) throws Exception {
        // The add dialog exists only after this tap, so Account.dialog() is read after it.
        Account.tap(page, R.id.add_coupon_btn);
        Dialog add = Account.dialog();
        Account.type(add, R.id.add_coupon_input_et, code);
        Account.tap(add, R.id.add_coupon_active);
    }

    @Test
    public void myCouponsShowTicketsAndGiftCardAndAddByCode() throws Exception {
        JsonObject u = Account.user("10001");
        Account.signIn(u);
        Activity host = host();
        UserCenterController.getInstance().Jump2Coupon(host);
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // The list fills from a server reply, so the test waits for one known title before it
        // reads all texts at once.
        Account.until("the coupons", () -> Account.texts(uc).contains("枫巷女装专享券"));
        String texts = Account.texts(uc);
        assertTrue(texts, texts.contains("全场通用券") && texts.contains("新客立减券") && texts.contains("春季换新券"));

        addByCode(uc, "NOSUCHCODE");
        assertEquals("券码不存在，请核对后重新输入", Account.toast());
        // The dialog is not reopened here, so this relies on a rejected code leaving the add
        // dialog on screen for a second try.
        Account.type(Account.dialog(), R.id.add_coupon_input_et, "WELCOME30");
        Account.tap(Account.dialog(), R.id.add_coupon_active);
        assertEquals("激活成功", Account.toast());
        Account.until("the new coupon", () -> Account.texts(uc).contains("新人礼券"));

        Account.tap(uc, R.id.coupon_tab_gift);
        Account.until("the gift card", () -> Account.texts(uc).contains("编号: G5001"));
        addByCode(uc, "GIFT100-2024");
        assertEquals("添加成功", Account.toast());
        // Reads the JsonObject the server keeps for the user, not the screen, so this checks the
        // stored gift-card balance after the code was added.
        assertEquals("300", u.getAsJsonObject("giftcard").get("money").getAsString());
    }

    /** A signed-in user whose cart holds three dresses of brand 1001; returns the cart total. */
    private static String shopper() throws Exception {
        Account.signIn(Account.user("10001"));
        // Empties the cart and stores an empty gift choice of type -1, so a coupon picked in an
        // earlier test cannot lower this test's total.
        CartInfoControl.getInstance().clearCart();
        CouponSelectActivity.updateGifts(-1, new ArrayList<String>());
        PreferencesUtils.updateGifts(CouponSelectActivity.mGiftBean);
        boolean[] added = {false};
        // Adds three of the item to the cart; the flag records the add reply so the wait below
        // cannot pass on a cart left from before.
        CartInfoControl.getInstance().requestNewAddCart(null, "2001", "3001", 3, null, null, null, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                added[0] = true;
            }
        });
        // Waits for both the add reply and a fetched cart whose total is exactly "417", the
        // undiscounted price every cart test starts from.
        Account.until("the cart", () -> added[0] && CartInfoControl.getInstance().getCartInfo() != null
                && "417".equals(CartInfoControl.getInstance().getCartInfo().total));
        return CartInfoControl.getInstance().getCartInfo().total;
    }

    /** Picks in the cart's coupon screen, confirms, and reloads the cart with the choice; returns its total. */
    private static String pick(String total, int tab, String row) throws Exception {
        Activity host = host();
        // The true flag and the current total are passed so the picker opens in cart mode for this
        // amount.
        CouponController.getInstance().jumpToCouponSelectActivity(host, true, total);
        CouponSelectActivity picker = Robolectric.buildActivity(CouponSelectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        Account.tap(picker, tab);
        Account.until("the coupons", () -> Account.texts(picker).contains(row));
        Account.tapRow(picker, row);
        Account.tap(picker, R.id.confirm_btn);
        assertEquals(CouponSelectActivity.COUPON_SELECT_RESULT_CODE, shadowOf(picker).getResultCode());
        CartInfoControl.getInstance().requestGetCart(true);
        // The loop ends only once the reloaded total differs from the one passed in, so a choice
        // the server ignored keeps the test waiting here.
        Account.until("the cart with the choice", () -> !total.equals(CartInfoControl.getInstance().getCartInfo().total));
        return CartInfoControl.getInstance().getCartInfo().total;
    }

    @Test
    public void cartCouponChoiceReachesTheCart() throws Exception {
        String total = shopper();
        // The ticket takes the total from 417 to 397, 20 off, and the stored choice becomes type 1
        // with that one id.
        assertEquals(397.0, Double.parseDouble(pick(total, R.id.coupon_tab_ticket, "编号：8800001")), 0.001);
        assertEquals(1, PreferencesUtils.getGifts().type);
        assertEquals(Arrays.asList("8800001"), PreferencesUtils.getGifts().ids);
    }

    @Test
    public void cashCouponChoiceReachesTheCart() throws Exception {
        String total = shopper();
        // The cash coupon takes 417 to 387, 30 off, and is stored as choice type 2.
        assertEquals(387.0, Double.parseDouble(pick(total, R.id.coupon_tab_cash, "编号：F3001")), 0.001);
        assertEquals(2, PreferencesUtils.getGifts().type);
        assertEquals(Arrays.asList("F3001"), PreferencesUtils.getGifts().ids);
    }

    @Test
    public void crossBorderCouponPickerReturnsTheCouponThatFits() throws Exception {
        Account.signIn(Account.user("10001"));
        // All three extras are strings, including the quantity "2"; with this area and size only
        // coupon 8800001 fits and 8800002 must not be listed.
        Intent i = new Intent().putExtra("area_id", "104104101101001").putExtra("size_id", "3001").putExtra("size_num", "2");
        HiTaoCouponActivity picker = Robolectric.buildActivity(HiTaoCouponActivity.class,
                i.setClass(host(), HiTaoCouponActivity.class)).setup().visible().get();
        Account.until("the coupons", () -> Account.texts(picker).contains("编号：8800001"));
        assertTrue(!Account.texts(picker).contains("编号：8800002"));
        Account.tapRow(picker, "编号：8800001");
        Account.tap(picker, R.id.confirm_btn);
        // The picker hands the chosen coupon back as the serializable extra "selectCoupon" under
        // result code 2012.
        assertEquals(2012, shadowOf(picker).getResultCode());
        assertEquals("8800001", ((HiTaoCouponResult.DataEntity.PaymentCouponResult) shadowOf(picker)
                .getResultIntent().getSerializableExtra("selectCoupon")).coupon_sn);
    }

    @Test
    public void cartBonusCodeIsCheckedAgainstTheCart() throws Exception {
        shopper();
        Activity host = host();
        CouponController.getInstance().jumpBonusActivity(host, false);
        ActivityController<CartBonusActivity> screen = Robolectric.buildActivity(CartBonusActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible();
        CartBonusActivity bonus = screen.get();
        Account.type(bonus, R.id.cart_use_bonus_edittext, "NOPE");
        Account.tap(bonus, R.id.cart_use_bonus_bt);
        // No DialogViewer may exist before the reply arrives, so the null check comes before its
        // texts are read.
        Account.until("the refusal", () -> Account.dialog(DialogViewer.class) != null
                && Account.texts(Account.dialog(DialogViewer.class)).contains("口令无效"));
        Account.dialog(DialogViewer.class).dismiss();
        Account.type(bonus, R.id.cart_use_bonus_edittext, "VIP20");
        Account.tap(bonus, R.id.cart_use_bonus_bt);
        Account.until("the bonus", () -> Account.texts(Account.dialog(DialogViewer.class)).contains("口令使用成功"));
        // The network drops: the cart request of the next try fails, and the spinner goes with it.
        Account.dialog(DialogViewer.class).dismiss();
        ConnectivityManager cm = (ConnectivityManager) bonus.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored once the offline attempt has been checked.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Account.tap(bonus, R.id.cart_use_bonus_bt);
        Account.until("the failure", () -> "网络异常，请检查网络".equals(Account.toast()));
        // With the network gone the cart request fails, and the progress spinner must be closed
        // rather than left showing.
        assertFalse("the spinner stays after the failed cart request", Account.dialog(ProgressDialog.class).isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        screen.pause().stop().destroy();
    }

    /**
     * Counts logged server calls to the ticket list; the spaces around the name keep longer method
     * names that start with it from being counted.
     */
    private static int ticketCalls() throws Exception {
        int n = 0;
        for (String call : Account.server().calls()) {
            n += call.contains(" user.coupon.combine.list ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void ticketRepliesAfterTheCouponsScreenClosedAreNotDrawn() throws Exception {
        Account.signIn(Account.user("10001"));
        Activity host = host();
        UserCenterController.getInstance().Jump2Coupon(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        int before = ticketCalls();
        List<Throwable> thrown = new ArrayList<Throwable>(); // AQuery hands what its callbacks throw to this handler
        // The cause is stored when present, so the report names the real error rather than its
        // wrapper.
        AQUtility.setExceptionHandler((t, e) -> thrown.add(e.getCause() != null ? e.getCause() : e));
        try {
            synchronized (Account.server().state) { // the server answers only once the user has left
                ActivityController<UserCenterActivity> screen = Robolectric.buildActivity(UserCenterActivity.class,
                        open).setup().visible();
                Account.tap(screen.get(), R.id.img_back);
                screen.pause().stop().destroy();
            }
            // Two or more new ticket calls and no showing spinner mean the held replies were
            // handled; settle then lets any remaining callbacks run.
            Account.until("the ticket replies", () -> ticketCalls() >= before + 2
                    && !Account.dialog(ProgressDialog.class).isShowing());
            Account.settle();
        } finally {
            // Reset in finally so a later test's AQuery errors are not collected into this list,
            // even when the wait above fails.
            AQUtility.setExceptionHandler(null);
        }
        assertTrue("a ticket reply threw: " + thrown, thrown.isEmpty());
    }

    @Test
    public void redPacketGivesItsCouponOnceWhileAnyAreLeft() throws Exception {
        JsonObject u = Account.user("10001");
        Account.signIn(u);
        BindCouponResult[] got = new BindCouponResult[3];
        String[] packets = {"RP2024", "RP2024", "RP-EMPTY"};
        // Each bind is awaited before the next, so the second claim of the same packet reaches the
        // server after the first was recorded.
        for (int i = 0; i < 3; i++) {
            int at = i;
            CouponController.getInstance().bindCoupon(packets[i], new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    got[at] = (BindCouponResult) data;
                }
            });
            Account.until("the answer", () -> got[at] != null);
        }
        // Code 1 is the successful claim; the same packet again gives 13331 and an empty packet
        // 13332, and the user then holds 5 coupons on the server.
        assertEquals(1, got[0].code);
        RedPacketDialog.showRedPacket(host(), got[0].data.title, got[0].data.content, "知道了", 1);
        assertTrue(Account.texts(Account.dialog()).contains("恭喜获得红包"));
        assertEquals(5, u.getAsJsonArray("coupons").size());
        assertEquals(13331, got[1].code);
        assertEquals(13332, got[2].code);
    }
}
