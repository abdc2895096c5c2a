/*
 * Shows a screen where the user picks a bank card for quick payment. initData binds two adapters
 * to the credit and debit lists, shows a progress dialog and requests the quick-bank list; the
 * callback parses the JSON reply, refills both lists in place and reveals the credit list. The
 * radio group switches which list is visible and logs a click event. Tapping a row stores the card
 * in selectedBank, updates the header and returns the card through the result intent under
 * SEL_BANK before finishing. The close icon and the left layout also return the current selection,
 * which is null if nothing was tapped.
 */
package com.synerel.hd.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.payment.controller.BankListController;
import com.synerel.hd.payment.model.response.PayChannelListResult;
import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.payment.ui.BankListAdapter;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

public class QuickBankSourceListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Extra key under which the chosen PayChannelResult is put in the result intent.
	 */
	public static final String SEL_BANK = "sel_bank";
	
	private RadioGroup radiogroup = null;
	
	private View leftView = null;
	private View itemView = null;
	private CheckBox mRadio = null;
	private TextView nameTV = null;
	private TextView payIcon = null;
	private TextView payMark = null;
	private TextView payTip = null;

	/**
	 * Passed to setResult as the result code whenever this screen returns.
	 */
	public static int REQ_CODE = 1234;
	private ListView creditCardList;
	private ListView bankCardList;
	/**
	 * Both lists are shared by reference with their adapters, so they are cleared and refilled in
	 * place and the adapters pick up the change after notifyDataSetChanged.
	 */
	private ArrayList<PayChannelResult> mCreditCardDatas = new ArrayList<PayChannelResult>();
	private ArrayList<PayChannelResult> mDebitCardDatas = new ArrayList<PayChannelResult>();
	private BankListAdapter mCreditCardAdapter;
	private BankListAdapter mDebitCardAdapter;
	/**
	 * Stays null until a row is tapped, and that null is returned if the user closes the screen
	 * first.
	 */
	private PayChannelResult selectedBank = null;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_quick_bank_source_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
       initTitleBar();
       
       // 基本信息设置展示，统一使用银行卡快捷支付选择样式
       mRadio     = (CheckBox)findViewById(R.id.pay_type_item_radio_image);
       mRadio.setClickable(true);
       nameTV 	  = (TextView)findViewById(R.id.pay_type_item_name);
       payIcon 	  = (TextView)findViewById(R.id.pay_type_item_icon);
	   payMark    = (TextView)findViewById(R.id.pay_type_item_remark);
	   payTip 	  = (TextView)findViewById(R.id.pay_type_item_tips);
	   
	   payIcon.setBackgroundResource(R.drawable.icon_quick_pay_enable_selector);
	   nameTV.setText("银行卡快捷支付");

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		creditCardList = (ListView) findViewById(R.id.creditcrad_list);
		creditCardList.setOnItemClickListener(this);
		bankCardList = (ListView) findViewById(R.id.bankcrad_list);
		bankCardList.setOnItemClickListener(this);
		// Both lists start hidden; the credit list appears once data arrives or when a tab is
		// checked.
		visibleCreditView(false);
		visibleBankCardView(false);
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						// The credit tab shows only the credit list and logs property "1", and the
						// debit tab below logs "2"; statistics errors are logged and swallowed so
						// switching still works.
						case R.id.creditCard_layout:
							visibleCreditView(true);
							visibleBankCardView(false);
							try{
							CpEvent	cpEvent = new CpEvent(
									"active_te_bank_card_click");
							CpEvent.start(cpEvent);
							CpEvent.property(cpEvent,
									"1");
							CpEvent.end(cpEvent);
							}catch (Exception e) {
								MyLog.error(QuickBankSourceListActivity.class,"error",e);
								e.printStackTrace();
							}
							break;
						case R.id.bankCard_layout:
							visibleCreditView(false);
							visibleBankCardView(true);
							try{
							CpEvent	cpEvent = new CpEvent(
									"active_te_bank_card_click");
							CpEvent.start(cpEvent);
							CpEvent.property(cpEvent,
									"2");
							CpEvent.end(cpEvent);
							}catch (Exception e) {
								MyLog.error(QuickBankSourceListActivity.class,"error",e);
								e.printStackTrace();
							}
							break;
						default:
							break;
						}
					}
				});

	}

	/**
	 * The left layout and the close icon both end in setResultCallback, so closing returns
	 * whatever is selected at that moment.
	 */
	private void initTitleBar() {
		leftView = findViewById(R.id.bank_select_left_layout);
		leftView.setOnClickListener(this);
		
		final VipHDTileBar titleBar = (VipHDTileBar) findViewById(R.id.address_title_bar);
		titleBar.setTitleText("选择银行卡");
		
		final ImageView ivBack = (ImageView) titleBar.findViewById(R.id.img_back);
		ivBack.setImageResource(R.drawable.icon_close);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResultCallback();
			}
		});	
	}

	
	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The adapters must exist before the request starts, because the callback notifies them.
		mCreditCardAdapter = new BankListAdapter(getApplicationContext(),
				mCreditCardDatas);
		creditCardList.setAdapter(mCreditCardAdapter);

		mDebitCardAdapter = new BankListAdapter(getApplicationContext(),
				mDebitCardDatas);
		bankCardList.setAdapter(mDebitCardAdapter);

		// The dialog is dismissed in both onSuccess and onFailed.
		SimpleProgressDialog.show(QuickBankSourceListActivity.this);
		BankListController.getInstance().getQuickBankList(callback);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page event is entered on every resume, not only on first display.
		CpPage page = new CpPage("page_te_bankcard_choose");
		CpPage.enter(page);
	}

	/**
	 * The success data is cast to a JSON string; the literal "NO_DATA" only shows a toast and
	 * leaves both lists hidden.
	 */
	VipAPICallback callback = new VipAPICallback() {

		@Override
		public void onSuccess(Object data) {
			super.onSuccess(data);
			SimpleProgressDialog.dismiss();
			String temp = (String) data;
			if ("NO_DATA".equals(temp)) {
				ToastUtil.show("暂无数据");
			} else {
				Gson gson = new Gson();
				PayChannelListResult bean = gson.fromJson(temp,
						PayChannelListResult.class);
				mCreditCardDatas.clear();
				mCreditCardDatas.addAll(bean.getCredit());
				mDebitCardDatas.clear();
				mDebitCardDatas.addAll(bean.getDebit());
				mCreditCardAdapter.notifyDataSetChanged();
				mDebitCardAdapter.notifyDataSetChanged();
				// Only the credit list is shown after loading, and the radio group's checked state
				// is not changed here.
				visibleCreditView(true);
			}

		}

		@Override
		public void onFailed(AjaxStatus status) {
			super.onFailed(status);
			SimpleProgressDialog.dismiss();
		}

	};

	private void visibleCreditView(boolean isVisible) {
		if (isVisible) {
			creditCardList.setVisibility(View.VISIBLE);
		} else {
			creditCardList.setVisibility(View.GONE);
		}
	}

	private void visibleBankCardView(boolean isVisible) {
		if (isVisible) {
			bankCardList.setVisibility(View.VISIBLE);
		} else {
			bankCardList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_select_left_layout: 
			setResultCallback();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The position indexes the data list behind whichever ListView was tapped; a tap from any
        // other parent keeps the previous selection.
        switch (parent.getId()) {
		case R.id.creditcrad_list:
			selectedBank = mCreditCardDatas.get(position);
			break;
		case R.id.bankcrad_list:
			selectedBank = mDebitCardDatas.get(position);
			break;
		default:
			break;
		}
        // Both adapters receive the same selection and are refreshed so each redraws its rows
        // against it.
        mCreditCardAdapter.setSelectedBankCard(selectedBank);
		mDebitCardAdapter.setSelectedBankCard(selectedBank);
		mCreditCardAdapter.notifyDataSetChanged();
		mDebitCardAdapter.notifyDataSetChanged();
        mRadio.setChecked(true);
        setBankTitle();
		// A tap returns at once, with no separate confirm step.
		setResultCallback();
	}
	
	/**
	 * With bank name ABC, the header becomes 银行卡快捷支付(ABC); nothing changes while no card is
	 * selected.
	 */
	private void setBankTitle(){
		if(nameTV!=null && selectedBank!=null){
			nameTV.setText("银行卡快捷支付"+"("+selectedBank.getBank_name()+")");
		}
	}

	private void setResultCallback() {
		Intent intent = new Intent();
		intent.putExtra(SEL_BANK, selectedBank);
		this.setResult(REQ_CODE, intent);
		this.finish();
	}

	/**
	 * Every exit, including setResultCallback, uses the fade-out-right animation with no enter
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, R.anim.fade_out_right);
	}

}
