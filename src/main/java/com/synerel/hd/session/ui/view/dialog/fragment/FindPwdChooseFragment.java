/*
 * Shows the password reset step where the user picks a recovery method, by wrapping a
 * FindPwdChooseDialog in a DialogFragment. newInstance packs the user name and a
 * VerifiedMobileEntity into the argument bundle. onCreateDialog then builds the dialog once, links
 * it back to this fragment and hands those arguments on.
 */
package com.synerel.hd.session.ui.view.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.synerel.hd.session.model.entity.VerifiedMobileEntity;
import com.synerel.hd.session.ui.view.dialog.FindPwdChooseDialog;

/**
 * 重置密码弹窗3-选择找回密码的方式
 */
public class FindPwdChooseFragment extends DialogFragment {
    /**
     * Bundle keys shared by newInstance and onCreateDialog; a value can only be read back under
     * the same string it was stored with.
     */
    public static final String USERNAME = "user_name";
    public static final String VERFIFIED_MOBILE_DATA = "verrified_mobile_data";
    FindPwdChooseDialog dialog;

    public FindPwdChooseFragment() {
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(dialog==null){
            dialog=new FindPwdChooseDialog(getActivity());
            dialog.attachFragment(this);
            Bundle bundle=getArguments();
            if(bundle!=null){
                dialog.setArgs(bundle.getString(USERNAME),(VerifiedMobileEntity)bundle.getParcelable(VERFIFIED_MOBILE_DATA));
            }
        }
        return dialog;
    }

    public static FindPwdChooseFragment newInstance(final String userName,final VerifiedMobileEntity entity){
        FindPwdChooseFragment f=new FindPwdChooseFragment();
        Bundle bundle=new Bundle();
        bundle.putString(USERNAME,userName);
        bundle.putParcelable(VERFIFIED_MOBILE_DATA,entity);
        f.setArguments(bundle);
        return f;
    }
}
