/*
 * Shows short text messages, choosing between two display paths. On devices whose model name
 * starts with "mi", one view is added to the WindowManager on first use and then reused. Each
 * later show posts a message to ToastHandler, which makes that view visible with the new text and
 * hides it 1500 ms later. On other devices, a standard Toast is built from the same layout and
 * returned, which lets the timed overloads cancel it early.
 */
package com.synerel.hd.main.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.hd.R;

/**
 * @ClassName: ToastManager
 * @Description: 弹出层
 *
 */
public class ToastManager {

	/**
	 * Created on the first custom-path show and then kept in static fields for later calls.
	 */
	private static WindowManager mWindowManager;
	/* window管理器加入的view */
	private static View toast_view;

	/** 是否是自定义的Toast */
	private static boolean isCustomToast = Build.MODEL.toLowerCase().startsWith("mi");
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that loads
	 * ToastManager.
	 */
	private static ToastHandler handler = new ToastHandler();

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param isRight
	 *            true 显示的是正常的消息 false 显示的是错误的消息
	 * @param contentText
	 *            显示的内容
	 */
	public static void show(Context context,boolean isRight, String contentText) {
		// true selects toast_ok_icon, false selects toast_error_icon.
		show(context, isRight ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon, contentText);
	}
	/**
	 * 不指定图标
	 * @param context
	 * @param contentText
	 */
	public static void show(Context context, String contentText) {
		show(context, 0 , contentText);
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param isRight
	 *            true 显示的是正常的消息 false 显示的是错误的消息
	 * @param stringId
	 *            显示的内容
	 */
	public static void show(Context context, boolean isRight, int stringId) {
		show(context,
				isRight ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon,
				context.getResources().getString(stringId));
	}

	/**
	 * 显示Toast方法
	 * 
	 * @param context
	 * @param icon_id
	 * @param contentText
	 */
	public static synchronized Toast show(Context context, int icon_id, String contentText) {
		// 部分机型使用直接加入 window 的 view 显示
		if (isCustomToast) {
			// The window view is built and added only once; later calls skip straight to sending a
			// message.
			if (toast_view == null) {
				toast_view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast,
						null);
				mWindowManager = (WindowManager) context
						.getApplicationContext().getSystemService(
								Context.WINDOW_SERVICE);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.gravity = Gravity.BOTTOM;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				// Adding a TYPE_SYSTEM_ALERT window needs the platform's overlay permission.
				params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
	                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
	                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
						WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING |
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
						WindowManager.LayoutParams.FLAG_FULLSCREEN;
				params.format = PixelFormat.TRANSLUCENT;
				// With bottom gravity, this lifts the view by 10% of the screen height.
				params.verticalMargin = 0.10f;
				params.windowAnimations = 0;
	            mWindowManager.addView(toast_view, params);
	        }
			// The text change is routed through the handler, so each show can also reset the
			// pending hide.
			Message msg = Message.obtain(handler);
			msg.what = ToastHandler.TOAST ;
			msg.obj = new MessageHolder(icon_id , contentText) ;
			handler.sendMessage(msg);
	        // This path returns null, so the timed overloads have nothing to cancel and the 1500
	        // ms hide applies.
	        return null;
		} else {
			Toast toast = new Toast(context);
			toast.setView(getToastView(context, icon_id, contentText));
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			return toast;
		}
	}
	/**
	 * 显示Toast
	 * @param context
	 * @param msg
	 * @param showTime 时间，单位毫秒
	 */
	public static void show(Context context, String msg , int showTime) {
		show(context, 0 , msg, showTime);
	}
	/**
	 * 显示Toast方法
	 * 
	 * @param context
	 * @param icon_id
	 * @param contentText
	 * @param showTime 时间，单位毫秒
	 */
	public static synchronized void show(Context context, int icon_id, String contentText , final int showTime) {
		final Toast toast = ToastManager.show(context, icon_id, contentText) ;
		if(toast != null){
			// Cancels showTime minus 500 ms after scheduling. For example, showTime 2000 cancels
			// after 1500 ms.
			toast.getView().postDelayed(new Runnable() {
				@Override
				public void run() {
					toast.cancel();
				}
			}, showTime-500);
		}
	}
	
	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param isRight
	 *            true 显示的是正常的消息 false 显示的是错误的消息
	 * @param contentText
	 *            显示的内容
	 * @param showTime 时间，单位毫秒
	 */
	public static void show(Context context,boolean isRight, String contentText ,int showTime) {
		show(context, isRight ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon, contentText, showTime);
	}

	/**
	 * 获取自定义的Toast的View
	 * 
	 * @param context
	 * @param icon_id
	 * @param contentText
	 * @return
	 */
	private static View getToastView(Context context, int icon_id,
			String contentText) {
		View localView = LayoutInflater.from(context).inflate(R.layout.toast,
				null);
		((TextView) localView.findViewById(R.id.message)).setText(contentText);
		return localView;
	}
	
	@SuppressWarnings("unused")
	private static class MessageHolder{
		int icon_id;
		String toast_msg ;
		MessageHolder(int id , String msg){
			icon_id = id;
			toast_msg = msg ;
		}
	}
	
	private static class ToastHandler extends Handler {
		static final int TOAST = 111;	//显示
		static final int DISTOAST = 222;	//取消
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TOAST:
				// Dropping the pending hide first restarts the 1500 ms timer. For example, shows
				// at 0 and 1000 ms keep the view up until 2500 ms.
				this.removeMessages(ToastHandler.DISTOAST);
				toast_view.setVisibility(View.VISIBLE);
				MessageHolder holder = (MessageHolder) msg.obj ;
				int icon_id = holder.icon_id ;
				String contentText = holder.toast_msg ;
				((TextView) toast_view.findViewById(R.id.message)).setText(contentText);
				this.sendEmptyMessageDelayed(ToastHandler.DISTOAST, 1500);
				
				break;

			case DISTOAST:
				// GONE hides the view but keeps it in the window, so the next TOAST message can
				// show it again.
				toast_view.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
