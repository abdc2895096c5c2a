/*
 * Classification response holding a code, a message and one ClassifyCategorysBean.
 */
package com.synerel.hd.main.model.response;

import com.synerel.hd.main.model.entity.ClassifyCategorysBean;

public class ClassifyResult {

	public int code;
	public ClassifyCategorysBean data;
	public String msg;

}
