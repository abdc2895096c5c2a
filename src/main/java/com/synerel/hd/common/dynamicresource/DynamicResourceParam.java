/*
 * Request parameters for the dynamic-resource call; service defaults to the dynamic-resource
 * service name, which CommonManager uses to choose the API URL prefix.
 */
package com.synerel.hd.common.dynamicresource;

import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.constants.Constants;

public class DynamicResourceParam extends MiddleBaseParam {
    public String service = Constants.vipshop_commons_dynamicresource_get;
    public String code;
    public String category;
}
