/*
 * Server response for operation-position layouts: an int code, a message and an OperationData
 * whose content list pairs a code with a LayoutEntity. Each LayoutEntity holds blocks of
 * ChildEntity cells, and a ChildEntity can hold its own child list, so cells nest to any depth.
 * Each cell's DataEntity carries the image, the target, an optional countdown TimerEntity and
 * coupon ExtraDataEntity details. All fields are public, and the getters and setters only read and
 * write them.
 */
package com.synerel.hd.main.model.entity;

import java.util.List;

public class OperationLayout {

	/**
	 * A primitive int, so a response without a code reads as 0.
	 */
	public int code;
	public String msg;
	public OperationData data;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(OperationData data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public OperationData getData() {
		return data;
	}

	/**
	 * Static nested class, so it can be created without an OperationLayout instance.
	 */
	public static class OperationData {

		public List<ContentEntity> content;

		public void setContent(List<ContentEntity> content) {
			this.content = content;
		}

		public List<ContentEntity> getContent() {
			return content;
		}

		/**
		 * Its data field points at OperationLayout.LayoutEntity, a sibling of OperationData rather
		 * than a member of it.
		 */
		public static class ContentEntity {
			public String code;
			public LayoutEntity data;

			public void setCode(String code) {
				this.code = code;
			}

			public void setData(LayoutEntity data) {
				this.data = data;
			}

			public String getCode() {
				return code;
			}

			public LayoutEntity getData() {
				return data;
			}
		}
	}

	public static class LayoutEntity {
		public String cell;
		public String backgroundCol;
		public String layout_type;
		public int align_type;
		public List<BlockEntity> block;

		/**
		 * Offers getChild but no setter, and keeps the string size next to the int wapsize without
		 * converting between them.
		 */
		public static class BlockEntity {

			public String size;
			public String cell;
			public int wapsize;
			public List<ChildEntity> child;

			public List<ChildEntity> getChild() {
				return child;
			}

			/**
			 * Has setChild but no getter; its child list is what lets cells nest recursively.
			 */
			public static class ChildEntity {

				public String size;
				public int wapsize;
				public String cell;
				public DataEntity data;
				public String paddingLeft;
				public String paddingRight;
				public String paddingTop;
				public String paddingBottom;
				public List<ChildEntity> child;

				public void setChild(List<ChildEntity> child) {
					this.child = child;
				}

			}
		}
	}

	/**
	 * Reached through ChildEntity.data. Here the countdown sits on the data object itself, while
	 * in IndexChannelLayout the Timer sits on BlockChild.
	 */
	public static class DataEntity {

		public String imageUrl;
		public String opz_unid;
		public String color; //频道名称的颜色:1.红色；2.黑色
		public String displayType; // 运营位的展现样式 0.无样式（展示大图） 1.带计时器样式 2.带优惠券样式
		public String id;
		public String tracking;
        public String targetParam;
		public TimerEntity timer;
		public String targetAction;
		public ExtraDataEntity extra_data;

		/**
		 * Every timer value, endTime included, is kept as a string and is not parsed here.
		 */
		public static class TimerEntity { // 样式1和2支持显示倒计时控件，此字段用于定义倒计时

			public String eventAfter;
			public String col;
			public String row;
			public String style; //0：样式1  定义两个字段（xx分拣点，距离xx结束时间）1：样式2   定义矩形格子（距离结束还有：：：；）
			public String endTime;

			public void setEventAfter(String eventAfter) {
				this.eventAfter = eventAfter;
			}

			public void setCol(String col) {
				this.col = col;
			}

			public void setRow(String row) {
				this.row = row;
			}

			public void setStyle(String style) {
				this.style = style;
			}

			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}

			public String getEventAfter() {
				return eventAfter;
			}

			public String getCol() {
				return col;
			}

			public String getRow() {
				return row;
			}

			public String getStyle() {
				return style;
			}

			public String getEndTime() {
				return endTime;
			}
		}

		//展示方式2 优惠劵
		public static class ExtraDataEntity {

			public String status;
			public String coupon_info;
			public ButtonEntity button;
			public String coupon_image;

			public void setStatus(String status) {
				this.status = status;
			}

			public void setCoupon_info(String coupon_info) {
				this.coupon_info = coupon_info;
			}

			public void setButton(ButtonEntity button) {
				this.button = button;
			}

			public void setCoupon_image(String coupon_image) {
				this.coupon_image = coupon_image;
			}

			public String getStatus() {
				return status;
			}

			public String getCoupon_info() {
				return coupon_info;
			}

			public ButtonEntity getButton() {
				return button;
			}

			public String getCoupon_image() {
				return coupon_image;
			}

			/**
			 * Holds the same three button labels as LayoutActionButton in IndexChannelLayout.
			 */
			public static class ButtonEntity {

				public String left_button;
				public String mid_button;
				public String right_button;

				public void setLeft_button(String left_button) {
					this.left_button = left_button;
				}

				public void setMid_button(String mid_button) {
					this.mid_button = mid_button;
				}

				public void setRight_button(String right_button) {
					this.right_button = right_button;
				}

				public String getLeft_button() {
					return left_button;
				}

				public String getMid_button() {
					return mid_button;
				}

				public String getRight_button() {
					return right_button;
				}
			}
		}
	}
}
