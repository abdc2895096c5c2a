/*
 * Pairs a URI with the executor to run for it as a URL override result, storing the URI as a
 * string whatever form it arrives in.
 */
package com.synerel.hd.cordovaplugin.model;

import android.net.Uri;

import com.synerel.hd.cordovaplugin.control.UriInterceptor;
import com.synerel.hd.operation.web.UrlOverrideResult;

public class UriInterceptorJumperOverrideResult implements UrlOverrideResult{

	private String mUri = null;
	private UriInterceptor.IExecutor mJumpExecutor = null;
	
	public UriInterceptorJumperOverrideResult(String uri, UriInterceptor.IExecutor jmpExecutor) {
		mUri = uri;
		mJumpExecutor = jmpExecutor;
	}
	
	public UriInterceptorJumperOverrideResult(Uri uri, UriInterceptor.IExecutor jmpExecutor) {
		// Calling toString on a null Uri throws NullPointerException, so this constructor and
		// setUri(Uri) need a non-null argument.
		this(uri.toString(), jmpExecutor);
	}
	
	public UriInterceptor.IExecutor getJumpExecutor() {
		return mJumpExecutor;
	}
	
	/**
	 * Reparses the stored string on each call, so the result always reflects the latest setUri.
	 */
	public Uri getUri() {
		return Uri.parse(mUri);
	}
	
	public void setUri(Uri uri) {
		mUri = uri.toString();
	}	
	
	public void setUri(String uri) {
		mUri = uri;
	}
}
