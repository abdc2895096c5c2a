/*
 * Request parameters adding an address area id and the previous page id to MiddleBaseParam.
 */
package com.synerel.hd.payment.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CodCheckParam extends MiddleBaseParam {
    
    public String area_id;// 字符型 必须(1-100个字符长度) 地址ID
    public String page_id;// 上一个界面ID
    
}
