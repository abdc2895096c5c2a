/*
 * Robolectric tests drive the address screens against the server that server() starts once, using
 * the Shopping helpers for taps, dialogs, toasts and page texts. Each test starts as a user or a
 * guest. It fills an editor's name, mobile, region wheels and street line, and confirms. It then
 * checks the list AddrController last loaded and the text on the page that opened the editor.
 * Editors built through editor() go into a shared list, so closeEditors() can pause, stop and
 * destroy them after each test, or earlier when a test opens a second editor.
 */
package com.synerel.hd.addrcenter;

import static com.synerel.hd.cart.Shopping.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.addrcenter.ui.AddrAutoRegActivity;
import com.synerel.hd.addrcenter.ui.AddrSelectActivity;
import com.synerel.hd.addrcenter.ui.AddrUpdateActivity;
import com.synerel.hd.addrcenter.ui.wheel.widget.WheelView;
import com.synerel.hd.cart.ui.activity.CartSettleAccountsActivity;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.usercenter.ui.UserCenterActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddrTest {
    /**
     * Static, so one list serves every test; it is emptied after each close pass so no controller
     * is destroyed twice.
     */
    private static final List<ActivityController<AddrUpdateActivity>> editors = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        server();
    }

    @After
    public void closeEditors() {
        // Runs after each test, and a test may also call it itself before opening another editor;
        // the clear() below leaves the list empty for the next pass.
        for (ActivityController<AddrUpdateActivity> c : editors) {
            c.pause().stop().destroy();
        }
        editors.clear();
    }

    /** The user's addresses as the app last loaded them. */
    private static List<UserAddress> addresses() {
        // The list is only read here, not refreshed, so callers that need a save or a reload to
        // land first wrap the read in until().
        return AddrController.getInstance().getUserAddressList();
    }

    /** The address editor, once its region wheels are filled; closed (as the system does) when it finishes. */
    private static AddrUpdateActivity editor(Intent in) throws Exception {
        // setup() runs create, start and resume; the controller is added to the list before the
        // wait so closeEditors() still reaches it if the wait fails.
        ActivityController<AddrUpdateActivity> c = Robolectric.buildActivity(AddrUpdateActivity.class, in).setup();
        editors.add(c);
        AddrUpdateActivity edit = c.get();
        // The editor is returned only once the controller holds a street list for this code, the
        // region the untouched wheels end up saved as.
        until("the region wheels", () -> AddrController.getInstance().getStreetList("104104101101") != null);
        return edit;
    }

    /** A user's drag of a wheel to a row: the wheel reports the scroll's start and end around the change. */
    private static void scroll(AddrUpdateActivity edit, WheelView wheel, int row) throws Exception {
        // The start and finish callbacks bracket setCurrentItem in the order a drag reports them;
        // settle() comes last so anything the finish callback posted has run before the next step.
        edit.onScrollingStarted(wheel);
        wheel.setCurrentItem(row);
        edit.onScrollingFinished(wheel);
        settle();
    }

    @Test
    public void addressTabAddsEditsAndDeletes() throws Exception {
        user();
        // index_key 1 opens the user center on its address tab; the add row is then found by its
        // text, not by an id.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("index_key", 1);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, tab).setup().get();
        until("the add row", () -> center.findViewById(R.id.user_address_list) != null && texts(center).contains("新增收货地址"));
        tap(center.getWindow().getDecorView(), "新增收货地址");
        AddrUpdateActivity edit = editor(started(AddrUpdateActivity.class));
        ((EditText) edit.findViewById(R.id.consignee)).setText("陈七");
        ((EditText) edit.findViewById(R.id.mobile)).setText("13700001111");
        // No wheel is scrolled, so the region confirmed is the one the wheels show after loading;
        // the full name and postcode below pin it.
        tap(edit, R.id.address_info);
        tap(edit, R.id.address_select_ok);
        // Confirming waits for the postcode of the picked region, which the assertion below
        // expects as 510630.
        until("the postcode", () -> AddrController.getInstance().getPostCode("104104101101") != null);
        ((EditText) edit.findViewById(R.id.address_extra)).setText("体育西路1号");
        tap(edit, R.id.address_confirm);
        // The editor finishing is the sign the save went through; only then are the toast and the
        // reloaded list read.
        until("the saved address", () -> edit.isFinishing());
        assertEquals("添加成功", toast());
        UserAddress a = addresses().get(0);
        assertEquals("广东省广州市天河区石牌街道", a.full_name);
        assertEquals("510630", a.postcode);
        until("the address row", () -> texts(center).contains("陈七"));

        // The first editor is closed now, before the edit button starts a second one; the @After
        // pass then closes only that second one.
        closeEditors();
        tap(center.findViewById(R.id.user_edit));
        // Built directly, not through editor(), because this editor is filled from the stored
        // address; it is ready once it shows the region space-separated, the same region the save
        // stored as one full name.
        ActivityController<AddrUpdateActivity> c = Robolectric.buildActivity(AddrUpdateActivity.class, started(AddrUpdateActivity.class)).setup();
        editors.add(c);
        AddrUpdateActivity change = c.get();
        until("the stored region", () -> texts(change).contains("广东省 广州市 天河区 石牌街道"));
        ((EditText) change.findViewById(R.id.consignee)).setText("陈八");
        tap(change, R.id.address_confirm);
        until("the change", () -> change.isFinishing());
        // Finishing is not enough here: the list is polled until its first entry carries the new
        // consignee.
        until("the list reloaded", () -> "陈八".equals(addresses().get(0).consignee));

        until("the changed row", () -> texts(center).contains("陈八"));
        tap(center.findViewById(R.id.user_del));
        // The right button of the confirmation dialog goes ahead with the deletion, after which
        // the list must be empty.
        tapDialog(R.id.dialog_viewer_right_btn);
        until("the deletion", () -> "删除成功".equals(toast()));
        assertTrue(addresses().isEmpty());
    }

    @Test
    public void editorChecksTheFieldsAndRegionsWithoutStreetsUseTheDistrict() throws Exception {
        user();
        // No address is handed to the editor, so it opens blank for the field checks below.
        AddrController.getInstance().setOperaUserAddress(null);
        AddrUpdateActivity edit = editor(new Intent(RuntimeEnvironment.getApplication(), AddrUpdateActivity.class));
        // Each row is name, mobile and the toast expected on confirm. The rows fix one error at a
        // time, so each confirm meets the next check in turn: empty name, then a seven-digit
        // mobile, then no region.
        for (String[] c : new String[][]{{"", "", "请填写收货人姓名"}, {"陈七", "1370000", "请输入正确的手机号"},
                {"陈七", "13700001111", "请选择省、市、区"}}) {
            ((EditText) edit.findViewById(R.id.consignee)).setText(c[0]);
            ((EditText) edit.findViewById(R.id.mobile)).setText(c[1]);
            tap(edit, R.id.address_confirm);
            assertEquals(c[2], toast());
        }
        tap(edit, R.id.address_info);
        WheelView province = edit.findViewById(R.id.wheel_province), district = edit.findViewById(R.id.wheel_district);
        // Row 1 of the province wheel; the district list for the city it brings up is awaited
        // before the district wheel moves, and settle() lets the wheels refill.
        scroll(edit, province, 1);
        until("Shanghai's districts", () -> AddrController.getInstance().getDistrictList("103101101") != null);
        settle();
        // No street wheel is scrolled, since this region has no streets. The saved area_id is the
        // district's own code, 12 characters against 15 when a street is chosen, and the full name
        // stops at the district.
        scroll(edit, district, 1);
        tap(edit, R.id.address_select_ok);
        ((EditText) edit.findViewById(R.id.address_extra)).setText("漕溪北路2号");
        tap(edit, R.id.address_confirm);
        until("the saved address", () -> edit.isFinishing() && addresses() != null && !addresses().isEmpty());
        assertEquals("103101101102", addresses().get(0).area_id);
        assertEquals("上海市上海市徐汇区", addresses().get(0).full_name);
    }

    @Test
    public void anotherCityOfTheProvinceIsSavedWithItsOwnDistrictAndStreet() throws Exception {
        user();
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("index_key", 1);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, tab).setup().get();
        until("the add row", () -> texts(center).contains("新增收货地址"));
        tap(center.getWindow().getDecorView(), "新增收货地址");
        AddrUpdateActivity edit = editor(started(AddrUpdateActivity.class));
        ((EditText) edit.findViewById(R.id.consignee)).setText("陈七");
        ((EditText) edit.findViewById(R.id.mobile)).setText("13700001111");
        tap(edit, R.id.address_info);
        // Only the city wheel moves, to row 1. The wait is for the street list keyed by
        // 104104102101, and the saved area_id below is that key followed by 001.
        scroll(edit, edit.findViewById(R.id.wheel_city), 1);
        until("Shenzhen's streets", () -> AddrController.getInstance().getStreetList("104104102101") != null);
        settle();
        tap(edit, R.id.address_select_ok);
        ((EditText) edit.findViewById(R.id.address_extra)).setText("科技园1号");
        tap(edit, R.id.address_confirm);
        until("the saved address", () -> edit.isFinishing() && addresses() != null && !addresses().isEmpty());
        assertEquals("104104102101001", addresses().get(0).area_id);
        assertEquals("广东省深圳市南山区粤海街道", addresses().get(0).full_name);
    }

    @Test
    public void otherAddressPickedForTheSettlementBecomesTheDefault() throws Exception {
        user();
        // Two addresses are stored in order; the settlement opens on the first, 张三, before the
        // other is picked.
        address("张三");
        address("李四");
        add("2003", "3006", 1);
        CartSettleAccountsActivity settle = settlePage();
        assertTrue(texts(settle).contains("张三"));
        tap(settle, R.id.other_address_textview);
        AddrSelectActivity pick = Robolectric.buildActivity(AddrSelectActivity.class, started(AddrSelectActivity.class)).setup().get();
        until("both addresses", () -> texts(pick).contains("李四"));
        tap(pick.getWindow().getDecorView(), "李四");
        // Tapping a row finishes the picker at once, with no confirm step.
        assertTrue(pick.isFinishing());
        until("the settlement for Li", () -> texts(settle).contains("李四|"));
        // Picking for the settlement also stores the picked address's id under default_address_id,
        // which is how it becomes the default.
        assertEquals(AddrController.getInstance().getOperaUserAddress().address_id, PreferencesUtils.getStringByKey("default_address_id"));
    }

    @Test
    public void aGuestRegistersWithTheCheckoutAddress() throws Exception {
        String guest = guest();
        add("2003", "3006", 1);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CartSettleAccountsActivity.class).putExtra("settle_from", 0);
        CartSettleAccountsActivity settle = Robolectric.buildActivity(CartSettleAccountsActivity.class, in).setup().get();
        // The registering page is built from the intent the settlement itself started.
        ActivityController<AddrAutoRegActivity> rc = Robolectric.buildActivity(AddrAutoRegActivity.class, started(AddrAutoRegActivity.class)).setup();
        AddrAutoRegActivity reg = rc.get();
        // This page is not built through editor(), so it waits for the same street list itself and
        // is destroyed by hand further down.
        until("the region wheels", () -> AddrController.getInstance().getStreetList("104104101101") != null);
        ((EditText) reg.findViewById(R.id.consignee)).setText("周九");
        EditText mobile = reg.findViewById(R.id.mobile);
        mobile.setText("13800000001");
        // The mobile is checked when the field loses focus, so the listener is called directly; an
        // already registered number brings up the prompt.
        mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
        until("the registered-number prompt", () -> dialog().contains("此手机号已被注册, 请登录"));
        // After the left button the same page is used again with a fresh number, which loses focus
        // in the same way.
        tapDialog(R.id.dialog_viewer_left_btn);
        mobile.setText("13655556666");
        mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
        settle();
        tap(reg, R.id.address_info);
        tap(reg, R.id.address_select_ok);
        ((EditText) reg.findViewById(R.id.address_extra)).setText("珠江新城3号");
        tap(reg, R.id.address_confirm);
        until("the registration", () -> reg.isFinishing());
        // Not in the editors list, so it is closed here.
        rc.pause().stop().destroy();
        assertTrue(NewSessionController.getInstance().isLogin());
        until("the settlement with the address", () -> texts(settle).contains("周九|13655556666|"));
        // The access token stored by the registration maps on the server to the value guest()
        // returned, so the account keeps the guest's identity.
        assertEquals(guest, server().state.tokens.get(com.synerel.hd.common.utils.NewUserEntityKeeper.readAccessToken().tokenId));
    }
}
