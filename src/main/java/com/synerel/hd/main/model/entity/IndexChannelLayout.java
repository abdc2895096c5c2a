/*
 * Public-field tree for the home channel page. Each Layout pairs a section string with a
 * LayoutData, which extends LayoutAction with zone fields, a layout type, an align type, nested
 * operationZones and a list of Blocks. Each Block holds BlockChild cells with padding strings,
 * their own LayoutAction and an optional Timer. All nested types are static with no logic, and the
 * string constants at the end name section, cell and layout type values.
 */
package com.synerel.hd.main.model.entity;

import java.util.List;

/***
 * 首页频道结构 1.如果layout_type为： col_type 则将block中的所有block展示在同一个区块 2.如果layout_type为：row_type
 * 则将block中的所有block展示为分开的N个坑（此时cell为空，size为行列数2*N）
 ***/
public class IndexChannelLayout {

	public List<Layout> layout;
	public String tag;// 指代分区

	/**
	 * Used only as the button field of LayoutActionExtra; the three labels are kept as raw
	 * strings.
	 */
	public static class LayoutActionButton {
		public String left_button;
		public String mid_button;
		public String right_button;
	}

	public static class LayoutActionExtra {
		public LayoutActionButton button;
		public String coupon_image;
		public String coupon_info;
		public String status;
	}

	/**
	 * Every timer value, endTime included, is a string; nothing here parses or checks it.
	 */
	public static class Timer {
		public String style;
		public String row;
		public String col;
		public String endTime;
		public String eventAfter;
	}

	public static class LayoutAction {
		/**
		 * displayType(showCart是否展示加车按钮
		 * 0=展示，1=不展示),financialCalendar,promoCalendarId:财经日历Id
		 * 
		 */
		public String id;// 分区ID，目前都使用这个
		public String targetAction; // 目标动作（1.brand 品牌 ； 2.product单品；3.vip指vip频道；4.mall指titan频道；5.activity指活动频道）
		public String targetParam; // 目标参数（目标动作1，2，3，4，5为对应的id）
		public String opz_unid;
		public String imageUrl;// 完整图片地址
        public String color;  //频道名称的颜色:1.红色；2.黑色
        public String displayType; // 运营位的展现样式 0.无样式（展示大图） 1.带计时器样式 2.带优惠券样式

		public LayoutActionExtra extra_data;

	}

	/**
	 * Because it extends LayoutAction, every zone also carries id, targetAction, targetParam,
	 * imageUrl and extra_data. operationZones nests further LayoutData to any depth.
	 */
	public static class LayoutData extends LayoutAction {

		/**
		 * 文档档期ID(当分区板块中有此字段，分区图片title从文档接口中获取)
		 */

		public Document document;

		/**
		 * code:运营位编码
		 */
		public String code;
		public String zoneId; // 分区ID（品牌，会场，运营，单品等相同）
		public String layout_type; // 指代展现方式
		public List<Block> block;
		public String channelId;//跳转频道ID
		public String sort;//运营位顺序


		/**
		 * A primitive int, so a zone without an align type reads as 0, the no-default-style case.
		 */
		public int align_type;//定义占位置样式（0.无默认样式 ;1. 通栏大图；2.二等分；3.一大两小（右侧图大） 4.两小一大（左侧图大）；
		// 5.自定义颜色（第一个坑为上1/3，另外2个共占2/3）；6.二等分两行；7.三等分一行）


		public List<LayoutData> operationZones;//样式6、7，多个坑位title+子block

		public String backgroundCol;
        public String tsift;//标识运营位中的大牌特惠  值为hui
		public String brandZoneName;


	}

	public static class Layout {
		public String section; // 运营分区标识
		public LayoutData data;
	}

	/**
	 * size is a raw string such as "12*1" and is not split into rows and columns here.
	 */
	public static class Block {
		public String cell;
        public String size;//12*1
		public List<BlockChild> child;
	}

	public static class BlockChild {
		public String cell;
		public String size;
        public String paddingLeft;
        public String paddingRight;
        public String paddingTop;
        public String paddingBottom;
		public LayoutAction data;
		public Timer timer;	  //样式1和2支持显示倒计时控件，此字段用于定义倒计时
	}

	public static class Document {
		/**
		 * 文档档期code
		 */
		public String code;
		/**
		 * 文档档期内容
		 */
		public String content;
	}

	/**
	 * Pairs a code and sort with a LayoutData; neither Layout nor any other type in this class
	 * refers to it.
	 */
	public static class OPLayout {
		public String code;
		public String sort;
		public LayoutData data;
	}

	/************** code常量值 ************/

	// 顶部运营分区
	public static final String SECTION_TOP_OP = "operate";
	// 品牌分区
	public static final String SECTION_BRAND_OP = "brand";
    public static final String SECTION_ADV = "advertisement"; //顶导

	// cell：行（value大于12的采用10-20随机数）
	public static final String CELL_ROW = "row";
	// cell：列（value大于12的采用10-20随机数）
	public static final String CELL_COL = "col";

	public static final String LAYOUT_TYPE_ROW_IN_COL = "row_in_col";

	public static final String LAYOUT_TYPE_COL_IN_ROW = "col_in_row";
}
