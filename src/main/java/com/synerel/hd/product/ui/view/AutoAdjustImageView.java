/*
 * An ImageView whose height is its width times a height-to-width ratio. The ratio is either set by
 * the caller or taken from the drawable's intrinsic size at the first measure where that is
 * possible. Once a ratio is known it is kept, so later drawables do not change it. Unless told not
 * to, it drops its background once an image is present, and it clears both image and background
 * when detached.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoAdjustImageView extends ImageView {


    private boolean mEraseBack = true;
    private boolean mHasSetFactor;
    private float mFactor;

    public AutoAdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoAdjustImageView(Context context) {
        super(context);
        init();
    }

    public void setEraseBack(boolean eraseBack) {
        mEraseBack = eraseBack;
    }

    public void setFactor(float factor) {
        mFactor = factor;
        mHasSetFactor = true;
    }


    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    private boolean calcFactor() {
        Drawable drawable = getDrawable();
        boolean ret = false;
        if (drawable != null) {
            int w = Math.max(drawable.getIntrinsicWidth(), 0);
            int h = Math.max(drawable.getIntrinsicHeight(), 0);

            // The division runs before the check, but the result is stored only when both sides
            // are positive, so a zero width never produces a ratio.
            float factor = (float) h / w;

            if (w > 0 && h > 0) {
                // setFactor also sets mHasSetFactor, so this first success stops any further
                // recomputation.
                setFactor(factor);
                ret = true;
            }
        }
        return ret;
    }

    private void eraseBackIfNeed() {
        if (mEraseBack && getDrawable() != null && getBackground() != null) {
            setBackgroundDrawable(null);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        eraseBackIfNeed();

        if (mHasSetFactor || calcFactor()) {

            int w = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 400x300 drawable gives a ratio of 0.75, and a width of 1080 px then
            // measures 810 px high, passed down as EXACTLY.
            int h = (int) (mFactor * w);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.setImageDrawable(null);
        this.setBackgroundDrawable(null);
    }
}
