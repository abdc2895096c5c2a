package com.synerel.hd.session.model.response;

import java.io.Serializable;

/**
 * Type: NewSessionBaseResult <br/>
 * Desc: 新 Session 接口返回基类<br/>
 */
public class NewSessionBaseResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    /**
     * Generic payload. Each subclass fixes T to the entity its response returns.
     */
    public T data;
    public String msg;
}
