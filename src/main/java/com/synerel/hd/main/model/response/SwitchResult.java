package com.synerel.hd.main.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.main.model.entity.SwitchItem;

import java.util.ArrayList;

/**
 * 开关数据
 */
public class SwitchResult extends BaseResult<ArrayList<SwitchItem>>{
}
