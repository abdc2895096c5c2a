/*
 * Click listener that runs doWork only for a logged-in session. onClick is final; when no user is
 * logged in it shows the login dialog and runs doWork with the same view after a successful login,
 * or shows an error toast if the login fails.
 */
package com.synerel.hd.product.controller;

import android.view.View;

import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;

public abstract class WithLoginClickListener implements View.OnClickListener {

    /**
     * Subclasses put the click action here; it may run later, from the login callback, instead of
     * during the click.
     */
    public abstract void doWork(View v);

    @Override
    public final void onClick(final View v) {
        if(NewSessionController.getInstance().isLogin()) {
            doWork(v);
        } else  {
            SessionDialog.createLoginDialog(v.getContext(),
                    new NewSessionCallback() {
                        @Override
                        public void callback(int action, boolean loginSuccess, NewUserEntity user) {
                            if(loginSuccess) {
                                doWork(v);
                            } else {
                                ToastUtil.show("出现异常，请稍后再试");
                            }
                        }
                    }
            ).show();
        }
    }

}
