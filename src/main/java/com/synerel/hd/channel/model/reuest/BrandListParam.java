/*
 * Request fields for a paged brand list of one channel; pms_tips_type defaults to "2".
 */
package com.synerel.hd.channel.model.reuest;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BrandListParam extends MiddleBaseParam {
	public String channel_id;
	public int page;
	public int page_size;
	public String tsift;
	public String pms_tips_type = "2";
}
