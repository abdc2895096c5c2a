/*
 * Robolectric tests for the order centre, the order detail screen and its address, parcel,
 * repurchase and return panes, run against the shop server started once. Static helpers from
 * Shopping create users and orders, tap views, read screen texts and the server's stored orders,
 * and poll with until. The detail screen is built without an intent, so pick must first fetch the
 * order and make it current in OrderController, as a tap in the order centre does. Results are
 * checked both on screen and in the server's records, such as order status, area name and the
 * user's cart.
 */
package com.synerel.hd.order;

import static com.synerel.hd.cart.Shopping.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.ui.AddrSelectActivity;
import com.synerel.hd.cart.ui.activity.CartMainActivity;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.ui.OrderDetailActivity;
import com.synerel.hd.pay.RepayOrderSelectActivity;
import com.synerel.hd.salesreturn.controller.ReturnGoodsController;
import com.synerel.hd.salesreturn.ui.ReceiveOnSiteAddressActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.hd.usercenter.ui.UserCenterActivity;
import com.synerel.hd.warehouse.manager.WareManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.OrderServices;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @BeforeClass
    public static void start() throws Exception {
        server();
    }

    /** The order's detail page, opened as a tap in the order centre opens it, once its panes are filled. */
    public static OrderDetailActivity detail(String sn, String shows) throws Exception {
        pick(sn);
        // No intent is given; the screen shows the order that pick made current.
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        until(shows, () -> texts(d).contains(shows));
        return d;
    }

    /** Makes the order the current one, as a tap on it in the order centre does. */
    private static void pick(String sn) throws Exception {
        final Object[] got = {null};
        OrderController.getInstance().reqOrderDetailNew(sn, new com.synerel.sdk.api.VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                got[0] = data;
            }
        });
        until("the order", () -> got[0] != null);
        // The detail reply is cast to NewOrderDetailResult, and its data becomes the current
        // order.
        OrderController.getInstance().setCurrentOrder(((com.synerel.hd.order.model.response.NewOrderDetailResult) got[0]).data);
    }

    private static String status(String user, int i) throws Exception {
        // Reads the status name the server stores for the user's order at index i, not what the
        // screen shows.
        return orders(user).get(i).get("order_status_name").getAsString();
    }

    @Test
    public void orderCentreShowsTheTabsWithCountsAndOpensAnOrder() throws Exception {
        user();
        String unpaid = order("108", "3001");
        String cod = order("8", "3006");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("index_key", 0);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, in).setup().get();
        until("both orders", () -> texts(center).contains(unpaid) && texts(center).contains(cod));
        // One order of each kind gives one unpaid and one to-receive order in the tab counts.
        assertTrue(texts(center), texts(center).contains("待付款(1)|待收货(1)|"));
        tap(center, R.id.unpaid_order_rb);
        // The unpaid tab is applied once the other order has left the list.
        until("the unpaid tab", () -> !texts(center).contains(cod));
        assertTrue(texts(center), texts(center).contains("立即支付"));
        tap(center.getWindow().getDecorView(), unpaid);
        started(OrderDetailActivity.class);
        assertEquals(unpaid, OrderController.getInstance().getCurrentOrder().getOrder_sn());
    }

    @Test
    public void anUnpaidOrderIsPaidLaterOrCancelled() throws Exception {
        String u = user();
        String sn = order("108", "3001");
        OrderDetailActivity d = detail(sn, "枫巷 碎花连衣裙");
        assertTrue(texts(d), texts(d).contains("未支付"));
        // Paying later opens RepayOrderSelectActivity; the detail screen stays open for the cancel
        // that follows.
        tap(d, R.id.continue_pay_tv);
        started(RepayOrderSelectActivity.class);
        tap(d, R.id.cancel_order_tv);
        tapDialog(R.id.dialog_viewer_right_btn);
        // A confirmed cancel closes the detail screen, and the server then reports the order as
        // cancelled.
        until("the cancel", () -> d.isFinishing());
        assertEquals("订单已取消", status(u, 0));
    }

    @Test
    public void theDetailReplyThatComesWhileTheScreenIsInTheBackgroundFillsItOnReturn() throws Exception {
        user();
        String sn = order("108", "3001");
        pick(sn);
        // Lets the detail reply arrive while the screen is in the background, then waits for both
        // panes to be filled after the screen returns.
        OrderDetailActivity d = replyInBackground(OrderDetailActivity.class, null, R.id.detai_container_f2);
        until("the detail pane", () -> texts(d).contains("枫巷 碎花连衣裙") && texts(d).contains("未支付"));
    }

    @Test
    public void anAddressChangeStaysWithinTheOrdersWarehouse() throws Exception {
        String u = user();
        String sn = order("8", "3006");
        address("沪上", "103101101101001");
        address("深南", "104104102101001");
        // The address check needs the warehouse info and list that start-up loads, so both are
        // awaited before the detail is opened.
        until("the start's warehouse list address", () -> WareManager.getWareHouseInfo() != null);
        WareManager.getInstance().checkWareHouse();
        until("the warehouses, as the start loads them", () -> WareManager.getInstance().getWareList_() != null);
        OrderDetailActivity d = detail(sn, "北岸 纯棉圆领T恤");
        tap(d, R.id.order_modify);
        AddrSelectActivity pick = Robolectric.buildActivity(AddrSelectActivity.class, started(AddrSelectActivity.class)).setup().get();
        until("the addresses", () -> texts(pick).contains("深南"));
        tap(pick.getWindow().getDecorView(), "沪上");
        // An address outside the order's warehouse is refused with a dialog and leaves the order
        // unchanged.
        until("the warehouse refusal", () -> dialog().contains("该地址暂不支持配送"));
        tapDialog(R.id.dialog_viewer_right_btn);
        tap(pick.getWindow().getDecorView(), "深南");
        until("the change", () -> "修改成功".equals(toast()));
        // The accepted address changes the area the server stores for the order.
        assertEquals("广东省深圳市南山区粤海街道", orders(u).get(0).get("area_name").getAsString());
    }

    @Test
    public void shippedOrderShowsItsParcelAndACancelledOneIsBoughtAgain() throws Exception {
        String u = user();
        String sn = order("8", "3006*2");
        OrderServices.ship(sn);
        // Shipping gives the order a parcel number of "SF" followed by the order number, shown
        // with the shipped status.
        OrderDetailActivity d = detail(sn, "SF" + sn);
        assertTrue(texts(d), texts(d).contains("您的订单已出库，快递单号SF" + sn) && texts(d).contains("已发货"));

        String other = order("108", "3013");
        OrderDetailActivity c = detail(other, "未支付");
        tap(c, R.id.cancel_order_tv);
        tapDialog(R.id.dialog_viewer_right_btn);
        until("the cancel", () -> c.isFinishing());
        // The cancelled order is reopened so its repurchase button can be used.
        OrderDetailActivity again = detail(other, "订单已取消");
        tap(again, R.id.repurchase_tv);
        tapDialog(R.id.dialog_viewer_right_btn);
        // Repurchase puts one entry into the user's server-side cart and opens the cart screen.
        until("the cart", () -> server().state.carts.get(u).size() == 1);
        started(CartMainActivity.class);
    }

    @Test
    public void returnPaneShowsTheRefundMovesThePickupAndCancelsTheReturn() throws Exception {
        String u = user();
        String sn = order("8", "3006*2");
        OrderServices.ship(sn);
        final Object[] r = {null};
        ReturnGoodsController.getInstance().submitReturn("2003", "3006", "1", "1", sn, "2", "尺码不合适", "2",
                "广东省广州市天河区石牌街道", "天河路100号", "510630", "13912345678", "张三", "104104101101001",
                "2030-01-02", "121", new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        r[0] = data;
                    }
                });
        until("the return", () -> r[0] != null);
        // Waits for the refund amount, which shows once the detail has the return made above.
        OrderDetailActivity d = detail(sn, "应退金额");
        assertTrue(texts(d), texts(d).contains("张三") && texts(d).contains("01月02日 09:00-18:00"));
        tap(d, R.id.receive_address_modify);
        ReceiveOnSiteAddressActivity edit = Robolectric.buildActivity(ReceiveOnSiteAddressActivity.class,
                started(ReceiveOnSiteAddressActivity.class)).setup().get();
        // The pickup screen loads its visit times and region before a second time can be picked.
        until("the visit times and region", () -> edit.findViewById(R.id.visit_time_button_2).isShown()
                && texts(edit).contains("广东省 广州市 天河区 石牌街道"));
        tap(edit, R.id.visit_time_button_2);
        tap(edit, R.id.address_confirm);
        until("the moved pickup", () -> "修改成功".equals(toast()));
        // The stored visit date must no longer be the one the return was submitted with.
        assertNotEquals("2030-01-02", orders(u).get(0).getAsJsonObject("return").getAsJsonObject("pickup")
                .getAsJsonObject("returns_visit_time").get("value").getAsString());

        tap(d, R.id.return_cancel_but);
        tapDialog(R.id.dialog_viewer_right_btn);
        until("the cancel", () -> d.isFinishing());
        // Cancelling the return puts the order back to shipped.
        assertEquals("已发货", status(u, 0));
    }
}
