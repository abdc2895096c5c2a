/*
 * Checks the vip card controller against the test server through ask. ask turns each
 * callback-style controller call into a returned result by storing the onSuccess data and waiting
 * until it is set. The single test lists, counts, activates and details cards for user 10001 in
 * one sequence, so later counts depend on the activations before them.
 */
package com.synerel.hd.vipcard;

import static org.junit.Assert.assertEquals;

import com.synerel.hd.session.Account;
import com.synerel.hd.vipcard.controller.VipCardController;
import com.synerel.hd.vipcard.model.ActiveVcardResult;
import com.synerel.hd.vipcard.model.VcardAvaCountResult;
import com.synerel.hd.vipcard.model.VcardDetailResult;
import com.synerel.hd.vipcard.model.VcardListResult;
import com.synerel.sdk.api.VipAPICallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipCardTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Account.server();
    }

    private interface Call {
        void send(VipAPICallback callback);
    }

    /**
     * A call answered with null, or through anything but onSuccess, leaves got[0] null, so the
     * wait condition never holds.
     */
    private static Object ask(Call call) throws Exception {
        Object[] got = {null};
        call.send(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                got[0] = data;
            }
        });
        Account.until("the answer", () -> got[0] != null);
        return got[0];
    }

    @Test
    public void vipCardsAreListedCountedDetailedAndActivatedOnce() throws Exception {
        Account.signIn(Account.user("10001"));
        VipCardController vc = VipCardController.getInstance();
        VcardListResult list = (VcardListResult) ask(vc::getVipCardList);
        assertEquals(1, list.data.available_list.size());
        assertEquals(50f, list.data.available_list.get(0).valid_money, 0.001);
        assertEquals(1, ((VcardAvaCountResult) ask(vc::getVipCarAvailableCount)).data.count);

        // An unknown card gives 17001, the first activation of VC-INVITE-88 gives 1 and repeating
        // it gives 17002; the available count then rises from 1 to 2.
        assertEquals(17001, ((ActiveVcardResult) ask(cb -> vc.activeVcard("NO-SUCH-CARD", cb))).code);
        assertEquals(1, ((ActiveVcardResult) ask(cb -> vc.activeVcard("VC-INVITE-88", cb))).code);
        assertEquals(17002, ((ActiveVcardResult) ask(cb -> vc.activeVcard("VC-INVITE-88", cb))).code);
        assertEquals(2, ((VcardAvaCountResult) ask(vc::getVipCarAvailableCount)).data.count);
        VcardDetailResult detail = (VcardDetailResult) ask(vc::getVipCardDetail);
        assertEquals("138", detail.data.money);
        assertEquals(3, detail.data.list.size());
        assertEquals("激活", detail.data.list.get(0).type_name);
    }
}
