/*
 * Shows payment methods as paylist_item rows with a name, tips, an icon chosen by pay id and a
 * check box marking curSelectedItem. The check box is disabled and only displays state; selection
 * changes by assigning curSelectedItem and rebinding the rows.
 */
package com.synerel.hd.payment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.payment.model.response.PayListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表 适配器
 */
public class PayTypeListAdapter extends BaseAdapter {
	private Context context = null;
	private List<PayListResult.PayItem> list = new ArrayList<PayListResult.PayItem>();
	/**
	 * Compared by payId, not by identity, so any item sharing the selected payId shows as checked.
	 */
	public PayListResult.PayItem curSelectedItem = null;

	public PayTypeListAdapter(Context context, List list) {
		this.context = context;
		// The raw List replaces the empty default and is kept by reference. It must hold PayItem
		// elements, or getView fails with a ClassCastException.
		this.list = list;
	}

	@Override
	public int getCount() {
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.paylist_item, parent, false);
			holder.radioCTV = (CheckBox) convertView.findViewById(R.id.pay_type_item_radio_image);
			holder.nameTV = (TextView) convertView.findViewById(R.id.pay_type_item_name);
			holder.payIcon = (TextView) convertView.findViewById(R.id.pay_type_item_icon);
			holder.payMark = (TextView) convertView.findViewById(R.id.pay_type_item_remark);
			holder.payTip = (TextView) convertView.findViewById(R.id.pay_type_item_tips);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// Reused rows are unchecked first; the comparison below then sets the final state.
			holder.radioCTV.setChecked(false);
		}

		PayListResult.PayItem item = list.get(position);
		if (curSelectedItem != null && item != null && curSelectedItem.getPayId() == item.getPayId()) {
			holder.radioCTV.setChecked(true);
		} else {
			holder.radioCTV.setChecked(false);
		}
		// A disabled CheckBox ignores taps, so the box only mirrors curSelectedItem and never
		// toggles on its own.
		holder.radioCTV.setEnabled(false);

		holder.nameTV.setText(item.getPayName());
		holder.payMark.setText(item.getPayTips());
		holder.payTip.setText(item.getPayTips());

		// Ids not listed here clear the icon, so a recycled row does not keep the previous row's
		// icon.
		switch (item.getPayId()) {
			// Each known pay id sets its own icon; 108 reuses the same icon as 33.
			case -6:
				//易购币
				holder.payIcon.setBackgroundResource(R.drawable.icon_vipcoin_enable_selector);
				break;
			case -2:
				//银联
				holder.payIcon.setBackgroundResource(R.drawable.icon_bankcard_enable_selector);
				break;
			case -5:
				//快捷支付
				holder.payIcon.setBackgroundResource(R.drawable.icon_quick_pay_enable_selector);
				break;
			case 33:
				//支付宝
				holder.payIcon.setBackgroundResource(R.drawable.icon_alipay_enable_selector);
				break;
			case 50:
				//支付宝wap
				holder.payIcon.setBackgroundResource(R.drawable.icon_alipay_wap_enable_selector);
				break;
			case 108:
				//支付宝wap 借用原生
				holder.payIcon.setBackgroundResource(R.drawable.icon_alipay_enable_selector);
				break;
			case 167:
				//微信二维码
				holder.payIcon.setBackgroundResource(R.drawable.icon_weixin_qr_enable_selector);
				break;
			case 8://cod
				// For pay id 8, the POS icon is picked when is_pos equals 1 and the cash icon for
				// any other value, for example 0.
				if (item.getIs_pos() == 1) {//cod pos
					holder.payIcon.setBackgroundResource(R.drawable.icon_cod_pos_enable_selector);
				} else {
					holder.payIcon.setBackgroundResource(R.drawable.icon_cod_cash_enable_selector);
				}
				break;
			case -1:
				//易购
				holder.payIcon.setBackgroundResource(R.drawable.icon_qianbao_enable_selector);
				break;
			default:
				holder.payIcon.setBackgroundResource(0);
				break;
		}

		return convertView;
	}

	class Holder {
		TextView nameTV;
		TextView payIcon;
		TextView payMark;
		TextView payTip;
		CheckBox radioCTV;
	}

}
