/*
 * Checks the data the app fetched from the local shop server when it started, then fetches again
 * after changing the server's state. Tests wait on the app's managers because the answers arrive
 * on other threads. Each change to server.state is undone in a finally block, so the other tests
 * see the server as it started.
 */
package com.synerel.hd.main.manager;

import static com.synerel.hd.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonParser;
import com.synerel.hd.common.dynamicresource.CommonController;
import com.synerel.hd.common.dynamicresource.DynamicConfigPresenter;
import com.synerel.hd.common.dynamicresource.DynamicResourceResult;
import com.synerel.sdk.api.VipAPICallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import shopserver.ShopServer;

/** The data the start fetches for the other parts: switches, documents, dynamic config and resources, host router. */
@RunWith(RobolectricTestRunner.class)
public class StartDataTest {
    /**
     * Kept so tests can edit server.state, such as the dynamic config object and the host
     * mappings, while the app runs.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start();
    }

    @Test
    public void startFetchesSwitchesDocumentsAndDynamicConfig() throws Exception {
        // Both are filled asynchronously after start, so each is waited on before it is read: the
        // document by being non-empty, switch "1" by reading true.
        waitFor("the start's documents", () -> !InitMessageManager.getInstance().getMessage("IF_RETURN_YES").isEmpty());
        waitFor("the start's switches", () -> SwitchManager.getInstance().getOperateSwitch("1"));
        assertEquals("支持7天无理由退货", InitMessageManager.getInstance().getMessage("IF_RETURN_YES"));
        // The two-argument getMessage returns its second argument only when the key is missing;
        // the server holds this key, so "?" is not the answer.
        assertEquals("可使用兑换码", InitMessageManager.getInstance().getMessage(InitMessageManager.EXCHANGE_CODE_ABLE, "?"));
        // Switch "88" is not among those the server returns, so it reads false.
        assertFalse(SwitchManager.getInstance().getOperateSwitch("88"));
        assertTrue(SwitchManager.getInstance().getMiddleSwitch("UNPAY_REMIND_SWITCH"));

        // The switches fetched are kept and come back on the next start before any answer.
        SwitchManager.getInstance().operateSwitch.clear();
        SwitchManager.getInstance().init();
        assertTrue(SwitchManager.getInstance().getOperateSwitch("51"));

        // The address the server starts with, written back in finally so later tests get the
        // original config.
        String value = "http://m.store.example/classify-app-0-0-0.html";
        server.state.object("dynamic_config").add("h5_migrate_global",
                JsonParser.parseString("{\"value\":\"http://m.store.example/classify-new.html\"}"));
        try {
            // Fetches again; the new value arrives on another thread, so it is waited for rather
            // than read at once.
            DynamicConfigPresenter.getInstance().initDynamicConfig();
            waitFor("the new dynamic config", () -> DynamicConfigPresenter.getInstance().getH5MigrateGlobal()
                    .equals("http://m.store.example/classify-new.html"));
        } finally {
            server.state.object("dynamic_config").add("h5_migrate_global",
                    JsonParser.parseString("{\"value\":\"" + value + "\"}"));
        }
    }

    @Test
    public void dynamicResourceAnswersOnlyKnownCodes() throws Exception {
        final AtomicReference<DynamicResourceResult> answer = new AtomicReference<DynamicResourceResult>();
        // Two codes sent comma-separated; the answer holds one entry, for the code the server
        // knows.
        CommonController.getInstance().getDynamicResource("IF_RETURN_NO,NO_SUCH_CODE", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                answer.set((DynamicResourceResult) data);
            }
        });
        waitFor("the dynamic resource", () -> answer.get() != null);
        assertEquals(1, answer.get().data.size());
        assertEquals("该商品不支持退货", answer.get().data.get(0).content);
    }

    @Test
    public void hostRouterSendsMappedServicesToTheirHost() throws Exception {
        // Waits until the start's own load of the router is done, so it cannot land after the load
        // below and replace the mappings added here.
        waitFor("the start's own router load", () -> MainManager.getInstance().getInitStatus() != 0);
        // Each service listed under a domain is sent to that domain; {user_id} stands for the id
        // segment, matched below by /user/10001/favourite.
        server.state.data.add("host_mappings", JsonParser.parseString("[{\"domain\":\"sapi.synerel.com\",\"list\":"
                + "[\"brand/list_selling_soon/v1\",\"user/{user_id}/favourite\",\"platform.adver.get\"]}]"));
        try {
            final AtomicReference<String> done = new AtomicReference<String>();
            HostRouterManager.getInstance().loadHostRouter(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    done.set("ok");
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    done.set("failed");
                }
            });
            waitFor("the host router", () -> done.get() != null);
            assertEquals("ok", done.get());
            HostRouterManager router = HostRouterManager.getInstance();
            // A mapped rest service gets the domain, then the rest prefix, then its own path.
            assertEquals("http://sapi.synerel.com/vips-mobile/rest/brand/list_selling_soon/v1",
                    router.getRestUrlPrefix("/brand/list_selling_soon/v1"));
            assertTrue(router.getRestUrlPrefix("/user/10001/favourite").startsWith("http://sapi.synerel.com/"));
            assertTrue(router.getApiUrlPrefix("platform.adver.get").startsWith("http://sapi.synerel.com"));
            // A service not in the list keeps the default host.
            assertFalse(router.getRestUrlPrefix("/brand/list/v1").contains("sapi.synerel.com"));
        } finally {
            server.state.data.remove("host_mappings");
        }
    }
}
