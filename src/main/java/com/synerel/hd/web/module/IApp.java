/*
 * Declares app-level actions for web pages: going home, switching warehouse, and reading current
 * warehouse details.
 */
package com.synerel.hd.web.module;

import java.util.Map;

public interface IApp {

    /** 回到首页 **/
    public void goHomePage();

    /** 切换仓库 **/
    public void setWareByProvinceName(String returnPath);

    /** 获取当前仓库编号等信息 **/
    public Map<String, String> getWarehouse();

}
