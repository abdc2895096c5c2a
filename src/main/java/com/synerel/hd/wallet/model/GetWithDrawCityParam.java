/*
 * Asks for the cities of the province given by provinceId, plus page_id.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetWithDrawCityParam extends MiddleBaseParam {
    public String provinceId;
    public String page_id;
}
