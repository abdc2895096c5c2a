package com.synerel.hd.common.utils.aqury;

import android.content.Context;
import android.graphics.Bitmap;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * BitmapAjaxCallback of Android Query that can put bitmaps into its memory and file caches.
 */
public class MyBitmapAjaxCallback extends BitmapAjaxCallback {
    // Puts the bitmap into the memory cache.
    public void memoryPutBmp(String url, Bitmap bm) {
        this.memPut(url, bm);
    }
    
    /**
     * Encodes the bitmap as PNG and stores it in AQuery's file cache under the url. A null bitmap
     * or disabled file caching writes nothing, and any failure is only passed to AQUtility.debug.
     */
    public void filePutBmp(Context context, String url, Bitmap bmp) {
        if (bmp == null) return;
        if (fileCache) {// If file caching is enabled
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality value, so the cached file keeps every
                // pixel.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] data = baos.toByteArray();
                if (data != null) {
                    File f = AQUtility.getCacheDir(context, 0);
                    File file = AQUtility.getCacheFile(f, url);
                    this.filePut(url, null, file, data);
                }
            } catch (Exception e) {
                AQUtility.debug(e);
            }
        }
    }
    
    // Caches the bitmap in memory and in a file.
    public void saveBitmap2Cache(Context context, String url, Bitmap bm) {
        // The memory cache is filled first, so the bitmap stays there even when the file write
        // fails.
        this.memoryPutBmp(url, bm);
        this.filePutBmp(context, url, bm);
    }
}
