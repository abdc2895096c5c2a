/*
 * Tests how the region and warehouse get chosen, read back through WareManager. It covers the
 * first-start picker on home, the picker behind the title bar's region, a location fix turned into
 * a province by a shadowed Geocoder, and WarePopActivity and WareActivity. Each choice is checked
 * through the WareManager getters and, on home, through the brands reloaded for the new warehouse.
 * Choices take effect asynchronously, so every check after a tap waits with waitFor.
 */
package com.synerel.hd.main.ui.view.dialog;

import static com.synerel.hd.main.Screens.brands;
import static com.synerel.hd.main.Screens.dialog;
import static com.synerel.hd.main.Screens.home;
import static com.synerel.hd.main.Screens.tap;
import static com.synerel.hd.main.Screens.tapItem;
import static com.synerel.hd.main.Screens.text;
import static com.synerel.hd.main.Screens.texts;
import static com.synerel.hd.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.activity.WareActivity;
import com.synerel.hd.main.ui.activity.WarePopActivity;
import com.synerel.hd.warehouse.manager.WareManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import shopserver.ShopServer;

/** Region and warehouse: the first start's picker, the title bar's picker, the location fix and their screens. */
@RunWith(RobolectricTestRunner.class)
public class WareTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    @Test
    public void firstStartPickerSetsWarehouseAndReloadsBrands() throws Exception {
        MainActivity main = home();
        final View root = main.getWindow().getDecorView();
        // 石厨厨具 is sold in the default warehouse but not in Beijing's, which makes the reload
        // visible.
        waitFor("brands of the default warehouse", () -> brands(root).contains("石厨厨具"));
        // The picker lists full names such as 北京市, while WareManager keeps the short form 北京.
        tapItem(text(dialog("选择收货地区").getWindow().getDecorView(), "北京市"));
        waitFor("the warehouse chosen", () -> "VIP_BJ".equals(WareManager.getWare_house()));
        assertEquals("北京", WareManager.getCurrentProvince());
        // Province id 101101 stored with the VIP_BJ warehouse.
        assertEquals("101101", WareManager.getProvinceId());
        waitFor("brands sold in Beijing", () -> !brands(root).contains("石厨厨具") && brands(root).contains("北岸男装"));
        assertTrue(texts(root).contains("北京"));
    }

    @Test
    public void titleBarPickerChangesProvinceAndWarehouse() throws Exception {
        // Presets Guangdong in VIP_NH so the title bar shows 广东.
        WareManager.updateWareHouse("VIP_NH", "104104", "广东");
        MainActivity main = home();
        final View root = main.getWindow().getDecorView();
        tap(text(root, "广东"));
        View picker = dialog("当前收货地区").getWindow().getDecorView();
        // The picker lists the current province under its full name.
        assertTrue(texts(picker).contains("广东省"));
        // Another province of the same warehouse keeps the warehouse.
        tapItem(text(picker, "福建省"));
        // Fujian, id 104103, belongs to the same VIP_NH warehouse.
        waitFor("the province chosen", () -> "104103".equals(WareManager.getProvinceId()) && text(root, "福建") != null);
        assertEquals("VIP_NH", WareManager.getWare_house());
        // The toast names the short province name.
        waitFor("the toast naming it", () -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains("去这里：福建"));

        tap(text(root, "福建"));
        // Zhejiang belongs to a different warehouse, so choosing it changes the warehouse to
        // VIP_SH.
        tapItem(text(dialog("当前收货地区").getWindow().getDecorView(), "浙江省"));
        waitFor("the warehouse chosen", () -> "VIP_SH".equals(WareManager.getWare_house()));
        waitFor("the title bar's region", () -> text(root, "浙江") != null);
    }

    /** The platform's geocoder (a network service), answering every fix with one province. */
    @Implements(Geocoder.class)
    public static class SichuanGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("四川省");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = SichuanGeocoder.class)
    public void firstLocationFixFillsTheWarehouse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions so the app's location requests are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Runs pending main-looper work before the fix is sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.66);
        fix.setLongitude(104.06);
        // A fix in Sichuan; the shadowed geocoder returns 四川省, which maps to VIP_CD with the short
        // name 四川.
        shadowOf(lm).simulateLocation(fix);
        waitFor("the warehouse from the location", () -> "VIP_CD".equals(WareManager.getWare_house()));
        assertEquals("四川", WareManager.getCurrentProvince());
        // The latitude is also kept in preferences, as the string "30.66".
        assertEquals("30.66", PreferencesUtils.getStringByKey(app, "log_latitude"));
    }

    @Test
    public void wareScreensOpenedByIntentSetTheWarehouse() throws Exception {
        WarePopActivity pop = Robolectric.buildActivity(WarePopActivity.class).setup().get();
        tapItem(text(dialog("当前收货地区").getWindow().getDecorView(), "四川省"));
        // The pop screen finishes itself after the choice.
        waitFor("the pop screen's choice", () -> "VIP_CD".equals(WareManager.getWare_house()) && pop.isFinishing());

        WareActivity ware = Robolectric.buildActivity(WareActivity.class).setup().get();
        tapItem(text(dialog("选择收货地区").getWindow().getDecorView(), "上海市"));
        // WareActivity shows the first-start picker and also finishes once a region is chosen.
        waitFor("the screen's choice", () -> "VIP_SH".equals(WareManager.getWare_house()) && ware.isFinishing());
    }
}
