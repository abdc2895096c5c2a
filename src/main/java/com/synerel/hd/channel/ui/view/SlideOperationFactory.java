/*
 * Builds and refreshes the row view for a horizontal slide operation. The factory inflates or
 * reuses a row that holds a title and a horizontal gallery, and a nested adapter fills the gallery
 * from the bean's contents. The adapter's setData uses sliderType, displayPart and template to
 * decide which parts each item shows and how big the picture is, and the row's gallery height
 * comes from the height it computes. An optional exposure record set on the factory is passed to
 * the adapter for one getView call only, and the adapter updates it with the visible item range as
 * items render.
 */
package com.synerel.hd.channel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.base.VipBaseAdapter;
import com.synerel.hd.common.cp.CpExpose;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.SlideOperationAction;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.imagefactory.ImageUrlFactory;
import com.synerel.hd.main.ui.view.HorizontalListInVertical;
import com.synerel.hd.operation.model.SlideOperationBean;
import com.synerel.sdk.base.utils.Utils;

public class SlideOperationFactory {

	/**
	 * Copied into the gallery adapter only when a new adapter is created; a reused adapter keeps
	 * its earlier value.
	 */
	private boolean sourceFlag;
	/**
	 * Pending exposure record; getView hands it to the adapter and clears it, so one setExpose
	 * covers one row bind.
	 */
	private CpExpose.SlideRecord slideRecord;
	public int hole; // 还未使用该属性

	public SlideOperationFactory setSourceFlag(boolean sourceFlag) {
		this.sourceFlag = sourceFlag;
		return this;
	}

	public SlideOperationFactory setExpose(CpExpose.SlideRecord slideRecord) {
		this.slideRecord = slideRecord;
		return this;
	}

	/**
	 * Reuses convertView, its holder and its adapter where possible, so every visual property is
	 * reset on each call because the same view may carry a different operation.
	 */
	public View getView(Context context, SlideOperationBean operation,
			View convertView, ViewGroup parent) {
		final SlideHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.slide_operation_layout, parent, false);
		}

		// The holder is stored under a keyed tag, so it does not occupy the view's plain tag slot.
		Object tag = convertView.getTag(R.id.slide_op);
		if (tag instanceof SlideHolder) {
			holder = (SlideHolder) tag;
		} else {
			holder = new SlideHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.op_gallery = (HorizontalListInVertical) convertView
					.findViewById(R.id.op_gallery);
			convertView.setTag(R.id.slide_op, holder);
		}
		
		// A missing or unparsable color throws and is ignored, which leaves the background the
		// recycled view already had.
		try {
			convertView.setBackgroundColor(Color
					.parseColor(operation.backgroundColor));
		} catch (Exception e) {
		}

		if (!TextUtils.isEmpty(operation.sliderTitle)) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(operation.sliderTitle);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		GalleryAdapter adapter;
		// 设置数据：直接修改
		if (holder.op_gallery.getAdapter() instanceof GalleryAdapter) {
			// Reusing the attached adapter keeps its click listener and only swaps data; setData
			// also drops any exposure record left from the previous bind.
			adapter = (GalleryAdapter) holder.op_gallery.getAdapter();
			adapter.setData(operation);
			adapter.notifyDataSetChanged();
		} else {
			// A new adapter doubles as the item click listener, so a tap launches the tapped
			// content's action.
			adapter = new GalleryAdapter(context);
			adapter.sourceFlag = sourceFlag;
			adapter.setData(operation);
			holder.op_gallery.setAdapter(adapter);
			holder.op_gallery.setOnItemClickListener(adapter);
		}

		adapter.hole = hole; // 还未使用该属性

		// 更新滚动条高度
		ViewGroup.LayoutParams lp = holder.op_gallery.getLayoutParams();
		// The gallery height must follow the measured item height because that height changes with
		// template, slider type and screen width.
		lp.height = adapter.getMeasureHeight();
		holder.op_gallery.setLayoutParams(lp);

		// 回到起始位置
		holder.op_gallery.scrollTo(0);
		
		// 曝光
		CpExpose.SlideRecord slideRecord = this.slideRecord;
		// Visible positions are read before the record reaches the adapter, which gives an initial
		// range that the adapter then updates as items are drawn.
		if (slideRecord != null) {
			// 只取一次
			this.slideRecord = null;
			int first = holder.op_gallery.getFirstVisiblePosition();
			int last = holder.op_gallery.getLastVisiblePosition();
			slideRecord.setVisibleIndex(first, last);
		}
		// On later binds this passes null, so the adapter stops recording for this row.
		adapter.setSlideRecord(slideRecord);
		
		return convertView;
	}

	private static class SlideHolder {
		public TextView title;
		public HorizontalListInVertical op_gallery;
	}

	/**
	 * Feeds one operation's contents into the gallery and launches an item's action on click;
	 * setData must run before the gallery asks for a count, because getCount reads
	 * operation.contents.
	 */
	private static class GalleryAdapter extends VipBaseAdapter implements AdapterView.OnItemClickListener {

		/**
		 * 15 dp; it enlarges the picture in picture-only mode and is used as item padding
		 * otherwise.
		 */
		private int paddingSize; // 右侧
		/**
		 * Half a dp of padding around the image, applied in every mode except picture-only.
		 */
		private int framePadding; // 图片边框

		private int picHeight;
		private int picWidth;
		private int padding; // 图片的上下padding
		private int paddingLayer; // 更多的padding(左右)
		/**
		 * Pixel height the gallery row needs, recomputed by each setData.
		 */
		private int measureHeight;

		private boolean showPriceRow;
		private boolean showStrikePrice;
		private boolean showName;
		private boolean onlyPic;

		private boolean sourceFlag;
		
		private SlideOperationBean operation;
		private Context context;
		private CpExpose.SlideRecord slideRecord;
		private int hole;

		public GalleryAdapter(Context context) {
			this.context = context;
			paddingSize = Utils.dip2px(context, 15);
			framePadding = Utils.dip2px(context, (float) 0.5);
		}

		public void setSlideRecord(CpExpose.SlideRecord slideRecord) {
			this.slideRecord = slideRecord;
		}
		
		/**
		 * The flags work out as follows. For picture, only the image shows. For single-product,
		 * the price row shows only when displayPart is vip_price, the struck price never shows,
		 * and the name shows only for goods_name. For complex, price, struck price and name all
		 * show. Any other type shows price and struck price but no name.
		 */
		public void setData(SlideOperationBean operation) {
			
			this.slideRecord = null; // 以后赋值
			
			this.operation = operation;

			this.onlyPic = "picture".equals(operation.sliderType);

			this.showPriceRow = !onlyPic
					&& (!"single-product".equals(operation.sliderType) || "vip_price"
							.equals(operation.displayPart));
			
			this.showStrikePrice = showPriceRow && !"single-product".equals(operation.sliderType);
			
			this.showName = !onlyPic
					&& ("complex".equals(operation.sliderType) || ("single-product"
							.equals(operation.sliderType) && "goods_name"
							.equals(operation.displayPart)));

			// A null template becomes the string "null" and, like any unknown value, falls into
			// the small sizes.
			switch (String.valueOf(operation.template)) {
			case "small":
			default:
				picWidth = Utils.dip2px(context, 84);
				picHeight = Utils.dip2px(context, 106);
				paddingLayer = Utils.dip2px(context, 10);
				break;
				
			case "medium":
				picWidth = Utils.dip2px(context, 126);
				picHeight = Utils.dip2px(context, 159);
				paddingLayer = Utils.dip2px(context, 25);
				break;
				
			}
			
			// Picture-only items grow the image to fill the space that item padding would
			// otherwise take.
			if (onlyPic) {
				picWidth += paddingSize;
				picHeight += paddingSize * 2;
				padding = 0; // 真正使用的属性
			} else {
				padding = paddingSize; // 真正使用的属性
			}
			
			// Screens wider than 375 dp scale the image by 1.1; the compound assignment truncates,
			// so a height of 159 becomes 174.
			if (VipHDApplication.screenWidth <= Utils.dip2px(context, 375)) {
				// 不调整
			} else {
				picWidth *= 1.1;
				picHeight *= 1.1;
			}

			int extHeight = 0;
			if (showPriceRow) {
				extHeight += 21; // 价格的高度
			}
			if (showName) {
				extHeight += 19; // 文字的高度
			}
			// Example at one pixel per dp with the medium template, complex type and a wide
			// screen: picture 174, plus 40 for price and name, plus padding 15 twice, plus 10 raw
			// pixels, gives a height of 254.
			extHeight = Utils.dip2px(context, extHeight);

			// 最终高度
			measureHeight = picHeight + extHeight + padding * 2 + 10;
		}

		public int getMeasureHeight() {
			return measureHeight;
		}

		@Override
		public int getCount() {
			// Throws if setData has not run or contents is null.
			return operation.contents.size();
		}

		@Override
		public Object getItem(int position) {
			return operation.contents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rebinds every part of a recycled item view, since one view moves between positions and
		 * between operations.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.slide_operation_item, parent, false);
			}

			// Uses the plain tag here, unlike the row holder, which sits under a key.
			if (convertView.getTag() instanceof ItemHolder) {
				holder = (ItemHolder) convertView.getTag();
			} else {
				holder = new ItemHolder();
				holder.image_frame = convertView.findViewById(R.id.image_frame);
				holder.image = (SimpleDraweeView) convertView
						.findViewById(R.id.image);
				holder.more_layer = convertView.findViewById(R.id.more_layer);
				holder.price_panel = convertView.findViewById(R.id.price_panel);
				holder.discount_price = (TextView) convertView
						.findViewById(R.id.discount_price);
				holder.price = (TextView) convertView
						.findViewById(R.id.price);
				holder.product_name = (TextView) convertView
						.findViewById(R.id.product_name);

				convertView.setTag(holder);
			}

			// 图片高度
			ViewGroup.LayoutParams lp = holder.image_frame.getLayoutParams();
			lp.width = picWidth;
			lp.height = picHeight;
			holder.image_frame.setLayoutParams(lp);

			// isMore marks an entry flagged as last, which shows the overlay instead of name and
			// prices; it never applies in picture-only mode.
			SlideOperationBean.SlideOpContent content = (SlideOperationBean.SlideOpContent) getItem(position);
			boolean isMore = !onlyPic && "1".equals(content.isLast);

			if (showName) {
				if (isMore || TextUtils.isEmpty(content.productName)) {
					holder.product_name.setVisibility(View.GONE);
				} else {
					holder.product_name.setVisibility(View.VISIBLE);
					holder.product_name.setText(content.productName);
				}
			} else {
				holder.product_name.setVisibility(View.GONE);
			}

			if (showPriceRow) {
				if (isMore) {
					// 不显示，但要占个位置，不这中间图片高度会不一样
					holder.price_panel.setVisibility(View.INVISIBLE);
				} else {
					holder.price_panel.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(content.discountPrice)) {
						holder.discount_price.setVisibility(View.GONE);
					} else {
						holder.discount_price.setVisibility(View.VISIBLE);
						// Prices get a leading yen sign, and an empty discount price hides that
						// field.
						holder.discount_price.setText("\u00A5" + content.discountPrice);
					}
					// 显示划线价
					if (showStrikePrice && !TextUtils.isEmpty(content.productPrice)) {
						holder.price.setText(StringHelper.strikeThrough("\u00A5",
								content.productPrice));
					} else {
						// Clearing the text keeps a recycled view from showing the previous item's
						// struck price.
						holder.price.setText("");
					}
				}
			} else {
				holder.price_panel.setVisibility(View.GONE);
			}

			if (isMore) {
				// The overlay's side padding follows the template: 10 dp for small and 25 dp for
				// medium.
				holder.more_layer.setPadding(paddingLayer, 0, paddingLayer, 0);
				holder.more_layer.setVisibility(View.VISIBLE);
			} else {
				holder.more_layer.setVisibility(View.GONE);
			}

			if (onlyPic) {
				holder.image.setPadding(0, 0, 0, 0);
			} else {
				holder.image.setPadding(framePadding, framePadding,
						framePadding, framePadding);
			}

			// The factory result is split at '@' and its first two parts go to the image loader; a
			// string with fewer parts leaves the image empty.
			String pic = ImageUrlFactory.sufferOnly(content.pic, 1);
			// Clearing first stops a recycled view from showing the previous item's picture while
			// it loads or when no usable URL exists.
			holder.image.setImageURI((Uri) null);

			if (!TextUtils.isEmpty(pic)) {
				String[] picArr = pic.split("@");
				if (picArr.length >= 2) {
					ImageUtilWrapper.loadImageProgressive(holder.image,
							picArr[0], picArr[1], false);
				}
			}

			// 最后一项右侧留白
			if (position == getCount() - 1) {
				convertView.setPadding(padding, padding, paddingSize, padding);
			} else {
				convertView.setPadding(padding, padding, 0, padding);
			}

			// While the adapter holds a record, each rendered item refreshes the record's visible
			// range.
			recordSliding(parent);

			return convertView;
		}
		
		private void recordSliding(ViewGroup parent) {
			CpExpose.SlideRecord slideRecord = this.slideRecord;
			// Works only when the parent is an AdapterView, since the visible positions are read
			// from it.
			if (slideRecord != null && parent instanceof AdapterView<?>) {
				AdapterView<?> view = (AdapterView<?>) parent;
				int first = view.getFirstVisiblePosition();
				int last = view.getLastVisiblePosition();
				slideRecord.setVisibleIndex(first, last);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A click on any content entry, including the flagged last entry, launches that
			// entry's action.
			Object itemObj = getItem(position);
			if (itemObj instanceof SlideOperationBean.SlideOpContent) {
				SlideOperationBean.SlideOpContent item = (SlideOperationBean.SlideOpContent) itemObj;
				SlideOperationAction action = new SlideOperationAction(context);
				action.launch(item);
			}
		}

	}

	private static class ItemHolder {
		public SimpleDraweeView image;
		public View image_frame;
		public View more_layer;
		public View price_panel;
		public TextView discount_price;
		public TextView price;
		public TextView product_name;
	}

}
