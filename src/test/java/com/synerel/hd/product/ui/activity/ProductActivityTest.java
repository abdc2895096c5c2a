/*
 * Drives the brand product list (ProductActivity) through ProductController against the shared
 * ShopServer, which startServer brings up once. Each test opens a brand with open, acts through
 * Shop.tap or direct clicks, lets Shop.settle run and then reads the visible texts with
 * Shop.texts. It covers price sorting and the filter popup, the in-stock filter with
 * pull-to-refresh and the empty state, the brand heart that needs a login, and product hearts on a
 * preheat brand. Login state from Shop.login carries across later open calls inside one test,
 * which is why several tests reopen the page after logging in.
 */
package com.synerel.hd.product.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.synerel.hd.R;
import com.synerel.hd.product.Shop;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.ShopServer;

/** Brand product list (ProductActivity) with its category/size filter popup, brand heart, coupon and preheat hearts. */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    static View open(int brandId) throws Exception {
        // Only the brand id varies; a fresh activity comes back on each call, so callers replace
        // root after calling again.
        ProductController.getInstance().launchProductListPage(Shop.host(), brandId, null, "test");
        ProductActivity a = Shop.next(ProductActivity.class);
        Shop.settle();
        return a.getWindow().getDecorView();
    }

    /** A finger dragging the list down from its top and letting go. */
    static void pullDown(View list) {
        // Every event shares the single timestamp t. The moves run from y=40 to y=600 in 40-pixel
        // steps, 15 moves in all, and the release is sent at y=600, where the last move ended.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    static int at(View root, String text) {
        // Gives the index within the Shop.texts list, or -1 when the text is absent, so the
        // ordering checks below depend on both titles being present.
        return Shop.texts(root).indexOf(text);
    }

    @Test
    public void brandListSortsFiltersAndOpensDetail() throws Exception {
        View root = open(1001);
        assertTrue(Shop.texts(root).containsAll(List.of("枫巷女装", "满299减50", "特卖价￥119", "满199元可用")));
        // The first tap on the price tab puts the dress before the coat; the second tap on the
        // same tab reverses that order.
        Shop.tap(root, "价格");
        Shop.settle();
        assertTrue(at(root, "枫巷 碎花连衣裙") < at(root, "枫巷 羊毛短外套"));
        Shop.tap(root, "价格");
        Shop.settle();
        assertTrue(at(root, "枫巷 碎花连衣裙") > at(root, "枫巷 羊毛短外套"));

        Shop.tap(root, "筛选");
        Shop.settle();
        // The filter opens as a popup window rather than inside the activity, so its content view
        // is taken from the application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Shop.texts(popup).containsAll(List.of("全部分类", "连衣裙", "外套", "全部尺码", "S", "M", "L")));
        Shop.tap(popup, "外套");
        Shop.tap(popup, "M");
        Shop.tap(popup, "确定");
        Shop.settle();
        // After confirming, the chosen category and size appear on the list page itself along with
        // the only matching product.
        assertTrue(Shop.texts(root).containsAll(List.of("外套", "M", "枫巷 羊毛短外套")));
        assertFalse(Shop.texts(root).contains("枫巷 碎花连衣裙"));
        // Clearing the filters brings the dress back, which shows that the filter changed the
        // shown list rather than the data.
        Shop.tap(root, "清除");
        Shop.settle();
        assertTrue(Shop.texts(root).contains("枫巷 碎花连衣裙"));

        Shop.allowDetailLaunch();
        Shop.tap(root, "枫巷 羊毛短外套");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2002", ProductController.getInstance().getProductId());
    }

    @Test
    public void stockFilterHidesSoldOutAndUnknownBrandShowsEmpty() throws Exception {
        View root = open(1008);
        assertTrue(Shop.texts(root).containsAll(List.of("石厨 铸铁炒锅", "石厨 不锈钢刀具套装", "已抢光")));
        Shop.tap(root, "仅看有货");
        Shop.settle();
        assertTrue(Shop.texts(root).contains("石厨 铸铁炒锅"));
        assertFalse(Shop.texts(root).contains("石厨 不锈钢刀具套装"));
        // The call count is recorded before the pull so that only the requests made by the refresh
        // are searched afterwards; ShopServer.start() is used here to reach the running server's
        // call log.
        int lists = ShopServer.start().calls().size();
        pullDown(root.findViewById(R.id.product_grid_view_holder));
        Shop.settle();
        assertTrue(ShopServer.start().calls().subList(lists, ShopServer.start().calls().size()).contains("GET /shop/product/list/v1 200"));
        // Brand 9999 has no products on the server, so the list shows its empty-state text.
        assertTrue(Shop.texts(open(9999)).contains("暂无商品"));
    }

    @Test
    public void brandHeartAndCouponNeedLoginThenFavourAndBind() throws Exception {
        View root = open(1001);
        // The user is not signed in yet, so the heart opens the SessionDialog instead of calling
        // the server.
        root.findViewById(R.id.vipheader_my_fav_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SessionDialog);

        Shop.login();
        // The page is reopened after login so it loads again as a signed-in user.
        root = open(1001);
        root.findViewById(R.id.vipheader_my_fav_btn).performClick();
        Shop.settle();
        assertEquals("领券成功", Shop.toast());
        assertTrue(Shop.texts(root).contains("你有一张枫巷女装30元优惠券"));
        // A third open and tap on the same brand cancels the favourite that the second tap made.
        root = open(1001);
        root.findViewById(R.id.vipheader_my_fav_btn).performClick();
        Shop.settle();
        assertEquals("取消收藏成功", Shop.toast());

        // Brand 1002 binds no coupon, so its heart only reports that the brand was favoured.
        root = open(1002);
        root.findViewById(R.id.vipheader_my_fav_btn).performClick();
        Shop.settle();
        assertEquals("收藏品牌成功", Shop.toast());
    }

    static boolean heart(View root, String product, boolean tap) throws Exception {
        // Shop.find gives a view inside the row; walking up parents until the parent is an
        // AdapterView yields the list item itself, where product_fav lives. When tap is true the
        // heart is clicked and settled first. The result is true only when the heart shows the
        // filled drawable.
        View row = Shop.find(root, product);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        ImageView fav = (ImageView) row.findViewById(R.id.product_fav);
        if (tap) {
            fav.performClick();
            Shop.settle();
        }
        return shadowOf(fav.getDrawable()).getCreatedFromResId() == R.drawable.icon_my_fav_has;
    }

    @Test
    public void preheatBrandFavoursGoodsAndGivesRedPacket() throws Exception {
        Shop.login();
        View root = open(1009);
        // The regex runs over the text list's toString, so the red packet line can sit anywhere in
        // it with any single-digit count.
        assertTrue(Shop.texts(root).toString().matches(".*还剩\\d个红包，收藏商品可获得.*"));
        // Tapping the coat's heart does not fill it at once; it opens the size dialog checked
        // below.
        assertFalse(heart(root, "枫巷 羊绒大衣", true));
        Dialog sizes = Shop.dialog(FavProductDialog.class);
        View dialog = sizes.getWindow().getDecorView();
        Shop.tap(dialog, "收藏");
        // Favouring from the dialog without choosing a size is refused with a toast.
        assertEquals("请选择尺码", Shop.toast());
        Shop.tap(dialog, "M");
        Shop.tap(dialog, "收藏");
        Shop.settle();
        Dialog packet = Shop.dialog(RedPacketPage.class);
        assertTrue(Shop.texts(packet.getWindow().getDecorView()).containsAll(List.of("20元红包", "满99元可用")));
        assertNotNull(Shop.find(dialog, "已收藏"));
        sizes.dismiss();
        Shop.settle();
        // Only after the size dialog is dismissed and settled does the row's heart show as filled.
        assertTrue(heart(root, "枫巷 羊绒大衣", false));

        // The cardigan toggles on and then off directly, without a size dialog.
        assertTrue(heart(root, "枫巷 针织开衫", true));
        assertFalse(heart(root, "枫巷 针织开衫", true));
        // Reopening reloads the page from the server, so the two hearts show what the server kept.
        root = open(1009);
        assertTrue(heart(root, "枫巷 羊绒大衣", false));
        assertFalse(heart(root, "枫巷 针织开衫", false));
    }
}
