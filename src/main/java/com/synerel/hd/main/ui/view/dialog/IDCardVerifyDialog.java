/*
 * Wraps a Dialog that collects an identity card number for a fixed name and submits both to the
 * cart controller for verification. As the user types, a TextWatcher removes spaces and reinserts
 * them to group the digits. It enables submit only when 18 characters remain. On submit, the
 * number is normalized and validated, the name and number are encrypted with Des3Helper, and a
 * progress dialog stays up until the response arrives. A successful result goes to the
 * CartSettleHaiTaoListener and closes the dialog; errors stay on screen in errorText, and
 * statistics events record page entry and submit outcomes.
 */
package com.synerel.hd.main.ui.view.dialog;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.response.IDCardResult;
import com.synerel.hd.cart.ui.activity.CartSettleAccountsActivity;
import com.synerel.hd.common.utils.Des3Helper;
import com.synerel.hd.common.utils.IDCardValidator;
import com.synerel.hd.common.utils.Utils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

public class IDCardVerifyDialog {

    /**
     * Created in initView; show and dismiss check whether it is showing, so repeated calls change
     * nothing.
     */
    private Dialog dialog;
    private TextView nameText;
    private TextView errorText;
    private EditText numberEdit;
    private Button submitBut;
    private ImageView closeImage;
    private BaseActivity activity;
    /**
     * Shown as-is in a TextView and encrypted with the number on submit; the user cannot edit it.
     */
    private String nameStr;
    private CartSettleAccountsActivity.CartSettleHaiTaoListener cartSettleHaiTaoListener;

    public final static String PAGE_TE_HAITAO_IDENTIFY = "page_te_haitao_identify";
    public final static String ACTIVE_TE_HAITAO_IDENTIFY_CLICK = "active_te_haitao_identify_click";

    /**
     * initView must run first because initData wires up the views it creates; the statistics page
     * entry is recorded here, before show.
     */
    public IDCardVerifyDialog(BaseActivity activity, String name, CartSettleAccountsActivity.CartSettleHaiTaoListener cartSettleHaiTaoListener) {
        this.nameStr = name;
        this.activity = activity;
        this.cartSettleHaiTaoListener = cartSettleHaiTaoListener;
        initView();
        initData();
        CpPage page = new CpPage(PAGE_TE_HAITAO_IDENTIFY);
        CpPage.enter(page);
    }

    private void initView() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.idcard_verify_dialog, null);
        dialog = new Dialog(activity, R.style.dialog);
        dialog.getWindow().setContentView(popupView);
        nameText = (TextView) popupView.findViewById(R.id.idcard_name_textview);
        errorText = (TextView) popupView.findViewById(R.id.idcard_error_textview);
        numberEdit = (EditText) popupView.findViewById(R.id.idcard_number_editview);
        submitBut = (Button) popupView.findViewById(R.id.idcard_submit_button);
        closeImage = (ImageView) popupView.findViewById(R.id.idCard_verify_close_imageview);
    }

    private void initData() {
        // 使这个dialog在它自己的范围之外，不会被取消掉。仅仅是back键才能把它取消掉。dialog边缘的不可点击区域
        dialog.setCanceledOnTouchOutside(false);

        nameText.setText(nameStr);
        numberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener detaches while it edits s, because each delete or insert would
                // otherwise call afterTextChanged again and recurse.
                numberEdit.removeTextChangedListener(this);
                // 查看输入框是否有空格生成，如果有，就删除掉。
                String newString = s.toString().replace(" ", "");
                // Walks backwards so that deleting a space does not shift characters that have not
                // been checked yet.
                for (int i = s.length() - 1; i >= 0; i--) {
                    if (s.charAt(i) == ' ') {
                        s.delete(i, i + 1);
                    }
                }
                // Groups are rebuilt from the text without spaces. Example: 123456199001011234 has
                // '1' at index 6, so it becomes 123456 19900101 1234 with the second space at 15
                // in s. 12345690010112 has '9' there, so it becomes 123456 900101 12 with the
                // second space at 13.
                if (newString.length() >= 7) {
                    if (s.charAt(6) != ' ') {
                        s.insert(6, " ");
                    }
                    if (newString.length() >= 13) {
                        boolean is18Bit = false;
                        // A 1 or 2 at index 6 selects the 18-character layout, whose second group
                        // is eight characters; any other character gives a six-character group.
                        if (newString.charAt(6) == '1' || newString.charAt(6) == '2') {
                            is18Bit = true;
                        }
                        if (!is18Bit) {
                            if (s.charAt(13) != ' ') {
                                s.insert(13, " ");
                            }
                        } else {
                            if (newString.length() >= 15) {
                                if (s.charAt(15) != ' ') {
                                    s.insert(15, " ");
                                }
                            }
                        }
                    }
                }
                numberEdit.addTextChangedListener(this);

                // Submit is enabled only at exactly 18 characters without spaces, and any shown
                // error is hidden on every edit.
                setCheckButtonEnable(newString.length() == 18);
                setCheckErrorInvisible();
            }
        });

        submitBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String idNumberStr = numberEdit.getEditableText().toString();
                // 校验
                if (!Utils.isNull(idNumberStr)) {

                    // Removes the formatting spaces and turns a lowercase x into X, so the
                    // validator and the request both see the bare number.
                    idNumberStr = idNumberStr.replace(" ", "").replace("x", "X").trim();

                    IDCardValidator validator = new IDCardValidator();
                    boolean isValid = validator.validate(idNumberStr);
                    // An invalid number stops here with an error and a failed statistics event,
                    // and no request is sent.
                    if (!isValid) {
                        setCheckErrorVisible(activity.getString(R.string.foreignbuy_pin_length_error));
                        CpEvent.trig("active_te_certid_confirm_click", null, activity.getString(R.string.foreignbuy_pin_length_error), false);

                        return;
                    }
                }

                SimpleProgressDialog.show(activity);
                CartInfoControl.getInstance().requestVerify(Des3Helper.des3EncodeECB(nameStr, 0), Des3Helper.des3EncodeECB(idNumberStr, 0),new VipAPICallback(){

                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        IDCardResult idCardResult = (IDCardResult) object;
                        // A null result shows nothing and logs no event, but the progress dialog
                        // is still dismissed below.
                        if (idCardResult != null) {
                            // 成功
                            if (idCardResult.code == 1) {
                                // Without a listener, a code 1 result does not close the dialog.
                                if (cartSettleHaiTaoListener != null) {
                                    cartSettleHaiTaoListener.handlerHaiTaoInfo(idCardResult);
                                    dismiss();
                                }
                                CpEvent.trig("active_te_certid_confirm_click", null, null, true);
                            } else {
                                CpEvent.trig("active_te_certid_confirm_click", null, idCardResult.msg, false);
                                setCheckErrorVisible(idCardResult.msg);
                            }
                        }
                        SimpleProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        // A network failure shows the AjaxStatus message and leaves the dialog
                        // open for another try.
                        setCheckErrorVisible(status.getMessage());
                        CpEvent.trig("active_te_certid_confirm_click", null, status.getMessage(), false);
                        SimpleProgressDialog.dismiss();

                    }
                });

            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCheckButtonEnable(boolean enable) {
        if (enable) {
            submitBut.setEnabled(true);
        } else {
            submitBut.setEnabled(false);
        }
    }

    /**
     * Sets the text first and changes visibility only when the line is not already visible.
     */
    public void setCheckErrorVisible(String errorText) {
        this.errorText.setText(errorText);
        if (this.errorText.getVisibility() != View.VISIBLE) {
            this.errorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE so the error line keeps its space and the layout does not shift while typing.
     */
    public void setCheckErrorInvisible() {
        if (errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
