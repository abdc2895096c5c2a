/*
 * A load-failure panel that inflates its own layout and passes clicks on its refresh button to a
 * listener supplied by the caller, ignoring them until one is set.
 */
package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.hd.R;

/**
 * 加载失败
 */
public class VipLoadFailView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private OnClickListener mRefreshClickListener;

    public VipLoadFailView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VipLoadFailView(Context context, AttributeSet attrs) {
        // The three-argument constructor does not inflate, so this path inflates the layout
        // exactly once, here.
        this(context, attrs, 0);
        mContext = context;
        initView();
    }

    public VipLoadFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.new_load_fail, this);
        findViewById(R.id.fresh_btn).setOnClickListener(this);
    }

    /**
     * 刷新按钮点击监听
     */
    public void setRefreshOnClickListener(OnClickListener onClickListener) {
        // Passing null makes later refresh clicks do nothing.
        mRefreshClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button has this view as its listener, so other ids fall through.
        switch (v.getId()) {
        case R.id.fresh_btn:
            if (mRefreshClickListener != null) {
                mRefreshClickListener.onClick(v);
            }
            break;

        default:
            break;
        }
    }

}
