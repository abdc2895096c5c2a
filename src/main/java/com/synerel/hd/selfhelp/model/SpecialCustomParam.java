package com.synerel.hd.selfhelp.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 功能：特殊服务客户查询参数<br>
 */
public class SpecialCustomParam extends MiddleBaseParam {
}
