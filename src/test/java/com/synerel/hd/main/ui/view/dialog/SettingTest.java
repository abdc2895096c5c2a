/*
 * Tests the settings dialog opened from the drawer and from SettingActivity: the version shown,
 * the reminder switch and the time seek bar. Each change writes ShareManager keys. Turning the
 * reminder on or changing the time starts NotifyService with REMIND_SERVICE and hour and minute
 * extras, and turning it off starts it with REMIND_STOP. assertAlarmAt and notifyServiceStarted
 * drain the started services to find those NotifyService starts.
 */
package com.synerel.hd.main.ui.view.dialog;

import static com.synerel.hd.main.Screens.home;
import static com.synerel.hd.main.Screens.openDrawer;
import static com.synerel.hd.main.Screens.tap;
import static com.synerel.hd.main.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.synerel.hd.R;
import com.synerel.hd.main.manager.ShareManager;
import com.synerel.hd.main.service.NotifyService;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.activity.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Settings: the version shown, the pre-sale reminder switch and time, which start or stop NotifyService's alarm. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    @Test
    public void reminderSwitchAndTimeArmAndStopTheDailyAlarm() throws Exception {
        MainActivity main = home();
        openDrawer(main);
        tap(main.findViewById(R.id.sidebar_settting_vg));
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(texts(settings.getWindow().getDecorView()).contains("版本 3.5.2"));
        // The reminder row stays hidden while the switch is off.
        assertEquals(View.GONE, settings.findViewById(R.id.remindRow).getVisibility());

        tap(settings.findViewById(R.id.remindSwitch));
        assertEquals(1, ShareManager.getInt(main, "myRemindKey_Switch", 0));
        // Switching on shows 9:55 before any time has been picked, and the alarm is armed for the
        // same time.
        assertEquals("9:55", texts(settings.findViewById(R.id.remindRow)).get(0));
        assertAlarmAt(9, 55);

        SeekBar time = (SeekBar) settings.findViewById(R.id.remindSeekBar);
        // setProgress does not fire onStopTrackingTouch, so the test calls it by hand, as the end
        // of a drag would.
        time.setProgress(60);
        shadowOf(time).getOnSeekBarChangeListener().onStopTrackingTouch(time);
        // Progress 60 is sixty minutes after 9:00, so 10:00.
        assertEquals("10:00", texts(settings.findViewById(R.id.remindRow)).get(0));
        assertEquals(60, ShareManager.getInt(main, "myRemindTimeKey", 0));
        assertAlarmAt(10, 0);

        tap(settings.findViewById(R.id.remindSwitch));
        // Default 1 so that a missing key fails the check instead of matching.
        assertEquals(0, ShareManager.getInt(main, "myRemindKey_Switch", 1));
        assertEquals(View.GONE, settings.findViewById(R.id.remindRow).getVisibility());
        assertEquals(NotifyService.REMIND_STOP, notifyServiceStarted().getAction());
    }

    @Test
    public void settingActivityShowsStoredReminderTime() {
        Application app = RuntimeEnvironment.getApplication();
        ShareManager.setInt(app, "myRemindKey_Switch", 1);
        // A stored time of 5 should show as 9:05 and set the bar to 5.
        ShareManager.setInt(app, "myRemindTimeKey", 5);
        Robolectric.buildActivity(SettingActivity.class).setup();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("9:05", texts(settings.findViewById(R.id.remindRow)).get(0));
        assertEquals(5, ((SeekBar) settings.findViewById(R.id.remindSeekBar)).getProgress());
    }

    private static void assertAlarmAt(int hour, int minute) {
        Intent start = notifyServiceStarted();
        assertEquals(NotifyService.REMIND_SERVICE, start.getAction());
        // Default -1 so a missing extra cannot pass by accident.
        assertEquals(hour, start.getIntExtra(NotifyService.HOURKEY, -1));
        assertEquals(minute, start.getIntExtra(NotifyService.MINUTEKEY, -1));
    }

    /** The next start of NotifyService among the services started (push starts its own too). */
    private static Intent notifyServiceStarted() {
        Intent next;
        // Consumes and discards other services' starts until a NotifyService start or the end of
        // the queue, returning null in the latter case.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (next != null && !NotifyService.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }
}
