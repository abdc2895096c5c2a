/*
 * Lazily created singleton that routes return-goods work. Each request method packs its arguments
 * into a fresh param object and hands it, with the caller's callback, to ReturnGoodsManager;
 * results arrive only through that callback. The show methods start return screens and pass data
 * as Intent extras. It also holds shared state: currentReturnGoods, stored through the setter, and
 * reason and return_type, recorded on each submitReturn.
 */
package com.synerel.hd.salesreturn.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.salesreturn.manager.ReturnGoodsManager;
import com.synerel.hd.salesreturn.model.ReturnAddressParam;
import com.synerel.hd.salesreturn.model.ReturnCancelParam;
import com.synerel.hd.salesreturn.model.ReturnDescribeParam;
import com.synerel.hd.salesreturn.model.ReturnGoods;
import com.synerel.hd.salesreturn.model.ReturnGoodsParam;
import com.synerel.hd.salesreturn.model.ReturnMoneyParam;
import com.synerel.hd.salesreturn.model.ReturnStatusParam;
import com.synerel.hd.salesreturn.model.ReturnSupportParam;
import com.synerel.hd.salesreturn.model.ReturnVisitTimeParam;
import com.synerel.hd.salesreturn.model.SubmitReturnParam;
import com.synerel.hd.salesreturn.ui.ReceiveOnSiteActivity;
import com.synerel.hd.salesreturn.ui.ReceiveOnSiteAddressActivity;
import com.synerel.hd.salesreturn.ui.ReturnGoodsActivity;
import com.synerel.hd.salesreturn.ui.ReturnInfoActivity;
import com.synerel.sdk.api.VipAPICallback;

/**
 * VIP退货Controller
 */
public class ReturnGoodsController {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ReturnGoodsController instance;

    /**
     * Only stored and returned here; callers set it with setCurrentReturnGoods and read it with
     * getCurrentReturnGoods.
     */
    ReturnGoods currentReturnGoods;

    /**
     * The first call creates the controller, and later calls return the same object.
     */
    public static ReturnGoodsController getInstance() {
        if (instance == null) {
            instance = new ReturnGoodsController();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the controller.
     */
    private ReturnGoodsController() {

    }

    public ReturnGoods getCurrentReturnGoods() {
        return currentReturnGoods;
    }

    public void setCurrentReturnGoods(ReturnGoods currentReturnGoods) {
        this.currentReturnGoods = currentReturnGoods;
    }

    /**
     * 申请退货数据
     */
    public void reqReturnGoods(String order_sn,
            VipAPICallback callback) {
        // Arguments are not checked here, so a null order_sn is passed straight to the manager.
        ReturnGoodsParam param = new ReturnGoodsParam();
        param.order_sn = order_sn;
        ReturnGoodsManager.getInstance().reqReturnGoods(param, callback);
    }

    /**
     * 预计退款金额
     */
    public void reqReturnMoney(String order_sn, String delete_mize_id,
            String delete_mize_amount,String order_status,
            VipAPICallback callback) {
        // Copies the four arguments into fields of the same names, unchanged.
        ReturnMoneyParam param = new ReturnMoneyParam();
        param.order_sn = order_sn;
        param.delete_mize_id = delete_mize_id;
        param.delete_mize_amount = delete_mize_amount;
        param.order_status=order_status;
        ReturnGoodsManager.getInstance().reqReturnMoney(param, callback);
    }

    /**
     * 取消退货申请
     */
    public void reqReturnCancel(String order_sn,
            VipAPICallback callback) {
        ReturnCancelParam param = new ReturnCancelParam();
        param.order_sn = order_sn;
        ReturnGoodsManager.getInstance().reqReturnCancel(param, callback);
    }

    /**
     *退货地址
     */
    public void reqReturnAddress(String order_sn,
                               VipAPICallback callback) {
        // Builds the address request, which carries only the order number.
        ReturnAddressParam param=new ReturnAddressParam();
        param.order_sn=order_sn;
        ReturnGoodsManager.getInstance().reqReturnAddress(param,callback);
    }

    /**
     * 退货详情数据
     */
    public void requestReturnDescribe(String order_sn_list,
            VipAPICallback callback) {
        ReturnDescribeParam returnDescribeParam = new ReturnDescribeParam();
        // A JSON array string naming the return fields to fetch; order_sn_list is passed on as
        // given.
        returnDescribeParam.fields = "[\"ora_id\",\"ora_order_id\",\"ora_deduct_fav\",\"ora_return_money\",\"ora_return_surplus\",\"ora_return_type\",\"ora_return_virtual_money\",\"ora_returns_area_name\",\"ora_returns_address\",\"ora_returns_mobile\",\"ora_returns_buyer\",\"ora_returns_postcode\",\"ora_returns_edit_expired\",\"ora_add_time\",\"ora_returns_way\"]";
        returnDescribeParam.order_sn_list = order_sn_list;
        ReturnGoodsManager.getInstance().requestReturnDescribe(
                returnDescribeParam, callback);
    }

    /**
     * 退货物流信息页
     */
    public void showReturnInfo(Context context) {
        // Opens the logistics page without extras, so that page receives no contact data from this
        // call.
        Intent intent = new Intent(context, ReturnInfoActivity.class);
        context.startActivity(intent);
    }

    public void showReturnInfo(Context context, String name, String phone,
                               String addr, String time) {
        // The phone number goes under the key "tel", not "phone"; ReturnInfoActivity must read
        // these exact keys.
        Intent intent = new Intent(context, ReturnInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("tel", phone);
        intent.putExtra("addr", addr);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    /**
     * 退货申请页
     */
    public void showReturnGoods(Context context) {
        Intent intent = new Intent(context, ReturnGoodsActivity.class);
        context.startActivity(intent);
    }


    /**
     * Statistics ids for the page and click used when changing the return address.
     */
    public static final String ACTIVE_TE_REJECTWAY_MODIFY_ADDRESS_CLICK = "active_te_rejectway_modify_address_click";
    public static final String PAGE_TE_REJECTWAY_MODIFY_ADDRESS = "page_te_rejectway_modify_address";
    /**
     * 上门取货页
     */
    public void showReceiveOnSite(String order_sn, String area_id, String good_ids, String cat_ids,
                                  String good_amount, String reason_ids, String size_ids,String return_type,String reasons, Context context) {
        // All nine values travel as String extras with a "receive_" key prefix; a null argument is
        // stored as a null extra.
        Intent intent = new Intent(context, ReceiveOnSiteActivity.class);
        intent.putExtra("receive_order_sn", order_sn);
        intent.putExtra("receive_area_id", area_id);
        intent.putExtra("receive_good_ids", good_ids);
        intent.putExtra("receive_cat_ids", cat_ids);
        intent.putExtra("receive_good_amount", good_amount);
        intent.putExtra("receive_reason_ids", reason_ids);
        intent.putExtra("receive_size_ids", size_ids);
        intent.putExtra("receive_return_type",return_type);
        intent.putExtra("receive_reasons",reasons);
        context.startActivity(intent);
    }

    /**
     * 上门取货 修改上门取货地址
     */
    public void showReceiveOnSiteAddr(Activity activity, String order_sn, UserAddress userAddress, int from, String visit_time_value,String return_apply_id) {

        // The address travels through AddrController rather than the Intent, so it has to be set
        // before the activity starts.
        AddrController.getInstance().setOperaUserAddress(userAddress);
        Intent intent = new Intent(activity, ReceiveOnSiteAddressActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("receive_order_sn", order_sn);
        intent.putExtra("receive_visit_time_value", visit_time_value);
        intent.putExtra("receive_return_apply_id",return_apply_id);
        // Uses the activity's own request code so the caller's onActivityResult can recognise the
        // returned result.
        activity.startActivityForResult(intent, ReceiveOnSiteAddressActivity.ACTIVITY_REQUEST_CODE);
    }


    /**
     *
     * 申请退货
     *
     * @param good_ids 退货商品编号个数
     * @param size_ids 退货接口返回的id（该接口中goods数组中的size_id）
     * @param reason_ids 退货接口返回的id（该接口中reasons数组中的id）
     * @param good_amount 退货商品件数个数
     */
    public void submitReturn(String good_ids, String size_ids,
                             String reason_ids, String good_amount, String order_sn,
                             String return_type, String reason, VipAPICallback callback) {
        // Short form for returns without onsite pickup: all nine pickup and address fields are
        // passed as null.
        submitReturn(good_ids, size_ids, reason_ids, good_amount, order_sn, return_type, reason, null, null, null, null, null, null, null, null, null, callback);
    }

    public void submitReturn(String good_ids, String size_ids,
                             String reason_ids, String good_amount, String order_sn,
                             String return_type, String reason,String returns_way,String returns_area_name,
                             String returns_address,String returns_postcode,String returns_mobile,String returns_buyer,
                             String returns_area_id,String returns_visit_time,String new_cat_ids,
                             VipAPICallback callback) {
        SubmitReturnParam param = new SubmitReturnParam();
        // Both bank fields are always sent as empty strings.
        param.bank_branch = "";
        param.bank_name = "";
        param.good_amount = good_amount;
        param.good_ids = good_ids;
        param.order_sn = order_sn;
        param.reason_ids = reason_ids;
        param.return_type = return_type;
        param.size_ids = size_ids;
        param.returns_way=returns_way;
        param.returns_area_name=returns_area_name;
        param.returns_address=returns_address;
        param.returns_postcode=returns_postcode;
        param.returns_mobile=returns_mobile;
        param.returns_buyer=returns_buyer;
        param.returns_area_id=returns_area_id;
        param.returns_visit_time=returns_visit_time;
        param.new_cat_ids=new_cat_ids;

        // Recorded before the request is sent, whatever its outcome. reason is kept only here; it
        // is not set on the param.
        this.return_type = return_type;
        this.reason = reason;
        ReturnGoodsManager.getInstance().submitReturn(param, callback);

    }

    /**
     * Values from the most recent submitReturn call; both stay null until the first call.
     */
    public String reason;
    public String return_type;

    /**
     * 判断退换货状态
     */
    public void requestReturnStatus(String area_id, String order_sn,
            VipAPICallback callback) {
        // Sends the area and order number so the manager can check the return status.
        ReturnStatusParam param = new ReturnStatusParam();
        param.area_id = area_id;
        param.order_sn = order_sn;

        ReturnGoodsManager.getInstance().requestReturnStatus(param, callback);

    }

    /**
     * 判断是否支持上门取货
     */
    public void requestReturnSupport(String area_id, String order_sn,
                                     String category_ids,String product_ids,
            VipAPICallback callback) {
        // Combines area, order, category ids and product ids into one onsite-support check.
        ReturnSupportParam param=new ReturnSupportParam();

        param.area_id=area_id;
        param.order_sn=order_sn;
        param.category_ids=category_ids;
        param.product_ids=product_ids;

        ReturnGoodsManager.getInstance().requestReturnSupport(param,callback);
    }

    /**
     * 获取上门取货时间
     */
    public void requestReturnVisitTime(String area_id,
            VipAPICallback callback) {
        // Fetches the visit times using only the area id.
        ReturnVisitTimeParam param = new ReturnVisitTimeParam();
        param.area_id = area_id;
        ReturnGoodsManager.getInstance().requestReturnVisitTime(param, callback);
    }

}
