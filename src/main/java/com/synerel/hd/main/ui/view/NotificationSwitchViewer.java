package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn from an open track, a closed track and a knob that sits at the right end
 * when on. A tap flips it and reports the new state.
 */
public class NotificationSwitchViewer extends View implements View.OnClickListener {

    private Drawable mOpen;
    private Drawable mClose;
    private Drawable mButton;
    private boolean mSwitch;
    private NotificationListener mListener;

    public NotificationSwitchViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setImageResource(int openRes, int closeRes, int buttonRes) {
        mOpen = getResources().getDrawable(openRes);
        mClose = getResources().getDrawable(closeRes);
        mButton = getResources().getDrawable(buttonRes);
        requestLayout();
        invalidate();
    }

    /**
     * Registers the listener told about each switch by tap.
     */
    public void onClick(NotificationListener listener) {
        mListener = listener;
    }

    public void setSwitchState(boolean isSwitch) {
        mSwitch = isSwitch;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        mSwitch = !mSwitch;
        invalidate();
        if (mListener != null) {
            mListener.onSwitched(this, mSwitch);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mClose == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(mClose.getIntrinsicWidth(), widthMeasureSpec),
                    resolveSize(mClose.getIntrinsicHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable track = mSwitch ? mOpen : mClose;
        if (track == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        track.setBounds(0, 0, w, h);
        track.draw(canvas);
        // The knob is a square of the view's height at the left (off) or right (on) end.
        int left = mSwitch ? w - h : 0;
        mButton.setBounds(left, 0, left + h, h);
        mButton.draw(canvas);
    }

    public interface NotificationListener {
        void onSwitched(View v, boolean isSwitch);
    }
}
