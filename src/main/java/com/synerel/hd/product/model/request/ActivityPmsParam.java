/*
 * Holds request parameters for a tips query (pms_tips_type, supplier id, brand id and service) and
 * narrows the inherited fields value to "msg".
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ActivityPmsParam extends MiddleBaseParam {

    public String pms_tips_type;
    public String supplierid;
    public String brandid;

    public String service;
    {
        // An instance initializer runs after the superclass constructor, so this replaces whatever
        // value MiddleBaseParam gave fields.
        fields = "msg";
    }
}
