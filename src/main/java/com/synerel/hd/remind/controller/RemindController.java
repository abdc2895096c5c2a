package com.synerel.hd.remind.controller;

import android.app.Activity;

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
	 * Set again on every check, so the dialog uses whichever page context was passed when it is
	 * first built.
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
		this.context = pageContext;

		//是否启用，是否登录
		if(!SwitchManager.getInstance().getMiddleSwitch("UNPAY_REMIND_SWITCH")
				||!NewSessionController.getInstance().isLogin()){
			return;
		}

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
			}
		});
	}

	/***
	 * 显示提醒弹窗
	 */
	private void showRemindDialog(OrderUnpayRemindEntity item) {
		if(item!=null){
			// The dialog is built once with the first non-null item. Later calls reshow that same
			// dialog and do nothing while it is already visible.
			if(unpay_order_dialog==null){
				unpay_order_dialog = new UnpayRemindDialog(context, item);
			}else{
				if(unpay_order_dialog.isShowing()){
					return;
				}
			}

			unpay_order_dialog.show();
		}
	}
}
