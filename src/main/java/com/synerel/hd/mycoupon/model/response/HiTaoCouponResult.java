package com.synerel.hd.mycoupon.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 嗨淘优惠券返回信息
 */
public class HiTaoCouponResult  {
	/**
	 * This outer class is not Serializable, while PaymentCouponResult is, so only the coupon items
	 * themselves can be serialized.
	 */
	public int code;
	public String msg;
	public DataEntity data;

	public static class DataEntity {
		/**
		 * All four lists hold PaymentCouponResult, and none of the typed entity classes below are
		 * used by these fields.
		 */
		public List<PaymentCouponResult> brand_unavailable;
		public List<PaymentCouponResult> brand;
		public List<PaymentCouponResult> vips_unavailable;
		public List<PaymentCouponResult> vips;

		/**
		 * 嗨淘优惠券
		 */
		public static class PaymentCouponResult implements Serializable {

			/**
			 * Text fields default to empty strings, so a missing key gives "" rather than null,
			 * except for coupon_fieldname.
			 */
			public String coupon_sn = "";//优惠券代码
			public String coupon_name = "";//优惠券名称
			public String coupon_type = "";//优惠券类型
			/**
			 * The list fields have no default and stay null when absent.
			 */
			public ArrayList<String> coupon_field_details;
			public ArrayList<Integer> brands;//品牌列表
			public String coupon_field = "";//1:一般优惠券
											// 2:折扣券 ( 减10元或9折 )
											// 3:免邮券
			public String coupon_source = "";//优惠券来源
			public String coupon_fav = "";//折扣
			public String coupon_favmoney = "";//减钱
			public String coupon_fieldname;//field说明
			public String coupon_typename = "";//coupon_type说明
			public String coupon_fav_desc = "";//coupon_fav或者是coupon_favmoney
			public ArrayList<String> coupon_platform;//0 全平台通用
													//1 app_android 2 app_ios 3 wap 4 wap_third
			public String active_time = "";//active_time(有效期)指的是领取优惠券以后可以使用的天数,active_time=0表示以run_time_from和run_time_to为准
			public String begin_time = "";//活动开始时间
			public String end_time = "";//活动结束时间
			//use_limit(单品券有使用限制的使用满xxx可用,为0则无限制,有数值则是满减,为负则是满赠)
			public String use_limit = "";
			public String buy_more = "";//是否可购买多件
			public String channel = "";//优惠券安装渠道 0-电脑安装；1-安卓安装；2-ios安装；3-移动站
			public String onlinepay = "";//0:不限制支付方式，1支持钱包支付，2只限移动支付
			/**
			 * The local_ fields default to 0, except local_item_type, which starts at 1.
			 */
			public int local_coupon_state; // 优惠券可使用状态
			public int local_coupon_type; // 优惠券使用类型（优品、平台、品牌）
			public int local_coupon_select;//优惠券是否被选择的状态
			public int local_item_type = 1; //用于第三方服务 优惠券不用传，礼品券传 2

		}

		/**
		 * 品牌券
		 */
		public static class BrandEntity {
			/**
			 * Unlike PaymentCouponResult, the numeric attributes here are int, and no field has a
			 * default.
			 */
			public String coupon_sn;//优惠券代码
			public String coupon_name;//优惠券名称
			public int coupon_type;//优惠券类型
			public int coupon_sort;//优惠券排序
			public List<String> coupon_field_details;//字符串数组
			public int coupon_field;//coupon_field( 1:一般优惠券 2:折扣券 ( 减10元或9折 ) 3:免邮券 )
			public String coupon_source;//优惠券来源
			/**
			 * coupon_fav is an int here, so a discount such as 9.5 needs the double field in
			 * VipsEntity.
			 */
			public int coupon_fav;//折扣
			public int coupon_favmoney;//减钱
			public String coupon_fieldname;//field说明
			public String coupon_typename;//coupon_type说明
			public String coupon_fav_desc;//coupon_fav或者是coupon_favmoney
			public List<Integer> coupon_platform;//0 全平台通用
			//1 app_android 2 app_ios 3 wap 4 wap_third
			public int active_time;//active_time(有效期)指的是领取优惠券以后可以使用的天数,active_time=0表示以run_time_from和run_time_to为准
			public int begin_time;//活动开始时间
			public int end_time;//活动结束时间
			//use_limit(单品券有使用限制的使用满xxx可用,为0则无限制,有数值则是满减,为负则是满赠)
			public int use_limit;
			public int onlinepay;//0:不限制支付方式，1支持钱包支付，2只限移动支付
		}

		/**
		 * 不可用品牌券
		 */
		public static class BrandUnavailableEntity {
			/**
			 * The unavailable variants drop coupon_fav and coupon_favmoney but keep
			 * coupon_fav_desc.
			 */
			public String coupon_sn;//优惠券代码
			public String coupon_name;//优惠券名称
			public int coupon_type;//优惠券类型
			public int coupon_sort;//优惠券排序
			public List<String> coupon_field_details;//字符串数组
			public int coupon_field;
			// coupon_field( 1:一般优惠券 2:折扣券 ( 减10元或9折 ) 3:免邮券 )
			public String coupon_source;//优惠券来源
			public String coupon_fieldname;//field说明
			public String coupon_typename;//coupon_type说明
			public String coupon_fav_desc;//coupon_fav或者是coupon_favmoney
			public List<Integer> coupon_platform;//0 全平台通用
			//1 app_android 2 app_ios 3 wap 4 wap_third
			public int active_time;//active_time(有效期)指的是领取优惠券以后可以使用的天数,active_time=0表示以run_time_from和run_time_to为准
			public int begin_time;//活动开始时间
			public int end_time;//活动结束时间
			//use_limit(单品券有使用限制的使用满xxx可用,为0则无限制,有数值则是满减,为负则是满赠)
			public int use_limit;
			public int buy_more;//是否可购买多件
			public int onlinepay;//0:不限制支付方式，1支持钱包支付，2只限移动支付
			public List<Integer> brands;//品牌列表
		}

		/**
		 * 单品券
		 */
		public static class VipsEntity {
			/**
			 * Only the vips entities carry channel, and coupon_fav is a double only in this class.
			 */
			public String coupon_sn;//优惠券代码
			public String coupon_name;//优惠券名称
			public int coupon_type;//优惠券类型
			public int coupon_sort;//优惠券排序
			public List<String> coupon_field_details;//字符串数组
			public int coupon_field;//coupon_field( 1:一般优惠券 2:折扣券 ( 减10元或9折 ) 3:免邮券 )
			public String coupon_source;//优惠券来源
			public double coupon_fav;//折扣（9折）
			public int coupon_favmoney;//减钱（50元）
			public String coupon_fieldname;//field说明
			public String coupon_typename;//coupon_type说明
			public String coupon_fav_desc;//coupon_fav或者是coupon_favmoney
			public List<Integer> coupon_platform;//0 全平台通用
			//1 app_android 2 app_ios 3 wap 4 wap_third
			public int active_time;//active_time(有效期)指的是领取优惠券以后可以使用的天数,active_time=0表示以run_time_from和run_time_to为准
			public int begin_time;//活动开始时间
			public int end_time;//活动结束时间
			//use_limit(单品券有使用限制的使用满xxx可用,为0则无限制,有数值则是满减,为负则是满赠)
			public int use_limit;
			public int channel;//优惠券安装渠道 0-电脑安装；1-安卓安装；2-ios安装；3-移动站
			public int onlinepay;//0:不限制支付方式，1支持钱包支付，2只限移动支付
			public int buy_more;//是否可购买多件
		}


		/**
		 * 不可用单品券
		 */
		public static class VipsUnavailableEntity {
			/**
			 * This has the same fields as VipsEntity, minus the coupon_fav and coupon_favmoney
			 * amounts.
			 */
			public String coupon_sn;  //优惠券代码
			public String coupon_name;//优惠券名称
			public int coupon_type;//优惠券类型
			public int coupon_sort;//优惠券排序
			public List<String> coupon_field_details;//字符串数组
			public int coupon_field;//coupon_field( 1:一般优惠券 2:折扣券 ( 减10元或9折 ) 3:免邮券 )
			public String coupon_source;//优惠券来源
			public String coupon_fieldname;//field说明
			public String coupon_typename;//coupon_type说明
			public String coupon_fav_desc;//coupon_fav或者是coupon_favmoney
			public List<Integer> coupon_platform;//0 全平台通用
			//1 app_android 2 app_ios 3 wap 4 wap_third
			public int active_time;//active_time(有效期)指的是领取优惠券以后可以使用的天数,active_time=0表示以run_time_from和run_time_to为准
			public int begin_time;//活动开始时间
			public int end_time;//活动结束时间
			//use_limit(单品券有使用限制的使用满xxx可用,为0则无限制,有数值则是满减,为负则是满赠)
			public int use_limit;
			public int buy_more;//是否可购买多件
			public int onlinepay;//0:不限制支付方式，1支持钱包支付，2只限移动支付
			public int channel;//优惠券安装渠道 0-电脑安装；1-安卓安装；2-ios安装；3-移动站
		}

	}

}
