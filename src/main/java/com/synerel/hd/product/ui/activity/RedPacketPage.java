/*
 * A themed dialog that shows a message plus an optional limit line and closes from its close view.
 * Callers use showRedPacket, which stores the strings before show, and onCreate then binds the
 * views and fills them in.
 */
package com.synerel.hd.product.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synerel.hd.R;

public class RedPacketPage extends Dialog {

    @InjectView(R.id.pms_msg)
    TextView pmsMsg;
    @InjectView(R.id.limit_msg)
    TextView limitMsg;
    @InjectView(R.id.close_dialog)
    TextView closeDialog;

    /**
     * Kept in fields because the views only exist once onCreate runs, after show.
     */
    String pms;
    String limit;

    /**
     * setData must run before show, because the first show calls onCreate, which reads pms and
     * limit.
     */
    public static void showRedPacket(Context context, String pms, String limit) {
        RedPacketPage rpp = new RedPacketPage(context);
        rpp.setData(pms, limit);
        rpp.show();
    }


    /**
     * Private, so every instance is made through showRedPacket.
     */
    private RedPacketPage(Context context) {
        super(context, R.style.MyDialogTheme);
    }

    protected void setData(String pms, String limit) {
        this.pms = pms;
        this.limit = limit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideLayoutResId());
        // Binding has to follow setContentView and come before initListener and initData, which
        // use the bound fields.
        ButterKnife.inject(this);
        initView(savedInstanceState);
        initListener();
        initData(savedInstanceState);
    }

    protected int provideLayoutResId() {
        return R.layout.red_packet_show;
    }


    protected void initView(Bundle savedInstanceState) {

    }

    protected void initListener() {
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected void initData(Bundle savedInstanceState) {

        pmsMsg.setText(pms);
        // An empty or null limit hides its line instead of showing an empty row.
        if (TextUtils.isEmpty(limit)) {
            limitMsg.setVisibility(View.GONE);
        } else {
            limitMsg.setText(limit);
        }


    }
}
