/*
 * Plays an add-to-cart flight: a small image is placed over the start view inside the activity's
 * decor view, pulses, then flies to the end view while shrinking and fading, and is removed
 * afterwards. Callers chain createSelf, animView and animRes, optionally animListener, and then
 * start. start validates these setters and throws if any is missing. Both parts are built as one
 * nested AnimationSet, and the caller's listener is forwarded from the second part, whose end also
 * removes the image.
 */
package com.synerel.hd.product.ui.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 创建两个动画：
 * 第一个 ： scalAnimation
 * 第二个 ： translateAnimation ，scaleAnimation ，alphaAnimation
 */
public class CartAnimHolder {

    /**
     * Length of each part in ms, so each half is 400 ms.
     */
    static final int ANIM_DURATION = 800;
    static final int HALF_ANIM_DURATION = ANIM_DURATION >> 1;

    static final float SCALE_FACTOR = 1.2f;


    ViewGroup mDecorView;
    View mStart;
    View mEnd;

    ImageView mGo;

    Drawable mDrawable;

    int mResId;

    Animation.AnimationListener mAnimationListener;

    /**
     * Wraps the caller's listener so the holder's own start and end hooks run before it.
     */
    final Animation.AnimationListener mSelf = new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {
            onStart();
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationStart(animation);
            }
        }

        @Override public void onAnimationEnd(
                Animation animation) {//anim 第二部分 完成动画时的回调，go 可以被删除了
            onEnd();
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationEnd(animation);
            }
        }

        @Override public void onAnimationRepeat(Animation animation) {
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationRepeat(animation);
            }
        }
    };


    private CartAnimHolder() {
        setDefault();
    }

    void setDefault() {
        // Resource id 0 marks the image as not set, which check rejects.
        mResId = 0;
    }


    public static CartAnimHolder createSelf() {
        return new CartAnimHolder();
    }

    public CartAnimHolder animView(Activity host, View start, View end) {
        // The flying image is added to the decor view so it can move outside the bounds of the
        // start and end views' own parents.
        mDecorView = (ViewGroup) host.getWindow().getDecorView();
        this.mStart = start;
        this.mEnd = end;
        return this;
    }

    public CartAnimHolder animRes(int resId) {
        this.mResId = resId;
        return this;
    }

    public CartAnimHolder animListener(Animation.AnimationListener animationListener) {
        this.mAnimationListener = animationListener;
        return this;
    }

    public void start() {
        check();
        init();
    }

    void check() {
        boolean arg = mDecorView != null && mStart != null && mEnd != null;
        arg = arg && mResId != 0;
        if (!arg) {
            throw new IllegalArgumentException("miss call animView() or animRes() method");
        }
    }

    /**
     * Both views must already be laid out, because their window positions and sizes are read here
     * and are zero before layout.
     */
    void init() {
        int[] s = new int[2];
        int[] e = new int[2];

        mStart.getLocationInWindow(s);
        mEnd.getLocationInWindow(e);

        mGo = new ImageView(mDecorView.getContext());
        mGo.setImageResource(mResId);

        // w and h are half the drawable's intrinsic size, used to centre the image on a view.
        int w = mGo.getDrawable().getIntrinsicWidth() >> 1;
        int h = mGo.getDrawable().getIntrinsicHeight() >> 1;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);


        int dx = (mStart.getWidth() >> 1) - w;//偏移值修正
        int dy = (mStart.getHeight() >> 1) - h;//偏移值修正

        // Example: a start view at (100, 500) sized 200x100 and a 60x40 image give w=30, h=20,
        // dx=70 and dy=30, so the image sits at (170, 530), centred on the start view.
        params.leftMargin = s[0] + dx;//初始位移
        params.topMargin = s[1] + dy;//初始位移

        mDecorView.addView(mGo, params);

        // create first scale part
        float factor = SCALE_FACTOR;
        // First part: grow to 1.2x about the centre over 400 ms, then shrink back over the next
        // 400 ms.
        AnimationSet a_sAnimationSet = new AnimationSet(false);
        ScaleAnimation a_scalAnimation = new ScaleAnimation(1.0f, factor, 1.0f, factor,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a_scalAnimation.setDuration(HALF_ANIM_DURATION);
        ScaleAnimation a_r_sAnimation = new ScaleAnimation(factor, 1.0f, factor, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a_r_sAnimation.setStartOffset(HALF_ANIM_DURATION);
        a_r_sAnimation.setDuration(HALF_ANIM_DURATION);
        a_sAnimationSet.addAnimation(a_scalAnimation);
        a_sAnimationSet.addAnimation(a_r_sAnimation);


        // create second translate part
        dx -= (mEnd.getWidth() >> 1) - w;//som height is diff
        // After this step, dx and dy hold the difference between the two views' half sizes, so the
        // translation moves the image's centre onto the end view's centre instead of lining up
        // top-left corners.
        dy -= (mEnd.getHeight() >> 1) - h;

        int tx = e[0] - s[0] - dx;
        // Continuing the example with an end view at (900, 50) sized 80x80: dx=60, dy=10, tx=740
        // and ty=-460, so the image lands at (910, 70), centred on the end view.
        int ty = e[1] - s[1] - dy;

        TranslateAnimation b_tAnimationX = new TranslateAnimation(0, tx, 0, 0);
        // X and Y are separate animations so that only the vertical move decelerates, which curves
        // the path.
        TranslateAnimation b_tAnimationY = new TranslateAnimation(0, 0, 0, ty);

        b_tAnimationY.setInterpolator(new DecelerateInterpolator());
        AlphaAnimation b_alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        b_alphaAnimation.setStartOffset(HALF_ANIM_DURATION >> 2);

        ScaleAnimation b_r_sAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet b_gAnimationSet = new AnimationSet(false);
        b_gAnimationSet.addAnimation(b_r_sAnimation);
        b_gAnimationSet.addAnimation(b_tAnimationX);
        b_gAnimationSet.addAnimation(b_tAnimationY);
        b_gAnimationSet.addAnimation(b_alphaAnimation);
        // The second part starts after the first part's 800 ms and runs for 800 ms, scaling down
        // to 0.3x and fading to half alpha as it moves.
        b_gAnimationSet.setStartOffset(HALF_ANIM_DURATION * 2);
        b_gAnimationSet.setDuration(HALF_ANIM_DURATION * 2);
        b_gAnimationSet.setAnimationListener(mSelf);


        AnimationSet gAnimationSet = new AnimationSet(false);
        gAnimationSet.addAnimation(a_sAnimationSet);
        gAnimationSet.addAnimation(b_gAnimationSet);

        mGo.startAnimation(gAnimationSet);


    }


    void onStart() {
        // override it
    }

    void onEnd() {
        // Removal is posted so the view leaves the hierarchy after the current animation callback
        // rather than during it.
        mDecorView.post(new Runnable() {
            @Override public void run() {
                mDecorView.removeView(mGo);
            }
        });
    }


}
