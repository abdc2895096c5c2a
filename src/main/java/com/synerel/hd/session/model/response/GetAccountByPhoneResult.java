package com.synerel.hd.session.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.session.model.entity.AccountEntity;

import java.util.ArrayList;

/**
 * Type: GetAccountByPhoneResult <br/>
 * Desc: 根据手机号获取账号结果实体类<br/>
 */
public class GetAccountByPhoneResult extends BaseResult<ArrayList<AccountEntity>> {

}
