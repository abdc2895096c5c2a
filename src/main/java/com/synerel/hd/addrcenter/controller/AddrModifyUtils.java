/*
 * Checks whether the current order's delivery address can be switched to a chosen address, then
 * stores the choice or sends an update. getAddrMsg resets shared state, shows a progress dialog
 * and starts two area queries at once: one for the order's current area, one for the new address.
 * Each callback counts itself in loadFinish and calls doCheck, which acts only after both have
 * returned. doCheck compares the two cities and may run cross-warehouse and cash-on-delivery
 * checks. It hands an accepted address to setResultDate, which either saves and broadcasts or
 * calls the address update.
 */
package com.synerel.hd.addrcenter.controller;

import android.app.Dialog;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.addrcenter.model.response.CrossWarehouseResult;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.WareUtil;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.controller.OrderStatus;
import com.synerel.hd.order.model.entity.OrderBean;
import com.synerel.hd.payment.controller.CodCheckController;
import com.synerel.hd.payment.model.response.CodCheckResult;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.ArrayList;

public class AddrModifyUtils {
	
	/**
	 * Action sent by setResultDate after a selected address has been stored for the order.
	 */
	public static final String MODIFY_CONSIGNEE_ADDRESS_BROADCAST = "modify_consignee_address_broadCast";
	
	private static AddrModifyUtils addrModifyUtils;
	/**
	 * Created on first call and shared by every caller, so the fields below carry one run's state
	 * into the next getAddrMsg call.
	 */
	public static AddrModifyUtils getInstance() {
		if(addrModifyUtils == null) {
			addrModifyUtils = new AddrModifyUtils();
		}
		return addrModifyUtils;
	}
	
	/**
	 * Set only through setUpdateFrom; read only when setResultDate builds the flag for
	 * updateUserAddress.
	 */
	private int mFrom;
	/**
	 * Counts returned area queries, successful or failed; doCheck does nothing until it is exactly
	 * 2.
	 */
	private int loadFinish;
	private P_C_D_S_Info newResult;
	private P_C_D_S_Info oldResult;
	/**
	 * Values for the from argument; setResultDate picks its branch by them.
	 */
	public static final int FROM_ADDR_SELECT = 0;
	public static final int FROM_ADDR_ADD = 1;
	/**
	 * A null address does nothing at all; an order whose status maps to 0 gets only a toast and no
	 * queries.
	 */
	public void getAddrMsg(final UserAddress userAddress, final BaseActivity activity, final int from) {
		if (userAddress != null) {
			// The mapped status is read again in doCheck, where 1 allows a cross-warehouse move
			// and 2 allows only the same city.
			int status = OrderStatus.tranOrderStatus(OrderController.getInstance().getCurrentOrder().getOrder_status());
			if (status == 0) {
				ToastUtil.show("该订单不支持修改地址");
			} else {
				SimpleProgressDialog.show(activity);
				// Cleared before the queries start, so results from an earlier run cannot be
				// compared with this one.
				oldResult = null;
				newResult = null;
				loadFinish = 0;
				// 先请求旧的支付区域，同城判断
				AddrController.getInstance().queryStreetInfoNoBroadcast(OrderController.getInstance().getCurrentOrder().getArea_id(),  new VipAPICallback(){

					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);
						oldResult = (P_C_D_S_Info) obj;
						loadFinish++;
						// On a null result doCheck still runs here once both queries have returned,
						// and its catch closes the progress dialog.
						if (oldResult != null || loadFinish == 2) {
							// doCheck returns at once unless loadFinish is 2, so a call after the
							// first of the two queries has no effect.
							doCheck(userAddress, activity, from);
						}
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						loadFinish++;
						// A failure leaves its result null; once both queries are counted, the
						// city comparison in doCheck throws and its catch closes the progress
						// dialog.
						doCheck(userAddress, activity, from);
					}
					
				});

				// 请求新的支付区域，同城判断
				AddrController.getInstance().queryStreetInfoNoBroadcast(userAddress.area_id, new VipAPICallback(){

					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);
						newResult = (P_C_D_S_Info) obj;
						loadFinish++;
						doCheck(userAddress, activity, from);
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						loadFinish++;
						doCheck(userAddress, activity, from);
					}
					
				});
			}
		}
	}

	/**
	 * 各种检查，最后设置应该保存的数据
	 */
	private void doCheck(final UserAddress userAddress, final BaseActivity activity, final int from) {
		// Exceptions thrown here, such as a null area result, reach the catch below; the anonymous
		// callbacks run later and are outside it.
		if (loadFinish == 2) {
			try {
				final OrderBean order = OrderController.getInstance().getCurrentOrder();
				
				// Same city when the full_city_id of the order's current area equals that of the
				// new address's area.
				if (oldResult.info.full_city_id.equals(newResult.info.full_city_id)) {
					// 同城
					if (order.getPay_type() == 8) {
						
						// For pay type 8 the new area must support POS or cash on delivery.
						// Example: is_pos "0" and is_cod "1" saves the address; both "0" shows the
						// unsupported dialog and saves nothing.
						CodCheckController.getInstance().codCheck(userAddress.area_id, new VipAPICallback() {

							@Override
							public void onFailed(AjaxStatus status) {
								super.onFailed(status);
								ToastUtil.show(status.getMessage());
								SimpleProgressDialog.dismiss();
							}

							@Override
							public void onSuccess(Object obj) {
								super.onSuccess(obj);
								CodCheckResult result = (CodCheckResult) obj;
								SimpleProgressDialog.dismiss();
								// A null result, a code other than 1 or missing data falls to the
								// toast below; the progress dialog is already closed either way.
								if (result != null && result.code == 1 && result.data != null) {
									if (!"1".equals(result.data.is_pos) && !"1".equals(result.data.is_cod)) {

										DialogViewer  dialogViewer = new DialogViewer(activity, null, 0, activity.getString(R.string.msg_tips_unsupported_crash),
												activity.getString(R.string.cart_settle_dialog_know), 
												new DialogViewer.DialogListener() {

													@Override
													public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
															boolean isRightButtonClick) {
													}

										});
										dialogViewer.show();
										
									} else {
										setResultDate(userAddress, activity, from);
									}
								} else {
									ToastUtil.show("数据异常");
								}
							}
						});
						
					} else {
						// 除货到付款以及先款后货外其他支付方式
						SimpleProgressDialog.dismiss();
						// Any other pay type is accepted in the same city without a further
						// request.
						setResultDate(userAddress, activity, from);
					}
					
				} else {
					// 不同城
					int status = OrderStatus.tranOrderStatus(order.getOrder_status());
					// Status 1 asks the server about a cross-warehouse move; status 2 only shows
					// the same-city dialog.
					if (status == 1) {
						
						// 此状态支持跨仓库
						ArrayList<HouseResult> wareHouseList = WareManager.getInstance().getWareList_();
						// The warehouse list and the order's old warehouse must both exist before
						// the server can be asked; either missing ends the run with a toast.
						if (wareHouseList == null) {
							ToastUtil.show("数据异常");
							SimpleProgressDialog.dismiss();
							return;
						}
						HouseResult oldWareHouse = WareUtil.getWareHouseByAreaId(wareHouseList, order.getArea_id());
						if (oldWareHouse == null ) {
							ToastUtil.show("数据异常");
							SimpleProgressDialog.dismiss();
							return;
						}
						
						// 判断是否支持跨仓库
						AddrController.getInstance().checkCrossWarehouse(oldWareHouse.getWarehouse(), userAddress.area_id, new VipAPICallback() {

							@Override
							public void onSuccess(Object obj) {
								super.onSuccess(obj);
								CrossWarehouseResult result = (CrossWarehouseResult) obj;

								if (result != null && result.code == 1 && result.data != null) {
									// "1" blocks the change with the unsupported-delivery dialog;
									// any other value goes on to the cash-on-delivery check.
									if ("1".equals(result.data.is_cross_warehouse)) {
										// 不支持配送
										SimpleProgressDialog.dismiss();
										DialogViewer  dialogViewer = new DialogViewer(activity, null, 0, activity.getString(R.string.msg_tips_unsupported_delivery),
												activity.getString(R.string.cart_settle_dialog_know), 
												new DialogViewer.DialogListener() {

													@Override
													public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
															boolean isRightButtonClick) {
													}

										});
										dialogViewer.show();
										
									} else {
										CodCheckController.getInstance().codCheck(userAddress.area_id, new VipAPICallback() {

											@Override
											public void onFailed(AjaxStatus status) {
												super.onFailed(status);
												ToastUtil.show(status.getMessage());
												SimpleProgressDialog.dismiss();
											}

											@Override
											public void onSuccess(Object obj) {
												super.onSuccess(obj);
												CodCheckResult result = (CodCheckResult) obj;
												SimpleProgressDialog.dismiss();
												if (result != null && result.code == 1 && result.data != null) {
													if (!"1".equals(result.data.is_pos) && !"1".equals(result.data.is_cod)) {

														DialogViewer  dialogViewer = new DialogViewer(activity, null, 0, activity.getString(R.string.msg_tips_unsupported_crash),
																activity.getString(R.string.cart_settle_dialog_know), 
																new DialogViewer.DialogListener() {

																	@Override
																	public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
																			boolean isRightButtonClick) {
																	}

														});
														dialogViewer.show();

													} else {
														setResultDate(userAddress, activity, from);
													}
												} else {
													ToastUtil.show("数据异常");
												}
											}
										});
									} 
								} else {
									// A malformed cross-warehouse response ends the run here with
									// a toast.
									SimpleProgressDialog.dismiss();
									ToastUtil.show("数据异常");
								}
							}
							
							@Override
							public void onFailed(AjaxStatus status) {
								super.onFailed(status);
								SimpleProgressDialog.dismiss();
								ToastUtil.show(status.getMessage());
							}
						});
						
					} else if (status == 2) {
						// The dialog is closed before the message, because this branch makes no
						// further request.
						SimpleProgressDialog.dismiss();
						// 此状态不支持跨仓库
						DialogViewer  dialogViewer = new DialogViewer(activity, null, 0, activity.getString(R.string.msg_tips_just_support_same_city),
								activity.getString(R.string.cart_settle_dialog_know), 
								new DialogViewer.DialogListener() {

							@Override
							public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
									boolean isRightButtonClick) {
							}

						});
						dialogViewer.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				SimpleProgressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Must be called before setResultDate's add branch to affect the flag passed to
	 * updateUserAddress.
	 */
	public void setUpdateFrom(int from) {
		mFrom = from;
	}
	
	/**
	 * A from value other than FROM_ADDR_SELECT or FROM_ADDR_ADD does nothing.
	 */
	private void setResultDate(UserAddress userAddress, BaseActivity activity, int from) {
		if (from == FROM_ADDR_SELECT) {
			// 保存收货人信息到操作信息
			AddrController.getInstance().setOperaUserAddress(userAddress);
			// 选择地址到某一订单  到提交订单前都要修改地址的判断
			if (userAddress != null) {
				// The address id is saved only when an address is given; the operation address
				// above is set even when it is null.
				AddrController.getInstance().saveAddressId(userAddress.address_id);
			}
			
			LocalBroadcasts.sendLocalBroadcast(AddrModifyUtils.MODIFY_CONSIGNEE_ADDRESS_BROADCAST);
			// Closes the calling activity after the broadcast has gone out.
			activity.finish();
			
		} else if (from == FROM_ADDR_ADD) {
			// The dialog shown here is not closed anywhere in this class.
			SimpleProgressDialog.show(activity);
			// The flag is true only if setUpdateFrom last stored FROM_ADDR_ADD.
			AddrController.getInstance().updateUserAddress(userAddress, mFrom == AddrModifyUtils.FROM_ADDR_ADD);
		}
	} 
	

}
