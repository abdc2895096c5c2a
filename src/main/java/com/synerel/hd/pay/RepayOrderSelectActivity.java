/*
 * Lets the user change the payment method of an order and sends that change to the server before
 * opening the payment page. It loads the same three lists as the other pay-type screen, but
 * removes pay items with ids -1, -6 and 8 before the pay types are shown. The selection listener
 * keeps the selected model together with its pay item and its channel result. On confirm,
 * editOrderPayment copies the payment fields into the order and calls
 * OrderController.editPayOrderRest. For codes 1 and 15024, gotoPayPage opens the pay web view with
 * the order and closes this screen.
 */
package com.synerel.hd.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.model.response.OrderEditResult;
import com.synerel.hd.pay.ui.QuickBankSourceListActivity;
import com.synerel.hd.payment.controller.BankListController;
import com.synerel.hd.payment.controller.PayOrderController;
import com.synerel.hd.payment.controller.PayTypeController;
import com.synerel.hd.payment.manager.BankListManager;
import com.synerel.hd.payment.manager.PayTypeManager;
import com.synerel.hd.payment.model.entity.PaymentModel;
import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.payment.model.response.PayListResult;
import com.synerel.hd.payment.ui.PayTypeListView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.ArrayList;

public class RepayOrderSelectActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = RepayOrderSelectActivity.class.getSimpleName();

	private PayTypeListView mListView = null;
	private View leftView = null;
	private Button mConfirmBtn = null;
	private OrderModelForPay orderModelForPay = null;
	/**
	 * 记录选中的支付方式信息
	 */
	private PaymentModel payModel=null;
	/**
	 * Set from payModel.getPayItem() in the selection listener; it is null when nothing is
	 * selected.
	 */
	private PayListResult.PayItem payItem; //其他支付方式

	/**
	 * Set from payModel.getPayChannelResult(); when it is set, editOrderPayment uses it in
	 * preference to payItem.
	 */
	private PayChannelResult bankItem; //银行实体

	private TextView mPayAdTV = null;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_repay_order_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitle();
		leftView = findViewById(R.id.pay_type_list_left);
		leftView.setOnClickListener(this);

		mListView = (PayTypeListView) findViewById(R.id.pay_type_select_list_view);
		mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
		mConfirmBtn.setOnClickListener(this);
	}

	private void initTitle() {
		mPayAdTV = (TextView) findViewById(R.id.pay_adv);

		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setImageResource(R.drawable.icon_close);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		mListView
				.setOnItemSelected(new PayTypeListView.onPayTypeSelectListener() {
					@Override
					public void onQuickBankAdd() {
						// 启动快捷卡列表页面
						Intent intent = new Intent(RepayOrderSelectActivity.this,
								QuickBankSourceListActivity.class);
						startActivityForResult(intent, QuickBankSourceListActivity.REQ_CODE);
					}

					@Override
					public void onItemSelected(PaymentModel coinModel,
											   PaymentModel walletModel, PaymentModel payModel) {
						RepayOrderSelectActivity.this.payModel = payModel;
						// Both fields come from the same model, so a null selection clears both of
						// them.
						payItem=payModel==null?null:payModel.getPayItem();
						bankItem=payModel!=null?payModel.getPayChannelResult():null;
						// orderModelForPay is null when the launching Intent lacked the order
						// extra, and this guard skips the copy in that case.
						if(orderModelForPay!=null){
							orderModelForPay.payModel=payModel; // 更新到orderModel中去
						}
					}
				});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		orderModelForPay = (OrderModelForPay) intent.getSerializableExtra(PayResultActivity.PAY_TYPE_PARAM);
		if (orderModelForPay == null) {
			ToastUtil.show("参数异常，请稍候重试");
		} else {
			mListView.setPayMoney(orderModelForPay==null?"0":orderModelForPay.money);
			// 初始化银行卡列表
			SimpleProgressDialog.show(this);

			// Unlike the other pay-type screen, each success callback here dismisses the dialog,
			// so the first success to arrive closes it.
			BankListController.getInstance().getBankList(bankCallback);
			PayTypeController.getInstance().getPayTypeList(orderModelForPay, paytypeCallback);
			BankListController.getInstance().getQuickPayBankList(fastCallback);
		}
	}

	// 移除 payId 为 -1、-6、8 的支付方式
	private void handPayments(ArrayList<PayListResult.PayItem> payments){
		for (int i = 0; i < payments.size(); i++) {
			if(payments.get(i).getPayId()==-1
					||payments.get(i).getPayId()==-6
					||payments.get(i).getPayId()==8){
				payments.remove(i);
				// After a removal the next element moves into index i, so stepping i back checks
				// it again. For example, [8, -1, 3]: 8 is removed, -1 moves to index 0 and is
				// removed, and 3 stays.
				--i;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logs.d(TAG, "onActivityResult");
		// resultCode is ignored; only a non-null data carrying "sel_bank" adds the card, marked
		// unbound.
		if (requestCode == QuickBankSourceListActivity.REQ_CODE && data != null) {
			PayChannelResult bean = (PayChannelResult) data.getSerializableExtra("sel_bank");
			if (bean != null) {
				bean.setHasBind(false);
				mListView.setNewQuickTitle(bean);
			}
		}
	}


	VipAPICallback fastCallback = new VipAPICallback() {
		@Override
		public void onSuccess(Object object) {
			super.onSuccess(object);
			// On failure this callback and fastCallback's onFailed leave the dialog as it is.
			SimpleProgressDialog.dismiss();
			if (mListView != null) {
				mListView.setQuickBankListData(BankListManager.getInstance().getQuickPayData());
			}
		}
		@Override
		public void onFailed(AjaxStatus status) {
			super.onFailed(status);
		}
	};
	
	VipAPICallback bankCallback = new VipAPICallback() {
		@Override
		public void onSuccess(Object object) {
			super.onSuccess(object);
			SimpleProgressDialog.dismiss();
			if (mListView != null) {
				mListView.setBankListData(BankListManager.getInstance().getBankData());
			}
		}

		@Override
		public void onFailed(AjaxStatus status) {
			super.onFailed(status);
			SimpleProgressDialog.dismiss();
		}
	};


	VipAPICallback paytypeCallback = new VipAPICallback() {
		@Override
		public void onSuccess(Object object) {
			super.onSuccess(object);
			SimpleProgressDialog.dismiss();
			// Any exception in this block, such as null result data, is logged. The list and the
			// banner are then left without pay-type data.
			try {
				ArrayList<PayListResult.PayItem> payItems = PayTypeManager.getInstance().getPayListResult().getData().getPayments();
				// The payments list is edited in place before the list view receives the manager's
				// result object.
				handPayments(payItems); // 处理payments
				if (mListView != null) {
					mListView.setPayTypeListData(PayTypeManager.getInstance().getPayListResult());
				}
				String payAdvertise = PayTypeManager.getInstance().getPayListResult().getData().getPayAdvertise();
				// 显示广告信息
				if (TextUtils.isEmpty(payAdvertise)) {
					mPayAdTV.setVisibility(View.GONE);
				} else {
					mPayAdTV.setVisibility(View.VISIBLE);
					mPayAdTV.setText(payAdvertise);
				}


			} catch (Exception e) {
				MyLog.error(RepayOrderSelectActivity.class, "error", e);
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed(AjaxStatus status) {
			super.onFailed(status);
			SimpleProgressDialog.dismiss();
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_type_list_left:
			finish();
			break;
		case R.id.confirm_btn:
			editOrderPayment();
			break;

		default:
			break;
		}
	}

	/**
	 * 修改订单的支付方式
	 */
	void editOrderPayment() {
		// At least one of the channel or the pay item must be selected; otherwise a toast asks for
		// a choice.
		if (bankItem!=null||payItem!=null) {

			if(bankItem!=null){
				// A bank channel supplies pay_type, bank_id and pay_id. A plain pay item supplies
				// only pay_type and pay_id, both as strings, and leaves bank_id as it was.
				orderModelForPay.pay_type=bankItem.getPay_type();
				orderModelForPay.bank_id=bankItem.getBank_id();
				orderModelForPay.pay_id=bankItem.getPmsPayId();
			}else if(payItem!=null){
				orderModelForPay.pay_type=payItem.getPayId()+"";
				orderModelForPay.pay_id=payItem.getPmsPayId()+"";
			}

			// use_pos comes from the pay item. The other arguments are constants: false for
			// use_cod, use_wallet and is_repay, null for the wallet password and the last order
			// sign, and "0" for is_preferential.
			int use_pos = payItem.getIs_pos();
			boolean use_cod = false;
			boolean use_wallet = false;
			String wallet_pass_txt = null;
			boolean is_repay = false;
			String is_preferential ="0";
			String last_order_sign = null;
			SimpleProgressDialog.show(this);
			OrderController.getInstance().editPayOrderRest(
					orderModelForPay.orders, orderModelForPay.pay_type,
					use_pos, orderModelForPay.pay_id, use_cod,
					use_wallet, wallet_pass_txt, is_repay, is_preferential,last_order_sign,new VipAPICallback() {
						@Override
						public void onSuccess(Object object) {
							super.onSuccess(object);
							SimpleProgressDialog.dismiss();
							if (!Utils.isNull(object)) {
								OrderEditResult resultBean = (OrderEditResult) object;
								// The server's payTotal replaces the order money before
								// gotoPayPage, so the pay page receives the updated total.
								if (resultBean.data!=null && !Utils.isNull(resultBean.data.getPayTotal())) {
									orderModelForPay.money = resultBean.data.getPayTotal();
								}
								// code 为 1 或 15024 时进入支付页
								if (resultBean.code == 1||resultBean.code == 15024) {
									gotoPayPage();
								} else {
									// The server message is shown when present; otherwise a
									// generic failure text is shown.
									if(!Utils.isNull(resultBean.msg)){
										ToastUtil.show(resultBean.msg);
									}else{
										ToastUtil.show("修改订单失败，请重试!");
									}
								}
							} else {
								ToastUtil.show("修改订单失败，请重试!");
							}
						}

						@Override
						public void onFailed() {
							// This override is the no-argument onFailed; it closes the dialog and
							// shows the network error string.
							super.onFailed();
							SimpleProgressDialog.dismiss();
							ToastUtil.show(R.string.net_error);
						}
					});
		}else {
			ToastUtil.show("请选择一种支付方式");
		}
	}


	void gotoPayPage() {
		// All values come from orderModelForPay after editOrderPayment has updated pay_type,
		// pay_id and possibly bank_id and money.
		PayOrderController.getInstance().jumpToPayWebViewActivity(this,
				orderModelForPay, orderModelForPay.orders,
				orderModelForPay.operate, orderModelForPay.pay_type,
				orderModelForPay.bank_id, orderModelForPay.pay_id);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// The same exit animation is used for the close icon, the left view and the finish after
		// opening the pay page.
		overridePendingTransition(0, R.anim.fade_out_right);
	}
}
