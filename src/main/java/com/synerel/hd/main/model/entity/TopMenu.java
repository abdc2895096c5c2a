/*
 * Holds the start-up configuration that AppStartResult carries as its payload: menu and channel
 * layout lists with their version numbers, server time, warehouse info, rule identifiers and a
 * nested block of feature switches. Every member is a public field with no logic beyond
 * Warehouses.toString, so callers read and write the fields directly. Warehouses, StartUpConf and
 * Integral are non-static inner classes, so each instance is tied to an instance of its enclosing
 * class.
 */
package com.synerel.hd.main.model.entity;

import java.util.List;

public class TopMenu {
    public int top_menus_version;
    public int bottom_menus_version;
    public int draw_menu_version;
    public List<TopMenuEntity> top_menus;
    public List<IndexChannelLayout> channel_layout;
    public int channel_layout_version;
    public String server_time;

    // warehouseInfos
    public Warehouses warehouseInfos;
    public class Warehouses {
        public int id;
        public int version;
        public String url;
        public String androidUrl;

        /**
         * Joins id, version and url with " - ", so id 3, version 7 and url "u" give "3 - 7 - u";
         * androidUrl is left out, and a null url prints as "null".
         */
        @Override
        public String toString() {
            return id + " - " + version + " - " + url;
        }
    }

    public String rule_name;
    public String rule_id;

    /**
     * Switch flags are held as strings such as "0" and "1". Fields given an initializer here keep
     * that default when nothing else sets them, and the rest start as null or 0.
     */
    public class StartUpConf {
        public String day_switch;
        public String lux_switch;
        public String push_switch;
        public String size_switch = "1";
        public String push_time;
        public String view_switch;
        // 取默认值 "1"
        public String integral_switch = "1";
        public String view_time;
        public String cart_url;
        public String show_num;
        public String sso_weixin_switch;

        /**
         * 开启线下门店 1关闭,0开启
         */
        public String isShop;
        /**
         * 抽奖开关
         */
        public String gift_switch;
        /**
         * 抽奖连接
         */
        public String gift_url;
        /**
         * 离线日志开启
         */
        public String log_switch = "0";
        /**
         * 离线日志发送间隔(分)
         */
        public long log_send_time;
        /**
         * 离线日志发送条数
         */
        public int log_send_way;
        /**
         * 友盟事件
         */
        public int sc_batch_time;
        /**
         * 友盟上传条数
         */
        public int sc_batch_count;

        /**
         * 离线票开关
         */
        public String offlineticket_switch;
        /**
         * 离线票Url
         */
        public String offlineticket_url;
        /**
         * 爆款开关
         */
        public String sales_switch = "1";

        /**
         * 是否跳出卖场提示后台开关
         */
        public int tip_warehouse = 0;

        /**
         * 收藏商品上架提醒开关
         */
        public String favourable_switch;

        /**
         * 商品下架提醒开关
         */
        public int product_leaving_conf = 10;

        /**
         * 收藏品牌
         */
        public String store_brand_switch = "1";
        /**
         * 收藏商品
         */
        public String store_products_switch = "1";

        /**
        * 热销品牌开关
        */
        public String heat_brand_switch = "1";

        /**
        * 热销商品开关
        */
        public String heat_products_switch = "1";

        /**
         * 侧滑菜单开关
         */
        public String draw_menu_switch = "0";

        public String liuyan_switch = "1"; // 留言开关："0"不显示,"1"为显示

        public Integral integral_exchange_entrance;

        /**
         * Integral is nested inside StartUpConf, so creating one needs a StartUpConf instance,
         * which in turn needs a TopMenu.
         */
        public class Integral {
            public String APP;
        }
    }

    public StartUpConf startUpConf;

    public String on_the_road_tip;  // 是否有物流

}
