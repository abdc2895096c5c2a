/*
 * Fetches configurable text and URLs by document code and caches them in memory. getMessages sends
 * all known codes, comma-joined, in one request. On success, each returned entity's content is
 * stored under its code in a ConcurrentHashMap. The getters read from that map and fall back to
 * string resources or an empty string until a response arrives or when a code is absent.
 */
package com.synerel.hd.main.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.main.model.entity.DocumentEntity;
import com.synerel.hd.main.model.request.DocumentParam;
import com.synerel.hd.main.model.response.DocumentResult;
import com.synerel.sdk.api.VipAPICallback;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class InitMessageManager {

    public static InitMessageManager instance = null;
	public static final String COMMAND_ENVELOPE_WORD_A = "COMMAND_ENVELOPE_WORD_A";
	public static final String COMMAND_ENVELOPE_WORD_B = "COMMAND_ENVELOPE_WORD_B";
	public static final String IF_RETURN_YES = "IF_RETURN_YES";
	public static final String IF_RETURN_NO = "IF_RETURN_NO";
	public static final String VIP_PROMISE = "vip_promise";
	public static final String VIP_INTERATIONAL = "vip_interational";
	public static final String EXCHANGE_CODE_ABLE = "exchange_code_1";
	public static final String EXCHANGE_CODE_DISABLE = "exchange_code_0";
	/**
	 * All eight codes joined by commas, e.g.
	 * "COMMAND_ENVELOPE_WORD_A,COMMAND_ENVELOPE_WORD_B,...,exchange_code_0", so one request
	 * fetches every document.
	 */
	public static final String CODE_ALL = COMMAND_ENVELOPE_WORD_A + "," + COMMAND_ENVELOPE_WORD_B + ","
			+ IF_RETURN_YES + "," + IF_RETURN_NO + "," + VIP_PROMISE + "," + VIP_INTERATIONAL + ","
			+ EXCHANGE_CODE_ABLE + "," + EXCHANGE_CODE_DISABLE;
	/**
	 * Stays null until the first successful response with a non-empty list, which is why every
	 * getter checks for null.
	 */
	ConcurrentHashMap<String, String> observers = null;
	/**
	 * Both texts start as the resource defaults, so they hold usable values before any fetch
	 * completes.
	 */
	public String cartBonusUseText = VipHDApplication.getInstance()
            .getString(R.string.cart_bonus_use_text);
	public String cartBonusRuleText = VipHDApplication.getInstance()
            .getString(R.string.cart_bonus_rule_text);
    
    private InitMessageManager(){}
    
    public static InitMessageManager getInstance(){
		if(instance == null){
			instance = new InitMessageManager();
		}
		return instance;
	}
	
	public void init(){
		getMessages();
	}

	public void getMessages() {
		DocumentParam param = new DocumentParam();
		param.document_code = CODE_ALL;
		String url = HostRouterManager.getInstance().getRestUrlPrefix("/operation/document/v1");
		ManagerUtil.get(url, param, DocumentResult.class, new VipAPICallback() {

			// A failure leaves any previously cached entries untouched.
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
			}

			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				DocumentResult bean = (DocumentResult) object;
				List<DocumentEntity> list = (List) bean.data;
				// An empty or null list leaves the cache as it is; entries from earlier calls
				// stay, and a repeated code is overwritten by the newer content.
				if (list != null && !list.isEmpty()) {
					if (observers == null) {
						observers = new ConcurrentHashMap<String, String>();
					}
					for (DocumentEntity result : list) {
						// ConcurrentHashMap accepts no null key or value, so each entity must
						// carry both a code and content.
						observers.put(result.code, result.content);
					}
				}
			}
		});
	}

	/**
	 * The text is re-resolved on every call, so it picks up the fetched value once the response
	 * arrives.
	 */
	public String getCartBonusUseText() {
		cartBonusUseText = getMessage(COMMAND_ENVELOPE_WORD_A,
				VipHDApplication.getInstance().getString(R.string.cart_bonus_use_text));
		return cartBonusUseText;
	}
	
	public String getCartBonusRuleText() {
		cartBonusRuleText = getMessage(COMMAND_ENVELOPE_WORD_B,
				VipHDApplication.getInstance().getString(R.string.cart_bonus_rule_text));
		return cartBonusRuleText;
	}
	
	/**
	 * Returns an empty string while nothing is loaded or the chosen code is absent.
	 */
	public String getDetailPromiseUrl(boolean isHaitao){
		return getMessage(isHaitao ? VIP_INTERATIONAL : VIP_PROMISE);
	}
	
	/**
	 * Differs from the two-argument form only in its default, which is the empty string.
	 */
	public String getMessage(String code) {
		return observers == null ? "" : observers.containsKey(code) ? observers.get(code) : "";
	}
	
	public String getMessage(String code, String defValue) {
		return observers != null && observers.containsKey(code) ? observers.get(code) : defValue;
	}
}
