/*
 * Request parameters for the unpaid reminder, with image_index defaulting to 5.
 */
package com.synerel.hd.remind.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class OrderUnpayRemindParam extends MiddleBaseParam {

    /**
     * 提示图的尺寸值
     */
    int image_index = 5;

}
