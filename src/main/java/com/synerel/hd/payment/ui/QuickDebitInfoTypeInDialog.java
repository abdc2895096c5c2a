/*
 * Collects a debit card number, holder name, ID number and mobile number for the quick-pay signing
 * step, shown as an input dialog over the payment flow. onCreate binds the views and fills in the
 * bank name and amount from the OrderModelForPay passed to the constructor. Text watchers keep
 * each field's clear icon in step with its text, and the card watcher also regroups the digits in
 * fours. Tapping next runs the ordered checks in doubleCheckEditText, copies the cleaned values
 * into the host PayWebViewActivity's shared quickPayModel, then tells the QuickPayListener to move
 * on. Close and back both report cancellation to that same listener.
 */
package com.synerel.hd.payment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.constants.Constants;
import com.synerel.hd.common.utils.IDCardUtil;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.pay.OrderModelForPay;
import com.synerel.hd.pay.ui.PayWebViewActivity;
import com.synerel.hd.payment.model.entity.QuickPayModel;
import com.synerel.hd.payment.model.interfaces.QuickPayListener;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.statistics.CpPage;

/**
 * 储蓄卡签约弹出框
 *
 */
public class QuickDebitInfoTypeInDialog extends BaseInputDialog implements
        View.OnClickListener {
    private static final String TAG = QuickDebitInfoTypeInDialog.class
            .getSimpleName();
    /**
     * Used for strings and helper dialogs, and as the host activity whose quickPayModel receives
     * the entered values.
     */
    private Context context = null;
    /**
     * Notified with onCardInfoTypeIn when the next step passes, and with onCancel on close or
     * back.
     */
    private QuickPayListener callback = null;

    private TextView bankNameTV = null;

    private TextView closeTV = null;
    private TextView nextStepTV = null;
    private EditText cardEdit = null, nameEdit = null, pinEdit = null,
            mobileEdit = null;
    private TextView moneyView;
    private CheckBox agreeCheckBox;
    private ImageView cardDel, nameDel, pinDel, mobileDel;
    private ImageView mobileNotice;

    /**
     * Only stores its arguments; the views don't exist until onCreate, so setRealMoney and the
     * watchers depend on onCreate having run.
     */
    public QuickDebitInfoTypeInDialog(Context context,
                                      OrderModelForPay orderModel, QuickPayListener callback) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.callback = callback;
        this.orderModelForPay = orderModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quickpay_form_bank_layout);
        // initView must come before initData, because initData writes into bankNameTV and
        // moneyView, which initView looks up.
        initView();
        initData();
    }

    /**
     * Source of the bank name, bank id and amount; getPayCode refuses to go on when it is null.
     */
    private OrderModelForPay orderModelForPay;

    private void initView() {
        closeTV = (TextView) findViewById(R.id.close_tv);
        closeTV.setOnClickListener(this);
        nextStepTV = (TextView) findViewById(R.id.next_step);
        nextStepTV.setOnClickListener(this);

        bankNameTV = (TextView) findViewById(R.id.bankname);

        cardEdit = (EditText) findViewById(R.id.cardEdit);
        cardEdit.addTextChangedListener(cardWatcher);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        pinEdit = (EditText) findViewById(R.id.pinEdit);
        mobileEdit = (EditText) findViewById(R.id.mobileEdit);

        moneyView = (TextView) findViewById(R.id.money);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
        mobileNotice = (ImageView) findViewById(R.id.mobile_notice);
        mobileNotice.setOnClickListener(this);
        nameEdit.addTextChangedListener(nameWatcher);
        pinEdit.addTextChangedListener(pinWatcher);
        mobileEdit.addTextChangedListener(mobileWatcher);

        cardDel = (ImageView) findViewById(R.id.cardDel);
        nameDel = (ImageView) findViewById(R.id.nameDel);
        pinDel = (ImageView) findViewById(R.id.pinDel);
        mobileDel = (ImageView) findViewById(R.id.mobileDel);
        cardDel.setOnClickListener(this);
        nameDel.setOnClickListener(this);
        pinDel.setOnClickListener(this);
        mobileDel.setOnClickListener(this);

        // The agreement text opens the quick-pay service protocol page, handled in onClick.
        findViewById(R.id.quickText).setOnClickListener(this);

    }

    private void initData() {
        // Nothing is filled if the order, its payModel or the channel result is null, so the
        // layout defaults stay; otherwise the amount reads ￥ + money + 元, e.g. money "12.50" gives
        // "￥12.50元".
        if (orderModelForPay != null && orderModelForPay.payModel != null && orderModelForPay.payModel
                .getPayChannelResult() != null) {
            bankNameTV.setText(orderModelForPay.payModel.getPayChannelResult().getBank_name());
            moneyView.setText("￥" + orderModelForPay.money + "元");
        }
    }

    /**
     * Replaces the amount set by initData. If this is called before onCreate has bound moneyView,
     * the resulting exception is caught and logged, so the text is lost instead of crashing the
     * dialog.
     */
    public void setRealMoney(String money) {
        try {
            moneyView.setText("￥" + money + "元");
        } catch (Exception e) {
            MyLog.error(QuickDebitInfoTypeInDialog.class, "error", e);
            e.printStackTrace();
        }

    }

    /**
     * Regroups the card number into blocks of four separated by single spaces while keeping the
     * caret in place. The three callbacks share the fields below: beforeTextChanged records the
     * old length and space count, onTextChanged snapshots the new text and decides whether to
     * regroup, and afterTextChanged rebuilds the text and writes it back.
     */
    TextWatcher cardWatcher = new TextWatcher() {
        //记录输入的长度
        int beforeTextLength = 0;
        int onTextLength = 0;
        // True between onTextChanged and afterTextChanged of a user edit that needs regrouping; it
        // is cleared after the rewrite so the callbacks fired by setText don't regroup again.
        boolean isChanged = false;

        int location = 0;//记录光标的位置
        private char[] tempChar;
        // Holds the new text between onTextChanged and afterTextChanged; beforeTextChanged empties
        // it so that each edit starts from a fresh copy.
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberC;//格式化后插入的空格数
        int konggeNumberB;//改变前的空格数

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            // Counting the old spaces lets afterTextChanged tell how many separators the
            // regrouping added ahead of the caret.
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ')
                    konggeNumberB++;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // 格式化时 setText 再次触发回调，此时 isChanged 已为 true，需跳过
            if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                location = cardEdit.getSelectionEnd();
                int index = 0;
                // Strips every space first so grouping starts from bare digits; index only
                // advances when nothing was removed, so runs of consecutive spaces are all caught.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                index = 0;
                konggeNumberC = 0;
                // Spaces go at indexes 4, 9, 14 and 19, which falls after every fourth digit once
                // the earlier spaces are counted; digits past the sixteenth stay in one trailing
                // block. Example: typing a fifth digit after "1234" gives buffer "12345", which
                // becomes "1234 5" with konggeNumberC = 1.
                while (index < buffer.length()) {
                    if (index == 4 || index == 9 || index == 14 || index == 19) {
                        buffer.insert(index, ' ');//每4位数字后加上空格
                        konggeNumberC++;//插入一个空格就记录一次
                    }
                    index++;
                }
                // Moves the caret past newly added separators. In the example konggeNumberB was 0
                // for "1234", so a caret at 5 moves to 6, after the "5"; when the space count
                // doesn't grow, as on deletion, the caret stays where it was.
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }
                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                // Clamping keeps setSelection inside the rebuilt text.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }
                // setText re-enters this watcher; that pass finds isChanged true in onTextChanged,
                // resets it and skips regrouping, so the text is rewritten only once per edit.
                cardEdit.setText(str);
                Editable etable = cardEdit.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }

            // Runs on every pass, including the nested one from setText, so the clear icon follows
            // the final text.
            if (s.length() > 0) {
                cardDel.setVisibility(View.VISIBLE);
            } else {
                cardDel.setVisibility(View.GONE);
            }

        }
    };

    /**
     * The name, ID and mobile watchers only toggle their clear icon: shown while the field holds
     * text, hidden when it is empty.
     */
    TextWatcher nameWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {

            if (s.toString().isEmpty()) {
                nameDel.setVisibility(View.GONE);
            } else {
                nameDel.setVisibility(View.VISIBLE);
            }
        }
    };

    TextWatcher pinWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {

            if (s.toString().isEmpty()) {
                pinDel.setVisibility(View.GONE);
            } else {
                pinDel.setVisibility(View.VISIBLE);
            }
        }
    };

    TextWatcher mobileWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {

            if (s.toString().isEmpty()) {
                mobileDel.setVisibility(View.GONE);
            } else {
                mobileDel.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 信息校验
     */
    private boolean doubleCheckEditText() {
        // Checks run in a fixed order and stop at the first failure: card present, card passes
        // Utils.isBankCard, name present, ID passes IDCardUtil.validateCard, agreement ticked,
        // mobile passes Utils.isCellphone. Card and name failures show a toast, the rest open a
        // modal DialogViewer, and only passing all six leaves result true.
        boolean result = false;
        // The spaces inserted by cardWatcher are removed before validation, so "1234 5678" is
        // checked as "12345678".
        String cardNo = cardEdit.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.show(context
                    .getString(R.string.qpay_form_input_cardno_tips));
        } else if (!Utils.isBankCard(cardNo)) {
            ToastUtil
                    .show(R.string.qpay_form_input_cardno_confirm_tips);
        } else {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(context
                        .getString(R.string.qpay_form_input_name_tips));
            } else {
                String pinValue = pinEdit.getEditableText().toString();
                if (pinValue != null) {
                    // Inner spaces are removed as well, so an ID number typed with spaces can
                    // still validate.
                    pinValue = pinValue.trim().replace(" ", "");
                }
                if (pinValue == null
                        || !IDCardUtil.validateCard(pinValue.trim())) {
                    // 身份证号码不对
                    showDialog(context
                            .getString(R.string.qpay_form_idcard_notfix_tips));
                } else {
                    // 需勾选同意协议
                    boolean checked = agreeCheckBox.isChecked();
                    if (!checked) {
                        showDialog(context
                                .getString(R.string.qpay_form_agree_tips));
                    } else {
                        String mobileNo = mobileEdit.getEditableText()
                                .toString();
                        if (mobileNo != null) {
                            mobileNo = mobileNo.trim().replace(" ", "");
                        }
                        if (mobileNo != null && Utils.isCellphone(mobileNo)) {
                            result = true;
                        } else {
                            // 手机号码不正确
                            showDialog(context
                                    .getString(R.string.qpay_form_mobile_notfix_tips));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Single-button message dialog used for the ID, agreement and mobile failures; its button text
     * is qpay_form_agree_ok and no listener is passed.
     */
    protected void showDialog(String content) {
        DialogViewer dialogViewer = new DialogViewer(this.context, null,
                2, content,
                context.getString(R.string.qpay_form_agree_ok), null);
        dialogViewer.show();
    }

    private void getEditValue() {
        // Copies the cleaned field values into the host activity's shared quickPayModel, which the
        // later steps read. Nothing is written unless the dialog was created with a
        // PayWebViewActivity, and a field that Utils.isNull rejects keeps whatever value the model
        // already had.
        if (context instanceof PayWebViewActivity) {
            QuickPayModel quickPayModel = ((PayWebViewActivity) context).quickPayModel;
            if (!Utils.isNull(cardEdit.getEditableText().toString())) {
                quickPayModel.cardNo = cardEdit.getEditableText().toString()
                        .trim();
                if (quickPayModel.cardNo != null) {
                    quickPayModel.cardNo = quickPayModel.cardNo.replace(" ", "");
                    // cardNumber is derived from the space-free card number through
                    // Utils.getFourEndNumber.
                    quickPayModel.cardNumber = Utils
                            .getFourEndNumber(quickPayModel.cardNo);
                }
            }
            if (!Utils.isNull(nameEdit.getEditableText().toString())) {
                quickPayModel.cardName = nameEdit.getEditableText().toString()
                        .trim();
            }
            if (!Utils.isNull(pinEdit.getEditableText().toString())) {
                quickPayModel.idNo = pinEdit.getEditableText().toString()
                        .trim();
                if (quickPayModel.idNo != null) {
                    quickPayModel.idNo = quickPayModel.idNo.replace(" ", "");
                }
            }
            if (!Utils.isNull(mobileEdit.getEditableText().toString())) {
                quickPayModel.mobileNo = mobileEdit.getEditableText()
                        .toString().trim();
                if (quickPayModel.mobileNo != null) {
                    quickPayModel.mobileNo = quickPayModel.mobileNo.replace(
                            " ", "");
                }
            }
        }
    }

    /**
     * 校验通过后保存输入信息并进入短信验证
     */
    private void getPayCode() {
        // The values are stored before the listener is called, so whatever the listener opens next
        // can read them from quickPayModel.
        if (doubleCheckEditText()) {
            if (orderModelForPay == null) {
                ToastUtil.show("getPayCode异常 没有参数！");
            } else {
                getEditValue();
                if (callback != null) {
                    callback.onCardInfoTypeIn("from 储蓄卡 to sms");
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Records entry to the statistics page each time the dialog is shown, tagged with the bank
        // id.
        CpPage cpPage = new CpPage("page_te_bankcard_message");
        CpPage.property(cpPage, getBankId() + "");
        //保存Cp
        CpPage.enter(cpPage);
    }

    /**
     * Returns "" when the order chain is missing (the exception is logged) or the bank id is null
     * or empty, so the statistics tag never becomes the text "null".
     */
    private String getBankId() {
        String bank_id = "";
        try {
            bank_id = orderModelForPay.payModel.getPayChannelResult().getBank_id();
            if (TextUtils.isEmpty(bank_id)) {
                bank_id = "";
            }
        } catch (Exception e) {
            MyLog.error(QuickDebitInfoTypeInDialog.class, "error", e);
            e.printStackTrace();
        }
        return bank_id;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.close_tv:
                // Closing is only reported to the listener as a cancel; the dialog doesn't dismiss
                // itself here.
                callback.onCancel("from 储蓄卡 关闭按钮 支付失败");
                break;
            case R.id.next_step:
                getPayCode();
                break;
            case R.id.cardDel:
                // Clearing the text re-enters cardWatcher, whose length check skips regrouping and
                // whose afterTextChanged hides cardDel.
                cardEdit.setText("");
                break;
            case R.id.nameDel:
                nameEdit.setText("");
                break;
            case R.id.pinDel:
                pinEdit.setText("");
                break;
            case R.id.mobile_notice:
                // Explains why the mobile number is needed; the dialog's only button just
                // dismisses it.
                DialogViewer dialogViewer = new DialogViewer(
                        context,
                        context.getString(R.string.qpay_form_mobile_notice),
                        2,
                        context.getString(R.string.qpay_form_mobile_notice_des),
                        context.getString(R.string.close_txt),
                        new DialogViewer.DialogListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                                dialog.dismiss();
                            }
                        });

                dialogViewer.show();
                break;
            case R.id.mobileDel:
                mobileEdit.setText("");
                break;
            case R.id.quickText:
                // Opens the quick-pay service agreement in a web view titled with
                // qpay_form_service.
                UserCenterController.getInstance().jumpToWebViewActivity(context,
                        Constants.QUICKPAY_PROTOCOL_URL,
                        context.getString(R.string.qpay_form_service));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Inside the payment page, back is turned into a cancel event for the listener in place of
        // the default dismiss; elsewhere normal back handling applies.
        if (isShowing() && context instanceof PayWebViewActivity) {
            callback.onCancel("储蓄卡 dialog 系统back键");
        } else {
            super.onBackPressed();
        }
    }
}
