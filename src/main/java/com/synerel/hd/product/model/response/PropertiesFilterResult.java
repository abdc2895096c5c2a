package com.synerel.hd.product.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.product.model.entity.PropertiesFilterEntity;

import java.util.ArrayList;

/**
 * 属性过滤
 */
public class PropertiesFilterResult extends BaseResult<ArrayList<PropertiesFilterEntity>> {
}
