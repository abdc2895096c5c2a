/*
 * Robolectric tests of the unpaid-order reminder, run against a shop server started once per
 * class. Each test makes a user and may place an order. It then asks RemindController to check
 * unpaid orders from a bare host activity and reads the text of the latest dialog. The first test
 * taps the dialog's OK button and checks which user-center sub-page the started intent asks for.
 * The second expects no dialog text at all.
 */
package com.synerel.hd.remind;

import static com.synerel.hd.cart.Shopping.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.synerel.hd.R;
import com.synerel.hd.remind.controller.RemindController;
import com.synerel.hd.usercenter.ui.UserCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemindTest {
    @BeforeClass
    public static void start() throws Exception {
        server();
    }

    /**
     * Builds and sets up a plain Activity, then calls switches() before handing it back as the
     * host.
     */
    private static Activity home() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        switches();
        return home;
    }

    @Test
    public void anUnpaidOrderIsRemindedAndLeadsToTheUnpaidOrders() throws Exception {
        user();
        order("108", "3001");
        RemindController.getInstance().checkUnpayOrder(home());
        until("the reminder", () -> dialog().contains("商品还没支付，超时后可能被抢走哦！"));
        tapDialog(R.id.ok_btn);
        // The extra defaults to 0 when absent, so only an intent that really carries sub-index 1
        // passes.
        assertEquals(1, started(UserCenterActivity.class).getIntExtra("index_sub_key", 0));
    }

    @Test
    public void withoutUnpaidOrdersNothingIsShown() throws Exception {
        user();
        RemindController.getInstance().checkUnpayOrder(home());
        settle();
        // An empty string from dialog() is taken to mean that no reminder was shown.
        assertEquals("", dialog());
    }
}
