/*
 * Dialog styled with dialog_input that sets no content view; its click handler does nothing.
 */
package com.synerel.hd.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.synerel.hd.R;

public class WalletPsdResetSubmitDialog extends Dialog implements View.OnClickListener
{
    public WalletPsdResetSubmitDialog(Activity context)
    {
        super(context, R.style.dialog_input);
    }

    @Override
    public void onClick(View v) {

    }
}
