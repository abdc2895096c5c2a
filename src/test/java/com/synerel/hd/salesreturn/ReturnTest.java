/*
 * Robolectric tests of returning goods from a shipped order. Each test makes a user, places an
 * order, marks it shipped on the server, opens the order detail and taps its return entry. It then
 * builds the ReturnGoodsActivity from the intent the detail started. returnPage picks the goods
 * and a reason, and the tests go on to submit either a return to the warehouse or an on-site
 * pickup. They check the ReturnInfoActivity text and the order record the server keeps. One test
 * builds the goods screen through replyInBackground instead and waits for its goods to appear.
 */
package com.synerel.hd.salesreturn;

import static com.synerel.hd.cart.Shopping.*;
import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.synerel.hd.R;
import com.synerel.hd.order.OrderTest;
import com.synerel.hd.order.ui.OrderDetailActivity;
import com.synerel.hd.salesreturn.ui.ReceiveOnSiteActivity;
import com.synerel.hd.salesreturn.ui.ReturnGoodsActivity;
import com.synerel.hd.salesreturn.ui.ReturnInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.OrderServices;

@RunWith(RobolectricTestRunner.class)
public class ReturnTest {
    @BeforeClass
    public static void start() throws Exception {
        server();
    }

    /** A shipped order's return page, opened from its detail, with a reason picked for its goods. */
    private static ReturnGoodsActivity returnPage(String user) throws Exception {
        String sn = order("8", "3006*2");
        OrderServices.ship(sn);
        OrderDetailActivity d = OrderTest.detail(sn, "退货");
        tap(d, R.id.order_return_tv);
        // Robolectric only records started activities, so the screen is built from the captured
        // intent to give it the same extras.
        ReturnGoodsActivity page = Robolectric.buildActivity(ReturnGoodsActivity.class, started(ReturnGoodsActivity.class)).setup().get();
        until("the goods", () -> texts(page).contains("北岸 纯棉圆领T恤"));
        // Tapping submit before any goods are chosen must be refused with a toast; this checks
        // that the button guards the selection.
        tap(page, R.id.return_normal_button);
        assertEquals("请选择您要退货的商品", toast());
        tap(page.getWindow().getDecorView(), "北岸 纯棉圆领T恤");
        // Picking the goods opens a reason list in a new dialog, so the latest shown dialog is the
        // one tapped.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "尺码不合适");
        assertTrue(texts(page), texts(page).contains("尺码不合适"));
        return page;
    }

    /**
     * Reads the "return" object of the user's first order from the server's record, which exists
     * only after the app has submitted the return.
     */
    private static JsonObject theReturn(String user) throws Exception {
        return orders(user).get(0).getAsJsonObject("return");
    }

    @Test
    public void goodsPickedWithAReasonAreReturnedToTheWarehouse() throws Exception {
        String u = user();
        ReturnGoodsActivity page = returnPage(u);
        tap(page, R.id.return_normal_button);
        ReturnInfoActivity info = Robolectric.buildActivity(ReturnInfoActivity.class, started(ReturnInfoActivity.class)).setup().get();
        until("the return address", () -> texts(info).contains("科韵路88号退货仓"));
        // After the warehouse return is submitted, the server reports the order's status by name.
        assertEquals("退货申请中", orders(u).get(0).get("order_status_name").getAsString());
        // A warehouse return is recorded with way "1"; the pickup test expects "2".
        assertEquals("1", theReturn(u).get("way").getAsString());
    }

    @Test
    public void theGoodsReplyThatComesWhileTheScreenIsInTheBackgroundFillsItOnReturn() throws Exception {
        user();
        String sn = order("8", "3006*2");
        OrderServices.ship(sn);
        OrderDetailActivity d = OrderTest.detail(sn, "退货");
        tap(d, R.id.order_return_tv);
        // The screen is built through replyInBackground with the goods container's id, and the
        // goods must still show up afterwards.
        ReturnGoodsActivity page = replyInBackground(ReturnGoodsActivity.class, started(ReturnGoodsActivity.class),
                R.id.return_goods_container_fl);
        until("the goods", () -> texts(page).contains("北岸 纯棉圆领T恤"));
    }

    @Test
    public void aPickupNeedsAVisitTime() throws Exception {
        String u = user();
        ReturnGoodsActivity page = returnPage(u);
        tap(page, R.id.return_receive_button);
        ReceiveOnSiteActivity pickup = Robolectric.buildActivity(ReceiveOnSiteActivity.class,
                started(ReceiveOnSiteActivity.class)).setup().get();
        until("the visit times", () -> pickup.findViewById(R.id.visit_time_button_1).isShown());
        // Confirming before a visit time is picked must be refused with a toast, so the button is
        // tapped once before the time is chosen.
        tap(pickup, R.id.confirm_button);
        until("the refusal", () -> "请填写取件地址和上门时间".equals(toast()));
        tap(pickup, R.id.visit_time_button_1);
        tap(pickup, R.id.confirm_button);
        ReturnInfoActivity info = Robolectric.buildActivity(ReturnInfoActivity.class, started(ReturnInfoActivity.class)).setup().get();
        // texts() joins every shown TextView with "|", so the contact, phone and address appear
        // here as consecutive fields.
        assertTrue(texts(info), texts(info).contains("张三|13912345678|广东省广州市天河区石牌街道天河路100号|"));
        assertEquals("2", theReturn(u).get("way").getAsString());
        // The pickup details sent by the app are stored under "pickup" in the return record.
        assertEquals("张三", theReturn(u).getAsJsonObject("pickup").get("returns_buyer").getAsString());
    }
}
