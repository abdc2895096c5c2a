/*
 * Loads block images into ImageViews by position, with retry, release and ready or fail callbacks.
 */
package com.synerel.hd.product.model;

import android.widget.ImageView;

public interface IDetailImageManager {

	public int getBlockCount();

	// release all
	public void release();

	public void loadBitmap(int position, ImageView imageView);

	public void retry();

	interface Callback {
		void ready();
		void fail();
	}
}
