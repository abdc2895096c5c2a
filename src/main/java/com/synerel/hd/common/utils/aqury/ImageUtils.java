package com.synerel.hd.common.utils.aqury;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.androidquery.AQuery;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;

/**
 * ImageUtils.
 */
public class ImageUtils {
    /**
     * Sets the image of the AQuery target. No cached bitmap is looked up,
     * so the default picture is shown.
     * 
     * @param aq AQuery instance bound to the target view
     * @param url Image URL
     * @param defaultID Default picture resource id
     */
    @SuppressLint("NewApi")
    public static void loadMemoryCachedImage(AQuery aq, String url, int defaultID) {
        // Without an AQuery there is no target view, so nothing is logged or loaded.
        if (aq == null) return;
        MyLog.error(Utils.class, "load Memory Cached Image:" + url);
        Bitmap memcache = null;
        // Both branches end in aq.image, so the target view is always given an image.
        if (!Utils.isNull(url)) {
            if (memcache != null) {
                aq.image(memcache);
            }
            else {
                aq.image(defaultID);
            }
        }
        else {
            aq.image(defaultID);
        }
    }
}
