/*
 * Carries one brand channel record as public fields and lets Android pass it between components as
 * a Parcelable. writeToParcel flattens the fields into a Parcel one after another. The Parcel
 * constructor, reached through CREATOR, reads them back in exactly the same order and with the
 * same types, because a Parcel stores no field names and matches values only by position. Most
 * values, including times, discounts and codes, are kept as strings; the int fields are written
 * with writeInt and read with readInt.
 */
package com.synerel.hd.product.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandInfo implements Parcelable
{

	public int isHaitao;

	/**
	 * 品牌频道名称(新)
	 */
	public String brand_name;

	/**
	 * 仓库名称
	 */
	public String warehouse;

	/**
	 * 新用户类型码:1 普清，2 免清，3 不跳转，4可见特殊专场
	 */
	public String new_user_sequence;

	/**
	 * 闪购标识
	 */
	public String is_supplier;

	/**
	 * 开售日期[开始时间] yyyy-MM-dd hh:mm:ss
	 */
	public String sell_time_from;

	/**
	 * 品牌频道角标
	 */
	public String sell_mark;

	/**
	 * 促销信息
	 */
	public String sell_mark_value;

	/**
	 * 品牌折扣
	 */
	public String agio;

	/**
	 * 特殊专场类型码:1 门店，2老带新
	 */
	public String special_field;

	/**
	 * 闭店意见文字
	 */
	public String sell_mark_tip;

	public String id;

	/**
	 * 品牌seo描述
	 */
	public String seo_description;

	/**
	 * 品牌浏览数
	 */
	public String hit;

	/**
	 * 首页大图
	 */
	public String index_image;

	/**
	 * 品牌列表页图片
	 */
	public String banner_image_url;

	/**
	 * 闪购标识
	 */
	public String shared;

	/**
	 * 手机app用的banner图
	 */
	public String mobile_image_one;

	/**
	 * logo
	 */
	public String logo;

	/**
	 * 1专场，0 不是专场
	 */
	public String brand_store_sn;

	/**
	 * 手机端-品牌频道图片
	 */
	public String mobile_image_two;
	public String supplier_name;
	/**
	 * 品牌id
	 */
	public String brand_id;
	/**
	 * 品牌keyword
	 */
	public String seo_keyword;
	/**
	 * 品牌seo title
	 */
	public String seo_title;
	/**
	 * 活动相关
	 */
	public String pms_switch;
	/**
	 * 月或者日
	 */
	public String period;
	/**
	 * 频道ID
	 */
	public String channel_id;
	/**
	 * 截售时间
	 */
	public String sell_time_to;
	/**
	 * 特殊专场类型名称
	 */
	public String special_field_value;
	/**
	 * 商品数量
	 */
	public String sequence;
	/**
	 * 销售方式码：JIT：即时购买,先款后货;ALP:按销量生产;
	 */
	public String sale_style;
	/**
	 * 运输费
	 */
	public String freight;
	/**
	 * 频道ID列表
	 */
	public String channel_ids;
	public String mobile_show_from;
	public String c3_brand_status;
	public int preHeat;// 是否为热销品牌
	public String pms_activetips;
	public int isHaiTao;
	public int favor_mode;// 品牌商品收藏，0，走老流程，1收藏夹，2走收藏，3走裂变
	public int brand_source_type;//1,保税区，2，海外直邮，3海外精选， 4（有直邮服务, 5全球 || （agio=9.5 && brand_id=‘8516’）
	public String brand_store_name;
	public String brand_store_logo;

	/**
	 * Returns 0 because none of the fields holds a file descriptor, so no special content flags
	 * are reported.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes the fields in a fixed sequence that the Parcel constructor mirrors line for line.
	 * Adding, removing or reordering a field here without the same change there shifts every later
	 * value, so a string could be read where an int was written. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.brand_name);
		dest.writeString(this.warehouse);
		dest.writeString(this.new_user_sequence);
		dest.writeString(this.is_supplier);
		dest.writeString(this.sell_time_from);
		dest.writeString(this.sell_mark);
		dest.writeString(this.sell_mark_value);
		dest.writeString(this.agio);
		dest.writeString(this.special_field);
		dest.writeString(this.sell_mark_tip);
		dest.writeString(this.id);
		dest.writeString(this.seo_description);
		dest.writeString(this.hit);
		dest.writeString(this.index_image);
		dest.writeString(this.banner_image_url);
		dest.writeString(this.shared);
		dest.writeString(this.mobile_image_one);
		dest.writeString(this.logo);
		dest.writeString(this.brand_store_sn);
		dest.writeString(this.mobile_image_two);
		dest.writeString(this.supplier_name);
		dest.writeString(this.brand_id);
		dest.writeString(this.seo_keyword);
		dest.writeString(this.seo_title);
		dest.writeString(this.pms_switch);
		dest.writeString(this.period);
		dest.writeString(this.channel_id);
		dest.writeString(this.sell_time_to);
		dest.writeString(this.special_field_value);
		dest.writeString(this.sequence);
		dest.writeString(this.sale_style);
		dest.writeString(this.freight);
		dest.writeString(this.channel_ids);
		dest.writeString(this.mobile_show_from);
		dest.writeString(this.c3_brand_status);
		// preHeat, isHaiTao, favor_mode and brand_source_type are written as ints between the
		// strings, so the reader must call readInt at these same four positions.
		dest.writeInt(this.preHeat);
		dest.writeString(this.pms_activetips);
		dest.writeInt(this.isHaiTao);
		dest.writeInt(this.favor_mode);
		dest.writeInt(this.brand_source_type);
		dest.writeString(this.brand_store_name);
		dest.writeString(this.brand_store_logo);
	}

	/**
	 * Leaves every string field null and every int field 0; callers fill the public fields
	 * directly.
	 */
	public BrandInfo()
	{
	}

	/**
	 * Rebuilds an instance from a Parcel written by writeToParcel, reading each value at the
	 * position where it was written. A null string that was written comes back as null from
	 * readString. The constructor is protected, so code outside the package and subclasses reaches
	 * it through CREATOR.
	 */
	protected BrandInfo(Parcel in)
	{
		this.brand_name = in.readString();
		this.warehouse = in.readString();
		this.new_user_sequence = in.readString();
		this.is_supplier = in.readString();
		this.sell_time_from = in.readString();
		this.sell_mark = in.readString();
		this.sell_mark_value = in.readString();
		this.agio = in.readString();
		this.special_field = in.readString();
		this.sell_mark_tip = in.readString();
		this.id = in.readString();
		this.seo_description = in.readString();
		this.hit = in.readString();
		this.index_image = in.readString();
		this.banner_image_url = in.readString();
		this.shared = in.readString();
		this.mobile_image_one = in.readString();
		this.logo = in.readString();
		this.brand_store_sn = in.readString();
		this.mobile_image_two = in.readString();
		this.supplier_name = in.readString();
		this.brand_id = in.readString();
		this.seo_keyword = in.readString();
		this.seo_title = in.readString();
		this.pms_switch = in.readString();
		this.period = in.readString();
		this.channel_id = in.readString();
		this.sell_time_to = in.readString();
		this.special_field_value = in.readString();
		this.sequence = in.readString();
		this.sale_style = in.readString();
		this.freight = in.readString();
		this.channel_ids = in.readString();
		this.mobile_show_from = in.readString();
		this.c3_brand_status = in.readString();
		this.preHeat = in.readInt();
		this.pms_activetips = in.readString();
		this.isHaiTao = in.readInt();
		this.favor_mode = in.readInt();
		this.brand_source_type = in.readInt();
		this.brand_store_name = in.readString();
		this.brand_store_logo = in.readString();
	}

	/**
	 * Android looks up this factory by the exact name CREATOR when it unparcels a BrandInfo;
	 * createFromParcel delegates to the Parcel constructor.
	 */
	public static final Creator<BrandInfo> CREATOR = new Creator<BrandInfo>() {
		@Override
		public BrandInfo createFromParcel(Parcel source) {
			return new BrandInfo(source);
		}

		@Override
		public BrandInfo[] newArray(int size) {
			// Returns an array of the requested size with every slot null, used when a Parcel
			// holds an array of BrandInfo.
			return new BrandInfo[size];
		}
	};
}
