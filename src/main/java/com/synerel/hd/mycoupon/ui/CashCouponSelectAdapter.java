/*
 * Binds a list of CashCouponItem to coupon ticket rows and reuses row views through a Holder kept
 * in each view's tag. Each row shows a minimum-spend title, the coupon id, a date range, a
 * checkbox that mirrors isSelected, and colours chosen by the used state. The amount is drawn as
 * images, a currency sign followed by one digit image per character, each found by drawable name
 * through reflection. The list is held by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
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
import com.synerel.hd.mycoupon.model.entity.CashCouponItem;

import java.lang.reflect.Field;
import java.util.List;

public class CashCouponSelectAdapter extends BaseAdapter {

    private Context context = null;
    private List<CashCouponItem> mDatas = null;
    /**
     * params2 is applied to a one-character amount and params3 to two or three characters; both
     * wrap content, and the same instances are shared by every row's digit views.
     */
    LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    public CashCouponSelectAdapter(Context context, List<CashCouponItem> bonuses) {
        this.context = context;
        mDatas = bonuses;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int pos) {
        return mDatas.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    class Holder {
        View leftView;//左侧展示颜色的View
        TextView titleTV;

        /**
         * Index 0 holds the currency sign, and indexes 1 to 3 hold the amount's characters in
         * order.
         */
        ImageView[] yuanIV = new ImageView[4];

        TextView typeTV; //优惠券
        TextView snTV;
        TextView fieldTV;
        TextView timeTV;
        ImageView statusIV; //已使用、已过期
        CheckBox checkCB;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_coupon_ticket_item_layout, null);

            holder.leftView = convertView.findViewById(R.id.left_layout);
            holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);

            holder.yuanIV[0] = (ImageView) convertView.findViewById(R.id.yuan_tag);
            holder.yuanIV[1] = (ImageView) convertView.findViewById(R.id.yuan_left);
            holder.yuanIV[2] = (ImageView) convertView.findViewById(R.id.yuan_mid);
            holder.yuanIV[3] = (ImageView) convertView.findViewById(R.id.yuan_right);

            holder.typeTV = (TextView) convertView.findViewById(R.id.type_tv);
            holder.snTV = (TextView) convertView.findViewById(R.id.sn_tv);
            holder.fieldTV = (TextView) convertView.findViewById(R.id.fields_tv);
            holder.timeTV = (TextView) convertView.findViewById(R.id.time_range_tv);
            holder.statusIV = (ImageView) convertView.findViewById(R.id.status_iv);

            holder.checkCB = (CheckBox) convertView.findViewById(R.id.select_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // Clears the old images so a shorter amount does not keep digits left over from the
            // previous row that used this view.
            holder.yuanIV[0].setImageBitmap(null);
            holder.yuanIV[1].setImageBitmap(null);
            holder.yuanIV[2].setImageBitmap(null);
            holder.yuanIV[3].setImageBitmap(null);
            holder.checkCB.setVisibility(View.GONE);
            holder.checkCB.setChecked(false);
        }

        CashCouponItem item = mDatas.get(pos);
        // Puts the minimum-spend amount in place of the "xx" placeholder in the resource string.
        String title = context.getString(R.string.coupon_ticket_use_limit).replace("xx", item.getSmall_money());
        holder.titleTV.setText(title);//满减
        holder.typeTV.setText(context.getString(R.string.account_favourables));
        holder.snTV.setText("编号："+item.getFavId());
        setMoney(item.getMoney(), holder.yuanIV);

        holder.checkCB.setVisibility(View.VISIBLE);
        holder.checkCB.setChecked(false);
        if (item.isSelected()) {
            holder.checkCB.setChecked(true);
        } else {
            holder.checkCB.setChecked(false);
        }
        // Used state 1 gets the orange title and ticket background; any other value gets the grey
        // title and history background.
        if (item.getUsedState() == 1) {
            holder.titleTV.setTextColor(context.getResources().getColor(R.color.coupon_title_orange));
            holder.leftView.setBackgroundResource(R.drawable.bg_coupon_ticket_left);
        } else {
            holder.titleTV.setTextColor(context.getResources().getColor(R.color.detail_gray_light));
            holder.leftView.setBackgroundResource(R.drawable.bg_coupon_history_left);
        }
		holder.fieldTV.setText("特卖会自营");
        holder.timeTV.setText(item.getStart_time() + "至" + item.getStop_time());

        return convertView;
    }
	/**
	 * Only lengths 1 to 3 are drawn. Example: "50" shows the currency sign, icon_num_5 and
	 * icon_num_0 with params3. An empty or longer string sets no images, so a recycled row stays
	 * blank after the clearing in getView.
	 */
	private void setMoney(String money,ImageView[] yuanIV){
		int len = money.length();
		char showNum1 = '0';
		char showNum2 = '0';
		char showNum3 = '0';
		
		if(len==1){
			showNum1 = money.charAt(0);
		}else if(len==2){
			showNum1 = money.charAt(0);
			showNum2 = money.charAt(1);
		}else if(len==3){
			showNum1 = money.charAt(0);
			showNum2 = money.charAt(1);
			showNum3 = money.charAt(2);
		}

		if(len==1){
			yuanIV[0].setImageResource(R.drawable.icon_yuan);
			yuanIV[1].setImageResource(getResourceByReflect("icon_num_"+showNum1));
			yuanIV[1].setLayoutParams(params2);
		}else if(len==2){
			yuanIV[0].setImageResource(R.drawable.icon_yuan);
			yuanIV[1].setImageResource(getResourceByReflect("icon_num_"+showNum1));
			yuanIV[2].setImageResource(getResourceByReflect("icon_num_"+showNum2));
			yuanIV[1].setLayoutParams(params3);
			yuanIV[2].setLayoutParams(params3);
		}else if(len==3){
			yuanIV[0].setImageResource(R.drawable.icon_yuan);
			yuanIV[1].setImageResource(getResourceByReflect("icon_num_"+showNum1));
			yuanIV[2].setImageResource(getResourceByReflect("icon_num_"+showNum2));
			yuanIV[3].setImageResource(getResourceByReflect("icon_num_"+showNum3));
			yuanIV[1].setLayoutParams(params3);
			yuanIV[2].setLayoutParams(params3);
			yuanIV[3].setLayoutParams(params3);
		}
	}
	/**
	 * Reads the static int field of that name from R.drawable. Because the field is static, the
	 * object passed to getInt is ignored. A missing name falls back to icon_num_0 and logs an
	 * error, so for example a "." in "9.5" is drawn as a zero.
	 */
	public int getResourceByReflect(String imageName){  
		
        Class drawable = R.drawable.class;  
        Field field = null;  
        int r_id;  
        try {  
            field = drawable.getField(imageName);  
            r_id = field.getInt(field.getName());  
        } catch (Exception e) {  
            r_id = R.drawable.icon_num_0;  
            Log.e("ERROR", "PICTURE NOT　FOUND！");  
        }  
        return r_id;  
    } 
}
