/*
 * List adapter that shows bound withdrawal cards as rows with bank name and card tail, and marks
 * one row as selected. The selection lives in mSelCard and changes either through setSelCard or by
 * tapping a row. Both paths call notifyDataSetChanged so every visible row redraws its check mark.
 * A tap also passes the chosen card to the cardSelListener given at construction. The constructor
 * stores the caller's list itself rather than a copy, so a caller that changes that list must
 * notify the adapter.
 */
package com.synerel.hd.wallet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.wallet.model.entity.WithDrawBindedCard;

import java.util.List;

public class BindedBankCardAdapter extends BaseAdapter{

	private Context context;
	private cardSelListener listener;
	private List<WithDrawBindedCard> mDatas = null;
	/**
	 * Currently selected card, or null when none; rows match it by bindCardId, not by object
	 * identity.
	 */
	private WithDrawBindedCard mSelCard = null;
	
	public interface cardSelListener{
		public void onSelected(WithDrawBindedCard card);
	}
	
	public BindedBankCardAdapter(Context context, List<WithDrawBindedCard> datas, cardSelListener listener) {
		this.context = context;
		this.mDatas = datas;
		this.listener = listener;
	}

	public WithDrawBindedCard getSelCard() {
		return mSelCard;
	}

	public void setSelCard(WithDrawBindedCard mSelCard) {
		this.mSelCard = mSelCard;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return Utils.notNull(mDatas) ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BindedBankCardHolder viewHolder = null;
		// The first use of a row inflates it and caches its child views in a holder stored as the
		// view's tag; recycled rows read that holder back instead of searching the views again.
		if (convertView == null) {
			viewHolder = new BindedBankCardHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.withdraw_bank_card_item, null);
			viewHolder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
			viewHolder.card_number = (TextView) convertView.findViewById(R.id.card_number);
			viewHolder.bank_logo = (ImageView) convertView.findViewById(R.id.bank_icon);
			viewHolder.select_bank = (ImageView) convertView.findViewById(R.id.select_bank);
			viewHolder.diver_line = convertView.findViewById(R.id.diver_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BindedBankCardHolder) convertView.getTag();
		}
		
		initDataView(convertView, viewHolder, mDatas.get(position), position);
		
		return convertView;
	}

	private void initDataView(View convertView, BindedBankCardHolder viewHolder, Object object, int position) {
		
		final WithDrawBindedCard withDrawBindedCardResult = (WithDrawBindedCard) object;
		String card = withDrawBindedCardResult.bnkCard;
		viewHolder.card_number.setText("(尾号" + card +")");
		viewHolder.bank_name.setText(withDrawBindedCardResult.bnkName);
		
		// Matching by bindCardId keeps an equal card from a reloaded list shown as selected; a
		// selected card with a null bindCardId would throw here.
		if(null != mSelCard && mSelCard.bindCardId.equals(withDrawBindedCardResult.bindCardId)){
			viewHolder.select_bank.setVisibility(View.VISIBLE);
		} else {
			viewHolder.select_bank.setVisibility(View.INVISIBLE);
		}
		
		// The click listener is set again on every bind, so a recycled row always reports the card
		// it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selection is stored before the redraw so the new check mark appears, and
				// only then is the card reported to the listener.
				mSelCard = withDrawBindedCardResult;
				BindedBankCardAdapter.this.notifyDataSetChanged();
				listener.onSelected(withDrawBindedCardResult);
			}
		});
		
	}
	
	private class BindedBankCardHolder {
		TextView bank_name ;
		TextView card_number ;
		ImageView bank_logo ;
		ImageView select_bank ;
		View diver_line ;
	}

}
