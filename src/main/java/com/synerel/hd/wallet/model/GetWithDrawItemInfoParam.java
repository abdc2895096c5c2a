/*
 * Picks one withdrawal item by its id, plus page_id.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetWithDrawItemInfoParam extends MiddleBaseParam {
    public String id;
    public String page_id;
}
