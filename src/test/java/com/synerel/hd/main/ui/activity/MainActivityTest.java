/*
 * Tests the home screen built by Screens.home: the title-bar buttons, the side drawer's channels,
 * the hand-offs to the user centre, the merge of a guest cart on login, and rebuilding after the
 * process is killed. All tests share one ShopServer, whose state keeps a cart per user id;
 * login("10001") signs that user in. The merge test depends on its order of steps. It waits for a
 * guest session, adds a cart line and fetches the cart. Only then does it sign in and send the
 * login broadcast, so the server ends up holding the line under the user.
 */
package com.synerel.hd.main.ui.activity;

import static com.synerel.hd.main.Screens.brands;
import static com.synerel.hd.main.Screens.home;
import static com.synerel.hd.main.Screens.homeController;
import static com.synerel.hd.main.Screens.login;
import static com.synerel.hd.main.Screens.openDrawer;
import static com.synerel.hd.main.Screens.tap;
import static com.synerel.hd.main.Screens.text;
import static com.synerel.hd.main.Screens.texts;
import static com.synerel.hd.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.ui.activity.CartMainActivity;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.ui.UserCenterActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.control.SessionActionConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.ShopServer;

/** The home screen: title bar, side drawer and its channels, and the hand-offs it receives. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so the merge test can read the user's cart straight from the server's state.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start();
    }

    @Test
    public void titleBarAndDrawerOpenTheirScreens() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.vipheader_right_bag_btn));
        assertEquals(CartMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.vipheader_right_mine_btn));
        // With nobody signed in, the "mine" button shows the session dialog instead of starting a
        // screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SessionDialog);

        View drawer = openDrawer(main);
        assertTrue(texts(drawer).containsAll(java.util.Arrays.asList("首页", "美妆", "母婴")));
        tap(text(drawer, "美妆"));
        Intent child = shadowOf(main).getNextStartedActivity();
        assertEquals(ChildActivity.class.getName(), child.getComponent().getClassName());
        // The channel screen is built from the Intent home started, because Robolectric does not
        // launch it itself.
        ChildActivity channel = Robolectric.buildActivity(ChildActivity.class, child).setup().visible().get();
        final View root = channel.getWindow().getDecorView();
        assertTrue(texts(root).contains("美妆"));
        waitFor("the channel's brands", () -> brands(root).contains("花语美妆"));
        // The channel lists only its own brands, so a menswear brand from the home list is absent.
        assertFalse(brands(root).contains("北岸男装"));
    }

    @Test
    public void signedInUserOpensCentreAndPayResultLandsOnOrders() throws Exception {
        login("10001");
        MainActivity main = home();
        tap(main.findViewById(R.id.vipheader_right_mine_btn));
        Intent centre = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), centre.getComponent().getClassName());
        // fromPage 17 tells the user centre it was opened from the home title bar.
        assertEquals(17, centre.getIntExtra("fromPage", 0));
        tap(main.findViewById(R.id.vipheader_my_fav_btn));
        // The favourites button opens the user centre on tab index 4.
        assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("index_key", -1));

        // A paid order hands the running home screen (single task) an Intent that opens the orders.
        UserCenterController.getInstance().Jump2OrderCenterFromPayResult(main);
        // Hands the started Intent to the running home screen as a new Intent, the way a
        // single-task activity receives it.
        homeController.newIntent(shadowOf(main).getNextStartedActivity());
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), orders.getComponent().getClassName());
        // The orders are tab index 0 of the user centre.
        assertEquals(0, orders.getIntExtra("index_key", -1));
    }

    @Test
    public void loginMergesTheGuestCartIntoTheUsersCart() throws Exception {
        MainActivity main = home();
        // The add-to-cart call must run under the temporary user, so the test waits for the guest
        // session first.
        waitFor("a guest session", () -> NewSessionController.getInstance().isTempUser());
        final boolean[] added = new boolean[1];
        // Adds one of product 2003 in size 3006; the callback only records success.
        CartInfoControl.getInstance().requestNewAddCart(main, "2003", "3006", 1, null, null, null, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                added[0] = true;
            }
        });
        waitFor("the guest's cart line", () -> added[0]);
        CartInfoControl.getInstance().requestGetCart(false);
        // Waits until the app has fetched the guest cart and sees it as non-empty.
        waitFor("the guest's cart", () -> CartInfoControl.getInstance().isHaveCart() == CartInfoControl.ConditionEnum.YES);

        login("10001");
        // The login-success broadcast is sent by hand after the helper's login so the app reacts
        // to the new session.
        LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
        waitFor("the merged cart", () -> !server.state.cart("10001").isEmpty());
        List<JsonObject> cart = server.state.cart("10001");
        // The merged line keeps the size the guest chose.
        assertEquals("3006", cart.get(0).get("size_id").getAsString());
        assertFalse(NewSessionController.getInstance().isTempUser());
        // The bag count in the title bar shows the single merged line.
        waitFor("the bag's count", () -> "1".equals(((android.widget.TextView) main.findViewById(R.id.tv_bag_num)).getText().toString()));
    }

    @Test
    public void homeComesBackAfterTheProcessWasKilled() throws Exception {
        home();
        Bundle saved = new Bundle();
        // Saves the home state into a bundle, as the system does before the process is killed.
        homeController.saveInstanceState(saved);
        // A new process: the start's data is being fetched again when the screen is rebuilt.
        MainController.getInstance().startFromHere();
        // Rebuilds home from the saved bundle, as on return to a killed process.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).visible().get();
        final View root = main.getWindow().getDecorView();
        // Waits until the init status has left 0 and the channels' brands are shown again.
        waitFor("the channels again", () -> MainController.getInstance().getInitStatus() != 0 && brands(root).contains("北岸男装"));
        assertTrue(texts(main.findViewById(R.id.pageIndicator)).containsAll(java.util.Arrays.asList("今日特卖", "即将开售")));
    }
}
