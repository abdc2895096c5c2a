package com.synerel.hd.https;

/**
 * 请求url的策略
 */

public interface IRequestUrlStrategy {

    /***真实接口请求*/
    public String getRequestUrl(String url);

    /***图片请求*/
    public String getRequestImg(String url);

    /***H5请求*/
    public String getRequestH5(String url);
}
