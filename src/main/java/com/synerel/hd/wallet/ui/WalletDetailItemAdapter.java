/*
 * Renders wallet detail records as rows showing type, a signed amount coloured by mapping, order
 * number and a time formatted by TimeUtil. Row views are recycled, with a Holder of their four
 * text views stored in the view tag so lookups run once per view.
 */
package com.synerel.hd.wallet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.TimeUtil;
import com.synerel.hd.wallet.model.WalletDetailItem;

import java.util.ArrayList;

public class WalletDetailItemAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<WalletDetailItem> list = null;

	public WalletDetailItemAdapter(Context context, ArrayList<WalletDetailItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return list != null && !list.isEmpty() ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null instead of throwing.
		return list != null && !list.isEmpty() && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if (convertView == null) {
			// Inflated without a parent; the Holder is cached in the tag for reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wallet_detail_item_layout, null);
			holder = new Holder();
			holder.typeTV = (TextView) convertView.findViewById(R.id.wallet_detail_item_type);
			holder.moneyTV = (TextView) convertView.findViewById(R.id.wallet_detail_item_cost);
			holder.orderNumTV = (TextView) convertView.findViewById(R.id.wallet_detail_item_ordernum);
			holder.timeTV = (TextView) convertView.findViewById(R.id.wallet_detail_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.typeTV.setText(list.get(position).getType());

		// Mapping "1" or "3" shows a red "+￥" amount, and "2" or "4" a black "--￥" amount. Any
		// other value clears the amount text, so a reused row shows no earlier amount.
		if ("1".equals(list.get(position).getMapping()) || "3".equals(list.get(position).getMapping())) {
			holder.moneyTV.setText("+￥" + list.get(position).getMoney());
			holder.moneyTV.setTextColor(context.getResources().getColor(R.color.app_text_red));

		} else if ("2".equals(list.get(position).getMapping()) || "4".equals(list.get(position).getMapping())) {
			holder.moneyTV.setText("--￥" + list.get(position).getMoney());
			holder.moneyTV.setTextColor(context.getResources().getColor(R.color.app_text_black));
		} else {
			holder.moneyTV.setText("");
		}

		holder.orderNumTV.setText(list.get(position).getOrderNum());
		long time = list.get(position).getTimeStamp();
		holder.timeTV.setText(TimeUtil.getTimeStrYearToMin(time));

		return convertView;
	}

	/**
	 * Caches one row's four text views.
	 */
	class Holder {
		TextView typeTV;
		TextView moneyTV;
		TextView orderNumTV;
		TextView timeTV;
	}
}
