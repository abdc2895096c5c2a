/*
 * Checks favourites in two ways: directly through FavPresenter, whose callbacks a Seen view
 * records as short strings, and through the user center's my-favourites screen and the web page
 * user plugin. run lets Shop.settle deliver the server's answers and then drains what Seen
 * collected, so each assertion sees only the calls made since the previous run. The presenter
 * tests walk goods and brands through add, check and remove in order, with each step depending on
 * the server state the one before it left. The screen test seeds one product and one brand
 * favourite, then removes both from the UI and expects the empty-state texts.
 */
package com.synerel.hd.product.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cordovaplugin.WebPages;
import com.synerel.hd.cordovaplugin.ui.VipCordovaWebView;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.product.Shop;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.ui.activity.BrandStoreActivity;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.ui.UserCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** My favourites in the user center (brand and product tabs, brand-store dialog) and the favourite calls other parts use. */
@RunWith(RobolectricTestRunner.class)
public class MyFavFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    /** What a FavPresenter reported, as "type=data" or "error type message". */
    static class Seen implements FavPresenter.IFavView {
        /**
         * Filled by the presenter's callbacks and emptied by run after each round.
         */
        final List<String> got = new ArrayList<String>();

        public void setData(int type, Object data) {
            // Only String, Boolean and Map data is printed; anything else, null included, leaves
            // nothing after "=", so "5=" means a type-5 result whose data is none of those.
            got.add(type + "=" + (data instanceof String || data instanceof Boolean || data instanceof Map ? data : ""));
        }

        public void onError(int type, AjaxStatus status) {
            got.add("error " + type + " " + status.getMessage());
        }

        public boolean isDestroy() {
            // Always reports the view as alive, so the presenter keeps delivering results.
            return false;
        }
    }

    /**
     * Copies the collected entries before clearing them, so the returned list stays unchanged
     * while the next request fills the shared one.
     */
    static List<String> run(Seen seen) throws Exception {
        Shop.settle();
        List<String> got = new ArrayList<String>(seen.got);
        seen.got.clear();
        return got;
    }

    @Test
    public void favouriteCallsAddCheckAndRemoveForGoodsAndBrands() throws Exception {
        Seen seen = new Seen();
        FavPresenter fav = new FavPresenter(seen);
        fav.requestAddGoodFav("1001", "2001", "3001", 0);
        // Without a login the add fails as error type 5 carrying the server's message.
        assertEquals(List.of("error 5 用户未登录"), run(seen));

        Shop.login();
        fav.requestAddGoodFav("1001", "2001", "9999", 0);
        assertEquals(List.of("error 5 商品不存在"), run(seen));
        fav.requestAddGoodFav("1001", "2001", "3001", 0);
        assertEquals(List.of("5="), run(seen));
        fav.requestGoodIsFav("3001,3002");
        // A Map answer prints in its own iteration order; the assertion expects 3001 before 3002,
        // as requested.
        assertEquals(List.of("4={3001=true, 3002=false}"), run(seen));
        fav.requestDelGoodFav("3001", "cookie");
        // The second argument comes back unchanged as the data of the type-6 result.
        assertEquals(List.of("6=cookie"), run(seen));
        fav.requestGoodIsFav("3001");
        assertEquals(List.of("4={3001=false}"), run(seen));

        // A brand with a store number takes the store path: doFavor answers 17, isFavor 11 and
        // cancelFavor 10.
        BrandInfo store = new BrandInfo();
        store.brand_id = "1004";
        store.brand_store_sn = "S1004";
        fav.doFavor(store);
        assertEquals(List.of("17="), run(seen));
        fav.isFavor(store);
        assertEquals(List.of("11=true"), run(seen));
        fav.cancelFavor(store);
        assertEquals(List.of("10=true"), run(seen));
        fav.isFavor(store);
        assertEquals(List.of("11=false"), run(seen));
        // favor_mode 2 takes another path, answering 15 for doFavor and 14 for isFavor.
        BrandInfo special = new BrandInfo();
        special.brand_id = "1002";
        special.favor_mode = 2;
        fav.doFavor(special);
        assertEquals(List.of("15="), run(seen));
        fav.isFavor(special);
        assertEquals(List.of("14=true"), run(seen));
    }

    @Test
    public void webPagesAddAndRemoveFavouriteGoods() throws Exception {
        VipCordovaWebView web = WebPages.web(WebPages.special("http://m.shop.example/special/autumn.html").get());
        Shop.login();
        // The plugin is called with sku, brand and goods ids and the name of the JavaScript
        // function to call back.
        WebPages.exec(web, "user", "addFavourite", "[{\"sku\":\"3002\",\"brandId\":\"1001\",\"goodsId\":\"2001\",\"jsFunction\":\"done\"}]");
        Shop.settle();
        assertEquals("收藏成功", Shop.toast());
        // On success the page's callback runs with 200 for an add; the delete below answers 201.
        assertEquals("javascript:done(200)", shadowOf(web).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Loading about:blank resets the last loaded URL, so the later assertion sees only the
        // delete's callback.
        web.loadUrl("about:blank");
        WebPages.exec(web, "user", "delFavourite", "[{\"sku\":\"3002\",\"jsFunction\":\"done\"}]");
        Shop.settle();
        assertEquals("取消收藏成功", Shop.toast());
        assertEquals("javascript:done(201)", shadowOf(web).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myFavouritesShowTabsRemoveGoodsAndDeleteStores() throws Exception {
        Shop.login();
        Seen seen = new Seen();
        FavPresenter fav = new FavPresenter(seen);
        // One product and one brand favourite are added through the presenter first, so both tabs
        // have something to show.
        fav.requestAddGoodFav("1001", "2001", "3001", 0);
        run(seen);
        fav.requestAddBrandFavV2("S1001");
        run(seen);
        UserCenterController.getInstance().jumpToMyFav(Shop.host());
        UserCenterActivity center = Shop.next(UserCenterActivity.class);
        Shop.settle();
        View root = center.getWindow().getDecorView();
        assertTrue(Shop.texts(root).containsAll(List.of("你收藏的品牌正在疯抢中 (共1个)", "枫巷", "枫巷女装", "3.5折起")));

        Shop.tap(root, "商品");
        Shop.settle();
        assertTrue(Shop.texts(root).containsAll(List.of("你收藏的商品正在疯抢中 (共1个)", "枫巷 碎花连衣裙", "加入购物车")));
        Shop.tap(root, "编辑");
        // Deleting in edit mode asks for confirmation in a DialogViewer before the server is
        // called.
        root.findViewById(R.id.del_fav).performClick();
        Shop.tap(Shop.dialog(DialogViewer.class).getWindow().getDecorView(), "确定");
        Shop.settle();
        assertTrue(Shop.texts(root).contains("快把喜欢的商品加进来吧，这里抢购更快，还能第一时间接受提醒哦~"));

        Shop.tap(root, "品牌");
        Shop.settle();
        Shop.tap(root, "编辑");
        Shop.settle();
        // On the brand tab, edit opens the BrandStoreActivity dialog, where a store is selected
        // and deleted.
        Dialog stores = Shop.dialog(BrandStoreActivity.class);
        View dialog = stores.getWindow().getDecorView();
        Shop.tap(dialog, "编辑");
        dialog.findViewById(R.id.del_fav_layout).performClick();
        // The delete button's label carries the number of selected stores, one here.
        Shop.tap(dialog, "删除(1)");
        Shop.tap(Shop.dialog(DialogViewer.class).getWindow().getDecorView(), "确定");
        Shop.settle();
        assertEquals("删除成功", Shop.toast());
        stores.dismiss();
        Shop.settle();
        assertTrue(Shop.texts(root).contains("快把喜欢的品牌加进来吧，这里抢购更快，还能第一时间接受提醒哦~"));
    }
}
