/*
 * Robolectric tests of the version-update flow, run against a ShopServer whose in-memory "version"
 * JSON object is what the app fetches when it checks. Each test edits fields of that object, such
 * as version_code, download_address or update_type. It then opens the home screen or the settings
 * check and asserts on the dialog shown, the install Intent that follows, or the home activity
 * finishing. keepVersion snapshots the object and clears the VersionManager singleton before each
 * test. restoreVersion puts the snapshot back afterwards, so one test's edits never reach the next
 * test through the shared static server.
 */
package com.synerel.hd.main.manager;

import static com.synerel.hd.main.Screens.dialog;
import static com.synerel.hd.main.Screens.home;
import static com.synerel.hd.main.Screens.openDrawer;
import static com.synerel.hd.main.Screens.tap;
import static com.synerel.hd.main.Screens.texts;
import static com.synerel.hd.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.synerel.hd.R;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.main.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.zip.ZipFile;

import shopserver.ShopServer;

/** Version update: the passive check on the home screen, the active one in settings, the dialog and the download. */
@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {
    /**
     * Started once for the class and shared by every test, so anything written into its state
     * lasts until restoreVersion undoes it.
     */
    private static ShopServer server;
    /**
     * The version object as it was before the test, put back in place by restoreVersion.
     */
    private JsonObject saved;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start();
    }

    @Before
    public void keepVersion() {
        // A deep copy is needed because the tests change the live object in place with
        // addProperty, and a plain reference would pick up those edits.
        saved = version().deepCopy();
        // A new process: no check of an earlier test's app still counts as running.
        VersionManager.instance = null;
        // The device's SD card, where the package is downloaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Creates the parent directory of Configure.downappPath so the download has a folder to
        // write the package into.
        new File(Configure.downappPath).getParentFile().mkdirs();
    }

    @After
    public void restoreVersion() {
        // Replacing the whole "version" member with the snapshot undoes every property the test
        // added or overwrote.
        server.state.data.add("version", saved);
    }

    @Test
    public void newerVersionOffersUpdateThatDownloadsAndInstalls() throws Exception {
        // A version_code above the installed one (settings shows 3.5.2) makes the passive check on
        // the home screen offer the update.
        version().addProperty("version_code", "3.6.0");
        home();
        Dialog update = dialog("软件更新");
        assertTrue(texts(update.getWindow().getDecorView()).contains("新版本\n体验更流畅"));
        tap(update.getWindow().getDecorView(), "立即更新");
        assertInstalls("shop-hd.apk");
    }

    @Test
    public void missingPackageIsFetchedFromTheOfficialAddress() throws Exception {
        version().addProperty("version_code", "3.6.0");
        // Points the download at a package the server does not serve, so the package that is
        // installed must come from the fallback address, named shop-hd-official.apk.
        version().addProperty("download_address", "http://mall.example/apk/gone.apk");
        home();
        tap(dialog("软件更新").getWindow().getDecorView(), "立即更新");
        assertInstalls("shop-hd-official.apk");
    }

    @Test
    public void settingsCheckSaysWhenVersionIsLatest() throws Exception {
        MainActivity main = home();
        openDrawer(main);
        tap(main.findViewById(R.id.sidebar_settting_vg));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.version_update));
        assertTrue(texts(dialog("当前版本已是最新版,无需更新!").getWindow().getDecorView()).contains("确定"));
        // The unchanged version object matches the installed version, so the manager must report
        // no new version after the check.
        assertFalse(VersionManager.getInstance(main).hasNewVersion());
    }

    @Test
    public void declinedForcedUpdateClosesHome() throws Exception {
        version().addProperty("version_code", "4.0");
        // update_type 2 makes the update forced: declining it with "以后再说" is expected to finish
        // the home activity rather than just close the dialog.
        version().addProperty("update_type", 2);
        MainActivity main = home();
        tap(dialog("软件更新").getWindow().getDecorView(), "以后再说");
        assertTrue(main.isFinishing());
    }

    private static JsonObject version() {
        return server.state.data.getAsJsonObject("version");
    }

    private static void assertInstalls(String name) throws Exception {
        // A one-element array lets the lambda store the Intent it finds, because a lambda can only
        // capture effectively final locals.
        final Intent[] install = new Intent[1];
        waitFor("the package's install", () -> {
            // Each poll takes one started activity off the queue, and any Intent that is not
            // ACTION_VIEW is dropped, so the wait ends on the first view Intent.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        // The MIME type of an Android package, which is what makes the system treat the view
        // Intent as an install.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals(name, apk.getName());
        // Opening the file as a zip and finding version.txt checks that a real package was
        // downloaded, not just a file with the expected name.
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("version.txt") != null);
        }
    }
}
