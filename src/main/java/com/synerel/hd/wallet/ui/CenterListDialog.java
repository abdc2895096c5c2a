/*
 * Variant of CommonListDialog that uses a centered layout, gives limitListHeight an empty body,
 * and adds a bottom cancel view whose click runs the inherited dismiss listener.
 */
package com.synerel.hd.wallet.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.hd.R;

public abstract class CenterListDialog<E> extends CommonListDialog<E>{

	public CenterListDialog(Activity context) {
		super(context);
		layout_id = R.layout.dialog_commonlist_center_layout;
	}

	@Override
	protected void limitListHeight(View convertView, ViewGroup parent) {
		
	}

	@Override
	protected View getBottomView(ViewGroup parent) {
		View bottom = inflater.inflate(R.layout.dialog_bottom_cancel, parent,false);
        bottom.setOnClickListener(dismiss);
        return bottom;
	}
	
}
