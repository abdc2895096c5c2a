/*
 * Checks under Robolectric, after server() runs once for the class, that checkWareHouse turns a
 * stored warehouse VIP_NH with province 103101 into VIP_SH while the province id stays 103101.
 */
package com.synerel.hd.warehouse;

import static com.synerel.hd.cart.Shopping.*;
import static org.junit.Assert.*;

import com.synerel.hd.warehouse.manager.WareManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {
    @BeforeClass
    public static void start() throws Exception {
        server();
    }

    @Test
    public void theWarehouseFollowsTheChosenProvince() throws Exception {
        // The warehouse list has to be loaded before the stored warehouse is changed.
        until("the start's warehouse list address", () -> WareManager.getWareHouseInfo() != null);
        WareManager.updateWareHouse("VIP_NH", "103101", "上海");
        WareManager.getInstance().checkWareHouse();
        until("the Shanghai warehouse", () -> "VIP_SH".equals(WareManager.getWare_house()));
        assertEquals("103101", WareManager.getProvinceId());
    }
}
