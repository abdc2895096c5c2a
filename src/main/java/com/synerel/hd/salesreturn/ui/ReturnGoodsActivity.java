/*
 * Opens the return-goods flow for the current order held by OrderController. On start it shows a
 * progress dialog and requests the order's return-goods data. It stores the result in
 * ReturnGoodsController, or null on failure, and only then adds ReturnGoodsFragment to the
 * container. Each resume records a page view tagged with the order number. The consult link opens
 * a help web page and records a click event. The screen closes itself when the
 * "RETURN_GOODS_SUCCESS" local broadcast arrives, which ReceiveOnSiteActivity sends after a
 * successful submit.
 */
package com.synerel.hd.salesreturn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.salesreturn.controller.ReturnGoodsController;
import com.synerel.hd.salesreturn.model.ReturnGoods;
import com.synerel.hd.selfhelp.ui.CustomServiceH5Activity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

public class ReturnGoodsActivity extends BaseActivity {
    /**
     * Close view in the layout; tapping it finishes the screen.
     */
    View                mNone;
    public static final String PAGE_TE_REJECT_CONSULT = "page_te_reject_consult";
    public static final String ACTIVE_TE_REJECT_CONSULT_CLICK = "active_te_reject_consult_click";
    /**
     * Passed as the ACTIVITY_FROM extra so the help page screen can tell it was opened from here.
     */
    public static String FROM_RETURN_GOOD = "from_return_good";

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_goods_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNone = findViewById(R.id.ua_opera_right);
        mNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnGoodsActivity.this.finish();
            }
        });
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so each return to this screen records a fresh page entry with the
        // current order number.
        CpPage page = new CpPage("page_withdrawal_order");
        CpPage.property(page, OrderController.getInstance().getCurrentOrder().getOrder_sn());
        CpPage.enter(page);
    }

    void initTitle() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnGoodsActivity.this.finish();
            }
        });
        findViewById(R.id.return_consult_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page opens in CustomServiceH5Activity with a title and an origin tag,
                // and the click event is recorded after the launch.
                Intent intent = new Intent(ReturnGoodsActivity.this, CustomServiceH5Activity.class);
                intent.putExtra(CustomServiceH5Activity.URL, "http://ma.example/index.php?ac=warmup_index&code=returnGoods&wapid=ma_494");
                intent.putExtra(CustomServiceH5Activity.TITLE, getString(R.string.return_consult_text));
                intent.putExtra(CustomServiceH5Activity.ACTIVITY_FROM, FROM_RETURN_GOOD);
                startActivity(intent);
                CpEvent.trig(ACTIVE_TE_REJECT_CONSULT_CLICK);
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SimpleProgressDialog.show(this);

        ReturnGoodsController.getInstance().reqReturnGoods(OrderController.getInstance().getCurrentOrder().getOrder_sn(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ReturnGoods returnGoods = (ReturnGoods) data;
                SimpleProgressDialog.dismiss();
                // The result is stored before the fragment is added, so the controller already
                // holds this order's data when the fragment is created.
                ReturnGoodsController.getInstance().setCurrentReturnGoods(returnGoods);
                initFragment();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                // Storing null replaces any data left from an earlier order, and the fragment is
                // still added after a failure.
                ReturnGoodsController.getInstance().setCurrentReturnGoods(null);
                initFragment();
            }
        });

    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"RETURN_GOODS_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if("RETURN_GOODS_SUCCESS".equals(action)) {
            finish();
        }
    }

    /**
     * Called once from each callback of the request in initData. commitAllowingStateLoss lets the
     * add go ahead even when the response arrives after the activity state was saved, where
     * commit() would throw; in that case the add can be lost when the state is restored.
     */
    private void initFragment() {
        ReturnGoodsFragment returnGoodsFragment = new ReturnGoodsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.return_goods_container_fl, returnGoodsFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same exit animation as the on-site pickup screen.
        overridePendingTransition(0,R.anim.fade_out_right);
    }
}
