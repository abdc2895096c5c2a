/*
 * Builds a list row that shows an optional title and a grid of product cells sized to fit without
 * scrolling. getView reuses the row view and its cached GridHolder, and also reuses the grid's
 * GalleryAdapter, which it refreshes with new data. GalleryAdapter works out the cell size from
 * the screen width and the grid height from the number of items at four per row. Tapping a cell
 * launches that item's action and sends a statistics event.
 */
package com.synerel.hd.channel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.base.VipBaseAdapter;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.SlideOperationAction;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.imagefactory.ImageUrlFactory;
import com.synerel.hd.operation.model.SlideOperationBean;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;

public class GridOperationFactory {
	
	private boolean sourceFlag;
	
	/**
	 * The flag is copied only into a newly created adapter. Rows whose grid already has an adapter
	 * keep the value that adapter was given.
	 */
	public GridOperationFactory setSourceFlag(boolean sourceFlag) {
		this.sourceFlag = sourceFlag;
		return this;
	}

	public View getView(Context context, SlideOperationBean operation, View view, ViewGroup parent) {
		if(null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.grid_operation_layout, parent, false);
		}
		GridHolder holder = null;
		// The holder is stored under the R.id.grid_op tag key so that it does not occupy the
		// view's plain tag.
		if (view.getTag(R.id.grid_op) instanceof GridHolder) {
			holder = (GridHolder) view.getTag(R.id.grid_op);
		} else {
			holder = new GridHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.op_gallery = (GridView) view.findViewById(R.id.op_gallery);
			view.setTag(R.id.grid_op, holder);
		}
		try{
			// parseColor throws on a null or malformed color. The exception is swallowed, so the
			// row keeps whatever background it already had.
			view.setBackgroundColor(Color.parseColor(operation.backgroundColor));
		} catch(Exception e) {
			;
		}
		if(!TextUtils.isEmpty(operation.sliderTitle)) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(operation.sliderTitle);
		}else{
			holder.title.setVisibility(View.GONE);
		}
		
		GalleryAdapter adapter = null;
		if (holder.op_gallery.getAdapter() instanceof GalleryAdapter) {
			adapter = (GalleryAdapter) holder.op_gallery.getAdapter();
			adapter.setData(operation);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new GalleryAdapter(context);
			adapter.setData(operation);
			adapter.sourceFlag = this.sourceFlag;
			holder.op_gallery.setAdapter(adapter);
			holder.op_gallery.setOnItemClickListener(adapter);
		}
		
		ViewGroup.LayoutParams lp = holder.op_gallery.getLayoutParams();
		// The grid's height is set to its full content height so that every cell shows inside the
		// parent list.
		lp.height = adapter.getMeasureHeight();
		holder.op_gallery.setLayoutParams(lp);
		// Resets any scroll position left over from a recycled row.
		holder.op_gallery.scrollTo(0, 0);
		holder.op_gallery.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming move events keeps the grid's own touch handling from running during
				// drags, while taps still reach it.
				return MotionEvent.ACTION_MOVE == event.getAction();
			}  
		});
		
		return view;
	}

	private static class GalleryAdapter extends VipBaseAdapter implements AdapterView.OnItemClickListener {

		private SlideOperationBean operation;
		private Context context;
		private int picWidth, picHeight;
		private int padding, paddingLayer;
		private int measureHeight;
        private int paddingSize;
        private int framePadding;

        private boolean sourceFlag;

		public GalleryAdapter(Context context) {
			this.context  = context;
            paddingSize = Utils.dip2px(context, 15);
            framePadding = Utils.dip2px(context, 0.5f);
		}

		public void setData(SlideOperationBean operation) {
			this.operation = operation;
			
			padding = Utils.dip2px(context, 2);
            boolean smallScreen = false;
			// Example: with a 1080 px screen and 2 dp as 6 px, the width is 270 − 18 = 252. The
			// height is then 252 × 432 / 342 = 318.
			picWidth = VipHDApplication.screenWidth / 4 - padding * 3;
			picHeight = picWidth * 432 / 342;
            // A 1080 px screen is small if 375 dp is at least 1080 px. Only wider screens get the
            // 1.1× enlargement, which is truncated to an int.
            if (VipHDApplication.screenWidth <= Utils.dip2px(context, 375)) {
                smallScreen = true;
            }

            if(!smallScreen){
                picWidth = (int)(picWidth*1.1);
                picHeight= (int)(picHeight*1.1);
            }

			int infoHeight = 97;
			int size = operation == null || operation.contents == null || operation.contents.isEmpty() ? 0: operation.contents.size();
			// The row count rounds up, so 6 items give 2 rows. With 97 dp as 291 px, the height is
			// (291 + 318) × 2 + 10 = 1228.
			int rows = size % 4 > 0 ? size / 4 + 1 : size / 4;
			measureHeight = (Utils.dip2px(context, infoHeight) + picHeight) * rows + 10;
		}
		
		public int getMeasureHeight() {
			return measureHeight;
		}

		@Override
		public int getCount() {
			// Like setData, a null operation or contents list counts as empty.
			return operation == null || operation.contents == null ? 0 : operation.contents.size();
		}

		@Override
		public Object getItem(int position) {
			return operation.contents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(null == view) {
				view = LayoutInflater.from(context).inflate(R.layout.grid_operation_item, parent, false);
			}
			ItemHolder holder;
			if(view.getTag() instanceof ItemHolder) {
				holder = (ItemHolder)view.getTag();
			}else {
				holder = new ItemHolder();
				holder.image_frame = view.findViewById(R.id.image_frame);
				holder.image = (SimpleDraweeView)view.findViewById(R.id.product_item_image);
				holder.more_layer = view.findViewById(R.id.more_layer);
				holder.discount_price = (TextView)view.findViewById(R.id.product_item_vip_price);
				holder.price = (TextView)view.findViewById(R.id.product_item_market_price);
				holder.discount = (TextView)view.findViewById(R.id.product_item_agio);
				holder.product_name = (TextView)view.findViewById(R.id.product_item_name);
				
				view.setTag(holder);
			}
			
			ViewGroup.LayoutParams lp = holder.image_frame.getLayoutParams();
			lp.width = picWidth;
			lp.height = picHeight;
			holder.image_frame.setLayoutParams(lp);
			
			SlideOperationBean.SlideOpContent data = (SlideOperationBean.SlideOpContent)getItem(position);
			if(!TextUtils.isEmpty(data.productName)) {
				holder.product_name.setVisibility(View.VISIBLE);
				holder.product_name.setText(data.productName);
			}else{
				// INVISIBLE keeps the space reserved, so cells with and without a name or discount
				// stay aligned.
				holder.product_name.setVisibility(View.INVISIBLE);
			}
			if(!TextUtils.isEmpty(data.discountMaxWithTips)) {
				holder.discount.setVisibility(View.VISIBLE);
				holder.discount.setText(data.discountMaxWithTips);
			}else{
				holder.discount.setVisibility(View.INVISIBLE);
			}
			
			if(!TextUtils.isEmpty(data.discountPrice)){
				holder.discount_price.setText(data.discountPrice);
			}else{
				holder.discount_price.setText("");
			}
			
			if(!TextUtils.isEmpty(data.productPrice)){
				// Prefixes the market price with a yen sign and strikes it through.
				holder.price.setText(StringHelper.strikeThrough("\u00a5", data.productPrice));
			}else{
				holder.price.setText("");
			}

			holder.more_layer.setVisibility(View.GONE);
			holder.image.setPadding(0, 0, 0, 0);	
			// Clearing the controller stops a recycled cell from showing the previous product's
			// image while the new one loads.
			holder.image.setController(null);
			String url = ImageUrlFactory.sufferOnly(data.pic, 1);
			if(!TextUtils.isEmpty(url)) {
                // The URL must split on "@" into at least two parts, which are passed as the two
                // image arguments. Otherwise the image stays empty.
                String[] urlArray = url.split("@");
				if(urlArray.length >= 2) {
					ImageUtilWrapper.loadImageProgressive(holder.image, urlArray[0], urlArray[1], false);
				}
			}
			view.setPadding(0,padding,0,padding);

			return view;
		}

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object data = getItem(position);
            if(data instanceof SlideOperationBean.SlideOpContent){
                SlideOperationBean.SlideOpContent content = (SlideOperationBean.SlideOpContent)data;
                SlideOperationAction action = new SlideOperationAction(context);
                action.launch(content);
                // Failures in building or sending the statistics event are only printed. By this
                // point the action has already been launched.
                try{
                    ArrayMap map = new ArrayMap(1);
                	map.put("goods_id", content.targetParam);
                    String content_x = JsonUtils.parseObj2Json(map);
                    CpEvent.trig("active_te_cart_more_goods_click",content_x);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
	
	/**
	 * Caches the cell's child views so that a recycled cell skips findViewById.
	 */
	private static class ItemHolder {
		SimpleDraweeView image;
		View image_frame,more_layer;
		TextView discount, discount_price, price, product_name;
	}

	/**
	 * Caches the row's title and grid views.
	 */
	private static class GridHolder {
		TextView title;
		GridView op_gallery;
	}
}
