/*
 * Routes a push notification's type and value to the screen it names, either directly or after a
 * login. jumpMainPage parks a PushDataModel on the application object and starts LoadingActivity;
 * jumpIfNeed later takes that model once and jumps. URL types resolve their address asynchronously
 * through PushUrlExecutor and open NewSpecialActivity, while account pages go through
 * WithLoginJump, which runs the navigation at once when a session exists or after a login dialog
 * is dismissed with one. When a branch's flow completes, a NotificationActionActivity passed as
 * the context is finished so it does not linger on screen.
 */
package com.synerel.hd.push;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.activity.LoadingActivity;
import com.synerel.hd.operation.ui.NewSpecialActivity;
import com.synerel.hd.product.ui.fragment.MyFavFragment;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;

public class PushJump {
	/**
	 * A null model is ignored, so jumpIfNeed can pass along whatever it found without checking.
	 */
	public static void onPageJump(final Context context, PushDataModel dataModel) {
		if (dataModel != null)
			onPageJump(context, dataModel.pushType, dataModel.pushValue);
	}

	public static void jumpIfNeed(Context context) {
		PushDataModel dataModel = VipHDApplication.getInstance().pushDataModel;
		// The stored model is cleared before jumping, so a second call finds null and the same
		// push is not handled twice.
		VipHDApplication.getInstance().pushDataModel = null;
		onPageJump(context, dataModel);
	}
	
	public static void jumpMainPage(Context context, PushDataModel dataModel) {
		// The model stays on the application object until jumpIfNeed reads and clears it.
		VipHDApplication.getInstance().pushDataModel = dataModel;
		Intent intent = new Intent(context, LoadingActivity.class);
		context.startActivity(intent);
	}

	public static void onPageJump(final Context context, int pushType, String pushValue) {
		MqttService.log("onPageJump type:" + pushType + ", value:" + pushValue);
		// Any type without a case falls to default, which only finishes the notification activity.
		switch (pushType) {
		case PushConfig.PUSH_MY_FAVOR:
			PushJump.withLoginJump(context, new Runnable() {
				@Override
				public void run() {
					UserCenterController.getInstance().Jump2MyFav(context, "tab", MyFavFragment.TAB_PRODUCT);
				}
			});
			break;

		case PushConfig.PUSH_SPECIAL:
			// On success the resolved URL opens the special page; on failure nothing is shown, but
			// the activity is still finished.
			PushUrlExecutor.getSpecialUrl(pushValue, new PushUrlExecutor.Callback() {

				@Override
				public void call(boolean succ, String result) {
					if (succ) {
						Intent intent = new Intent(context, NewSpecialActivity.class);
						Bundle b = new Bundle();
						b.putString("url", result);
						b.putString("title", "专题信息");
						b.putString("is_preload", "0");
						b.putBoolean("is_special", true);
						intent.putExtra("NewSpecialActivity_DATA_KEY", b);
						context.startActivity(intent);
					}
					// Runs whether or not the lookup succeeded, so the notification activity
					// closes in both outcomes.
					if (context instanceof NotificationActionActivity) {
						((NotificationActionActivity) context).finish();
					}
				}
			});
			break;
			
		case PushConfig.PUSH_ACTIVITY:
			PushUrlExecutor.getActUrl(pushValue, new PushUrlExecutor.Callback() {

				@Override
				public void call(boolean succ, String result) {
					if (succ) {
						Intent intent = new Intent(context, NewSpecialActivity.class);
						Bundle b = new Bundle();
						b.putString("url", result);
						b.putString("title", "活动信息");
						b.putString("is_preload", "0");
						b.putBoolean("is_special", false);
						intent.putExtra("NewSpecialActivity_DATA_KEY", b);
						context.startActivity(intent);
					} else if (!TextUtils.isEmpty(result)) {
						ToastUtil.show(result);
					}
					if (context instanceof NotificationActionActivity) {
						((NotificationActionActivity) context).finish();
					}
				}
			});
			break;

		// 品牌闹钟
		case PushConfig.PUSH_FAVOR_BRAND:
			// 收藏品牌
		case PushConfig.PUSH_FAVOR_SCHEDULE:
			PushJump.withLoginJump(context, new Runnable() {
				@Override
				public void run() {
					UserCenterController.getInstance().Jump2MyFav(context, "tab", MyFavFragment.TAB_BRAND);
				}
			});
			break;

		// 我的优惠券
		case PushConfig.PUSH_COUPON:
			PushJump.withLoginJump(context, new Runnable() {
				@Override
				public void run() {
					UserCenterController.getInstance().Jump2Coupon(context);
				}
			});
			break;

		// 我的唯品币
		case PushConfig.PUSH_VIP_COIN:
			PushJump.withLoginJump(context, new Runnable() {
				@Override
				public void run() {
					UserCenterController.getInstance().Jump2Coin(context);
				}
			});
			break;
			
		default:
			if (context instanceof NotificationActionActivity) {
				((NotificationActionActivity) context).finish();
			}
			break;
		}
	}

	public static void withLoginJump(Context context, Runnable runnable) {
		// The override of destroy calls the base hook first and then finishes the notification
		// activity, so every login outcome closes it.
		new WithLoginJump(context) {
			@Override
			public void doWork() {
				runnable.run();
			}
			
			@Override
			protected void destroy() {
				super.destroy();
				if (context instanceof NotificationActionActivity) {
					((NotificationActionActivity) context).finish();
				}
			}
		}.run();
	}

	/**
	 * Subclasses supply doWork; destroy is an empty hook called after the work runs or after login
	 * is abandoned.
	 */
	public static abstract class WithLoginJump {
		protected Context context;

		public WithLoginJump(Context context) {
			this.context = context;
		}

		/**
		 * Login is checked when run is called; without a session a login dialog is shown and the
		 * check is repeated when it is dismissed, so a cancelled login skips doWork but still
		 * calls destroy.
		 */
		public void run() {
			if (NewSessionController.getInstance().isLogin()) {
				doWork();
				destroy();
			} else {
				SessionDialog dialog = SessionDialog.createLoginDialog(context, null);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						if (NewSessionController.getInstance().isLogin()) {
							doWork();
							destroy();
						} else {
							destroy();
						}
					}
				});
				dialog.show();
			}
		}

		protected void destroy() {
		}

		public abstract void doWork();
	}
}
