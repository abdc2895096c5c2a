/*
 * Presents the settings as a centered, cancelable dialog over this activity; cancelling the dialog
 * or tapping its close button finishes the activity. The daily reminder switch and time are stored
 * through ShareManager: the switch as 1 or 0, and the time as seek-bar progress read as minutes
 * after 9:00, with 60 shown as 10:00. Turning the switch on or releasing the seek bar starts
 * NotifyService with the hour and minute, and turning it off sends a stop action. The version row
 * checks for updates when the network is available.
 */
package com.synerel.hd.main.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.DeviceUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.manager.ShareManager;
import com.synerel.hd.main.manager.ToastManager;
import com.synerel.hd.main.manager.VersionManager;
import com.synerel.hd.main.service.NotifyService;
import com.synerel.hd.main.ui.view.NotificationSwitchViewer;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;

public class SettingActivity extends Activity implements View.OnClickListener {
	private View versionUpView;
	private ImageView imgNewVersion;
	private ImageView imgClose;
	private TextView tvVersionName;
	private Dialog dialog;
	private View layoutView;

	private NotificationSwitchViewer remind;
	private LinearLayout remindRow;
	private SeekBar remindSeekBar;
	private TextView remindTextView;
	private View remindLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage page = new CpPage("page_te_user_setting");
		CpPage.setOrigin("16", page);
		CpPage.enter(page);
		// onStart and onStop pair wake and back so the front/back statistic follows this screen's
		// visibility.
		CpFrontBack.wake(getParent(), this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CpFrontBack.back(getParent(), this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps its window from outliving the activity.
		dialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The new-version marker and version text are refreshed on every resume, not only at
		// creation.
		if (VersionManager.getInstance(this).hasNewVersion()) {
			imgNewVersion.setVisibility(View.VISIBLE);
		} else {
			imgNewVersion.setVisibility(View.INVISIBLE);
		}
		tvVersionName.setText(getString(R.string.mine_version, AndroidUtils.getAppVersionName("1.0")));

	}

	private void initView() {
		layoutView = LayoutInflater.from(this).inflate(R.layout.settings, null);

		versionUpView = layoutView.findViewById(R.id.version_update);
		imgNewVersion = (ImageView) layoutView.findViewById(R.id.is_new);
		versionUpView.setOnClickListener(this);
		tvVersionName = (TextView) layoutView.findViewById(R.id.version_name);

		imgClose = (ImageView) layoutView.findViewById(R.id.settings_btn_close);
		imgClose.setOnClickListener(this);

		initRemind();

		dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layoutView);
		dialog.setCancelable(true);
		// Cancelling the dialog, for example with the back key, also finishes the activity.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				SettingActivity.this.finish();
			}
		});
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 设置显示位置
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		// 按比例划分窗口大小
		lp.width = (int) (DeviceUtil.getScreenWidth() * 801F / 2048);
		// The size is a fixed share of the screen: on a 2048 x 1536 screen this gives 801 x 779
		// pixels.
		lp.height = (int) (DeviceUtil.getScreenHeight() * 779F / 1536);
		dialog.show();

	}

	private void initRemind() {
		remind = (NotificationSwitchViewer) layoutView.findViewById(R.id.remindSwitch);
		remind.setImageResource(R.drawable.icon_switch_open, R.drawable.icon_switch_close, R.drawable.icon_switch_button);
		remindLine = layoutView.findViewById(R.id.remind_devide_line);
		remindRow = (LinearLayout) layoutView.findViewById(R.id.remindRow);
		remindSeekBar = (SeekBar) layoutView.findViewById(R.id.remindSeekBar);
		remindTextView = (TextView) layoutView.findViewById(R.id.remindTime);

		// Reminder rows stay hidden unless the stored switch is 1; a missing key reads as 0, so
		// reminders start off.
		if (ShareManager.getInt(this, "myRemindKey_Switch", 0) == 1) {
			initRemindTime();
		} else {
			remindRow.setVisibility(View.GONE);
			remindSeekBar.setVisibility(View.GONE);
			remindLine.setVisibility(View.GONE);
		}
		remind.onClick(new NotificationSwitchViewer.NotificationListener() {

			@Override
			public void onSwitched(View v, boolean isSwitch) {
				if (isSwitch) {
					ShareManager.setInt(SettingActivity.this, "myRemindKey_Switch", 1);
					// The flag is saved first, then initRemindTime restores the stored time onto
					// the seek bar, so beginRemind schedules that saved time rather than an old
					// progress.
					initRemindTime();
					beginRemind();
				} else {
					ShareManager.setInt(SettingActivity.this, "myRemindKey_Switch", 0);
					remindTextView.setVisibility(View.GONE);
					remindSeekBar.setVisibility(View.GONE);
					remindRow.setVisibility(View.GONE);
					remindLine.setVisibility(View.GONE);
					// Turning off hides the time controls and sends the stop action; the stored
					// time is kept for next time.
					endRemind();

				}
			}
		});
		remindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Progress is minutes past nine, zero-padded: 5 shows 9:05 and 42 shows 9:42; 0
				// and 60 are spelled out so that 60 reads 10:00 rather than 9:60.
				if (remindSeekBar.getProgress() == 0) {
					remindTextView.setText("9:00");
				} else if (remindSeekBar.getProgress() == 60) {
					remindTextView.setText("10:00");
				} else {
					remindTextView.setText("9:" + String.valueOf(remindSeekBar.getProgress() < 10 ? ("0" + remindSeekBar.getProgress()) : remindSeekBar.getProgress()));
				}
				// Releasing the bar is the only seek-bar event that reschedules the reminder;
				// dragging just updates the label.
				beginRemind();

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (remindSeekBar.getProgress() == 0) {
					remindTextView.setText("9:00");
				} else if (remindSeekBar.getProgress() == 60) {
					remindTextView.setText("10:00");
				} else {
					remindTextView.setText("9:" + String.valueOf(remindSeekBar.getProgress() < 10 ? ("0" + remindSeekBar.getProgress()) : remindSeekBar.getProgress()));
				}

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// 进度变化时候
				if (remindSeekBar.getProgress() == 0) {
					remindTextView.setText("9:00");
				} else if (remindSeekBar.getProgress() == 60) {
					remindTextView.setText("10:00");
				} else {
					remindTextView.setText("9:" + String.valueOf(remindSeekBar.getProgress() < 10 ? ("0" + remindSeekBar.getProgress()) : remindSeekBar.getProgress()));
				}
			}
		});
	}

	private void initRemindTime() {
		remind.setSwitchState(true);
		remindRow.setVisibility(View.VISIBLE);
		remindSeekBar.setVisibility(View.VISIBLE);
		remindTextView.setVisibility(View.VISIBLE);
		remindLine.setVisibility(View.VISIBLE);

		String myRemindTime;
		// Without a stored time, the default progress 55 gives 9:55.
		int time = ShareManager.getInt(this, "myRemindTimeKey", 55);
		if (time == 0) {
			myRemindTime = "9:00";
		} else if (time == 60) {
			myRemindTime = "10:00";
		} else {
			myRemindTime = "9:" + String.valueOf(time < 10 ? ("0" + time) : time);
		}
		remindTextView.setText(myRemindTime);
		remindSeekBar.setProgress(time);
	}

	private void beginRemind() {
		int hour;
		int minute;
		// Converts progress to a clock time the same way as the label: 0 is 9:00, 60 is 10:00, and
		// any other value m is 9:m.
		int time = remindSeekBar.getProgress();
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

		// The progress is saved so initRemindTime shows the same time when the switch is next
		// turned on or the screen reopens.
		ShareManager.setInt(this, "myRemindTimeKey", remindSeekBar.getProgress());

		// Each call starts NotifyService again with the latest time, so every release of the
		// slider sends a new request.
		Intent intent = new Intent(this, NotifyService.class);
		intent.setAction("REMIND_SERVICE");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("HOURKEY", hour);
		intent.putExtra("MINUTE", minute);
		startService(intent);
	}

	private void endRemind() {
		Intent intent = new Intent(this, NotifyService.class);
		intent.setAction("REMIND_STOP");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.version_update) {
			// Without a network, only a toast is shown and no check is started.
			if (Utils.isNetworkAvailable(this)) {
				VersionManager.getInstance(this).checkAPK(this, true, new VersionManager.VersionCallback() {
					@Override
					public void versionResult(int status) {
						switch (status) {
						// Status 1234 from the version check closes the settings screen; any other
						// status leaves it open.
						case 1234:
							finish();
							break;
						}
					}
				});
			} else {
				ToastManager.show(this, getString(R.string.network_connection_msg));
			}

		} else if (v.getId() == R.id.settings_btn_close) {
			finish();
		}
	}
}
