/*
 * Request parameters for the personal centre menu. They preset the service name, the requested
 * fields, a newcustomer flag of "0" and version 2.0, while page_id stays null unless set.
 */
package com.synerel.hd.usercenter.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 获取个人中心菜单接口参数
 */
public class UcenterMenuParam extends MiddleBaseParam{
    public String service = "mobile.user.menu.get";     //服务名称
    public String fields = "serialVersionUID,code,data,msg";               //返回数据字段
    public String newcustomer = "0";                        //是否筛选新用户
    public String ver = "2.0";                              //服务版本
    public String page_id;
}
