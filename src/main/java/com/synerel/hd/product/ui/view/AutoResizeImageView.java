/*
 * A Fresco drawee view that always measures its height as its width times mFactor. The ratio
 * starts at a fixed portrait default and switches to a landscape default in LAND mode. It is
 * recomputed from the drawable's intrinsic size whenever an image is set through the three
 * setImage overrides. In LAND mode, images taller than they are wide are capped at the landscape
 * ratio. Optionally, the background is dropped once an image is present.
 */
package com.synerel.hd.product.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

@Deprecated
public class AutoResizeImageView extends SimpleDraweeView {


    public enum Mode {
        NONE, PORT, LAND
    }

    private static final float FACTOR = 1.263829F;
    private static final float FACTOR_L = 0.57988167F;
    private static final float FACTOR_L_DEFAULT = 0.4777777F;

    /**
     * Height-to-width ratio used by onMeasure; it keeps its last value whenever calcFactor cannot
     * compute a new one.
     */
    private float mFactor = FACTOR;

    private boolean mEraseBack = false;

    Mode mMode = Mode.NONE;

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public AutoResizeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public AutoResizeImageView(Context context, Mode type) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setMode(type);
    }

    /**
     * Only LAND changes the ratio here; PORT and NONE leave mFactor as it was.
     */
    public void setMode(Mode mode) {
        mMode = mode;
        switch (mMode) {
            case LAND:
                mFactor = FACTOR_L;
                break;
        }
    }

    public void eraseBackground(boolean flag) {
        mEraseBack = flag;
    }

    @Override protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    public void setFactor(float factor) {
        this.mFactor = factor;
    }

    private boolean calcFactor() {
        Drawable drawable = getDrawable();
        boolean ret = false;
        if (drawable != null) {
            int w = Math.max(drawable.getIntrinsicWidth(), 0);
            int h = Math.max(drawable.getIntrinsicHeight(), 0);
            // A zero width keeps the previous ratio and skips the background check.
            if (w == 0) {
                return ret;
            }

            // Example for LAND: a 300x600 image gives 2.0, which is capped to FACTOR_L, while a
            // 600x300 image keeps 0.5.
            switch (mMode) {
                case PORT:
                    mFactor = (float) h / w;
                    break;
                case LAND:
                    mFactor = (float) h / w;
                    if (h > w) {//单独处理异形
                        mFactor = Math.min(mFactor, FACTOR_L);
                    }
                    break;
                default:
                    mFactor = (float) h / w;
            }

            eraseBackIfNeed();
            ret = true;
        }
        return ret;
    }


    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Recomputing after each image change makes the next measure follow the new image's
        // proportions.
        calcFactor();
    }

    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        calcFactor();
    }

    public void setImageResource(int resId) {
        super.setImageResource(resId);
        calcFactor();
    }


    private void eraseBackIfNeed() {
        if (mEraseBack && getDrawable() != null && getBackground() != null) {
            setBackgroundDrawable(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        eraseBackIfNeed();

        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The incoming height spec is ignored. Example: a width of 1000 with the default ratio
        // gives a height of 1263 px.
        int h = (int) (mFactor * w);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This goes through the override above; with a null drawable, calcFactor returns early and
        // the ratio stays unchanged.
        this.setImageDrawable(null);
        this.setBackgroundDrawable(null);
        this.setController(null);
    }

}
