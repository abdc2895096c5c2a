/*
 * Shows a "go to cart" popup under an anchor view, aligned to its right edge, once an animation
 * ends, and hides it five seconds later. The presenter is the AnimationListener: onAnimationEnd
 * posts the show runnable. show builds the window on first use and re-shows it later, and each
 * show that opens the window restarts the hide timer. dismiss cancels both pending runnables
 * before closing the window.
 */
package com.synerel.hd.product.controller;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;

public class CartTipPresenter implements Animation.AnimationListener {

    private PopupWindow mWindow;

    private View mAchor;

    private final Handler sHandler = new Handler();

    static final int HIDE_DELAY = 5 * 1000;

    public CartTipPresenter(View anchor) {
        this.mAchor = anchor;
    }

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            dismissInner();
        }
    };

    private final Runnable show = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    private void show() {
        if (mWindow == null) {
            View root = LayoutInflater.from(mAchor.getContext()).inflate(R.layout.cart_after_show_layout, null);
            root.findViewById(R.id.go_cart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartInfoControl.getInstance().enterCartMainActivity(mAchor.getContext(), "-99");
                }
            });
            // Measuring with UNSPECIFIED gives the content's natural width before the window
            // exists, for a right-aligned x offset of anchor width minus popup width, e.g. 720 -
            // 300 = 420.
            int l = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            root.measure(l, l);
            int w = root.getMeasuredWidth();
            mWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mWindow.setBackgroundDrawable(new ColorDrawable(0));
            mWindow.setOutsideTouchable(true);
            mWindow.showAsDropDown(mAchor, mAchor.getWidth() - w, 0);
        } else {
            // A popup that is already showing returns here, and its hide timer is not restarted.
            if (mWindow.isShowing()) {
                return;
            }
            // On later shows the content has been laid out, so its actual width gives the offset.
            mWindow.showAsDropDown(mAchor, mAchor.getWidth() - mWindow.getContentView().getWidth(), 0);
        }
        // Removing first leaves one pending hide, counted from the latest show.
        sHandler.removeCallbacks(hide);
        sHandler.postDelayed(hide, HIDE_DELAY);
    }

    private void dismissInner() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    public void dismiss() {
        // Also cancels a show that was posted but has not run yet, so the popup cannot reopen
        // after dismiss.
        sHandler.removeCallbacks(show);
        sHandler.removeCallbacks(hide);
        dismissInner();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        sHandler.post(show);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
