/*
 * Shows the logistics page for the order currently held by OrderController: a status header and a
 * list of tracking entries. initData first builds the header with showHeadInfo. It draws a
 * step-by-step flow graph when the remote switch is on and the order carries flow data, and
 * otherwise a default status block with any amount still due. doLogistics then fills in the add
 * date and requests tracking info, replacing the list adapter with the first return entry's
 * timeline or an empty list. An ORDER_LOGISTICS_REFRESH broadcast re-runs only doLogistics, so the
 * header is not rebuilt. With no current order, the hosting activity is finished.
 */
package com.synerel.hd.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.controller.OrderStatus;
import com.synerel.hd.order.model.entity.OrderBean;
import com.synerel.hd.order.model.entity.OrderPreSaleBean;
import com.synerel.hd.order.model.entity.OrdersTrackBean;
import com.synerel.hd.order.model.response.OrdersTrackResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderLogisticsFragment extends BaseFragment {
	
	/**
	 * Broadcast action this fragment subscribes to through provideBroadcastActions; receiving it
	 * reloads the tracking list.
	 */
	public static final String ORDER_LOGISTICS_REFRESH = "order_logistics_refresh";
	
	View rootView;
	
	TextView orderSn_TV;
	TextView orderAddTime_TV;
	ListView orderLogistics_LV;

	LinearLayout		 order_time_delivery_LL;
	TextView			 orderLogisticsSn_TV;
	TextView			 orderLogisticsPhone_TV;
	TextView			 order_delivery_time_TV;
	TextView 			 orderLogisticsWeb_TV;

	private ImageView mStatusIcon;
	private TextView mStatusInfoName;
	ViewGroup mDefaultLayout;
	LinearLayout flow_icon_layout;
	ViewGroup mFlowStateLayout;
	
	/**
	 * Rebuilt by setLogistics on every successful response.
	 */
	LogisticsListAdapater adapter;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.order_logistics_list;
	}

	@Override
	protected void initView(View v) {
		rootView = v;
		orderSn_TV = (TextView) v.findViewById(R.id.order_sn_tv);
		orderAddTime_TV = (TextView) v.findViewById(R.id.order_add_time_tv);
		orderLogistics_LV = (ListView) v.findViewById(R.id.order_logistics_lv);

		orderLogisticsSn_TV = (TextView) v.findViewById(R.id.order_logistics_sn_tv);
		orderLogisticsPhone_TV = (TextView) v.findViewById(R.id.order_logistics_phone_tv);
		order_time_delivery_LL = (LinearLayout) v.findViewById(R.id.time_delivery_ll);
		order_delivery_time_TV = (TextView) v.findViewById(R.id.order_delivery_time_tv);
		flow_icon_layout= (LinearLayout)v.findViewById(R.id.flow_icon_layout);
		mStatusInfoName = (TextView) v.findViewById(R.id.status_info);
		mDefaultLayout = (ViewGroup) v.findViewById(R.id.default_layout);
		mFlowStateLayout = (ViewGroup) v.findViewById(R.id.refund_layout);
		mStatusIcon = (ImageView) v.findViewById(R.id.status_icon);
		
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(View v, Bundle savedInstanceState) {
		// Header first, then the tracking request; each one reads the current order itself and
		// finishes the activity if it is missing.
		showHeadInfo();
		doLogistics();
	}
	@Override
	protected String[] provideBroadcastActions() {
		return new String[]{ ORDER_LOGISTICS_REFRESH };
	}
	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		if(ORDER_LOGISTICS_REFRESH.equals(action)){
			doLogistics();
		}
	}

	public void showHeadInfo(){
		OrderBean order = OrderController.getInstance().getCurrentOrder();
		if(order ==null){
			getActivity().finish();
			return;
		}
		// The flow graph needs both the remote switch and a non-empty flow list; otherwise the
		// default layout is used. Each path shows its own layout and hides the other.
		if(SwitchManager.getInstance().getMiddleSwitch("order_status_show_for_app") && order.getStatus_flow_graph() != null && order.getStatus_flow_graph().size()>0){
			showOrderStatusFlow(order);
		}else{
			showDefaultLayout(order);
		}
		
	}

	/**
	 * For presell orders the amount still due depends on the stage. Stage 1 shows first_money and
	 * stages 2 and 3 show last_money, each only when present. A plain prepay order shows its total
	 * money. Any other order hides the block. A presell order in another stage leaves the block's
	 * visibility as it was.
	 */
	private void showDefaultLayout(OrderBean mOrderResult) {
		mStatusInfoName.setText(mOrderResult.getOrder_status_name());
		View prePayLayout = rootView.findViewById(R.id.pre_pay_layout);
		if (OrderStatus.isPreSellType(mOrderResult.getPresell_type())) {
			OrderPreSaleBean.PaymentDetail paymentDetail = mOrderResult.payment_detail;
			if (Utils.notNull(mOrderResult.payment_detail)) {
				if (mOrderResult.getOrder_status() == OrderStatus.PRE_PAY_STATUS1_PREPAY) {
					if (Utils.notNull(paymentDetail.first_money)) {
						prePayLayout.setVisibility(View.VISIBLE);
						((TextView) rootView.findViewById(R.id.pay_money_text)).setText("还需支付");
						((TextView) rootView.findViewById(R.id.pre_pay_money)).setText("¥"+paymentDetail.first_money);
					}
				} else if (mOrderResult.getOrder_status() == OrderStatus.PRE_PAY_STATUS2_PREPAY || mOrderResult.getOrder_status() == OrderStatus.PRE_PAY_STATUS3_PREPAY) {
					if (Utils.notNull(paymentDetail.last_money)) {
						prePayLayout.setVisibility(View.VISIBLE);
						((TextView) rootView.findViewById(R.id.pay_money_text)).setText("还需支付");
						((TextView) rootView.findViewById(R.id.pre_pay_money)).setText("¥"+paymentDetail.last_money);
					}
				}
			}
		} else if (mOrderResult.getOrder_status() == OrderStatus.PRE_PAY_STATUS) {
			((TextView) rootView.findViewById(R.id.pay_money_text)).setText("还需支付");
			// The order's money is parsed with Double.valueOf, so a non-numeric value throws here.
			prePayLayout.setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.pre_pay_money)).setText(getResources().getString(R.string.format_money, Double.valueOf(mOrderResult.getMoney())));
		} else {
			prePayLayout.setVisibility(View.GONE);
		}

		setOrderNameStyle(mOrderResult);
		mDefaultLayout.setVisibility(View.VISIBLE);
		mFlowStateLayout.setVisibility(View.GONE);
	}

	/**
	 * All four prepay statuses get the prepay text colour, icon and background. Every other status
	 * gets the other colour and background, with an icon chosen by status.
	 */
	private void setOrderNameStyle(OrderBean mOrderResult) {
		View order_status_layout = rootView.findViewById(R.id.order_status_layout);
		if (mOrderResult.getOrder_status() == OrderStatus.PRE_PAY_STATUS || mOrderResult.getOrder_status() == OrderStatus.PRE_PAY_STATUS1_PREPAY
				|| mOrderResult.getOrder_status() == OrderStatus.PRE_PAY_STATUS2_PREPAY || mOrderResult.getOrder_status() == OrderStatus.PRE_PAY_STATUS3_PREPAY) {
			mStatusInfoName.setTextColor(getResources().getColor(R.color.order_status_prepay_color));
			mStatusIcon.setImageResource(R.drawable.order_icon);
			order_status_layout.setBackgroundColor(getResources().getColor(R.color.order_prepay_bg_color));
		} else {
			mStatusInfoName.setTextColor(getResources().getColor(R.color.order_status_other_color));
			order_status_layout.setBackgroundColor(getResources().getColor(R.color.order_bg_color));
			if (OrderStatus.ORDER_FINISH_STATUS == mOrderResult.getOrder_status()) {
				mStatusIcon.setImageResource(R.drawable.icon_success_least);
			} else if (OrderStatus.PRESELL_STATUS_PREPAY == mOrderResult.getOrder_status()) {
				mStatusIcon.setImageResource(R.drawable.order_icon_beonsale);
				rootView.findViewById(R.id.presell).setVisibility(View.VISIBLE);
				// A presell-prepay order shows the presell marker, plus the pay block with
				// real_pay_money when that value is present.
				if (Utils.notNull(mOrderResult.getReal_pay_money())) {
					rootView.findViewById(R.id.pre_pay_layout).setVisibility(View.VISIBLE);
					((TextView) rootView.findViewById(R.id.pre_pay_money)).setText(getResources().getString(R.string.format_money, Double.valueOf(mOrderResult.getReal_pay_money())));
				}
			}else{
				// Statuses other than finished and presell-prepay hide the icon.
				mStatusIcon.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 显示流程图
	 * 
	 */
	private void showOrderStatusFlow(OrderBean mOrderResult) {
		// Cleared first so that a rebuild does not append duplicate steps.
		if (flow_icon_layout != null) {
			flow_icon_layout.removeAllViews();
		}
		ArrayList<OrderBean.Status_flow_graph> list = mOrderResult.getStatus_flow_graph();
		int size = list.size();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		
		// progress is the number of highlighted entries, not the index of the last one. The loop
		// then highlights the first progress steps, whichever entries carried the flag.
		int progress = getStatusFlowProgressIndex(mOrderResult);
		for (int i = 0; i < size; i++) {
			OrderBean.Status_flow_graph flow_graph = list.get(i);
			if (!Utils.notNull(flow_graph)) {
				continue;
			}
			// Each step view gets equal weight in the row through params.
			View view = View.inflate(fragmentActivity, R.layout.logistics_pregress_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView name = (TextView) view.findViewById(R.id.name);
			View left_lines = view.findViewById(R.id.left_line);
			View right_line = view.findViewById(R.id.right_line);
			boolean isHightLight = i < progress?true:false;
			setViewBackgroudColor(left_lines, isHightLight);
			setViewBackgroudColor(right_line, isHightLight);
			
			name.setEnabled(isHightLight);
			name.setText(flow_graph.value);
			
			image.setImageResource(isHightLight?R.drawable.logistics_progress_focus:R.drawable.logistics_progress_normal);
			
			// Example: four steps flagged 1,1,0,0 give progress 2. Steps 0 and 1 are highlighted,
			// and step 1 gets the success icon. Step 1's right line is drawn in the normal colour
			// because step 2 is not reached. Steps 2 and 3 stay normal.
			if (i == progress - 1) {
				image.setImageResource(R.drawable.order_icon_progressbar_sucessce);
				if (i != size - 1) {
					setViewBackgroudColor(right_line, false);
				}
			}
			// The outer ends have no neighbour, so the first left line and the last right line are
			// hidden. This goes by raw index, even when a null entry was skipped.
			if (i == 0) {
				left_lines.setVisibility(View.INVISIBLE);
			}
			if (i == size - 1) {
				right_line.setVisibility(View.INVISIBLE);
			}
			flow_icon_layout.addView(view, params);
		}
		mFlowStateLayout.setVisibility(View.VISIBLE);
		mDefaultLayout.setVisibility(View.GONE);
	}
	
	private int getStatusFlowProgressIndex(OrderBean mOrderResult){
		int progress = 0;
		ArrayList<OrderBean.Status_flow_graph> list = mOrderResult.getStatus_flow_graph();
		if(list!=null && list.size()>0){
			int size = list.size();
			for(int i=0;i<size;i++){
				OrderBean.Status_flow_graph flow_graph = list.get(i);
				// Null entries do not count, and neither does any highlight value other than the
				// string "1".
				if(flow_graph != null && isHightLight(flow_graph.highlight)){
					progress++;
				}
			}
		}
		return progress;
	}
	
	private boolean isHightLight(String hight){
		return "1".equals(hight);
	}
	
	private void setViewBackgroudColor(View view,boolean isFocus){
		view.setBackgroundColor(isFocus?getViewColor(R.color.logistics_progress_lines_focus):getViewColor(R.color.logistics_progress_lines_normal));
	}
	
	private  int getViewColor(int rid){
		return getResources().getColor(rid);
	}

	/**
	 * setData fills in the add date before the request, so the date shows even if the request
	 * fails.
	 */
	private void doLogistics() {
		OrderBean order = OrderController.getInstance().getCurrentOrder();
		if(order == null){
			getActivity().finish();
			return;
		}
		setData(order);
		OrderController.getInstance().reqLogisticsInfo(order.getOrder_sn(), new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				OrdersTrackResult result = (OrdersTrackResult)data;
				OrdersTrackBean ordersTrackBean = result.data;
				if(ordersTrackBean!=null){

					//配送时间
					if( !com.synerel.hd.common.utils.Utils.isNull( ordersTrackBean.delivery_send_tips ) ) {
						// delivery_send_tips takes precedence over arrival_desc, and its message
						// is rendered as HTML. With neither present, the delivery row is hidden.
						order_delivery_time_TV.setText(Html.fromHtml( ordersTrackBean.delivery_send_tips.getMsg() ) );
						order_time_delivery_LL.setVisibility(View.VISIBLE);
					} else if ( !com.synerel.hd.common.utils.Utils.isNull( ordersTrackBean.arrival_desc ) ) {
						order_delivery_time_TV.setText(ordersTrackBean.arrival_desc);
						order_time_delivery_LL.setVisibility(View.VISIBLE);
					} else {
						order_time_delivery_LL.setVisibility(View.GONE);
					}

					//物流跟踪
					if(ordersTrackBean.return_apply != null && ordersTrackBean.return_apply.size()>0){
						// Only the first return entry's timeline is listed. A missing bean or an
						// empty return list shows an empty list, which replaces any earlier
						// entries.
						setLogistics(ordersTrackBean.return_apply.get(0).timeline);
					}else{
						setLogistics(new ArrayList<OrdersTrackBean.OrderOverTimeLine>());
					}
				}else{
					setLogistics(new ArrayList<OrdersTrackBean.OrderOverTimeLine>());
				}
			}
			@Override
			public void onFailed(AjaxStatus status) {
				// On failure, the list and the delivery row keep whatever they showed before.
				super.onFailed(status);
			}
		});
	}
	
	private void setLogistics(List<OrdersTrackBean.OrderOverTimeLine> list){
		// A new adapter is made on each call, so each response fully replaces the list contents.
		adapter = new LogisticsListAdapater(getActivity());
		adapter.setList(list);
		orderLogistics_LV.setAdapter(adapter);
	}

	private void setData(OrderBean order) {
		//添加时间
		if(order!=null){
			// add_time is in seconds and is scaled to milliseconds.
			orderAddTime_TV.setText(Utils.formatDate(order.getAdd_time() * 1000L, "yyyy-MM-dd"));
		}
	}

}
