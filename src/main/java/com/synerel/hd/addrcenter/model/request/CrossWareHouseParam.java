/*
 * Request fields for a cross-warehouse check of a warehouse against an area id.
 */
package com.synerel.hd.addrcenter.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CrossWareHouseParam extends MiddleBaseParam {
    public String warehouse;
    public String area_id;
}
