/*
 * Drives the app's payment screens under Robolectric against the shared shop server from the cart
 * helpers. Each test makes a user, puts one T-shirt in the cart, settles, picks pay types, and
 * then checks the pay screen, the result page and the server's order and wallet state. payPage
 * fills the cart and calls choose. choose opens the pay-type page through payTypes, taps rows,
 * confirms and hands the page's result back to the settlement. result drains the queue of started
 * activities, so each call sees only result pages started since the previous one.
 */
package com.synerel.hd.pay;

import static com.synerel.hd.cart.Shopping.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.synerel.hd.R;
import com.synerel.hd.cart.ui.activity.CartSettleAccountsActivity;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.pay.ui.PayTestActivity;
import com.synerel.hd.payment.manager.BankListManager;
import com.synerel.hd.payment.model.entity.PaymentModel;
import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.payment.ui.QuickCreditInfoTypeInDialog;
import com.synerel.hd.pay.ui.PayWebViewActivity;
import com.synerel.hd.pay.ui.QuickBankSourceListActivity;
import com.synerel.hd.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.OrderServices;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
    /**
     * Calls server() once before any test runs; every test reads that server's state and call log
     * through the same call.
     */
    @BeforeClass
    public static void start() throws Exception {
        server();
    }

    /** Taps rows of the pay-type page the settlement opens (the wallet row starts ticked), and hands the choice back. */
    static void choose(CartSettleAccountsActivity settle, String... rows) throws Exception {
        tap(settle, R.id.cart_pay_style_layout);
        // open is kept because receiveResult needs the very Intent the settlement started in order
        // to deliver the page's answer to it.
        Intent open = started(PayTypeSelectActivity.class);
        PayTypeSelectActivity types = payTypes(open);
        for (String row : rows) {
            // Rows are tapped by their exact text on the whole window, in the order given. Tapping
            // the wallet row first unticks it, which is how payPage leaves the wallet out.
            tap(types.getWindow().getDecorView(), row);
        }
        tap(types, R.id.confirm_btn);
        // Delivers the pay-type page's result code and Intent to the settlement as if that page
        // had finished. settle() then lets the settlement's follow-up work run.
        shadowOf(settle).receiveResult(open, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        settle();
    }

    @Test
    public void cashOnDeliveryChosenForTheSettlementGoesStraightToTheResult() throws Exception {
        String u = user();
        address("张三");
        add("2003", "3006", 1);
        CartSettleAccountsActivity settle = settlePage();
        // Unticks the wallet and then picks cash on delivery; the settlement must then show that
        // choice.
        choose(settle, "钱包余额 500.0元", "货到付款");
        assertTrue(texts(settle), texts(settle).contains("货到付款"));
        tap(settle, R.id.cart_main_settle_btn_layout);
        // The settle button creates the order on the server, and orders(u) becomes non-empty once
        // it has. Cash on delivery skips any pay screen: the next start is the result page with
        // PAY_SUCCESS, and the order is pending review (待审核).
        until("the order", () -> !orders(u).isEmpty());
        Intent result = started(PayResultActivity.class);
        assertEquals(PayResultActivity.PAY_SUCCESS, result.getIntExtra(PayResultActivity.PAY_RESULT, 0));
        assertEquals("待审核", orders(u).get(0).get("order_status_name").getAsString());
        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        // The result page is built from the started Intent and must show a three-day delivery
        // estimate. Its review-order button opens MainActivity with the action checked below.
        until("the delivery tip", () -> texts(page).contains("预计3天内送达"));
        tap(page, R.id.review_order);
        assertEquals("com.synerel.hd.gotoucenter.from.payresult", started(MainActivity.class).getAction());
    }

    @Test
    public void theWalletPaysTheWholeOrderAfterItsPassword() throws Exception {
        String u = user();
        address("张三");
        add("2003", "3006", 1);
        CartSettleAccountsActivity settle = settlePage();
        // No rows are tapped, so the wallet stays ticked and pays the whole order behind a
        // password dialog.
        choose(settle);
        tap(settle, R.id.cart_main_settle_btn_layout);
        EditText pwd = ShadowDialog.getLatestDialog().findViewById(R.id.password_input_et);
        // A wrong password gets the refusal toast and places no order, so the settle button has to
        // be tapped again to raise a fresh dialog.
        pwd.setText("wrong");
        tapDialog(R.id.confirm_btn);
        until("the refusal", () -> "支付密码错误".equals(toast()));
        tap(settle, R.id.cart_main_settle_btn_layout);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_input_et)).setText("pay12345");
        tapDialog(R.id.confirm_btn);
        until("the order", () -> !orders(u).isEmpty());
        assertEquals("待审核", orders(u).get(0).get("order_status_name").getAsString());
        // The order costs 69, the price a failed result page shows in another test. A 500 wallet
        // therefore ends at 500 - 69 = 431, compared within 0.01.
        assertEquals(431, server().state.users.get(u).getAsJsonObject("wallet").get("normal_money").getAsDouble(), 0.01);
    }

    /** The pay-type page, once its rows and both of its wallet answers are in (each answer ticks the wallet row again). */
    static PayTypeSelectActivity payTypes(Intent open) throws Exception {
        // Counts the server calls made so far, so that only calls made after this page is built
        // can satisfy the wait below.
        int from = server().calls().size();
        PayTypeSelectActivity types = Robolectric.buildActivity(PayTypeSelectActivity.class, open).setup().get();
        // Each of the two wallet answers ticks the wallet row again, so the wait covers both the
        // rows and both answers, and settle() lets the second answer's work finish. Tapping the
        // wallet row before then could be undone by a late answer.
        until("the pay types and the wallet's answers", () -> texts(types).contains("钱包余额 500.0元")
                && texts(types).contains("快捷支付") && server().calls().subList(from, server().calls().size())
                .containsAll(java.util.Arrays.asList("GET /wallet/bind_status/get 200", "GET vipshop.user.wallet.summary 200")));
        settle();
        return types;
    }

    /** The pay screen an order of the T-shirt goes on to, after the pay-type rows were tapped (wallet unticked). */
    static PayWebViewActivity payPage(String user, String... rows) throws Exception {
        address("张三");
        add("2003", "3006", 1);
        CartSettleAccountsActivity settle = settlePage();
        // Puts the wallet row first: for rows ("网银支付", "招商银行") the taps become [wallet, 网银支付,
        // 招商银行], so the wallet is unticked before the chosen channel.
        String[] all = new String[rows.length + 1];
        all[0] = "钱包余额 500.0元";
        System.arraycopy(rows, 0, all, 1, rows.length);
        choose(settle, all);
        tap(settle, R.id.cart_main_settle_btn_layout);
        until("the order", () -> !orders(user).isEmpty());
        // The pay screen the settlement started is built into a running page and returned.
        return Robolectric.buildActivity(PayWebViewActivity.class, started(PayWebViewActivity.class)).setup().get();
    }

    /** The result page the payment went on to: PAY_SUCCESS or PAY_FAILURE. */
    private static int result() throws Exception {
        // A one-element array, so the lambda can store the Intent it finds.
        final Intent[] r = {null};
        until("the pay result", () -> {
            // Drains every start queued on the application and keeps the last one aimed at
            // PayResultActivity. Other starts are discarded, so a later call only sees newer
            // results.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                r[0] = PayResultActivity.class.getName().equals(i.getComponent().getClassName()) ? i : r[0];
            }
            return r[0] != null;
        });
        // The extra defaults to 0 if the page was started without it.
        return r[0].getIntExtra(PayResultActivity.PAY_RESULT, 0);
    }

    private static String sn(String user) throws Exception {
        return orders(user).get(0).get("order_sn").getAsString();
    }

    @Test
    public void thePayHostsReturnDecidesTheWebPayment() throws Exception {
        String u = user();
        PayWebViewActivity pay = payPage(u, "网银支付", "招商银行");
        android.webkit.WebView web = pay.findViewById(R.id.web_view);
        // The first load must be the platform pay request. Each return URL is then fed to the
        // WebView client as a navigation: pay_result=0 on one host ends in PAY_FAILURE, and
        // pay_result=1 on another ends in PAY_SUCCESS.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("service=platform.mobile.order.pay"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.payhost-a.example/return?pay_result=0");
        assertEquals(PayResultActivity.PAY_FAILURE, result());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.payhost-b.example/return?pay_result=1");
        assertEquals(PayResultActivity.PAY_SUCCESS, result());
    }

    @Test
    public void alipayPaysOnlyWhatTheServerConfirms() throws Exception {
        String u = user();
        // With only the wallet unticked and no answer queued for PayTask, the first attempt fails.
        // The Intent is kept so the pay screen can be rebuilt for the retries.
        Intent again = payPage(u).getIntent();
        assertEquals(PayResultActivity.PAY_FAILURE, result());
        // Even a queued 9000 from PayTask fails while the server has not approved the payment.
        // After approvePayment on the order's sn, the same answer gives PAY_SUCCESS and the order
        // is pending review.
        PayTask.answerNext("9000");
        Robolectric.buildActivity(PayWebViewActivity.class, again).setup();
        assertEquals(PayResultActivity.PAY_FAILURE, result());
        OrderServices.approvePayment(sn(u));
        PayTask.answerNext("9000");
        Robolectric.buildActivity(PayWebViewActivity.class, again).setup();
        assertEquals(PayResultActivity.PAY_SUCCESS, result());
        assertEquals("待审核", orders(u).get(0).get("order_status_name").getAsString());
    }

    @Test
    public void weChatPayEndsWithWhatWeChatAnswers() throws Exception {
        String u = user();
        Intent in = payPage(u, "微信支付").getIntent();
        ActivityController<PayWebViewActivity> pay = Robolectric.buildActivity(PayWebViewActivity.class, in).setup();
        // The request sent to WeChat must be a PayReq whose prepayId is "wx" followed by the
        // order's sn.
        until("the pay request to WeChat", () -> WXAPIFactory.getLastRequest() instanceof PayReq
                && ((PayReq) WXAPIFactory.getLastRequest()).prepayId.equals("wx" + sn(u)));
        // Builds WeChat's answer as a PayResp with ERR_OK, packs it into a Bundle and delivers it
        // to WXPayEntryActivity as its start Intent.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(answer)).setup();
        // Pauses and resumes the pay screen, as coming back from WeChat would, before the result
        // is read.
        pay.pause().resume();
        assertEquals(PayResultActivity.PAY_SUCCESS, result());
    }

    @Test
    public void aFirstQuickPaymentBindsTheCardAndPaysOnlyWhatTheBankConfirms() throws Exception {
        String u = user();
        address("张三");
        add("2003", "3006", 1);
        CartSettleAccountsActivity settle = settlePage();
        tap(settle, R.id.cart_pay_style_layout);
        Intent open = started(PayTypeSelectActivity.class);
        PayTypeSelectActivity types = payTypes(open);
        // Waits for the add-card row, then unticks the wallet, picks quick pay and asks to add a
        // card, which opens the bank list.
        until("the add-card row", () -> texts(types).contains("添加银行卡"));
        tap(types.getWindow().getDecorView(), "钱包余额 500.0元");
        tap(types.getWindow().getDecorView(), "快捷支付");
        tap(types.getWindow().getDecorView(), "添加银行卡");
        Intent pick = started(QuickBankSourceListActivity.class);
        QuickBankSourceListActivity banks = Robolectric.buildActivity(QuickBankSourceListActivity.class, pick).setup().get();
        until("the banks", () -> texts(banks).contains("招商银行"));
        // The bankCard_layout tap comes before picking 建设银行 in the list. The list's result goes
        // back to the pay-type page, whose own result then goes to the settlement.
        tap(banks, R.id.bankCard_layout);
        tap(banks.getWindow().getDecorView(), "建设银行");
        shadowOf(types).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        tap(types, R.id.confirm_btn);
        shadowOf(settle).receiveResult(open, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        tap(settle, R.id.cart_main_settle_btn_layout);
        until("the order", () -> !orders(u).isEmpty());
        Robolectric.buildActivity(PayWebViewActivity.class, started(PayWebViewActivity.class)).setup();
        // For a first quick payment the pay screen shows a card form naming the chosen bank. Its
        // fields are filled with the values below and the agreement box is ticked.
        until("the card form", () -> dialog().contains("建设银行"));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.cardEdit)).setText("6217000010001234569");
        ((EditText) form.findViewById(R.id.nameEdit)).setText("张三");
        ((EditText) form.findViewById(R.id.pinEdit)).setText("440106199001010021");
        ((EditText) form.findViewById(R.id.mobileEdit)).setText("13912345678");
        ((CheckBox) form.findViewById(R.id.agreeCheckBox)).setChecked(true);
        tap(form.findViewById(R.id.next_step));
        // Moving on needs both a code stored on the server for this mobile and a dialog asking for
        // it (验证码).
        until("the SMS form", () -> server().state.smsCodes.containsKey("13912345678") && dialog().contains("验证码"));
        Dialog sms = ShadowDialog.getLatestDialog();
        ((EditText) sms.findViewById(R.id.validEdit)).setText("000000");
        tap(sms.findViewById(R.id.next_step));
        until("the wrong-code message", () -> "短信验证码错误，请重新输入".equals(toast()));
        ((EditText) sms.findViewById(R.id.validEdit)).setText(server().state.smsCodes.get("13912345678"));
        tap(sms.findViewById(R.id.next_step));
        // The card is bound, yet the payment ends in PAY_FAILURE and the order stays unpaid (未支付)
        // while the bank has given no confirmation.
        assertEquals(PayResultActivity.PAY_FAILURE, result());
        assertEquals("未支付", orders(u).get(0).get("order_status_name").getAsString());

        // The next order offers the bound card under quick pay, first as its default.
        add("2003", "3006", 1);
        // A second settlement page is built directly with settle_from 0. Before anything is
        // tapped, its pay-type line must already show quick pay with the bound bank.
        CartSettleAccountsActivity next = Robolectric.buildActivity(CartSettleAccountsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartSettleAccountsActivity.class).putExtra("settle_from", 0)).setup().get();
        until("the bound card as the pay type", () -> texts(next).contains("快捷支付(建设银行"));
        tap(next, R.id.cart_pay_style_layout);
        Intent again = started(PayTypeSelectActivity.class);
        PayTypeSelectActivity offer = payTypes(again);
        // Waits until the quick-pay data holds exactly one bank, the card bound above, before that
        // card is picked under quick pay.
        until("the bound card", () -> BankListManager.getInstance().getQuickPayData().data.bankList.size() == 1);
        tap(offer.getWindow().getDecorView(), "钱包余额 500.0元");
        tap(offer.getWindow().getDecorView(), "快捷支付");
        tap(offer.getWindow().getDecorView(), "建设银行");
        tap(offer, R.id.confirm_btn);
        shadowOf(next).receiveResult(again, shadowOf(offer).getResultCode(), shadowOf(offer).getResultIntent());
        until("the bound card chosen", () -> texts(next).contains("快捷支付(建设银行"));
    }

    @Test
    public void anUnpaidResultLeadsToPayingAnotherWayUntilTheOrderIsGone() throws Exception {
        String u = user();
        // A failed web payment's result page shows the order's ￥69, and its repay button opens the
        // repay selection.
        PayWebViewActivity pay = payPage(u, "网银支付", "招商银行");
        android.webkit.WebView web = pay.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.payhost-a.example/return?pay_result=0");
        PayResultActivity failed = Robolectric.buildActivity(PayResultActivity.class, started(PayResultActivity.class)).setup().get();
        assertTrue(texts(failed), texts(failed).contains("￥69"));
        tap(failed, R.id.pay_fail_repay_btn);
        Intent repay = started(RepayOrderSelectActivity.class);
        RepayOrderSelectActivity select = Robolectric.buildActivity(RepayOrderSelectActivity.class, repay).setup().get();
        until("the pay types", () -> texts(select).contains("微信支付"));
        // Repaying does not offer cash on delivery. Choosing WeChat and confirming starts the pay
        // screen from the selection page, and the server records the new pay type on the order.
        assertFalse(texts(select).contains("货到付款"));
        tap(select.getWindow().getDecorView(), "微信支付");
        tap(select, R.id.confirm_btn);
        until("the pay screen", () -> {
            Intent i = shadowOf(select).getNextStartedActivity();
            return i != null && PayWebViewActivity.class.getName().equals(i.getComponent().getClassName());
        });
        assertEquals(167, orders(u).get(0).get("pay_type").getAsInt());

        // Cancels the order through the controller with a default callback, then waits until the
        // server marks it cancelled (订单已取消).
        OrderController.getInstance().cancelOrder(sn(u), new com.synerel.sdk.api.VipAPICallback());
        until("the cancel", () -> "订单已取消".equals(orders(u).get(0).get("order_status_name").getAsString()));
        // Rebuilt from the same repay Intent. Confirming with nothing chosen gives the
        // choose-a-pay-type toast, asserted straight after the tap; choosing Alipay then gets the
        // server's refusal for an order already paid or cancelled.
        RepayOrderSelectActivity late = Robolectric.buildActivity(RepayOrderSelectActivity.class, repay).setup().get();
        until("the pay types", () -> texts(late).contains("支付宝"));
        tap(late, R.id.confirm_btn);
        assertEquals("请选择一种支付方式", toast());
        tap(late.getWindow().getDecorView(), "支付宝");
        tap(late, R.id.confirm_btn);
        until("the refusal", () -> "订单已支付或已取消，不能修改支付方式".equals(toast()));
    }

    @Test
    public void theTestBenchOpensThePayTypesWithItsSampleOrder() throws Exception {
        user();
        PayTestActivity bench = Robolectric.buildActivity(PayTestActivity.class).setup().get();
        // The bench's pay_type_list button opens the pay-type page, which must list Alipay but not
        // cash on delivery. PayFailActivity, built with no Intent, must still show its pay-type
        // grid.
        tap(bench, R.id.pay_type_list);
        PayTypeSelectActivity types = Robolectric.buildActivity(PayTypeSelectActivity.class, started(PayTypeSelectActivity.class))
                .setup().get();
        until("the pay types", () -> texts(types).contains("支付宝"));
        assertFalse(texts(types).contains("货到付款"));
        PayFailActivity grid = Robolectric.buildActivity(PayFailActivity.class).setup().get();
        until("the pay type grid", () -> texts(grid).contains("微信支付"));
    }

    @Test
    public void aCreditCardNeedsItsExpiryAndSecurityCode() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds only what the card form reads here: an order whose pay model holds a channel
        // result naming the bank. The dialog's third argument is null.
        OrderModelForPay order = new OrderModelForPay();
        order.payModel = new PaymentModel();
        order.payModel.setPayChannelResult(new PayChannelResult());
        order.payModel.getPayChannelResult().setBank_name("招商银行");
        QuickCreditInfoTypeInDialog form = new QuickCreditInfoTypeInDialog(host, order, null);
        form.show();
        ((EditText) form.findViewById(R.id.cardEdit)).setText("6225880012345678");
        ((EditText) form.findViewById(R.id.nameEdit)).setText("张三");
        ((EditText) form.findViewById(R.id.pinEdit)).setText("440106199001010021");
        ((EditText) form.findViewById(R.id.cvvEdit)).setText("12");
        tap(form.findViewById(R.id.next_step));
        assertEquals("请选择有效期", toast());
        // Opens the expiry picker and accepts its value with num_ok_btn; the expiry view must then
        // show text.
        tap(form.findViewById(R.id.limitView));
        tapDialog(R.id.num_ok_btn);
        assertFalse(texts(form.findViewById(R.id.limitView)).isEmpty());
        tap(form.findViewById(R.id.next_step));
        // With an expiry set, the short security code is refused in a dialog, which is dismissed
        // before the test goes on.
        assertTrue(dialog().contains("请输入正确的安全码"));
        ShadowDialog.getLatestDialog().dismiss();
        // limitDel clears the expiry. Resetting the toasts keeps the earlier, identical expiry
        // toast from satisfying the last assertion.
        tap(form.findViewById(R.id.limitDel));
        ShadowToast.reset();
        tap(form.findViewById(R.id.next_step));
        assertEquals("请选择有效期", toast());
    }
}
