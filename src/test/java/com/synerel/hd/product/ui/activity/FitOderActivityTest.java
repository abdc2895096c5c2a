/*
 * Exercises the fit-order promotion page through ProductController against the ShopServer that
 * startServer brings up once for the class. open launches the page for a brand id and a
 * comma-separated product list, takes the activity Shop.next hands back and lets Shop.settle run
 * before any view is read. One test checks the recommended goods, their special icon and that
 * tapping one sets the controller's product id. The other checks that when nothing is left to
 * recommend, the page starts the brand list for the same brand and finishes itself.
 */
package com.synerel.hd.product.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.synerel.hd.R;
import com.synerel.hd.product.Shop;
import com.synerel.hd.product.controller.ProductController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import shopserver.ShopServer;

/** The combination-promotion page the cart opens: products that fill up the promotion. */
@RunWith(RobolectricTestRunner.class)
public class FitOderActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    static FitOderActivity open(String brandId, String productIds) throws Exception {
        // The label passed here is the text the first test later finds on screen; the remaining
        // fixed arguments are passed as they stand.
        ProductController.getInstance().launchFitOrderPage(Shop.host(), brandId, "满299减50", productIds, "A1", "160", "1");
        FitOderActivity a = Shop.next(FitOderActivity.class);
        Shop.settle();
        return a;
    }

    @Test
    public void recommendsOtherGoodsOfTheBrandWithTheirIcons() throws Exception {
        View root = open("1001", "2002").getWindow().getDecorView();
        assertTrue(Shop.texts(root).containsAll(List.of("满299减50", "枫巷 | 枫巷 碎花连衣裙", "特卖价￥119")));
        assertEquals(View.VISIBLE, root.findViewById(R.id.special_icon).getVisibility());
        // Tapping a recommended product launches the detail page, so the launch is allowed before
        // the tap.
        Shop.allowDetailLaunch();
        Shop.tap(root, "枫巷 | 枫巷 碎花连衣裙");
        assertEquals("2001", ProductController.getInstance().getProductId());
    }

    @Test
    public void nothingToAddOpensTheBrandList() throws Exception {
        // Nothing is shown for this brand and product pair, so the page hands off straight away
        // and the next started activity is the brand list.
        FitOderActivity a = open("1004", "2007,2008");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1004, ProductController.getInstance().getBrandId());
        assertTrue(a.isFinishing());
    }
}
