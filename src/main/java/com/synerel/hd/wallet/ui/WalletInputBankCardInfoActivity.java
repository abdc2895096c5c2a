/*
 * An activity that collects a new withdrawal card step by step: holder name, bank, card number,
 * province and city, then a branch. Each step is gated on the earlier ones through toasts. Dialog
 * picks come back through onWithdrawSelected and onCardHolderSelected, which write the shared code
 * and name fields and clear every field that depends on the changed one. Submitting runs isError,
 * then an SMS code dialog, then bindNewCard. On success the new card either opens the withdraw
 * screen or is returned to the caller as an activity result.
 */
package com.synerel.hd.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.payment.model.interfaces.SmsCheckCallback;
import com.synerel.hd.payment.ui.WithDrawVerCodeInputDialog;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.BindNewBankCardResult;
import com.synerel.hd.wallet.model.GetWithDrawBankBranchResult;
import com.synerel.hd.wallet.model.GetWithDrawNameListResult;
import com.synerel.hd.wallet.model.entity.WithDrawBank;
import com.synerel.hd.wallet.model.entity.WithDrawBindedCard;
import com.synerel.hd.wallet.model.entity.WithDrawBranch;
import com.synerel.hd.wallet.model.entity.WithDrawCity;
import com.synerel.hd.wallet.model.entity.WithDrawProvince;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

import java.util.List;

/**
 * 用户输入新增银行卡信息
 */
public class WalletInputBankCardInfoActivity extends BaseActivity implements
		View.OnClickListener, WalletWithdrawDialog.IWithdrawSelectListener,
		WalletWithDrawNameDialog.ICardHolderSelectListener {
	/**
	 * Step codes are passed to the selection dialogs and come back as whichstep in
	 * onWithdrawSelected, which uses them to pick the cast and the fields to update.
	 */
	public static final int BANKTYPE = 1;
	public static final int PROVINCESTYPE = 2;
	public static final int CITYTYPE = 3;
	public static final int USERTYPE = 4;
	public static final int BRANCHBANKTYPE = 5;

	private EditText mNameET = null;
	private ImageView mNameTipBtn = null;

	private TextView mBelongBankTV = null;

	private EditText mCardNumET = null;
	private ImageView mCardDelIV = null;

	private TextView mProCityTV = null;

	private EditText mBranchET = null;
	private ImageView mBranchTipBtn = null;

	private Button mSubmitBtn = null;

	/**
	 * Selection state shared by the click handlers, the dialog callbacks and the bind request; a
	 * null code means that step has no current choice.
	 */
	private String user_name;
	private String bank_code;
	private String bank_name;
	private String city_code;
	private String city_name;
	private String province_code;
	private String province_name;
	private String card_num;
	/**
	 * A null or empty value means no listed branch was chosen, and bindNewCard then sends the
	 * branch text typed by hand.
	 */
	private String branch_code;

	/**
	 * True unless the intent carries "hasTiecard" as true. It switches the back icon to a close
	 * icon and decides what happens after a successful bind.
	 */
	private boolean isFromNewBind = false;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_wallet_withdraw_input_cardinfo_layout;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Both requests pass no callback. The name check in onClick later reads the holder names
		// through WalletManager.
		WalletController.getInstance().getWithDrawNameList(null);
		WalletController.getInstance().getWithDrawSourceBankList(null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// A missing extra defaults to false, so a plain launch counts as a new bind.
		isFromNewBind = !getIntent().getBooleanExtra("hasTiecard", false);
		initTitleBar();
		mNameET = (EditText) findViewById(R.id.et_input_cardholder);
		mNameTipBtn = (ImageView) findViewById(R.id.tips_cardholder);

		mBelongBankTV = (TextView) findViewById(R.id.txt_deposit_bank);

		mCardNumET = (EditText) findViewById(R.id.txt_input_card);
		mCardDelIV = (ImageView) findViewById(R.id.del_card);

		mProCityTV = (TextView) findViewById(R.id.txt_city);

		mBranchET = (EditText) findViewById(R.id.txt_branch_address);
		mBranchTipBtn = (ImageView) findViewById(R.id.ll_branch_address);

		mSubmitBtn = (Button) findViewById(R.id.btn_submit_amount);

		mNameET.setOnClickListener(this);
		mNameTipBtn.setOnClickListener(this);

		mBelongBankTV.setOnClickListener(this);

		mCardNumET.setOnClickListener(this);
		mCardDelIV.setOnClickListener(this);

		mProCityTV.setOnClickListener(this);

		mBranchET.setOnClickListener(this);
		mBranchTipBtn.setOnClickListener(this);

		mSubmitBtn.setOnClickListener(this);

		// 设置输入框为不可输入
		mNameET.setFocusable(false);
		mCardNumET.setFocusable(false);
		mBranchET.setFocusable(false);
		
		// Records entry to this page for statistics.
		statics();
	}

	private void initTitleBar() {
		VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
		mTitleBar.setTitleText("填写存储卡信息");
		mTitleBar.setBagVisible(false);
		if (isFromNewBind) {
			ImageView mBackImg = (ImageView) mTitleBar
					.findViewById(R.id.img_back);
			mBackImg.setImageResource(R.drawable.icon_close);
		}
		mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	protected void initListener() {
		// Reformats the card number into groups of four digits separated by spaces, keeps the
		// cursor after the same digit, and keeps card_num as the digits only.
		mCardNumET.addTextChangedListener(new TextWatcher() {

			private char temp[];

			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;

			int location = 0;// 记录光标的位置
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// The old length and the old space count are saved, and buffer is emptied, so that
				// onTextChanged can refill it with the new text alone.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				onTextLength = s.length();
				// Buffer now holds the whole new text, not just the inserted part.
				buffer.append(s.toString());
				// Reformatting happens only when the length changed and the text is longer than 3
				// characters. The !isChanged guard matters because the setText call in
				// afterTextChanged fires this watcher again while isChanged is still true. The
				// nested pass therefore resets isChanged to false and skips reformatting, which
				// stops endless recursion.
				if (onTextLength != beforeTextLength && !isChanged) {
					if (onTextLength > 3)
					{
						isChanged = true;

					} else {

						isChanged = false;
					}
				} else {
					isChanged = false;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (isChanged) {
					location = mCardNumET.getSelectionEnd();
					int index = 0;
					// Strips every existing space before regrouping. The index only advances when
					// no character was removed.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					// Spaces go in at indices 4, 9, 14 and 19 as the buffer grows. Example:
					// "123456789" becomes "1234 56789", then "1234 5678 9". Only four spaces can
					// be inserted, so any digits past the 16th stay in one final group.
					while (index < buffer.length()) {
						if (index == 4 || index == 9 || index == 14
								|| index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// The cursor moves right by the number of spaces added. Example: typing 5
					// after "1234" leaves the cursor at 5 with no spaces before; "1234 5" has one
					// space, so the cursor moves to 6.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					temp = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), temp, 0);
					String str = buffer.toString();
					// The cursor is clamped into [0, length] so setSelection cannot go out of
					// range.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					mCardNumET.setText(str);
					Editable etable = mCardNumET.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}

				// This runs on every change, including the nested one caused by setText. card_num
				// therefore always holds the current digits with spaces removed.
				String str = mCardNumET.getText().toString();
				card_num = str.trim().replace(" ", "");

				// The clear icon shows only while the field has text.
				if (TextUtils.isEmpty(str)) {
					mCardDelIV.setVisibility(View.GONE);
				} else {
					mCardDelIV.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Finishing always plays a right fade-out exit animation with no enter animation.
		overridePendingTransition(0, R.anim.fade_out_right);
	}

	public void finish(View v) {
		finish();
	}

	/**
	 * 持卡人说明
	 * 
	 * @param title
	 * @param msg
	 * @param leftBtnText
	 * @param rightBtnText
	 */
	private void showCardHolderTips(String title, String msg,
			String leftBtnText, String rightBtnText) {

		// The dialog shows only the title and message with one confirm label.
		DialogViewer dialogViewer = new DialogViewer(
				WalletInputBankCardInfoActivity.this, title,
				3, msg, "确认", null);
		dialogViewer.show();
	}

	private void showWithDrawNameDialog() {
		WalletWithDrawNameDialog nameSelectDialog = new WalletWithDrawNameDialog(
				this, USERTYPE);
		nameSelectDialog.setSelectListener(this);
		nameSelectDialog.show();
	}

	private void showBankDialog() {
		// The name is read again from the field because the user may have typed it rather than
		// picked it from the list.
		user_name = mNameET.getText().toString().trim();
		if (TextUtils.isEmpty(user_name)) {
			ToastUtil.show(R.string.username_format_error);
		} else {
			WalletWithdrawDialog bankSelectDialog = new WalletWithdrawDialog(
					this, BANKTYPE);
			bankSelectDialog.setSelectListener(this);
			bankSelectDialog.show();
		}
	}

	private void showProinceDialog() {
		// The province picker opens only when name, bank and a valid card number are all present.
		// The first failing check wins and shows its own toast.
		if (TextUtils.isEmpty(user_name)) {
			ToastUtil.show(R.string.username_format_error);
		} else if (TextUtils.isEmpty(bank_code)) {
			ToastUtil.show(R.string.bank_format_error);
		} else if (TextUtils.isEmpty(card_num)) {
			ToastUtil.show(R.string.bank_card_format_error);
		} else if (!Utils.isBankCard(card_num)) {
			ToastUtil.show(R.string.qpay_form_input_cardno_confirm_tips);
		} else {
			WalletWithdrawDialog bankSelectDialog = new WalletWithdrawDialog(
					this, PROVINCESTYPE);
			bankSelectDialog.setSelectListener(this);
			bankSelectDialog.show();
		}

	}

	private void showCityDialog() {

		// The picker is filtered by province_code. It is opened only after the city list request
		// for that province succeeds.
		WalletWithdrawDialog bankSelectDialog = new WalletWithdrawDialog(this,
				CITYTYPE, province_code);
		bankSelectDialog.setSelectListener(this);
		bankSelectDialog.show();
	}

	/**
	 * Applies the same ordered checks as isError, except the final branch check.
	 */
	private void showBranchDialog() {
		if (TextUtils.isEmpty(user_name)) {
			ToastUtil.show(R.string.username_format_error);
		} else if (TextUtils.isEmpty(bank_code)) {
			ToastUtil.show(R.string.bank_format_error);
		} else if (TextUtils.isEmpty(card_num)) {
			ToastUtil.show(R.string.bank_card_format_error);
		} else if (!Utils.isBankCard(card_num)) {
			ToastUtil.show(R.string.qpay_form_input_cardno_confirm_tips);
		} else if (TextUtils.isEmpty(province_code)
				|| TextUtils.isEmpty(city_code)) {
			ToastUtil.show(R.string.address_format_error);
		} else {
			WalletWithdrawDialog bankSelectDialog = new WalletWithdrawDialog(
					this, BRANCHBANKTYPE, bank_code, province_code, city_code);
			bankSelectDialog.setSelectListener(this);
			bankSelectDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_input_cardholder:
			// With an empty name and at least one saved holder name, the picker opens. Otherwise
			// the field becomes editable so a name can be typed.
			user_name = mNameET.getText().toString().trim();

			if (TextUtils.isEmpty(user_name)
					&& null != WalletManager.getInstance().getWithDrawNames()
					&& !WalletManager.getInstance().getWithDrawNames().isEmpty()) {
				showWithDrawNameDialog();
			} else {
				mNameET.setFocusable(true);
				getFocus(mNameET);
			}
			break;

		case R.id.tips_cardholder:
			showCardHolderTips("持卡人说明",
					getString(R.string.wallet_cardholder_tips), "关闭", "联系客服");
			break;

		case R.id.txt_deposit_bank:
			showBankDialog();
			break;

		// Tapping the card field only reports the first missing earlier step. The field becomes
		// editable through getFocus once a bank is picked.
		case R.id.txt_input_card:
			if (TextUtils.isEmpty(user_name)) {
				ToastUtil.show(R.string.username_format_error);
			} else if (TextUtils.isEmpty(bank_code)) {
				ToastUtil.show(R.string.bank_format_error);
			}
			break;
		case R.id.del_card:
			// Clearing the text runs the watcher, which empties card_num and hides this icon.
			mCardNumET.setText("");
			break;
		case R.id.txt_city:
			// The city row starts with the province picker; the city picker follows from
			// onWithdrawSelected.
			showProinceDialog();
			break;

		case R.id.txt_branch_address:
			if (TextUtils.isEmpty(user_name)) {
				ToastUtil.show(R.string.username_format_error);
			} else if (TextUtils.isEmpty(bank_code)) {
				ToastUtil.show(R.string.bank_format_error);
			} else if (TextUtils.isEmpty(card_num)) {
				ToastUtil.show(R.string.bank_card_format_error);
			} else if (!Utils.isBankCard(card_num)) {
				ToastUtil.show(R.string.qpay_form_input_cardno_confirm_tips);
			} else if (TextUtils.isEmpty(province_code)
					|| TextUtils.isEmpty(city_code)) {
				ToastUtil.show(R.string.address_format_error);
			} else {
				// Manual branch entry is allowed only after every earlier step is valid.
				mBranchET.setFocusable(true);
			}

			break;

		case R.id.ll_branch_address:
			// Fetches branches for the chosen bank and location. The picker opens only if the
			// result holds real branches.
			SimpleProgressDialog.show(this);
			WalletController
					.getInstance()
					.getWithDrawBankBranckList(bank_code, province_code,
							city_code, new VipAPICallback() {
								@Override
								public void onSuccess(Object data) {
									super.onSuccess(data);
									SimpleProgressDialog.dismiss();
									GetWithDrawBankBranchResult bean = (GetWithDrawBankBranchResult) data;
									if (null != bean) {
										if (bean.code == 1) {
											List<WithDrawBranch> list = bean.data;
											if (null != list) {
												// A list whose only entry has branch number "0" is
												// treated as having no branch data, so the user is
												// asked to type the branch by hand.
												if(list.size() == 1 && "0".equals(list.get(0).getBranchNo())){
														ToastUtil.show("暂无相关支行信息，请手动填写");
												}else{
													showBranchDialog();
												}	
											} else {
												ToastUtil
														.show("暂无相关支行信息，请手动填写");
											}
										} else {
											ToastUtil.show(bean.msg);
										}
									} else {
										ToastUtil.show(R.string.net_error);
									}
								}

								@Override
								public void onFailed(AjaxStatus status) {
									super.onFailed(status);
									SimpleProgressDialog.dismiss();
									ToastUtil.show(R.string.net_error);
								}
							});

			break;

		case R.id.btn_submit_amount:
			// isError shows its own toast, so nothing more is needed here on failure.
			if (!isError()) {
				gotoVerify();
			}
			break;
		}
	}

	private void gotoVerify() {
		// Binding runs only from the SMS check callback, so the card is bound after the code
		// dialog confirms.
		WithDrawVerCodeInputDialog codeDialog = new WithDrawVerCodeInputDialog(
				this, new SmsCheckCallback() {

					@Override
					public void onCallback() {

						// 点击确认支持银行卡，完结绑定银行卡。
						bindNewCard();

					}
				});
		codeDialog.show();
	}

	private void bindNewCard() {
		SimpleProgressDialog.show(this);

		// Without a picked branch, "0" is sent as the branch code and the typed branch text as the
		// name. With a picked branch, its code and bank_name, which holds the branch name, are
		// sent.
		WalletController.getInstance().bindNewBankCard(province_code,
				city_code, bank_code, TextUtils.isEmpty(branch_code) ? "0" : branch_code, user_name, card_num,
				TextUtils.isEmpty(branch_code) ? mBranchET.getText().toString().trim() : bank_name, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						SimpleProgressDialog.dismiss();
						BindNewBankCardResult bean = (BindNewBankCardResult) data;
						if (null != bean) {
							if (bean.code == 1) {
								WithDrawBindedCard selectCard = bean.data;

								// A new bind opens the withdraw screen with the new card.
								// Otherwise the card is returned to the caller under
								// "bindebank_card_result" with WalletWithDrawActivity.RESULT_CODE.
								if (isFromNewBind) {
									WalletController.getInstance()
											.Jump2WithDrawActivity(
													WalletInputBankCardInfoActivity.this,
													true, selectCard);
								} else {
									Intent intent = new Intent();
									intent.putExtra("bindebank_card_result",
											selectCard);
									setResult(WalletWithDrawActivity.RESULT_CODE, intent);
								}
									// Both success paths show a toast and close this screen.
									// Failures keep it open so the user can retry.
									ToastUtil.show("绑定成功");
									finish();
							} else {
								ToastUtil.show(bean.msg);
							}
						} else {
							ToastUtil.show(R.string.net_error);
						}
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						SimpleProgressDialog.dismiss();
						ToastUtil.show(R.string.net_error);
					}
				});
	}

	/**
	 * Checks the steps in form order, toasts only the first problem, and returns true if any
	 * exists. The branch passes if it was either picked or typed.
	 */
	private boolean isError() {
		boolean hasError = false;
		user_name = mNameET.getText().toString().trim();
		if (TextUtils.isEmpty(user_name)) {
			ToastUtil.show(R.string.username_format_error);
			hasError = true;
		} else if (TextUtils.isEmpty(bank_code)) {
			ToastUtil.show(R.string.bank_format_error);
			hasError = true;
		} else if (TextUtils.isEmpty(card_num)) {
			ToastUtil.show(R.string.bank_card_format_error);
			hasError = true;
		} else if (!Utils.isBankCard(card_num)) {
			ToastUtil.show(R.string.qpay_form_input_cardno_confirm_tips);
			hasError = true;
		} else if (TextUtils.isEmpty(province_code)
				|| TextUtils.isEmpty(city_code)) {
			ToastUtil.show(R.string.address_format_error);
			hasError = true;
		} else if (TextUtils.isEmpty(branch_code) && TextUtils.isEmpty(mBranchET.getText().toString().trim())) {
			ToastUtil.show(R.string.branch_bank_format_error);
			hasError = true;
		}
		return hasError;
	}

	@Override
	public void onCardHolderSelected(int whichstep,
			GetWithDrawNameListResult.WithDrawName walletUserResult) {
		// Updates both the field and user_name, since later checks read user_name directly.
		user_name = walletUserResult.getUser_name();
		mNameET.setText(user_name);
	}

	/**
	 * Makes the field editable by key and touch again and moves focus to it.
	 */
	private void getFocus(EditText mEditText) {
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		mEditText.findFocus();
	}

	@Override
	public void onWithdrawSelected(int whichstep, Object item) {
		// Acts only when Utils.notNull accepts the item, so a rejected pick changes no state.
		if (Utils.notNull(item)) {
			switch (whichstep) {
			// A new bank makes every later step invalid, so province, city, branch and the card
			// number are all cleared. The province list is then requested with no callback.
			case BANKTYPE:
				WithDrawBank bankInfoReult = (WithDrawBank) item;
				bank_code = bankInfoReult.getBnkNo();
				mBelongBankTV.setText(bankInfoReult.getBnkName());

				mProCityTV.setText("");
				mBranchET.setText("");
				province_code = null;
				city_code = null;
				branch_code = null;

				getFocus(mCardNumET);
				mCardNumET.setText("");

				WalletController.getInstance()
						.getWithDrawProvinceList(null);
				break;
			// A new province clears the city and branch. The city picker opens only after the city
			// request succeeds. The province name is kept for the combined label shown after a
			// city is picked.
			case PROVINCESTYPE:
				WithDrawProvince provinceInfoReult = (WithDrawProvince) item;
				province_code = provinceInfoReult.getProNo();
				city_code = null;
				province_name = provinceInfoReult.getProName();
				mProCityTV.setText(province_name);
				mBranchET.setText("");
				branch_code = null;
				SimpleProgressDialog.show(this);
				WalletController.getInstance().getWithDrawCityList(
						province_code, new VipAPICallback() {
							@Override
							public void onSuccess(Object data) {
								super.onSuccess(data);
								SimpleProgressDialog.dismiss();
								showCityDialog();
							}

							@Override
							public void onFailed(AjaxStatus status) {
								super.onFailed(status);
								SimpleProgressDialog.dismiss();
								ToastUtil.show(R.string.net_error);
							}
						});

				break;
			// Shows "province city", clears any earlier branch, and moves focus to the branch
			// field. The branch list request is made with no callback.
			case CITYTYPE:
				WithDrawCity cityInfoReults = (WithDrawCity) item;
				city_code = cityInfoReults.getCityNo();
				city_name = cityInfoReults.getCityName();
				mProCityTV.setText(province_name + " " + city_name);

				getFocus(mBranchET);
				mBranchET.setText("");
				branch_code = null;

				WalletController.getInstance()
						.getWithDrawBankBranckList(bank_code, province_code,
								city_code, null);
				break;
			// The branch name is stored in bank_name, which bindNewCard sends when branch_code is
			// set.
			case BRANCHBANKTYPE:
				WithDrawBranch branchInfoResult = (WithDrawBranch) item;
				branch_code = branchInfoResult.getBranchNo();
				bank_name = branchInfoResult.getBranchName();
				mBranchET.setText(branchInfoResult.getBranchName());
				break;

			}
		}
	}
	
	/**
	 * Opens the statistics page record for this card info screen.
	 */
	private void statics(){
		CpPage page = new CpPage("page_te_vipwallet_withdraw_cardinfo");
		CpPage.enter(page);
	}
}
