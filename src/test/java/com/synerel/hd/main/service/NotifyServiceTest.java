/*
 * Tests the daily pre-sale reminder from end to end. The switch and time are saved through
 * ShareManager, and a boot broadcast makes the app ask for NotifyService. The service arms a daily
 * repeating alarm, and the alarm's Intent posts a notification that opens LoadingActivity.
 * bootWith is the shared setup: it saves both settings, drains earlier service starts, sends the
 * boot broadcast, runs the main looper and returns the NotifyService start it finds, or null.
 * Tests feed that Intent to a ServiceController and inspect the shadowed AlarmManager and
 * NotificationManager.
 */
package com.synerel.hd.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.synerel.hd.main.manager.ShareManager;
import com.synerel.hd.main.ui.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The daily pre-sale reminder: set again on boot from the saved setting, then shown and tapped. */
@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's AlarmManager, whose scheduled alarms build up over the steps of one
     * test.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** The setting screen's switch and time bar as saved, then a boot: the NotifyService start asked for. */
    private Intent bootWith(int on, int time) {
        ShareManager.setInt(app, "myRemindKey_Switch", on);
        ShareManager.setInt(app, "myRemindTimeKey", time);
        // The empty loop drains starts queued by earlier work, so only starts caused by this boot
        // are examined below.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the queued boot broadcast before the started services
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Other services can start on boot too, so this loop skips them until a NotifyService
        // start turns up, and returns null if none does.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(NotifyService.class.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void bootSetsDailyReminderWhichShowsAndOpensTheApp() {
        Intent start = bootWith(1, 30);
        // Flags 0 and start id 1 for the first command.
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class, start).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // A time of 30 arms the alarm at 9:30: the saved time counts minutes after 9:00, as the
        // cases in the next test also show.
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // Whatever the clock time when the test runs, the first trigger must lie ahead of now.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // Replays the Intent saved in the alarm's PendingIntent into the same service as start id
        // 2, as the alarm firing would.
        service.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        // The ticker text of the notification posted with id 2.
        assertEquals("《预售提醒》", n.tickerText.toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        // The from_push flag marks the launch as coming from the notification.
        assertTrue(open.getBooleanExtra("from_push", false));
    }

    @Test
    public void bootKeepsReminderOffUnlessSwitchedOnWithATime() {
        // Switch off gives no NotifyService start, and neither does switch on with time -1.
        assertNull(bootWith(0, 30));
        assertNull(bootWith(1, -1));
        // Worked cases: 60 minutes after 9:00 gives hour 10, and 0 gives 9:00.
        assertEquals(10, bootWith(1, 60).getIntExtra(NotifyService.HOURKEY, 0));
        Intent nine = bootWith(1, 0);
        assertEquals(9, nine.getIntExtra(NotifyService.HOURKEY, 0));
        // Default -1 so that a missing extra fails the check instead of passing as 0.
        assertEquals(0, nine.getIntExtra(NotifyService.MINUTEKEY, -1));
    }

    @Test
    public void stopCancelsReminderAndEndsService() {
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class, bootWith(1, 5))
                .create().startCommand(0, 1);
        // The first start command arms exactly one alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // A REMIND_STOP start must cancel that alarm and make the service stop itself.
        service.withIntent(new Intent(app, NotifyService.class).setAction(NotifyService.REMIND_STOP)).startCommand(0, 2);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
