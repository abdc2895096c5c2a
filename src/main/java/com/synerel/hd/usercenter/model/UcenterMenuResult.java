/*
 * Result holder whose code defaults to -1 and whose menu list stays null until it is filled.
 */
package com.synerel.hd.usercenter.model;

import java.util.List;

/**
 * 获取个人中心菜单接口返回数据
 */
public class UcenterMenuResult {
    public int code = -1;
    public String msg = "";
    public List<UcenterMenu>data = null;
}
