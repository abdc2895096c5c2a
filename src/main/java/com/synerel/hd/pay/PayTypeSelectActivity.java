/*
 * Shows the payment options for the order passed in the launching Intent and returns the user's
 * choice to the caller as a result Intent. initData sends three requests through controller
 * singletons: the bank list, the pay types and the quick-pay banks. Each success callback reads
 * its data back from a manager singleton and hands it to the list view. The list view reports the
 * selected coin, wallet and other payment models through a listener, which stores them in fields.
 * On confirm, setResultToCart checks whether the coin maximum plus the wallet's usable amount
 * covers the order money, then packs the chosen models into the result.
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
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.pay.ui.QuickBankSourceListActivity;
import com.synerel.hd.payment.controller.BankListController;
import com.synerel.hd.payment.controller.PayTypeController;
import com.synerel.hd.payment.manager.BankListManager;
import com.synerel.hd.payment.manager.PayTypeManager;
import com.synerel.hd.payment.model.entity.PaymentModel;
import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.payment.ui.PayTypeListView;
import com.synerel.hd.vipcoin.manager.VipCoinManager;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 支付方式选择页面(包含钱包、唯品币、银行卡、支付方式)
 */
public class PayTypeSelectActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PayTypeSelectActivity.class.getSimpleName();
	public static final String WALLET_ITEM="wallet_item"; //  钱包实体
	public static final String COIN_ITEM="coin_item"; //唯品币实体
	public static final String PAY_TYPE="payType"; // 支付方式
	public static final String BANK_ITEM="bankItem"; //银行实体
	/**
	 * The cast makes the value -100, since 0x9C is 156 and does not fit a signed byte; setResult
	 * widens it to the int -100, so a caller must compare against RESULT_CODE rather than 156.
	 */
	public static final byte RESULT_CODE = (byte) 0x9C; // 返回码
	private TextView mPayAdTV = null;
	private PayTypeListView mListView = null;
	private View leftView=null;
	private Button mConfirmBtn = null;
	private OrderModelForPay orderModelForPay = null;


	private PaymentModel coinModel; // 唯品币实体
	private PaymentModel walletModel; // 钱包实体
	private PaymentModel payModel; //其他支付方式

	public  boolean hasPayType=false ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is read before super.onCreate, so it already holds the Intent value if the base
		// onCreate leads to initData, which passes its negation to the list view.
		hasPayType=getIntent().getBooleanExtra("hasPayType", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_paytype_select_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitle();
		leftView=findViewById(R.id.pay_type_list_left);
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
			mListView.setOnItemSelected(new PayTypeListView.onPayTypeSelectListener() {
				@Override
				public void onQuickBankAdd() {
					// 添加快捷卡
					Intent intent = new Intent(PayTypeSelectActivity.this,
							QuickBankSourceListActivity.class);
					// The chosen card comes back in onActivityResult under the "sel_bank" extra.
					startActivityForResult(intent, QuickBankSourceListActivity.REQ_CODE);
				}

				@Override
				public void onItemSelected(PaymentModel coinModel,
										   PaymentModel walletModel, PaymentModel payModel) {
					PayTypeSelectActivity.this.coinModel = coinModel;
					PayTypeSelectActivity.this.walletModel = walletModel;
					PayTypeSelectActivity.this.payModel = payModel;

					// Only the non-wallet, non-coin choice is copied into the order; the coin and
					// wallet models stay in this activity's fields for the coverage check in
					// setResultToCart.
					orderModelForPay.payModel = payModel; // 更新到orderModel中去
					Logs.d(TAG, coinModel + " , " + walletModel + " , " + payModel);
				}
			});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		orderModelForPay = (OrderModelForPay) intent
				.getSerializableExtra(PayResultActivity.PAY_TYPE_PARAM);
		if (orderModelForPay == null) {
			ToastUtil.show("参数异常，请稍候重试");
		} else {

			// The list view is asked to preselect a default only when the launching Intent did not
			// set hasPayType to true.
			mListView.setNeedDefaultPayType(!hasPayType);
			mListView.setOrderModelForPay(orderModelForPay);

			mListView.setPayMoney(orderModelForPay==null?"0":orderModelForPay.money);
			// 初始化银行卡列表
			SimpleProgressDialog.show(this);

			// The three requests run independently and in any order. Only paytypeCallback hides
			// the progress dialog, on success and on failure; the bank and quick-pay callbacks
			// only fill the list.
			BankListController.getInstance().getBankList(bankCallback);
			PayTypeController.getInstance().getPayTypeList(orderModelForPay, paytypeCallback);
			BankListController.getInstance().getQuickPayBankList(fastCallback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logs.d(TAG, "onActivityResult");
		// resultCode is not checked: any return that carries data with a "sel_bank" entry adds
		// that card. It is marked unbound before the list view shows it.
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
			if (mListView != null) {
				// Data is taken from BankListManager rather than from the callback's object
				// argument.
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
			if (mListView != null) {
				mListView.setBankListData(BankListManager.getInstance().getBankData());
			}
		}

		@Override
		public void onFailed(AjaxStatus status) {
			super.onFailed(status);
		}
	};


	VipAPICallback paytypeCallback = new VipAPICallback() {
		@Override
		public void onSuccess(Object object) {
			super.onSuccess(object);
			// The dialog is hidden before the list and the banner are updated, so it closes even
			// if the update below fails.
			hideProgressDialog();
			if (mListView != null) {
				mListView.setPayTypeListData(PayTypeManager.getInstance().getPayListResult());
			}


			String payAdvertise = null;
			// Any exception in this chain, for example a null result or null data, is swallowed
			// and leaves payAdvertise null. The banner is then hidden.
			try {
				payAdvertise = PayTypeManager.getInstance().getPayListResult().getData().getPayAdvertise();
			} catch (Exception e) {
			}
			if (TextUtils.isEmpty(payAdvertise)) {
				mPayAdTV.setVisibility(View.GONE);
			} else {
				mPayAdTV.setVisibility(View.VISIBLE);
				mPayAdTV.setText(payAdvertise);
			}

		}

		@Override
		public void onFailed(AjaxStatus status) {
			super.onFailed(status);
			hideProgressDialog();
		}

	};


	void hideProgressDialog() {
		// Posting to the list view's queue makes the dismiss run on the UI thread after the work
		// already queued there.
		mListView.post(new Runnable() {

			@Override
			public void run() {
				SimpleProgressDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_type_list_left:
			finish();
			break;
		case R.id.confirm_btn:
			setResultToCart();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取唯品币和钱包金额
	 */
	private double getWalletCoinValue(){
		// The result is the sum of whichever sources are selected. For example, a coin maximum of
		// 20 and a usable wallet amount of 30 give 50. With neither selected, the result is 0.
		double result=0;
		if(coinModel!=null){
			// 获取唯品币最大使用金额
			result+= VipCoinManager.getInstance().getCoinMaxAmount();
		}
		if(walletModel!=null){
			//  获取钱包可用金额
			result+= WalletManager.getInstance().getWalletEnanleMoney();
		}
		return result;
	}

	/**
	 * 添加支付数据到返回的intent中， 并返回
	 */
	private void setResultToCart() {
		Intent data = new Intent();
		// A non-numeric money string makes Double.valueOf throw NumberFormatException.
		double normalMoney = Double.valueOf(orderModelForPay==null?"0":orderModelForPay.money);

		// There are four cases: both, wallet only, coin only, or neither. For example, with money
		// 100, coin 20 and wallet 30, the total of 50 is short, so a payModel is required; without
		// one, a toast is shown and the method returns without setting a result.
		if (walletModel!=null && coinModel!=null) { // 有钱包 + 唯品币
			if(getWalletCoinValue()>=normalMoney){ // 唯品币+钱包足以支付
				// The pay item's id is set to 10 only when wallet and coin cover the whole amount.
				// In the short case it is left unchanged.
				walletModel.getPayItem().setPayId(10);
				data.putExtra(WALLET_ITEM, walletModel);
				data.putExtra(COIN_ITEM, coinModel);
			}else{ // 唯品币+钱包不足以支付
				data.putExtra(WALLET_ITEM, walletModel);
				data.putExtra(COIN_ITEM, coinModel);
				if (payModel == null) {
					ToastUtil.show("钱包余额不够支付，请再选择一种支付方式");
					return;
				}else{
					data.putExtra(PAY_TYPE, payModel);
				}
			}
		} else if(walletModel!=null && coinModel==null){ // 只有钱包
			if(getWalletCoinValue()>=normalMoney){ // 钱包足以支付
				walletModel.getPayItem().setPayId(10);
				data.putExtra(WALLET_ITEM, walletModel);
			}else{ // 钱包不足以支付
				data.putExtra(WALLET_ITEM, walletModel);
				if (payModel == null) {
					ToastUtil.show("钱包余额不够支付，请再选择一种支付方式");
					return;
				}else{
					data.putExtra(PAY_TYPE, payModel);
				}
			}
		}else if(walletModel==null && coinModel!=null){ // 只有唯品币
			// With walletModel null, getWalletCoinValue returns the coin maximum alone.
			if(getWalletCoinValue()>=normalMoney){ // 唯品币足以支付
				data.putExtra(COIN_ITEM, coinModel);
			}else{ // 唯品币不足以支付
				data.putExtra(COIN_ITEM, coinModel);
				if (payModel == null) {
					ToastUtil.show("唯品币不够支付，请再选择一种支付方式");
					return;
				}else{
					data.putExtra(PAY_TYPE, payModel);
				}
			}
		}else{
			// If nothing was chosen from wallet or coin, the other payment type is required.
			if (payModel == null) {
				ToastUtil.show("请选择一种支付方式");
				return;
			}else{
				data.putExtra(PAY_TYPE, payModel);
			}
		}
		// The order extra sent back is read again from the launching Intent, not taken from the
		// orderModelForPay field.
		data.putExtra(PayResultActivity.PAY_TYPE_PARAM, getIntent().getSerializableExtra(PayResultActivity.PAY_TYPE_PARAM));
		setResult(RESULT_CODE, data);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Every exit path gets the same fade-out animation: the back icon, the left view and a
		// successful confirm.
		overridePendingTransition(0, R.anim.fade_out_right);
	}
}
