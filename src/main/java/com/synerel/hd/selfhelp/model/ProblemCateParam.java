/*
 * Category lookup parameters; service selects the API endpoint URL, and the remaining fields, set
 * by SelfHelpControl, go with the request.
 */
package com.synerel.hd.selfhelp.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 问题分级类目搜索接口参数
 */
public class ProblemCateParam extends MiddleBaseParam {
    /**
     * 方法名
     */
    public String service = "mobile.vipshop.consumer.problemList";

    /**
     * 用来标识APP版本，默认为2.0
     */
    public String ver = "2.0";

    public String page_id;

    public String qs_flag;

    /**
     * 等级
     */
    public String qs_level;
}
