/*
 * A LinearLayout that shows every touch event to an extra listener before normal dispatch.
 */
package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TCLinearLayout extends LinearLayout {

    private OnTouchListener mForwardTouchListener;

    public TCLinearLayout(Context context) {
        super(context);
    }

    public TCLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener's return value is ignored, so it observes events but cannot consume them;
        // children still receive every event.
        if (null != mForwardTouchListener) {
            mForwardTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setForwardTouchListener(OnTouchListener forwardTouchListener) {
        this.mForwardTouchListener = forwardTouchListener;
    }
}
