/*
 * Multi-add request parameters; size_id and size_num are both strings here, while the single-add
 * classes use an int size_num.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * @ClassName: MultiAddCartParam
 */
public class MultiAddCartParam extends MiddleBaseParam {
    public int is_temp_user = 0;
    public String size_id;
    public String size_num;
}
