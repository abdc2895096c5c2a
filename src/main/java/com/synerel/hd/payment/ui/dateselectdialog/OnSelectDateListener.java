/*
 * Callback that receives the month and year values chosen in DateSelectDialog.
 */
package com.synerel.hd.payment.ui.dateselectdialog;

public interface OnSelectDateListener {

	public void onSelectNum(String month,String year);
	
}
