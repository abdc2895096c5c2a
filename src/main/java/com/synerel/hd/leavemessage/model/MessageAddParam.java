package com.synerel.hd.leavemessage.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * Adds no fields to MiddleBaseParam.
 */
public class MessageAddParam extends  MiddleBaseParam {
}
