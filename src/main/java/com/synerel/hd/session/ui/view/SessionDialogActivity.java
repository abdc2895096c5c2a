/*
 * Handles a session whose token is no longer valid. It shows a toast, clears the account data and
 * the temporary token, closes any progress dialog, and opens the login dialog. A successful login,
 * a cancel or a dismiss each lead to the main activity. The mMainEntered flag makes sure it is
 * entered only once.
 */
package com.synerel.hd.session.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * type: SessionDialogActivity <br/>
 * desc: 未登录弹登录框<br/>
 */
public class SessionDialogActivity extends BaseActivity {

    /**
     * Starts false and is set once, so repeated triggers from the login callback and the dialog
     * listeners never start the main activity twice.
     */
    private boolean mMainEntered;

    private void enterMainActivityOnce() {
        if (mMainEntered) {
            return;
        }
        mMainEntered = true;
        MainController.getInstance().enterMainActivity(SessionDialogActivity.this);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.cart_activity_dialog_layout;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Account data and the temporary token are cleared before the login dialog opens, so the
        // dialog starts from a logged-out state.
        ToastUtil.show(getString(R.string.usertoken_invalid));
        CommonController.getInstance().clearAccountData();
        NewUserEntityKeeper.clearTempToken();
        SimpleProgressDialog.dismiss();
        SessionDialog sessionDialog = SessionDialog.createLoginDialog(SessionDialogActivity.this, new NewSessionCallback() {
            @Override
            public void callback(int from, boolean isLogin, NewUserEntity newUserEntity) {
                // A failed login does nothing here; the main activity is entered only when the
                // dialog is cancelled or dismissed.
                if (isLogin) {
                    enterMainActivityOnce();
                }
            }
        });
        // Cancelling a dialog also dismisses it, so on cancel both this listener and the dismiss
        // listener run; the main activity is entered only once.
        sessionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface iDialog) {
                enterMainActivityOnce();
            }
        });

        sessionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface iDialog) {
                // Dismissal leads to the main activity whether or not the login succeeded.
                enterMainActivityOnce();
            }
        });
        sessionDialog.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
