/*
 * Describes one slider module: its code, title and title picture, background colour, display part,
 * style, and the items to show, each with picture, prices, sort key and jump target. The string
 * constants are values for the style fields; the comments at sliderType and template give
 * flat_tile and three/four as examples. SMALL and MEDIUM name sub-module sizes inside complex
 * banners.
 */
package com.synerel.hd.operation.model;

import java.util.HashMap;
import java.util.List;

public class SlideOperationBean {
	
	/**
	 * 列表页面显示风格
	 */
	public static final String THREE = "three";//表示图片左侧布局风格，一大两小（右侧两个）
	public static final String FOUR = "four";//表示第一个位置大图，其余三个位置小图
	public static final String FLAT = "flat_tile";//横向滚动场
	public static final String PICTURE="picture";//图片显示部分的样式风格
	public static final String VIP_PRICE = "vip_price";//今日推荐
	public static final String GOODS_NAME = "goods_name";//图片加文字
	public static final String RECOMMEND_CATEGORY = "recommend-category";//图片加文字加辅助显示内容
	public static final String SINGLE_PRODUCT = "single-product";//单品
	public static final String COMPLEX ="complex";//复杂banner
	public static final String COMPLEX_NONAME ="complex-noname";//复杂banner
	
	//子模块的类型
	public static final String SMALL = "small";//小号模块（存在于复杂的banner中）
	public static final String MEDIUM = "medium";//中号模块（存在于复杂的banner中）
		
	public String backgroundColor;//背景色
	
	public String displayPart;//显示部分
	
	public String sliderCode;
	public String sliderTitle;
	public String sliderTitlePictureUrl;
	
	public String sliderType;//flat_tile/....
	public String template; //three/four/...
	public List<SlideOpContent> contents;
	/**
	 * Declared static, so an item can be created without an enclosing SlideOperationBean, unlike
	 * PageOperationBean.PageContent.
	 */
	public static class SlideOpContent{
		public String pic;
		/**
		 * Held as text, like both prices, so any ordering or arithmetic on it needs a conversion
		 * first.
		 */
		public String sort;
		public String opzUnid;
		public String productPrice;
		public String discountPrice;
		public String productName;
		public String discountMaxWithTips;//商品达到最大优惠时显示的优惠文案
		
		public String isLast;//（0：否，1：最后一个）是否为此模块中的最后一个banner
		public String targetMethod;
		/**
		 * Pairs of string keys and values for the jump, kept next to targetMethod and targetParam.
		 */
		public HashMap<String,String> targetContext;
		public String targetParam;

	}
}
