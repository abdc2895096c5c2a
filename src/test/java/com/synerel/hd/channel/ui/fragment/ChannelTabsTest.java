/*
 * Drives the home screen's channel tabs against the shop server. Each test opens the home activity
 * and waits on the window's view tree for the server's answers. It then taps views and checks one
 * of these: the next started activity, the brand id the product controller holds, the latest toast
 * or dialog, or a web view's last loaded URL. The sell-soon tests count the server's status calls
 * to know when the reminder states have arrived. The failure test swaps the add handler and puts
 * it back in finally. The web-channel test adds its own menu entry instead of using the server's
 * tabs.
 */
package com.synerel.hd.channel.ui.fragment;

import static com.synerel.hd.main.Screens.all;
import static com.synerel.hd.main.Screens.all;
import static com.synerel.hd.main.Screens.first;
import static com.synerel.hd.main.Screens.home;
import static com.synerel.hd.main.Screens.login;
import static com.synerel.hd.main.Screens.tap;
import static com.synerel.hd.main.Screens.text;
import static com.synerel.hd.main.Screens.texts;
import static com.synerel.hd.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.cordovaplugin.WebPages;
import com.synerel.hd.main.model.entity.BaseChannelMenu;
import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.fragment.MainChannelFragment;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshWebView;
import com.synerel.hd.main.ui.view.xlistview.IndexChannelXListView;
import com.synerel.hd.main.ui.view.xlistview.XListViewFooter;
import com.synerel.hd.operation.ui.AutoScrollViewPager;
import com.synerel.hd.operation.ui.NewSpecialActivity;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.ui.activity.ProductActivity;
import com.synerel.hd.session.Account;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.base.LocalBroadcasts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** The home screen's channel tabs: brand lists with banners and slots, web channels, and the brands about to sell. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTabsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any test, so the app's requests have a server to answer
        // them.
        ShopServer.start();
    }

    @Test
    public void brandTabShowsBannersSlotsAndBrandsThatOpenTheirProducts() throws Exception {
        MainActivity main = home();
        // The decor view is used as the root so that searches cover the whole window, including
        // the tab pages.
        final View root = main.getWindow().getDecorView();
        // The first brand row appearing shows that the first tab's list answer has been handled.
        // The assertions below read that same tree.
        waitFor("the first tab's brands", () -> text(root, "北岸男装") != null);
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("今日特卖", "2.9折起", "满299减50")));
        AutoScrollViewPager banners = first(root, AutoScrollViewPager.class);
        // The test expects three banner pages in the server's answer for this channel.
        assertEquals(3, banners.getAdapter().getCount());
        tap(text(root, "北岸男装"));
        // getNextStartedActivity removes the intent it returns, so each check reads the activity
        // started by the tap just before it.
        Intent products = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), products.getComponent().getClassName());
        // The brand row's tap leaves its brand id in the product controller as well as starting
        // ProductActivity.
        assertEquals(1002, ProductController.getInstance().getBrandId());

        // The operation slot's first picture opens its brand.
        for (SimpleDraweeView picture : all(root, SimpleDraweeView.class)) {
            // Banner pictures sit directly in the pager. A clickable picture with any other parent
            // is therefore taken as the slot's first picture, and break keeps it to one tap, so
            // only one activity is queued.
            if (picture.hasOnClickListeners() && !(picture.getParent() instanceof AutoScrollViewPager)) {
                tap(picture);
                break;
            }
        }
        assertEquals(ProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1004, ProductController.getInstance().getBrandId());

        // Every brand came on the first page of 60: asking for more says it's the last.
        IndexChannelXListView list = first(root, IndexChannelXListView.class);
        // The list is scrolled to its last row, and the looper is idled so the list lays out,
        // before the footer is looked up and tapped.
        list.setSelection(list.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(first(list, XListViewFooter.class));
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

        // Another tab reloads its own channel's brands.
        tap(main, "男装");
        // The wait needs both the header text and a brand row of the men's channel, so the first
        // tab's old list can't satisfy it.
        waitFor("the men's tab brands", () -> texts(root).contains("男装精选") && text(root, "城市步履") != null);
    }

    @Test
    public void bannersOpenSpecialPageOrBrandProducts() throws Exception {
        MainActivity main = home();
        final View root = main.getWindow().getDecorView();
        // The pager and its pictures may be built after the screen opens, so the test waits for
        // both before tapping by child index.
        waitFor("the banners", () -> first(root, AutoScrollViewPager.class) != null);
        AutoScrollViewPager banners = first(root, AutoScrollViewPager.class);
        waitFor("three banner pictures", () -> banners.getChildCount() == 3);
        // Child 2 opens the special page, and its URL travels in the bundle stored under DATA_KEY.
        tap(banners.getChildAt(2));
        Intent special = shadowOf(main).getNextStartedActivity();
        assertEquals(NewSpecialActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("http://m.shop.example/special/autumn.html?wapid=88",
                special.getBundleExtra(NewSpecialActivity.DATA_KEY).getString("url"));
        // The special activity is built from the captured intent, and the looper is idled so its
        // web view loads.
        NewSpecialActivity page = Robolectric.buildActivity(NewSpecialActivity.class, special).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = shadowOf(WebPages.web(page)).getLastLoadedUrl();
        // The page appends parameters to the banner's URL. Only this middle run is checked, so the
        // other parameters and their order don't matter.
        assertTrue(loaded, loaded.contains("&zone_id=101&is_preload=0&"));
        // Child 1 opens a brand's product list instead of a web page.
        tap(banners.getChildAt(1));
        assertEquals(ProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1006, ProductController.getInstance().getBrandId());
    }

    @Test
    public void sellSoonTabSwitchesRemindersForSignedInUser() throws Exception {
        // The count is taken before sign-in and the new screen. The later wait then passes only on
        // status calls made for this visit.
        long asked = statusCalls();
        login("10001");
        MainActivity main = home();
        tap(main, "即将开售");
        final View root = main.getWindow().getDecorView();
        waitFor("brands about to sell", () -> texts(root).contains("晨光女装 冬季预告"));
        // The reminder states the list asks for must be in before the tap: a later answer would overwrite it.
        waitFor("the reminder states", () -> statusCalls() > asked);
        Account.settle();
        assertTrue(texts(root).contains("晚上8:00开售"));
        assertTrue(texts(root).contains("上午10:00开售"));
        // Tapping the row sets a reminder. Both the row's label and the toast are checked.
        tap(main, "晨光女装 冬季预告");
        waitFor("reminder set", () -> texts(root).contains("已设置提醒"));
        assertEquals("已设置开售提醒", ShadowToast.getTextOfLatestToast());

        // The next visit reads the reminder back from the server; tapping again takes it off.
        MainActivity again = home();
        // This is a new home activity, so the wait below passes only if the list shows the
        // reminder again after asking the server.
        tap(again, "即将开售");
        final View root2 = again.getWindow().getDecorView();
        waitFor("reminder read back", () -> texts(root2).contains("已设置提醒"));
        tap(again, "晨光女装 冬季预告");
        waitFor("reminder off", () -> !texts(root2).contains("已设置提醒"));
    }

    private static long statusCalls() throws Exception {
        // Counts each recorded call that contains the status path. The call list may also hold
        // calls from before this test, so callers compare against an earlier count, not zero.
        return ShopServer.start().calls().stream().filter(c -> c.contains("/subscribebrands/status/v1")).count();
    }

    @Test
    public void sellSoonReminderThatFailsSaysSo() throws Exception {
        login("10001");
        MainActivity main = home();
        tap(main, "即将开售");
        final View root = main.getWindow().getDecorView();
        waitFor("brands about to sell", () -> texts(root).contains("晨光女装 冬季预告"));
        ShopServer server = ShopServer.start();
        // The original handler is kept so that finally can restore it for the tests that run after
        // this one.
        ShopServer.Handler add = server.handler("/subscribebrands/add/v1");
        // With the add handler returning null, the tap is expected to end in the failure toast.
        server.on("/subscribebrands/add/v1", c -> null);
        try {
            tap(main, "晨光女装 冬季预告");
            waitFor("the failure's toast", () -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.on("/subscribebrands/add/v1", add);
        }
        // After the failure, no reminder label may show, and the latest dialog must be closed.
        assertFalse(texts(root).contains("已设置提醒"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sellSoonReminderAsksGuestToSignIn() throws Exception {
        MainActivity main = home();
        tap(main, "即将开售");
        final View root = main.getWindow().getDecorView();
        waitFor("brands about to sell", () -> texts(root).contains("枫巷女装 秋冬预告"));
        tap(main, "枫巷女装 秋冬预告");
        // A guest's tap opens the sign-in dialog instead of setting a reminder.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SessionDialog);
        assertFalse(texts(root).contains("已设置提醒"));
    }

    @Test
    public void webChannelTabShowsItsPageAndTellsItTheWarehouse() throws Exception {
        MainActivity main = home();
        MainChannelFragment tabs = null;
        // The loop keeps the last MainChannelFragment it meets among the manager's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tabs = f instanceof MainChannelFragment ? (MainChannelFragment) f : tabs;
        }
        // The menus are copied and a web channel entry is added. setDataList then makes the new
        // entry a tappable tab.
        List<BaseChannelMenu> menus = new ArrayList<BaseChannelMenu>(tabs.getDataList());
        menus.add(new ChannelMenu("http://m.shop.example/channel/beauty.html", "美妆频道", 9));
        tabs.setDataList(menus);
        tap(main, "美妆频道");
        SubChannelFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            page = f instanceof SubChannelFragment ? (SubChannelFragment) f : page;
        }
        // The page's WebView sits inside the pull-to-refresh wrapper, so it is unwrapped before
        // its loads are read.
        WebView web = ((PullToRefreshWebView) page.getView().findViewById(R.id.subject_web)).getRefreshableView();
        assertEquals("http://m.shop.example/channel/beauty.html", shadowOf(web).getLastLoadedUrl());

        // The warehouse is changed and announced by local broadcast, and the looper is idled so
        // the broadcast is delivered. The page is then expected to push the new warehouse into its
        // web content through a javascript URL.
        WareManager.updateWareHouse("VIP_SH", "103101", "上海");
        LocalBroadcasts.sendLocalBroadcast("ware_house_updated");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:mapiInvokeWeb('app.push','{\"data\":{\"warehouse\":\"VIP_SH\"}}');",
                shadowOf(web).getLastLoadedUrl());
    }
}
