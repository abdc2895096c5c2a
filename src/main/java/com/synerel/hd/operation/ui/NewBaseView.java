/*
 * Base holder for an XListView held in a protected field that subclasses set. backFirstOne has an
 * empty body here for subclasses to override.
 */
package com.synerel.hd.operation.ui;

import com.synerel.hd.main.ui.view.xlistview.XListView;

public class NewBaseView{

	protected XListView listView;

	public void backFirstOne(){
		
	};
	
	public XListView getListView() {
		return listView;
	}
	
}
