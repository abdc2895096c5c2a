/*
 * Renders a list of CouponTicket items, optionally with a check box per row for selection. getView
 * reuses row views through Holder, sets the title by coupon type, draws the amount as one image
 * per digit through setMoney, styles the row by status and formats the validity range. setMoney
 * finds each digit's drawable by name with getResourceByReflect, which falls back to icon_num_0
 * when no drawable matches. The check box is shown only when the adapter was built with fromType
 * COUPON_SELECT, and then mirrors each ticket's isSelected flag.
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.TimeUtil;
import com.synerel.hd.mycoupon.model.entity.CouponTicket;

import java.lang.reflect.Field;
import java.util.List;

public class CouponTicketAdapter extends BaseAdapter {

	private static final String TAG = CouponTicketAdapter.class.getSimpleName();
	private Context context = null;
	private List<CouponTicket> mDatas = null;

	public CouponTicket selectTicket = null;
	
	public static final int COUPON_SELECT = 2;
	/** 免邮券 */
	private static final int TYPE_FREE_FREIGHT = 4;

	/**
	 * Replaced by a fresh object on every setMoney call.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Stays 0 with the two argument constructor, which hides the check box on every row.
	 */
	private int fromType = 0; 


	public CouponTicketAdapter(Context context, List<CouponTicket> list) {
		this.context = context;
		this.mDatas = list;
	}

	public CouponTicketAdapter(Context context, List<CouponTicket> list, int fromType) {
		this.context = context;
		this.mDatas = list;
		this.fromType = fromType;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_coupon_ticket_item_layout, null);
			holder.leftView = convertView.findViewById(R.id.left_layout);
			holder.titleTV = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.yuanIV[0] = (ImageView) convertView.findViewById(R.id.yuan_tag);
			holder.yuanIV[1] = (ImageView) convertView.findViewById(R.id.yuan_left);
			holder.yuanIV[2] = (ImageView) convertView.findViewById(R.id.yuan_mid);
			holder.yuanIV[3] = (ImageView) convertView.findViewById(R.id.yuan_right);
			holder.yuanIV[4] = (ImageView) convertView.findViewById(R.id.yuan_right_end);
			holder.typeTV = (TextView) convertView
					.findViewById(R.id.type_tv);
			holder.snTV = (TextView) convertView.findViewById(R.id.sn_tv);
			holder.fieldTV = (TextView) convertView
					.findViewById(R.id.fields_tv);
			holder.timeTV = (TextView) convertView
					.findViewById(R.id.time_range_tv);
			holder.statusIV = (ImageView) convertView
					.findViewById(R.id.status_iv);
			holder.checkCB = (CheckBox) convertView
					.findViewById(R.id.select_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// A reused row still shows the previous ticket's digits; clearing the five images
			// first leaves slots blank wherever setMoney sets nothing, for example for an amount
			// longer than four characters.
			holder.yuanIV[0].setImageBitmap(null);
			holder.yuanIV[1].setImageBitmap(null);
			holder.yuanIV[2].setImageBitmap(null);
			holder.yuanIV[3].setImageBitmap(null);
			holder.yuanIV[4].setImageBitmap(null);
		}
		CouponTicket bean = mDatas.get(position);
		// Free freight tickets (type 4) show their type name as title; every other type shows
		// coupon_ticket_use_limit with the placeholder xx replaced by the ticket's use limit.
		if(TYPE_FREE_FREIGHT == bean.getCouponType()){
			Logs.d(TAG, position + " , 免邮券 : " + bean.getCouponTypeName());
			holder.titleTV.setText(bean.getCouponTypeName());
		}else{
			Logs.d(TAG, position + " , normal: " + bean.getCouponTypeName());
			String title = context.getString(R.string.coupon_ticket_use_limit).replace("xx", bean.getUseLimit());
			holder.titleTV.setText(title);
		}
		
		
		holder.typeTV.setText("" + bean.getCouponName());
		holder.snTV.setText("编号：" + bean.getConponSN());
			
		setMoney(bean.getCouponFav(), holder.yuanIV);
	
		
		// The check box only appears for the selection list, and its state is set on every bind
		// because a reused row may carry the check of another ticket.
		if(fromType == COUPON_SELECT){
			holder.checkCB.setVisibility(View.VISIBLE);
			holder.checkCB.setChecked(false);
			// 检查当前条目是否被选中
			if(bean.isSelected()){
				holder.checkCB.setChecked(true);
			}else{
				holder.checkCB.setChecked(false);
			}
		}else{
			holder.checkCB.setVisibility(View.GONE);
		}

		// check status
		int status = Integer.parseInt(bean.getStatus());
		// The status arrives as a string and is parsed here. Status 1 hides the status icon and
		// uses the orange title and normal background; 2 and 4 show the used or expired icon with
		// a gray title and the history background. Other values change none of these views.
		switch (status) {
		case 1: {
			holder.statusIV.setVisibility(View.GONE);
			holder.titleTV.setTextColor(context.getResources().getColor(
					R.color.coupon_title_orange));
			holder.leftView.setBackgroundResource(R.drawable.bg_coupon_ticket_left);
			break;
		}
		case 2: {
			// used
			holder.statusIV.setImageResource(R.drawable.icon_used);
			holder.statusIV.setVisibility(View.VISIBLE);
			holder.titleTV.setTextColor(context.getResources().getColor(
					R.color.detail_gray_light));
			holder.leftView.setBackgroundResource(R.drawable.bg_coupon_history_left);
			break;
		}
		case 4: {
			// expired
			holder.statusIV.setImageResource(R.drawable.icon_expired);
			holder.statusIV.setVisibility(View.VISIBLE);
			holder.titleTV.setTextColor(context.getResources().getColor(
					R.color.detail_gray_light));
			holder.leftView.setBackgroundResource(R.drawable.bg_coupon_history_left);
			break;
		}
		default:
			break;
		}

		holder.fieldTV.setText("" + bean.getCouponFieldName());

		// Begin and end times are in seconds and are turned into milliseconds for TimeUtil; for
		// example 1500000000 becomes 1500000000000.
		String startTime = TimeUtil.getTimeStrYearToDay(Long
				.valueOf(bean.getBeginTime()) * 1000);
		String endTime = TimeUtil.getTimeStrYearToDay(Long.valueOf(bean
				.getEnd_time()) * 1000);

		holder.timeTV.setText(startTime + "至" + endTime);
		
		return convertView;
	}

	class Holder {
		View leftView;
		TextView titleTV;
		/**
		 * Index 0 holds the currency sign and indexes 1 to 4 one digit each, left to right.
		 */
		ImageView[] yuanIV = new ImageView[5];
		TextView typeTV;
		TextView snTV;
		TextView fieldTV;
		TextView timeTV;
		ImageView statusIV;
		CheckBox checkCB;
	}
	
	/**
	 * Draws the amount as up to four digit images after the currency sign in iv[0]. Each character
	 * picks the drawable named icon_num_ plus that character; one or two characters use the ten
	 * dimensions, three the hundred and four the thousand, and unused digit slots are set to GONE.
	 * Example: "50" has length 2, so iv[1] gets icon_num_5 and iv[2] gets icon_num_0, both at ten
	 * size, and iv[3] and iv[4] are hidden.
	 */
	private void setMoney(String money, ImageView[] iv){
		// A new LayoutParams per call is needed because each digit view keeps the object it is
		// given; changing one already handed to earlier rows would resize their digits too.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int len = money.length();
		// Characters past len keep the default '0' but are never drawn, since each branch below
		// uses only the first len.
		char a = '0',b = '0',c = '0',d = '0';
		// An empty amount or one longer than four characters matches no branch, so no image, size
		// or visibility is changed here.
		if(len == 1){
			a = money.charAt(0); 
		}else if(len == 2){
			a = money.charAt(0); 
			b = money.charAt(1); 
		}else if(len == 3){
			a = money.charAt(0); 
			b = money.charAt(1); 
			c = money.charAt(2); 
		}else if(len == 4){
			a = money.charAt(0); 
			b = money.charAt(1); 
			c = money.charAt(2);
			d = money.charAt(3);
		}
		if(len == 1){
			params.height = (int)context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_height);
			params.width = (int)context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_width);
			
			iv[0].setImageResource(R.drawable.icon_yuan);
			iv[1].setImageResource(getResourceByReflect("icon_num_"+a));
			iv[1].setLayoutParams(params);
			iv[1].setVisibility(View.VISIBLE);
			iv[2].setVisibility(View.GONE);
			iv[3].setVisibility(View.GONE);
			iv[4].setVisibility(View.GONE);
		}else if(len == 2){
			params.height = (int)context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_height);
			params.width = (int)context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_width);
			
			iv[0].setImageResource(R.drawable.icon_yuan);
			iv[1].setImageResource(getResourceByReflect("icon_num_"+a));
			iv[2].setImageResource(getResourceByReflect("icon_num_"+b));
			iv[1].setLayoutParams(params);
			iv[2].setLayoutParams(params);
			iv[1].setVisibility(View.VISIBLE);
			iv[2].setVisibility(View.VISIBLE);
			
			iv[3].setVisibility(View.GONE);
			iv[4].setVisibility(View.GONE);
		}else if(len == 3){
			params.height = (int)context.getResources().getDimension(R.dimen.coupon_ticket_hundred_money_height);
			params.width = (int)context.getResources().getDimension(R.dimen.coupon_ticket_hundred_money_width);
			
			iv[0].setImageResource(R.drawable.icon_yuan);
			iv[1].setImageResource(getResourceByReflect("icon_num_"+a));
			iv[2].setImageResource(getResourceByReflect("icon_num_"+b));
			iv[3].setImageResource(getResourceByReflect("icon_num_"+c));
			iv[1].setLayoutParams(params);
			iv[2].setLayoutParams(params);
			iv[3].setLayoutParams(params);
			
			iv[1].setVisibility(View.VISIBLE);
			iv[2].setVisibility(View.VISIBLE);
			iv[3].setVisibility(View.VISIBLE);
			iv[4].setVisibility(View.GONE);
		}else if(len == 4){
			params.height = (int)context.getResources().getDimension(R.dimen.coupon_ticket_thousand_money_height);
			params.width = (int)context.getResources().getDimension(R.dimen.coupon_ticket_thousand_money_width);
			
			iv[0].setImageResource(R.drawable.icon_yuan);
			iv[1].setImageResource(getResourceByReflect("icon_num_"+a));
			iv[2].setImageResource(getResourceByReflect("icon_num_"+b));
			iv[3].setImageResource(getResourceByReflect("icon_num_"+c));
			iv[4].setImageResource(getResourceByReflect("icon_num_"+d));
			
			iv[1].setLayoutParams(params);
			iv[2].setLayoutParams(params);
			iv[3].setLayoutParams(params);
			iv[4].setLayoutParams(params);
			
			iv[1].setVisibility(View.VISIBLE);
			iv[2].setVisibility(View.VISIBLE);
			iv[3].setVisibility(View.VISIBLE);
			iv[4].setVisibility(View.VISIBLE);
		}
	}   
	
	
	 /**
	  * Reads the static int field of R.drawable with the given name; since the field is static,
	  * the argument passed to getInt is ignored. Any failure, such as a character like '.' with no
	  * matching drawable, yields icon_num_0, so the middle digit of "9.5" is drawn as 0.
	  */
	 public int getResourceByReflect(String imageName){
		  Class<R.drawable> drawable = R.drawable.class;
		  Field field;
		  int r_id;
		  try{
			  field = drawable.getField(imageName);
		  	  r_id = field.getInt(field.getName());
		  }catch (Exception e){
		      r_id = R.drawable.icon_num_0;
		      Log.e("ERROR","PICTURE NOT\u3000FOUND\uff01");
		  }
		  return r_id;
	 }

}
