/*
 * Draws an endlessly spinning two-colour ring. A ValueAnimator sweeps 0 to 360 degrees each second
 * with an accelerating curve, and each onDraw splits the ring at that angle into a progress arc
 * and a remaining arc. Every repeat increments i, which swaps which colour fills which arc, and
 * onDraw keeps requesting frames while the animator runs. Attaching to a window starts it and
 * detaching cancels it.
 */
package com.synerel.hd.main.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.synerel.hd.R;

/**
 * 圆形加载动画
 */

public class RoundLoadingView extends View {

    private int i = 0; // 动画重复次数，用于交替颜色
    private float roundWidth; // 自定义属性圆环宽度
    private int roundColor;    // 自定义属性圆环颜色
    private int roundProgressColor;      // 自定义属性圆环进度颜色
    private Paint paint;  // 画笔
    private ValueAnimator valueAnimator;   // 动画控制器

    public RoundLoadingView(Context context) {
        this(context, null);
    }

    public RoundLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new AccelerateInterpolator(2.6f));
        valueAnimator.setFloatValues(0, 360);
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // onDraw swaps colours by the parity of this count; start() and cancel() reset it
                // to 0.
                i++;
            }
        });

        //获取自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        // Indices 0 to 2 are positions in the RoundProgressBar styleable array, so they must
        // follow its attribute order; any missing attribute takes the literal default.
        roundColor = mTypedArray.getColor(0, 0xFFFF0000);  //第二个参数为　如果没有设置自定义属性则采用此默认值

        roundProgressColor = mTypedArray.getColor(1, 0xFF00FF00);

        roundWidth = mTypedArray.getDimension(2, 5f);

        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Half the width serves as both centre coordinates, and the radius is pulled in by half
        // the stroke so the ring stays inside. Width 100 and stroke 5 give centre 50 and radius
        // (int) 47.5 = 47.
        int radius = (int) ((centre - roundWidth / 2)); //圆环的半径

        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); //用于定义的圆弧的形状和大小的界限

        float degree = (float) valueAnimator.getAnimatedValue();
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿

        if (i % 2 == 0) {
            paint.setColor(roundColor);  //设置剩余部分的颜色
        } else {
            paint.setColor(roundProgressColor);  //设置剩余部分的颜色
        }

        // Rotating by the angle makes the remaining arc, drawn from the top for 360 - degree,
        // start where the progress arc ends. At 90 the progress covers top to 3 o'clock and the
        // remaining 270 degrees close the ring.
        canvas.rotate(degree, centre, centre);

        canvas.drawArc(oval, -90, 360 - degree, false, paint);  //画剩余部分的圆弧

        // Undoes the rotation so the progress arc starts at the unrotated top.
        canvas.rotate(-degree, centre, centre);

        //每次重复时交替两种颜色
        if (i % 2 == 0) {
            paint.setColor(roundProgressColor);  //设置进度的颜色
        } else {
            paint.setColor(roundColor);  //设置进度的颜色
        }

        canvas.drawArc(oval, -90, degree, false, paint);  //根据进度画圆弧

        // Each frame asks for the next only while the animator runs, so redrawing stops once
        // cancelTask has cancelled it.
        if (valueAnimator.isRunning()) {
            invalidate();
        }
    }

    /**
     * 重新开始动画，用于对外提供开始接口
     */
    public void start() {
        // A cancel posted earlier and not yet run would stop this new start.
        removeCallbacks(cancelTask);
        i = 0;
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    /**
     * 终止动画，动画将不在继续
     */
    public void cancel() {
        i = 0;
        // The animator is cancelled later from the view's message queue, not during this call.
        post(cancelTask);
    }

    private final Runnable cancelTask = new Runnable() {
        @Override
        public void run() {
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancel();
    }
}
