/*
 * Matches URIs using the app scheme with host "registerUser", but both jump handlers do nothing,
 * and the logged-in handler reports false.
 */
package com.synerel.hd.cordovaplugin.action.useraction;

import android.content.Context;
import android.net.Uri;

import com.synerel.hd.cordovaplugin.control.UriInterceptor;

public class H5GotoRegister extends UriInterceptor.BaseNeedLoginJumper {
    @Override
    protected boolean execJumpLogged(Context context, Uri uri) {
        return false;
    }

    @Override
    protected void execJumpNotLogin(Context context, Uri uri) {
    }

    @Override
    public boolean isIntercept(Uri uri) {
        // Both the scheme and the host must match exactly, case included.
        return "vipshop".equals(uri.getScheme()) && "registerUser".equals(uri.getHost());
    }
}
