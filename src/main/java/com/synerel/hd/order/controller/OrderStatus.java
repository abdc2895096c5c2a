/*
 * Maps order status codes to display labels and classifies orders by their numeric order_status
 * and special_type. Each enum constant pairs a string key with a label, and getValue looks a label
 * up by key. The static helpers are independent switches over int codes, and each OrderBean
 * overload reads the field and delegates or switches directly. isRePurchase also reads the
 * application clock, and needConfirmModifyAddress builds on tranOrderStatus.
 */
package com.synerel.hd.order.controller;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.order.model.entity.OrderBean;

/**
 * 订单状态
 * 
 */
public enum OrderStatus {
    UNPAID_STATUS("0", "未支付订单"), // 未支付订单
    UNAUDIT_STATUS("1", "待审核订单"), // 待审核订单
    ORDER_ALREADY_AUDIT("10", "订单已审核"), // 订单已审核
    UNDISPOSED_STATUS("11", "未处理"), // 未处理
    COMMODITY_ALLOCATION_STATUS("12", "商品调拨中"), // 商品调拨中
    STOCKOUT_STATUS("13", "缺货"), // 缺货
    SHIPMENTS_FAILED_STATUS("14", "订单发货失败"), // 订单发货失败
    ORDER_ALREADY_PICKING("20", "拣货中"), // 拣货中
    ORDER_PACK("21", "已打包"), // 已打包
    ORDER_DELIVER_GOODS("22", "已发货"), // 已发货
    ORDER_ALREADY_SIGN("25", "已签收"), // 已签收
    CANCEL_STATUS("97", "订单已取消");// 订单已取消

    /**
     * 支付状态 
     */
    public static final int PRE_PAY_STATUS  = 0;//未支付状态
    public static final int PRE_PAY_STATUS1_PREPAY = 501;
    public static final int PRE_PAY_STATUS2_PREPAY = 502;
    public static final int PRE_PAY_STATUS3_PREPAY = 503;
    public static final int CANCEL_STATUS4_PREPAY = 504;
    public static final int CANCEL_STATUS5_PREPAY = 505;
    public static final int CANCEL_STATUS6_PREPAY = 506;
    public static final int CANCEL_STATUS7_PREPAY = 507;
    public static final int CANCEL_STATUS8_PREPAY = 508;
    public static final int PRESELL_STATUS_PREPAY = 509;
    public static final int PRESELL_STATUS10_PREPAY = 510;


    /**
     * Comma-separated status filter sent by OrderManager.reqStatusCount; it includes 15, which has
     * no enum constant, so getValue("15") returns null.
     */
    public static final String ORDERSTATUSSTR = "0,1,10,15,20,21,22";
    /** 完成 */
    public static final int ORDER_FINISH_STATUS = 60;

    private String key;
    private String value;

    private OrderStatus(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Scans every constant and compares keys with equals, so the match is on the exact string:
     * getValue("22") yields "已发货", while "022" or an unknown key yields null.
     */
    public static String getValue(String key) {
        for (OrderStatus c : OrderStatus.values()) {
            if (c.getKey().equals(key)) {
                return c.value;
            }
        }
        return null;
    }
    
    /**
     * 判断订单是否未支付
     * @param status
     * @return
     */
    public static boolean isUnpaid(int status) {
        // Compares against the int 0, the numeric form of UNPAID_STATUS's key "0".
        return status == PRE_PAY_STATUS;
    }
    
    /**
     * 判断订单是否未支付
     * @param order
     * @return
     */
    public static boolean isUnpaid(OrderBean order) {
        int status = order.getOrder_status();
        return isUnpaid(status);
    }

    /**
     * 判断订单是否待收货
     * @param status
     * @return
     */
    public static boolean isUnreceived(int status) {
        // Status 25 counts here, but tranOrderStatus maps 25 to 0 and
        // OrderManager.reqUnreceivedOrders does not request it, so these sets differ.
        switch (status) {
        case 1:
        case 10:
        case 15:
        case 20:// 20拣货中
        case 21://21已打包
        case 22://22已发货 
        case 25: //已签收
            return true;
        default:
            return false;
        }

    }

    /**
     * 判断订单是否待收货
     * @param order
     * @return
     */
    public static boolean isUnreceived(OrderBean order) {
        int status = order.getOrder_status();
        return isUnreceived(status);
    }
    
   
    /**
     * 判断订单是否可以取消订单
     * @param order
     * @return
     */
    public static boolean isCancel(OrderBean order) {
        // Only statuses 0 and 1 allow cancelling; every later status returns false, and the order
        // must be non-null.
        switch (order.getOrder_status()) {
        case 0://0未支付
        case 1://1待审核
            return true;
        default:
            return false;
        }
    }
    
    /**
     * 判断订单是否可以退货
     * @param order
     * @return
     */
    public static boolean isAllowedReturn(OrderBean order) {
        switch (order.getOrder_status()) {
        case 22://22已发货 
        case 25: //已签收
            return true;
        default:
            return false;
        }
    }
        
        
    /**
     * 48 hours in milliseconds: 48 × 3600 × 1000 = 172800000.
     */
    public static final long MAX_TIME = 172800000L;//48小时
    
    /**
     * 是否可以再逛一单
     * @return
     */
    public static boolean isRePurchase(OrderBean order) {
        // add_time is in seconds and is scaled to milliseconds.
        long timestamp = order.getAdd_time() * 1000;
        // True only for status 97 when the add time is less than 48 hours before the application's
        // current time, which must therefore be in milliseconds; an order added 47 hours ago gives
        // 169200000 < 172800000 and returns true, one added exactly 48 hours ago returns false.
        if ( 97 == order.getOrder_status()&&
              (VipHDApplication.getInstance().getExactlyCurrentTime() - timestamp) < MAX_TIME)
            return true;
        return false;
    }
    
    /**
     * 是否海淘订单
     * @return
     */
    public static boolean isHaitao(OrderBean order) {
        // special_type 12, 13, 17 and 18 return true; any other value falls through to false.
        switch (order.getSpecial_type()) {
	        case 12:
	        case 13:
	        case 17:
	        case 18:
                return true;
        }
        return false;
    }
    
    public static boolean isInReturn(OrderBean order) {
    	boolean isInReturn = false;
    	// Unlike the other OrderBean helpers, a null order is accepted and yields false.
    	if (order != null) {
			int status = order.getOrder_status();
			switch (status) {
			case 45:
			case 49:
			case 52:
			case 53:
			case 54:
			case 58:
				isInReturn = true;
				break;
			default:// 默认都不是退货流程中
				isInReturn = false;
				break;
			}
		}
		return isInReturn;
    }
    
    /**
     * 是否是预售商品
     * @return
     */
    public static boolean isPreSellType(String sell_type) {
        // Calling equals on the literal makes a null sell_type return false instead of throwing.
        if ("1".equals(sell_type))
            return true;
        return false;
    }
    
    
    /**
     * Collapses statuses into UI buckets: 1 for 1, 10, 15, 20 and 21, 2 for 22 alone, and 0 for
     * everything else, including 0, 25 and 97; for example 21 gives 1 and 25 gives 0.
     */
    public static int tranOrderStatus(int order_status) {
    	int ui_status = 0;
        switch (order_status) {
            case 1:
            case 10:
            case 15:
            case 20:
            case 21:
                ui_status = 1;
                break;
            case 22:
                ui_status = 2;
                break;

            default:
                break;
        }
        return ui_status;
    }
    
    public static boolean needConfirmModifyAddress(OrderBean result){
        // True only for a non-null order with special_type 0 or 1 whose status maps to bucket 2,
        // which means order_status is exactly 22.
        if(result != null && (result.getSpecial_type() == 0 || 1 == result.getSpecial_type())
                && OrderStatus.tranOrderStatus(result.getOrder_status()) == 2){
            return true;
        }
        return false;
    }
    
    /**
     * String类型转double类型
     * @param s
     * @return
     */
    public static double stringToDouble(String s) {
    	// A null or non-numeric string such as "abc" makes parseDouble throw; the exception is
    	// logged and the initial 0 is returned.
    	double b=0;
    	try {
			b=Double.parseDouble(s);
		} catch (Exception e) {
			MyLog.error(OrderStatus.class, e.toString());
		}
    	return b;
    }
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
