/*
 * Collects credit-card details for a quick payment in a dialog: card number, holder name, ID
 * number, expiry, CVV2, mobile number and agreement to the terms. onCreate inflates the form,
 * wires clicks and text watchers, then fills in the bank name and amount from the
 * OrderModelForPay. The next button runs doubleCheckEditText, which stops at the first invalid
 * field. On success, getEditValue copies the normalized inputs into the hosting
 * PayWebViewActivity's QuickPayModel before the QuickPayListener is told to go on. The expiry
 * comes from a DateSelectDialog through onSelectNum and is kept only in limitDateString, while the
 * card watcher regroups the number into blocks of four as the user types.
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
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.pay.OrderModelForPay;
import com.synerel.hd.pay.ui.PayWebViewActivity;
import com.synerel.hd.payment.model.entity.QuickPayModel;
import com.synerel.hd.payment.model.interfaces.QuickPayListener;
import com.synerel.hd.payment.ui.dateselectdialog.DateSelectDialog;
import com.synerel.hd.payment.ui.dateselectdialog.OnSelectDateListener;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.wallet.ui.BaseInputDialog;
import com.synerel.sdk.statistics.CpPage;

public class QuickCreditInfoTypeInDialog extends BaseInputDialog implements View.OnClickListener, OnSelectDateListener {
    private final String TAG = QuickCreditInfoTypeInDialog.class.getSimpleName();

    /**
     * Used to look up strings and resources and to show child dialogs; getEditValue and
     * onBackPressed also test whether it is a PayWebViewActivity.
     */
    private Context context = null;
    /**
     * Receives onCardInfoTypeIn after a valid submit and onCancel from the close button or the
     * back key.
     */
    private QuickPayListener callback = null;

    /**
     * 关闭
     */
    private TextView closeTV = null;

    /**
     * 下一步
     */
    private TextView nextStepTV = null;

    /**
     * 银行卡名称
     */
    private TextView bankNameTV = null;

    /**
     * 卡号
     */
    private EditText cardEdit = null;

    /**
     * 持卡人姓名
     */
    private EditText nameEdit = null;

    /**
     * 证件号码
     */
    private TextView pinEdit = null;

    /**
     * 到期时间
     */
    private TextView limitTV = null;

    /**
     * CVV2
     */
    private EditText cvvEdit = null;

    /**
     * 手机号码
     */
    private EditText mobileEdit = null;

    /**
     * 支付金额
     */
    private TextView moneyView = null;

    /**
     * 同意协议
     */
    private CheckBox agreeCheckBox = null;

    private ImageView cardDel, nameDel, pinDel, cvvDel, mobileDel;
    private OrderModelForPay orderModelForPay = null;

    /**
     * The context doubles as the host activity whose quickPayModel is filled on submit, so passing
     * anything but a PayWebViewActivity means the inputs are validated but never copied out.
     */
    public QuickCreditInfoTypeInDialog(Context context, OrderModelForPay param, QuickPayListener callback) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.callback = callback;
        orderModelForPay = param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there reads from it.
        setContentView(R.layout.dialog_quickpay_form_credit_layout);
        initView();
        initData();
    }

    /**
     * Looks up the form views and routes every clickable one to onClick. Text fields get the
     * watchers defined at the bottom of the class: the card watcher formats the number, and the
     * others show or hide each field's clear icon.
     */
    private void initView() {
        closeTV = (TextView) findViewById(R.id.close_tv);
        closeTV.setOnClickListener(this);
        nextStepTV = (TextView) findViewById(R.id.next_step);
        nextStepTV.setOnClickListener(this);
        bankNameTV = (TextView) findViewById(R.id.bankname);

        cardEdit = (EditText) findViewById(R.id.cardEdit);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        pinEdit = (EditText) findViewById(R.id.pinEdit);
        limitTV = (TextView) findViewById(R.id.limitView);
        limitTV.setOnClickListener(this);
        cvvEdit = (EditText) findViewById(R.id.cvvEdit);
        mobileEdit = (EditText) findViewById(R.id.mobileEdit);
        moneyView = (TextView) findViewById(R.id.money);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);

        cardEdit.addTextChangedListener(cardWatcher);
        nameEdit.addTextChangedListener(nameWatcher);
        pinEdit.addTextChangedListener(pinWatcher);
        cvvEdit.addTextChangedListener(cvvWatcher);
        mobileEdit.addTextChangedListener(mobileWatcher);

        cardDel = (ImageView) findViewById(R.id.cardDel);
        nameDel = (ImageView) findViewById(R.id.nameDel);
        pinDel = (ImageView) findViewById(R.id.pinDel);
        cvvDel = (ImageView) findViewById(R.id.cvvDel);
        mobileDel = (ImageView) findViewById(R.id.mobileDel);

        cardDel.setOnClickListener(this);
        nameDel.setOnClickListener(this);
        pinDel.setOnClickListener(this);
        cvvDel.setOnClickListener(this);
        mobileDel.setOnClickListener(this);
        findViewById(R.id.limitDel).setOnClickListener(this);
        findViewById(R.id.quickText).setOnClickListener(this);
        findViewById(R.id.limit_notice).setOnClickListener(this);
        findViewById(R.id.cvv_notice).setOnClickListener(this);
        findViewById(R.id.mobile_notice).setOnClickListener(this);
    }

    /**
     * Bank name and amount are written only when the whole chain down to getPayChannelResult is
     * non-null; otherwise the layout's own text stays.
     */
    private void initData() {
        if (orderModelForPay != null && orderModelForPay.payModel != null && orderModelForPay.payModel.getPayChannelResult() != null) {
            bankNameTV.setText(orderModelForPay.payModel.getPayChannelResult().getBank_name());
            moneyView.setText("￥" + orderModelForPay.money + "元");
        }
    }

    /**
     * Replaces the amount shown by initData. If this is called before onCreate has run, moneyView
     * is still null and the exception is logged instead of thrown.
     */
    public void setRealMoney(String money) {
        try {
            moneyView.setText("￥" + money + "元");
        } catch (Exception e) {
            MyLog.error(QuickCreditInfoTypeInDialog.class, "error", e);
            e.printStackTrace();
        }
    }


    /**
     * 双重检测输入框的值
     */
    private boolean doubleCheckEditText() {
        // Checks run in form order and the first failure returns false. Card, name and expiry
        // problems use a toast, while ID, CVV2, mobile and agreement problems use a modal dialog.
        boolean ret = false;

        // Spaces are removed because cardWatcher inserts them every four digits, so "6222 0212" is
        // checked as "62220212".
        String cardNo = cardEdit.getText().toString().trim().replace(" ", "");

        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.show(context.getString(R.string.qpay_form_input_cardno_tips));
            return ret;
        }

        if (!Utils.isBankCard(cardNo)) {
            ToastUtil.show(R.string.qpay_form_input_cardno_confirm_tips);
            return ret;
        }

        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(context.getString(R.string.qpay_form_input_name_tips));
            return ret;
        }

        // pinEdit is typed as a TextView but holds the EditText cast in initView, so
        // getEditableText returns its content.
        String pinValue = pinEdit.getEditableText().toString();
        if (pinValue != null) {
            pinValue = pinValue.trim().replace(" ", "");
        }

        if (pinValue == null || !IDCardUtil.validateCard(pinValue.trim())) {
            showDialog(context.getString(R.string.qpay_form_idcard_notfix_tips));
            return ret;
        }


        // The expiry is read from limitDateString rather than from limitTV, so only a value chosen
        // in the date dialog counts.
        if (TextUtils.isEmpty(limitDateString)) {
            ToastUtil.show(context.getString(R.string.qpay_form_input_limit_tips));
            return ret;
        }


        // Passes only when the trimmed CVV2 text is exactly three characters long; for example,
        // "12" or "1234" shows the CVV2 dialog.
        if (cvvEdit.getEditableText().toString() == null ||
                (cvvEdit.getEditableText().toString() != null && cvvEdit.getEditableText().toString().trim().length() == 3)) {
        } else {
            showDialog(context.getString(R.string.qpay_form_cvv_notfix_tips));
            return ret;
        }

        String mobileNo = mobileEdit.getEditableText().toString();
        if (mobileNo != null) {
            mobileNo = mobileNo.trim().replace(" ", "");
        }
        if (mobileNo == null || !Utils.isCellphone(mobileNo)) {
            showDialog(context.getString(R.string.qpay_form_mobile_notfix_tips));
            return ret;
        }

        if (!agreeCheckBox.isChecked()) {
            showDialog(context.getString(R.string.qpay_form_agree_tips));
            return ret;
        }

        return true;
    }

    /**
     * Shows a one-button message dialog with no title and no listener, using the agree-OK string
     * as the button text.
     */
    protected void showDialog(String content) {
        DialogViewer viewer = new DialogViewer(context, null, 2, content, context.getString(R.string.qpay_form_agree_ok), null);
        viewer.show();
    }

    /**
     * Writes each non-blank field into the activity's shared QuickPayModel, leaving a model field
     * unchanged when Utils.isNull rejects its input. The card number, ID and mobile number have
     * their spaces removed. cardNumber is derived from the cleaned card number by
     * Utils.getFourEndNumber.
     */
    private void getEditValue() {
        if (context instanceof PayWebViewActivity) {
            PayWebViewActivity activity = (PayWebViewActivity) context;
            QuickPayModel model = activity.quickPayModel;

            if (!Utils.isNull(cardEdit.getEditableText().toString())) {
                model.cardNo = cardEdit.getEditableText().toString().trim();
                if (model.cardNo != null) {
                    model.cardNo = model.cardNo.replace(" ", "");

                    model.cardNumber = Utils.getFourEndNumber(model.cardNo);
                }
            }

            if (!Utils.isNull(nameEdit.getEditableText().toString())) {
                model.cardName = nameEdit.getEditableText().toString().trim();
            }
            if (!Utils.isNull(pinEdit.getEditableText().toString())) {
                model.idNo = pinEdit.getEditableText().toString().trim();
                if (model.idNo != null) {
                    model.idNo = model.idNo.replace(" ", "");
                }
            }
            if (!Utils.isNull(limitDateString)) {
                model.validate = limitDateString;
            }
            if (!Utils.isNull(cvvEdit.getEditableText().toString())) {
                model.cvv2 = cvvEdit.getEditableText().toString().trim();
            }
            if (!Utils.isNull(mobileEdit.getEditableText().toString())) {
                model.mobileNo = mobileEdit.getEditableText().toString().trim();
                if (model.mobileNo != null) {
                    model.mobileNo = model.mobileNo.replace(" ", "");
                }
            }
        }
    }

    /**
     * Validation runs first. The model is filled before the callback fires, so the listener
     * already sees the entered values when it moves on to the SMS step.
     */
    private void getPayCode() {
        if (doubleCheckEditText()) {
            if (orderModelForPay == null) {
                ToastUtil.show("参数异常, e21");
                return;
            }
            getEditValue();
            if (callback != null)
                callback.onCardInfoTypeIn("from 信用卡 to sms");
        }
    }

    /**
     * Besides showing the dialog, records entry to the statistics page, tagged with the bank id.
     */
    @Override
    public void show() {
        super.show();
        CpPage page = new CpPage("page_te_bankcard_message");
        CpPage.property(page, getBankId() + "");
        CpPage.enter(page);
    }

    /**
     * Returns "" when the bank id is empty or when any link in the order chain is missing, since
     * the resulting exception is caught and logged.
     */
    private String getBankId() {
        String bank_id = "";
        try {
            bank_id = orderModelForPay.payModel.getPayChannelResult().getBank_id();
            if (TextUtils.isEmpty(bank_id)) {
                bank_id = "";
            }
        } catch (Exception e) {
            MyLog.error(QuickCreditInfoTypeInDialog.class, "error", e);
            e.printStackTrace();
        }
        return bank_id;
    }

    @Override
    public void onClick(View v) {
        // Clear icons empty only their own field. The watcher then hides the icon again, except
        // for the card field, whose watcher does not touch cardDel.
        switch (v.getId()) {
            case R.id.close_tv:
                callback.onCancel("from 信用卡 关闭按钮 支付失败");
                break;
            case R.id.next_step:
                getPayCode();
                break;
            case R.id.cardDel:
                cardEdit.setText("");
                break;
            case R.id.nameDel:
                nameEdit.setText("");
                break;
            case R.id.pinDel:
                pinEdit.setText("");
                break;
            case R.id.mobile_notice:
                DialogViewer dialogViewer = new DialogViewer(context, context.getString(R.string.qpay_form_mobile_notice), 2, context.getString(R.string.qpay_form_mobile_notice_des), context.getString(R.string.close_txt), new DialogViewer.DialogListener() {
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
                UserCenterController.getInstance().jumpToWebViewActivity(context, Constants.QUICKPAY_PROTOCOL_URL, context.getString(R.string.qpay_form_service));
                break;
            // Opens a fresh DateSelectDialog on every tap, with this dialog as the listener, so
            // the choice arrives in onSelectNum.
            case R.id.limitView:
                dateSelectDialog = new DateSelectDialog(context);
                dateSelectDialog.setOnSelectDateListener(this);
                dateSelectDialog.show();
                break;
            case R.id.limit_notice:
                dialogViewer = new DialogViewer(context, context.getString(R.string.qpay_form_limit_notice),
                        2, context.getString(R.string.qpay_form_limit_notice_des),
                        context.getString(R.string.close_txt), context.getResources().getDrawable(R.drawable.quickpay_notice_limit), new DialogViewer.DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                        dialog.dismiss();
                    }
                });
                dialogViewer.show();
                break;
            // Both the label and limitDateString are cleared, because validation reads the string,
            // not the label.
            case R.id.limitDel:
                limitTV.setText("");
                limitDateString = "";
                break;
            case R.id.cvv_notice:
                dialogViewer = new DialogViewer(context,
                        context.getString(R.string.qpay_form_cvv2_notice),
                        2, context.getString(R.string.qpay_form_cvv2_notice_des),
                        context.getString(R.string.close_txt), context.getResources().getDrawable(R.drawable.quickpay_notice_cvv), new DialogViewer.DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                        dialog.dismiss();
                    }
                });
                dialogViewer.show();
                break;
            case R.id.cvvDel:
                cvvEdit.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Holds the most recent expiry picker created in onClick.
     */
    private DateSelectDialog dateSelectDialog;
    /**
     * Expiry in year-then-month order (YYMM), set by onSelectNum and cleared by the limitDel
     * click. It stays null until a date is picked.
     */
    private String limitDateString;

    /**
     * Normalizes the picker's output: a four-digit year keeps its last two digits and a one-digit
     * month gets a leading zero. For example, month "3" becomes "03", shown as "03 / YY" but
     * stored as "YY03".
     */
    @Override
    public void onSelectNum(String monthIndex, String yearIndex) {
        String year = yearIndex;
        String month = monthIndex;
        if (year.length() == 4) {
            year = year.substring(2);
        }
        if (month.length() == 1) {
            month = "0" + month;
        }
        limitTV.setText(month + " / " + year);
        limitDateString = year + month;

        Logs.d(TAG, limitDateString);
    }

    /**
     * While showing inside a PayWebViewActivity, back reports a cancel to the listener instead of
     * dismissing; in any other host, the default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if(isShowing() && context instanceof PayWebViewActivity){
            callback.onCancel("信用卡 dialog 系统back键");
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Regroups the card number as "1234 5678 9012 ..." on each edit and keeps the cursor after the
     * same digit. isChanged also guards against re-entry: the setText in afterTextChanged fires
     * this watcher again, the nested onTextChanged sees isChanged true and resets it, and the
     * nested afterTextChanged then does nothing.
     */
    TextWatcher cardWatcher = new TextWatcher() {
        int beforeTextLength = 0;
        int onTextLength = 0;
        boolean isChanged = false;

        int location = 0;// 记录光标的位置
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Formatting is skipped when the length is unchanged, when the text has at most three
            // characters, or during the nested call caused by setText. The buffer keeps the new
            // text for afterTextChanged.
            onTextLength = s.length();
            buffer.append(s.toString());
            if (onTextLength == beforeTextLength || onTextLength <= 3
                    || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Counts the spaces before the edit so that afterTextChanged can tell how many
            // separators the reformat added.
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    konggeNumberB++;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: with "1234" before the edit and "5" typed at the end, the buffer is "12345"
            // with the cursor at 5. A space goes in at index 4, giving "1234 5", and the cursor
            // moves from 5 to 6, past the new space.
            if (isChanged) {

                location = cardEdit.getSelectionEnd();
                int index = 0;
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                index = 0;
                int konggeNumberC = 0;
                while (index < buffer.length()) {
                    // The indexes are positions in the growing buffer, so after each inserted
                    // space the next gap lands four digits later.
                    if (index == 4 || index == 9 || index == 14 || index == 19) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                // The cursor moves right only when separators were added; when spaces are lost,
                // for example after a deletion, it stays put and is then clamped.
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                // This setText re-enters the watcher, so isChanged must stay true until the line
                // after it.
                cardEdit.setText(str);
                Editable etable = cardEdit.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }
        }
    };

    /**
     * The name, ID, CVV2 and mobile watchers share one rule: the clear icon is visible only while
     * the field has text.
     */
    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().isEmpty()) {
                nameDel.setVisibility(View.GONE);
            } else {
                nameDel.setVisibility(View.VISIBLE);
            }
        }
    };

    TextWatcher pinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().isEmpty()) {
                pinDel.setVisibility(View.GONE);
            } else {
                pinDel.setVisibility(View.VISIBLE);
            }
        }
    };

    TextWatcher cvvWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().isEmpty()) {
                cvvDel.setVisibility(View.GONE);
            } else {
                cvvDel.setVisibility(View.VISIBLE);
            }
        }
    };

    TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().isEmpty()) {
                mobileDel.setVisibility(View.GONE);
            } else {
                mobileDel.setVisibility(View.VISIBLE);
            }
        }
    };
}
