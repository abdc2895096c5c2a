/*
 * Draws a pull-to-refresh indicator: a stroked outer ring, a filled middle circle and a filled
 * small circle, all centred in the view, plus a fixed-size bitmap logo. The OnDrawCircleListener
 * callbacks set the shared scale fields and flags, then call postInvalidate. update turns drawing
 * on and derives each circle's scale from the pull distance. reset hides everything, and finish
 * shows all three circles at full size without the logo. onDraw reads those fields back and scales
 * the canvas around the view centre for each shape, reusing one Paint.
 */
package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.xlistview.XListViewHeader;

/**
 * @Title:RefreshView.java
 * @Description:下拉刷新的大，中，小，圆加载图的自定义view
 */
public class RefreshView extends View implements XListViewHeader.OnDrawCircleListener {
    // 大圆颜色
    private int big_circle_color;
    // 中圆颜色
    private int middle_circle_color;
    // 小圆颜色
    private int small_circle_color;

    private int strokeWidth;
    private int circle_radius;
    private int small_radius;

    private int mDrawableWidht;
    private int mDrawableHeight;
    private int mVipTextMarginTop;
    /**
     * Pull distance in pixels below which computeCircleScale returns at once. The scales then stay
     * at the 0 that update just set, so nothing shows even though mIsDraw is true.
     */
    private int mDragMinLength;

    private Paint mPaint;
    private Context mContext;

    private Bitmap mVipLogo;

    float mMaxScale = 1f;// 缩放比例的最大值

    float minitScale = 0.0f; // 缩放比例的初始值
    float mBigScale = 0.0f; // 大圆的缩放比例
    float mMiddleScale = 0.0f;// 中圆的缩放比例
    float mSmallScale = 0.0f;// 小圆的缩放比例
    /**
     * Stage multipliers: the middle circle follows the big one at 0.2 of its scale, and the small
     * one follows the middle at 0.1. These are also their starting sizes once the previous shape
     * is full.
     */
    float mMiddleScaleBySecond = 0.2f;// 用来计算中圆比例
    float mSmallScaleBySecond = 0.1f;// 用来计算小圆比例

    private boolean mIsDraw = false;// 是否绘制大圆，中圆，小圆 true:绘制
    private boolean mIsDrawText = false;// 是否绘制vip的图例 true：绘制

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public RefreshView(Context context) {
        this(context, null);
    }

    private void init() {
        // 读取资源文件中的尺寸和颜色
        strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.stroke_width_big_circle);
        circle_radius = mContext.getResources().getDimensionPixelSize(R.dimen.radius_circle);
        // The stroke spreads half its width inward, so radius 20 and stroke 4 give a ring starting
        // at 18 and inner circles of radius 16, leaving a 2 px gap.
        small_radius = circle_radius - strokeWidth;
        big_circle_color = mContext.getResources().getColor(R.color.big_circle_color);
        middle_circle_color = mContext.getResources().getColor(R.color.middle_circle_color);
        small_circle_color = mContext.getResources().getColor(R.color.small_circle_color);

        mVipTextMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.vip_text_margin_top);
        mDragMinLength = mContext.getResources().getDimensionPixelSize(R.dimen.drag_min_length);
        mDrawableWidht = mContext.getResources().getDimensionPixelSize(R.dimen.vip_text_width);
        mDrawableHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vip_text_height);

        Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.vip_logo_00);
        mVipLogo = Bitmap.createScaledBitmap(mBitmap, mDrawableWidht, mDrawableHeight, true);// 缩放到指定尺寸
        // createScaledBitmap can return the source itself when the size already matches, so the
        // original is recycled only when it is a separate object.
        if (mBitmap != null && mBitmap != mVipLogo) {
            mBitmap.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void update(float newCoordinateY) {
        // 初始化图形大小
        mBigScale = minitScale;
        mMiddleScale = minitScale;
        mSmallScale = minitScale;
        mIsDraw = true;
        mIsDrawText = true;
        computeCircleScale(newCoordinateY);
        postInvalidate();
    }

    @Override
    public void reset() {
        // 还原缩放比例，不再绘制
        mBigScale = minitScale;
        mMiddleScale = minitScale;
        mSmallScale = minitScale;
        mIsDraw = false;
        postInvalidate();
    }

    @Override
    public void finish() {
        // mIsDraw is left as it was, so after an update the three circles stay drawn at full size
        // and only the logo disappears.
        mBigScale = 1.0f;
        mMiddleScale = 1.0f;
        mSmallScale = 1.0f;
        mIsDrawText = false;
        postInvalidate();
    }

    /**
     * Maps the pull distance y onto stages measured in outer diameters D = 2 * circle_radius. The
     * ring grows until D, the middle circle until 2D, the small circle until 3D, and beyond that
     * all are full size; scales are kept within 0..1.
     */
    private void computeCircleScale(float newCoordinateY) {
        float circle_diameter = circle_radius * 2;
        float small_circle_diameter = (small_radius * 2);

        if (newCoordinateY < mDragMinLength) {
            return;
        }
        // Stage 1, y < D/2: only the ring grows, to at most 0.5. For example D = 40 and y = 15
        // give 0.375, with the middle circle a barely visible 0.01.
        if (newCoordinateY < circle_diameter / 2) {
            mBigScale = Math.min(1f, Math.max(0f, newCoordinateY / circle_diameter));
            mMiddleScale = 0.01f;
            mSmallScale = 0f;
        } else if ((newCoordinateY >= circle_diameter / 2) && (newCoordinateY < circle_diameter)) {
            mBigScale = Math.min(1f, Math.max(0f, newCoordinateY / circle_diameter));
            mMiddleScale = mBigScale * mMiddleScaleBySecond;// 中圆随大圆按比例缩放
            mSmallScale = 0.01f;

        } else if ((newCoordinateY >= circle_diameter) && (newCoordinateY < circle_diameter * 2)) {
            // Stage 3, D <= y < 2D: the ring is full and the middle circle grows by 1 per D beyond
            // its 0.2 start. y = 60 gives 0.2 + 20 / 40 = 0.7 and a small scale of 0.07.
            mBigScale = mMaxScale;
            mMiddleScale = Math.min(1f, Math.max(0f, mBigScale * mMiddleScaleBySecond + (newCoordinateY - circle_diameter) / circle_diameter));
            mSmallScale = mMiddleScale * mSmallScaleBySecond;
        } else if ((newCoordinateY >= (circle_diameter * 2))
                && (newCoordinateY < (circle_diameter * 2) + circle_diameter)) {
            // Stage 4, 2D <= y < 3D: the small circle grows from 0.1 at the inner diameter's rate.
            // With an inner diameter of 32, y = 96 gives 0.1 + 16 / 32 = 0.6.
            mBigScale = mMaxScale;
            mMiddleScale = mMaxScale;
            mSmallScale = Math.min(1f, Math.max(0f, mMiddleScale * mSmallScaleBySecond + (newCoordinateY - circle_diameter * 2) / small_circle_diameter));
        } else {
            mBigScale = mMaxScale;
            mMiddleScale = mMaxScale;
            mSmallScale = mMaxScale;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painted in this order, so later shapes cover earlier ones. The middle and small circles
        // share small_radius, so the middle one shows only as a ring while its scale exceeds the
        // small one's.
        if (mIsDraw) {
            drawBigCircle(canvas);
            drawMiddleCircle(canvas);
            drawSmallCircle(canvas);
            if (mIsDrawText) {
                drawVipText(canvas);
            }
        }
    }

    private void drawBigCircle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(big_circle_color);

        // save and restore keep each shape's scale from carrying over to the next draw. Scaling
        // about the centre and drawing at the translated origin keeps each shape centred whatever
        // its scale.
        canvas.save();
        canvas.scale(mBigScale, mBigScale, getWidth() / 2, getHeight() / 2);
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(0, 0, circle_radius, mPaint);
        canvas.translate(-getWidth() / 2, -getHeight() / 2);
        canvas.restore();
    }

    private void drawMiddleCircle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(middle_circle_color);

        canvas.save();
        canvas.scale(mMiddleScale, mMiddleScale, getWidth() / 2, getHeight() / 2);
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(0, 0, small_radius, mPaint);
        canvas.translate(-getWidth() / 2, -getHeight() / 2);
        canvas.restore();
    }

    private void drawSmallCircle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(small_circle_color);

        canvas.save();
        canvas.scale(mSmallScale, mSmallScale, getWidth() / 2, getHeight() / 2);
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(0, 0, small_radius, mPaint);
        canvas.translate(-getWidth() / 2, -getHeight() / 2);
        canvas.restore();
    }

    private void drawVipText(Canvas canvas) {
        canvas.save();
        canvas.scale(mSmallScale, mSmallScale, getWidth() / 2, getHeight() / 2);// 跟随小圆的缩放比例
        // Centred horizontally and placed mVipTextMarginTop down in the scaled coordinates, so the
        // logo shrinks toward the view centre together with the small circle.
        canvas.translate(getWidth() / 2 - mDrawableWidht / 2, mVipTextMarginTop);
        canvas.drawBitmap(mVipLogo, 0, 0, mPaint);
        canvas.restore();
    }

}
