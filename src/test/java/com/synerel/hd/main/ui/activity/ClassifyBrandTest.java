/*
 * Tests the two category and brand screens against ShopServer data. The first test follows the
 * search button on home to NewClassifyBrandActivity, expands a category and checks the ids in the
 * filter Intent. It then switches to the brand tab, checks the A to Z grouping and opens a brand.
 * The second test sets a warehouse through WareManager, builds ClassifyBrandActivity directly and
 * checks that the categories shown depend on that warehouse.
 */
package com.synerel.hd.main.ui.activity;

import static com.synerel.hd.main.Screens.first;
import static com.synerel.hd.main.Screens.home;
import static com.synerel.hd.main.Screens.tap;
import static com.synerel.hd.main.Screens.tapItem;
import static com.synerel.hd.main.Screens.text;
import static com.synerel.hd.main.Screens.texts;
import static com.synerel.hd.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.IndexableListView;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.ui.activity.FilterBrandActivity;
import com.synerel.hd.product.ui.activity.FilterProductActivity;
import com.synerel.hd.product.ui.activity.ProductActivity;
import com.synerel.hd.warehouse.manager.WareManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

/** The category and brand page (categories; A to Z brands) and the older one opened by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyBrandTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept, since these tests only need it running.
        ShopServer.start();
    }

    @Test
    public void searchOpensCategoriesAndAtoZBrands() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.vipheader_search_btn));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Robolectric records the Intent but does not launch the screen, so it is built from that
        // Intent here.
        NewClassifyBrandActivity page = Robolectric.buildActivity(NewClassifyBrandActivity.class, next).setup().visible().get();
        final View root = page.getWindow().getDecorView();
        final ExpandableListView categories = (ExpandableListView) page.findViewById(R.id.list_classify);
        // Categories arrive from the server after setup, so the adapter is only present once they
        // have loaded.
        waitFor("the categories", () -> categories.getExpandableListAdapter() != null);
        assertEquals(6, categories.getExpandableListAdapter().getGroupCount());
        // A category's children only appear after its group is expanded.
        categories.expandGroup(0);
        waitFor("the first category's children", () -> text(root, "连衣裙") != null);
        tap(text(root, "连衣裙"));
        Intent filter = shadowOf(page).getNextStartedActivity();
        assertEquals(FilterBrandActivity.class.getName(), filter.getComponent().getClassName());
        // Parent category 11 and child 111, under the extra keys exactly as the screen writes
        // them.
        assertEquals("11", filter.getStringExtra("parent_catetory_id"));
        assertEquals("111", filter.getStringExtra("catetory_id"));

        tap(page, "品牌");
        final IndexableListView brands = first(root, IndexableListView.class);
        // Groups are the initial letters and fill in once the brands have loaded.
        waitFor("the brands from A to Z", () -> brands != null && brands.getExpandableListAdapter().getGroupCount() > 0);
        List<String> shown = texts(brands);
        // The headers follow the names' pinyin initials: 北岸 under B, 城市 and 晨光 under C, 枫巷 under
        // F.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("B", "北岸男装", "C", "城市步履", "晨光女装", "F", "枫巷女装")));
        // An entry whose name carries extra text after the brand is kept out of the list.
        assertFalse(shown.contains("枫巷女装 秋冬预告"));
        tapItem(text(brands, "北岸男装"));
        assertEquals(ProductActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The brand id is held by the ProductController singleton for the product screen, not
        // checked in the Intent.
        assertEquals(1002, ProductController.getInstance().getBrandId());
    }

    @Test
    public void categoriesFollowTheWarehouse() throws Exception {
        // Warehouse VIP_CD with province id 105101 and name 四川, set before the screen loads its
        // categories.
        WareManager.updateWareHouse("VIP_CD", "105101", "四川");
        ClassifyBrandActivity page = Robolectric.buildActivity(ClassifyBrandActivity.class).setup().visible().get();
        final View root = page.getWindow().getDecorView();
        final AbsListView categories = (AbsListView) page.findViewById(R.id.list_classify);
        waitFor("the categories", () -> categories.getAdapter() != null && text(root, "床品") != null);
        // A category whose brands are not sold in this warehouse is left out.
        assertFalse("a category whose brands don't sell in the warehouse", texts(root).contains("厨具"));
        tapItem(text(root, "T恤"));
        Intent filter = shadowOf(page).getNextStartedActivity();
        assertEquals(FilterProductActivity.class.getName(), filter.getComponent().getClassName());
        // Tapping T恤 opens the product filter with category id 121.
        assertEquals("121", filter.getStringExtra("catetory_id"));
    }
}
