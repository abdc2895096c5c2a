/*
 * Wraps the order HTTP endpoints in a singleton and caches the first page of three order lists.
 * Most methods fill in the parameter object, send it through ManagerUtil.get or post to a URL from
 * HostRouterManager, and pass an anonymous VipAPICallback that runs the superclass handler and
 * forwards to the caller, some first turning a null result or bad code into onFailed.
 * reqNextAllOrder appends further pages of 50 to allList, so it depends on reqAllOrders having
 * loaded the first page.
 */
package com.synerel.hd.order.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.model.request.OrderModifyAddressParam;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.order.controller.OrderStatus;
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
import com.synerel.hd.order.model.response.CancelOrderResult;
import com.synerel.hd.order.model.response.CreateOrderResult;
import com.synerel.hd.order.model.response.NewOrderDetailResult;
import com.synerel.hd.order.model.response.OrderCountResult;
import com.synerel.hd.order.model.response.OrderDetailResult;
import com.synerel.hd.order.model.response.OrderEditResult;
import com.synerel.hd.order.model.response.OrderListResult;
import com.synerel.hd.order.model.response.OrderOpStatusResult;
import com.synerel.hd.order.model.response.OrdersTrackResult;
import com.synerel.hd.order.model.response.ReturnGoodsDetailResult;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;

public class OrderManager {

    private int allCount;
    private int unpaidCount;
    private int unreceivedCount;

    /**
     * The lists start empty so the getters return a non-null list before any request completes.
     */
    private ArrayList<OrderBean> unpaidList = new ArrayList<OrderBean>();
    private ArrayList<OrderBean> unreceiveList = new ArrayList<OrderBean>();
    private ArrayList<OrderBean> allList = new ArrayList<OrderBean>();

    private static OrderManager instance;

    private OrderManager() {
    };

    /**
     * Created on the first call and reused afterwards, so every caller shares the same cached
     * lists.
     */
    public static OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    /**
     * 我的订单大类各状态订单数接口
     * @param param
     * @param callback
     */
    public void reqStatusCount(OrderCountParam param, final VipAPICallback callback) {
        // Overwrites any status the caller set with OrderStatus.ORDERSTATUSSTR. Here the caller is
        // notified before the superclass handler runs, the reverse of most other methods.
        param.status=OrderStatus.ORDERSTATUSSTR;
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, OrderCountResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
                super.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                callback.onFailed(status);
                super.onFailed(status);
            }

        });
    }

    /**
     * Returns the live field. Because a reload clears the old list before assigning a new one, a
     * reference obtained earlier ends up empty instead of showing the new orders.
     */
    public ArrayList<OrderBean> getUnpaidList() {
        return unpaidList;
    }

    public ArrayList<OrderBean> getUnreceiveList() {
        return unreceiveList;
    }

    /**
     * 获取所有订单列表
     * @return
     */
    public ArrayList<OrderBean> getAllList() {
        return allList;
    }

    /**
     * 我的订单未支付列表中，第一页的数据
     * @param param
     */
    public void reqUnpaidOrders(OrderListParam param, final VipAPICallback callback) {
        // Status and page are forced, so the caller's values for them are ignored: only key "0",
        // first page.
        param.status = OrderStatus.UNPAID_STATUS.getKey();
        param.page = 1;
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, OrderListResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                unpaidList.clear();
                // The cast requires the delivered data to be an ArrayList of OrderBean; the old
                // list, cleared just above, is dropped.
                unpaidList = data != null ? (ArrayList<OrderBean>) data : new ArrayList<OrderBean>();
             
                // A null or empty response goes to onNoResult, not onSuccess. A null response
                // leaves an empty list in the field.
                if(unpaidList!=null&&!unpaidList.isEmpty())
                	callback.onSuccess(data);
                else callback.onNoResult();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                // The cached list is emptied before the caller hears of the failure, so a failed
                // reload leaves no earlier orders in it.
                unpaidList.clear();
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 我的订单待收货列表中，第一页的数据
     * @param param
     */
    public void reqUnreceivedOrders(OrderListParam param, final VipAPICallback callback) {
        // Fixed status filter; the caller's status and page are overwritten.
        param.status = "1,10,15,20,21,22";
        param.page = 1;
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, OrderListResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                unreceiveList.clear();
                // Same handling as reqUnpaidOrders: data must be an ArrayList of OrderBean, and a
                // null or empty result reaches the caller as onNoResult.
                unreceiveList = data != null ? (ArrayList<OrderBean>) data : new ArrayList<OrderBean>();
               
                if(unreceiveList!=null&&!unreceiveList.isEmpty())
                callback.onSuccess(data);
                else callback.onNoResult();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                unreceiveList.clear();
                callback.onFailed(status);
            }
        });
    }

    /**
     * 我的订单全部列表中，第一页的数据
     * @param param
     */
    public void reqAllOrders(OrderListParam param, final VipAPICallback callback) {
        // Only the page is reset; the caller's status filter is kept, so this list holds whatever
        // statuses the caller asked for.
        param.page = 1;
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, OrderListResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                allList.clear();
                allList = data != null ? (ArrayList<OrderBean>) data : new ArrayList<OrderBean>();
              
                if(allList!=null&&!allList.isEmpty())
                callback.onSuccess(data);
                else callback.onNoResult();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                allList.clear();
                callback.onFailed(status);
            }
        });
    }

    /**
     * 订单全部列表下一页数据，每页50条
     * @param param
     */
    public void reqNextAllOrder(OrderListParam param, final VipAPICallback callback) {
        // Pages hold 50 orders, so the pages already loaded are the ceiling of size / 50: 100
        // orders give (100 + 49) / 50 = 2 and page 3 is requested, while an empty list gives 0 and
        // requests page 1.
        int currentPage = (allList.size() + 50 - 1) / 50;
        // A size that is not a multiple of 50 is taken to mean the last page came back partial, so
        // no request is sent; 120 orders leave a remainder of 20 and the cached list is returned
        // as is.
        if (allList.size() % 50 == 0) {
            param.page = currentPage + 1;
            ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, OrderListResult.class, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    ArrayList<OrderBean> orders = (ArrayList<OrderBean>) data;
                    // A null page leaves the list unchanged; the size then stays a multiple of 50,
                    // so the next call asks for the same page again.
                    if (orders != null)
                        allList.addAll(orders);
                    // The caller receives the whole accumulated list, not just the new page.
                    callback.onSuccess(allList);
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    callback.onFailed(status);
                    super.onFailed(status);
                }
            });
        } else {
            callback.onSuccess(allList);
        }

    }

   
    /**
     * 请求订单详情--不走Rest接口
     * @param param
     */
    public void reqOrderDetail(OrderDetailParam param, final VipAPICallback callback) {
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, OrderDetailResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                OrderDetailResult result = (OrderDetailResult) data;
                // Both rejection cases call this anonymous callback's own onFailed, so the
                // superclass handler still runs before the caller is told. A null result becomes
                // status -1 with the data-error string; the string code "11000" becomes status
                // 11000 with the token-invalid message.
                if (result == null) {
                    onFailed(new AjaxStatus(-1, VipHDApplication.getInstance().getResources().getString(R.string.cart_settle_data_err)));
                } else if ("11000".equals(result.getCode()))// 去登陆
                    onFailed(new AjaxStatus(11000, VipHDApplication.getInstance().getResources().getString(R.string.usertoken_invalid)));
                else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }
    
    /**
     * 请求订单详情--走Rest接口
     * @param param
     */
    public void reqOrderDetailNew(NewOrderDetailParam param, final VipAPICallback callback) {
        // Success here is the int code 1; any other code is passed on as the failure status with
        // the server's msg, and a null result becomes -1 with the data-error string.
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix("/order/get_order_detail/v1"), param, NewOrderDetailResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                NewOrderDetailResult result = (NewOrderDetailResult) data;
                if (result!=null&&result.code==1){
                     callback.onSuccess(data);
                }else if (result == null) {
                    onFailed(new AjaxStatus(-1, VipHDApplication.getInstance().getResources().getString(R.string.cart_settle_data_err)));
                }else{
                    onFailed(new AjaxStatus(result.code, result.msg));
                }
               
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    public void createOrder(CreateOrderParam param, final VipAPICallback callback) {
        // The result is forwarded without checking its code, so the caller must inspect
        // CreateOrderResult itself.
        ManagerUtil.post(HostRouterManager.getInstance().getRestUrlPrefix("/order/order_add/v2"), param, CreateOrderResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {

                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }
    
    public void createFastOrder(CreateFastOrderParam param, final VipAPICallback callback) {
        // Same pass-through as createOrder, posting to the fast-order path.
        ManagerUtil.post(HostRouterManager.getInstance().getRestUrlPrefix("/order/fast_order_add"), param, CreateOrderResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {

                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 编辑订单
     * @param param
     * @param callback
     */
    public void editPayOrderRest(final OrderEditParam param, final VipAPICallback callback) {

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/order/orderEdit/v1");

        ManagerUtil.get(url, param, OrderEditResult.class, new VipAPICallback() {


            @Override
            public void onSuccess(Object data) {

                super.onSuccess(data);
                // A null callback is tolerated; on failure the no-argument onFailed is called, so
                // the AjaxStatus is not passed on.
                if (callback != null)
                    callback.onSuccess(data);

            }

            @Override
            public void onFailed(AjaxStatus status) {

                super.onFailed(status);
                if (callback != null)
                    callback.onFailed();
            }

        });
    }

    /**
     * 取消订单
     * @param param
     * @param callback
     */
    public void cancelOrder(CancelOrderParam param, final VipAPICallback callback) {
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix("/order/cancel/v1"), param, CancelOrderResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Success is the string code "1"; a null result or any other code reaches the
                // caller as onFailed(null), so the caller's handler must accept a null status.
                String code = data != null ? ((CancelOrderResult) data).code : null;
                if ("1".equals(code)) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });

    }
    
    /**
     * 请求物流详情
     * @param param
     */
    public void reqLogisticsInfo(LogisticsInfoParam param, final VipAPICallback callback) {
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix("/order/get_orders_track/v1"), param, OrdersTrackResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                OrdersTrackResult result = (OrdersTrackResult) data;
                // Same code check as reqOrderDetailNew: 1 succeeds, null becomes -1 with the
                // data-error string, any other code is forwarded with its msg.
                if (result!=null&&result.code==1){
                     callback.onSuccess(data);
                }else if (result == null) {
                    onFailed(new AjaxStatus(-1, VipHDApplication.getInstance().getResources().getString(R.string.cart_settle_data_err)));
                }else{
                    onFailed(new AjaxStatus(result.code, result.msg));
                }
               
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获取退货详情
     * @param param
     */
	public void reqReturnGoodsDetail(ReturnGoodsDetailParam param,
			final VipAPICallback callback) {
		ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(
				"/order/return_goods/detail"), param,
				ReturnGoodsDetailResult.class, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						ReturnGoodsDetailResult result = (ReturnGoodsDetailResult) data;
						// Same rules as reqOrderDetailNew, checked in the opposite order; the
						// error string is read through the application's getString rather than
						// getResources().
						if (result != null) {
							if (result.code == 1) {
								callback.onSuccess(data);
							} else {
								onFailed(new AjaxStatus(result.code, result.msg));
							}
						} else {
							onFailed(new AjaxStatus(-1,
									VipHDApplication.getInstance().getString(
											R.string.cart_settle_data_err)));
						}
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						callback.onFailed(status);
					}
				});
	}
	
	/**
	 * The caller's callback goes straight to ManagerUtil, so no result code is checked and no
	 * superclass wrapper is added; the two methods below do the same with BaseResult.
	 */
	public void reqOrderStatus(OrderOpStatusParam param,final VipAPICallback callback){
		ManagerUtil.get(HostRouterManager.getInstance().
				getRestUrlPrefix("/order/get_op_status/v1"), param, OrderOpStatusResult.class, callback);
	}
	
	//修改订单收货地址接口
	public void requestModifyOrderAddress(OrderModifyAddressParam param,final VipAPICallback callback){
		ManagerUtil.get(HostRouterManager.getInstance().
                getRestUrlPrefix("/order/modify_consignee_adress/v1"), param, BaseResult.class, callback);
	}
	
	public void requestReturnAddressModify(ReturnAddressModifyParam param,final VipAPICallback callback){
	    ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix("/order/return_goods/edit_returns_address/v1"), param, BaseResult.class,callback);
	}

}
