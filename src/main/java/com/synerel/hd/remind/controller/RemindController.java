package com.synerel.hd.remind.controller;

import android.app.Activity;
import android.content.DialogInterface;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.remind.manager.RemindManager;
import com.synerel.hd.remind.model.OrderUnpayRemindEntity;
import com.synerel.hd.remind.ui.UnpayRemindDialog;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 提醒控制器
 */
public class RemindController {

	private static final String	TAG		= RemindController.class.getSimpleName();

	private static RemindController	instance	= null;

	/**
	 * Set on every check that sends a request and cleared once its result has been handled.
	 */
	Activity context = null;

	UnpayRemindDialog unpay_order_dialog = null;

	private RemindController() {

	}

	public static RemindController getInstance() {
		if (instance == null) {
			instance = new RemindController();
		}
		return instance;
	}

	/**
	 * 检测待支付订单
	 */
	public void checkUnpayOrder(Activity pageContext) {
		//是否启用，是否登录
		if(!SwitchManager.getInstance().getMiddleSwitch("UNPAY_REMIND_SWITCH")
				||!NewSessionController.getInstance().isLogin()){
			return;
		}
		this.context = pageContext;

		RemindManager.getInstance().getUnpayOrder(new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);

				// The data may be null when the response had no payload; showRemindDialog ignores
				// null.
				OrderUnpayRemindEntity bean = (OrderUnpayRemindEntity) data;
				Logs.d(TAG, "" + data);
				showRemindDialog(bean);
			}

			// A failed request shows nothing.
			@Override public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				context = null;
			}
		});
	}

	/***
	 * 显示提醒弹窗
	 */
	private void showRemindDialog(OrderUnpayRemindEntity item) {
		Activity page = context;
		context = null;
		if(item!=null && page!=null && !page.isFinishing()){
			// A dialog still visible on a live page is left as it is; otherwise a new dialog is
			// built for the current page and item, and released when it is dismissed.
			if(unpay_order_dialog!=null && unpay_order_dialog.isShowing()
					&& unpay_order_dialog.getWindow().getDecorView().getWindowToken()!=null){
				return;
			}
			unpay_order_dialog = new UnpayRemindDialog(page, item);
			unpay_order_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override public void onDismiss(DialogInterface dialog) {
					if(unpay_order_dialog==dialog){
						unpay_order_dialog = null;
					}
				}
			});

			unpay_order_dialog.show();
		}
	}
}
