/*
 * A checked exception with the four standard Exception constructors, each passing its arguments
 * straight to the superclass.
 */
package com.synerel.hd.common.utils;

/**
 * 如果URL中的段落重复，则抛出此异常
 */
public class UrlAttributeRepeatException extends Exception {

    public UrlAttributeRepeatException() {
        super();
    }

    public UrlAttributeRepeatException(String detailMessage) {
        super(detailMessage);
    }

    public UrlAttributeRepeatException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UrlAttributeRepeatException(Throwable throwable) {
        super(throwable);
    }
}
