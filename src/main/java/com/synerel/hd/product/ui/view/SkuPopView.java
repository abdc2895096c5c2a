/*
 * Shows a popup above an anchor view saying how many items are left, but only when the count is
 * below MAX_LEFT_COUNT. The first show, or the first after dismiss, inflates the layout, measures
 * the text and builds the PopupWindow. Later shows reuse the window, update the text and place it
 * using the size the text already has. dismiss drops the window so the next show rebuilds it.
 */
package com.synerel.hd.product.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synerel.hd.R;

public class SkuPopView {
    /**
     * Counts of 5 or more show nothing.
     */
    public static final int MAX_LEFT_COUNT = 5;

    View root;
    View anchor;
    TextView content;
    PopupWindow popupWindow;
    int leaving;


    public void setLeaving(int leaving_) {
        this.leaving = leaving_;
    }

    public void show(View anchor, int leaving) {
        // For a count of 5 or more the call does nothing, and a popup that is already showing
        // stays up.
        if(leaving < MAX_LEFT_COUNT) {
            setLeaving(leaving);
            this.anchor = anchor;
            showInner();
        }
    }

    void showInner() {
        // dismiss()之后popupWindow为空，需要重新创建
        if (root == null || popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
            root = inflater.inflate(R.layout.detail_sku_pop, null);
            content = (TextView) root.findViewById(R.id.pop_content);
            content.setText(Html.fromHtml(String.format(TIPS, leaving)));

            // Measuring with UNSPECIFIED gives the text's natural size before it has been laid
            // out, which is needed to place the popup.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            content.measure(w, h);
            int height = content.getMeasuredHeight();// 内容的高度
            int width = content.getMeasuredWidth(); // 内容的宽度
            popupWindow = new PopupWindow(root,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background together with outside touch lets a tap outside close the
            // popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失

            // 水平居中显示在anchor上方
            popupWindow.showAsDropDown(anchor,
                    (anchor.getWidth() - width) / 2, -(anchor.getHeight() + height + 5));
        } else {
            content.setText(Html.fromHtml(String.format(TIPS, leaving)));
            // Centers horizontally and lifts the popup above the anchor, e.g. anchor 300 wide and
            // text 100 wide gives an x offset of 100, and y moves up by anchor height plus text
            // height plus 5 px.
            popupWindow.showAsDropDown(anchor,
                    (anchor.getWidth() - content.getWidth()) / 2,
                    -(anchor.getHeight() + content.getHeight() + 5));
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            // Setting the window to null makes the next show build a new one.
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 仅剩<font color='#f02387'>%d</font>件
     */
    static final String TIPS = "仅剩<font color='#f02387'>%d</font>件";
}
