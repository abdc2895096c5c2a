/*
 * List adapter for personal centre menu entries. It recycles rows through a Holder, marks the row
 * at SELECTED_INDEX as selected and shows an unread badge when unReadNum is above zero. Icons are
 * picked by row position, not by the menu's type or id, using UserCenterActivity index constants.
 */
package com.synerel.hd.usercenter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.usercenter.model.UcenterMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心列表adapter
 */
public class UcenterMenuAdapter extends BaseAdapter{

	/**
	 * Public and never bounds-checked, so a change shows only when rows are redrawn.
	 */
	public int SELECTED_INDEX = 0; 
	private Context context = null;
	private List<UcenterMenu>menus = new ArrayList<UcenterMenu>();

    public UcenterMenuAdapter(Context context, List<UcenterMenu>menus) {
		super();
		this.context = context;
		// Replaces the default empty list with the caller's list reference, so a null list makes
		// getCount throw.
		this.menus = menus;
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if(position < 0 || position >= menus.size())
			return null;
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder  = null;
		// New rows are inflated without a parent. Recycled rows are reset first, because they may
		// still carry the selected state, a visible badge or another row's icon.
		if(convertView == null){
		    holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ucenter_menu_item_layout, null);
			holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
			holder.leftMarkTV = (TextView) convertView.findViewById(R.id.left_mark_tag);
			holder.numTV = (TextView) convertView.findViewById(R.id.num_tv);
			holder.iconTV = (TextView) convertView.findViewById(R.id.menu_icon);
			convertView.setTag(holder);
		}else{
		    holder = (Holder) convertView.getTag();
		    holder.leftMarkTV.setSelected(false);
		    holder.titleTV.setSelected(false);
		    holder.iconTV.setSelected(false);
		    holder.numTV.setVisibility(View.GONE);
		    // The order icon is the reset default, so recycled rows at unmapped positions show it.
		    holder.iconTV.setBackgroundResource(R.drawable.ucenter_menu_order_selector);
		}
		UcenterMenu bean = menus.get(position);
		holder.titleTV.setText(bean.name);
		// getMenuDrawableResId returns -1 for unmapped positions, and the resId > 0 check skips
		// those.
		int resId = getMenuDrawableResId(position);
		if(resId > 0)
	        holder.iconTV.setBackgroundResource(resId);
		// Only the selected position gets the selected state, since recycled rows were already
		// reset to false above.
		if(SELECTED_INDEX == position){
            holder.leftMarkTV.setSelected(true);
            holder.titleTV.setSelected(true);
            holder.iconTV.setSelected(true);
		}
		// The badge shows the count as text, so 3 unread gives "3"; a count of zero or below hides
		// it.
		if(bean.unReadNum > 0){
			holder.numTV.setText(bean.unReadNum + "");
			holder.numTV.setVisibility(View.VISIBLE);
		}else{
			holder.numTV.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private int getMenuDrawableResId(int pos){
	    int resId = -1;
	    // Case labels must be compile-time constants from UserCenterActivity, and any position not
	    // listed keeps -1.
	    switch (pos) {
        case UserCenterActivity.INDEX_ORDER_MANAGE:
            resId = R.drawable.ucenter_menu_order_selector;
            break;
        case UserCenterActivity.INDEX_ADDR_MANAGE:
            resId = R.drawable.ucenter_menu_addr_selector;
            break;
        case UserCenterActivity.INDEX_WALLET:
            resId = R.drawable.ucenter_menu_wallet_selector;
            break;
        case UserCenterActivity.INDEX_COUPON:
            resId = R.drawable.ucenter_menu_coupon_selector;
            break;
        case UserCenterActivity.INDEX_COLLECT:
            resId = R.drawable.ucenter_menu_collect_selector;
            break;
        case UserCenterActivity.INDEX_CUSTOM_SERVICE:
            resId = R.drawable.ucenter_menu_customservice_selector;
            break;
        case UserCenterActivity.INDEX_ABOUT:
            resId = R.drawable.ucenter_menu_aboutvip_selector;
            break;
        default:
            break;
        }
	    return resId;
	}
	
	/**
	 * Caches the row's child views in its tag so recycled rows skip findViewById.
	 */
	class Holder {
	    TextView titleTV;
	    TextView leftMarkTV = null; //选中的特效
	    TextView numTV = null;  //未读数量
	    TextView iconTV = null;	//菜单图标
	}
}
