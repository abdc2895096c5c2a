/*
 * Shows one order's detail, taking the order from the OrderController's current-order slot, which
 * must already be set; with no order there, initData closes the activity. It first splits the row
 * weights between a tappable view that closes the screen and the content area, based on the cached
 * order's status. It then requests the full detail, stores the reply as the current order and adds
 * fragments: the detail pane alone, or the detail pane with a logistics or return pane beside it.
 * A return-goods broadcast closes the screen, and every close plays a fade-out-right animation.
 */
package com.synerel.hd.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.controller.OrderStatus;
import com.synerel.hd.order.model.entity.OrderBean;
import com.synerel.hd.order.model.response.NewOrderDetailResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

public class OrderDetailActivity extends BaseActivity {

    View mNone;
    View order_detail_content;
    View detai_container_f1;
    View vertical_line;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        // initLayout in initData uses these fields, so they must be looked up before initData
        // runs.
        mNone = findViewById(R.id.ua_opera_right);
        order_detail_content = findViewById(R.id.order_detail_content);
        detai_container_f1 = findViewById(R.id.detai_container_f1);
        vertical_line = findViewById(R.id.vertical_line);
        // Tapping this view closes the activity, just like the back icon.
        mNone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initTitle();
    }

    void initTitle() {
        VipHDTileBar tileBar = (VipHDTileBar) findViewById(R.id.address_title_bar);
        tileBar.setTitleText("订单详情");
        ImageView back = (ImageView) tileBar.findViewById(R.id.img_back);
        // The back icon shows a close image. Both ways out go through finish, which adds the exit
        // animation.
        back.setImageResource(R.drawable.icon_close);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CpPage page = new CpPage("page_te_order_detail");
        // Tags the page event with the current order's number. After a successful detail request,
        // this is the number from the fetched detail.
        CpPage.property(page, OrderController.getInstance().getCurrentOrder().getOrder_sn());
        CpPage.enter(page);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        final OrderBean orderBean = OrderController.getInstance().getCurrentOrder();
        if (orderBean == null) {
            finish();
        } else {
            initLayout(orderBean);
            // The request uses the current order's number. onSuccess replaces the current order
            // with the fetched detail but picks fragments from the earlier orderBean's status. The
            // return check inside initFragment reads the new current order instead.
            OrderController.getInstance().reqOrderDetailNew(OrderController.getInstance().getCurrentOrder().getOrder_sn(), new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    NewOrderDetailResult order = (NewOrderDetailResult) data;
                    OrderController.getInstance().setCurrentOrder(order.data);
                    initFragment(orderBean);
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    // On failure only a toast appears and no fragment is added, which leaves the
                    // weights set by initLayout.
                    ToastUtil.show(status.getMessage());
                }
            });
        }
    }

    private void initLayout(OrderBean orderBean) {
        // Weights are relative: in-return and unreceived orders give this view 30 and the content
        // 70 of 100 parts. Other orders give 65 and 35.
        if (OrderStatus.isInReturn(orderBean) || OrderStatus.isUnreceived(orderBean)) {
            mNone.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 30));
            order_detail_content.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 70));
        } else {
            mNone.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 65));
            order_detail_content.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 35));
        }
    }

    private void initFragment(OrderBean orderBean) {
        // Unpaid is tested before unreceived, so an order that matches both gets the detail pane
        // alone.
        if (OrderStatus.isUnpaid(orderBean)) {
            OrderDetailFragment orderUnpaidDetailFragment = new OrderDetailFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.detai_container_f2, orderUnpaidDetailFragment);
            // commitAllowingStateLoss lets the add go ahead even when the reply arrives after the
            // activity's state was saved. In that case the added fragment can be missing after a
            // restore.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (OrderStatus.isUnreceived(orderBean)) {
            OrderLogisticsFragment orderLogisticsFragment = new OrderLogisticsFragment();
            OrderDetailFragment orderUnreceivedDetailFragment = new OrderDetailFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.detai_container_f1, orderLogisticsFragment);
            fragmentTransaction.add(R.id.detai_container_f2, orderUnreceivedDetailFragment);
            // Shows the side container and the divider that frame the logistics pane.
            vertical_line.setVisibility(View.VISIBLE);
            detai_container_f1.setVisibility(View.VISIBLE);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.detai_container_f2, orderDetailFragment);
            if (OrderStatus.isInReturn(OrderController.getInstance().getCurrentOrder())) {
                OrderReturnFragment orderReturnFragment = new OrderReturnFragment();
                fragmentTransaction.add(R.id.detai_container_f1, orderReturnFragment);
                detai_container_f1.setVisibility(View.VISIBLE);
                vertical_line.setVisibility(View.VISIBLE);
            } else {
                // With no return pane, the side container and the divider are hidden so the detail
                // pane stands alone.
                findViewById(R.id.detai_container_f1).setVisibility(View.GONE);
                vertical_line.setVisibility(View.GONE);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only return-goods success is registered, so other order broadcasts leave this screen
        // open.
        return new String[] {"RETURN_GOODS_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if ("RETURN_GOODS_SUCCESS".equals(action)) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero gives the incoming screen no enter animation while this one fades out to the right.
        overridePendingTransition(0, R.anim.fade_out_right);
    }
}
