/*
 * Result wrapper whose payload, through BaseResult, is a list of PageOperationBean.
 */
package com.synerel.hd.operation.model;

import com.synerel.hd.common.base.BaseResult;

import java.util.ArrayList;

public class PageOperationResult extends BaseResult<ArrayList<PageOperationBean>> {

}
