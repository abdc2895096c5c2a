/*
 * Renders PayChannelResult cards into bank_list_item rows with the bank name and pay tip, and
 * highlights the entry equal to selectedBankCard. There is no setter: callers assign the public
 * field and rebind the rows, for example with notifyDataSetChanged, for the highlight to move.
 */
package com.synerel.hd.payment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.payment.model.response.PayChannelResult;

import java.util.List;

/**
 * 银行卡列表 适配器
 */
public class QuickBnkListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PayChannelResult> list;

	private LayoutInflater mInflater;
	/**
	 * Null means no row is highlighted; the match is made with PayChannelResult.equals.
	 */
	public PayChannelResult selectedBankCard = null;

	public QuickBnkListAdapter(Context con, List<PayChannelResult> datas) {
		mContext = con;
		list = datas;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so changes to it appear after the next refresh.
		return list.size();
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
		ViewHolder holder;

		// New rows are inflated without being attached to the parent, and their views are cached
		// in a ViewHolder tag; recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.bank_list_item, parent, false);

			holder.layoutView = convertView.findViewById(R.id.bank_list_item_bg);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_paytips = (TextView) convertView.findViewById(R.id.txt_paytips);
			holder.sel_image = (ImageView) convertView.findViewById(R.id.image_right);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PayChannelResult channelResult = list.get(position);
		if (channelResult != null) {
			holder.txt_title.setText(channelResult.getBank_name());
			// Blank tips are written as "" so a recycled row drops its earlier tip; a null entry
			// leaves both texts untouched.
			if (!Utils.isNull(channelResult.getPayTip())) {
				holder.txt_paytips.setText(channelResult.getPayTip());
			} else {
				holder.txt_paytips.setText("");
			}
		}

		// 若当前选中 则使用选中样式 否则普通样式
		if (selectedBankCard != null && selectedBankCard.equals(channelResult)) {
			// Both branches set the text color, background and check image together, so no
			// recycled row keeps a stale selected look.
			holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.app_text_green));
			holder.layoutView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_green_sub));
			holder.sel_image.setVisibility(View.VISIBLE);
		} else {
			holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
			holder.layoutView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			holder.sel_image.setVisibility(View.GONE);
		}

		return convertView;
	}

	public static class ViewHolder {
		public View layoutView;
		public TextView txt_title;
		public TextView txt_paytips;
		public ImageView sel_image;
	}
}
