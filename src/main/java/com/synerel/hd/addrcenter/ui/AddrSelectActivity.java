/*
 * Shows the user's saved addresses in a list and passes the chosen one back according to the page
 * that opened it, given by the PAGE_FROM extra. On the default page a choice is stored in
 * AddrController, a refresh broadcast goes out and the page closes; on the order-modify page the
 * choice goes to AddrModifyUtils instead. Adding, editing and deleting go through AddrController,
 * whose results come back as local broadcasts handled in onReceiveBroadcast. An add or update
 * broadcast only records flags and an id, and the later USER_ADDRESS_SUCCESS broadcast acts on
 * them, so that order matters. The getAddrMsg and doCheck pair joins two street lookups with a
 * counter, then checks city, warehouse and payment support before accepting an address.
 */
package com.synerel.hd.addrcenter.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrConstants;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.controller.AddrModifyUtils;
import com.synerel.hd.addrcenter.model.IOperaClick;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.addrcenter.model.response.CrossWarehouseResult;
import com.synerel.hd.addrcenter.ui.adapter.SelectAddressAdapter;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.WareUtil;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.ui.view.VipHDTileBar;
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
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

/**
 * 选择地址
 */
public class AddrSelectActivity extends BaseActivity implements IOperaClick {

	/**
	 * 控制默认地址显示，只有结算页需要，默认true，其他不显示
	 */
	public static final String NEED_DEFAULT_SHOW = "NEED_DEFAULT_SHOW";
	/**
	 * 页面跳转来源key
	 */
	public static final String PAGE_FROM = "page_from";
	/**
	 * 普通的地址列表页，非结算页TE订单修改跳转过来
	 */
	public static final String PAGE_FROM_DEFAULT = "page_from_default";
	/**
	 * 从ORDER_MODIFY(TE修改订单)页跳转过来
	 */
	public static final String PAGE_FROM_ORDER_MODIFY = "page_from_order_modify";
	/**
	 * 从RETURN_MODIFY(TE修改订单)页跳转过来
	 */
	public static final String PAGE_FROM_RETURN_MODIFY = "page_from_return_modify";
	/**
	 * Intent extra key whose non-empty value is shown in the notice text view by initData.
	 */
	public static final String ORDER_MODIFY_NOTICE_SHOW="order_modify_notice_show";

	/**
	 * Read from the NEED_DEFAULT_SHOW extra in initData and passed to the adapter.
	 */
	boolean isDefaultShow = true;
	/**
	 * Set by the add or update success broadcasts and cleared before the add page is launched;
	 * decides what the next USER_ADDRESS_SUCCESS broadcast does.
	 */
	boolean mAdd;
	boolean mUpdate;
	/**
	 * Address id carried by the latest add or update broadcast, looked up when
	 * USER_ADDRESS_SUCCESS arrives.
	 */
	String mAddressId;
	ListView mUserList;
	SelectAddressAdapter mAdapter;
	/**
	 * Replaced in initData and used by setResult and the broadcast handler to choose a branch.
	 */
	String pageFrom = PAGE_FROM_DEFAULT;

	private TextView noticeText;

	/**
	 * Street info for the chosen address (newResult) and the current order's area (oldResult),
	 * filled by getAddrMsg's callbacks and compared in doCheck.
	 */
	private P_C_D_S_Info newResult;
	private P_C_D_S_Info oldResult;
	/**
	 * Counts finished lookups, successful or failed; doCheck only goes on once it reaches 2.
	 */
	private int loadFinish;

	@Override
	protected int provideLayoutResId() {
		return R.layout.user_address_select_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitle();
		mUserList = (ListView) findViewById(R.id.user_address_list);
		findViewById(R.id.user_address_add).setOnClickListener(this);
		noticeText=(TextView) findViewById(R.id.address_modify_once_tip);
	}

	void initTitle(){
		VipHDTileBar tileBar = (VipHDTileBar) findViewById(R.id.address_title_bar);
		tileBar.setTitleText("选择地址");
		ImageView imgBack = (ImageView) tileBar.findViewById(R.id.img_back);
		imgBack.setImageResource(R.drawable.icon_close);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The right-hand title action also just closes the page, like the back icon.
		findViewById(R.id.ua_opera_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected String[] provideBroadcastActions() {
		// These five actions match the branches of onReceiveBroadcast.
		return new String[]{AddrConstants.USER_ADDRESS_SUCCESS, AddrConstants.USER_ADDRESS_ADD_SUCCESS,
				AddrConstants.USER_ADDRESS_UPDATE_SUCCESS, AddrConstants.USER_ADDRESS_DEL_SUCCESS, AddrConstants.USER_ADDRESS_DEL_FAILED};
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		// Dismissed first because delete shows a progress dialog before its request, and any of
		// these results ends that wait.
		SimpleProgressDialog.dismiss();
		if (AddrConstants.USER_ADDRESS_SUCCESS.equals(action)) {
			// Relies on mAddressId having been set by an add or update broadcast received earlier.
			UserAddress userAddress = AddrController.getInstance().getUserAddressById(mAddressId);
			// A newly added address is returned at once and the page closes.
			if (mAdd) {
				setResult(userAddress);
				finish();
			} else if(mUpdate){
				// After an edit the list is reloaded, and the result is refreshed only when the
				// edited address is the selected one on the default page.
				mAdapter.updateData();
				UserAddress select = mAdapter.getSelectedItem();
				if (userAddress.equals(select) && PAGE_FROM_DEFAULT.equals(pageFrom)) {
					setResult(userAddress);
				}
			} 
		} else if (AddrConstants.USER_ADDRESS_UPDATE_SUCCESS.equals(action)) {
			mUpdate = true;
			mAddressId = intent.getStringExtra("address_id");
		} else if (AddrConstants.USER_ADDRESS_ADD_SUCCESS.equals(action)) {
			mAdd = true;
			mAddressId = intent.getStringExtra("address_id");
		} else if (AddrConstants.USER_ADDRESS_DEL_SUCCESS.equals(action)) {
			ToastUtil.show("删除成功");
			// The selection is read before and after updateData so a change caused by the deletion
			// can be detected.
			UserAddress old = mAdapter.getSelectedItem();
			mAdapter.updateData();
			UserAddress select = mAdapter.getSelectedItem();
			
			// 如果删除的是默认地址，则更新默认地址
			if (old != null &&!old.equals(select) && PAGE_FROM_DEFAULT.equals(pageFrom)) {
				setResult(select);
			}
		} else if(AddrConstants.USER_ADDRESS_DEL_FAILED.equals(action)){
			String message = intent.getStringExtra("message");
			if(TextUtils.isEmpty(message)){
				ToastUtil.show("删除失败，请稍候再试");
			} else {
				ToastUtil.show(message);
			}
		}
	}

	/**
	 * Routes a chosen address by pageFrom: default stores it and finishes through setResultDate,
	 * order modify hands it to AddrModifyUtils with this page as context and the FROM_ADDR_SELECT
	 * tag.
	 */
	void setResult(UserAddress userAddress) {
		if (PAGE_FROM_DEFAULT.equals(pageFrom)) {
			// 静默更新
			setResultDate(userAddress);
		}else if(PAGE_FROM_ORDER_MODIFY.equals(pageFrom)){
			AddrModifyUtils.getInstance().getAddrMsg(userAddress, this,AddrModifyUtils.FROM_ADDR_SELECT);
		}else if(PAGE_FROM_RETURN_MODIFY.equals(pageFrom)){

		}
	}
	
	/**
	 * 获取原地址和新选地址的校验信息，两者都返回后再校验
	 * @param userAddress
	 */
	private void getAddrMsg(final UserAddress userAddress){
		SimpleProgressDialog.show(AddrSelectActivity.this);
		// Clears earlier results and the counter so answers from a previous selection are not
		// counted toward this one.
		oldResult=null;
		newResult=null;
		loadFinish=0;
		// Looks up street info for the current order's area; the result becomes oldResult.
		AddrController.getInstance().queryStreetInfo(OrderController.getInstance().getCurrentOrder().getArea_id(),new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				oldResult=(P_C_D_S_Info)data;
				loadFinish++;
				if(oldResult!=null||loadFinish==2)
					doCheck(userAddress);
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				// A failure still advances the counter so doCheck can run once both requests have
				// answered, leaving that result null.
				loadFinish++;
				doCheck(userAddress);
			}
		});

		// Looks up street info for the newly chosen address; the result becomes newResult.
		AddrController.getInstance().queryStreetInfo(userAddress.area_id,new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				newResult=(P_C_D_S_Info)data;
				loadFinish++;
				doCheck(userAddress);
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				loadFinish++;
				doCheck(userAddress);
			}
		});
	}
	
	private void doCheck(final UserAddress userAddress){
		// Both callbacks call doCheck, but only the second arrival passes: the first leaves
		// loadFinish at 1 and returns, the second makes it 2.
		if(loadFinish==2){
			// Any exception raised while checking is printed and only the progress dialog is
			// dismissed, so the page stays open.
			try{
				final OrderBean order=OrderController.getInstance().getCurrentOrder();
				// Matching full_city_id values mean the new address is in the same city as the
				// order's.
				if(oldResult.info.full_city_id.equals(newResult.info.full_city_id)){
					//地址在同一个城市内，并且是货到付款的话就需要验证是否支持pos机和货到付款
					if(order.getPay_type()==8){
						//获取是否支持pos机刷卡
						CodCheckController.getInstance().codCheck(userAddress.area_id, new VipAPICallback(){
							@Override
							public void onSuccess(Object data) {
								super.onSuccess(data);
								CodCheckResult result=(CodCheckResult)data;
								// Dismissed before branching so every outcome of this request
								// clears the progress dialog.
								SimpleProgressDialog.dismiss();
								if(result!=null&&result.code==1&&result.data!=null){
									// A response counts as valid only with code 1 and non-null
									// data; either is_pos or is_cod equal to "1" accepts the
									// address.
									if("1".equals(result.data.is_pos)||"1".equals(result.data.is_cod)){
										setResultDate(userAddress);
									}else{
										//弹窗提示不支持
										DialogViewer dialogViewer = new DialogViewer(AddrSelectActivity.this,null,0,getString(R.string.msg_tips_unsupported_crash),getString(R.string.cart_settle_dialog_know),new DialogViewer.DialogListener() {
											@Override
											public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {

											}
										});
										dialogViewer.show();
									}
								}else{
									ToastUtil.show("数据异常");
								}
							}

							@Override
							public void onFailed(AjaxStatus status) {
								super.onFailed(status);
								ToastUtil.show(status.getMessage());
								SimpleProgressDialog.dismiss();
							}
						});
					}else{
						// For other payment types a same-city address is accepted without a
						// further request.
						setResultDate(userAddress);
						SimpleProgressDialog.dismiss();
					}
				}else{
					//地址跨城了，需要在验证下是否支持跨城，并提示
					int status=OrderStatus.tranOrderStatus(order.getOrder_status());
					if(status==1){
						//判断是否是跨仓市，首先找到老地址对应的仓
						ArrayList<HouseResult> wareHouseList=WareManager.getInstance().getWareList_();
						if(wareHouseList==null){
							ToastUtil.show("数据异常");
							SimpleProgressDialog.dismiss();
						}
						// The old warehouse is found from the order's area id, and its warehouse
						// value is sent with the new area id to checkCrossWarehouse.
						HouseResult oldWareHouse= WareUtil.getWareHouseByAreaId(wareHouseList,order.getArea_id());
						if(oldWareHouse==null){
							ToastUtil.show("数据异常");
							SimpleProgressDialog.dismiss();
						}
						//请求，是否跨仓市
						AddrController.getInstance().checkCrossWarehouse(oldWareHouse.getWarehouse(), userAddress.area_id, new VipAPICallback(){
							@Override
							public void onSuccess(Object data) {
								super.onSuccess(data);
								CrossWarehouseResult result=(CrossWarehouseResult)data;
								if(result!=null&&result.code==1&&result.data!=null){
									// "1" means the address crosses warehouses, so delivery is
									// refused with a dialog; otherwise the same payment check as
									// the same-city branch follows.
									if("1".equals(result.data.is_cross_warehouse)){
										SimpleProgressDialog.dismiss();
										DialogViewer dialogViewer = new DialogViewer(AddrSelectActivity.this,null,0,getString(R.string.msg_tips_unsupported_delivery),getString(R.string.cart_settle_dialog_know),new DialogViewer.DialogListener() {
											@Override
											public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {

											}
										});
										dialogViewer.show();
									}else{
										//跨城了判断是否在支持的货到付款范围内
										//获取是否支持pos机刷卡
										CodCheckController.getInstance().codCheck(userAddress.area_id, new VipAPICallback(){
											@Override
											public void onSuccess(Object data) {
												super.onSuccess(data);
												CodCheckResult result=(CodCheckResult)data;
												SimpleProgressDialog.dismiss();
												if(result!=null&&result.code==1&&result.data!=null){
													if("1".equals(result.data.is_pos)||"1".equals(result.data.is_cod)){
														setResultDate(userAddress);
													}else{
														//弹窗提示不支持
														DialogViewer dialogViewer = new DialogViewer(AddrSelectActivity.this,null,0,getString(R.string.msg_tips_unsupported_crash),getString(R.string.cart_settle_dialog_know),new DialogViewer.DialogListener() {
															@Override
															public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {

															}
														});
														dialogViewer.show();
													}
												}else{
													ToastUtil.show("数据异常");
												}
											}

											@Override
											public void onFailed(AjaxStatus status) {
												super.onFailed(status);
												ToastUtil.show(status.getMessage());
												SimpleProgressDialog.dismiss();
											}
										});
									}
								}else{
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
					}else if(status==2){
						//其他地址只能发往原城市
						SimpleProgressDialog.dismiss();
						// The dialog's single button has an empty listener, so it only informs and
						// the page stays open.
						DialogViewer dialogViewer = new DialogViewer(this,null,0,getString(R.string.msg_tips_just_support_same_city),getString(R.string.cart_settle_dialog_know),new DialogViewer.DialogListener() {
							@Override
							public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {

							}
						});
						dialogViewer.show();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
				SimpleProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Stores the address as the controller's operated address, saves its id only when non-null,
	 * broadcasts OPERA_ADDRESS_REFRESH_SUCCESS and closes the page; a null address, as after
	 * deleting the last selection, is still stored and broadcast.
	 */
	void setResultDate(UserAddress userAddress) {
		AddrController.getInstance().setOperaUserAddress(userAddress);
		if (userAddress != null) {
			AddrController.getInstance().saveAddressId(userAddress.address_id);
		}
		LocalBroadcasts.sendLocalBroadcast(AddrConstants.OPERA_ADDRESS_REFRESH_SUCCESS);
		// 结果返回后本页面finish
		finish();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Defaults to true when the caller gives no value.
		isDefaultShow = getIntent().getBooleanExtra(NEED_DEFAULT_SHOW, true);
		// pageFrom默认值为PAGE_FROM_DEFAULT
		pageFrom = Utils.isNull(getIntent().getStringExtra(PAGE_FROM)) ? PAGE_FROM_DEFAULT : getIntent().getStringExtra(PAGE_FROM);
		// This activity is passed both as context and as the IOperaClick receiver for the
		// adapter's edit, delete and add actions.
		mAdapter = new SelectAddressAdapter(this, this, isDefaultShow, pageFrom);
		mUserList.setAdapter(mAdapter);
		mUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A tapped row goes through setResult, so what happens depends on pageFrom.
				UserAddress userAddress = mAdapter.getItem(position);
				setResult(userAddress);
			}
		});
		String noticeStr=getIntent().getStringExtra(ORDER_MODIFY_NOTICE_SHOW);
		if(!Utils.isNull(noticeStr)){
			noticeText.setText(noticeStr);
			noticeText.setVisibility(View.VISIBLE);
		}
		// Records entry to this page for statistics under the page_te_select_address name.
		CpPage cpPage = new CpPage("page_te_select_address");
		CpPage.enter(cpPage);
	}

	@Override
	public void editAddress(UserAddress userAddress) {
		// Clears both flags so an earlier add or update cannot steer the next USER_ADDRESS_SUCCESS
		// broadcast.
		mUpdate = false;
		mAdd = false;
		AddrController.getInstance().launchAddUserAddressPage(this,null);
	}

	@Override
	public void deleteAddress(UserAddress userAddress) {
		DialogViewer dialogViewer = new DialogViewer(this, null, 0, "确定删除该地址？", getString(R.string.cart_settle_dialog_cancle), false, getString(R.string.cart_settle_dialog_sure), true, new DialogViewer.DialogListener() {
			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
				// Only the right button confirms; the outcome arrives as a DEL_SUCCESS or
				// DEL_FAILED broadcast, which also dismisses the progress dialog.
				if (isRightButtonClick) {
					SimpleProgressDialog.show(AddrSelectActivity.this);
					AddrController.getInstance().delUserAddress();
				}
			}
		});
		dialogViewer.show();
	}

	@Override
	public void addAddress() {
		ArrayList<UserAddress> list = AddrController.getInstance().getUserAddressList();
		// More than 9 means 10 or more: with 10 saved addresses the toast shows, with 9 the add
		// page opens; a null list also opens it.
		if (list != null && list.size() > 9) {
			ToastUtil.show("地址已超过10条，请修改现有记录");
		} else {
			mUpdate = false;
			mAdd = false;
			// Resets the controller's operated address to null before the add page is launched
			// with the current pageFrom.
			AddrController.getInstance().setOperaUserAddress(null);
			AddrController.getInstance().launchAddUserAddressPage(this,pageFrom);
		}
	}

	@Override
	public void onClick(View view) {
		// In initView this listener is registered only on the add button.
		if (view.getId() == R.id.user_address_add) {
			addAddress();
		}
	}

	@Override
	public void finish() {
		// The fade-out-right exit animation applies to every close, including those from
		// setResultDate and the title bar.
		super.finish();
		overridePendingTransition(0, R.anim.fade_out_right);
	}
}
