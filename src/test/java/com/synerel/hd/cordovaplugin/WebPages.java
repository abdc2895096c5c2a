package com.synerel.hd.cordovaplugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.cordovaplugin.ui.VipCordovaWebView;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshWebView;
import com.synerel.hd.operation.ui.NewSpecialActivity;
import com.synerel.hd.operation.ui.SpecialFragment;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.sdk.api.VipAPICallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Drives the app's web pages in tests: opens a campaign page, finds its web view, runs a plugin action as the page's script would. */
public final class WebPages {
    private WebPages() {
    }

    /** The campaign page as the app opens it (NewSpecialActivity with its bundle). */
    public static ActivityController<NewSpecialActivity> special(String url) {
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", "秋冬换新");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewSpecialActivity.class).putExtra(NewSpecialActivity.DATA_KEY, b);
        ActivityController<NewSpecialActivity> c = Robolectric.buildActivity(NewSpecialActivity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The web view of the page a campaign screen shows. */
    public static VipCordovaWebView web(NewSpecialActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof SpecialFragment) {
                return ((PullToRefreshWebView) f.getView().findViewById(R.id.subject_web)).getRefreshableView();
            }
        }
        return null;
    }

    /** A plugin action run as cordova.exec(service, action, [args]) runs it: [result status, message, handled]. */
    public static Object[] exec(CordovaWebView web, String service, String action, String args) throws Exception {
        final Object[] out = new Object[3];
        CallbackContext cb = new CallbackContext("cb1", web) {
            @Override
            public void sendPluginResult(PluginResult r) {
                out[0] = r.getStatus();
                out[1] = r.getMessage();
            }
        };
        out[2] = web.pluginManager.getPlugin(service).execute(action, args, cb);
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    /** A signed-in user as a login leaves one: token known to both sides, then the union login (site cookies). */
    public static void login(String userId) throws Exception {
        ShopServer.start().state.tokens.put("t-" + userId, userId);
        NewUserEntity user = new NewUserEntity();
        user.tokenId = "t-" + userId;
        user.tokenSecret = "s-" + userId;
        user.userId = userId;
        user.userName = ShopServer.start().state.users.get(userId).get("username").getAsString();
        NewUserEntityKeeper.writeAccessToken(user);
        final boolean[] done = new boolean[1];
        NewSessionController.getInstance().unionLogin(new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
    }

    public static void logout() {
        NewUserEntityKeeper.writeAccessToken(new NewUserEntity());
    }

    /** Lets time pass until a tap opening a product page is taken (its guard drops taps 500 ms apart, in any test). */
    public static void pastDoubleTapGuard() {
        while (ProductController.doubleClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
