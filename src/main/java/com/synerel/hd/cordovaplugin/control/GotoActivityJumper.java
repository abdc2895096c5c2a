package com.synerel.hd.cordovaplugin.control;

import android.content.Context;
import android.net.Uri;

/**
 * 拦截 vipshop://showActivity 的跳转器
 */
public class GotoActivityJumper extends UriInterceptor.BaseUriJumper {

    @Override
    public boolean isIntercept(Uri uri) {
        // The scheme and the host must both match; comparing against the constants also handles
        // null parts.
        return UriJumpers.SCHEME_VIPSHOP.equals(uri.getScheme()) && UriJumpers.HOST_ACTIVITY.equals(uri.getHost());
    }

    @Override
    public boolean execJump(Context context, Uri uri) {
        return false;
    }

    @Override
    public void afterJump(Context context, Uri uri, boolean result) {
    }

}
