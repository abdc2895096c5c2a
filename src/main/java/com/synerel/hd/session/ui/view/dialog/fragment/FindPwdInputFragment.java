/*
 * Hosts the first password reset step, where account details are entered, as a DialogFragment
 * around FindPwdInputDialog; unlike the other steps it takes no arguments.
 */
package com.synerel.hd.session.ui.view.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.synerel.hd.session.ui.view.dialog.FindPwdInputDialog;
import com.synerel.sdk.statistics.CpPage;

/**
 * 重置密码弹窗1-填写账号信息
 */
public class FindPwdInputFragment extends DialogFragment {
    FindPwdInputDialog dialog;

    public FindPwdInputFragment() {
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog only on the first call, so later calls on the same fragment return the
        // same instance.
        if(dialog==null){
            dialog=new FindPwdInputDialog(getActivity());
            dialog.attachFragment(this);
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page visit each time the fragment resumes, not only when it is first shown.
        CpPage cpPage = new CpPage("page_te_forget_password");
        CpPage.enter(cpPage);
    }

    public static FindPwdInputFragment newInstance(){
        FindPwdInputFragment f=new FindPwdInputFragment();
        return f;
    }
}
