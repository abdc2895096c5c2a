/*
 * Parameters for listing questions under a parent qs_pid; the service name here differs from the
 * category request and picks another endpoint.
 */
package com.synerel.hd.selfhelp.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ProblemListParam extends MiddleBaseParam {
    /**
     * 方法名
     */
    public String service = "vipshop.csc.level.get";

    /**
     * 用来标识APP版本，默认为2.0
     */
    public String ver = "2.0";

    public String page_id;
    public String fields;
    public String qs_flag;
    public String qs_pid;
}
