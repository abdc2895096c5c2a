/*
 * Hosts the step that sets a new password, as a DialogFragment around FindPwdResetPwdDialog.
 * newInstance stores the user name, a type string and the verify phone in the argument bundle
 * under the keys below. onCreateDialog reads them back in the order that
 * FindPwdResetPwdDialog.setArgs takes them.
 */
package com.synerel.hd.session.ui.view.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.synerel.hd.session.ui.view.dialog.FindPwdResetPwdDialog;

/**
 * 重置密码弹窗4-设置新密码
 */
public class FindPwdResetPwdFragment extends DialogFragment {
    public static final String USERNAME="user_name";
    public static final String TYPE="type";
    public static final String VERIFY_PHONE="verify_phone";
    FindPwdResetPwdDialog dialog;

    public FindPwdResetPwdFragment() {
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(dialog==null){
            dialog=new FindPwdResetPwdDialog(getActivity());
            dialog.attachFragment(this);
            Bundle bundle=getArguments();
            // Without arguments, for example when the no-argument constructor is used directly,
            // the dialog is returned without setArgs ever being called.
            if(bundle!=null){
                dialog.setArgs(bundle.getString(USERNAME),bundle.getString(TYPE),bundle.getString(VERIFY_PHONE));
            }
        }
        return dialog;
    }

    public static FindPwdResetPwdFragment newInstance(String username, String type, String verifyPhone) {
        FindPwdResetPwdFragment f=new FindPwdResetPwdFragment();
        Bundle bundle=new Bundle();
        bundle.putString(USERNAME, username);
        bundle.putString(TYPE,type);
        bundle.putString(VERIFY_PHONE,verifyPhone);
        f.setArguments(bundle);
        return f;
    }
}
