/*
 * Requests cancellation of a return; op_tag embeds the stored token's userName as JSON when the
 * object is constructed.
 */
package com.synerel.hd.salesreturn.model;

import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.utils.NewUserEntityKeeper;

/**
 * 用于取消退货申请
 *
 */
public class ReturnCancelParam extends MiddleBaseParam {
    public String order_sn;//订单sn号
    public String op_tag = "{\"user_name\":\"" + NewUserEntityKeeper.readAccessToken().userName + "\"}";
}
