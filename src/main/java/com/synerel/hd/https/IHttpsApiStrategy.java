package com.synerel.hd.https;

/**
 * 接口降级规则接口
 */

public interface IHttpsApiStrategy  {
    /***是否处理请求*/
    boolean isProcessApi(String url);

    /***获取url*/
    String getRequestUrl(String url);

}
