package com.synerel.hd.payment.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * Unlike CodCheckParam, area_id and page_id default to empty strings rather than null, and
 * newcustomer defaults to "0".
 */
public class CodPosOrderCheckParam extends MiddleBaseParam {
    
    public String area_id = ""; // 国定参数 string 无 必须(1-100个字符长度) 字段说明: 收货地址的省份id
    public String newcustomer = "0"; // 国定参数
    // int 无 可空(0-1字节) 字段说明: 非新用户，剔除新用户标识
    public String page_id = ""; // 字段说明 string
    // 1-100个字符长度) 字段说明: 上一界面ID
    public String service = "vipshop.shop.areadelivery.get"; // 国定参数
    // string 无 必须(1-255个字符长度) string 必须(1-30个字符长度) 服务接口名称
    public String ver = "2.0"; // 国定参数 string 无 必须(1-30个字符长度) 版本号
}
