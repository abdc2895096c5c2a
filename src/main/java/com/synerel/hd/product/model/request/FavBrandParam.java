/*
 * Adds a channel string to the inherited MiddleBaseParam request fields.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class FavBrandParam extends MiddleBaseParam{

	public String channel;// 频道类型

}
