/*
 * Parameters for fetching one question's detail by qs_id; service chooses the endpoint and page_id
 * is stamped by SelfHelpControl.
 */
package com.synerel.hd.selfhelp.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ProblemDetailParam extends MiddleBaseParam {
    /**
     * 方法名
     */
    public String service = "mobile.vipshop.consumer.problemDetail";

    /**
     * 用来标识APP版本，默认为2.0
     */
    public String ver = "2.0";

    public String qs_id;
    public String page_id;
}
