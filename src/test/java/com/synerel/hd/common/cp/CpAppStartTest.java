/*
 * Checks the statistics record that the splash screen posts to the server's log list, and the user
 * it names. splashRecord opens the loading activity and polls the server's logs, read under the
 * server state's lock, for the loading page's record. The second test stores a user first, then
 * sends logout and login broadcasts to check the identity fields of CpConfig.
 */
package com.synerel.hd.common.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.main.ui.activity.LoadingActivity;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.statistics.config.CpConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import shopserver.ShopServer;

/** The statistics start on the splash screen: the page record posted to the log URL, and who it names. */
@RunWith(RobolectricTestRunner.class)
public class CpAppStartTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start();
    }

    /** Opens the splash screen and returns the loading page's record the log URL received. */
    private static JsonObject splashRecord() throws Exception {
        // Records are searched only from this index on, so records posted by earlier tests are
        // ignored.
        int before = server.state.logs.size();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Idling advances the main looper's clock so the splash screen's timed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The post arrives from another thread, so the logs are polled up to 200 times, 25 ms
        // apart, which is about 5 s.
        for (int i = 0; i < 200; i++) {
            synchronized (server.state) {
                for (String log : server.state.logs.subList(before, server.state.logs.size())) {
                    JsonObject record = JsonParser.parseString(log).getAsJsonObject();
                    // Returns the first record with this name among the new entries.
                    if ("page_te_loading".equals(record.get("name").getAsString())) {
                        return record;
                    }
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no page_te_loading record");
    }

    @Test
    public void splashPostsStartRecordToLogUrl() throws Exception {
        JsonObject record = splashRecord();
        assertEquals("page", record.get("type").getAsString());
        assertEquals("shop_adpad", record.get("app_name").getAsString());
        assertEquals("shop_adpad", record.get("app_short").getAsString());
        assertEquals("VIP_NH", record.get("warehouse").getAsString());
        assertEquals("1", record.get("channel").getAsString());
        // With no stored user, the record has no userid field at all.
        assertNull(record.get("userid"));
    }

    @Test
    public void recordsNameTheSignedInUserUntilLogout() throws Exception {
        NewUserEntity user = new NewUserEntity();
        user.tokenId = "token-10003";
        user.userName = "13700000003";
        user.userId = "10003";
        NewUserEntityKeeper.writeAccessToken(user);
        JsonObject record = splashRecord();
        // userid carries the stored userName and vipruid carries userId.
        assertEquals("13700000003", record.get("userid").getAsString());
        assertEquals("10003", record.get("vipruid").getAsString());

        // Logout clears both fields. The login broadcast then sets vipruid back from the user
        // stored at that time.
        LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CpConfig.userid);
        assertNull(CpConfig.vipruid);
        LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10003", CpConfig.vipruid);
    }
}
