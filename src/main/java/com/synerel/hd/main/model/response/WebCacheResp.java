/*
 * Web cache response whose data, the inner class WebCacheData, holds url and version strings.
 */
package com.synerel.hd.main.model.response;

import com.synerel.hd.common.base.BaseResponse;

public class WebCacheResp extends BaseResponse{

    public WebCacheData data;

    public class WebCacheData {

        public String url;
        public String version;
    }
}
