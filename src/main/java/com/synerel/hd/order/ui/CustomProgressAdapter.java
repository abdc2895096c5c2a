/*
 * Lights up the children of a progress panel up to a position derived from a progress number.
 * setProgress maps progress to a child index through computeIndex, then setChildsStatus switches
 * each child up to that index to its active look. setProgressPanelView must be called first; until
 * then setProgress does nothing.
 */
package com.synerel.hd.order.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;

/**
 * 抽象，把控制进度的代码和显示层分开
 * 比如:1显示方式， 2资源，3自定义效果
 *
 * ***********************************
 *
 * 自定义进度显示框架
 *
 */
public class CustomProgressAdapter {
    Context mContext;

    protected ViewGroup progress_panel;

    /**
     * @param mContext
     */
    public CustomProgressAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setProgressPanelView(ViewGroup progress_panel) {
        this.progress_panel = progress_panel;
    }

    public void setProgress(int progress){
        if (progress_panel != null) {
            setChildsStatus(progress_panel, computeIndex(progress));
        }
    }

    /**
     * 由进度计算最后一个点亮的子View下标，子类可覆盖
     * @param progress
     * @return
     */
    protected int computeIndex(int progress) {
        // For example, progress 1 gives index 0 and progress 3 gives index 4, while progress 0
        // gives -2, which setChildsStatus ignores.
        return progress * 2 - 2;
    }

    protected  void setChildsStatus(ViewGroup viewGroup, int max_enable_index) {
    // An out-of-range index does nothing, and nothing is ever switched back, so lowering progress
    // leaves earlier children lit.
    if (max_enable_index < viewGroup.getChildCount() && max_enable_index >= 0) {
        for(int index=0; index<=max_enable_index; index++) {
            final View v = viewGroup.getChildAt(index);
            if (v instanceof ImageView) {
                ((ImageView) v).setImageLevel(1);
            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.green));
            } else if (v instanceof ViewGroup) {
                ViewGroup ll = (ViewGroup)v;
                // A nested group is lit as a whole by recursing with its own last child index.
                setChildsStatus(ll, ll.getChildCount() - 1);
            }else {
                viewGroup.getChildAt(index).setEnabled(true);
            }
        }
    }
}
}
