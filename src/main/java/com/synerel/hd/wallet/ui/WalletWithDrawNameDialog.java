/*
 * Shows a centered list of withdraw names from which the user picks one, reported together with
 * the dialog's type to an optional listener. The constructor fills the list from the cached names
 * held by the wallet manager, then requests a fresh list and replaces the rows on success. A
 * failed request keeps the cached rows. Each row shows a name, and the title text depends on the
 * type.
 */
package com.synerel.hd.wallet.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.GetWithDrawNameListResult;
import com.synerel.sdk.api.VipAPICallback;

public class WalletWithDrawNameDialog extends CenterListDialog<GetWithDrawNameListResult.WithDrawName> {

	private int type;
	private ICardHolderSelectListener listener;
	
	public WalletWithDrawNameDialog(Activity context,int type) {
		super(context);
		this.type=type;
		// Runs in the constructor, so the cached names appear at once and the network result
		// replaces them when it arrives.
		initData();
	}
	
	public void initData(){
		setData(WalletManager.getInstance().getWithDrawNames());
		WalletController.getInstance().getWithDrawNameList(new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				GetWithDrawNameListResult bean=(GetWithDrawNameListResult) data;
				setData(bean.data);
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				
			}
		});
	}
	
	@Override
	protected void onItemClick(AdapterView<?> parent,View view, int position, GetWithDrawNameListResult.WithDrawName item) {
		// Without a listener a tap only closes the dialog; with one, the listener gets the type
		// given at construction and the tapped item.
		if(listener!=null){
			listener.onCardHolderSelected(type, item);
		}
		dismiss();
	}
	
	@Override
	protected View getView(int position, View convertView, GetWithDrawNameListResult.WithDrawName item, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.dialog_withdraw_list_item_layout, parent, false);
		}
		
		// A row's text is set only when the row layout's root is a TextView, and recycled rows are
		// reused.
		if(convertView instanceof TextView){
			TextView tv=(TextView) convertView;
			tv.setText(item.getUser_name());
		}
		return convertView;
	}

	@Override
	protected View getTitleView(ViewGroup parent) {
		View view=inflater.inflate(R.layout.dialog_withdraw_title_layout, parent, false);
		String label="";
		// Only type 4 gets the cardholder label; for other types the title keeps the layout's own
		// text.
		switch(type){
		case 4:
			label="持卡人";
			break;
		}
		if(view instanceof TextView){
			if(!TextUtils.isEmpty(label)){
				TextView title=(TextView) view;
				title.setText(label);
			}
		}
		return view;
	}


	public void setSelectListener(ICardHolderSelectListener listener) {
		this.listener = listener;
	}


	/**
	 * 持卡人选择监听器
	 */
	public static interface ICardHolderSelectListener{
		void onCardHolderSelected(int type, GetWithDrawNameListResult.WithDrawName item);
	}
}
