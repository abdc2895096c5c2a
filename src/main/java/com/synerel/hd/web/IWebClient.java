/*
 * Exposes the native modules a page can drive through the mapi bridge; InvokeApp.invoke fetches
 * the module it needs from this client on each command.
 */
package com.synerel.hd.web;

import com.synerel.hd.web.module.IApp;
import com.synerel.hd.web.module.ICart;
import com.synerel.hd.web.module.IData;
import com.synerel.hd.web.module.IDevice;
import com.synerel.hd.web.module.IStatistics;
import com.synerel.hd.web.module.IUser;
import com.synerel.hd.web.module.IWebView;
import com.synerel.hd.web.module.IWebViewManager;

public interface IWebClient {

	public IWebView getWebView();

	public IData getData();

	public ICart getCart();

	public IDevice getDevice();

	public IUser getUser();
	
	public IApp getApp();
	
	public IStatistics getStatistics();
	
	public IWebViewManager getWebViewManager();
	
	public boolean intercept(String url);

}
