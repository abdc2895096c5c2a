/*
 * Domain mapping request with a fixed service name and a version that defaults to 0.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class HostRouterParam extends MiddleBaseParam{
    public String service = "platform_domain_mapping_get";
    public int version = 0;
}
