/*
 * Schedules and shows local notifications with AlarmManager. Callers start the service with an
 * action string, and onStart routes it to one of four jobs: arm a one-shot alarm at an absolute
 * time, arm a daily repeating alarm at an hour and minute, post a notification, or cancel. Each
 * armed alarm targets this same service with the matching *_NOTIFY action, so when it fires the
 * service starts again and onStart posts the notification. The two PendingIntent fields track the
 * armed alarms, and stopAlarm stops the service once both are null. NotifyNetReceiver reads stored
 * integers and starts the service with REMIND_SERVICE.
 */
package com.synerel.hd.main.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.manager.ShareManager;
import com.synerel.hd.main.ui.activity.LoadingActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 通知提醒
 */
public class NotifyService extends Service {

	/**
	 * Obtained in onCreate; stopAlarm and onDestroy still check it for null before cancelling.
	 */
	private AlarmManager sAlarm;

	public final static String SUBSCRIBE_SERVICE = "SUBSCRIBE_SERVICE";
	public final static String SUBSCRIBE_NOTIFY = "SUBSCRIBE_NOTIFY";
	public final static String SUBSCRIBE_STOP = "SUBSCRIBE_STOP";

	public final static String REMIND_SERVICE = "REMIND_SERVICE";
	public final static String REMIND_NOTIFY = "REMIND_NOTIFY";
	public final static String REMIND_STOP = "REMIND_STOP";

	/**
	 * Extra keys read by onStart: HOURKEY and MINUTEKEY give the daily remind time, and TIMEKEY
	 * gives epoch milliseconds for the one-shot subscribe alarm.
	 */
	public final static String HOURKEY = "HOURKEY";
	public final static String MINUTEKEY = "MINUTE";
	public final static String TIMEKEY = "TIME";
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	/**
	 * Kept so that re-arming cancels the previous alarm first, and so stop requests have something
	 * to cancel.
	 */
	private PendingIntent mSubscribePendingIntent;
	private PendingIntent mRemindPendingIntent;

	/**
	 * Overwritten on every onStart from the extras, defaulting to 10:00, and read only by
	 * setRemindAlarm.
	 */
	private int hour = 10;
	private int minute = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public void onStart(Intent intent, final int startId) {
		super.onStart(intent, startId);

		if (Utils.isNull(intent)) {
			return;
		}

		String actionName = intent.getAction();

		// These are read for every action, so a start without the extras resets hour and minute to
		// 10:00.
		hour = intent.getIntExtra(HOURKEY, 10);// 默认10点
		minute = intent.getIntExtra(MINUTEKEY, 0);
		long time = intent.getLongExtra(TIMEKEY, 0);

		MyLog.info(this.getClass(), "actionName = " + actionName);

		// The two chains are independent, but the action strings all differ, so at most one branch
		// runs per start.
		if (SUBSCRIBE_SERVICE.equals(actionName)) {
			setSubscribeAlarm(time);
		} else if (SUBSCRIBE_NOTIFY.equals(actionName)) {
			notifySubscribeMsg(time);
		} else if (SUBSCRIBE_STOP.equals(actionName)) {
			stopAlarm(actionName);
		}

		if (REMIND_SERVICE.equals(actionName)) {
			setRemindAlarm();
		} else if (REMIND_NOTIFY.equals(actionName)) {
			notifyRemindMsg("唯品会商品热售中，迅速围观吧！");
		} else if (REMIND_STOP.equals(actionName)) {
			stopAlarm(actionName);
		}
	}

	private void setSubscribeAlarm(long time) {
		if (null != mSubscribePendingIntent) {
			sAlarm.cancel(mSubscribePendingIntent);
		}
		// A missing TIMEKEY reads as 0, which only cancels the old alarm and arms nothing.
		if (time != 0) {
			mSubscribePendingIntent = setSubscribeAlarm(SUBSCRIBE_NOTIFY, time);
		}
	}

	private void setRemindAlarm() {
		if (null != mRemindPendingIntent) {
			sAlarm.cancel(mRemindPendingIntent);
		}
		mRemindPendingIntent = setReminAlarm(REMIND_NOTIFY, hour, minute);
	}

	private void notifySubscribeMsg(long time) {
	}

	private void notifyRemindMsg(String msg) {
		notifyReminAlarm("《预售提醒》", msg);
	}

	private PendingIntent setSubscribeAlarm(String action, long time) {

		Intent intent = new Intent(this, NotifyService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(action);
		intent.putExtra(TIMEKEY, time);

		// Request code 0 is shared with the remind alarm, but the actions differ, so the system
		// keeps two separate PendingIntents. FLAG_UPDATE_CURRENT replaces the TIMEKEY extra of an
		// existing one.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// This is a one-shot wake-up alarm at an absolute wall-clock time.
		sAlarm.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);

		return pendingIntent;
	}

	private PendingIntent setReminAlarm(String action, int hour, int minute) {
		AlarmManager sAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// Sets today's date to the requested time. For example, at 11:30 with hour 10 the result,
		// today at 10:00, is already past, so the first alarm lands tomorrow at 10:00; at 09:00 it
		// fires today at 10:00. After that it repeats every 24 hours.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		Intent intent = new Intent(this, NotifyService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(action);

		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		long time = calendar.getTimeInMillis();// 提醒时间

		if (time > Calendar.getInstance().getTimeInMillis()) {// 如果提醒时间大于当前时间，则直接启用当日
			sAlarm.setRepeating(AlarmManager.RTC_WAKEUP, time,
					AlarmManager.INTERVAL_DAY, pendingIntent);
		} else { // 否则，启用第二日
			sAlarm.setRepeating(AlarmManager.RTC_WAKEUP,
					time + AlarmManager.INTERVAL_DAY,
					AlarmManager.INTERVAL_DAY, pendingIntent);
		}
		return pendingIntent;
	}

	/**
	 * Posts under id 2, the same id notifySubscribeAlarm uses, so a newer notification replaces an
	 * older one. FLAG_AUTO_CANCEL removes it when tapped.
	 */
	private void notifyReminAlarm(String tickerText, String msg) {
		NotificationManager mNotificationMgr;
		Notification mNotification;
		mNotificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.ic_launcher;
		mNotification.tickerText = tickerText;
		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;

		// Tapping opens LoadingActivity with from_push set to true, and CLEAR_TOP brings an
		// existing instance forward.
		Intent intent = new Intent(NotifyService.this, LoadingActivity.class);
		intent.putExtra("from_push", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(
				NotifyService.this, 0, intent, 0);
		mNotification.setLatestEventInfo(this, mNotification.tickerText, msg,
				contentIntent);
		mNotificationMgr.notify(2, mNotification);
	}

	private void notifySubscribeAlarm(String tickerText, String msg) {
		NotificationManager mNotificationMgr;
		Notification mNotification;
		mNotificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.ic_launcher;
		mNotification.tickerText = tickerText;
		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// Builds the body from a custom layout instead of setLatestEventInfo.
		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.notification_text);
		rv.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
		rv.setTextViewText(R.id.notification_txt, msg);
		mNotification.contentView = rv;

		Intent intent = new Intent(NotifyService.this, LoadingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from_push", true);
		PendingIntent contentIntent = PendingIntent.getActivity(
				NotifyService.this, 0, intent, 0);
		mNotification.contentIntent = contentIntent;
		mNotificationMgr.notify(2, mNotification);
	}

	/**
	 * 停止通知
	 * 
	 */
	public void stopAlarm(String action) {
		if (REMIND_STOP.equals(action)) {
			if (null == mRemindPendingIntent) {
				// Rebuilds an intent with the same component and action that setReminAlarm used.
				// This lets FLAG_NO_CREATE find a still-armed alarm even when this service
				// instance never armed it; the call returns null when none exists.
				Intent intent = new Intent(this, NotifyService.class);
				intent.setAction(REMIND_NOTIFY);
				mRemindPendingIntent = PendingIntent.getService(this, 0, intent,
						PendingIntent.FLAG_NO_CREATE);
			}
			if (null != mRemindPendingIntent && null != sAlarm) {
				sAlarm.cancel(mRemindPendingIntent);
				mRemindPendingIntent = null;
			}
		} else if (SUBSCRIBE_STOP.equals(action)) {
			if (null != mSubscribePendingIntent && null != sAlarm) {
				sAlarm.cancel(mSubscribePendingIntent);
				mSubscribePendingIntent = null;
			}
		}
		// The service stops only when neither alarm is tracked.
		if (null == mRemindPendingIntent && null == mSubscribePendingIntent) {
			stopSelf();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		// Cancels any alarms still tracked, so destroying the service also disarms them.
		if (null != mSubscribePendingIntent && null != sAlarm) {
			sAlarm.cancel(mSubscribePendingIntent);
			mSubscribePendingIntent = null;
		}
		if (null != mRemindPendingIntent && null != sAlarm) {
			sAlarm.cancel(mRemindPendingIntent);
			mRemindPendingIntent = null;
		}
		super.onDestroy();
	}

	public static class NotifyNetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A value of 0, which is also the default when nothing is stored, means reminders are
			// off.
			int myRemindSwitch = ShareManager
					.getInt(context, "myRemindKey_Switch", 0);

			if (myRemindSwitch == 0) { // 判断预售闹钟是否开启
				return;
			}
			// -1 means no time has been stored.
			int time = ShareManager.getInt(context, "myRemindTimeKey",
					-1);

			if (time == -1) {
				return;
			}

			int hour = 9;
			int minute = 0;

			// The stored value is treated as minutes after 9:00, except that 60 maps to 10:00. For
			// example, 0 gives 9:00, 30 gives 9:30, and 60 gives 10:00.
			if (time == 0) {
				hour = 9;
				minute = 0;
			} else if (time == 60) {
				hour = 10;
				minute = 0;
			} else {
				hour = 9;
				minute = time;
			}

			// REMIND_SERVICE cancels any tracked remind alarm and arms the daily alarm at this
			// time.
			Intent service_intent = new Intent(context, NotifyService.class);
			service_intent.setAction(NotifyService.REMIND_SERVICE);
			service_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service_intent.putExtra(NotifyService.HOURKEY, hour);
			service_intent.putExtra(NotifyService.MINUTEKEY, minute);

			context.startService(service_intent);
		}
	}
}
