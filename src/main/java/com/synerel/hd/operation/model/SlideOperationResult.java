/*
 * Result wrapper whose payload, through BaseResult, is a list of SlideOperationBean.
 */
package com.synerel.hd.operation.model;

import com.synerel.hd.common.base.BaseResult;

import java.util.ArrayList;

public class SlideOperationResult extends BaseResult<ArrayList<SlideOperationBean>> {

}
