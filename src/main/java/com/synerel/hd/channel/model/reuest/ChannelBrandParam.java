/*
 * Request for the mobile.brand.list.get service, built by one factory method that fills its
 * location fields from the CommonController singleton.
 */
package com.synerel.hd.channel.model.reuest;

import com.synerel.hd.channel.model.entity.BrandListResultEntity;
import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.main.controller.CommonController;

public class ChannelBrandParam extends MiddleBaseParam {
	public String service = "mobile.brand.list.get";
	public String menu_id;
	private String channel_id;
	private String tsift;
	public int typeId;

	/**
	 * Copies warehouse and province id from CommonController at call time, so a later location
	 * change needs a new param; typeId is reset to 0 and BrandListResultEntity is passed to
	 * setFields.
	 */
	public static ChannelBrandParam getChannelBrandParam(String menu_id, String channel_id, String tsift) {

		CommonController commonController = CommonController.getInstance();

		ChannelBrandParam param = new ChannelBrandParam();
		param.warehouse = commonController.getWarehouse();
		param.province_id = commonController.getProvinceId();
		param.menu_id = menu_id;
		param.channel_id = channel_id;
		param.tsift = tsift;
		param.typeId = 0;
		param.setFields(BrandListResultEntity.class);
		return param;
	}
}
