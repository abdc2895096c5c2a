/*
 * Builds one dialog from a layout with title, content, optional image and two buttons, hiding
 * every part whose text is empty or null. Shorter constructors fill defaults and pass to the full
 * one; passing null as the right text leaves a single left button. Clicks on either button close
 * the dialog first and then tell the listener which side was pressed.
 */
package com.synerel.hd.main.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;

/**
 * 通用提示框: 标题(可空)、内容(可空)、可选图片、一个或两个按钮.
 * 单按钮时点击回调为左按钮. 点击任一按钮先关闭弹窗再回调.
 */
public class DialogViewer extends Dialog implements View.OnClickListener {

    public interface DialogListener {
        void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick);
    }

    private DialogListener listener;
    /**
     * Kept so setConetentCenterHorizontal can change the content gravity after construction.
     */
    private TextView contentView;

    public DialogViewer(Context context, String title, int type, String msg, String leftBtn, boolean leftBold,
                        String rightBtn, boolean rightBold, DialogListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_viewer);
        setText(R.id.dialog_viewer_title, title);
        contentView = setText(R.id.dialog_viewer_content, msg);
        setButton(R.id.dialog_viewer_left_btn, leftBtn, leftBold);
        // A null or empty rightBtn hides the right button, which is how the single-button forms
        // work.
        setButton(R.id.dialog_viewer_right_btn, rightBtn, rightBold);
    }

    public DialogViewer(Context context, String title, int type, String msg, String leftBtn, String rightBtn,
                        DialogListener listener) {
        this(context, title, type, msg, leftBtn, false, rightBtn, false, listener);
    }

    public DialogViewer(Context context, String title, int type, String msg, String btn, Drawable image,
                        DialogListener listener) {
        this(context, title, type, msg, btn, false, null, false, listener);
        ImageView imageView = (ImageView) findViewById(R.id.dialog_viewer_image);
        // The image view is hidden when image is null.
        imageView.setImageDrawable(image);
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
    }

    public DialogViewer(Context context, String title, int type, String msg, String btn, DialogListener listener) {
        this(context, title, type, msg, btn, false, null, false, listener);
    }

    public DialogViewer(Context context, String msg, String leftBtn, String rightBtn, DialogListener listener) {
        this(context, null, 0, msg, leftBtn, false, rightBtn, false, listener);
    }

    public DialogViewer(Context context, String msg, DialogListener listener) {
        // Left is cancel and right is confirm, both from string resources.
        this(context, msg, context.getString(R.string.button_cancel), context.getString(R.string.button_comfirm), listener);
    }

    /**
     * 内容水平居中显示
     */
    public void setConetentCenterHorizontal() {
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private TextView setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        // Empty or null text hides the view, so its space collapses.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    private void setButton(int id, String text, boolean bold) {
        Button button = (Button) setText(id, text);
        // Bold only when asked; otherwise the typeface from the layout stays.
        if (bold) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the listener may open another dialog right away.
        dismiss();
        if (listener != null) {
            boolean left = v.getId() == R.id.dialog_viewer_left_btn;
            // Only the two buttons use this listener, so any id other than the left button counts
            // as the right.
            listener.onDialogClick(this, left, !left);
        }
    }
}
