/*
 * Shows a placeholder bitmap spinning at the view centre until the image view gets a drawable. A
 * Handler ticks every mDuration ms. Each tick adds 30 to mDgree and invalidates, and onDraw paints
 * the bitmap at that angle. Once a drawable exists, onDraw sets isImageSet instead, which ends the
 * ticks, and detaching ends them too.
 */
package com.synerel.hd.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;

public class CustomLoadingImageView extends SimpleDraweeView {

	Bitmap mBitmap;
	boolean isImageSet = false;
	float mDgree;
	Context mContext;
	int mDuration;
	/**
	 * Bound to the constructing thread's Looper. With mDuration 50 and 30-degree steps, one turn
	 * takes 12 ticks, about 600 ms.
	 */
	Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(isImageSet == false) {
				invalidate();
				mDgree += (float)30;
				// Wraps only above 360, so 360 is drawn once and the next step gives 390 - 360 =
				// 30.
				if(mDgree > 360) {
					mDgree -= 360;
				}
				mHandle.sendEmptyMessageDelayed(0, mDuration);
			}
		}
	};
	
	public CustomLoadingImageView(Context context) {
		super(context);
		init(context);
	}

	public CustomLoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomLoadingImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable drawable = this.getDrawable();
		if(drawable != null) {
			isImageSet = true;
			return;
		}
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		
		// The count is taken before save(), so restoreToCount also undoes the translate and
		// rotate.
		int count = canvas.getSaveCount();
		
		canvas.save();
		canvas.translate(viewWidth/2, viewHeight/2);
		canvas.rotate(mDgree);
		// Offsetting by half the bitmap size puts its centre on the pivot, so it turns in place.
		canvas.drawBitmap(mBitmap, -mBitmap.getWidth()/2, - mBitmap.getHeight()/2, null);
		canvas.restoreToCount(count);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isImageSet = true;
		mHandle.removeMessages(0);
	}

	void init(Context ctx) {
		mContext = ctx;
		mDuration = 50;
		mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_imageview_loading);
		mHandle.sendEmptyMessage(0);
	}
	
}
