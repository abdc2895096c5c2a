/*
 * Classification request parameters that add only a level string to MiddleBaseParam.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ClassifyParam extends MiddleBaseParam {

    /**
     * 级别
     */
    public String level;
}
