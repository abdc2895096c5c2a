/*
 * Typed result whose payload is a list of DocumentEntity, built on the common BaseResult rather
 * than the SDK one.
 */
package com.synerel.hd.main.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.main.model.entity.DocumentEntity;

import java.util.ArrayList;

public class DocumentResult extends BaseResult<ArrayList<DocumentEntity>> {
}
