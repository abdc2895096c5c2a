/*
 * Wraps ImageUtil. Each load method passes url through getImageHttpsUrl before delegating, while
 * candidateUrl is passed unchanged. getImageHttpsUrl creates one HttpsStrategyManager on its first
 * call, keeps it in a static field and rewrites the url with getRequestImg. Any exception during
 * that step leaves the original url in place. init and shouldDelay delegate directly.
 */
package com.synerel.hd.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.DraweeView;
import com.synerel.hd.https.HttpsStrategyManager;
import com.synerel.hd.https.IRequestUrlStrategy;
import com.synerel.vipbase.http.ImageUtil;

public class ImageUtilWrapper {

    /**
     * Created on the first getImageHttpsUrl call and reused after that.
     */
    private static IRequestUrlStrategy requestUrlStrategy;

    public static void init(Context context) {
        ImageUtil.init(context);
    }

    public static boolean shouldDelay(final Context context, final int viewPosition, final View recycle, final ViewGroup container){
        return ImageUtil.shouldDelay(context,viewPosition,recycle,container);
    }


    public static void loadImageProgressive(DraweeView simpleDraweeView, String url, String candidateUrl, boolean isAdjust) {
        ImageUtil.loadImageProgressive(simpleDraweeView,getImageHttpsUrl(url),candidateUrl,isAdjust);
    }

    public static void loadImageProgressive(DraweeView simpleDraweeView, String url, String candidateUrl) {
        ImageUtil.loadImageProgressive(simpleDraweeView,getImageHttpsUrl(url),candidateUrl);
    }

    public static void loadImage(DraweeView simpleDraweeView, String url, String candidateUrl) {
        ImageUtil.loadImage(simpleDraweeView,getImageHttpsUrl(url),candidateUrl);
    }

    public static void loadImage(DraweeView simpleDraweeView, String url, String candidateUrl, boolean isAdjust) {
        ImageUtil.loadImage(simpleDraweeView, getImageHttpsUrl(url), candidateUrl, isAdjust);
    }

    public static void loadImage(DraweeView simpleDraweeView, String url, String candidateUrl, boolean isAdjust, boolean isEraseOutVip) {
        ImageUtil.loadImage(simpleDraweeView, getImageHttpsUrl(url), candidateUrl, isAdjust,isEraseOutVip);
    }

    public static String getImageHttpsUrl(String url) {
        try {
            if (requestUrlStrategy == null) {
                requestUrlStrategy = new HttpsStrategyManager();
            }
            // If construction or rewriting throws, the catch leaves url as it was, so loading
            // proceeds with the unmodified address.
            url = requestUrlStrategy.getRequestImg(url);
        } catch (Exception e) {

        }
        return url;
    }

}
