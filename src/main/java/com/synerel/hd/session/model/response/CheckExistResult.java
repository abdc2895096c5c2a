package com.synerel.hd.session.model.response;

import com.synerel.hd.common.base.BaseResult;

/**
 * type: CheckExistResult <br/>
 * desc: 检测是否存在 结果<br/>
 *
 */
public class CheckExistResult  extends BaseResult{

}
