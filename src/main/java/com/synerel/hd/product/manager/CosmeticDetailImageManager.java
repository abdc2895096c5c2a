/*
 * Downloads one image URL into AQuery's file cache, opens it with BitmapRegionDecoder on a
 * background thread and hands it out as horizontal strips ("blocks") that are decoded on demand.
 * The constructor calls startLoad, which either runs startLoadInner at once or posts it after
 * LOAD_DELAY; that method downloads the file (AQuery later calls done, which retries) or goes
 * straight to asyncDecode. The decode thread builds the decoder, computes block geometry and posts
 * ready to the handler thread, after which callers use getBlockCount and loadBitmap. Decoded
 * strips are kept in a soft-reference cache keyed by block index. release sets mQuit and recycles
 * the decoder under the same lock initDecoder uses, and every asynchronous entry point checks
 * mQuit.
 */
package com.synerel.hd.product.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.https.HttpsStrategyManager;
import com.synerel.hd.https.IRequestUrlStrategy;
import com.synerel.hd.product.model.IDetailImageManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class CosmeticDetailImageManager implements IDetailImageManager {
    static final String TAG = "BDR";
    BitmapRegionDecoder mDecoder;

    String mUrl;
    IDetailImageManager.Callback mCallback;

    int mBlockCount;
    int mBlockWidth;
    int mBlockHeight;
    /**
     * Initial block height; calcBlock overwrites it from the image width, so a value from
     * setDefaultBlockHeight only lasts until the decoder opens.
     */
    int mDefaultHeight = 500;
    /**
     * Full image height from the decoder, used to clamp the bottom edge of the last block.
     */
    int mSouceHeight;

    Context mContext;

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so mLoad and
     * mNotifyReady run on that thread.
     */
    Handler mHandler = new Handler();
    Cache mCache = new Cache();

    boolean mDelay = false;
    AQuery aq;
    /**
     * Number of re-downloads after a non-200 status; retry() resets it.
     */
    int mRetry = 0;
    /**
     * Set only by release; once true, loading, ready notification and the AsyncLoader checks all
     * stop.
     */
    boolean mQuit = false;


    static final boolean PRELOAD = false;
    static final int LOAD_DELAY = 1000;

    /**
     * 图片最小分块时的高度，图片高度小于该值时不考虑分快，只分成1块
     */
    static final int MIN_HEIGHT = 1000;

    static final int DIVIDER_HEIGHT = 500;

    /**
     * 对外接口，把sReqWidth作为参数解码，以减小内存占用
     **/
    public static int sReqWidth;

    /**
     * Rewrites the image URL before the cache lookup and the download.
     */
    IRequestUrlStrategy requestUrlStrategy = null;

    public CosmeticDetailImageManager(Context context, String url) {
        this(context, url, null);
    }

    public CosmeticDetailImageManager(Context context, String url, Callback callback) {
        this(context, url, callback, false);
    }

    /**
     * Loading starts inside the constructor; with delay false and the file already cached, the
     * decode thread is started before the constructor returns.
     */
    public CosmeticDetailImageManager(Context context,
                                 String url, Callback callback, boolean delay) {
        mContext = context;
        mUrl = url;
        mCallback = callback;
        mDelay = delay;
        aq = new AQuery(mContext);
        requestUrlStrategy = new HttpsStrategyManager();
        startLoad();
    }

    public void setDefaultBlockHeight(int height) {
        mDefaultHeight = height;
    }

    public void setCallback(IDetailImageManager.Callback callback) {
        mCallback = callback;
    }

    /**
     * Each call passes the current mUrl through the strategy and stores the result, so go and done
     * both compare against the rewritten URL.
     */
    void startLoadInner() {
        if (mQuit) {
            Log.e(TAG, "host has destroyed, load");
            return;
        }

        mUrl = requestUrlStrategy.getRequestImg(mUrl);
        File image = aq.getCachedFile(mUrl);

        if (image == null) {
            // The download goes to the same AQuery cache path that getCachedFile checks, and
            // AQuery reports the result by calling the method named "done" on this object.
            File downloadFile = AQUtility.getCacheFile(AQUtility.getCacheDir(mContext), mUrl);
            aq.download(mUrl, downloadFile, this, "done");
        } else {
            asyncDecode();
        }
    }

    /**
     * Opening the decoder reads the file, so it runs on a new thread instead of the handler
     * thread.
     */
    void asyncDecode() {
        new Thread("decode-thread") {
            @Override
            public void run() {
                go();
            }
        }.start();
    }

    void startLoad() {
        if (mDelay) {
            mHandler.postDelayed(mLoad, LOAD_DELAY);
        } else {
            startLoadInner();
        }
    }

    /**
     * Runs on the decode thread; if the file is gone, no ready callback is posted. Ready is posted
     * whether or not initDecoder succeeded, and with a null decoder getBlockBitmap returns null
     * for every block.
     */
    void go() {
        File image = aq.getCachedFile(mUrl);

        if (image == null) {
            mBlockCount = 0;
        } else {
            initDecoder(image.getAbsolutePath());
            mHandler.post(mNotifyReady);
        }
    }

    void notifyReady() {
        if (mQuit) {
            Log.e(TAG, "host has destroyed");
            return;
        }
        if (mCallback != null) {
            mCallback.ready();
        }
    }

    /**
     * Publication of the decoder is synchronized with release: if release already ran, the new
     * decoder is recycled at once instead of being stored. When the file cannot be opened, reWrite
     * re-encodes it and calls this method again.
     */
    void initDecoder(String path) {
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, false);
            synchronized (this) {
                if (mQuit) {
                    decoder.recycle();
                    return;
                }
                mDecoder = decoder;
                calcBlock();
            }
            preLoad();
        } catch (IOException e) {
            Log.e(TAG, "init decoder failed->" + e.getMessage());
            reWrite(path);
        }
    }

    void calcBlock() {
        if (mDecoder == null) {
            mBlockCount = 0;
        } else {
            mSouceHeight = mDecoder.getHeight();
            mBlockWidth = mDecoder.getWidth();

            // Blocks keep a 900:430 width-to-height ratio; for example, a width of 900 gives 430
            // and a width of 1080 gives 516.
            mDefaultHeight = (int) (mBlockWidth * 430f / 900f);

            if (mSouceHeight < MIN_HEIGHT) {
                mBlockCount = 1;
                mBlockHeight = mSouceHeight;
            } else {
                // Ceiling division: a 900-wide, 2000-tall image has 2000 / 430 = 4 with remainder
                // 280, so 5 blocks, the last covering rows 1720 to 2000.
                mBlockCount = mSouceHeight / mDefaultHeight;
                if (mDecoder.getHeight() % mDefaultHeight != 0) {
                    mBlockCount += 1;
                }
                mBlockHeight = mDefaultHeight;
            }
        }
    }

    private void preLoad() {
    }

    /**
     * Logs a close failure instead of throwing, so cleanup in finally blocks keeps going.
     */
    private void closeQuietly(Closeable closeable){
        if(closeable != null)
            try {
                closeable.close();
            } catch (IOException ioe) {
                MyLog.error(CosmeticDetailImageManager.class,"error",ioe);
            }

    }

    /**
     * 解码器无法打开文件时，将图片重新编码为JPEG写回原文件后再次初始化解码器；无法解码时删除该文件
     */
    void reWrite(String filePath) {
        Bitmap fullBitmap = null;
        BitmapFactory.Options options = null;
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            options = new BitmapFactory.Options();

            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = 1;
            try {
                fullBitmap = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError e) {
                MyLog.error(CosmeticDetailImageManager.class,"error",e);
                e.printStackTrace();
                return;
            } catch (Throwable ee) {
                MyLog.error(CosmeticDetailImageManager.class,"error",ee);
            }

            if (fullBitmap != null && !fullBitmap.isRecycled()) {
                baos = new ByteArrayOutputStream();
                // The whole JPEG is compressed into memory before the file is opened for writing,
                // so a failed compression never truncates the original.
                fullBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                try {
                    fos = new FileOutputStream(filePath);
                    bos = new BufferedOutputStream(fos);
                    bos.write(baos.toByteArray());
                    bos.flush();
                    // Buffered bytes are flushed first so the decoder reads the complete new file;
                    // if it still fails to open, reWrite runs again.
                    initDecoder(filePath);
                } catch (OutOfMemoryError e) {
                    MyLog.error(CosmeticDetailImageManager.class,"error",e);
                    System.gc();
                    Log.e(TAG, "reWrite oom->" + mUrl);
                } catch (FileNotFoundException fnfe) {
                    MyLog.error(CosmeticDetailImageManager.class,"error",fnfe);
                    fnfe.printStackTrace();
                } catch (IOException e) {
                    MyLog.error(CosmeticDetailImageManager.class,"error",e);
                    e.printStackTrace();
                }
            } else {
                // Removing the file means the next load finds no cached copy and downloads it
                // afresh.
                File fp = new File(filePath);
                if (fp != null) {
                    fp.delete();
                }
            }
        } finally {
            // Runs on every path, including after a successful write, since the full bitmap is
            // only needed to produce the JPEG.
            if (fullBitmap != null) {
                fullBitmap.recycle();
            }

            closeQuietly(fos);
            closeQuietly(bos);
        }
    }

    /**
     * AQuery download callback. A non-200 status for the current URL is re-downloaded up to 3
     * times (4 attempts in all) before fail is reported; any other case, including a mismatched or
     * null URL, goes on to decode, and go then checks whether the file exists.
     */
    public void done(String url, Object data, AjaxStatus status) {
        if (mQuit) {
            Log.e(TAG, "host has destroyed while done");
            return;
        }

        if (status.getCode() != 200 && url != null && url.equals(mUrl)) {
            if (mRetry < 3) {
                mRetry++;
                File downloadFile = AQUtility.getCacheFile(AQUtility.getCacheDir(mContext), mUrl);
                aq.download(mUrl, downloadFile, this, "done");
            } else {
                Log.e(TAG, "try download failed, " + mRetry);
                if (mCallback != null) {
                    mCallback.fail();
                }
            }
        } else {
            Log.e(TAG, "try download success, " + mRetry);
            asyncDecode();
        }
    }

    BitmapFactory.Options getDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize();
        return options;
    }

    /**
     * Picks the largest power of two that still keeps the decoded width at or above sReqWidth.
     * Example: block width 1080 with sReqWidth 360 gives half 540; 540 / 1 >= 360 doubles to 2,
     * and 540 / 2 = 270 stops, so strips decode at 540 wide.
     */
    public int calculateInSampleSize() {
        int inSampleSize = 1;
        if (mBlockWidth > sReqWidth) {
            final int halfWidth = mBlockWidth / 2;
            while ((halfWidth / inSampleSize) >= sReqWidth) {
                inSampleSize <<= 1;
            }
        }
        return inSampleSize;
    }

    /**
     * Block n spans rows n * mBlockHeight up to the smaller of the next boundary and the image
     * height; in the 2000-tall example, block 4 is rows 1720 to 2000. Out of memory yields null.
     */
    Bitmap decodeBlockBitmap(int block) {
        int bottom = Math.min((block + 1) * mBlockHeight, mSouceHeight);
        Rect rect = new Rect(0, block * mBlockHeight, mBlockWidth, bottom);
        BitmapFactory.Options options = getDecodeOptions();

        Bitmap bitmap = null;
        try {
            bitmap = mDecoder.decodeRegion(rect, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "decodeRegion oom->" + mUrl);
        }
        return bitmap;
    }

    /**
     * Decodes on the calling thread when the cache misses; only successful decodes are cached, so
     * a failed block is attempted again on the next request.
     */
    Bitmap getBlockBitmap(int block) {
        if (mDecoder == null) {
            Log.e(TAG, "vip decoder is null");
            return null;
        }

        int key = block;
        Bitmap bitmap = mCache.get(key);
        if (bitmap == null) {
            bitmap = decodeBlockBitmap(block);
            if (bitmap != null) {
                mCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Returns a block only if it is already cached and not yet collected; it never decodes.
     */
    Bitmap getCacheBlock(int block) {
        Bitmap bitmap = null;

        int key = block;
        bitmap = mCache.get(key);
        if (bitmap == null) {
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public int getBlockCount() {
        return mBlockCount;
    }

    @Override
    public void loadBitmap(int block, ImageView iv) {
        Bitmap bitmap = getBlockBitmap(block);
        if (iv != null && bitmap != null) {
            iv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void retry() {
        mRetry = 0;
        startLoad();
    }

    /**
     * Soft references let the garbage collector reclaim strips under memory pressure; get reports
     * missing and reclaimed entries alike as null.
     */
    private class Cache {
        SparseArray<SoftBitmap> cache = new SparseArray<SoftBitmap>();

        public void put(int index, Bitmap bitmap) {
            cache.put(index, new SoftBitmap(bitmap));
        }

        public Bitmap get(int index) {
            SoftBitmap sb = cache.get(index);
            if (sb == null || sb.get() == null) {
                return null;
            }
            return sb.get();
        }

        /**
         * Called only from release.
         */
        public void clear() {
            cache.clear();
            cache = null;
        }
    }

    private class SoftBitmap extends SoftReference<Bitmap> {
        public SoftBitmap(Bitmap r) {
            super(r);
        }
    }

    /**
     * Decodes one block off the main thread for an ImageView whose tag holds the block index as an
     * Integer. check runs both before decoding and before display, and fails when the host has
     * quit, the view was collected, or its tag has since changed because the view was reused for
     * another position.
     */
    private class AsyncLoader extends AsyncTask<Void, Void, Bitmap> {
        WeakReference<ImageView> ref;
        int pos = -1;

        public AsyncLoader(ImageView iv) {
            ref = new WeakReference<ImageView>(iv);
            pos = (Integer) iv.getTag();
            Log.i("VipTest", "init pos:" + pos);
        }

        boolean check() {
            Log.i("VipTest", "check quit:" + mQuit);
            if (mQuit) {
                cancel(true);
                return false;
            }
            ImageView iv = ref.get();
            if (iv == null || ((Integer) iv.getTag()) != pos) {
                Log.e("VipTest", "check imageView reused:" + iv.getTag());
                ref.clear();
                return false;
            }
            Log.i("VipTest", "check pass");
            return true;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Log.i("VipTest", "check doInBackground");
            if (!check()) {
                return null;
            }

            return getBlockBitmap(pos);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Log.i("VipTest", "check onPostExecute bitmap:" + result);
            if (!check()) {
                return;
            }

            ImageView iv = ref.get();
            if (iv != null && result != null) {
                iv.setImageBitmap(result);
            }
        }
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);

        synchronized (this) {
            mQuit = true;
            if (mDecoder != null) {
                mDecoder.recycle();
                mDecoder = null;
            }
        }

        mCache.clear();
        mCache = null;
        mCallback = null;
    }

    /**
     * Posted from the decode thread so that ready is delivered on the handler's thread.
     */
    final Runnable mNotifyReady = new Runnable() {
        @Override
        public void run() {
            notifyReady();
        }
    };

    final Runnable mLoad = new Runnable() {
        @Override
        public void run() {
            startLoadInner();
        }
    };
}
