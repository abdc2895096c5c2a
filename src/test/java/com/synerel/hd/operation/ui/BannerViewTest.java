/*
 * Robolectric tests for a zone's banner strip and for the home tab's red-packet slot, run against
 * ShopServer, which is started once. The first test places strips for zones 101 and 102 in a bare
 * activity, expects three banners and none, and checks that tapping a picture starts
 * ProductActivity. The second claims the red packet twice from the home screen and expects a
 * message saying it was already claimed, with no error raised in AQuery callbacks.
 */
package com.synerel.hd.operation.ui;

import static com.synerel.hd.main.Screens.all;
import static com.synerel.hd.main.Screens.dialog;
import static com.synerel.hd.main.Screens.first;
import static com.synerel.hd.main.Screens.home;
import static com.synerel.hd.main.Screens.login;
import static com.synerel.hd.main.Screens.tap;
import static com.synerel.hd.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.util.AQUtility;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.product.ui.activity.ProductActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** A zone's banner strip: its banners (none for a zone without) and a tap. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    @Test
    public void zoneBannersShowAndOpenTheirTarget() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LinearLayout content = new LinearLayout(screen);
        screen.setContentView(content);
        final BannerView strip = new BannerView(screen, 101);
        final BannerView empty = new BannerView(screen, 102);
        content.addView(strip);
        content.addView(empty);
        // Each strip builds its pager only after its zone's reply, so both must exist before their
        // adapters are read.
        waitFor("the zone's banners", () -> first(strip, AutoScrollViewPager.class) != null
                && first(empty, AutoScrollViewPager.class) != null);
        AutoScrollViewPager pager = first(strip, AutoScrollViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, first(empty, AutoScrollViewPager.class).getAdapter().getCount());
        // The pager gets its picture views later than its adapter count, so the tap waits for all
        // three.
        waitFor("the banner pictures", () -> pager.getChildCount() == 3);
        tap(pager.getChildAt(0));
        assertEquals(ProductActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRedPacketBannerClaimedAgainSaysSo() throws Exception {
        login("10001");
        View root = home().getWindow().getDecorView();
        // The slot list must be complete before index 2, the red-packet slot, is tapped.
        waitFor("the operation slots", () -> slots(root).size() == 3);
        tap(slots(root).get(2));
        dialog("恭喜获得红包").dismiss();
        List<Throwable> thrown = new ArrayList<>();
        // Collects errors thrown in AQuery callbacks during the second claim, which must still end
        // in the already-claimed dialog.
        AQUtility.setExceptionHandler((thread, e) -> thrown.add(e));
        tap(slots(root).get(2));
        dialog("您已经领取过这个红包了");
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    /** The home tab's operation pictures that open something (the zone banners left out). */
    private static List<SimpleDraweeView> slots(View root) {
        List<SimpleDraweeView> slots = all(root, SimpleDraweeView.class);
        // Drops pictures that do nothing on tap and those inside a banner pager, leaving the
        // operation slots in layout order.
        slots.removeIf(p -> !p.hasOnClickListeners() || p.getParent() instanceof AutoScrollViewPager);
        return slots;
    }
}
