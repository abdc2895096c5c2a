/*
 * Lets the user choose how to recover an account once its verified mobile is known. Either recover
 * by a code sent to the bound phone, or follow the path chosen for the account type. Both choices
 * hand the user name and the entity to a new FindPwdFlow. The static show sets the arguments
 * before showing, because initView reads them.
 */
package com.synerel.hd.session.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.session.controller.FindPwdFlow;
import com.synerel.hd.session.model.entity.VerifiedMobileEntity;

public class FindPwdChooseDialog extends BaseFindPwdDialog{
    String mUserName;
    VerifiedMobileEntity mVerifiedMobileEntity;
    public FindPwdChooseDialog(Context context){
        super(context);
    }
    /**
     * Must run before show, since initView reads both fields while the dialog is first created.
     */
    public void setArgs(String username,VerifiedMobileEntity entity){
        mUserName = username;
        mVerifiedMobileEntity = entity;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.findpwd_second_list;
    }

    @Override
    protected void initView() {
        TextView findtips = (TextView)findViewById(R.id.find_tips);
        TextView bindAccount = (TextView) findViewById(R.id.bind_account);
        // An empty name leaves the layout's default texts in place, and both views get the same
        // masked value.
        if(!TextUtils.isEmpty(mUserName)){
            findtips.setText("你正在找回账号："+ StringHelper.hideMobilePhoneNum(mUserName));
            bindAccount.setText(StringHelper.hideMobilePhoneNum(mUserName));
        }

        TextView bindPhone = (TextView)findViewById(R.id.bind_phone);
        // The entity must be non-null here. An empty verify mobile leaves the phone row at its
        // layout text.
        if(!TextUtils.isEmpty(mVerifiedMobileEntity.getVerify_mobile())){
            bindPhone.setText(StringHelper.hideMobilePhoneNum(mVerifiedMobileEntity.getVerify_mobile()));
        }

        View bindPhoneLayout = findViewById(R.id.bind_phone_layout);
        bindPhoneLayout.setOnClickListener(this);

        findViewById(R.id.bind_account_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.bind_phone_layout: // 验证码方式找回
                FindPwdFlow flow = new FindPwdFlow(getContext(),mUserName,this);
                flow.getVerifyCodeByBindPhone(mVerifiedMobileEntity.getVerify_mobile());
                break;
            case R.id.bind_account_layout:
                FindPwdFlow flow2 = new FindPwdFlow(getContext(),mUserName,this);
                flow2.gotoWhereByAccountType(mVerifiedMobileEntity);
                break;
        }
        // Either choice hands off to a new FindPwdFlow, whose next step replaces this dialog's
        // fragment. flowOver is not called on this path.
    }

    /**
     * setArgs comes before dialog.show() because the first show creates the dialog and runs
     * initView.
     */
    public static void show(Context context, String username, VerifiedMobileEntity entity){
        FindPwdChooseDialog dialog = new FindPwdChooseDialog(context);
        dialog.setArgs(username, entity);
        dialog.show();
    }
}
