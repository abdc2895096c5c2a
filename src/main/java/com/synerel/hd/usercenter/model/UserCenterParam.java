/*
 * Request parameters that preset a service name, the four requested fields, a newcustomer flag of
 * "0" and version 2.0. page_id is null unless set.
 */
package com.synerel.hd.usercenter.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class UserCenterParam extends MiddleBaseParam{
    public String service = "vipshop.user.baseinfo.get";     //服务名称   
    public String fields = "valid_mark,degree_desc,user_id,user_name";               //返回数据字段
    public String newcustomer = "0";                        //是否筛选新用户
    public String ver = "2.0";                              //服务版本
    public String page_id;
}
