/*
 * Hosts the dialog shown after the reset email is sent, wrapping FindPwdSendEmailDialog.
 * newInstance puts the user name and an int type into the bundle. They are handed to the dialog
 * once, when onCreateDialog first builds it.
 */
package com.synerel.hd.session.ui.view.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.synerel.hd.session.ui.view.dialog.FindPwdSendEmailDialog;

/**
 * 重置密码弹窗3-发送邮件成功弹窗
 */
public class FindPwdSendEmailFragment extends DialogFragment {
    public static final String USERNAME="user_name";
    public static final String TYPE="type";
    FindPwdSendEmailDialog dialog;

    public FindPwdSendEmailFragment() {
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(dialog==null){
            dialog=new FindPwdSendEmailDialog(getActivity());
            dialog.attachFragment(this);
            Bundle bundle=getArguments();
            if(bundle!=null){
                // Here TYPE holds an int, unlike in the reset step; getInt returns 0 if the key is
                // absent.
                dialog.setArgs(bundle.getString(USERNAME), bundle.getInt(TYPE));
            }
        }
        return dialog;
    }

    public static FindPwdSendEmailFragment newInstance(final String userName, int type){
        FindPwdSendEmailFragment f=new FindPwdSendEmailFragment();
        Bundle bundle=new Bundle();
        bundle.putString(USERNAME,userName);
        bundle.putInt(TYPE, type);
        f.setArguments(bundle);
        return f;
    }
}
