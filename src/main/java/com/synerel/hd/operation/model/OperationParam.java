/*
 * Request parameters that add only a code field to MiddleBaseParam.
 */
package com.synerel.hd.operation.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class OperationParam extends MiddleBaseParam {

	public String code;

}
