/*
 * Holds shared request constants: slash-led paths that need a REST host prefix, dotted service
 * names resolved through an API prefix, plain event keys, page addresses and one integer request
 * code. CommonManager shows both styles in use: operation_dynamic_config_v1 goes to
 * getRestUrlPrefix, while DynamicResourceParam defaults its service field to the dynamic-resource
 * service name, which goes to getApiUrlPrefix. The page addresses near the end are not final, so
 * any code can replace them at runtime.
 */
package com.synerel.hd.common.constants;

public class Constants {

	/** 優惠券使用上限說明 */
	public static final String CART_COUPON_HELP_URL = "http://ap.store.example/index.php?m=activity&code=coupon_help2&wapid=ap_2342";

	/** 特賣運行規則 */
	public static final String rule_document = "/operation/document/v1";

	/** mapi api */
	public static final String operation_dynamic_config_v1 = "/operation/dynamic-config/v1";
	/**
	 * The paths in this group begin with a slash and are relative, so each must be joined to a
	 * host prefix before use, as CommonManager does with operation_dynamic_config_v1.
	 */
	public static final String GET_REAL_NAME_STATUS = "/user/real_auth/info/get";// 获取实名认证状态
	public static final String CHECK_REAL_NAME_AUTH_INFO = "/user/real_auth/validate";// 校验实名认证信息
	public static final String CHECK_IS_REAL_NAME_AUTH = "/user/real_auth/query";// 是否已进行实名认证
	public static final String SAVE_REAL_NAME_AUTH = "/user/real_auth/verify_and_save";// 保存实名认证信息
	public static final String DEVICE_GENERATE_TOKEN = "/device/generate_token";// 请求Payment sdk token
	public static final String feedback_save_info_v1 = "/feedback/save_info/v1";// 提交帐户问题，包括发帖，回复等
	public static final String feedback_detail_info_v1 = "/feedback/detail_info/v1";// 问题回复详情(论坛回复详细)
	public static final String feedback_history_info_v1 = "/feedback/history_info/v1";// 反馈的历史信息
	public static final String brand_category_size_v1 = "/brand/category_size/v1";// 查询分类进货规格
	public static final String cart_get_usable_coupons_v1 = "/cart/get_usable_coupons/v1";// 一元夺宝可用优惠券
	public static final String checkout_haitao_get_usable_coupons_v1 = "/checkout/haitao/get_usable_coupons/v1";// 海淘一元夺宝可用优惠券
	public static final String get_integrate_coupon_available = "/user/coupon/available/list";// 获取合并优惠券
	public static final String user_vipcard_list = "/user/vipcard/available/list";// 會員卡列表
	public static final String user_vipcard_available_count = "/user/vipcard/available/count";// 可使用的會員卡數目
	public static final String user_vipcard_detail = "/user/vipcard/detail";// 會員卡詳情
	public static final String user_vipcard_activate = "/user/vipcard/activate";// 激活會員卡
	/**
	 * From here the values are bare keys with no slash and no class prefix, unlike
	 * ActionConstants, so any code using the same text matches them.
	 */
	public static final String UPDATE_BAG_STATUS = "update_title_bag_num";// 修改購物車數量角標
	/**
	 * An integer code rather than a string; it is matched by value, so it must differ from every
	 * other request code handled by the same receiver.
	 */
	public static final int REQUEST_CODE_WAREPOP = 0x315;
	public static final String ORDER_RETURN_REFUND_URL = "http://ma.store.example/index.php?ac=warmup_index&code=returnGoods&wapid=ma_494";
	public static final String CLEAR_BAG="clear_bag";//清空购物包裹

	// warehouse
	public static final String WARE_HOUSE_UPDATED = "ware_house_updated";
	/**
	 * Warehouse keys follow the same bare-string style as the bag keys above, so they match only
	 * by exact text.
	 */
	public static final String WARE_HOUSE_SHOW = "ware_house_show";
	public static final String WARE_HOUSE_TIP = "ware_house_tip";
	
	/** 联系客服 */
	public static final String CUSTOM_SERVICE = "http://m.store.example/customerservice.html";

	/** coupon */
	public static final String coupon_bind = "vipshop.alone.bind.coupon";//綁定優惠券

	/** mapi api */
	public static final String user_coupon_combine_list = "user.coupon.combine.list";// 合并优惠券列表
	/**
	 * Dotted service names are identifiers rather than paths, so they are resolved through an API
	 * prefix instead of being appended to a host.
	 */
	public static final String user_coupon_combine_count = "user.coupon.combine.count";// 合并优惠券数量
	public static final String user_coupon_combine_activate = "user.coupon.combine.activate";// 激活合并优惠券
	public static final String mobile_pay_channel_get = "mobile.pay.channel.get";// 支付方式
	public static final String vipshop_user_favourable_add = "vipshop.user.favourable.add";// 绑定一元夺宝
	public static final String vipshop_user_favourables_get = "vipshop.user.favourables.get";// 获取一元夺宝
	public static final String vipshop_shop_areadelivery_get = "vipshop.shop.areadelivery.get";// 获取当前省份的仓库信息
	public static final String vipshop_shop_cart_getUsableCoupon = "vipshop.shop.cart.getUsableCoupon";//获取购物包中优惠券
	public static final String vipshop_user_baseinfo_get = "vipshop.user.baseinfo.get";//Get user's baseinfo
	public static final String vipshop_user_wallet_bindWalletMobile = "vipshop.user.wallet.bindWalletMobile";//支付宝手机绑定（有验证手机）
	public static final String vipshop_user_wallet_get="vipshop.user.wallet.get";//钱包用户信息
	public static final String vipshop_user_wallet_summary="vipshop.user.wallet.summary";
	public static final String platform_mobile_order_pay = "platform.mobile.order.pay";//app 余额支付
	public static final String vipshop_user_wallet_resetWalletPassword="vipshop.user.wallet.resetWalletPassword";//钱包忘记密码
	public static final String vipshop_csc_level_get="vipshop.csc.level.get";//获取会员等级信息
	/**
	 * This value uses underscores where its neighbours use dots, so it must be sent exactly as
	 * written.
	 */
	public static final String platform_user_wallet_isBindPhone="platform_user_wallet_isBindPhone";//检测钱包是否绑定了手机号码
	public static final String mobile_user_wallet_getPublicKeyAndSalt="mobile.user.wallet.getPublicKeyAndSalt";//获取salt public key
	/** pop api */
	public static final String vipshop_user_giftcard_get = "vipshop.user.giftcard.get";// 判断用户是否是新用户
	/**
	 * The pop api group returns to slash-led relative paths, so these entries need a REST host
	 * prefix even though they sit beside dotted names.
	 */
	public static final String shop_goods_category_category_brand_V2 = "/shop/goods/category/get_category/v2";// 获取所有品类接口
	public static final String shop_goods_category_category_brand = "/shop/goods/category/category_brand";// 分类
	public static final String shop_goods_category_category_props_v2 = "/shop/goods/category/category_props/v2";// 属性筛选
	public static final String shop_goods_category_getBrandStroeSnByCategory_v1 = "/shop/goods/category/getBrandStroeSnByCategory/v1";// 获取品牌馆列表

	/** vipshop api */
	public static final String mobile_user_menu_get = "mobile.user.menu.get";// 抽屉导航接口
	public static final String mobile_util_verifycode_get = "mobile.util.verifycode.get";// 发送验证码(Send verification code)
	public static final String mobile_util_verifycode_check = "mobile.util.verifycode.check";// 验证手机验证码接口
	/**
	 * DynamicResourceParam uses this value as its default service, and
	 * CommonManager.getDynamicResource passes it to getApiUrlPrefix to build the request URL.
	 */
	public static final String vipshop_commons_dynamicresource_get = "vipshop.commons.dynamicresource.get";

	/**调查问卷*/
	public static final String mobile_vipshop_consumer_problemDetail = "mobile.vipshop.consumer.problemDetail";//问题详情
	public static final String mobile_vipshop_consumer_problemList = "mobile.vipshop.consumer.problemList";//问题列表

	/**
	 * Versioned slash path; the version is part of the text, so moving to another version means
	 * changing this string.
	 */
	public static final String order_unpay_remind_v2 = "/order/unpay_remind/v2";//订单提醒

	public static final String rest_user_third_party_reset_username = "/user/third_party/reset_username";//修改帐户名

	/**
	 * These page addresses are static but not final, so code may reassign them at runtime and
	 * readers see whatever value was stored last.
	 */
	public static String ABOUT_VIPSHOP_URL = "http://mcart.storeapp.example/view/touch/attention.html";//关于特卖会
	public static String QUICKPAY_PROTOCOL_URL = "http://ap.store.example/fwxy1015";//快钱支付用户协议
	public static String integral_help_url = "http://ap.store.example/index.php?m=activity&code=wpb_1210&wapid=ap_684";//积分规则
	public static String code_bonus_rule_url = "http://ma.store.example/index.php?ac=warmup_index&code=help_h5&wapid=ma_600";//码包规则
	public static String INSURANCE_VIPSHOP_URL = "http://ap.store.example/zpbz1014";//国内身份认证需知页
	public static String HAITAO_INSURANCE_VIPSHOP_URL = "http://mst.store.example/uploadfiles/exclusive_subject/te/v1/125037.php";//国际包税说明页
}
