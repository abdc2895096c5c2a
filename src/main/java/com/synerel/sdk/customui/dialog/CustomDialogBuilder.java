/*
 * Fluent wrapper over AlertDialog.Builder: each setter returns this, so calls chain before build.
 * Left, middle and right buttons map to the negative, neutral and positive slots. Calling the same
 * setter again replaces its earlier text or button.
 */
package com.synerel.sdk.customui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Simple message dialog with up to three buttons; a null listener just closes it.
 */
public class CustomDialogBuilder {

    private AlertDialog.Builder builder;

    public CustomDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CustomDialogBuilder text(int resId) {
        builder.setMessage(resId);
        return this;
    }

    public CustomDialogBuilder text(String text) {
        builder.setMessage(text);
        return this;
    }

    public CustomDialogBuilder leftBtn(int resId, DialogInterface.OnClickListener listener) {
        // A null listener still closes the dialog, as AlertDialog buttons dismiss on click.
        builder.setNegativeButton(resId, listener);
        return this;
    }

    public CustomDialogBuilder midBtn(int resId, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(resId, listener);
        return this;
    }

    public CustomDialogBuilder rightBtn(int resId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(resId, listener);
        return this;
    }

    public Dialog build() {
        // Creates the dialog without showing it; the caller must call show.
        return builder.create();
    }
}
