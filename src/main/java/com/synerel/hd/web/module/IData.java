/*
 * Declares data lookups: uncached values by key, and cacheable common client parameters.
 */
package com.synerel.hd.web.module;

import java.util.Map;

public interface IData {

    /** 根据key从客户端获取值，不可缓存 **/
    public Map<String, Object> getValue(String key);

    /** 获取客户端的公共参数，可缓存 **/
    public Map<String, String> getCommonParams();
}
