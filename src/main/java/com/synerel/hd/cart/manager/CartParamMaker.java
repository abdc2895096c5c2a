/*
 * Builds the request parameter objects for cart operations. Each static factory creates a fresh
 * param, copies its arguments onto the public fields unchanged (nulls included), and returns it.
 * Most factories then pass the object through addTempInfo, which attaches the stored temporary
 * user's id, token and secret only when the session is not logged in and is a temporary user. The
 * settlement, cross-warehouse, multi-add, weekend-delivery and merge factories skip that step, so
 * this class attaches no temporary credentials to their params. No state is kept between calls;
 * the only shared inputs are the session singleton and the stored temp token.
 */
package com.synerel.hd.cart.manager;

import com.synerel.hd.cart.model.request.AddCartParam;
import com.synerel.hd.cart.model.request.CartCaptchaParam;
import com.synerel.hd.cart.model.request.CleanCartParam;
import com.synerel.hd.cart.model.request.CrossWareHouseParam;
import com.synerel.hd.cart.model.request.DeleteHistoryProductParam;
import com.synerel.hd.cart.model.request.DeleteProductParam;
import com.synerel.hd.cart.model.request.ExtendCartTimeParam;
import com.synerel.hd.cart.model.request.FreeRegisterInfoParam;
import com.synerel.hd.cart.model.request.GetCartHistoryParam;
import com.synerel.hd.cart.model.request.GetCartParam;
import com.synerel.hd.cart.model.request.GetRealTimeSizeParam;
import com.synerel.hd.cart.model.request.MergeCartParam;
import com.synerel.hd.cart.model.request.ModifyProductParam;
import com.synerel.hd.cart.model.request.MultiAddCartParam;
import com.synerel.hd.cart.model.request.NewAddCartParam;
import com.synerel.hd.cart.model.request.SettlementParam;
import com.synerel.hd.cart.model.request.WeekendDeliveryTipsParam;
import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;

/**
 * 显示增加用户的token信息
 */

public class CartParamMaker {

	/**************添加到购物车时候的参数**************/
    public static AddCartParam getAddCartParam(final String brand_id,final String product_id,final String size_id,
								   final int size_num,final String uuid,final String captcha,final String verify) {
        AddCartParam addCartParam = new AddCartParam();
        addCartParam.brand_id = brand_id;
        addCartParam.product_id = product_id;
        addCartParam.size_id = size_id;
        addCartParam.size_num = size_num;
        addCartParam.uuid = uuid;
        addCartParam.captcha = captcha;
		addCartParam.verify = verify;

        // Credentials are attached after the product fields, but the order is free: addTempInfo
        // writes only user_id, user_token and userSecret, so it cannot overwrite brand, size or
        // captcha values.
        addTempInfo(addCartParam);
        return addCartParam;
    }

	/**************添加到购物车时候的参数**************/
	public static NewAddCartParam getNewAddCartParam(final String product_id, final String size_id,
	                                                 final int size_num, final String uuid, final String captcha, final String verify) {
		// Same steps as getAddCartParam, except that no brand id is set here.
		NewAddCartParam addCartParam = new NewAddCartParam();
		addCartParam.product_id = product_id;
		addCartParam.size_id = size_id;
		addCartParam.size_num = size_num;
		addCartParam.uuid = uuid;
		addCartParam.captcha = captcha;
		addCartParam.verify = verify;

		addTempInfo(addCartParam);
		return addCartParam;
	}

	/**************清空购物车商品的参数**************/
	public static CleanCartParam getCleanCartParam() {
    	// With no arguments, the only values set here come from addTempInfo, so for a logged-in
    	// user the param carries nothing beyond the class defaults.
    	CleanCartParam param = new CleanCartParam();
		addTempInfo(param);
		return param;
	}

	/**
	 * 从缓存中删除商品的参数
	 * @param sizeIds sizeid
     */
	public static DeleteHistoryProductParam getDeleteHistoryProductParam(final String sizeIds) {
		DeleteHistoryProductParam param = new DeleteHistoryProductParam();
		// The id string is stored as given, with no splitting, trimming or null check; any joining
		// of several ids is left to the caller.
		param.size_id = sizeIds;
		addTempInfo(param);

		return param;
	}

	/**
	 * 从购物车中删除商品的参数
	 * @param sizeIds sizeid
	 * @return 参数
	 */
	public static DeleteProductParam getDeleteProductParam(final String sizeIds) {
		DeleteProductParam param = new DeleteProductParam();
		// Same shape as the history delete, but it builds a DeleteProductParam, a separate type,
		// so the two requests stay distinct.
		param.size_id = sizeIds;
		addTempInfo(param);

		return param;
	}

	/**
	 * 延长购物车保留时间的参数
	 * @return 参数
	 */
	public static ExtendCartTimeParam getExtendCartTimeParam() {
		ExtendCartTimeParam param = new ExtendCartTimeParam();
		addTempInfo(param);
		return param;
	}

	/**
	 * 获取购物车缓存信息的参数
	 * @return 参数
	 */
	public static GetCartHistoryParam getGetCartHistoryParam() {
		GetCartHistoryParam param = new GetCartHistoryParam();
		addTempInfo(param);
		return param;
	}

	/**
	 * 获取购物车中商品的信息
	 * @param isReco 是否使用推荐券标志
	 * @param favourableId 优惠券id
	 * @param favourableType 优惠券类型
	 * @param coupon 优惠券ids
	 * @param code 兑换码
     * @return 参数
     */
	public static GetCartParam getGetCartParam(final String isReco, final String favourableId,
	                                           final String favourableType, final String coupon, final String code) {
		// All five coupon and code values are copied as given; a null argument leaves the matching
		// field null in the request.
		GetCartParam param = new GetCartParam();
		param.favourable_id = favourableId;
		param.favourable_type = favourableType;
		param.coupon = coupon;
		param.is_reco = isReco;
		param.code = code;
		addTempInfo(param);
		return param;
	}

	/**
	 * 修改购物车中的商品数量
	 * @param sizeId 商品唯一标识
	 * @param size_num 更新的商品数量
	 * @return 参数
     *
     */
	public static ModifyProductParam getModifyProductParam(final String sizeId, final int size_num) {
		ModifyProductParam param = new ModifyProductParam();
		// size_num is not range checked, so zero or a negative count reaches the request
		// unchanged.
		param.size_id = sizeId;
		param.size_num = size_num;
		addTempInfo(param);
		return param;
	}

	public static GetRealTimeSizeParam getGetRealTimeSizeParam(final String sizeIds) {
		GetRealTimeSizeParam param = new GetRealTimeSizeParam();
		// The size ids are stored under the field named sku_ids, unlike the other params that use
		// size_id.
		param.sku_ids = sizeIds;
		addTempInfo(param);
		return param;
	}

	/**
	 * 结算的参数
	 * @param couponType 优惠券类型
	 * @param favourableId 优惠券id
	 * @param brandCoupon 品牌优惠券
	 * @param autoCouponSwitch 自动选券开关
	 * @param areaId 地区id
	 * @return 参数
	 */
	public static SettlementParam getSettlementParam(final String couponType, final String favourableId,
	                                                 final String brandCoupon, final String autoCouponSwitch, final String areaId) {
		// No addTempInfo call here, so a temporary user's token is not added to settlement params,
		// unlike the cart read and modify params above.
		SettlementParam param = new SettlementParam();
		param.coupon_type = couponType;
		param.favourable_id = favourableId;
		param.brand_coupon = brandCoupon;
		param.auto_coupon_switch = autoCouponSwitch;
		param.area_id = areaId;
		return param;
	}

	// 获取仓库信息
	public static CrossWareHouseParam getCrossWarehouseparam(final String current_wh, final String target_wh, final String curr_cart_goods) {
		// Also built without addTempInfo; the three warehouse and goods strings are copied as
		// given.
		CrossWareHouseParam param = new CrossWareHouseParam();
		param.current_wh = current_wh;
		param.target_wh = target_wh;
		param.curr_cart_goods = curr_cart_goods;
		return param;
	}

	// 缺货替换添加购物车
	public static MultiAddCartParam getMultiAddCartParam(final String sizeId, final String size_num) {
		// Here size_num is a String, while the modify and add factories take an int.
		MultiAddCartParam param = new MultiAddCartParam();
		param.size_id = sizeId;
		param.size_num = size_num;
		return param;
	}

	//  获取格式化的拼图验证码返回参数
	public static CartCaptchaParam getCartCaptchaParam() {
		CartCaptchaParam param = new CartCaptchaParam();
		addTempInfo(param);
		return param;
	}

	// 固收入口周末配送开启提示
	public static WeekendDeliveryTipsParam getWeekendDeliveryTipsParam(final String areaId, final String sale_style, final String source_type) {
		// The sale_style argument is stored in product_sale_style; no temporary credentials are
		// attached.
		WeekendDeliveryTipsParam param = new WeekendDeliveryTipsParam();
		param.area_id = areaId;
		param.product_sale_style = sale_style;
		param.source_type = source_type;
		return param;
	}

	// 合并购物车
	public static MergeCartParam getMergeCartParam(final String token) {
		// The given token goes into guest_token only; addTempInfo is not called, so the user_token
		// fields stay unset by this method.
		MergeCartParam param = new MergeCartParam();
		param.guest_token = token;
		return param;
	}

	// 用于获取免运费注册时会员填写的个人信息
	public static FreeRegisterInfoParam getFreeRegisterParam() {
		FreeRegisterInfoParam param = new FreeRegisterInfoParam();
		addTempInfo(param);
		return param;
	}

	/**
     * 未登录的临时用户时，附加临时用户的token信息
     */
    private static void addTempInfo(MiddleBaseParam parameter) {
        // Both checks are needed: a logged-in session skips this step even if the temp-user flag
        // is also set, so a real login's fields are never replaced by temp values.
        if (!NewSessionController.getInstance().isLogin() && NewSessionController.getInstance().isTempUser()) {
            // The code assumes readTempToken returns an entity whenever isTempUser is true; its
            // three values are copied as is.
            NewUserEntity vipProfileEntity = NewUserEntityKeeper.readTempToken();
            parameter.user_id = vipProfileEntity.userId;
            parameter.user_token = vipProfileEntity.tokenId;
            parameter.userSecret = vipProfileEntity.tokenSecret;
        }
    }
}
