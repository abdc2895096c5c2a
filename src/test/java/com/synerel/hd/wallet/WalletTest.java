/*
 * Walks the wallet screens against the test server, one flow per test: balances and point
 * exchange, unbinding a quick-pay card, binding or moving the wallet phone, setting a pay
 * password, withdrawing, adding a withdraw card, the record lists and the coin tips dialog. Each
 * test takes a seeded user's JSON from Account.user, may edit it before signing in, and later
 * reads it again, because the server's changes show up in that same object. SMS codes are read
 * from the server's smsCodes map, keyed by phone number.
 */
package com.synerel.hd.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synerel.hd.vipcoin.ui.LoadMoreOnlyListView;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.ui.CoinRecordListActivity;
import com.synerel.hd.wallet.ui.WalletActivity;
import com.synerel.hd.wallet.ui.WalletRecordListActivity;
import shopserver.ShopServer;
import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.payment.ui.WalletPsdInputDialog;
import com.synerel.hd.payment.ui.WalletReBindNewPhoneSmsDialog;
import com.synerel.hd.payment.ui.WalletReBindOldPhoneSmsDialog;
import com.synerel.hd.payment.ui.WithDrawVerCodeInputDialog;
import com.synerel.hd.session.Account;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.ui.UserCenterActivity;
import com.synerel.hd.wallet.model.entity.WithDrawBindedCard;
import com.synerel.hd.wallet.ui.WalletInputBankCardInfoActivity;
import com.synerel.hd.wallet.ui.WalletLoginPasswordDialog;
import com.synerel.hd.wallet.ui.WalletNewBindPhoneDialog;
import com.synerel.hd.wallet.ui.WalletPayPsdSetDialog;
import com.synerel.hd.wallet.ui.WalletWithDrawActivity;
import com.synerel.hd.wallet.ui.WithDrawBindedCardSelectListActivity;
import com.synerel.hd.wallet.ui.WithDrawSuccessActivity;
import com.synerel.hd.wallet.ui.WithDrawTipDialog;
import com.synerel.sdk.base.utils.Md5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Account.server();
    }

    /**
     * A bare activity that serves only as the starting point whose next started intent is then
     * inspected.
     */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The user center's wallet page for a new user copied from a seeded one. */
    static UserCenterActivity walletPage(JsonObject u) throws Exception {
        Account.signIn(u);
        Activity host = host();
        // Jump2Coin starts the user center through an intent on host; the activity is then built
        // from that intent.
        UserCenterController.getInstance().Jump2Coin(host);
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // The page counts as ready once the header shows this user's valid_mark after 积分：, and a
        // further settle follows so callers start from a settled page.
        Account.until("the wallet", () -> Account.texts(uc).contains("积分：" + u.get("valid_mark").getAsString()));
        Account.settle();
        return uc;
    }

    @Test
    public void walletPageShowsBalancesAndCoinsAndExchangesOldPoints() throws Exception {
        JsonObject u = Account.user("10001");
        UserCenterActivity uc = walletPage(u);
        String texts = Account.texts(uc);
        // Texts are matched as |-joined runs, so each group is three figures side by side: ￥148.5,
        // ￥128.5 and ￥20.0 for money, and 90, 80 and 10 for coins.
        assertTrue(texts, texts.contains("￥148.5|￥128.5|￥20.0") && texts.contains("90|80|10"));
        Account.tap(uc, R.id.coin_exchange_btn);
        // After the exchange the points line reads 0, and the first two coin figures grow by 26,
        // from 90 to 116 and from 80 to 106, while the third stays at 10.
        Account.until("the exchanged points", () -> Account.texts(uc).contains("积分：0")
                && Account.texts(uc).contains("116|106|10"));
    }

    @Test
    public void boundQuickPayCardIsUnboundAfterConfirming() throws Exception {
        JsonObject u = Account.user("10001");
        // One quick-pay card is added to the user before sign-in, so the page lists it under its
        // bank name 建设银行.
        u.add("fast_pay_cards", ShopServer.GSON.toJsonTree(java.util.Collections.singletonList(ShopServer.map("cardId", "K81",
                "bankId", "CCB", "bankName", "建设银行", "card", "4321", "cardType", "1", "payId", "189", "payType", "-5"))));
        UserCenterActivity uc = walletPage(u);
        Account.until("the bound card", () -> Account.texts(uc).contains("建设银行"));
        Account.tap(uc, R.id.unbind_tv);
        // The left button closes the dialog without unbinding, which the unchanged array size of 1
        // confirms; the right button on the second try removes the card.
        Account.tap(Account.dialog(DialogViewer.class), R.id.dialog_viewer_left_btn);
        assertEquals(1, u.getAsJsonArray("fast_pay_cards").size());
        Account.tap(uc, R.id.unbind_tv);
        Account.tap(Account.dialog(DialogViewer.class), R.id.dialog_viewer_right_btn);
        Account.until("the card gone", () -> !Account.texts(uc).contains("建设银行"));
        assertEquals(0, u.getAsJsonArray("fast_pay_cards").size());
        // With no cards left, the empty layout is shown instead.
        assertTrue(uc.findViewById(R.id.empty_layout).isShown());
    }

    @Test
    public void newPhoneIsBoundToTheWallet() throws Exception {
        JsonObject u = Account.user("10002");
        UserCenterActivity uc = walletPage(u);
        Account.tap(uc, R.id.new_bind_phone);
        Dialog d = Account.dialog(WalletNewBindPhoneDialog.class);
        // 13800000001 is expected to be refused as already bound to another wallet, which is
        // checked through the toast.
        Account.type(d, R.id.wallet_phone_num, "13800000001");
        Account.tap(d, R.id.wallet_get_verifyCode);
        assertEquals("手机已经绑定了其他钱包", Account.toast());
        // The new number is made unique per user; for example a user_id of 10002 pads under %07d
        // to 0010002, giving 13740010002, eleven digits.
        String phone = "1374" + String.format("%07d", u.get("user_id").getAsLong());
        Account.type(d, R.id.wallet_phone_num, phone);
        Account.tap(d, R.id.wallet_get_verifyCode);
        Account.type(d, R.id.wallet_passnum, Account.server().state.smsCodes.get(phone));
        Account.tap(d, R.id.wallet_submit);
        assertEquals("绑定成功", Account.toast());
        // Binding writes the number into the user's mobile field, and the page then shows the
        // modify button.
        assertEquals(phone, u.get("mobile").getAsString());
        Account.until("the modify button", () -> uc.findViewById(R.id.modify_bind_phone).isShown());
    }

    @Test
    public void boundPhoneIsMovedToANewOne() throws Exception {
        JsonObject u = Account.user("10001");
        String old = u.get("mobile").getAsString();
        UserCenterActivity uc = walletPage(u);
        Account.tap(uc, R.id.modify_bind_phone);
        Dialog first = Account.dialog(WalletReBindOldPhoneSmsDialog.class);
        // No send is tapped on this dialog; the code for the old number is read straight from
        // smsCodes.
        Account.type(first, R.id.verify_code_input, Account.server().state.smsCodes.get(old));
        Account.tap(first, R.id.next_step_btn);
        Dialog next = Account.dialog(WalletReBindNewPhoneSmsDialog.class);
        // Built the same way as in the bind test but with prefix 1375, so for the same user_id it
        // differs from the number that test binds.
        String phone = "1375" + String.format("%07d", u.get("user_id").getAsLong());
        Account.type(next, R.id.input_phone_et, phone);
        Account.tap(next, R.id.send_sms_btn);
        Account.type(next, R.id.input_vercode_et, Account.server().state.smsCodes.get(phone));
        Account.tap(next, R.id.next_btn);
        Account.until("the new phone", () -> phone.equals(u.get("mobile").getAsString()));
    }

    @Test
    public void withdrawWithoutPayPasswordAsksToSetOneAfterTheLoginPassword() throws Exception {
        JsonObject u = Account.user("10001");
        // With pay_pwd removed, tapping withdraw leads to the login-password dialog instead of
        // straight to the withdraw tip.
        u.getAsJsonObject("wallet").remove("pay_pwd");
        UserCenterActivity uc = walletPage(u);
        Account.tap(uc, R.id.withdraw_btn);
        Dialog check = Account.dialog(WalletLoginPasswordDialog.class);
        // A wrong login password keeps the dialog showing; the right one, abc12345, moves on to
        // the pay password form.
        Account.type(check, R.id.wallet_login_password, "abc00000");
        Account.tap(check, R.id.wallet_login_sumbit);
        assertTrue(check.isShowing());
        Account.type(check, R.id.wallet_login_password, "abc12345");
        Account.tap(check, R.id.wallet_login_sumbit);
        Dialog set = Account.dialog(WalletPayPsdSetDialog.class);
        Account.type(set, R.id.wallet_verifyCode, Account.server().state.smsCodes.get(u.get("mobile").getAsString()));
        Account.type(set, R.id.wallet_password_one, "pay54321");
        Account.type(set, R.id.wallet_password_two, "pay54321");
        Account.tap(set, R.id.wallet_password_submit);
        assertEquals("密码修改成功", Account.toast());
        // The server stores the MD5 of the new pay password, computed here with the same Md5Util,
        // and the withdraw tip opens afterwards.
        assertEquals(Md5Util.makeMd5Sum("pay54321".getBytes()), u.getAsJsonObject("wallet").get("pay_pwd").getAsString());
        assertTrue(Account.dialog(WithDrawTipDialog.class).isShowing());
    }

    @Test
    public void withdrawToTheBoundCardWithThePayPassword() throws Exception {
        JsonObject u = Account.user("10001");
        UserCenterActivity uc = walletPage(u);
        Account.tap(uc, R.id.withdraw_btn);
        Account.tap(Account.dialog(WithDrawTipDialog.class), R.id.btn_start_withdraw);
        WalletWithDrawActivity w = Robolectric.buildActivity(WalletWithDrawActivity.class,
                shadowOf(uc).getNextStartedActivity()).setup().visible().get();
        assertTrue(Account.texts(w).contains("工商银行"));
        // The amount field drops the leading zero, so 028 reads back as 28.
        Account.type(w, R.id.txt_withdraw_amount, "028");
        assertEquals("28", ((TextView) w.findViewById(R.id.txt_withdraw_amount)).getText().toString());
        Account.type(w, R.id.txt_withdraw_amount, "500");
        Account.tap(w, R.id.btn_submit_amount);
        // An amount of 500 is refused with the over-limit message before any password is asked
        // for.
        assertEquals(w.getString(R.string.wallet_money_over_limit), Account.toast());
        Account.type(w, R.id.txt_withdraw_amount, "28.5");
        Account.tap(w, R.id.btn_submit_amount);
        Account.type(Account.dialog(WalletPsdInputDialog.class), R.id.password_input_et, "pay00000");
        Account.tap(Account.dialog(WalletPsdInputDialog.class), R.id.confirm_btn);
        // A wrong pay password produces a toast, so submit is tapped again to reach a fresh
        // password dialog.
        assertEquals("支付密码错误", Account.toast());
        Account.tap(w, R.id.btn_submit_amount);
        Account.type(Account.dialog(WalletPsdInputDialog.class), R.id.password_input_et, "pay12345");
        Account.tap(Account.dialog(WalletPsdInputDialog.class), R.id.confirm_btn);
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(WithDrawSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success screen is set up from the started intent. The balance check then expects
        // 100.0, which is the ￥128.5 shown by walletPage less the 28.5 withdrawn.
        Robolectric.buildActivity(WithDrawSuccessActivity.class, next).setup();
        assertEquals(100.0, u.getAsJsonObject("wallet").get("normal_money").getAsDouble(), 0.001);
    }

    @Test
    public void newWithdrawCardWithAHandTypedBranchIsBoundAfterTheSmsCode() throws Exception {
        JsonObject u = Account.user("10001");
        Account.signIn(u);
        WithDrawBindedCard card = new WithDrawBindedCard();
        // The currently chosen card is passed in the extra bindebank_card_result, with only its id
        // set.
        card.bindCardId = "W7001";
        WithDrawBindedCardSelectListActivity cards = Robolectric.buildActivity(WithDrawBindedCardSelectListActivity.class,
                new Intent().putExtra("bindebank_card_result", card)).setup().visible().get();
        Account.until("the cards", () -> Account.texts(cards).contains("工商银行"));
        Account.tap(cards, R.id.add_bank_card);
        WalletInputBankCardInfoActivity form = Robolectric.buildActivity(WalletInputBankCardInfoActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().visible().get();
        Account.settle();
        // Cardholder and bank are both chosen from list dialogs by row text through
        // Account.tapRow.
        Account.tap(form, R.id.et_input_cardholder);
        Account.tapRow(Account.dialog(), "林晓");
        Account.tap(form, R.id.txt_deposit_bank);
        Account.tapRow(Account.dialog(), "工商银行");
        // An eight-digit card number is rejected with a toast when moving on to the city, so the
        // full 16-digit number is typed next, spaces included.
        Account.type(form, R.id.txt_input_card, "6222 0200");
        Account.tap(form, R.id.txt_city);
        assertEquals("请输入正确的银行卡号", Account.toast());
        Account.type(form, R.id.txt_input_card, "6222 0200 0000 9876");
        Account.tap(form, R.id.txt_city);
        Account.tapRow(Account.dialog(), "广东省");
        Account.tapRow(Account.dialog(), "深圳市");
        Account.tap(form, R.id.ll_branch_address);
        // No branch is offered for this bank and city, so the toast asks for manual entry and the
        // branch name is typed into txt_branch_address.
        assertEquals("暂无相关支行信息，请手动填写", Account.toast());
        Account.tap(form, R.id.txt_branch_address);
        Account.type(form, R.id.txt_branch_address, "工商银行深圳南山支行");
        Account.tap(form, R.id.btn_submit_amount);
        Dialog sms = Account.dialog(WithDrawVerCodeInputDialog.class);
        Account.type(sms, R.id.verify_code_input, Account.server().state.smsCodes.get(u.get("mobile").getAsString()));
        Account.tap(sms, R.id.next_step_btn);
        // Once the SMS code is accepted the form finishes with result code 1222, and the new card
        // with its typed branch is appended as the user's second withdraw card.
        Account.until("the new card", () -> form.isFinishing());
        assertEquals(1222, shadowOf(form).getResultCode());
        assertEquals(2, u.getAsJsonArray("withdraw_cards").size());
        assertEquals("工商银行深圳南山支行", u.getAsJsonArray("withdraw_cards").get(1).getAsJsonObject().get("branch").getAsString());
    }

    @Test
    public void walletAndCoinRecordsAndTheCoinPage() throws Exception {
        JsonObject u = Account.user("10001");
        // Sixty coin records are appended with times counting down from 1700000000, so c0 is the
        // newest; the list first waits for at least 50 rows and later for at least 63.
        for (int i = 0; i < 60; i++) {
            u.getAsJsonArray("coins").add(ShopServer.GSON.toJsonTree(ShopServer.map("id", "c" + i, "type", "1",
                    "source_name", "签到奖励" + i, "remark", "", "point", 1, "order_sn", "", "time", 1700000000L - i)));
        }
        Account.signIn(u);
        Activity host = host();
        WalletController.getInstance().Jump2WalletRecordListActivity(host);
        WalletRecordListActivity wallet = Robolectric.buildActivity(WalletRecordListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // Each wallet record row is matched as type, signed amount and order number joined by |.
        Account.until("the wallet records", () -> Account.texts(wallet).contains("订单退款|+￥39.00|16010100001"));
        assertTrue(Account.texts(wallet).contains("订单支付|--￥59.00"));

        WalletController.getInstance().Jump2CoinRecordListActivity(host);
        CoinRecordListActivity coins = Robolectric.buildActivity(CoinRecordListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        LoadMoreOnlyListView list = coins.findViewById(R.id.coin_detail_lv);
        Account.until("a page of coin records", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 50);
        // startLoadMore asks for more rows; the count must reach 63, more than the 60 added
        // records, so the user's seeded records are included too.
        list.startLoadMore();
        Account.until("the next page", () -> list.getAdapter().getCount() >= 63);

        // WalletActivity is built with no intent; its wallet tab should show ￥128.5, and its coin
        // tab should list a 签到奖励 entry of +30 and the figure 150.
        WalletActivity page = Robolectric.buildActivity(WalletActivity.class).setup().visible().get();
        Account.until("the wallet tab", () -> Account.texts(page).contains("￥128.5"));
        Account.tap(page, R.id.wallet_tab_coin);
        Account.until("the coin tab", () -> Account.texts(page).contains("签到奖励|+30"));
        assertTrue(Account.texts(page).contains("150"));
    }

    @Test
    public void frozenCoinsOpenTheServersCoinTips() throws Exception {
        Account.signIn(Account.user("10001"));
        WalletActivity page = Robolectric.buildActivity(WalletActivity.class).setup().visible().get();
        // The tips request is identified by its method, API name and status in the server's call
        // log. Counting before the tap lets the wait require a new request rather than an earlier
        // one.
        String tipsCall = "GET vipshop.commons.dynamicresource.get 200";
        int asked = Collections.frequency(Account.server().calls(), tipsCall);
        Account.tap(page, R.id.wallet_tab_coin);
        Account.until("the coins and their tips", () -> Account.texts(page).contains("90|80|10|")
                && Collections.frequency(Account.server().calls(), tipsCall) > asked);
        Account.settle();
        Account.tap(page, R.id.grant_tv);
        // The dialog opened from grant_tv must show the vip_point_confirm_tips text held in the
        // server's texts object.
        assertTrue(Account.texts(Account.dialog(DialogViewer.class)).contains(
                Account.server().state.object("texts").get("vip_point_confirm_tips").getAsString()));
    }
}
