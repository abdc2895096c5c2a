/*
 * Dialog whose dismiss first hides the soft keyboard from whichever view holds focus, so the
 * keyboard does not stay on screen after the dialog closes.
 */
package com.synerel.hd.wallet.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 带输入框的弹窗: 关闭时收起软键盘
 */
public class BaseInputDialog extends Dialog {

    public BaseInputDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // This runs before super.dismiss, while the focused view's window token still belongs
            // to an open window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
