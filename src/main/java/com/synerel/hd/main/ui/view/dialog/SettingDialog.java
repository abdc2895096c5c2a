/*
 * Shows a centered settings dialog with an app-version row and a daily reminder switch whose seek
 * bar picks a time between 9:00 and 10:00. The caller calls show(), which logs a statistics page
 * entry and then builds and shows a new dialog through initView(). The reminder switch state and
 * the chosen minute are kept through ShareManager under "myRemindKey_Switch" and
 * "myRemindTimeKey", so each new dialog starts from the last saved values. Turning the switch on
 * or releasing the seek bar sends a REMIND_SERVICE start request to NotifyService, and turning it
 * off sends REMIND_STOP.
 */
package com.synerel.hd.main.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.synerel.sdk.statistics.CpPage;

/**
 * 设置弹框
 */
public class SettingDialog implements View.OnClickListener {
    /**
     * Used for inflating, preferences, the statistics page, starting NotifyService and, on the
     * 1234 version result, finishing the Activity.
     */
    private Context mContext;
    private View layoutView;
    private View versionUpView;
    /**
     * Replaced on every show(); onClick dismisses whichever dialog was built last.
     */
    private Dialog dialog;
    private TextView tvVersionName;
    private ImageView imgNewVersion;
    private ImageView imgClose;

    //提醒
    private NotificationSwitchViewer remind;
    private TextView remindTextView;
    private SeekBar remindSeekBar;
    private View remindLine;
    private LinearLayout remindRow;

    public SettingDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Each call records the statistics page entry with origin "16" and then builds a fresh dialog,
     * so calling it twice builds two dialogs.
     */
    public void show() {
        CpPage page = new CpPage("page_te_user_setting");
        CpPage.setOrigin("16", page);
        CpPage.enter(page);
        initView();
    }

    /**
     * Needs initView() to have bound imgNewVersion and tvVersionName first, otherwise they are
     * still null.
     */
    public void updateVersionView() {
        boolean hasNewVersion = VersionManager.getInstance(mContext).hasNewVersion();
        if (hasNewVersion) {
            imgNewVersion.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // when a new version appears.
            imgNewVersion.setVisibility(View.INVISIBLE);
        }
        tvVersionName.setText(mContext.getString(R.string.mine_version , AndroidUtils.getAppVersionName("1.0")));
    }

    /**
     * Views are bound and the reminder state restored before the dialog is created, so the content
     * is already filled in when it first appears.
     */
    private void initView() {
        layoutView = LayoutInflater.from(mContext).inflate(R.layout.settings, null);
        versionUpView = layoutView.findViewById(R.id.version_update);
        imgNewVersion = (ImageView) layoutView.findViewById(R.id.is_new);
        versionUpView.setOnClickListener(this);
        tvVersionName = (TextView) layoutView.findViewById(R.id.version_name);
        imgClose = (ImageView) layoutView.findViewById(R.id.settings_btn_close);
        imgClose.setOnClickListener(this);

        initRemind();
        updateVersionView();

        // 设置提示框
        dialog = new Dialog(mContext, R.style.NoTitleDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(layoutView);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // Sizes the dialog in proportion to an 801×779 box on a 2048×1536 screen; for example a
        // 1024×768 screen gives 400×389 after truncation.
        lp.width = (int) (801 * DeviceUtil.getScreenWidth() / 2048.f);
        lp.height = (int) (779 * DeviceUtil.getScreenHeight() / 1536.f);
        dialog.show();
    }

    //初始化提醒
    private void initRemind() {
        remind = (NotificationSwitchViewer) layoutView.findViewById(R.id.remindSwitch);
        remind.setImageResource(R.drawable.icon_switch_open, R.drawable.icon_switch_close, R.drawable.icon_switch_button);

        remindLine = layoutView.findViewById(R.id.remind_devide_line);
        remindRow = (LinearLayout) layoutView.findViewById(R.id.remindRow);
        remindSeekBar = (SeekBar) layoutView.findViewById(R.id.remindSeekBar);
        remindTextView = (TextView) layoutView.findViewById(R.id.remindTime);

        // 1 means the reminder is on; any other value, including the default 0 when nothing has
        // been saved, hides the reminder row, seek bar and divider.
        int state = ShareManager.getInt(mContext, "myRemindKey_Switch", 0);
        if (state == 1) {
            initRemindTime();
        } else {
            remindRow.setVisibility(View.GONE);
            remindSeekBar.setVisibility(View.GONE);
            remindLine.setVisibility(View.GONE);
        }

        remind.onClick(new NotificationSwitchViewer.NotificationListener() {
            @Override
            public void onSwitched(View view, boolean b) {
                // Turning on saves 1, restores the saved minute onto the seek bar and then
                // schedules at that minute; turning off saves 0, hides the reminder views and asks
                // NotifyService to stop.
                if (b) {
                    ShareManager.setInt(mContext, "myRemindKey_Switch", 1);
                    initRemindTime();
                    beginRemind();
                } else {
                    ShareManager.setInt(mContext, "myRemindKey_Switch", 0);
                    remindTextView.setVisibility(View.GONE);
                    remindSeekBar.setVisibility(View.GONE);
                    remindRow.setVisibility(View.GONE);
                    remindLine.setVisibility(View.GONE);

                    endRemind();
                }
            }
        });

        // All three callbacks format the label the same way: progress 0 gives "9:00", 60 gives
        // "10:00", and anything else is minutes past nine with a leading zero under 10, so 5 gives
        // "9:05" and 45 gives "9:45".
        remindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (remindSeekBar.getProgress() == 0) {
                    remindTextView.setText("9:00");
                } else if (remindSeekBar.getProgress() == 60) {
                    remindTextView.setText("10:00");
                } else {
                    remindTextView.setText("9:" + String.valueOf(remindSeekBar.getProgress() < 10 ? "0" + remindSeekBar.getProgress() : remindSeekBar.getProgress()));
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (remindSeekBar.getProgress() == 0) {
                    remindTextView.setText("9:00");
                } else if (remindSeekBar.getProgress() == 60) {
                    remindTextView.setText("10:00");
                } else {
                    remindTextView.setText("9" + ":" + String.valueOf(remindSeekBar.getProgress() < 10 ? "0" + remindSeekBar.getProgress() : remindSeekBar.getProgress()));
                }
            }

            // Only releasing the thumb reschedules, so dragging updates the label without sending
            // a service request for every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (remindSeekBar.getProgress() == 0) {
                    remindTextView.setText("9:00");
                } else if (remindSeekBar.getProgress() == 60) {
                    remindTextView.setText("10:00");
                } else {
                    remindTextView.setText("9" + ":" + String.valueOf(remindSeekBar.getProgress() < 10 ? "0" + remindSeekBar.getProgress() : remindSeekBar.getProgress()));
                }
                beginRemind();
            }
        });

    }

    //显示滚动条
    private void initRemindTime() {
        remind.setSwitchState(true);
        remindRow.setVisibility(View.VISIBLE);
        remindSeekBar.setVisibility(View.VISIBLE);
        remindTextView.setVisibility(View.VISIBLE);
        remindLine.setVisibility(View.VISIBLE);
        // Falls back to 55 when nothing has been saved, so a first-time reminder shows 9:55.
        int remindTime = ShareManager.getInt(mContext, "myRemindTimeKey", 55);
        String showRemindString = "";
        if (remindTime == 0) {
            showRemindString = "9:00";
        } else if (remindTime == 60) {
            showRemindString = "10" + ":" + "00";
        } else {
            showRemindString = "9:" + String.valueOf(remindTime < 10 ? "0" + remindTime : remindTime);
        }

        remindTextView.setText(showRemindString);
        remindSeekBar.setProgress(remindTime);
    }

    //开始提醒
    private void beginRemind() {
        int hour = 9;
        int minutes = 0;
        if (remindSeekBar.getProgress() == 0) {
            minutes = 0;
        } else if (remindSeekBar.getProgress() == 60) {
            hour = 10;
            minutes = 0;
        } else {
            minutes = remindSeekBar.getProgress();
        }

        // Saving the progress here is what lets initRemindTime restore the same time the next time
        // the dialog opens.
        ShareManager.setInt(mContext, "myRemindTimeKey", remindSeekBar.getProgress());
        Intent intent = new Intent(mContext, NotifyService.class);
        intent.setAction("REMIND_SERVICE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("HOURKEY", hour);
        intent.putExtra("MINUTE", minutes);
        mContext.startService(intent);
    }

    private void endRemind() {
        Intent intent = new Intent(mContext, NotifyService.class);
        intent.setAction("REMIND_STOP");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startService(intent);
    }

    @Override
    public void onClick(View view) {
        // With no network the user only gets a toast, and checkAPK is not called.
        if (view.getId() == R.id.version_update) {
            boolean hasNet = Utils.isNetworkAvailable(mContext);
            if (hasNet) {
                VersionManager.getInstance(mContext).checkAPK(mContext, true, new VersionManager.VersionCallback() {
                    @Override
                    public void versionResult(int result) {
                        switch (result) {
                            case 1234:
                                //退出应用
                                dialog.dismiss();
                                if (mContext instanceof Activity) {
                                    Activity activity = (Activity) mContext;
                                    activity.finish();
                                } else {
                                    System.exit(0);
                                }
                        }
                    }
                });
            } else {
                ToastManager.show(mContext, mContext.getString(R.string.network_connection_msg));
            }

        } else if(view.getId() == R.id.settings_btn_close) {
            dialog.dismiss();
        }
    }

}
