/*
 * Shows a themed dialog for a red packet result in one of six layouts picked by a style number.
 * Each static showRedPacket overload creates a dialog, stores texts, button labels, click
 * listeners and the style in fields, then calls show. These must be set before show, because the
 * first show runs onCreate, which reads them. onCreate inflates the layout, binds the views,
 * applies the style in initView, wires the buttons in initListener and fills the texts in
 * initData.
 */
package com.synerel.hd.mycoupon.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synerel.hd.R;

public class RedPacketDialog extends Dialog {

    @InjectView(R.id.pms_msg)
    TextView pmsMsg;
    @InjectView(R.id.limit_msg)
    TextView limitMsg;
    /**
     * pms and limit come from the two-message overloads and msg from the prompt-only ones; an
     * empty or null value hides its view in initData.
     */
    String pms, limit;
    String msg;
    @InjectView(R.id.close_btn)
    TextView btnMid;
    @InjectView(R.id.confirm_btn)
    TextView btnRight;
    @InjectView(R.id.cancel_btn)
    TextView btnLeft;
    @InjectView(R.id.button_group_ll)
    LinearLayout llButtonGourp;
    @InjectView(R.id.red_packet_iv)
    ImageView ivRedPacket;
    @InjectView(R.id.prompt_msg_tv)
    TextView tvPromptMsg;

    /**
     * Each listener may be null; its button still dismisses the dialog.
     */
    View.OnClickListener confirmClickListener;
    View.OnClickListener cancelClickListener;
    View.OnClickListener closeClickListener;
    String midText, rightText, leftText;

    /**
     * Values for style; each picks a branch in initView, and any other number leaves the layout's
     * own visibility.
     */
    public static final int SUCCESS_STYLE_1 = 1;
    public static final int SUCCESS_STYLE_2 = 2;

    public static final int FAILED_STYLE_1 = 3;
    public static final int FAILED_STYLE_2 = 4;
    public static final int FAILED_STYLE_3 = 5;
    public static final int FAILED_STYLE_4 = 6;

    /**
     * Defaults to SUCCESS_STYLE_1, which the overload taking only a close listener relies on,
     * since it never sets style.
     */
    private int style = 1;

    /**
     * Private, so dialogs come only from the showRedPacket overloads, always with the
     * MyDialogTheme style.
     */
    private RedPacketDialog(Context context) {
        super(context, R.style.MyDialogTheme);
    }

    /**
     * 显示领取成功的红包
     *
     * @param context
     * @param pmsMsg
     * @param limitMsg
     * @param midText
     * @param type
     */
    public static void showRedPacket(Context context,
                                     String pmsMsg, String limitMsg, String midText, int type) {
        RedPacketDialog dialog = new RedPacketDialog(context);
        dialog.setData(pmsMsg, limitMsg);
        // midText relabels the middle button; no close listener is set, so clicking it only
        // dismisses.
        dialog.midText = midText;
        dialog.style = type;
        dialog.show();
    }

    /**
     * 显示领取红包成功（单个按钮）
     *
     * @param pmsMsg
     * @param limitMsg
     * @param closeClickListener
     */
    public static void showRedPacket(Context context, String pmsMsg, String limitMsg, View.OnClickListener closeClickListener) {
        RedPacketDialog dialog = new RedPacketDialog(context);
        dialog.setData(pmsMsg, limitMsg);
        // Under the default style only the middle button shows, and it runs this listener before
        // dismissing.
        dialog.closeClickListener = closeClickListener;
        dialog.show();
    }

    /**
     * 显示领取红包成功（两个按钮）
     *
     * @param pmsMsg
     * @param limitMsg
     * @param leftText
     * @param rightText
     * @param confirm
     * @param cancel
     */
    public static void showRedPacket(Context context, String pmsMsg, String limitMsg,
                                     String leftText, String rightText,
                                     final View.OnClickListener confirm, final View.OnClickListener cancel,
                                     int type) {
        RedPacketDialog dialog = new RedPacketDialog(context);
        dialog.setData(pmsMsg, limitMsg);
        // confirm goes with the right button and cancel with the left. SUCCESS_STYLE_1 and
        // FAILED_STYLE_2, 3 and 4 hide the button group, so these labels and listeners show only
        // under the other styles.
        dialog.style = type;
        dialog.cancelClickListener = cancel;
        dialog.confirmClickListener = confirm;
        dialog.rightText = rightText;
        dialog.leftText = leftText;
        dialog.show();
    }


    /**
     * @param context
     * @param msg      提示语
     * @param leftText 左侧按钮文字
     */
    public static void showRedPacket(Context context, String msg, String leftText, String rightText, final View.OnClickListener confirm, final View.OnClickListener cancel, int type) {
        RedPacketDialog dialog = new RedPacketDialog(context);
        dialog.style = type;
        // Only msg is set, so pms and limit stay null and initData hides both message views
        // whatever the style.
        dialog.setData(msg);
        dialog.cancelClickListener = cancel;
        dialog.confirmClickListener = confirm;
        dialog.rightText = rightText;
        dialog.leftText = leftText;
        dialog.show();
    }

    /**
     * 显示领取失败红包
     */
    public static void showRedPacket(Context context, String msg, String midText, int type) {
        // For example, FAILED_STYLE_4 shows the red_packet image, the prompt and the middle button
        // labelled with midText.
        RedPacketDialog dialog = new RedPacketDialog(context);
        dialog.setData(msg);
        dialog.style = type;
        dialog.midText = midText;
        dialog.show();
    }

    protected void setData(String pmsMsg, String limitMsg) {
        this.pms = pmsMsg;
        this.limit = limitMsg;
    }

    protected void setData(String promptMsg) {
        this.msg = promptMsg;
    }

    /**
     * ButterKnife must bind the views before initView touches them. initData comes after initView,
     * so whether a text is empty has the last say on whether the message views are visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideLayoutResId());
        ButterKnife.inject(this);
        initView(savedInstanceState);
        initListener();
        initData(savedInstanceState);
    }

    //==============CUSTOM METHOD==============

    protected int provideLayoutResId() {
        return R.layout.red_packet_dialog;
    }

    /**
     * FAILED_STYLE_1 and FAILED_STYLE_4 hide pmsMsg and limitMsg and show tvPromptMsg here, but
     * initData reverses either choice if the matching text says otherwise. FAILED_STYLE_2 and 3
     * differ only in what they leave untouched, which is nothing.
     */
    protected void initView(Bundle savedInstanceState) {
        switch (style) {
            case SUCCESS_STYLE_1:
                llButtonGourp.setVisibility(View.GONE);
                btnMid.setVisibility(View.VISIBLE);
                break;
            case SUCCESS_STYLE_2:
                llButtonGourp.setVisibility(View.VISIBLE);
                btnMid.setVisibility(View.GONE);
                break;
            case FAILED_STYLE_1:
                ivRedPacket.setImageResource(R.drawable.red_packet);
                llButtonGourp.setVisibility(View.VISIBLE);
                btnMid.setVisibility(View.GONE);
                tvPromptMsg.setVisibility(View.VISIBLE);
                pmsMsg.setVisibility(View.GONE);
                limitMsg.setVisibility(View.GONE);
                break;
            case FAILED_STYLE_2:
                ivRedPacket.setImageResource(R.drawable.red_pacekt_fail);
                llButtonGourp.setVisibility(View.GONE);
                btnMid.setVisibility(View.VISIBLE);
                break;
            case FAILED_STYLE_3:
                ivRedPacket.setImageResource(R.drawable.red_pacekt_fail);
                llButtonGourp.setVisibility(View.GONE);
                btnMid.setVisibility(View.VISIBLE);
                break;
            case FAILED_STYLE_4:
                ivRedPacket.setImageResource(R.drawable.red_packet);
                llButtonGourp.setVisibility(View.GONE);
                btnMid.setVisibility(View.VISIBLE);
                tvPromptMsg.setVisibility(View.VISIBLE);
                pmsMsg.setVisibility(View.GONE);
                limitMsg.setVisibility(View.GONE);
                break;
        }
    }

    protected void initListener() {
        // Each button runs its optional listener first and then dismisses, so the listener runs
        // while the dialog is still showing.
        btnMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeClickListener != null) {
                    closeClickListener.onClick(view);
                }
                dismiss();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(view);
                }
                dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(view);
                }
                dismiss();
            }
        });
    }

    /**
     * Each message view shows only when its text is non-empty; for example, a null msg hides
     * tvPromptMsg even under a style that made it visible.
     */
    protected void initData(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(msg)) {
            tvPromptMsg.setVisibility(View.GONE);
        } else {
            tvPromptMsg.setVisibility(View.VISIBLE);
            tvPromptMsg.setText(msg);
        }
        if (TextUtils.isEmpty(pms)) {
            pmsMsg.setVisibility(View.GONE);
        } else {
            pmsMsg.setVisibility(View.VISIBLE);
            pmsMsg.setText(pms);
        }
        if (TextUtils.isEmpty(limit)) {
            limitMsg.setVisibility(View.GONE);
        } else {
            limitMsg.setVisibility(View.VISIBLE);
            limitMsg.setText(limit);
        }
        // A label replaces the button's text only when non-empty; otherwise the layout's text
        // stays.
        if (!TextUtils.isEmpty(midText)) {
            btnMid.setText(midText);
        }
        if (!TextUtils.isEmpty(leftText)) {
            btnLeft.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            btnRight.setText(rightText);
        }
    }
}
