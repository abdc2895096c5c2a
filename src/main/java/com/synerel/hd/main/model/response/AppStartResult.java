package com.synerel.hd.main.model.response;

import com.synerel.hd.main.model.entity.TopMenu;
import com.synerel.sdk.api.BaseResult;

// 开屏接口返回
public class AppStartResult extends BaseResult<TopMenu> {
}
