package com.synerel.hd.operation.ui;

import static com.synerel.hd.main.Screens.first;
import static com.synerel.hd.main.Screens.tap;
import static com.synerel.hd.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import com.synerel.hd.product.ui.activity.ProductActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        waitFor("the zone's banners", () -> first(strip, AutoScrollViewPager.class) != null
                && first(empty, AutoScrollViewPager.class) != null);
        AutoScrollViewPager pager = first(strip, AutoScrollViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, first(empty, AutoScrollViewPager.class).getAdapter().getCount());
        waitFor("the banner pictures", () -> pager.getChildCount() == 3);
        tap(pager.getChildAt(0));
        assertEquals(ProductActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
