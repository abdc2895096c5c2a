/*
 * Request parameters naming an area, an order list and the previous page.
 */
package com.synerel.hd.payment.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetPaySuccessParam extends MiddleBaseParam {
    
    public String area_id;
    public String order_list;
    public String page_id;
}
