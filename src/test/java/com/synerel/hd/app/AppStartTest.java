/*
 * Runs the launch path under Robolectric with native graphics. The loading activity is driven
 * until it starts the main activity, whose decor view is then polled for tab texts and brand
 * names. collect() walks the view tree, handing tab indicators to texts() and reading brands from
 * the first shown channel list's adapter. writePng() draws the same tree into a bitmap, and the
 * server is started once for the class before any activity is built.
 */
package com.synerel.hd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.channel.model.entity.BrandListEntity;
import com.synerel.hd.main.Screens;
import com.synerel.hd.main.ui.activity.LoadingActivity;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.activity.NewClassifyBrandActivity;
import com.synerel.hd.main.ui.view.xlistview.IndexChannelXListView;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * The start, as the README runs it: the application and launcher from the manifest, against the replacement
 * server, until the home screen shows its channel tabs and the first tab's brands; prints them and writes a
 * PNG of the home screen (target/home.png); then checks the title bar's controls show and its search icon opens
 * the category and brand page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    @Test
    public void launcherLeadsToHomeWithChannelsAndBrands() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Two seconds of main-looper time pass before the started intent is read; the loading
        // activity is expected to have moved on and finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertTrue(loading.isFinishing());
        // visible() attaches the window, which the isShown() checks in collect() and texts() and
        // the bitmap's size depend on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();

        List<String> tabs = new ArrayList<String>();
        List<String> brands = new ArrayList<String>();
        // Runs at most 200 rounds. Each round sleeps 50 ms of real time, leaving room for replies
        // from other threads, and advances the main looper 100 ms, so the real sleep is bounded at
        // about 10 s. Both lists are rebuilt every round so they hold one walk's result.
        for (int i = 0; i < 200 && (tabs.isEmpty() || brands.isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tabs.clear();
            brands.clear();
            collect(main.getWindow().getDecorView(), tabs, brands);
        }
        // The lists and the picture are produced before the assertions, so they exist even when
        // the home screen never filled.
        System.out.println("Home tabs: " + tabs);
        System.out.println("First tab's brands: " + brands);
        File png = new File("target/home.png");
        writePng(main, png);
        System.out.println("Home screen picture: " + png.getAbsolutePath());
        assertTrue("no channel tabs", tabs.size() >= 2);
        assertTrue("no brands on the first tab", !brands.isEmpty());

        // The title bar's controls show their pictures; the search icon opens the category and brand page.
        for (int id : new int[]{R.id.vipheader_titleimage, R.id.vipheader_search_btn, R.id.vipheader_my_fav_btn,
                R.id.vipheader_right_mine_btn, R.id.vipheader_right_bag_btn}) {
            ImageView icon = (ImageView) main.findViewById(id);
            // The resource entry name is the failure message, so a broken control is named; each
            // one must be shown and hold a drawable.
            assertTrue(main.getResources().getResourceEntryName(id), icon.isShown() && icon.getDrawable() != null);
        }
        // The search icon is checked by the activity it starts, not by what it draws.
        Screens.tap(main.findViewById(R.id.vipheader_search_btn));
        assertEquals(NewClassifyBrandActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Walks depth-first. A tab indicator's texts go to tabs, and its children are not walked
     * again. Only the first shown channel list fills brands; a hidden or later one falls through
     * to the plain child walk.
     */
    private static void collect(View v, List<String> tabs, List<String> brands) {
        if (v instanceof TabPageIndicator) {
            texts(v, tabs);
        } else if (v instanceof IndexChannelXListView && v.isShown() && brands.isEmpty()) {
            ListAdapter adapter = ((IndexChannelXListView) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object data = adapter.getItem(i);
                // Adapter items that are arrays hold one row of brand entries; other items and
                // null slots are skipped.
                if (data instanceof BrandListEntity.DataEntity.ListEntity[]) {
                    for (BrandListEntity.DataEntity.ListEntity brand : (BrandListEntity.DataEntity.ListEntity[]) data) {
                        if (brand != null) {
                            brands.add(brand.getBrand_name());
                        }
                    }
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), tabs, brands);
            }
        }
    }

    private static void texts(View v, List<String> into) {
        // Only shown TextViews with text are kept, so empty labels and views on hidden tabs add
        // nothing.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    private static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height are at least 1 because createBitmap rejects a zero size, which a view
        // not yet laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder if the run has none yet; the quality of 100 is ignored for
        // PNG, which is lossless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
