/*
 * Static helpers shared by the session and other tests. They start the shop server and pump
 * Robolectric's main looper while server answers come in on other threads. They also find, type
 * into and tap views of an activity or a dialog, with root turning either kind of screen into its
 * decor view for tap, tapRow, type and texts. user and signIn write into the server's state under
 * its lock: user adds a fresh copy of a seeded user, and signIn adds a token that the app then
 * keeps as its login.
 */
package com.synerel.hd.session;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.sdk.base.LocalBroadcasts;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Drives the account screens in tests: waits for the server's answers, types into and taps views. */
public final class Account {
    /**
     * Counts the users made by user() in this JVM and becomes part of each new id, so two users
     * made in the same nanosecond window still differ.
     */
    private static int made;

    private Account() {
    }

    /**
     * Every helper here reaches the server through this call, including the three calls inside
     * user().
     */
    public static ShopServer server() throws Exception {
        return ShopServer.start();
    }

    /** Runs the main looper until done holds (the server's answers arrive on other threads first). */
    public static void until(String what, Callable<Boolean> done) throws Exception {
        // Up to 400 rounds of idling the looper and sleeping 15 ms, about 6 s of sleep, before
        // failing with the waited-for description. The check runs after each idle, so callbacks
        // posted by the server threads have already run when it is evaluated.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Comparing with Boolean.TRUE treats a null result as "not yet" rather than throwing.
            if (Boolean.TRUE.equals(done.call())) {
                return;
            }
            Thread.sleep(15);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the answers of the calls just made arrive. */
    public static void settle() throws Exception {
        // Waits a fixed 25 rounds of 15 ms, about 375 ms, with no condition, so an answer slower
        // than that is not waited for; use until for those.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static View root(Object screen) {
        // Anything that is not a Dialog is cast to Activity, so other objects throw
        // ClassCastException.
        return screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView()
                : ((Activity) screen).getWindow().getDecorView();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The last dialog of this kind shown. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        // Walks every shown dialog and keeps the last one of the type, or returns null if none
        // matches.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) ? type.cast(d) : found;
        }
        return found;
    }

    public static void type(Object screen, int id, String text) {
        ((TextView) root(screen).findViewById(id)).setText(text);
    }

    public static void tap(Object screen, int id) throws Exception {
        View v = root(screen).findViewById(id);
        // A missing or hidden view fails the test here instead of being clicked silently.
        assertTrue("no such view shown", v != null && v.isShown());
        v.performClick();
        settle();
    }

    /** Taps the list row showing this text. */
    public static void tapRow(Object screen, String text) throws Exception {
        View v = find(root(screen), text);
        assertTrue("no row \"" + text + "\" in " + texts(screen), v != null);
        // Climbs from the matching text to the row that is a direct child of the list, because
        // getPositionForView and performItemClick expect the row view, not a text inside it.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int at = list.getPositionForView(v);
        list.performItemClick(v, at, list.getItemIdAtPosition(at));
        settle();
    }

    /**
     * Matches only shown TextViews whose whole text is equal, depth-first, so a hidden copy of the
     * same text is never returned.
     */
    private static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; otherwise it reads the content_txt view
        // inside the toast's custom view, not the toast's own text.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.content_txt)).getText().toString();
    }

    /** The texts of the shown TextViews, joined by "|". */
    public static String texts(Object screen) {
        StringBuilder sb = new StringBuilder();
        collect(root(screen), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with all its children. For example, two
        // shown TextViews "x" and "y" give "x|y|", and a TextView inside a GONE layout adds
        // nothing.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The actions of the local broadcasts sent from now on. */
    public static List<String> listen(String... actions) {
        final List<String> got = new ArrayList<String>();
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, actions);
        return got;
    }

    /** A new registered user copied from a seeded one (password, wallet, coupons, cards), own name and phone. */
    public static JsonObject user(String seedId) throws Exception {
        // The state is shared with the server's threads, so the copy and the insertion happen
        // under its lock.
        synchronized (server().state) {
            JsonObject u = server().state.users.get(seedId).deepCopy();
            // For example, with made becoming 3 and nanoTime ending in 0042, the id is "6" + 3 +
            // 42 = "6342". The phone is then "1510" + "0006342" = "15100006342".
            String id = "6" + (++made) + System.nanoTime() % 10000;
            String phone = "1510" + String.format("%07d", Long.parseLong(id) % 10000000);
            u.addProperty("user_id", id);
            // A seed whose user name is a mail address gets a fresh mail name; otherwise the user
            // name becomes the new phone. A seed with an empty mobile keeps it empty.
            u.addProperty("username", u.get("username").getAsString().contains("@") ? "u" + id + "@example.com" : phone);
            u.addProperty("mobile", u.get("mobile").getAsString().isEmpty() ? "" : phone);
            server().state.users.put(id, u);
            return u;
        }
    }

    /** Signs the user in as a login leaves it: the app keeps a token the server knows. */
    public static String signIn(JsonObject u) throws Exception {
        // Builds a login record with a token id that is unique per call and registers it to the
        // user in the server's tokens. It then stores the record as the app's access token and
        // returns the token id, so tests can revoke or compare it.
        NewUserEntity e = new NewUserEntity();
        e.userId = u.get("user_id").getAsString();
        e.tokenId = "tk-test-" + e.userId + "-" + System.nanoTime();
        e.tokenSecret = "secret";
        e.userName = u.get("username").getAsString();
        synchronized (server().state) {
            server().state.tokens.put(e.tokenId, e.userId);
        }
        NewUserEntityKeeper.writeAccessToken(e);
        return e.tokenId;
    }
}
