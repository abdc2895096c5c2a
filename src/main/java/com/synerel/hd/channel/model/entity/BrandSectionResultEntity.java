/*
 * Describes one section of a brand listing: its sell hours, title and mark fields, and the
 * BrandEntity items shown in it, with the nested interface numbering section kinds 1 to 3.
 */
package com.synerel.hd.channel.model.entity;

import com.synerel.hd.main.model.entity.BaseEntity;

import java.util.List;

public class BrandSectionResultEntity extends BaseEntity {
    public interface BrandSectionType {
        /**
         * 品牌档期品牌模块类型
         */
        int SECTION_NEWEST = 1;       /* 今日上新*/
        int SECTION_YESTERDAY = 2;    /* 昨日补货*/
        int SECTION_LAST = 3;         /* 即将开始*/

    }

    public String begin_sell_hour;
    public String next_sell_hour;
    //是否展示品牌过去式标题
    public int sell_mark;
    //品牌标签标题
    public String sell_mark_tip;
    //品牌过去式标题
    public String sell_mark_value;
    public long next_sell_time;
    public String next_sell_hour_tip;
    public int display_cols;

    /**
     * No list is created by default, so this is null until assigned.
     */
    public List<BrandEntity> items;

}
