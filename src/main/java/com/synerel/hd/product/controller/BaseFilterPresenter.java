/*
 * Base for filter popups that drop down below a filter button. The constructor inflates the
 * subclass layout into a full-width PopupWindow, but the subclass views are wired only on the
 * first showFilterView or updateUI. Outside touches dismiss the popup unless they land on the
 * anchor, which leaves repeated anchor taps to the toggle in showFilterView. When the reflective
 * in-screen setup fails, calcHeight sizes the popup to the space left below the anchor.
 */
package com.synerel.hd.product.controller;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.product.model.IRepresenter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseFilterPresenter implements IRepresenter {
    protected PopupWindow window;

    protected Context context;

    protected View anchor;

    protected View root;

    /**
     * True only when both reflective calls in fitSystemWindowIfNeed succeeded; calcHeight sizes
     * the window only when this is false.
     */
    boolean mReflectEr;

    int mReservedHeight = 0;

    /**
     * Gap in pixels between the anchor's bottom and the popup: it is the drop-down y offset and is
     * also subtracted from the reserved height.
     */
    int mOffset = 1;

    public BaseFilterPresenter(Context context) {
        this.context = context;
        init();
    }

    private boolean mCreated = false;

    /**
     * Runs setupViews at most once, on first use rather than in the constructor.
     */
    private void checkView() {
        if (!mCreated) {
            setupViews(root);
            mCreated = true;
        }
    }

    private void init() {
        root = LayoutInflater.from(context).inflate(getLayoutId(), null);
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        // 设置pop 背景
        window.setBackgroundDrawable(new ColorDrawable(0));

        window.setTouchInterceptor(new PopInterceptor());

        mReflectEr = fitSystemWindowIfNeed(window);
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews(View root);

    class PopInterceptor implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int rx = (int) event.getRawX();
            int ry = (int) event.getRawY();
            // Outside touches are consumed; a touch on the anchor leaves the window open so the
            // anchor's own click can toggle it through showFilterView.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                if (!pointInAnchorView(rx, ry, anchor)) {
                    dismiss();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * 整个是否在id的View 范围内啊
     * @param x
     * @param y
     * @param anchor
     * @return
     */
    public static boolean pointInAnchorView(int x, int y, View anchor) {
        int[] l = new int[2];
        anchor.getLocationOnScreen(l);
        // The comparisons are strict, so a point exactly on the anchor's edge counts as outside.
        return x > l[0]
                && x < (l[0] + anchor.getWidth())
                && y > l[1]
                && y < (l[1] + anchor.getHeight());
    }

    public static boolean fitSystemWindowIfNeed(PopupWindow window) {
        try {
            // Both methods are looked up on PopupWindow by reflection; if either lookup or call
            // fails, the error is logged and false is returned.
            Method method = PopupWindow.class.getDeclaredMethod("setLayoutInsetDecor", boolean.class);
            method.invoke(window, true);
            method = PopupWindow.class.getDeclaredMethod("setLayoutInScreenEnabled", boolean.class);
            method.invoke(window, true);
            return true;
        } catch (NoSuchMethodException e) {
            MyLog.error(BaseFilterPresenter.class, "error", e);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            MyLog.error(BaseFilterPresenter.class, "error", e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            MyLog.error(BaseFilterPresenter.class, "error", e);
            e.printStackTrace();
        }
        return false;
    }

    private boolean isFilterViewShowing() {
        return window != null && window.isShowing();
    }

    void calcHeight(View decor) {
        if (!mReflectEr) {
            int dh = decor.getHeight();
            int l[] = new int[2];
            anchor.getLocationInWindow(l);
            // Space from the anchor's bottom to the bottom of the passed view, minus the offset:
            // view height 1920, anchor top 300, anchor height 100 and offset 1 give 1519.
            mReservedHeight = dh - l[1] - anchor.getHeight() - mOffset;
            window.setHeight(mReservedHeight);
        }
    }

    @Override
    public void showFilterView(View anchor) {
        checkView();
        // A second call while the popup is showing closes it.
        if (isFilterViewShowing()) {
            dismiss();
        } else {
            // When given a container instead of the filter button itself, the button is found
            // inside it by id, and the container is the view used to compute the height.
            if (anchor.getId() != R.id.filter_product) {
                this.anchor = anchor.findViewById(R.id.filter_product);
                calcHeight(anchor);
            } else {
                this.anchor = anchor;
            }
            window.showAsDropDown(this.anchor, 0, mOffset);
        }
    }

    @Override
    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    @Override
    public void updateUI() {
        checkView();
    }

    @Override
    public void clearFilter() {

    }

    @Override
    public boolean onBack() {
        // Returns true only when it closed a showing popup, so the caller can tell whether the
        // back press was used.
        if (isFilterViewShowing()) {
            dismiss();
            return true;
        }
        return false;
    }
}
