/*
 * Request parameters that add only document_code to MiddleBaseParam; it stays null until set.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class DocumentParam extends MiddleBaseParam{

    // 需要获取的协议的code
    public String document_code;
}
