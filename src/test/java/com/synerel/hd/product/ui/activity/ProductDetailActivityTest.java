/*
 * Drives the product detail page through ProductController against the shared ShopServer. open
 * always allows the detail launch, starts the page for a product id and settles it, and hearted
 * reads the header heart's drawable. The tests cover size selection, adding to cart and the size
 * table, the heart that needs both login and a size, coupon binding and its activity result, early
 * favouring on a preheat product, the cosmetic fragment with its overseas shipping text, an
 * unknown product closing the page, and the insurance page with an offline reload. Pages that the
 * detail page starts are built by hand from the captured intent.
 */
package com.synerel.hd.product.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.product.Shop;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.ui.fragment.DetailCosmeticFragment;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.ShopServer;

/** Product detail (normal and cosmetic fragments), its size table page and the insurance page. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    static ProductDetailActivity open(String productId) throws Exception {
        // Shop.allowDetailLaunch is called before every launch, so callers never need to call it
        // themselves.
        Shop.allowDetailLaunch();
        ProductController.getInstance().launchProductDetailPage(Shop.host(), productId, null, "test");
        ProductDetailActivity a = Shop.next(ProductDetailActivity.class);
        Shop.settle();
        return a;
    }

    static boolean hearted(ProductDetailActivity a) {
        // True only when the header heart was created from the filled favourite drawable.
        return shadowOf(((ImageView) a.findViewById(R.id.vipheader_my_fav_btn)).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_my_fav_has;
    }

    @Test
    public void sizePriceCartAndSizeTable() throws Exception {
        Shop.login();
        View root = open("2011").getWindow().getDecorView();
        assertTrue(Shop.texts(root).containsAll(List.of("城市步履 轻跑鞋", "￥229", "￥599", "3.8折", "39", "40", "41", "7天无理由退货")));
        // Adding to the cart before any size is chosen is refused with a toast.
        Shop.tap(root, "加入购物车");
        assertEquals("请选择尺码", Shop.toast());
        Shop.tap(root, "41");
        Shop.settle();
        Shop.tap(root, "加入购物车");
        Shop.settle();
        // The server-side cart for the signed-in user must hold sku 3023 after choosing size 41;
        // ShopServer.start() is used here to reach the running server's state.
        assertTrue(ShopServer.start().state.cart(NewUserEntityKeeper.readAccessToken().userId).toString().contains("3023"));

        Shop.tap(root, "尺码表");
        Intent table = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records started activities, so the size table page is built from the
        // captured intent.
        SkuAssistantActivity page = Robolectric.buildActivity(SkuAssistantActivity.class, table).setup().get();
        Shop.settle();
        // findWeb digs the WebView out of the page, and the HTML it loaded must include the row
        // for size 41.
        assertTrue(shadowOf(findWeb(page.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("<td>41</td><td>255</td>"));
    }

    @Test
    public void heartNeedsSizeAndLoginAndCouponBinds() throws Exception {
        ProductDetailActivity a = open("2001");
        View root = a.getWindow().getDecorView();
        // A size is chosen but no one is signed in, so the heart asks for login first.
        Shop.tap(root, "M");
        a.findViewById(R.id.vipheader_my_fav_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SessionDialog);

        Shop.login();
        a = open("2001");
        root = a.getWindow().getDecorView();
        a.findViewById(R.id.vipheader_my_fav_btn).performClick();
        // Once signed in, the heart is refused with a toast until a size is picked.
        assertEquals("请选择尺码", Shop.toast());
        Shop.tap(root, "M");
        a.findViewById(R.id.vipheader_my_fav_btn).performClick();
        Shop.settle();
        assertEquals("收藏商品成功", Shop.toast());
        assertTrue(hearted(a));
        // On a fresh page the heart is checked again after choosing M.
        a = open("2001");
        Shop.tap(a.getWindow().getDecorView(), "M");
        assertTrue(hearted(a));

        Shop.tap(a.getWindow().getDecorView(), "立即领取");
        Shop.settle();
        assertEquals("领券成功", Shop.toast());
        // Binding the coupon sets the page's result to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void preheatProductIsFavouredEarlyWithItsRedPacket() throws Exception {
        Shop.login();
        ProductDetailActivity a = open("2018");
        View root = a.getWindow().getDecorView();
        // Product 2018 is a preheat product, so its early-favour button shows, and tapping it also
        // brings up a red packet dialog.
        assertTrue(Shop.texts(root).contains("提前收藏"));
        Shop.tap(root, "提前收藏");
        Shop.settle();
        assertEquals("收藏商品成功", Shop.toast());
        assertTrue(Shop.texts(root).contains("已收藏"));
        RedPacketPage packet = Shop.dialog(RedPacketPage.class);
        assertTrue(Shop.texts(packet.getWindow().getDecorView()).containsAll(List.of("20元红包", "满99元可用")));
    }

    @Test
    public void cosmeticHaitaoHasNoReturnsAndUnknownProductCloses() throws Exception {
        ProductDetailActivity a = open("2007");
        // Product 2007 is shown by DetailCosmeticFragment, found here by the simple class name
        // used as its tag.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(DetailCosmeticFragment.class.getSimpleName()));
        List<String> texts = Shop.texts(a.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("花语 保湿精华液", "海外直发，预计5-10个工作日送达", "退货无忧", "立即抢购")));
        assertFalse(texts.contains("7天无理由退货"));

        // Product 9999 does not exist on the server, so loading fails with a toast and the page
        // finishes.
        a = open("9999");
        assertEquals("获取数据失败，请稍候再试", Shop.toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void insurancePageShowsBothTabsAndRetriesOffline() throws Exception {
        View root = open("2011").getWindow().getDecorView();
        // Clicking state_layout starts InsuranceActivity, and for product 2011 the intent carries
        // can_return set to true.
        root.findViewById(R.id.state_layout).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("can_return", false));
        InsuranceActivity page = Robolectric.buildActivity(InsuranceActivity.class, intent).setup().get();
        WebView left = page.findViewById(R.id.left_web), right = page.findViewById(R.id.right_web);
        // The left tab loads a fixed page, while the right tab's URL carries the return code.
        assertEquals("http://pages.example/zpbz1014", shadowOf(left).getLastLoadedUrl());
        assertTrue(shadowOf(right).getLastLoadedUrl().contains("code=return_pad"));

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Taking away the active network and reporting error -2 puts the left tab into its failed
        // state; tapping refresh then reloads it exactly once.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(left).getWebViewClient().onReceivedError(left, -2, "offline", "http://pages.example/zpbz1014");
        Shop.tap(page.getWindow().getDecorView(), "刷新");
        assertEquals(1, shadowOf(left).getReloadInvocations());
    }

    static WebView findWeb(View v) {
        // Searches depth-first in child order and returns the first WebView found, or null when
        // the tree has none.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
