/*
 * Drives the password-recovery dialog sequence for one user name. Based on the account type the
 * server reports, it moves to a phone reset step, an email step, a QQ-mail confirmation or a
 * contact-support prompt. showNext shows each step by removing the fragment attached to
 * mBaseDialog and showing the next DialogFragment in the same back-stacked transaction.
 * mAccountType and mBindPhone are kept between calls and decide which step comes next and what the
 * reset fragment receives.
 */
package com.synerel.hd.session.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.session.model.entity.VerifiedMobileEntity;
import com.synerel.hd.session.ui.view.dialog.BaseFindPwdDialog;
import com.synerel.hd.session.ui.view.dialog.fragment.FindPwdChooseFragment;
import com.synerel.hd.session.ui.view.dialog.fragment.FindPwdResetPwdFragment;
import com.synerel.hd.session.ui.view.dialog.fragment.FindPwdSendEmailFragment;

public class FindPwdFlow {
    /**
     * Current ACCOUNT_TYPE_* value; read by gotoFindPasswordByPhone and passed to the email
     * fragment.
     */
    private int mAccountType;
    /**
     * 用户名
     */
    private String mUserName;
    private Context mContext;
    private BaseFindPwdDialog mBaseDialog;
    /**
     * String types compared against VerifiedMobileEntity.getAccount_type in
     * gotoWhereByAccountType. The int constants below are the flow's own codes, and
     * getVerifyCodeByBindPhone sets ACCOUNT_TYPE_BIND_MOBILE.
     */
    public static final String ACCOUNT_MOBILE = "MOBILE";
    public static final String ACCOUNT_EMAIL = "EMAIL";
    public static final String ACCOUNT_QQ = "QQ";
    public static final int ACCOUNT_TYPE_MOBILE = 1;
    public static final int ACCOUNT_TYPE_EMAIL = 2;
    public static final int ACCOUNT_TYPE_QQ = 3;
    public static final int ACCOUNT_TYPE_UNKNOWN = 4;
    public static final int ACCOUNT_TYPE_BIND_MOBILE = 5;
    /**
     * Number shown and dialled by showDailDialog; because it is a non-final static, a change
     * reaches every flow instance.
     */
    public static  String CALL_KF_NUM = "4000000000";
    /**
     * 已绑定的手机号
     */
    private String mBindPhone;

    public FindPwdFlow(Context context, String userName, BaseFindPwdDialog baseDialog) {
        this.mContext = context;
        this.mUserName = userName;
        this.mBaseDialog = baseDialog;
    }

    /**
     * Removal and show happen in one transaction added to the back stack, so back undoes the step
     * and restores the previous dialog. This expects getAttachFragment to return a fragment that
     * is currently added.
     */
    private void showNext(DialogFragment dia) {
        Fragment fragment = mBaseDialog.getAttachFragment();
        FragmentTransaction fm = fragment.getFragmentManager().beginTransaction();
        fm.addToBackStack(null);
        fm.remove(fragment);
        dia.show(fm, null);
    }

    /**
     * 跳转到找回密码方式选择
     *
     * @param verify_mobile
     */
    public void gotoFindPasswordChooseType(VerifiedMobileEntity verify_mobile) {
        FindPwdChooseFragment fragment = FindPwdChooseFragment.newInstance(mUserName,verify_mobile);
        showNext(fragment);
    }

    /**
     * MOBILE and EMAIL go straight to their step. QQ first asks the user to confirm sending mail
     * to the QQ mailbox. Anything else, including a null type, ends at the contact-support prompt.
     */
    public void gotoWhereByAccountType(VerifiedMobileEntity mVerifiedMobileResult){
        String account_type = mVerifiedMobileResult.getAccount_type();
        if (ACCOUNT_MOBILE.equals(account_type)) {
            getVerifyCodeOrSendEmail(FindPwdFlow.ACCOUNT_TYPE_MOBILE);
        } else if (ACCOUNT_EMAIL.equals(account_type)) {
            getVerifyCodeOrSendEmail(FindPwdFlow.ACCOUNT_TYPE_EMAIL);
        } else if (ACCOUNT_QQ.equals(account_type)) {
            mAccountType = FindPwdFlow.ACCOUNT_TYPE_QQ;
            showQQEmailDialog();
        } else {
            mAccountType = FindPwdFlow.ACCOUNT_TYPE_UNKNOWN;
            showContackKFDialog();
        }
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    /**
     * Mobile and bind-mobile types open the reset step; every other value, including QQ and
     * unknown, opens the email step.
     */
    public void getVerifyCodeOrSendEmail(int accountType) {
        this.mAccountType = accountType;
        if (mAccountType == ACCOUNT_TYPE_MOBILE || mAccountType == ACCOUNT_TYPE_BIND_MOBILE) {
            gotoFindPasswordByPhone();
        } else {
            gotoFindPasswordByEmail();
        }
    }

    /**
     * 根据绑定的手机号获取验证码
     *
     * @param verify_mobile
     */
    public void getVerifyCodeByBindPhone(String verify_mobile) {
        mAccountType = ACCOUNT_TYPE_BIND_MOBILE;
        mBindPhone = verify_mobile;
        gotoFindPasswordByPhone();
    }

    private void showQQEmailDialog() {
        DialogViewer dialog = new DialogViewer(mContext, null, 3, "我们将发送重置密码邮件至您的QQ邮箱，" + mUserName + "@qq.com",
                "取消", false,
                "发送邮件", true,
                new DialogViewer.DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean leftButtonClicked, boolean rightButtonClicked) {
                        if (rightButtonClicked) {
                            dialog.dismiss();
                            getVerifyCodeOrSendEmail(ACCOUNT_TYPE_QQ);
                        }
                    }
                });
        dialog.show();
    }

    private void showContackKFDialog() {
        DialogViewer dialog = new DialogViewer(mContext, null, 3, "此账号无法自助找回，可联系客服找回密码",
                "取消", false,
                "联系客服", true,
                new DialogViewer.DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean leftButtonClicked, boolean rightButtonClicked) {
                        if (rightButtonClicked) {
                            dialog.dismiss();
                            showDailDialog();
                        }
                    }
                });
        dialog.show();
    }

    private void showDailDialog() {
        DialogViewer dialog = new DialogViewer(mContext, null, 3, CALL_KF_NUM,
                "取消", false,
                "拨号", true,
                new DialogViewer.DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean leftButtonClicked, boolean rightButtonClicked) {
                        if (rightButtonClicked) {
                            dialog.dismiss();
                            // ACTION_CALL places the call directly instead of opening the dialler,
                            // which requires the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CALL_KF_NUM));
                            mContext.startActivity(intent);
                        }
                    }
                });
        dialog.show();
    }

    private void gotoFindPasswordByPhone() {
        String mobileType;
        // This flag tells the reset fragment which number to use: BINDED_MOBILE together with
        // mBindPhone for the bound-number route, and ACCOUNT otherwise.
        if (mAccountType == ACCOUNT_TYPE_BIND_MOBILE) {
            mobileType = "BINDED_MOBILE";
        } else {
            mobileType = "ACCOUNT";
        }
        FindPwdResetPwdFragment fragment = FindPwdResetPwdFragment.newInstance(mUserName, mobileType, mBindPhone);
        showNext(fragment);
    }

    private void gotoFindPasswordByEmail() {
        FindPwdSendEmailFragment fragment = FindPwdSendEmailFragment.newInstance(mUserName, mAccountType);
        showNext(fragment);
    }
}
