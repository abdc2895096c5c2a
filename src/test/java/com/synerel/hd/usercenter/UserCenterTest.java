/*
 * Exercises the user center against the test server. The first test signs in a seeded account,
 * opens UserCenterActivity from the intent that UserCenterController starts, and checks its
 * header, each menu tab, the about page, the account screen and logout. A second test follows the
 * "test" entry into the pay bench. A third calls RealNameAuthController directly, collects each
 * callback's data in an array, and waits until the slots are filled before checking result codes.
 */
package com.synerel.hd.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.addrcenter.ui.AddrCenterFragment;
import com.synerel.hd.main.Screens;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.mycoupon.ui.CouponFragment;
import com.synerel.hd.order.ui.OrderCenterFragment;
import com.synerel.hd.pay.ui.PayTestActivity;
import com.synerel.hd.pay.ui.QuickBankSelectActivity;
import com.synerel.hd.product.ui.fragment.MyFavFragment;
import com.synerel.hd.selfhelp.ui.SelfHelpFragment;
import com.synerel.hd.session.Account;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.usercenter.controller.RealNameAuthController;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.model.CheckIsRealNameAuthResult;
import com.synerel.hd.usercenter.model.IsRealNameAuthResult;
import com.synerel.hd.usercenter.model.RealNameAuthResult;
import com.synerel.hd.usercenter.model.UcenterMenu;
import com.synerel.hd.usercenter.ui.AccountInfoFragment;
import com.synerel.hd.usercenter.ui.UserCenterActivity;
import com.synerel.hd.usercenter.ui.WebViewFragment;
import com.synerel.hd.wallet.ui.WalletCoinCardFragment;
import com.synerel.sdk.api.VipAPICallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Account.server();
    }

    /**
     * Returns the first fragment the manager reports as visible, or null when none is; instanceof
     * on null is false, so a missing fragment fails the assertion instead of throwing.
     */
    private static Fragment shown(UserCenterActivity uc) {
        for (Fragment f : uc.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void userCenterShowsTheAccountItsTabsAndLogsOut() throws Exception {
        JsonObject u = Account.user("10001");
        Account.signIn(u);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterController.getInstance().jumpToUserCenter(host, 17);
        // jumpToUserCenter only starts an intent on host; the activity is built here from that
        // intent so it receives the same extras.
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ListView menu = uc.findViewById(R.id.user_center_menu_lv);
        // Waits for both the points line and an unread count of 3 on the coupon menu item, since
        // both arrive from the server after setup.
        Account.until("the account", () -> Account.texts(uc).contains("积分：260")
                && ((UcenterMenu) menu.getAdapter().getItem(UserCenterActivity.INDEX_COUPON)).unReadNum == 3);
        assertTrue(Account.texts(uc).contains("黄金会员"));
        assertTrue(shown(uc) instanceof OrderCenterFragment);
        // Ordered by menu position: tabs[i] is the fragment expected after clicking item i, so
        // index 6 is WebViewFragment.
        Class<?>[] tabs = {OrderCenterFragment.class, AddrCenterFragment.class, WalletCoinCardFragment.class,
                CouponFragment.class, MyFavFragment.class, SelfHelpFragment.class, WebViewFragment.class};
        // Walks from the last item to the first, ending back on the order tab; Account.settle()
        // runs between each click and its check so the switch is applied first.
        for (int i = tabs.length - 1; i >= 0; i--) {
            menu.performItemClick(null, i, i);
            Account.settle();
            assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(shown(uc)));
        }
        // Item 6 is selected again because the loop ended on item 0, and the WebView's last loaded
        // URL is fetched to check that the page contains 关于我们.
        menu.performItemClick(null, 6, 6);
        Account.settle();
        String about = shadowOf((WebView) shown(uc).getView().findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(about, Screens.fetch(about).contains("关于我们"));
        Account.tap(uc, R.id.head_layout);
        assertTrue(shown(uc) instanceof AccountInfoFragment);
        // The account screen shows the username through StringHelper.replacePhoneStr, so the
        // expected text is built the same way.
        assertTrue(Account.texts(uc).contains(StringHelper.replacePhoneStr(u.get("username").getAsString())));

        Account.tap(uc, R.id.log_out_btn);
        // The right button of the confirm dialog logs out, after which the session controller
        // reports no login and the user center is finishing.
        Account.tap(Account.dialog(DialogViewer.class), R.id.dialog_viewer_right_btn);
        assertFalse(NewSessionController.getInstance().isLogin());
        assertTrue(uc.isFinishing());
    }

    @Test
    public void payTestBenchOpensFromTheUserCenter() throws Exception {
        Account.signIn(Account.user("10001"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterController.getInstance().jumpToUserCenter(host, 17);
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // Screens.tap selects the view by its visible text "test" rather than by view id.
        Screens.tap(uc, "test");
        PayTestActivity bench = Robolectric.buildActivity(PayTestActivity.class,
                shadowOf(uc).getNextStartedActivity()).setup().visible().get();
        Account.tap(bench, R.id.quick_bank_list);
        assertEquals(QuickBankSelectActivity.class.getName(), shadowOf(bench).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void realNameIsCheckedAndSaved() throws Exception {
        JsonObject u = Account.user("10002");
        Account.signIn(u);
        // Slot i receives the data passed to the callback made by answer(got, i); the waits test
        // for non-null slots.
        Object[] got = new Object[4];
        RealNameAuthController c = RealNameAuthController.getInstance();
        // A four-digit ID number is expected to be rejected with code 40001, while the 18-digit
        // one below is saved with code 1.
        c.saveRealNameAuth("阿杰", "1234", answer(got, 0));
        c.saveRealNameAuth("阿杰", "440106199001010030", answer(got, 1));
        Account.until("the answers", () -> got[0] != null && got[1] != null);
        // Checking the saved name and number afterwards should report is_same "1", and the status
        // query should report realState "1".
        c.checkRealNameAuthInfo("阿杰", "440106199001010030", answer(got, 2));
        c.getRealNameStatus(answer(got, 3));
        Account.until("the answers", () -> got[2] != null && got[3] != null);
        assertEquals(40001, ((RealNameAuthResult) got[0]).code);
        assertEquals(1, ((RealNameAuthResult) got[1]).code);
        assertEquals("1", ((CheckIsRealNameAuthResult) got[2]).data.getIs_same());
        assertEquals("1", ((IsRealNameAuthResult) got[3]).data.realState);
    }

    /**
     * Only onSuccess is overridden, so an answer arriving through any other callback leaves the
     * slot null and the test's wait condition never holds.
     */
    private static VipAPICallback answer(Object[] into, int at) {
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                into[at] = data;
            }
        };
    }
}
