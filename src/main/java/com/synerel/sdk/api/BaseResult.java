package com.synerel.sdk.api;

/**
 * Response envelope (code, msg, data), the same one the app uses.
 */
public class BaseResult<T> extends com.synerel.hd.common.base.BaseResult<T> {
}
