/*
 * Only two public, mutable fields: an int code and a msg string.
 */
package com.synerel.hd.common.base;

import java.io.Serializable;

/**
 * 接口返回基类
 */
public class BaseResponse implements Serializable {

    public int code;
    public String msg;
}
