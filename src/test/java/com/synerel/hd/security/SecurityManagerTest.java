/*
 * Checks the device identity kept by the app. Fetching the switches with no device id must store a
 * new id in APIConfig and in preferences, and a later SecurityManager report must replace the
 * stored secret while keeping that id. Each server answer is waited for by pumping the main looper
 * through Account.until.
 */
package com.synerel.hd.security;

import static org.junit.Assert.assertEquals;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.config.APIConfig;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.session.Account;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityManagerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Account.server();
    }

    @Test
    public void fetchedSwitchesReportTheDeviceWhichKeepsItsId() throws Exception {
        // Clearing the id first makes the wait below depend on the fetch; with an old id left in
        // place it would pass at once.
        APIConfig.setDid(null);
        SwitchManager.getInstance().init();
        SwitchManager.getInstance().fetchAllSwitches();
        Account.until("the device token", () -> APIConfig.getDid() != null);
        String did = APIConfig.getDid();
        String secret = PreferencesUtils.getStringByKey(VipHDApplication.getAppContext(), "PREFERENCE_DSECRET");
        assertEquals(did, PreferencesUtils.getStringByKey(VipHDApplication.getAppContext(), SecurityManager.PREFERENCE_DID));

        // The secret captured before the report is the baseline, so the wait ends only once the
        // report has stored a different one.
        SecurityManager.getInstance().report();
        Account.until("a new secret", () -> !secret.equals(
                PreferencesUtils.getStringByKey(VipHDApplication.getAppContext(), "PREFERENCE_DSECRET")));
        assertEquals(did, APIConfig.getDid());
    }
}
