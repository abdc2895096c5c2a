/*
 * Checks the category product list, its filter popup and the category brand list against the shop
 * server. Each test launches a page through ProductController from a plain host activity and
 * builds the started screen with Shop.next. It lets the server's answers land with Shop.settle and
 * then compares the shown texts. at turns positions on screen into indexes, so sort order and
 * brand grouping can be compared.
 */
package com.synerel.hd.product.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Category product list (FilterProductActivity) with its category/brand/property popup, and the category brand list. */
@RunWith(RobolectricTestRunner.class)
public class FilterProductActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    /**
     * Builds the screen the last launch started and settles it, so its lists are loaded before
     * texts are read.
     */
    static View root() throws Exception {
        FilterProductActivity a = Shop.next(FilterProductActivity.class);
        Shop.settle();
        return a.getWindow().getDecorView();
    }

    /**
     * Returns the position in screen order, or -1 when the text is not shown.
     */
    static int at(View root, String text) {
        return Shop.texts(root).indexOf(text);
    }

    @Test
    public void categoryListSortsAndFiltersByCategoryBrandAndProperty() throws Exception {
        ProductController.getInstance().launchFilterProductPage(Shop.host(), "11", "女装", null);
        View root = root();
        assertTrue(Shop.texts(root).containsAll(List.of("女装", "枫巷 碎花连衣裙", "枫巷 羊毛短外套", "晨光 雪纺长裙", "晨光 风衣")));
        // The price sort orders the four products as 雪纺长裙, 碎花连衣裙, 风衣, 羊毛短外套.
        Shop.tap(root, "价格");
        Shop.settle();
        assertTrue(at(root, "晨光 雪纺长裙") < at(root, "枫巷 碎花连衣裙") && at(root, "枫巷 碎花连衣裙") < at(root, "晨光 风衣")
                && at(root, "晨光 风衣") < at(root, "枫巷 羊毛短外套"));

        Shop.tap(root, "筛选");
        Shop.settle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup lists brands under their initial letters: C comes before 晨光, and F before 枫巷.
        assertTrue(at(popup, "C") < at(popup, "晨光") && at(popup, "晨光") < at(popup, "F") && at(popup, "F") < at(popup, "枫巷"));
        assertTrue(Shop.texts(popup).containsAll(List.of("全部", "连衣裙", "外套")));
        // Select-all picks both brands. Choosing the dress category (连衣裙) then loads its colour
        // and style properties.
        Shop.tap(popup, "全选");
        assertTrue(Shop.texts(popup).contains("(已选择2品牌)"));
        Shop.tap(popup, "连衣裙");
        Shop.settle();
        assertTrue(Shop.texts(popup).containsAll(List.of("颜色", "红色", "蓝色", "风格", "甜美", "通勤")));
        // Tapping 晨光 drops that brand, leaving one, and blue disappears from the properties along
        // with it.
        Shop.tap(popup, "晨光");
        Shop.settle();
        assertTrue(Shop.texts(popup).contains("(已选择1品牌)"));
        assertFalse(Shop.texts(popup).contains("蓝色"));
        Shop.tap(popup, "红色");
        // Confirming red keeps only the 枫巷 dress, and the list shows the one-brand and category
        // labels.
        Shop.tap(popup, "确定");
        Shop.settle();
        List<String> texts = Shop.texts(root);
        assertTrue(texts.containsAll(List.of("1个品牌", "连衣裙", "枫巷 碎花连衣裙")));
        assertFalse(texts.contains("枫巷 羊毛短外套") || texts.contains("晨光 雪纺长裙"));

        // Clearing the filter brings back the full list.
        root.findViewById(R.id.clear_filter).performClick();
        Shop.settle();
        assertTrue(Shop.texts(root).contains("晨光 风衣"));
        // Resets the launch guard so that the tap opens the detail page; the coat tapped is
        // product 2014.
        Shop.allowDetailLaunch();
        Shop.tap(root, "晨光 风衣");
        assertEquals("2014", ProductController.getInstance().getProductId());
    }

    @Test
    public void singleInternationalBrandIsLabelledAndHasNoBrandChoice() throws Exception {
        // Launched for brand 1004 within category 14, the page shows the international label. The
        // popup offers categories but no select-all, since there is only one brand.
        ProductController.getInstance().launchFilterProductPageEx(Shop.host(), "14", "花语美妆", "1004", null);
        View root = root();
        assertTrue(Shop.texts(root).containsAll(List.of("花语美妆", "唯品国际", "花语 保湿精华液", "花语 丝绒口红")));
        Shop.tap(root, "筛选");
        Shop.settle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Shop.texts(popup).containsAll(List.of("全部", "护肤", "彩妆")));
        assertFalse(Shop.texts(popup).contains("全选"));
    }

    @Test
    public void categoryBrandListOpensABrandsProducts() throws Exception {
        ProductController.getInstance().launchFilterBrandPage(Shop.host(), "11", "111", "连衣裙", 1);
        FilterBrandActivity a = Shop.next(FilterBrandActivity.class);
        Shop.settle();
        View root = a.getWindow().getDecorView();
        assertTrue(Shop.texts(root).containsAll(List.of("枫巷女装", "满299减50。", "3.5折起", "剩3天", "特卖价", "晨光女装")));
        // Tapping the brand card opens the product list with that brand's id 1001 and the
        // sub-category 111 given at launch.
        Shop.tap(root, "枫巷女装");
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1001", list.getStringExtra(FilterProductActivity.BRAND_IDS));
        assertEquals("111", list.getStringExtra(FilterProductActivity.CATEGORY_ID));
    }
}
