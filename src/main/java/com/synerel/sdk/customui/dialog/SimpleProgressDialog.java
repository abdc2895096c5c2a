/*
 * Keeps at most one modal, non-cancelable progress dialog in a static field; show closes any
 * earlier dialog first, and dismiss closes it and forgets it.
 */
package com.synerel.sdk.customui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared modal spinner.
 */
public class SimpleProgressDialog {

    private static ProgressDialog sDialog;

    public static void show(Context context) {
        dismiss();
        sDialog = new ProgressDialog(context);
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
