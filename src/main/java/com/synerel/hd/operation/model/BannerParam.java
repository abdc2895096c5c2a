/*
 * Request parameters for the banner query, whose service defaults to "platform.adver.get", with
 * area, user, channel, size, network and zone fields.
 */
package com.synerel.hd.operation.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BannerParam extends MiddleBaseParam {

	public String service = "platform.adver.get";

	public String area_id;

	public String user_id;

	public String channel;

	public int width;

	public int height;

	public String net;

	public String newcustomer;

	public String preload;

	public String zone_id;

}
