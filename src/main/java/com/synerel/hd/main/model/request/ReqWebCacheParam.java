/*
 * Web cache request that carries the local cache version, read from WebLocalCacheManager when the
 * object is built.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.main.manager.WebLocalCacheManager;
import com.synerel.sdk.api.BaseParam;

public class ReqWebCacheParam extends BaseParam{

    public String static_version = WebLocalCacheManager.getLocalWebCacheVersion(); // 版本号
}
