/*
 * Hosts a cart-expiry reminder as a dialog inside an otherwise empty activity. initView builds and
 * shows the dialog. Button clicks and cancellation both finish the activity without a transition
 * animation, and only the right button first opens the main cart screen.
 */
package com.synerel.hd.cart.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 购物车失效提醒Dialog
 *
 */
public class CartDialogActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.cart_activity_dialog_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        DialogViewer dialogViewer = new DialogViewer(this, null, 0, getString(R.string.cart_remind_expire),
                getString(R.string.cart_settle_dialog_cancle), false,
                getString(R.string.cart_remind_expire_to_cart), true, new DialogViewer.DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                // Only the right button navigates; any click, left or right, still falls through
                // to finish the activity.
                if (isRightButtonClick) {
                    // 跳转到购物车
                    CartInfoControl.getInstance().enterCartMainActivity(CartDialogActivity.this, "13_3");
                }
                CartDialogActivity.this.finish();
                // Called right after finish so the closing activity uses the no-animation resource
                // instead of the default exit transition.
                CartDialogActivity.this.overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
            }
        });

        // Cancelling the dialog triggers no button callback, so in that case this listener is what
        // closes the activity.
        dialogViewer.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CartDialogActivity.this.finish();
                CartDialogActivity.this.overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
            }
        });

        dialogViewer.show();
    }

    /**
     * Nothing to register or load here; all wiring happens in initView.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
