/*
 * Wraps the Fresco image pipeline. It builds one shared pipeline configuration backed by an OkHttp
 * client and a size-limited disk cache, and loads URLs into DraweeViews with an optional fallback
 * URL. It also queries or fills Fresco's memory and disk caches directly. Every loadImage and
 * loadImageProgressive overload funnels into loadImageInner, which sets a new controller on the
 * view. When a fallback URL is given and network fetching is allowed, loadImageInner also calls
 * subscribe, which watches the same request and reloads with the fallback if it fails. The loading
 * and cache-query methods reach the pipeline through Fresco's static accessors, so init must run
 * first.
 */
package com.synerel.vipbase.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.synerel.vipbase.utils.Common;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 建议使用SimpleDraweeView(也就是DraweeView<GenericDraweeHierarchy> 的标准实现)显示图片
 * 作为FrescoBase方法(  {@link com.synerel.vipbase.http.ImageUtil#loadImage(DraweeView, String, String)}
 *  {@link com.synerel.vipbase.http.ImageUtil#loadImageProgressive(DraweeView, String, String)} )中
 *  参数使用的类
 *
 */
public class ImageUtil {

    // 使用urlA，加载urlA失败后重建一个DraweeController加载urlB
    // loadImage(DraweeView,urlA,urlB)
    // DraweeView simpleDraweeView 建议使用SimpleDraweeView(也就是DraweeView<GenericDraweeHierarchy> 的标准实现)显示图片
    public static void loadImage( DraweeView simpleDraweeView, String looseUrl, String candidateUrlToLoad) {
        // Plain load: progressive rendering off, full fetch allowed, background kept.
        loadImageInner(simpleDraweeView, looseUrl, candidateUrlToLoad, false,false,false);
    }

    public static boolean shouldDelay(Context context, int position, View view, ViewGroup parent){
        // Only AbsListView parents can cause a delay. Any other parent, or null, returns false
        // without consulting Common.
        boolean should = (parent != null) && (parent instanceof AbsListView);
        if(should){
            should = Common.shouldDelay(context, position, view, parent,"");
        }

        return should;
    }

    // 最后一个boolean类型的参数设置为true，能够擦除先前的背景色
    public static void loadImage( DraweeView simpleDraweeView, String looseUrl, String candidateUrlToLoad, boolean fromCache ) {
        // fromCache true limits the load to memory caches and also disables the fallback URL.
        loadImageInner(simpleDraweeView, looseUrl, candidateUrlToLoad,false,fromCache,false);
    }


    public static void loadImage(DraweeView simpleDraweeView, String looseUrl, String candidateUrlToLoad, boolean fromCache, boolean eraseBack ) {
        // eraseBack true clears the view's background drawable once the final image has been set.
        loadImageInner(simpleDraweeView, looseUrl, candidateUrlToLoad,false,fromCache,eraseBack);
    }

    // 使用urlA或者urlB加载图片
    public static void loadImageProgressive( DraweeView simpleDraweeView, String looseUrl, String candidateUrlToLoad ) {
        // Progressive rendering shows JPEG scans as they arrive, using the scan list from
        // newSimpleProgressiveJpegConfig.
        loadImageInner(simpleDraweeView, looseUrl, candidateUrlToLoad,true,false,false);
    }
    public static void loadImageProgressive( DraweeView simpleDraweeView, String looseUrl, String candidateUrlToLoad, boolean fromCache ) {
        loadImageInner(simpleDraweeView, looseUrl, candidateUrlToLoad,true,fromCache,false);
    }

    private static void loadImageInner( final DraweeView simpleDraweeView, String looseUrl, final String candidateUrlToLoad, final boolean progressive, final boolean fromCache, final boolean eraseBack ) {
        // A null or empty URL becomes Uri.EMPTY instead of being passed to Uri.parse.
        Uri looseUri = TextUtils.isEmpty(looseUrl) ? Uri.EMPTY : Uri.parse(looseUrl);
        // With fromCache set, the lowest permitted level is the encoded memory cache, so the
        // request is served from the memory caches only and never reaches disk or network. Without
        // it, a full fetch is allowed.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(looseUri)
                        .setProgressiveRenderingEnabled(progressive)
                        .setLowestPermittedRequestLevel(fromCache?ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE:ImageRequest.RequestLevel.FULL_FETCH)
                        .build();
        // The cast expects Fresco's default builder to return a PipelineDraweeController. Passing
        // the view's current controller as the old one lets Fresco reuse it.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);
                                // The background is cleared only for the final image, not for
                                // intermediate progressive scans.
                                if (eraseBack) {
                                    simpleDraweeView.setBackgroundDrawable(null);
                                }
                            }
                        })
                        .setOldController(simpleDraweeView.getController())
                        .build();
        // The controller must be on the view before subscribe runs, because subscribe reads its id
        // to detect later replacement.
        simpleDraweeView.setController(controller);
        // The fallback watcher is skipped for cache-only loads and when there is no fallback URL.
        if (!fromCache && (!TextUtils.isEmpty(candidateUrlToLoad))) {
            subscribe(imageRequest, simpleDraweeView, looseUrl, candidateUrlToLoad,progressive,fromCache);
        }
    }

    private static void subscribe(final ImageRequest imageRequest, final DraweeView simpleDraweeView, String
            looseUrl, final String candidateUrlToLoad, final boolean progressive, final boolean fromCache) {
        // The id of the controller just set identifies this load. If the view later gets another
        // controller, for example when it is reused for a different URL, the fallback is dropped.
        final String controllerId = ((PipelineDraweeController) simpleDraweeView.getController()).getId();
        DataSubscriber<CloseableReference<CloseableImage>> dataSubscribe = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Success needs no action here, since the controller itself displays the image;
                // this subscriber only reacts to failure.
                if (!dataSource.isFinished()) {
                    return;
                }

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (!TextUtils.isEmpty(candidateUrlToLoad)) {
                    // Failure callbacks run on mExecutor's background thread, so the reload is
                    // posted to the view's thread.
                    simpleDraweeView.post(new Runnable() {
                        @Override
                        public void run() {
                            Object current = simpleDraweeView.getController();
                            // Stops if the view now holds a different controller, so a stale
                            // failure cannot overwrite a newer image.
                            if (!(current instanceof PipelineDraweeController)
                                    || !controllerId.equals(((PipelineDraweeController) current).getId())) {
                                return;
                            }
                            try{
                                // The fallback load has no fallback of its own and eraseBack off,
                                // so at most one retry happens per call.
                                loadImageInner(simpleDraweeView, candidateUrlToLoad, null,progressive,fromCache,false);
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        };

        try{
            // A second fetch of the same request, separate from the controller's own, whose only
            // use is to report whether it failed.
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().
                    fetchDecodedImage(imageRequest, simpleDraweeView.getContext());
            dataSource.subscribe(dataSubscribe, mExecutor);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static final String FAKE_URL = "";
    public static final String IMAGE_PIPELINE_CACHE_DIR = "vip_fresco_cache";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes under normal conditions. The 30 MB and 10 MB limits
     * below apply when disk space is low or very low.
     */
    public static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * 1024 * 1024;

    private static ImagePipelineConfig mImagePipelineConfig;
    /**
     * One background thread shared by every subscription in this class, so pipeline callbacks run
     * one at a time in submission order.
     */
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();


    public static void init(Context context){
        // Must run before any load or cache query, since those use Fresco's static pipeline.
        Fresco.initialize(context, getOKHttpImagePipelineConfig(context));
    }

    public static  ImagePipelineConfig getOKHttpImagePipelineConfig(Context context) {
        // Built on the first call and kept in a static field. Later calls return it unchanged
        // whatever context they pass, so init and the cache lookups share the same key factory and
        // disk settings.
        if(mImagePipelineConfig == null){
            // The disk cache lives in the app's cache directory under IMAGE_PIPELINE_CACHE_DIR.
            DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(context.getCacheDir())
                    .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                    .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                    .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                    .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                    .build();

            OkHttpClient okHttpClient = new OkHttpClient();
            // The application context is passed so the configuration does not hold on to a
            // shorter-lived context.
            mImagePipelineConfig = OkHttpImagePipelineConfigFactory
                    .newBuilder(context.getApplicationContext(), okHttpClient)
                    .setProgressiveJpegConfig(newSimpleProgressiveJpegConfig())
                    .setMainDiskCacheConfig(diskCacheConfig)
                    .build();
        }

        return mImagePipelineConfig;

    }

    public static SimpleProgressiveJpegConfig newSimpleProgressiveJpegConfig() {
        // Scans 2, 4, 6, 8 and 10 are decoded and shown as they arrive.
        final List<Integer> scans = Arrays.asList(2,4,6,8,10);
        return new SimpleProgressiveJpegConfig(
                new SimpleProgressiveJpegConfig.DynamicValueConfig() {
                    @Override
                    public List<Integer> getScansToDecode() {
                        return scans;
                    }

                    @Override
                    public int getGoodEnoughScanNumber() {
                        // Returns the list size, which is 5 for the list above.
                        return scans.size();
                    }
                }
        );
    }


    /**
     * 是否图片在磁盘缓存中已经存在
     * @param url
     * @return
     */
    public static boolean hasDiskCache(Context context, String url) {
        // Checks the main disk cache.
        return hasDiskCache(context, url, ImageRequest.ImageType.DEFAULT);
    }

    public static boolean hasDiskCache(Context context, String url, ImageRequest.ImageType imageType) {
        Uri uri = TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
        CacheKeyFactory cacheKeyFactory = getOKHttpImagePipelineConfig(context).getCacheKeyFactory();
        // The key comes from a request built with default options from the URI alone.
        CacheKey cacheKey = cacheKeyFactory.getEncodedCacheKey(ImageRequestBuilder.newBuilderWithSource(uri).build());

        boolean hasDiskCache = false;
        // SMALL checks the small-image disk cache and DEFAULT the main one; any other type leaves
        // the result false.
        switch (imageType) {
            case SMALL:
                hasDiskCache = (Fresco.getImagePipelineFactory().getSmallImageDiskStorageCache().hasKey(cacheKey));
                break;
            case DEFAULT:
                hasDiskCache = (Fresco.getImagePipelineFactory().getMainDiskStorageCache().hasKey(cacheKey));
                break;
        }
        return hasDiskCache;
    }

    /**
     * 是否图片在内存缓存中已经存在
     * @param url
     * @return
     */
    public static boolean hasMemoryCache(Context context, String url) {
        Uri uri = TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
        CacheKeyFactory cacheKeyFactory = getOKHttpImagePipelineConfig(context).getCacheKeyFactory();
        // Progressive rendering is enabled to match the key built in cacheBitmapInMemory, so a
        // bitmap stored there is found here.
        CacheKey cacheKey = cacheKeyFactory.getBitmapCacheKey(
                ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build());

        // get returns a reference that must be closed. Presence is recorded first, then
        // closeSafely releases it, and closeSafely accepts null.
        CloseableReference<CloseableImage> closeableReference = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().get(cacheKey);
        boolean hasMemoryCache = (closeableReference != null);
        CloseableReference.closeSafely(closeableReference);

        return hasMemoryCache;
    }

    /**
     * 获取 图片的磁盘缓存路径
     * @return
     */
    public static String getDiskFilePath(Context context, String url)  {
        Uri uri = TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
        CacheKeyFactory cacheKeyFactory = getOKHttpImagePipelineConfig(context).getCacheKeyFactory();
        CacheKey cacheKey = cacheKeyFactory.getEncodedCacheKey(ImageRequestBuilder.newBuilderWithSource(uri).build());

        // getResource returns null when nothing is stored for the key, which gives a null path. A
        // non-null resource is cast to FileBinaryResource.
        BinaryResource localResource = Fresco.getImagePipelineFactory().getMainDiskStorageCache().getResource(cacheKey);
        String resourcePath = localResource != null ? ((FileBinaryResource) localResource).getFile().getAbsolutePath() : null;
        return resourcePath;
    }

    /**
     * 获取 图片的磁盘缓存文件
     * @return
     */
    public static File getCachedFile(Context context, String url)  {
        Uri uri = TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
        CacheKeyFactory cacheKeyFactory = getOKHttpImagePipelineConfig(context).getCacheKeyFactory();
        CacheKey cacheKey = cacheKeyFactory.getEncodedCacheKey(ImageRequestBuilder.newBuilderWithSource(uri).build());

        BinaryResource localResource = Fresco.getImagePipelineFactory().getMainDiskStorageCache().getResource(cacheKey);
        // Same lookup as getDiskFilePath, but returns the File itself, or null.
        File file = localResource != null ? ((FileBinaryResource) localResource).getFile() : null;

        return file;
    }
    /**
     * 获取 图片的 Bitmap
     * @return
     */
    public static Bitmap getCachedImage(Context context, String url)  {
        Bitmap cachedImage = null;
        File file = getCachedFile(context, url);
        // Returns null when there is no cached file or decoding fails.
        if (file != null && file.exists()) {
            String absolutePath = file.getAbsolutePath();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // target is 1 below KitKat and 0 from KitKat on, so inInputShareable is true only
                // on older releases; inPurgeable is set on every release.
                int target = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 0 : 1;
                options.inInputShareable = (target > 0);
                options.inPurgeable = true;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(absolutePath);
                    // Decodes from the descriptor of an open stream, and the finally block closes
                    // that stream whether decoding succeeds or throws.
                    cachedImage = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    close(fis);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return cachedImage;
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            // Close failures are ignored.
            try {
                closeable.close();
            } catch (Exception ex) {
            }
        }
    }


    /**
     * 缓存 Bitmap到 BitmapMemoryCache
     * @param url
     * @param bitmap
     */
    public static void cacheBitmapInMemory(Context context, String url, Bitmap bitmap) {
        Uri uri = TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
        CacheKeyFactory cacheKeyFactory = getOKHttpImagePipelineConfig(context).getCacheKeyFactory();
        CacheKey cacheKey = cacheKeyFactory.getBitmapCacheKey(
                ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build());

        // The releaser does nothing, so the cache never recycles this Bitmap when it lets go of
        // the entry.
        CloseableImage closeableImage = new CloseableStaticBitmap(bitmap, new ResourceReleaser<Bitmap>() {
            @Override
            public void release(Bitmap value) {

            }
        }, ImmutableQualityInfo.FULL_QUALITY, 0);
        CloseableReference<CloseableImage> closeableReference = CloseableReference.of(closeableImage);
        // cache returns its own reference or null. Both that reference and the local one are
        // closed, and closeSafely accepts null.
        CloseableReference<CloseableImage> cachedReference = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().cache(cacheKey,closeableReference);
        CloseableReference.closeSafely(cachedReference);
        CloseableReference.closeSafely(closeableReference);
    }

    /**
     * fetch image to bitmap or file cache
     */
    public static void justFetchImage(Context context, String url, boolean fromCache, final DataSubscriber dataSubscriber) {
        Uri uri = TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
        // fromCache sets the same memory-only request level as loadImageInner does.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setLowestPermittedRequestLevel(fromCache ? ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE : ImageRequest.RequestLevel.FULL_FETCH)
                .build();

        try {
            // fetchImageFromBitmapCache looks only in the bitmap memory cache, while
            // fetchDecodedImage may go to disk or network. In both cases, dataSubscriber is called
            // on mExecutor's background thread.
            if (fromCache) {
                Fresco.getImagePipeline().fetchImageFromBitmapCache(imageRequest, context)
                        .subscribe(dataSubscriber, mExecutor);
            } else {
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context)
                        .subscribe(dataSubscriber, mExecutor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图片然后预加载到BitmapMemoryCache
     * @param url
     */
    public static void prefetchToBitmapCache(Context context,String url) {
        // Prefetches without any notification of the result.
        prefetchToBitmapCache(context,url,null);
    }

    /**
     * 获取图片然后预加载到BitmapMemoryCache
     * @param url
     */
    public static void prefetchToBitmapCache(Context context,String url, DataSubscriber dataSubscriber) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url)).build();
        // The prefetch starts even with no subscriber; in that case its data source is simply not
        // observed.
        DataSource<Void> voidDataSource = Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, context);
        if (dataSubscriber != null) {
            voidDataSource.subscribe(dataSubscriber, mExecutor);
        }
    }

}
