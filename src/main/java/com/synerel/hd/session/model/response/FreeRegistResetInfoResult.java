package com.synerel.hd.session.model.response;

/**
 * Type: FreeRegistResetInfoResult <br/>
 * Desc: - 标示用户密码未设置。登录成功后，标示还未设合作方的用户密码，显示data里的数据，data为null，标示已设置过。
 */
public class FreeRegistResetInfoResult extends NewSessionBaseResult<UserResult>{

}
