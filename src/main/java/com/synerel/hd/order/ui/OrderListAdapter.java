/*
 * Binds an ArrayList of OrderBean items to recycled list rows for an order list. getView inflates
 * a row once, keeps its child views in a ViewHolder stored as the row's tag, and passes every row
 * to initViewHolder to fill. Unpaid orders show their pay type and a countdown to a 30-minute
 * payment deadline. Other orders show a status row, coloured orange for unreceived or signed
 * orders. Tapping a row or its action label makes that order the current order in OrderController
 * and opens its detail screen.
 */
package com.synerel.hd.order.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.main.ui.view.TimeTickerView;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.controller.OrderStatus;
import com.synerel.hd.order.model.entity.OrderBean;
import com.synerel.sdk.base.utils.Utils;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter{
	
	 LayoutInflater inflater;
	 Context mContext;
	 ArrayList<OrderBean> list;
	 
	 int flag;
	 TimeTickerView.TimerListener timerListener;
	 
	 public OrderListAdapter(Context context,ArrayList<OrderBean> list,TimeTickerView.TimerListener timerListener){
		 this.mContext=context;
		 inflater=LayoutInflater.from(context);
		 this.list=list;
		 this.timerListener = timerListener;
	 }

	 /**
	  * Only swaps the list reference; no change notification is sent from here.
	  */
	 public void setData(ArrayList<OrderBean> list){
		 this.list=list;
	 }
	 /**
	  * 设置item type
	  */
	 public void setItemType(){
		 
	 }

	@Override
	public int getCount() {
		// Needs a non-null list; unlike initViewHolder, this does not check for null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id does not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are looked up once and kept in the tag. Recycled rows reuse that holder.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_all_item, null);
			viewHolder.order_add_time_TV = (TextView) convertView.findViewById(R.id.order_add_time_tv);
			viewHolder.order_pay_type_TV = (TextView) convertView.findViewById(R.id.order_pay_type_tv);
			viewHolder.order_price_TV = (TextView) convertView.findViewById(R.id.order_price_tv);		
			viewHolder.order_product_IV = (SimpleDraweeView) convertView.findViewById(R.id.order_product_iv);
			viewHolder.order_sn_TV = (TextView) convertView.findViewById(R.id.order_sn_tv);
			viewHolder.order_time_ticker_TV = (TimeTickerView) convertView.findViewById(R.id.order_time_ticker_tv);
			viewHolder.order_status_TV = (TextView) convertView.findViewById(R.id.order_status_tv);
			viewHolder.order_status_TR = (TableRow) convertView.findViewById(R.id.order_status_tr);			
			viewHolder.order_pay_type_TR = (TableRow) convertView.findViewById(R.id.order_pay_type_tr);
			viewHolder.order_item_TV = (TextView) convertView.findViewById(R.id.order_item_tv);
			viewHolder.native_haitao_title_icon = (TextView) convertView.findViewById(R.id.native_haitao_title_icon);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		initViewHolder(convertView, viewHolder,position);
		return convertView;
	}

	private class ViewHolder{
		TextView order_add_time_TV;
		TextView order_pay_type_TV;
		TextView order_price_TV;
		SimpleDraweeView order_product_IV;
		TextView order_sn_TV;
		TimeTickerView order_time_ticker_TV;
		TextView order_status_TV;
		TableRow order_status_TR;		
		TableRow order_pay_type_TR;
		TextView order_item_TV;
		TextView native_haitao_title_icon;
	}
	/**
	 * Rows are recycled, so every visibility and colour that either branch changes is set again on
	 * each bind; otherwise a row would keep state from the order it showed before. Positions past
	 * the end of the list leave the row untouched.
	 */
	private void initViewHolder(View view,ViewHolder viewHolder,int position){
		if(list!=null&& list.size()>position){
			final OrderBean order = list.get(position);
			// add_time is in seconds and is scaled to milliseconds for formatting.
			String addTime=Utils.formatDate(order.getAdd_time()*1000L,"yyyy-MM-dd");
			viewHolder.order_add_time_TV.setText(addTime);
			viewHolder.order_price_TV.setText("¥"+order.getMoney());
			viewHolder.order_sn_TV.setText(order.getOrder_sn());
			
			// Hidden by default; only the unpaid and re-purchase branches show the action label
			// again.
			viewHolder.order_item_TV.setVisibility(View.GONE);
			//海淘标
			if("1".equals(order.isHaitao)){
				viewHolder.native_haitao_title_icon.setVisibility(View.VISIBLE);
			}
			else{
				viewHolder.native_haitao_title_icon.setVisibility(View.GONE);
			}
			ImageUtilWrapper.loadImage(viewHolder.order_product_IV, order.getImage(), "");
			// Reset to the normal colour first so that a recycled row that was orange does not
			// stay orange.
			viewHolder.order_status_TV.setTextColor(mContext.getResources().getColor(R.color.app_content_textcolor_sub));

			if(OrderStatus.isUnpaid(order)){
				//display item,Countdown
				viewHolder.order_pay_type_TR.setVisibility(View.VISIBLE);
				viewHolder.order_time_ticker_TV.setVisibility(View.VISIBLE);
				viewHolder.order_status_TR.setVisibility(View.GONE);
				viewHolder.order_pay_type_TV.setText(order.getPay_type_name());
				//30min after order added 
				long time =order.getAdd_time() * 1000L + 1800000L
						- VipHDApplication.getInstance().getExactlyCurrentTime();
				// The deadline is add_time in milliseconds plus 1,800,000 ms (30 minutes), minus
				// the app's current time. Example: add_time 1,000,000 s gives a deadline of
				// 1,001,800,000 ms. At a current time of 1,001,000,000 ms, time is 800,000 ms and
				// the ticker starts at 800 s. A deadline that has passed hides the ticker.
				if(time > 0){
					viewHolder.order_time_ticker_TV.start(time/1000, timerListener);
				}else {
					viewHolder.order_time_ticker_TV.setVisibility(View.GONE);
				}
				viewHolder.order_item_TV.setVisibility(View.VISIBLE);
				viewHolder.order_item_TV.setText("立即支付");
			}else{
				//display status
				viewHolder.order_pay_type_TR.setVisibility(View.GONE);
				viewHolder.order_time_ticker_TV.setVisibility(View.GONE);
				viewHolder.order_status_TR.setVisibility(View.VISIBLE);
				viewHolder.order_status_TV.setText(order.getOrder_status_name());
				// The numeric status is turned into a string so it can be compared with the
				// signed-status key.
				if(OrderStatus.isUnreceived(order) || (OrderStatus.ORDER_ALREADY_SIGN.getKey().equals(""+order.getOrder_status()))){
					viewHolder.order_status_TV.setTextColor(mContext.getResources().getColor(R.color.orange));
				}
				if(OrderStatus.isRePurchase(order)){
					viewHolder.order_item_TV.setVisibility(View.VISIBLE);
					viewHolder.order_item_TV.setText("重新购买");
				}
			}
			// One listener serves both the action label and the whole row, so either tap opens the
			// same order's detail.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderController.getInstance().
					setCurrentOrder(order);
					OrderController.getInstance().
					showOrderDetail(mContext);
				}
			};
			viewHolder.order_item_TV.setOnClickListener(listener);
			view.setOnClickListener(listener);
		}
	}
	
}
