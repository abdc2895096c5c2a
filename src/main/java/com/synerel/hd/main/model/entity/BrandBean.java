/*
 * Holds one brand or sale-event record returned by the server, mostly as private fields behind
 * plain getters and setters. It implements Serializable itself rather than extending BaseEntity.
 * Three accessors do more than copy a field: getStory_logo and getLogo pass the stored value
 * through ImageUrlFactory, and getIsHaiTao parses its stored string on every call. The type_id
 * field starts at TYPE_BRAND, and the TYPE_* constants give the three target kinds it is compared
 * against.
 */
package com.synerel.hd.main.model.entity;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.imagefactory.ImageUrlFactory;

import java.io.Serializable;

/**
 * 品牌返回结果
 */
public class BrandBean implements Serializable {
    /** type：1-跳转至品牌页，2-跳转至商品详情页，3-跳转至运营位H5页 */
    public static final int TYPE_BRAND = 1;
    /**
     * Each constant is the previous one plus one, giving 1, 2 and 3 to match the type codes listed
     * above. Changing TYPE_BRAND shifts the other two with it.
     */
    public static final int TYPE_SUBJECT = TYPE_BRAND + 1;
    public static final int TYPE_OPERATION = TYPE_SUBJECT + 1;

    /**
     * An instance whose type_id is never set reports 1 (TYPE_BRAND) rather than 0.
     */
    private int type_id = TYPE_BRAND; //是否是品牌
    private String type_value; //当前广告位链接地址
    private String brand_id;
    private String brand_name;

    private String index_image; //1-2 品牌运营位
    private String logo; //3 热销品牌
    private String sell_time_from; //上货时间
    private String sell_time_to; //截至时间
    private String seo_title;
    private String seo_keyword;
    private String seo_description;
    private String period; //售卖时间
    private String agio; //折扣
    private String story_logo; //轮播
    private String warehouse;
    private String brand_store_sn;
    private String brand_store_name;
    private String brand_store_logo;
    private String is_supplier;//是否有供应商信息
    private String supplier_name; //供应商名称
    private String index_advance_image; //预约图
    private String freight; // 配送说明
    private String sell_mark_tip;
    private String mobile_image_one; //app端专场图换图
    private String mobile_image_two; //app端专场图换图
    /**
     * Public, with a getter but no setter, so any writer assigns the field directly.
     */
    public String mobile_show_from;
    private String pms_activetips;
    private String mobile_c3_show_from;//app端c3品牌名称展示时间

    private int special_field; //是否是采销直发 （0无1是）
    private String special_field_value;
    private String banner_image_url;
    private int sell_mark; //限购类型 0不限购 1单品限购 2组合限购
    private String sell_mark_value;
    /**
     * Public and also wrapped by getC3_brand_status and setC3_brand_status, so direct writes and
     * setter writes reach the same field.
     */
    public int c3_brand_status;//品牌的c3状态,1-c3品牌，0-普通品牌
    private int sell_brand_style;
    private int actionType;
    private int realBrandId;//曾经c3品牌&现在c3品牌
    private int brand_source_type;//是否是直发池

    public String getBrand_store_name() {
        return brand_store_name;
    }

    public String getBrand_store_logo() {
        return brand_store_logo;
    }

    /**
     * Has no setter in this class; the package-private field can be written only from this package
     * or by reflection.
     */
    public String getIs_warmup() {
        return is_warmup;
    }

    //	是否开启预热（无值时为不预热，0-否，1-是）
    String is_warmup;

    /**
     * A primitive int kept apart from the string is_warmup; nothing here links the two.
     */
    public int getPreHeat() {
        return preHeat;
    }

    public void setPreHeat(int preHeat) {
        this.preHeat = preHeat;
    }

    private int preHeat;

    public String getAvailable_view_detail() {
        return available_view_detail;
    }

    public void setAvailable_view_detail(String available_view_detail) {
        this.available_view_detail = available_view_detail;
    }

    //能否查看详情
    private String available_view_detail;


    /**
     * A plain int that stays 0 until it is set.
     */
    public int getTemp_isSubscribe() {
        return temp_isSubscribe;
    }

    public void setTemp_isSubscribe(int temp_isSubscribe) {
        this.temp_isSubscribe = temp_isSubscribe;
    }

    private int temp_isSubscribe;// 是否预约

    private String channel_id;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Stored as one raw string next to channel_id; no splitting or parsing happens here.
     */
    public String getChannel_ids() {
        return channel_ids;
    }

    public void setChannel_ids(String channel_ids) {
        this.channel_ids = channel_ids;
    }

    private String channel_ids;

    public String getMobile_show_from() {
        return mobile_show_from;
    }
    /**
     * A primitive int, so a missing count reads as 0.
     */
    private int  like_count;

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    private String is_fav;
    /**
     * Kept as a string; no numeric parsing is done on it.
     */
    public String getSpecial_discount() {
        return special_discount;
    }

    public void setSpecial_discount(String special_discount) {
        this.special_discount = special_discount;
    }

    private String special_discount;

    public int getSpecial_field() {
        return special_field;
    }

    public void setSpecial_field(int special_field) {
        this.special_field = special_field;
    }

    public String getSpecial_field_value() {
        return special_field_value;
    }

    public void setSpecial_field_value(String special_field_value) {
        this.special_field_value = special_field_value;
    }

    public String getBanner_image_url() {
        return banner_image_url;
    }

    public void setBanner_image_url(String banner_image_url) {
        this.banner_image_url = banner_image_url;
    }

    /**
     * Returns the stored int as is; the 0, 1 and 2 meanings in the field comment are not checked
     * here.
     */
    public int getSell_mark() {
        return sell_mark;
    }

    public void setSell_mark(int sell_mark) {
        this.sell_mark = sell_mark;
    }

    public String getSell_mark_value() {
        return sell_mark_value;
    }

    public void setSell_mark_value(String sell_mark_value) {
        this.sell_mark_value = sell_mark_value;
    }

    /**
     * Returns the ImageUrlFactory result for the raw value, not the value given to setStory_logo.
     * A get after a set can therefore differ from what was stored, while toString shows the raw
     * field.
     */
    public String getStory_logo() {
        return ImageUrlFactory.getImageUrl(story_logo);
    }

    /**
     * Stores the value untouched; the URL transform happens only on read.
     */
    public void setStory_logo(String storyLogo) {
        this.story_logo = storyLogo;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getIndex_image() {
        return index_image;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    /**
     * Like getStory_logo, transforms the stored value through ImageUrlFactory on every read, so
     * getLogo and toString can show different strings.
     */
    public String getLogo() {
        return ImageUrlFactory.getImageUrl(logo);
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSell_time_from() {
        return sell_time_from;
    }

    public void setSell_time_from(String sell_time_from) {
        this.sell_time_from = sell_time_from;
    }

    public String getSell_time_to() {
        return sell_time_to;
    }

    public void setSell_time_to(String sell_time_to) {
        this.sell_time_to = sell_time_to;
    }

    public String getSeo_title() {
        return seo_title;
    }

    public void setSeo_title(String seo_title) {
        this.seo_title = seo_title;
    }

    public String getSeo_keyword() {
        return seo_keyword;
    }

    public void setSeo_keyword(String seo_keyword) {
        this.seo_keyword = seo_keyword;
    }

    public String getSeo_description() {
        return seo_description;
    }

    public void setSeo_description(String seo_description) {
        this.seo_description = seo_description;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAgio() {
        return agio;
    }

    public void setAgio(String agio) {
        this.agio = agio;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getBrand_store_sn() {
        return brand_store_sn;
    }

    public void setBrand_store_sn(String brand_store_sn) {
        this.brand_store_sn = brand_store_sn;
    }

    public String getIs_supplier() {
        return is_supplier;
    }

    public void setIs_supplier(String is_supplier) {
        this.is_supplier = is_supplier;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getIndex_advance_image() {
        return index_advance_image;
    }

    public void setIndex_advance_image(String index_advance_image) {
        this.index_advance_image = index_advance_image;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getSell_mark_tip() {
        return sell_mark_tip;
    }

    public void setSell_mark_tip(String sell_mark_tip) {
        this.sell_mark_tip = sell_mark_tip;
    }

    public String getMobile_image_one() {
        return mobile_image_one;
    }

    public void setMobile_image_one(String mobile_image_one) {
        this.mobile_image_one = mobile_image_one;
    }

    public String getMobile_image_two() {
        return mobile_image_two;
    }

    public void setMobile_image_two(String mobile_image_two) {
        this.mobile_image_two = mobile_image_two;
    }

    public String getPms_activetips() {
        return pms_activetips;
    }

    public void setPms_activetips(String pms_activetips) {
        this.pms_activetips = pms_activetips;
    }

    //标记品牌地址是否添加“-”
    private boolean isNoAddMark=false;

    /**
     * Defaults to false until setNoAddMark is called.
     */
    public boolean isNoAddMark() {
        return isNoAddMark;
    }

    public void setNoAddMark(boolean noAddMark) {
        isNoAddMark = noAddMark;
    }

    //售卖类型，B2C或C3
    public String getSale_style() {
        // This value is not included in toString.
        return sale_style;
    }

    public void setSale_style(String sale_style) {
        this.sale_style = sale_style;
    }

    private String sale_style;

    //c3品牌状态，1是c3品牌
    public int getC3_brand_status() {
        return c3_brand_status;
    }

    public void setC3_brand_status(int c3_brand_status) {
        this.c3_brand_status = c3_brand_status;
    }

    //展示样式，3表示大图
    public int getSell_brand_style() {
        return sell_brand_style;
    }

    public void setSell_brand_style(int sell_brand_style) {
        this.sell_brand_style = sell_brand_style;
    }

    /**
     * A primitive int, so it reads as 0 when never set.
     */
    public int getRealBrandId() {
        return realBrandId;
    }

    public void setRealBrandId(int realBrandId) {
        this.realBrandId = realBrandId;
    }

    /**
     * Compare the result with TYPE_BRAND, TYPE_SUBJECT and TYPE_OPERATION. It starts at TYPE_BRAND
     * rather than 0.
     */
    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }


    /**
     * A separate int from type_id; this class does not derive one from the other.
     */
    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    private int percent_value;//header-pic:360/218的百分比

    /**
     * A plain int, so any percentage is whole-number only.
     */
    public int getPercent_value() {
        return percent_value;
    }

    public void setPercent_value(int percent_value) {
        this.percent_value = percent_value;
    }


    private int section_total;//直发品牌总折扣 百分比

    /**
     * A whole-number percentage stored as int; 0 when absent.
     */
    public int getSection_total() {
        return section_total;
    }

    public void setSection_total(int section_total) {
        this.section_total = section_total;
    }

    public String getMobile_c3_show_from() {
        return mobile_c3_show_from;
    }

    public void setMobile_c3_show_from(String mobile_c3_show_from) {
        this.mobile_c3_show_from = mobile_c3_show_from;
    }

    /**
     * 是否是海淘
     * 0-否，1-是；无法解析时为0
     */
    public int getIsHaiTao() {
        // Parsing happens on every call rather than once in the setter, so the field keeps
        // whatever string was set.
        try {
            // Integer.valueOf parses a decimal string and the result is unboxed to int. "1" gives
            // 1 and "2" gives 2, since no clamp to 0 or 1 is applied, while null, "" or " 1" throw
            // NumberFormatException.
            return Integer.valueOf(isHaiTao);
        } catch (Exception e) {
            // Each failed parse logs through MyLog and also prints the stack trace, so repeated
            // calls on an unset value log each time.
            MyLog.error(BrandBean.class, "error", e);
            e.printStackTrace();
        }
        // Reached only after a parse failure; the caller cannot tell it apart from a stored "0".
        return 0;
    }
    /**
     * Keeps the raw string; validation is deferred to getIsHaiTao.
     */
    public void setIsHaiTao(String isHaiTao) {
        this.isHaiTao = isHaiTao;
    }
    private String isHaiTao;
    /**
     * A primitive int, 0 unless set.
     */
    public int getBrand_source_type() {
        return brand_source_type;
    }

    public void setBrand_source_type(int brand_source_type) {
        this.brand_source_type = brand_source_type;
    }



    /**
     * Labelled BrandResult, not BrandBean. It prints the raw story_logo and logo rather than the
     * factory URLs, and leaves out fields such as channel_id, is_fav, like_count, sale_style,
     * c3_brand_status and isHaiTao.
     */
    @Override
    public String toString() {
        return "BrandResult{" +
                "type_id=" + type_id +
                ", type_value='" + type_value + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", index_image='" + index_image + '\'' +
                ", logo='" + logo + '\'' +
                ", sell_time_from='" + sell_time_from + '\'' +
                ", sell_time_to='" + sell_time_to + '\'' +
                ", seo_title='" + seo_title + '\'' +
                ", seo_keyword='" + seo_keyword + '\'' +
                ", seo_description='" + seo_description + '\'' +
                ", period='" + period + '\'' +
                ", agio='" + agio + '\'' +
                ", story_logo='" + story_logo + '\'' +
                ", warehouse='" + warehouse + '\'' +
                ", brand_store_sn='" + brand_store_sn + '\'' +
                ", is_supplier='" + is_supplier + '\'' +
                ", supplier_name='" + supplier_name + '\'' +
                ", index_advance_image='" + index_advance_image + '\'' +
                ", freight='" + freight + '\'' +
                ", sell_mark_tip='" + sell_mark_tip + '\'' +
                ", mobile_image_one='" + mobile_image_one + '\'' +
                ", mobile_image_two='" + mobile_image_two + '\'' +
                ", pms_activetips='" + pms_activetips + '\'' +
                ", special_field=" + special_field +
                ", special_field_value='" + special_field_value + '\'' +
                ", banner_image_url='" + banner_image_url + '\'' +
                ", sell_mark=" + sell_mark +
                ", sell_mark_value='" + sell_mark_value + '\'' +
                ", temp_isSubscribe=" + temp_isSubscribe +
                ", available_view_detail='" + available_view_detail + '\'' +
                ", preHeat=" + preHeat +
                ", special_discount='" + special_discount + '\'' +
                ", isNoAddMark=" + isNoAddMark +
                '}';
    }
}
