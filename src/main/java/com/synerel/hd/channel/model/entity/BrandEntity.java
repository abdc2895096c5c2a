/*
 * Holds one brand entry for a channel listing: identity, names, images, sale window, discount, SEO
 * text, tag and mark fields, plus constants for the entry type and the special field. Only
 * position has a public setter and is_warmup alone has package access; every other field is
 * private with just a getter. Fields therefore keep Java defaults (null strings, zero ints, false)
 * until filled from outside the class. Each BrandSectionResultEntity keeps its brands as a list of
 * this type.
 */
package com.synerel.hd.channel.model.entity;

import com.synerel.hd.main.model.entity.BaseEntity;

public class BrandEntity extends BaseEntity {

    /*
     <-- subject: 专场
         brand:   品牌
         beautiful：精品
     -->
     */
    public static final int SPECIAL_FIELD_SUBJECT = 3;
    /**
     * These values are compared with special_field and are numbered apart from the TYPE_
     * constants, where subject is 2, not 3, so the two sets must not be mixed.
     */
    public static final int SPECIAL_FIELD_BRAND = 0;
    public static final int SPECIAL_FIELD_BEAUTIFUL = 4;

    /**
     * Starts as TYPE_BRAND (0). With no setter, getType_id returns 0 unless the field is filled
     * from outside the class. Using the static constant ahead of its declaration below is legal
     * Java.
     */
    private int type_id = TYPE_BRAND;

    public int getPosition() {
        return position;
    }

    /**
     * The only public setter in this class, so position is the one field a caller can change on an
     * existing instance.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    private int position;

    public int getType_id() {
        return type_id;
    }

    public static final int TYPE_BRAND = 0;
    public static final int TYPE_OPERATION = 3;
    public static final int TYPE_SUBJECT = 2;


    private String channel_id;

    // 频道标签值
    private String pms_activetips;

    private String type_value;

    /**
     * 品牌指定的百分比显示
     */
    private int percent_value;

    /**
     * 模块对应的品牌个数
     */
    private int section_total;
    private String available_view_detail;

    public String getType_value() {
        return type_value;
    }

    public int getPercent_value() {
        return percent_value;
    }

    public int getSection_total() {
        return section_total;
    }

    // 品牌ID
    private int brand_id;

    // 品牌名
    private String brand_name;

    // 品牌图片路径
    private String index_image;


    // 仓码
    private String warehouse;
    private String period;
    // 折扣
    private String agio;
    private String logo;
    private String story_logo;

    // 开始售卖时间
    private String sell_time_from;
    // 结束售卖时间
    private String sell_time_to;

    // 品牌编码
    private String brand_store_sn;

    // 是否是奢侈品
    private String is_supplier;
    // 奢侈品供应商信息
    private String supplier_name;

    // seo相关
    private String seo_title;

    private String seo_keyword;

    private String seo_description;

    public int getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getIndex_image() {
        return index_image;
    }

    public String getLogo() {
        return logo;
    }

    public String getSell_time_from() {
        return sell_time_from;
    }

    public String getSell_time_to() {
        return sell_time_to;
    }


    public String getSeo_title() {
        return seo_title;
    }

    public String getSeo_keyword() {
        return seo_keyword;
    }

    public String getSeo_description() {
        return seo_description;
    }


    public String getPeriod() {
        return period;
    }

    public String getAgio() {
        return agio;
    }

    public String getStory_logo() {
        return story_logo;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public String getBrand_store_sn() {
        return brand_store_sn;
    }

    public String getIs_supplier() {
        return is_supplier;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    private String index_advance_image;

    public String getIndex_advance_image() {
        return index_advance_image;
    }

    private String freight;

    /*
    手机端价格区间描述
     */
    private String sale_style;

    public String getFreight() {
        return freight;
    }

    private String sell_mark_tip;
    private String sell_mark_value;

    public String getSell_mark_tip() {
        return sell_mark_tip;
    }

    /**
     * 商品页banner
     */
    private String mobile_image_one;
    private String mobile_image_two;

    public String getMobile_image_one() {
        return mobile_image_one;
    }

    public String getMobile_image_two() {
        return mobile_image_two;
    }

    /**
     * 频道id,多个频道号用英文状态的逗号隔开.
     */
    private String channel_ids;

    public String getPms_activetips() {
        return pms_activetips;
    }


    /**
     * Holds one of the SPECIAL_FIELD_ values (0, 3 or 4); its default 0 reads as
     * SPECIAL_FIELD_BRAND when the field was never filled.
     */
    private int special_field;
    private String special_field_value;

    public int getSpecial_field() {
        return special_field;
    }


    public String getSpecial_field_value() {
        return special_field_value;
    }

    public String getBanner_image_url() {
        return banner_image_url;
    }

    /**
     * 专场banner图
     */
    private String banner_image_url;

    public int getSell_mark() {
        return sell_mark;
    }

    public String getSell_mark_value() {
        return sell_mark_value;
    }

    private int sell_mark;

    /**
     * There is no setter, so the value stays 0 unless the field is filled from outside the class.
     */
    public int getTemp_isSubscribe() {
        return temp_isSubscribe;
    }

    /**
     * 临时字段  记录订阅状态
     */
    private int temp_isSubscribe;

    public String getAvailable_view_detail() {
        return available_view_detail;
    }

    public int getPreHeat() {
        return preHeat;
    }

    /**
     * Held as an int here, while the list item in BrandListEntity keeps preHeat as a String, so
     * moving a value between the two needs a conversion.
     */
    private int preHeat;

    public String getSpecial_discount() {
        return special_discount;
    }

    private String special_discount;

    /**
     * 针对品牌左上角角标
     */
    private boolean isNoAddMark = false;

    public boolean isNoAddMark() {
        return isNoAddMark;
    }

    public String getChannel_id() {
        return channel_id;
    }

    /**
     * 是否支持大促预热功能
     */
    String is_warmup;

    /**
     * is_warmup has no access modifier, so classes in this package may also assign it directly;
     * this getter returns the stored string as is.
     */
    public String getIs_warmup() {
        return is_warmup;
    }

    public String getSale_style() {
        return sale_style;
    }

    public int getLike_count() {
        return like_count;
    }

    private int like_count;

    /**
     * Returns the raw joined string, or null if it was never filled; callers split it on ',' to
     * get the separate channel ids.
     */
    public String getChannel_ids() {
        return channel_ids;
    }
}
