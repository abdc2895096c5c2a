/*
 * Turns screen inputs into request parameter objects and passes them to OrderManager for order
 * creation, payment edits, cancellation, listing, details, logistics and address changes, with
 * results going back through caller-supplied callbacks. The two creation paths also store the
 * returned orders, fill an OrderModelForPay with the comma-joined order numbers, log a CpEvent,
 * and open a success, failure or web-payment screen based on pay_type and the result code. The
 * singleton holds shared state: the orders from the last creation, the order the user has
 * selected, and a list of modify-order tips looked up by code.
 */
package com.synerel.hd.order.controller;

import android.content.Context;
import android.content.Intent;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.addrcenter.model.request.OrderModifyAddressParam;
import com.synerel.hd.common.dynamicresource.DynamicResourceResult;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.order.manager.OrderManager;
import com.synerel.hd.order.model.entity.OrderBean;
import com.synerel.hd.order.model.request.CancelOrderParam;
import com.synerel.hd.order.model.request.CreateFastOrderParam;
import com.synerel.hd.order.model.request.CreateOrderParam;
import com.synerel.hd.order.model.request.LogisticsInfoParam;
import com.synerel.hd.order.model.request.NewOrderDetailParam;
import com.synerel.hd.order.model.request.OrderCountParam;
import com.synerel.hd.order.model.request.OrderDetailParam;
import com.synerel.hd.order.model.request.OrderEditParam;
import com.synerel.hd.order.model.request.OrderListParam;
import com.synerel.hd.order.model.request.OrderOpStatusParam;
import com.synerel.hd.order.model.request.ReturnAddressModifyParam;
import com.synerel.hd.order.model.request.ReturnGoodsDetailParam;
import com.synerel.hd.order.model.response.CreateOrderResult;
import com.synerel.hd.order.ui.OrderDetailActivity;
import com.synerel.hd.pay.OrderModelForPay;
import com.synerel.hd.payment.controller.PayOrderController;
import com.synerel.hd.payment.controller.PayTypeController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;
import java.util.List;

public class OrderController {
	
	/**
	 * Created on the first getInstance call and reused after that, so all callers share the fields
	 * below.
	 */
	private static OrderController instance;
	/**
	 * Replaced as a whole, not appended to, on each successful creation that returns at least one
	 * order.
	 */
	private ArrayList<CreateOrderResult.Order> unpaidOrders;

	/**
	 * Set through setCurrentOrder. continuePayOrder reads it without a null check, so it must be
	 * set before that call.
	 */
	private OrderBean currentOrder;
	
	/**
	 * The list object is kept for the controller's lifetime and refilled in place, so a list
	 * obtained earlier from getModifyOrderTips sees later updates.
	 */
	private List<DynamicResourceResult.DataEntity> orderModifyList;

	private OrderController() {
		unpaidOrders = new ArrayList<CreateOrderResult.Order>();
		orderModifyList = new ArrayList<DynamicResourceResult.DataEntity>();
	}

	public static OrderController getInstance() {
		if (instance == null) {
			instance = new OrderController();
		}
		return instance;
	}
	


	/**
	 * Delegates to the full overload with a new OrderModelForPay. The union_mark passed here is
	 * forwarded, but the overload replaces it with the channel from CommonController.
	 */
	public void createOrder(Context context, String goods, String address_id, String cart_id, 
			String coupon_type, String favourable_id, String invoice, String not_support_cod, 
			String pay_id, String pay_type, String payment_way, String pms_hash, 
			String use_pos, String use_purse, String transport_day, String invoice_type, 
			String invoice_method, String union_mark, String bank_id, String brand_coupon, 
			String alipay_username, String vip_province, String transport_time, 
			String use_point, String wap_consumer, String order_info, String pay_password,
			String security_ctl,
			final VipAPICallback callback) {
		createOrder(context, new OrderModelForPay(),
				goods, address_id, cart_id, 
				 coupon_type, favourable_id, invoice, not_support_cod, 
				 pay_id, pay_type, payment_way, pms_hash, 
				use_pos, use_purse, transport_day, invoice_type, 
				 invoice_method, union_mark, bank_id, brand_coupon, 
				 alipay_username,  vip_province, transport_time, 
				 use_point,  wap_consumer,  order_info, pay_password, 
				 security_ctl, callback);
	
	}


	/**
	 * The caller's orderModelForPay is mutated on success and then handed to the payment screens,
	 * so the caller may pre-fill fields that this method does not overwrite.
	 */
	public void createOrder(final Context context, final OrderModelForPay orderModelForPay, String goods, String address_id, String cart_id, 
			String coupon_type, String favourable_id, String invoice, String not_support_cod, 
			final String pay_id, final String pay_type, String payment_way, String pms_hash, 
			String use_pos, String use_purse, String transport_day, String invoice_type, 
			String invoice_method, String union_mark, final String bank_id, String brand_coupon, 
			String alipay_username, String vip_province, String transport_time, 
			String use_point, String wap_consumer, String order_info, String pay_password,
			String security_ctl,
			final VipAPICallback callback) {
		CreateOrderParam param = new CreateOrderParam();
		param.goods =goods;
		param.address_id = address_id;
		param.coupon_type = coupon_type;
		param.favourable_id = favourable_id;
		param.invoice = invoice;
		param.not_support_cod = not_support_cod;
		param.pay_id = pay_id;
		param.pay_type = pay_type;
		param.payment_way = payment_way;
		param.pms_hash = pms_hash;
		param.use_pos = use_pos;
		param.use_purse = use_purse;
		param.transport_day = transport_day;
		param.invoice_type = invoice_type;
		param.invoice_method = invoice_method;
		// The request's union_mark always comes from the app channel, not from the union_mark
		// argument.
		param.union_mark = CommonController.getInstance().getChannel();
		param.bank_id = bank_id;
		param.brand_coupon = brand_coupon;
		param.alipay_username = alipay_username;
		param.vip_province = vip_province;
		param.transport_time = transport_time;
		param.use_point = use_point;
		param.wap_consumer = wap_consumer;
		param.order_info = order_info;
		param.pay_password = pay_password;
		param.security_ctl = security_ctl;
		// The request completes asynchronously. All bookkeeping and navigation happen in the
		// callback below, not when createOrder returns.
		OrderManager.getInstance().createOrder(param, new VipAPICallback() {
			
			
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// The caller's callback runs first, before the empty-result return below. It
				// therefore sees every success response, including one that carries no orders.
				callback.onSuccess(data);
				CreateOrderResult result = (CreateOrderResult) data;
				// A refused order comes without data: the caller has shown its message.
				if (result == null || result.data == null || result.data.orders == null || result.data.orders.isEmpty()) return;
				// Stores the server's list itself rather than a copy.
				unpaidOrders = result.data.orders;
				String orderSns="";
				// Joins the order numbers with a trailing comma, which the substring then removes.
				// For orders "A1" and "B2" this builds "A1,B2," and leaves "A1,B2". The guard
				// above means at least one order exists, so the length is at least 1.
				for (CreateOrderResult.Order order : result.data.orders) {
					orderSns+=order.order_sn;
					orderSns+=",";
					
				}
				orderSns=orderSns.substring(0,orderSns.length()-1);
			    
			    // These five fields are set after the request succeeds. Fields the caller set
			    // earlier, such as money, are kept.
			    orderModelForPay.orders=orderSns;
			    orderModelForPay.operate = "android_pad";
			    orderModelForPay.pay_type = pay_type;
			    orderModelForPay.bank_id = bank_id;
			    orderModelForPay.pay_id = pay_id;
			    

				
				CpEvent event = new CpEvent("active_pay_submit_order");
				CpEvent.start(event);
				// The property joins order numbers, a fixed 0 and the pay type, for example
				// "A1,B2_0_8".
				CpEvent.property(event, orderSns + "_" + 0 + "_" + pay_type);
				CpEvent.status(event, true);
				CpEvent.describe(event, "创建订单成功");
				CpEvent.end(event);
				// Pay type "8", and likewise "-1" or "10" below, finishes inside the app: result
				// code "1" opens the success screen and any other code opens the failure screen.
				// For example, pay_type "8" with code "0" goes to failure. Every other pay type
				// opens the web payment screen.
				if (String.valueOf(8)
						.equals(pay_type)) {
					if ("1".equals(result.code)) {
				        PayOrderController.getInstance().jumpToPaySuccessActivity(context, orderModelForPay);
						
					} else {
				        PayOrderController.getInstance().jumpToPayFailActivity(context, orderModelForPay);
					}

				} else if(String.valueOf(-1)
						.equals(pay_type) || String.valueOf(10)
						.equals(pay_type)){
					if ("1".equals(result.code)) {
				        PayOrderController.getInstance().jumpToPaySuccessActivity(context, orderModelForPay);
						
					} else {
				        PayOrderController.getInstance().jumpToPayFailActivity(context, orderModelForPay);
					}
				}else {
					
					
					// Passes the same order numbers, operate value, pay type, bank and pay id that
					// were just copied into orderModelForPay.
					PayOrderController.getInstance().jumpToPayWebViewActivity(context, orderModelForPay,
							orderSns, "android_pad", pay_type, bank_id, pay_id);



				}  
			
			}
			
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				callback.onFailed(status);
				CpEvent event = new CpEvent("active_pay_submit_order");
				CpEvent.start(event);
				CpEvent.property(event, "");
				CpEvent.status(event, false);
				CpEvent.describe(event, "创建订单失败");
				CpEvent.end(event);

			}
		});
	
		
	
	}
	

	/**
	 * Quick-order variant with its own parameter set (channel, size, stage, parent order). Unlike
	 * createOrder, it copies the checkout total into money and logs no event on failure.
	 */
	public void createFastOrder(final Context context, final VipAPICallback callback, final OrderModelForPay orderModelForPay, final String bank_id, String address_id, String service_type, String coupon_type, String favourable_id, String invoice, final String pay_id, final String pay_type,
			 String use_purse, String transport_day, String brand_coupon, String vip_province, String transport_time, String use_point, 
			 String order_info, String pay_password, String security_ctl, String channel, String vip_channel, String size_id, String size_num ,
			 String remark, String stage, String parent_sn) {
		CreateFastOrderParam param = new CreateFastOrderParam();
		param.address_id = address_id;
		param.coupon_type = coupon_type;
		param.favourable_id = favourable_id;
		param.invoice = invoice;
		param.pay_id = pay_id;
		param.pay_type = pay_type;
		param.use_purse = use_purse;
		param.transport_day = transport_day;
		param.brand_coupon = brand_coupon;
		param.vip_province = vip_province;
		param.transport_time = transport_time;
		param.use_point = use_point;
		param.order_info = order_info;
		param.pay_password = pay_password;
		param.security_ctl = security_ctl;
		param.channel = channel;
		param.vip_channel = vip_channel;
		param.size_id = size_id;
		param.size_num = size_num;
		param.remark = remark;
		param.stage = stage;
		param.parent_sn = parent_sn;
		param.service_type = service_type;
		
		OrderManager.getInstance().createFastOrder(param, new VipAPICallback() {
			
			
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				callback.onSuccess(data);
				CreateOrderResult result = (CreateOrderResult) data;
				// Same guard as in createOrder: with no orders returned, only the caller's
				// callback runs.
				if (result == null || result.data == null || result.data.orders == null || result.data.orders.isEmpty()) return;
				unpaidOrders = result.data.orders;
				String orderSns="";
				for (CreateOrderResult.Order order : result.data.orders) {
					orderSns+=order.order_sn;
					orderSns+=",";
					
				}
				orderSns=orderSns.substring(0,orderSns.length()-1);
				
				orderModelForPay.orders=orderSns;
				orderModelForPay.operate = "android_pad";
				orderModelForPay.pay_type = pay_type;
				orderModelForPay.bank_id = bank_id;
				orderModelForPay.pay_id = pay_id;
				// result and data are already known to be non-null from the guard above, so only
				// checkout can be missing here. In that case money keeps the value the caller
				// gave.
				if(null != result && null != result.data && null != result.data.checkout){
					orderModelForPay.money = result.data.checkout.payTotal;
				}
				
				
				CpEvent event = new CpEvent("active_pay_submit_order");
				CpEvent.start(event);
				CpEvent.property(event, orderSns + "_" + 0 + "_" + pay_type);
				CpEvent.status(event, true);
				CpEvent.describe(event, "创建订单成功");
				CpEvent.end(event);
				// Same routing as in createOrder: "8", "-1" and "10" go to the in-app result
				// screens by code "1", and all others go to the web payment screen.
				if (String.valueOf(8)
						.equals(pay_type)) {
					if ("1".equals(result.code)) {
						PayOrderController.getInstance().jumpToPaySuccessActivity(context, orderModelForPay);
						
					} else {
						PayOrderController.getInstance().jumpToPayFailActivity(context, orderModelForPay);
					}
					
				} else if(String.valueOf(-1)
						.equals(pay_type) || String.valueOf(10)
						.equals(pay_type)){
					if ("1".equals(result.code)) {
						PayOrderController.getInstance().jumpToPaySuccessActivity(context, orderModelForPay);
						
					} else {
						PayOrderController.getInstance().jumpToPayFailActivity(context, orderModelForPay);
					}
				}else {
					
					
					PayOrderController.getInstance().jumpToPayWebViewActivity(context, orderModelForPay,
							orderSns, "android_pad", pay_type, bank_id, pay_id);
					
					
					
				}  
				
			}
			
			
			@Override
			public void onFailed(AjaxStatus status) {
				// Only the caller is told. Unlike createOrder, no failure event is logged.
				super.onFailed(status);
				callback.onFailed(status);
				
			}
		});
		
		
	}

	/**
	 * Converts typed flags into the string codes the request expects. use_pos 1 maps to
	 * payment_way "2" and any other value to "1". isSupportCod is inverted, so true sends
	 * not_support_cod "0". Booleans for purse and security control map true to "1" and false to
	 * "0".
	 */
	public void editPayOrderRest(String orders, String pay_type, int use_pos, String pmsPayId,
								 boolean isSupportCod,boolean isUsePurse,String pay_password, boolean isSecurityCtl, String service_type,
								 String order_code,
								 VipAPICallback callback) {
		OrderEditParam param = new OrderEditParam();
		// String concatenation turns a null pay_type into the text "null" instead of leaving the
		// field null.
		param.pay_type = ""+pay_type;
		param.pay_id = pmsPayId;
		// Wraps the list in brackets: "A1,B2" becomes "[A1,B2]". A null orders value leaves
		// order_sn unset.
		if (orders != null) {
			param.order_sn = "["+ orders+"]";
		}
		if (use_pos==1){
			param.payment_way="2";
		}else{
			param.payment_way="1";
		}

		if(isSupportCod) {
			param.not_support_cod = "0";
		} else {
			param.not_support_cod = "1";
		}
		if(isUsePurse){
			param.use_purse = "1";
		}else{
			param.use_purse = "0";
		}
		param.pay_password = pay_password;

		if (isSecurityCtl){
			param.security_ctl = "1";
		}else{
			param.security_ctl = "0";
		}
		param.service_type = service_type;
		param.order_code = order_code;
		// The value is trimmed before comparing, so " 1 " also counts. Only service type "1" sets
		// vip_channel to "prepay" and channel to "0". Other values leave both unset.
		if(null != service_type && "1".equals(service_type.trim())){
			param.vip_channel = "prepay";
			param.channel="0";
		}
		OrderManager.getInstance().editPayOrderRest(param, callback);
	}
	
	/**
	 * The user name comes from the stored access token, whereas the address-change requests below
	 * read it with readUserName.
	 */
	public void cancelOrder(String order_sn,
			VipAPICallback callback) {
		CancelOrderParam param = new CancelOrderParam();
		param.order_sn = order_sn;
		param.user_name = NewUserEntityKeeper.readAccessToken().userName;
		OrderManager.getInstance().cancelOrder(param, callback);
	}
	
	
	/**
	 * Sends an empty count parameter. The result arrives only through the callback.
	 */
	public void reqStatusCount(VipAPICallback callback) {
		OrderCountParam param = new OrderCountParam();
		OrderManager.getInstance().reqStatusCount(param, callback);
	}
	
	
	/**
	 * The three list requests send the same empty OrderListParam. Which list is returned depends
	 * only on the OrderManager method called.
	 */
	public void reqUnpaidOrders(VipAPICallback callback) {
		OrderListParam param = new OrderListParam();
		OrderManager.getInstance().reqUnpaidOrders(param, callback);
	}
	

	public void reqUnreceivedOrders(VipAPICallback callback) {
		OrderListParam param = new OrderListParam();
		OrderManager.getInstance().reqUnreceivedOrders(param, callback);
	}
	
	public void reqAllOrders(VipAPICallback callback) {
		OrderListParam param = new OrderListParam();
		OrderManager.getInstance().reqAllOrders(param, callback);
	}
	
	
	/**
	 * Sends no request. It copies the selected order into a payment model and opens the repayment
	 * selection screen. A null currentOrder throws NullPointerException. Money and pay type are
	 * numbers turned into text, for example 99.0 becomes "99.0". Address, bank, cash-on-delivery
	 * filter and online coupon are sent blank, and suppliers is fixed at "0".
	 */
	public void continuePayOrder(Context context) {
		
		OrderModelForPay orderModelForPay = new OrderModelForPay();
		orderModelForPay.addressId = "";
		orderModelForPay.areaId = currentOrder.getArea_id();
		orderModelForPay.bank_id = "";
		orderModelForPay.filterCashOnDelivery = "";
		orderModelForPay.mobile_num = currentOrder.getMobile();
		orderModelForPay.money = "" + currentOrder.getMoney();
		orderModelForPay.operate = "android_pad";
		orderModelForPay.orders = currentOrder.getOrder_sn();
		orderModelForPay.pay_type = "" + currentOrder.getPay_type();
		orderModelForPay.suppliers = "0";
		orderModelForPay.use_online_coupon = "";
		
		
		
		
		PayTypeController.getInstance().jumpToRePaySelectActivity(context, orderModelForPay);
		
		
		
	}
	
	/**
	 * Uses the same empty parameter as reqAllOrders but a separate OrderManager call.
	 */
	public void reqNextAllOrder(VipAPICallback callback) {
		OrderListParam param = new OrderListParam();
		OrderManager.getInstance().reqNextAllOrder(param, callback);
	}
	
	
	
	public void reqOrderDetail(String orderSn,  VipAPICallback callback) {
		OrderDetailParam param = new OrderDetailParam();
		param.order_sn = orderSn;
		// Only the order number and this comma-separated list of field names are sent. A field the
		// screens need must appear here.
		param.fields = "order_sn,money,new_cat_id,order_type,order_status,order_status_name,pay_type,surplus,add_time,buyer,country_id,area_id,area_name,address,postcode,mobile,tel,invoice,favourable_id,favourable_money,ex_fav_money,carriage,transport_number,transport_id,transport_day,transport_day_name,remark,product_id,product_name,sku_id,sku_name,num,image,brand_id,brand_name,vipshop_price,warehouse,status,channel,transport_name,transport_www,transport_tel,can_back,overview,is_use_pos,pay_type_name,flash_purchase,return_apply,expected_delivery,order_point,return_apply";
		OrderManager.getInstance().reqOrderDetail(param, callback);
	}


	/**
	 * Sends only the order number, with no field list.
	 */
	public void reqOrderDetailNew(String orderSn,  VipAPICallback callback) {
		NewOrderDetailParam param = new NewOrderDetailParam();
		param.order_sn = orderSn;
		OrderManager.getInstance().reqOrderDetailNew(param, callback);
	}
	public void reqLogisticsInfo(String order_sn, VipAPICallback callback) {
		LogisticsInfoParam param = new LogisticsInfoParam();
		param.order_sn = order_sn;
		OrderManager.getInstance().reqLogisticsInfo(param, callback);
	}
	
	/**
	 * The order status is sent along with the order number for the return-goods lookup.
	 */
	public void reqReturnGoodsDetail(String order_sn, String order_status, VipAPICallback callback) {
		ReturnGoodsDetailParam param = new ReturnGoodsDetailParam();
		param.order_sn = order_sn;
		param.order_status = order_status;
		OrderManager.getInstance().reqReturnGoodsDetail(param, callback);
	}
	
	
	/**
	 * The intent carries no extras, so it does not say which order to show.
	 */
	public void showOrderDetail(Context context) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		context.startActivity(intent);
	}

	
	public void setCurrentOrder(OrderBean order) {
		this.currentOrder = order;
	}
	
	public OrderBean getCurrentOrder() {
		return this.currentOrder;
	}
	
	/**
	 * Clears before copying, so a failed or empty list leaves no tips from before. A null list
	 * throws NullPointerException from addAll after the clear has already run.
	 */
	public void setModifyOrderTips(List<DynamicResourceResult.DataEntity> list) {
		orderModifyList.clear();
		orderModifyList.addAll(list);
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller affect later lookups.
	 */
	public List<DynamicResourceResult.DataEntity> getModifyOrderTips() {
		return orderModifyList;
	}
	
	/**
	 * Linear search that returns the content of the first entry whose code equals key, or null if
	 * none match. For example, with entries {a→x, a→y}, key "a" gives "x". A null key throws
	 * inside the try, is printed, and returns null.
	 */
	public String getOneModifyOrderTip(String key) {
		try {
			for (int i = 0; i < orderModifyList.size(); i++) {
				if (key.equals(orderModifyList.get(i).code)) {
					return orderModifyList.get(i).content;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The three list getters return OrderManager's lists, not the unpaidOrders field kept by this
	 * controller.
	 */
	public ArrayList<OrderBean> getUnpaidList() {
		return OrderManager.getInstance().getUnpaidList();
	}
	
	public ArrayList<OrderBean> getUnreceivedList() {
		return OrderManager.getInstance().getUnreceiveList();
	}
	
	public ArrayList<OrderBean> getAllList() {
		return OrderManager.getInstance().getAllList();
	}
	
	/**
	 * Queries an order's operation status by order number and area.
	 */
	public void reqOrderStatus(String order_sn, String area_id, VipAPICallback callback) {
		OrderOpStatusParam param = new OrderOpStatusParam();
		param.order_sn = order_sn;
		param.area_id = area_id;
		OrderManager.getInstance().reqOrderStatus(param, callback);
	}
	
	public static final String ORDER_ADDRESS_MODIFY_SERVICE = "/order/modify_consignee_adress/v1";
	/**
	 * Copies selected UserAddress fields under new names: address becomes address_detail and
	 * mobile becomes phone_number. The user name is read from NewUserEntityKeeper.
	 */
	public void requestModifyOrderAddress(String order_sn, UserAddress param, VipAPICallback callback) {
		OrderModifyAddressParam addressParam = new OrderModifyAddressParam();
		addressParam.user_name = NewUserEntityKeeper.readUserName();
		addressParam.order_sn = order_sn;
		addressParam.address_id = param.address_id;
		addressParam.address_detail = param.address;
		addressParam.transport_day = param.transport_day;
		addressParam.area_id = param.area_id;
		addressParam.consignee = param.consignee;
		addressParam.phone_number = param.mobile;
		OrderManager.getInstance().requestModifyOrderAddress(addressParam, callback);
	}
	
	public static final String ORDER_RETURN_ADDRESS_MODIFY_SERVICE = "/order/return_goods/edit_returns_address/v1";
	/**
	 * Maps the chosen address into return-prefixed fields, with full_name becoming
	 * returns_area_name. The visit time, apply id and category ids are passed through unchanged.
	 */
	public void requestModifyReturnAddress(UserAddress param, String apply_id, String category_ids, String order_sn, String returns_visit_time, VipAPICallback callback) {
		ReturnAddressModifyParam addressParam = new ReturnAddressModifyParam();
		addressParam.apply_id = apply_id;
		addressParam.category_ids = category_ids;
		addressParam.order_sn = order_sn;
		addressParam.user_name = NewUserEntityKeeper.readUserName();
		addressParam.returns_address = param.address;
		addressParam.returns_area_id = param.area_id;
		addressParam.returns_area_name = param.full_name;
		addressParam.returns_buyer = param.consignee;
		addressParam.returns_mobile = param.mobile;
		addressParam.returns_postcode = param.postcode;
		addressParam.returns_visit_time = returns_visit_time;
		OrderManager.getInstance().requestReturnAddressModify(addressParam, callback);
	}
}
