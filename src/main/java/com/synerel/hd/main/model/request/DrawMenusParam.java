/*
 * Drawer-menu request parameters that capture location, screen size, network, user type and
 * service provider when the object is built.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.main.controller.CommonController;

public class DrawMenusParam extends MiddleBaseParam {
    /**
     * area_id and province_id both take getProvinceId(), so they start out equal. Screen size is
     * read from Configure only once, so an instance built before a size change keeps the old size.
     */
    public String area_id = CommonController.getInstance().getProvinceId();
    public String province_id = CommonController.getInstance().getProvinceId();
    public String idfv; // 应用的唯一标识
    public int height = Configure.SCREEN_HEIGHT;
    public int width = Configure.SCREEN_WIDTH;
    public String net = CommonController.getInstance().getNet();
    public String tag = CommonController.getInstance().getUserType();
    public String service_provider = CommonController.getInstance().getServiceProvider();
    public String newcustomer;
}
