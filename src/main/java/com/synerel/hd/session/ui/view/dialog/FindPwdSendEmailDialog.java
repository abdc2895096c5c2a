/*
 * Recovers an account by email. The account name is shown in a read-only field, with "@qq.com"
 * appended for the QQ account type. Pressing the button requests a verification message for that
 * name with type "ACCOUNT". On success the input row and button are replaced by a tip naming the
 * address.
 */
package com.synerel.hd.session.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.controller.FindPwdFlow;
import com.synerel.hd.session.controller.FindPwdService;
import com.synerel.sdk.api.VipAPICallback;

public class FindPwdSendEmailDialog extends BaseFindPwdInputDialog {
    String mAccountName;
    int mAccountType;
    public FindPwdSendEmailDialog(Context context){
        super(context);
    }
    /**
     * Must be called before the dialog is first shown, because initView reads both values.
     */
    public void setArgs(String username,int type){
        mAccountName = username; mAccountType = type;
    }
    @Override

    protected void initView() {
        super.initView();
        loadLazyLayout();
        if(!TextUtils.isEmpty(mAccountName)){
            // mAccountName itself is extended, so both the field and the later success tip show
            // the full address.
            if(mAccountType==FindPwdFlow.ACCOUNT_TYPE_QQ){
                mAccountName+="@qq.com";
            }
            mUserName.setText(mAccountName);
        }
        // The field is display-only; the request always uses mAccountName, not the field's text.
        mUserName.setEnabled(false);
        mUserName.setFocusable(false);
        mJustDo.setText("发邮件");
    }

    void loadLazyLayout(){
        getLayoutInflater().inflate(R.layout.findpwd_email_tip,mLazyContainer,true);
        mLazyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the input row and the button, so the request cannot be sent again from this dialog.
     */
    void showSendSuccessTips(){
        View inputRow = findViewById(R.id.input_row);
        inputRow.setVisibility(View.GONE);
        mJustDo.setVisibility(View.GONE);
        mLazyContainer.removeAllViews();
        getLayoutInflater().inflate(R.layout.findpwd_email_tip_2,mLazyContainer,true);
        TextView tips = (TextView)mLazyContainer.findViewById(R.id.tips);
        tips.setText(mAccountName);
    }

    @Override
    protected void justDo() {
        SimpleProgressDialog.show(getContext());
        FindPwdService service = new FindPwdService();
        // "ACCOUNT" is passed as the type here, not the stored int mAccountType.
        service.getVerifiedCode(mAccountName, "ACCOUNT", new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                SimpleProgressDialog.dismiss();
                showSendSuccessTips();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                ToastUtil.show("发送失败，请重试");
            }
        });
    }
}
