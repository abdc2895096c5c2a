/*
 * Sends every return-related network request from one shared instance. Each method builds a URL
 * through HostRouterManager, passes it with the request object and an expected result class to
 * ManagerUtil, and relays the outcome to the caller's VipAPICallback. Endpoints with fixed REST
 * paths use getRestUrlPrefix. Parameter objects that carry a service field use getApiUrlPrefix
 * with that field instead. Every call goes through ManagerUtil.get except the cancellation, which
 * uses ManagerUtil.post, and the manager keeps no state between calls.
 */
package com.synerel.hd.salesreturn.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.salesreturn.model.ReturnAddressParam;
import com.synerel.hd.salesreturn.model.ReturnAddressResult;
import com.synerel.hd.salesreturn.model.ReturnCancelParam;
import com.synerel.hd.salesreturn.model.ReturnCancelResult;
import com.synerel.hd.salesreturn.model.ReturnDescribeParam;
import com.synerel.hd.salesreturn.model.ReturnDescribeResult;
import com.synerel.hd.salesreturn.model.ReturnGoodsParam;
import com.synerel.hd.salesreturn.model.ReturnGoodsResult;
import com.synerel.hd.salesreturn.model.ReturnMoneyParam;
import com.synerel.hd.salesreturn.model.ReturnMoneyResult;
import com.synerel.hd.salesreturn.model.ReturnReceiveOnSiteResult;
import com.synerel.hd.salesreturn.model.ReturnStatusParam;
import com.synerel.hd.salesreturn.model.ReturnSupportParam;
import com.synerel.hd.salesreturn.model.ReturnVisitTimeParam;
import com.synerel.hd.salesreturn.model.ReturnVisitTimeResult;
import com.synerel.hd.salesreturn.model.SubmitReturnParam;
import com.synerel.hd.salesreturn.model.SubmitReturnResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 所有与退货相关的服务请求管理类
 * 
 */
public class ReturnGoodsManager {
	/**
	 * Created on the first getInstance call and reused after that; the class has no other fields,
	 * so each request method works only from its arguments.
	 */
	private static ReturnGoodsManager instance;

	private ReturnGoodsManager() {

	}

	/**
	 * Returns the shared instance and creates it on the first call; because the manager holds no
	 * state, any instance would send identical requests.
	 */
	public static ReturnGoodsManager getInstance() {
		if (instance == null) {
			instance = new ReturnGoodsManager();
		}
		return instance;
	}

	/**
	 * Fetches the refund breakdown for an order. callback must be non-null, because both the
	 * success path and the failure path call it directly when the response arrives.
	 */
	public void reqReturnMoney(ReturnMoneyParam returnMoneyParam, final VipAPICallback callback) {

		// The anonymous callback lets the base VipAPICallback handling run, then forwards the
		// untouched model to the caller, which receives it only as Object.
		ManagerUtil.get(
				HostRouterManager.getInstance().getRestUrlPrefix(
						"/order/return_goods/get_return_money/v2"),
				returnMoneyParam,
				ReturnMoneyResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object model) {
						super.onSuccess(model);
						callback.onSuccess(model);
					}

					// On failure the caller is notified before the base handler runs; the methods
					// from reqReturnAddress onward run the base handler first.
					@Override
					public void onFailed(AjaxStatus status) {
						callback.onFailed(status);
						super.onFailed(status);
					}
				});
	}

	/**
	 * 请求 取消退货退款申请
	 *
	 * @param returnCancelParam
	 * @param callback
     */
	public void reqReturnCancel(ReturnCancelParam returnCancelParam, final VipAPICallback callback) {

		// The only POST request in this class; the cancel parameter carries op_tag, a JSON string
		// built when that parameter object is created.
		ManagerUtil.post(HostRouterManager.getInstance().getRestUrlPrefix(
				"/order/return_goods/cancel_returned_order/v1"),
                returnCancelParam,
                ReturnCancelResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object model) {
						super.onSuccess(model);
						callback.onSuccess(model);
					}

					@Override
					public void onFailed(AjaxStatus status) {
						callback.onFailed(status);
						super.onFailed(status);
					}
				});
	}
	
	public void reqReturnGoods(ReturnGoodsParam param, final VipAPICallback callback) {

		// The URL suffix comes from param.service, which defaults to the goods-list service name,
		// so changing that field redirects the request; param must be non-null because this field
		// is read before anything is sent.
		ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(
				param.service),
				param,
				ReturnGoodsResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object model) {
                        super.onSuccess(model);
						callback.onSuccess(model);
					}

					@Override
					public void onFailed(AjaxStatus status) {
						callback.onFailed(status);
                        super.onFailed(status);
					}
				});
	}

	public void reqReturnAddress(ReturnAddressParam param, final VipAPICallback callback) {
		// Follows the same pattern as reqReturnGoods: the address service name on the parameter
		// selects the endpoint.
		ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service),
				param,
				ReturnAddressResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object model) {
						super.onSuccess(model);
						callback.onSuccess(model);
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						callback.onFailed(status);
					}
				});
	}

	/**
	 * 退货提交
	 * @param submitParam
	 * @param callback
	 */
	public void submitReturn(SubmitReturnParam submitParam, final VipAPICallback callback){
		// Sends the return application; the service name in SubmitReturnParam selects the
		// endpoint, and the reply carries only a code and a msg.
		ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(
				submitParam.service),
				submitParam,
				SubmitReturnResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object model) {
						super.onSuccess(model);
						callback.onSuccess(model);
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						callback.onFailed(status);
					}
				});
	}

	/**
	 * 退货地址是否支持上门取件接口
	 *
	 * @param submitParam
	 * @param callback
     */
	public void requestReturnStatus(ReturnStatusParam submitParam, final VipAPICallback callback) {
		// Asks whether the return address area allows on-site pickup; the reply reuses
		// ReturnReceiveOnSiteResult, as requestReturnSupport does.
		ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(
				"/order/return_goods/is_address_support_onsite/v1"),
				submitParam,
				ReturnReceiveOnSiteResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object model) {
						super.onSuccess(model);
						callback.onSuccess(model);
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						callback.onFailed(status);
					}
				});
	}

	/**
	 * 新品是否到大件提货或上门取件接口
	 *
	 * @param submitParam
	 * @param callback
     */
	public void requestReturnSupport(ReturnSupportParam submitParam, final VipAPICallback callback) {
		// Uses the same result type as requestReturnStatus but a different path and a parameter
		// that lists product and category ids, so a caller handling both cannot tell them apart by
		// result type.
		ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(
				"/order/return_goods/whether_support_onsite/v1"),
				submitParam,
				ReturnReceiveOnSiteResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object model) {
						super.onSuccess(model);
						callback.onSuccess(model);
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						callback.onFailed(status);
					}
				});
	}

	/**
	 * 获取人员上门时间接口
	 *
	 * @param submitParam
	 * @param callback
     */
	public void requestReturnVisitTime(ReturnVisitTimeParam submitParam, final VipAPICallback callback) {
		// Fetches the pickup time slots for an area; the reply wraps a list of name/value pairs in
		// ReturnVisitTimeResult.
		ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(
				"/order/return_goods/get_visit_time/v1"),
				submitParam,
				ReturnVisitTimeResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object model) {
						super.onSuccess(model);
						callback.onSuccess(model);
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						callback.onFailed(status);
					}
				});
	}

	/**
	 * 已品牌商退货条件描述接口
	 *
	 * @param param
	 * @param callback
     */
	public void requestReturnDescribe(ReturnDescribeParam param, final VipAPICallback callback){
		// order_sn_list may name several orders joined by commas, yet the reply parses into a
		// single ReturnDescribe under data.
		ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(
				"/order/return_goods/get_order_return_describe/v1"),
				param,
				ReturnDescribeResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object model) {
						super.onSuccess(model);
						callback.onSuccess(model);
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						callback.onFailed(status);
					}
				});
	}
}
