package com.synerel.hd.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.channel.model.entity.BrandListEntity;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.ui.activity.LoadingActivity;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.view.xlistview.IndexChannelXListView;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.viewpagerindicator.TabPageIndicator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Drives the app's screens in the home area's tests: waits for the server's answers, finds and taps views. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on other threads). */
    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(done.call())) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** The controller of the home screen home() opened last (to hand it new Intents). */
    public static ActivityController<MainActivity> homeController;

    /** The home screen as the launcher opens it, once the start's data is in and its channel tabs are shown. */
    public static MainActivity home() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor("the start's data", () -> MainController.getInstance().getInitStatus() != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(loading).getNextStartedActivity();
        homeController = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        final MainActivity main = homeController.get();
        waitFor("channel tabs", () -> !texts(first(main.getWindow().getDecorView(), TabPageIndicator.class)).isEmpty());
        return main;
    }

    /** A signed-in user, as a login leaves it: the app keeps the token and the server knows it. */
    public static void login(String userId) throws Exception {
        NewUserEntity user = new NewUserEntity();
        user.tokenId = "token-" + userId;
        user.tokenSecret = "secret-" + userId;
        user.userId = userId;
        user.userName = ShopServer.start().state.users.get(userId).get("username").getAsString();
        user.saveTime = System.currentTimeMillis();
        NewUserEntityKeeper.writeAccessToken(user);
        ShopServer.start().state.tokens.put(user.tokenId, userId);
    }

    public static <T extends View> T first(View root, Class<T> type) {
        List<T> all = all(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Shown views of a type under root, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> into) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(v)) {
            into.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
    }

    /** Texts of the shown, non-empty TextViews under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (TextView t : all(root, TextView.class)) {
            if (t.getText().length() > 0) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    public static TextView text(View root, String text) {
        for (TextView t : all(root, TextView.class)) {
            if (text.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }

    /** Names of the brands the first shown channel list holds (rows off the screen too). */
    public static List<String> brands(View root) {
        List<String> names = new ArrayList<String>();
        IndexChannelXListView list = first(root, IndexChannelXListView.class);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof BrandListEntity.DataEntity.ListEntity[]) {
                for (BrandListEntity.DataEntity.ListEntity b : (BrandListEntity.DataEntity.ListEntity[]) list.getAdapter().getItem(i)) {
                    if (b != null) {
                        names.add(b.getBrand_name());
                    }
                }
            }
        }
        return names;
    }

    /** Taps a shown view: the nearest view from it up that listens for taps. */
    public static void tap(View v) {
        assertTrue("not shown", v.isShown());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue("nothing to tap", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a list or grid item: the item holding the view, through its AdapterView. */
    public static void tapItem(View v) {
        View item = v;
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        assertTrue("no item tapped", list.performItemClick(item, position, list.getItemIdAtPosition(position)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text under root. */
    public static void tap(View root, String text) {
        TextView view = text(root, text);
        assertTrue("no \"" + text + "\" shown", view != null);
        tap(view);
    }

    /** Taps the home screen's drawer pointer; the drawer slides in (Robolectric draws no frames: its slide is stepped here). */
    public static View openDrawer(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.iv_leftpanel_pointer));
        final DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawerlayout);
        final View drawer = main.findViewById(R.id.sideChannelContent);
        waitFor("the drawer", () -> {
            layout.computeScroll();
            return drawer.isShown();
        });
        return drawer;
    }

    /** The page the server answers at a URL, as a web view loads it (a page it doesn't hold throws). */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The shown dialog holding the text, once it appears. */
    public static Dialog dialog(final String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        waitFor("a dialog saying " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
