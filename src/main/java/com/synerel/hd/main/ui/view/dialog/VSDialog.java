/*
 * A custom dialog with no title bar that inflates a fixed layout containing a content area, a
 * title block and three buttons. Callers add content views, set an optional title and configure
 * the positive, negative or single middle button through chained setters that return this. The
 * setters for the positive and negative buttons make them visible, while setMiddleButton hides
 * both of those and shows only the middle one. Calls to setCancelable are overridden so that the
 * dialog always ends up not cancelable.
 */
package com.synerel.hd.main.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.hd.R;

/**
 * VSDialog
 * 自定义弹窗类
 */
public class VSDialog extends Dialog {
    private LinearLayout mContentLayout;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private Button mMiddleButton;

    /**
     * requestWindowFeature has to run before setContentView, otherwise Android rejects the feature
     * request; the four views are looked up once here and used by all the setters.
     */
    public VSDialog(Context context) {
        super(context, R.style.myDialogTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_default);
        mContentLayout = (LinearLayout) findViewById(R.id.dialog_content_main);
        mPositiveButton = (Button) findViewById(R.id.dialog_positive_button);
        mNegativeButton = (Button) findViewById(R.id.dialog_negative_button);
        mMiddleButton = (Button) findViewById(R.id.dialog_middle_button);
    }

    /**
     * Ignores the flag and always passes false, so neither back press nor an outside touch cancels
     * this dialog.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
    }

    /**
     * 添加一个view视图
     */
    public void addView(View view) {
        mContentLayout.addView(view);
    }

    /**
     * 设置内容
     */
    public void setView(View view) {
        mContentLayout.addView(view);
    }

    /**
     * 设置弹窗标题方法
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title != null && !"".equals(title)) {
            LinearLayout dialogTitleLayout = (LinearLayout) findViewById(R.id.dialog_title_layout);
            TextView titleView = (TextView) findViewById(R.id.dialog_title);
            titleView.setText(title);
            dialogTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives callers direct access to the content area, for example to remove or reorder views that
     * addView placed there.
     */
    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

    /**
     * 积极按钮
     */
    public VSDialog setPositiveButton(CharSequence message, int colorValue, float fontSize,
                                      int backgroundID, View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(message);
        if (0 != colorValue) {
            mPositiveButton.setTextColor(colorValue);
        }
        if (0.0f != fontSize) {
            mPositiveButton.setTextSize(fontSize);
        }
        if (0 != backgroundID) {
            mPositiveButton.setBackgroundResource(backgroundID);
        }
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * Unlike the five-argument form, this applies backgroundID even when it is 0.
     */
    public VSDialog setPositiveButton(CharSequence message, int backgroundID,
                                      View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(message);
        mPositiveButton.setBackgroundResource(backgroundID);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setPositiveButton(CharSequence message, View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(message);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setPositiveButton(int backgroundID, View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setBackgroundResource(backgroundID);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setPositiveButton(View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * 消极按钮
     */
    public VSDialog setNegativeButton(CharSequence message, int colorValue, float fontSize,
                                      int backgroundID, View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(message);
        if (0 != colorValue) {
            mNegativeButton.setTextColor(colorValue);
        }
        if (0.0f != fontSize) {
            mNegativeButton.setTextSize(fontSize);
        }
        if (0 != backgroundID) {
            mNegativeButton.setBackgroundResource(backgroundID);
        }
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * Here a backgroundID of 0 is skipped, so the layout's background stays in place.
     */
    public VSDialog setNegativeButton(CharSequence message, int backgroundID,
                                      View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(message);
        if (0 != backgroundID) {
            mNegativeButton.setBackgroundResource(backgroundID);
        }
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setNegativeButton(CharSequence message, View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(message);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setNegativeButton(int backgroundID, View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setBackgroundResource(backgroundID);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    public VSDialog setNegativeButton(View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * Hides the positive and negative buttons for a single-button dialog; calling one of their
     * setters afterwards makes that button visible again next to the middle one.
     */
    public VSDialog setMiddleButton(CharSequence message, View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.GONE);
        mPositiveButton.setVisibility(View.GONE);
        mMiddleButton.setVisibility(View.VISIBLE);
        mMiddleButton.setText(message);
        mMiddleButton.setOnClickListener(listerner);
        return this;
    }
}
