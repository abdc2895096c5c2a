/*
 * Static helpers for payment. They parse a URL's query string into a map and wrap pay-list items
 * as PaymentModel objects of the normal type. They also decide whether a payment method should be
 * hidden because the amount is outside its limits or because the installed WeChat app reports too
 * low an API level.
 */
package com.synerel.hd.payment.common;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.hd.common.config.Config;
import com.synerel.hd.payment.model.entity.PaymentModel;
import com.synerel.hd.payment.model.response.PayListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaymentUtils {
	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;
		String s = strURL.trim().toLowerCase();
		String[] arrSplit = s.split("[?]");
		if (s.length() > 1 && arrSplit.length > 1 && arrSplit[1] != null) {
			strAllParam = arrSplit[1];
		}
		return strAllParam;
	}
	
	public static Map<String, String> URLRequest(String URL) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		String strUrlParam = TruncateUrlPage(URL);
		if (strUrlParam != null) {
			String[] arrSplit = strUrlParam.split("[&]");
			for (String s : arrSplit) {
				// A limit of 2 keeps '=' inside values, so "k=a=b" maps k to "a=b". A bare "flag"
				// maps to "", empty segments from "&&" are skipped, and a later duplicate key
				// overwrites an earlier one.
				String[] arrSplitEqual = s.split("[=]", 2);
				if (arrSplitEqual.length > 1) {
					mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
				} else {
					if (!"".equals(arrSplitEqual[0])) {
						mapRequest.put(arrSplitEqual[0], "");
					}
				}
			}
		}
		return mapRequest;
	}
	
	
	
	/**
	 * 新的converNewPayModel函数
	 */
	public static ArrayList<PaymentModel> convertNewPayModelList(ArrayList<PayListResult.PayItem> payList){
		// Returns null, not an empty list, for null or empty input.
		ArrayList<PaymentModel> allList = null;
		
		if(payList != null && !payList.isEmpty()){
			allList = new ArrayList<PaymentModel>();
			PaymentModel payModel = null;
			
			for (int i = 0; i < payList.size(); i++) {
				payModel = convertNewPayModel(payList.get(i), PaymentModel.PAYMENT_TYPE_NORMAL);
				if (payModel != null) {
					allList.add(payModel);
				}
			}
		}
		
		return allList;
	}

	public static PaymentModel convertNewPayModel(PayListResult.PayItem payItem, int type) {

		PaymentModel payModel = null;

		if (payItem != null) {
			payModel = new PaymentModel();

			payModel.setPayItem(payItem);
			payModel.setPayCpType(type);
		}

		return payModel;
	}
	
	/**
	 * 按支付金额的最小、最大限制值过滤
	 * @return true 不合法
	 * @return false 合法
	 */
	public static boolean isFilterPayModelByPayMoney(PaymentModel payModel, double payMoney){
		if(payModel != null){
			PayListResult.PayItem pr = payModel.getPayItem();
			
			// Bounds are inclusive: with min 1 and max 5000, amounts 1 and 5000 pass while 0.5
			// returns true.
			if(payMoney < pr.getMin_money() || payMoney > pr.getMax_money()){
				return true;
			}
		}
		
		return false;
	}
	/**
	 * 微信版本不支持支付时过滤微信支付
	 */
	public static boolean isFilterPayTypeByAppExsit(Context context, PaymentModel paymentModel){
		// Only pay id 167 is checked; every other method returns false.
		if(paymentModel != null && paymentModel.getPayItem()!=null && 167 == paymentModel.getPayItem().getPayId()){
			IWXAPI api = WXAPIFactory.createWXAPI(context, Config.WX_APP_ID);
			int wxSdkVersion = api.getWXAppSupportAPI();
			// Any reported level below this threshold, including 0, filters the method out.
			if (wxSdkVersion < 0x22000001) {
				return true;
			}
		}
		return false;
	}

}
