/*
 * Holds broadcast action strings, each built from this class's fully qualified name, a dot and a
 * suffix.
 */
package com.synerel.hd.common.constants;

public class ActionConstants {

	/**
	 * Evaluated once when the class loads; with it, CHANNELMENU_INIT_FINISH_OK becomes the class
	 * name, a dot, then CHANNELMENU_INIT_FINISH_OK.
	 */
	private static final String PREFIX =ActionConstants.class.getName()+".";

	/**
	 * 刷新頂部導航欄
	 */
	public static final String CHANNELMENU_INIT_FINISH_OK=PREFIX+"CHANNELMENU_INIT_FINISH_OK";
	public static final String CHANNELMENU_INIT_FINISH_FAIL=PREFIX+"CHANNELMENU_INIT_FINISH_FAIL";

	/**
	 * 支付密碼設置或者修改成功，設置成功，關閉掉前一個頁面信息
	 */
	public static final String ACTION_PAY_PSD_CHANGED =PREFIX+"ACTION_PAY_PSD_CHANGED";

	/**
	 *  錢包提現成功的廣播
	 */
	public static final String ACTION_WALLET_WITHDRAW=PREFIX+"ACTION_WALLET_WITHDRAW";
	
	/**
	 * The suffix here is lowercase, unlike the other suffixes, so receivers must compare against
	 * this exact value.
	 */
	public static final String ACITON_LOGIN_PHONE_SETTED=PREFIX+"aciton_login_phone_setted";

    /**
     * 開關操作成功
     */
	public static final String ACITON_SWITCHS_OPERATION_FETCH_SUCCESS=PREFIX+"ACITON_SWITCHS_FETCH_SUCCESS";
}
