/*
 * Init result typed on its own inner class Menus, which carries top and drawer menu lists, an sid
 * and an IPWareHouse with warehouse and province strings. Both inner classes are non-static.
 */
package com.synerel.hd.main.model.response;

import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class InitResult extends BaseResult<InitResult.Menus>{

    public class Menus {
        public ArrayList<ChannelMenu> top_menus;
        public List<ChannelMenu> draw_menus;         // 抽屉菜单
        public IPWareHouse ipWH;           // 通过ip所获得的省仓id和省仓NAME
        public String sid;
    }

    public class IPWareHouse{
        public String warehouse;          // 省仓id
        public String province;
    }
}
