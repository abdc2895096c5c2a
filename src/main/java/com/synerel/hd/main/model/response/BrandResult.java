/*
 * Brand list response holding a status code, a message and a list of BrandBean.
 */
package com.synerel.hd.main.model.response;

import com.synerel.hd.main.model.entity.BrandBean;

import java.util.ArrayList;

public class BrandResult {

	public int code;
	public String msg;
	public ArrayList<BrandBean> data;

}
