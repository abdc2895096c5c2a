/*
 * Displays a return-result screen. The screen shows either a pickup address passed in by the
 * caller or a return address fetched from the server. A caller supplies pickup details as intent
 * extras under the NAME, TEL, ADDR and TIME keys, and onCreate copies them into fields.
 * initAddressView later reads those fields to choose which of the two address layouts is visible.
 * initData looks up the current order from OrderController and requests the return address for
 * that order number, filling either a free-text vendor address or the structured address table.
 * The data load and the onResume tracking both rely on OrderController and ReturnGoodsController
 * singletons holding the order and return details.
 */
package com.synerel.hd.salesreturn.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.salesreturn.controller.ReturnGoodsController;
import com.synerel.hd.salesreturn.model.Address;
import com.synerel.hd.salesreturn.model.ReturnAddressResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

/**
 * 申请退货成功后跳转退货信息
 *
 */
public class ReturnInfoActivity extends BaseActivity {
    private VipHDTileBar mTitleBar;

    /**
     * Pickup details from the intent; onCreate replaces the empty defaults, and any extra that is
     * absent becomes null.
     */
    private String name          = "";
    private String phone         = "";
    private String addr          = "";
    private String time          = "";

    private TextView addressTitleTV = null;

    private View receiveAddrLayout  = null;
    private View returnAddrLayout   = null;
    private View return_address_tableview = null;
    private View return_info_visit_time_tr = null;

    private TextView  receiveNameTV = null;
    private TextView  receivePhoneTV= null;
    private TextView  receiveAddrTV = null;
    private TextView  receiveTimeTV = null;

    TextView return_address_textview ;
    TextView return_consignee_TV;
    TextView return_address_TV;
    TextView return_code_TV;
    TextView return_tel_TV;
    TextView return_notice_content2_TV;
    TextView order_TV;
    TextView home_TV;

    /**
     * Intent extra keys a caller uses to pass pickup details; a non-empty NAME switches the screen
     * to the pickup address layout.
     */
    public static final String NAME = "name";
    public static final String TEL = "tel";
    public static final String ADDR = "addr";
    public static final String TIME = "time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are copied before super.onCreate runs, so the fields already hold the caller's
        // values before any base-class setup.
        if (getIntent() != null) {
            name = getIntent().getStringExtra(NAME);
            phone = getIntent().getStringExtra(TEL);
            addr = getIntent().getStringExtra(ADDR);
            time = getIntent().getStringExtra(TIME);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_info_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        addressTitleTV = (TextView) findViewById(R.id.addres_info_title);
        returnAddrLayout = findViewById(R.id.return_layout);
        receiveAddrLayout = findViewById(R.id.receive_layout);
        return_address_tableview = findViewById(R.id.return_address_tableview);
        return_info_visit_time_tr= findViewById(R.id.return_info_visit_time_tr);

        receiveNameTV = (TextView) findViewById(R.id.receive_consignee_tv);
        receivePhoneTV = (TextView) findViewById(R.id.receive_tel_tv);
        receiveAddrTV = (TextView) findViewById(R.id.receive_address_tv);
        receiveTimeTV = (TextView) findViewById(R.id.receive_time_tv);

        return_address_textview= (TextView) findViewById(R.id.return_address_textview);
        return_consignee_TV= (TextView) findViewById(R.id.return_consignee_tv);
        return_address_TV= (TextView) findViewById(R.id.return_address_tv);
        return_code_TV= (TextView) findViewById(R.id.return_code_tv);
        return_tel_TV= (TextView) findViewById(R.id.return_tel_tv);
        return_notice_content2_TV = (TextView) findViewById(R.id.return_notice_content2_tv);
        order_TV=(TextView)findViewById(R.id.order_tv);
        home_TV=(TextView)findViewById(R.id.home_tv);

        initTitleBar();
    }

    @Override
    protected void initListener() {
        // Both buttons leave this screen: the order button only finishes it, while the home button
        // opens the main activity without calling finish.
        order_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });
        home_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                MainController.getInstance().enterMainActivity(ReturnInfoActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracking property joins order number, return type and reason with underscores, e.g.
        // order A100, type 1, reason R gives A100_1_R.
        CpPage page = new CpPage("page_te_reject_success");
        CpPage.property(page, OrderController.getInstance().getCurrentOrder().getOrder_sn() + "_" + ReturnGoodsController.getInstance().return_type+"_"+ReturnGoodsController.getInstance().reason);
        CpPage.enter(page);
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        mTitleBar = (VipHDTileBar) findViewById(R.id.return_info_title_bar);
        mTitleBar.setTitleText("退货信息");
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Chooses the layout by name alone: an empty or null name shows the return-address layout,
     * which initData fills from the server; otherwise the pickup layout is filled from the intent
     * extras.
     */
    private void initAddressView() {
        if (TextUtils.isEmpty(name)) {
            addressTitleTV.setText("退货地址");
            returnAddrLayout.setVisibility(View.VISIBLE);
            receiveAddrLayout.setVisibility(View.GONE);
        } else {
            addressTitleTV.setText("取件地址");
            returnAddrLayout.setVisibility(View.GONE);
            receiveAddrLayout.setVisibility(View.VISIBLE);

            receiveNameTV.setText(name);
            receivePhoneTV.setText(phone);
            receiveAddrTV.setText(addr);
            // The visit-time row is shown only when Utils.isNull does not flag time; phone and
            // address are set even if they are null.
            if (!Utils.isNull(time)){
                receiveTimeTV.setText(time);
                return_info_visit_time_tr.setVisibility(View.VISIBLE);
            }else{
                return_info_visit_time_tr.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initAddressView();
        // The notice string resource is parsed as HTML so its markup renders as formatting.
        return_notice_content2_TV.setText(Html.fromHtml(getResources().getString(R.string.return_notice_content2)));
        // The progress dialog is dismissed on every exit path: immediately when there is no
        // current order, and in both the success and failure callbacks.
        SimpleProgressDialog.show(this);
        if(OrderController.getInstance().getCurrentOrder() == null){
            SimpleProgressDialog.dismiss();
            finish();
        }else{
            ReturnGoodsController.getInstance().reqReturnAddress(OrderController.getInstance().getCurrentOrder().getOrder_sn(), new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    ReturnAddressResult result = (ReturnAddressResult) data;
                    // Only code "1" with a non-null result updates the views; any other response
                    // leaves both return-address views untouched and just closes the dialog.
                    if(result != null && "1".equals(result.code)){
                        if(result.result != null){
                            Address address = result.result.address;
                            // Without a structured address the plain vendor_address text is shown
                            // instead of the table, so only one of the two is made visible per
                            // response.
                            if(address == null){
                                return_address_textview.setText(result.result.vendor_address);
                                return_address_textview.setVisibility(View.VISIBLE);
                            }else {
                                return_consignee_TV.setText(address.consignee);
                                return_address_TV.setText(address.address);
                                return_tel_TV.setText(address.tel);
                                return_code_TV.setText(address.code);
                                return_address_tableview.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    SimpleProgressDialog.dismiss();
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    SimpleProgressDialog.dismiss();
                }
            });
        }
    }

}
