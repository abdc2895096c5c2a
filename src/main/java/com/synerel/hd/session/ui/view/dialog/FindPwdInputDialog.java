/*
 * Runs the first recovery step, in which the user enters an account, solves an image captcha, and
 * is routed onward. The first press of the action button only fetches a captcha and reveals the
 * captcha row. Later presses send the account, captcha text and captcha uuid to getVerifiedMobile.
 * The response picks the next step through FindPwdFlow, or shows a tip in the lazy container.
 * mHasCap and mCaptchaData are shared state that tie these callbacks together, and loadErrorTips
 * clears mHasCap so that the next press starts over with a fresh captcha.
 */
package com.synerel.hd.session.ui.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.controller.FindPwdFlow;
import com.synerel.hd.session.controller.FindPwdService;
import com.synerel.hd.session.model.entity.AccountEntity;
import com.synerel.hd.session.model.entity.CaptchaEntity;
import com.synerel.hd.session.model.entity.VerifiedMobileEntity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.encoder.Base64;

import java.util.ArrayList;

public class FindPwdInputDialog extends BaseFindPwdInputDialog {
    ImageView mCaptchaBmp;
    /**
     * Holds the latest captcha, whose uuid must be sent along with the typed code.
     */
    CaptchaEntity mCaptchaData;
    /**
     * Set when a captcha arrives and cleared when a tip replaces the captcha row. It decides
     * whether justDo fetches a captcha or submits.
     */
    boolean mHasCap;
    FindPwdService mFindPwdService = new FindPwdService();
    protected EditText mCaptchaInput;

    public FindPwdInputDialog(Context context) {
        super(context);
    }

    /**
     * Backing out ends the whole flow, unlike the other exits of this step.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        flowOver();
    }

    /**
     * The captcha image and the refresh icon both request a new captcha; every other view goes to
     * the base handler.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.secure_check_show:
            case R.id.secure_check_refresh:
                FindPwdInputDialog.this.refreshCaptcha();
                break;
            default:
                super.onClick(view);
        }
    }

    /**
     * Clearing first keeps a code typed for the old image from being submitted with the new uuid.
     */
    private void refreshCaptcha(){
        clearCaptcha();
        getCaptcha(false);
    }

    /**
     * Example: the first press with "abc" has mHasCap false, so it calls getCaptcha(true) and
     * returns. The next press, with a code typed, reaches getVerifiedMobile.
     */
    @Override
    protected void justDo() {
        final String username = mUserName.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            com.synerel.hd.common.utils.ToastUtil.show("请输入账号");// 请输入用户名
            return;
        }
        // 如果还未获取验证码
        if (!mHasCap) {
            // 获取验证码
            getCaptcha(true);
            return;
        }

        if (mCaptchaData == null) {
            com.synerel.hd.common.utils.ToastUtil.show("验证码获取失败，请重试");
            return;
        }
        String codeStr = mCaptchaInput.getText().toString().trim();
        if (TextUtils.isEmpty(codeStr)) {
            com.synerel.hd.common.utils.ToastUtil.show("请输入验证码");// 请输入验证码
            return;
        }

        getVerifiedMobile(username, codeStr, mCaptchaData.getUuid());
    }




    // 获取认证手机
    void getVerifiedMobile(final String username, String captchaCode, String captchaUuid) {
        // The progress dialog is dismissed in both callbacks before anything else runs.
        SimpleProgressDialog.show(getContext());
        mFindPwdService.getVerifiedMobile(username, captchaCode, captchaUuid,
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        SimpleProgressDialog.dismiss();
                        VerifiedMobileEntity entity = (VerifiedMobileEntity) object;
                        justFindWay(username, entity);
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        SimpleProgressDialog.dismiss();
                        com.synerel.hd.common.utils.ToastUtil.show(status.getMessage());
                        // When the failure code is 13017, the typed code is cleared and a new
                        // captcha image is fetched after the toast.
                        if(status!=null && 13017==status.getCode()){ // 刷新验证码
                            refreshCaptcha();
                        }
                    }
                });
    }



    // 查找账户
    void getAccountByPhone(String username) {

        // Reached only for an unknown account that looks like a cellphone number, to find accounts
        // registered under that number.
        SimpleProgressDialog.show(getContext());
        mFindPwdService.getAccountByPhone(username, new VipAPICallback() {

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                SimpleProgressDialog.dismiss();
                ArrayList<AccountEntity> entity = (ArrayList<AccountEntity>) object;
                justFindWay(entity);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                ToastUtil.show(status.getMessage());
            }
        });
    }


    /**
     * Only the first returned account is named in the tip. A null or empty list gives the plain
     * not-registered tip.
     */
    void justFindWay(ArrayList<AccountEntity> result) {
        if (result != null && !result.isEmpty()) {
            String userName = result.get(0).getUsername();
            loadErrorTips("该账号尚未注册, 请使用以下账户名找回\n" + userName);
        } else {
            loadErrorTips("该账号尚未注册");
        }
    }

    /**
     * An existing account with a listed type goes to the choose dialog when a verify mobile
     * exists, or straight to the type-based path when none does. Any other type falls back to an
     * SMS code when a mobile is known, or to a tip with the support number when none is. Every
     * hand-off dismisses this dialog, while tips keep it open.
     */
    void justFindWay(String user, VerifiedMobileEntity resut) {
            if(resut.isExist()){
                String accountType = resut.getAccount_type();
                if ("MOBILE".equals(accountType) || "EMAIL".equals(accountType) || "EMAIL".equals(accountType) ) {

                    if (TextUtils.isEmpty(resut.getVerify_mobile())) {
                        FindPwdFlow flow = new FindPwdFlow(getContext(), user,this);
                        flow.gotoWhereByAccountType(resut);
                        dismiss();
                    } else {
                        new FindPwdFlow(getContext(), user,this).gotoFindPasswordChooseType(resut);
                        dismiss();
                    }
                } else if (TextUtils.isEmpty(resut.getVerify_mobile())) {
                    loadErrorTips("此账号无法自助找回，可联系客服(" + FindPwdFlow.CALL_KF_NUM + ")找回密码");
                } else {
                    FindPwdFlow flow = new FindPwdFlow(getContext(), user,this);
                    flow.getVerifyCodeByBindPhone(resut.getVerify_mobile());
                    dismiss();
                }
            }else if(Utils.isCellphone(user)){ // 根据手机号匹配用户名
                getAccountByPhone(user);
            } else {
                loadErrorTips("该账号尚未注册");
            }
    }




    // 获取安全验证码
    void getCaptcha(final boolean first) {
        SimpleProgressDialog.show(getContext());
        mFindPwdService.getCaptcha(new VipAPICallback() {

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                SimpleProgressDialog.dismiss();
                // loadLazyLayout has to run before setCaptcha on the first fetch, since it creates
                // mCaptchaBmp. Refreshes skip it and reuse the existing row.
                mHasCap = true;
                if (first) {
                    loadLazyLayout();
                }
                mCaptchaData = (CaptchaEntity) object;
                setCaptcha(mCaptchaData.getPicString());
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                com.synerel.hd.common.utils.ToastUtil.show("验证码获取失败，请重试");
            }
        });
    }
    /**
     * Does nothing before the captcha row exists.
     */
    void clearCaptcha(){
        if (mCaptchaInput != null) {
            mCaptchaInput.setText("");
            mCaptchaInput.requestFocus();
        }
    }
    /**
     * An empty decoded array leaves the previous image shown.
     */
    void setCaptcha(String data) {
        byte[] b = Base64.decode(data);
        if (b.length != 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            mCaptchaBmp.setImageBitmap(bitmap);
        }
    }
    /**
     * Replaces the captcha row with the tip. Resetting mHasCap makes the next press fetch a
     * captcha and rebuild the row.
     */
    void loadErrorTips(String msg){
        mLazyContainer.removeAllViews();
        getLayoutInflater().inflate(R.layout.findpwd_tips,mLazyContainer,true);
        TextView tips = (TextView)mLazyContainer.findViewById(R.id.tips);
        tips.setText(msg);
        mHasCap = false;
    }
    /**
     * Replaces whatever the container holds, such as an earlier tip, with the captcha row, and
     * makes the container visible.
     */
    void loadLazyLayout(){
        mLazyContainer.removeAllViews();
        View v = getLayoutInflater().inflate(R.layout.fds_dialog,mLazyContainer,false);
        mCaptchaInput = (EditText) v.findViewById(R.id.secure_check_input);
        mCaptchaBmp = (ImageView) v.findViewById(R.id.secure_check_show);
        ImageView refreshBmpv = (ImageView) v.findViewById(R.id.secure_check_refresh);
        refreshBmpv.setImageResource(R.drawable.captcha_refresh);
        refreshBmpv.setOnClickListener(this);
        mCaptchaBmp.setOnClickListener(this);
        mLazyContainer.addView(v);
        mLazyContainer.setVisibility(View.VISIBLE);
    }



    public static void show(Context context){
        FindPwdInputDialog dialog = new FindPwdInputDialog(context);
        dialog.show();
    }
}
