/*
 * Holds shared string keys and a few integer codes for the payment, order, address, search, wallet
 * and home code. Everything here is a compile-time constant with no behaviour. At runtime only the
 * value counts: two constants with equal values would name the same entry, and a reader must use
 * the same constant the writer used rather than a string built from its name. In several places
 * the name and the value differ, as noted below.
 */
package com.synerel.hd.payment.constants;

public class IntentConstants {
	public static final String PAYMENT_SUCCESS_TAG = "PAYMENT_SUCCESS_TAG";
	/** 已有卡充值绑卡 */
	public static final String PAYMENT_SECPAY_TAG = "PAYMENT_SECPAY_TAG";
	
	/**新增地址：返回地址结果类型*/
	public static final String AddressNew_AddressResult = "AddressResult";
	/**
	 * Short values such as "Delete", "Refresh" and "Return_Result" carry no prefix, so any other
	 * key given one of these strings in the same container would collide with them.
	 */
	public static final String AddressNew_Delete = "Delete";
	
	public static final String AddressNew_FromPayment = "FromPayment";
	
	public static final String PAYMENT_MODEL = "PAYMENT_MODEL";
	public static final String PAYMENT_FROM = "PAYMENT_FROM";
	
	public static final String BRAND_ID = "BRAND_ID";
	public static final String CATEGORY_ID = "CATEGORY_ID";
	public static final String CATEGORY_NAME = "CATEGORY_NAME";
	/**
	 * These two values are lower case while most neighbours are upper case; matching is case
	 * sensitive, so only the exact value matters.
	 */
	public static final String CATEGORY_POS = "category_pos";
	public static final String CATEGORY_PARENT_ID = "category_parent_id";

	public static final String BRAND_NUM = "BRAND_NUM";
	public static final String BRAND_NAME = "BRAND_NAME";

	
	public static final String OrderAllListActivity_Source = "order_list_source";
	public static final String OrderAllListActivity_Intent_OrderResult = "OrderList_orderResult";
	
	/**订单详情activity的Intent*/
	public static final String OrderAllDetailActivity_Intent_Ordersn = "Ordersn";
	/**
	 * The detail keys and the OrderPre keys below differ only by the "_Pre" suffix, for example
	 * "Ordersn" against "Ordersn_Pre", which keeps the two sets apart when both are present.
	 */
	public static final String OrderAllDetailActivity_Intent_OrderResult = "OrderResult";
	public static final String OrderAllDetailActivity_Intent_ReturnGoodResult = "ReturnGoodResult";
	
	public static final String OrderPre_Ordersn = "Ordersn_Pre";
	public static final String OrderPre_OrderResult = "OrderResult_Pre";
	public static final String OrderPre_ReturnGoodResult = "ReturnGoodResult_Pre";
	
	
	public static final String Refresh = "Refresh";
	public static final String Return_Result = "Return_Result";
	
	
	/*
	 * 支付返回
	 */
	/**支付响应*/
	public static final String PaymentResponse_OrderResult = "PaymentResponse_OrderResult";
	public static final String PaymentResponse_OrderSize = "PaymentResponse_OrderSize";
	
	
	/**VIP支付_提交订单请求*/
	public static final String PaymentHtml_Orders = "PaymentHtml_Orders";
	public static final String PaymentHtml_Type = "PaymentHtml_Type";
	public static final String PaymentHtml_RealType = "PaymentHtml_RealType";
	/**
	 * The value spells "Apisign" with a lower-case s, although the name has "ApiSign"; the value
	 * is what gets matched.
	 */
	public static final String PaymentHtml_ApiSign = "PaymentHtml_Apisign";
	public static final String PaymentHtml_Url = "PaymentHtml_Url";
	public static final String PaymentHtml_BankId = "PaymentHtml_BankId";

	public static final String PaymentHtml_Success = "PaymentHtml_Success";
	public static final String PaymentHtml_PayResult = "PaymentHtml_PayResult";
	
	public static final String ACCOUNT_2PREPAYLIST = "2paylist";
	
//	选择银行
	public static final String  BankList_PayChannelResult="BankList_PayChannelResult";
	public static final String  BankList_PAY_TYPE="BankList_PAY_TYPE";
	public static final String  BankList_PAYID="BankList_PayId";
	public static final String VALID_MARK = "VALID_MARK";
	
	// 订单详情连接跳转 
	public static final String FROM_PUSH	    = "FROM_PUSH";
	
	//搜索界面的参数
	public static final String SEARCH_BRANDS = "search_brands";
	public static final String SEARCH_KEY_WORD = "search_key_word";
	public static final String SEARCH_INFO_MODEL = "search_info_model";
	public static final String INTENT_MAIN_REFRESH ="INTENT_MAIN_REFRESH";
	/**商品收藏和活动收藏的刷新, true为刷新*/
	public static final String FAVORS_REFRESH      ="Favors_refresh";
	
	public static final String GO_HOME_VIEW ="Go_Home_view";
	public static final String GO_HOME_SHOWBROWSERERROR ="GO_HOME_SHOWBROWSERERROR";
	/** 进入首页切换的标识 */
	public static final String GO_HOME_BY_MYCENTER = "Go_Home_by_MyCenter";
	
	// 支付方式
	public static final String PAYMENT_STATUS = "PAYMENT_STATUS";
	
	public static final String PAYMENT_RESPONSE_PRESENTER = "PAYMENT_RESPONSE_PRESENTER";
	
	public static final String QUICK_PAY_MODEL = "QUICK_PAY_MODEL";
	
	public static final String INTENT_USERTOKEN_LOGIN_REQUEST = "intent_usertoken_login_request";
	
	/** 导航栏回到首页的定义 */
	public static final int    GO_HOME_BY_MYCENTER_VALUE = 3;
	/**
	 * MAIN_GOHOME is the string "100", not an int, so it can only be compared with a string;
	 * GO_HOME_BY_MYCENTER_VALUE is a separate int code.
	 */
	public static final String MAIN_GOHOME = "100";
	public static final String PAYMENT_ORDERRESULT = "PAYMENT_ORDERRESULT";
	/** 搜索中间页条件变量 */ 
	public static final String GO_TO_SEARCH_DETAIL = "go_to_search_detail"; 
	public static final String INTENT_PAYMODEL = "intent_paymodel";
	//从绑卡回来跳到quickpaymodel
   public final static String QUICKPAY_NOTICE_TYPE="QUICKPAY_NOTICE_TYPE";
   
   
   
   public final static String INTENT_GETSMS_RESULT="INTENT_GETSMS_RESULT";
   
   public static final String RETURNGOLDACTIVITY_ORDERRESULT = "RETURNGOLDACTIVITY_ORDERRESULT";
   
   //快捷支付传递的参数
   public static final String PAYMENT_VIPTYPE = "PAYMENT_VIPTYPE";
   
   /**
    * This value is in dotted package form rather than a plain key, and anything matching it must
    * use exactly this string.
    */
   public static final String INTENT_ACTION_EXIT_APP = "com.achievo.vipshop.exitapp";
   
   public static final String BAND_BANK_LIST = "BAND_BANK_LIST";
   
   public static final String CHOOSED_BAND_BANK = "CHOOSED_BAND_BANK";
   
   public static final String START_FROM_DX = "dx";
   
   
   /**
    * GOTO_HOME and GOTO_HOME_LOAD are ints, 1 and 0, not string keys.
    */
   public static final int GOTO_HOME	= 1;
   public static final int GOTO_HOME_LOAD	= 0;
   
   public static final String NEW_MERGED_SN = "new_merged_sn";
   
   public static final String FROM_MERGE = "from_merge";
   
   /**
    * Most HOME_ names map to values that begin with "PAYMENT_" (HOME_PROVINCEID is
    * "PAYMENT_PROVINCEID"); HOME_ACTION is the exception.
    */
   public static final String HOME_PROVINCEID	= "PAYMENT_PROVINCEID";
   public static final String HOME_WAREHOUSE	= "PAYMENT_WAREHOUSE";
   public static final String HOME_GOTYPE		= "PAYMENT_GOTYPE";
   public static final String HOME_ACTION		= "HOME_ACTION";
   
   //筛选的ID，NAME
   public static final String FILT_CATEGORY_ID="FILT_CATEGORY_ID";
   public static final String FILT_CATEGORY_NAME="FILT_CATEGORY_NAME";
   public static final String FILT_SELECTED_SIZE="FILT_SELECTED_SIZE";
   
   // 钱包
   public static final int WALLET_FROMNEWBIND = 11; 
   public static final int WALLET_FROMEDBIND = 12; 
   public static final int WALLET_FROMPAYMENT = 13;  
   public static final int WALLET_FROMVIPSHOPPAYMENT = 14; 
   public static final int WALLET_FROMEDPASSSWORD = 15; 
   public static final String WALLET_MONEY = "money"; 
   public static final String WALLET_MOBLIE = "mobile_num"; 
}
