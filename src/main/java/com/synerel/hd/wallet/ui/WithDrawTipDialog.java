/*
 * Shows the withdrawal tips as four HTML-formatted text blocks from string resources, with a
 * confirm button and a close icon. initData checks PreferencesUtils.isFirstWithDraw(). On a first
 * withdrawal the confirm button is visible, and both it and the close icon pass the click to the
 * optional listener before dismissing. Otherwise confirm is hidden and close only dismisses, so
 * the listener is never called.
 */
package com.synerel.hd.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.PreferencesUtils;

/**
 * 提现tip对话框
 *
 */
public class WithDrawTipDialog extends Dialog {

    /**
     * Kept for reading the string resources in initView.
     */
    private Context context;
    private Button mConfirmBtn = null;

    private ImageView mCloseIV = null;

    /**
     * Optional; the one-argument constructor leaves it null, and the click handlers check for
     * that.
     */
    private View.OnClickListener listener;

    public WithDrawTipDialog(Activity context) {
        super(context, R.style.dialog_input);
        this.context = context;
    }

    public WithDrawTipDialog(Activity context, View.OnClickListener listener) {
        super(context, R.style.dialog_input);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because each findViewById looks it up.
        setContentView(R.layout.dialog_withdraw_tip_layout);
        initView();
        initData();
    }

    private void initView() {
        TextView descTV1 = (TextView) findViewById(R.id.txt_withdraw_desc1);
        // Html.fromHtml renders any markup in the resource text rather than showing the tags.
        descTV1.setText(Html.fromHtml(context.getString(R.string.txt_withdraw_desc1)));
        TextView descTV2 = (TextView) findViewById(R.id.txt_withdraw_desc2);
        descTV2.setText(Html.fromHtml(context.getString(R.string.txt_withdraw_desc2)));
        TextView descTV3 = (TextView) findViewById(R.id.txt_withdraw_desc3);
        descTV3.setText(Html.fromHtml(context.getString(R.string.txt_withdraw_desc3)));
        TextView descTV4 = (TextView) findViewById(R.id.txt_withdraw_desc4);
        descTV4.setText(Html.fromHtml(context.getString(R.string.txt_withdraw_desc4)));

        mConfirmBtn = (Button) findViewById(R.id.btn_start_withdraw);
        mCloseIV = (ImageView) findViewById(R.id.close_dialog_iv);
    }

    private void initData() {
        // The flag is only read here; this dialog never changes it.
        if (PreferencesUtils.isFirstWithDraw()) {
            mConfirmBtn.setVisibility(View.VISIBLE);
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // The listener receives the clicked view, so it can tell confirm from
                        // close by id.
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            mCloseIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
        } else {
            // GONE also removes the button's space from the layout, so on later withdrawals only
            // the close icon is offered.
            mConfirmBtn.setVisibility(View.GONE);
            mCloseIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
