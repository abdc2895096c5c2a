/*
 * Binds coin records to list rows showing the source name, the signed point amount, the order
 * number and the creation time. Views are cached in a Holder stored as the row's tag, so a
 * recycled row only has its texts and point color set again.
 */
package com.synerel.hd.vipcoin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.vipcoin.model.VipCoinListItem;

import java.util.List;

/**
 * Lists coin records. The list is held by reference: callers change it, then notifyDataSetChanged.
 */
public class CoinDetailAdapter extends BaseAdapter {

	private Context context;
	private List<VipCoinListItem> list;

	public CoinDetailAdapter(Context context, List<VipCoinListItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reads as empty; getItem and getView still index the list directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_coin_detail_item_layout, null);
			holder = new Holder();
			holder.typeTV = (TextView) convertView.findViewById(R.id.coin_detail_item_type);
			holder.pointTV = (TextView) convertView.findViewById(R.id.coin_detail_item_point);
			holder.orderNumTV = (TextView) convertView.findViewById(R.id.coin_detail_item_ordernum);
			holder.timeTV = (TextView) convertView.findViewById(R.id.coin_detail_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every text is rewritten on each bind because the view may come from another position.
		VipCoinListItem item = list.get(position);
		holder.typeTV.setText(item.source_name);
		// Earned coins show red with "+", spent ones black with their own "-".
		if (item.point > 0) {
			// Only a positive point gets a prefix, so 5 shows as "+5".
			holder.pointTV.setText("+" + item.point);
			// The color is set in both branches because a recycled row may still carry the other
			// color.
			holder.pointTV.setTextColor(context.getResources().getColor(R.color.app_text_red));
		} else {
			// A zero point also lands here and shows "0" in black, and -3 shows "-3".
			holder.pointTV.setText("" + item.point);
			holder.pointTV.setTextColor(context.getResources().getColor(R.color.app_text_black));
		}
		holder.orderNumTV.setText(item.order_sn);
		holder.timeTV.setText(item.create_time);
		return convertView;
	}

	class Holder {
		TextView typeTV;
		TextView pointTV;
		TextView orderNumTV;
		TextView timeTV;
	}
}
