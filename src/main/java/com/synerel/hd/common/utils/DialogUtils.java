/*
 * Builds and shows a dialog in the dialog_input style and returns it so the caller can dismiss it.
 */
package com.synerel.hd.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.synerel.hd.R;

public class DialogUtils {

    /**
     * 以view为内容显示无标题的输入弹窗
     */
    public static Dialog showInputDialogNoTitle(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, R.style.dialog_input);
        // Must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
