/*
 * Collects the on-site pickup details for a goods return and submits the return. The return data
 * comes from the launching Intent, and the contact and address come from the current order held by
 * OrderController. Visit-time slots for the area are loaded from ReturnGoodsController and shown
 * on at most three buttons, and the chosen slot's value is kept in visit_time_value. Editing the
 * address opens a separate screen whose result is applied in onActivityResult, and a new area
 * reloads the slots. A successful submit shows the return summary, closes this screen and
 * broadcasts "RETURN_GOODS_SUCCESS", which ReturnGoodsActivity listens for so that it also closes.
 */
package com.synerel.hd.salesreturn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.model.entity.OrderBean;
import com.synerel.hd.salesreturn.controller.ReturnGoodsController;
import com.synerel.hd.salesreturn.model.ReturnVisitTimeResult;
import com.synerel.hd.salesreturn.model.SubmitReturnResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.ArrayList;

public class ReceiveOnSiteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys for the return data read in initData; the caller must put each one as a
     * String.
     */
    public static final  String RECEIVE_ORDER_SN     = "receive_order_sn";
    public static final  String RECEIVE_AREA_ID      = "receive_area_id";
    public static final  String RECEIVE_GOOD_IDS     = "receive_good_ids";
    public static final  String RECEIVE_CAT_IDS      = "receive_cat_ids";
    public static final  String RECEIVE_GOOD_AMOUNT  = "receive_good_amount";
    public static final  String RECEIVE_REASON_IDS   = "receive_reason_ids";
    public static final  String RECEIVE_SIZE_IDS     = "receive_size_ids";
    public static final  String RECEIVE_RETURN_TYPE  = "receive_return_type";
    public static final  String RECEIVE_REASONS      = "receive_reasons";
    /**
     * Extra key under which the address editor may return a visit-time value along with the edited
     * address.
     */
    public static final  String VISIT_TIME_VALUE     = "visit_time_value";

    private String         buyer;
    private String         phone_num;
    private String         area_name;
    private String         area_id;
    private String         address;
    private String         postcode;
    private String         order_sn;
    private String         good_ids;
    private String         cat_ids;
    private String         good_amount;
    private String         reason_ids;
    private String         size_ids;
    private String         return_type;
    private String         reasons;
    private View           ua_opera_right;
    private TextView       buyer_tv;
    private TextView       address_tv;
    private TextView       phone_num_tv;
    private TextView       buyer_info_layout;
    private Button         confirm_btn;
    private Button         visit_time_button_0;
    private Button         visit_time_button_1;
    private Button         visit_time_button_2;
    /**
     * Value of the chosen slot, taken from a button tag; an empty string means no slot is chosen
     * and is sent as such.
     */
    private String         visit_time_value;
    /**
     * Last successfully loaded slot list, kept so that doSubmit can turn visit_time_value back
     * into its display name.
     */
    private ArrayList<ReturnVisitTimeResult.VisitTime> visitTimes;


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_receive_onsite_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        initContent();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The text views written below are created in initContent, so initView must have run
        // before this method.
        order_sn = getIntent().getStringExtra(RECEIVE_ORDER_SN);
        area_id = getIntent().getStringExtra(RECEIVE_AREA_ID);
        good_ids = getIntent().getStringExtra(RECEIVE_GOOD_IDS);
        cat_ids = getIntent().getStringExtra(RECEIVE_CAT_IDS);
        good_amount = getIntent().getStringExtra(RECEIVE_GOOD_AMOUNT);
        reason_ids = getIntent().getStringExtra(RECEIVE_REASON_IDS);
        size_ids = getIntent().getStringExtra(RECEIVE_SIZE_IDS);
        return_type = getIntent().getStringExtra(RECEIVE_RETURN_TYPE);
        reasons = getIntent().getStringExtra(RECEIVE_REASONS);

        OrderBean order = OrderController.getInstance().getCurrentOrder();
        buyer = order.getBuyer();
        phone_num = order.getMobile();
        area_name = order.getArea_name();
        address = order.getAddress();
        postcode = order.getPostcode();

        buyer_tv.setText(buyer);
        // The phone number is shown masked here, while the unmasked number is kept for the submit.
        phone_num_tv.setText(StringHelper.hideMobilePhoneNum(phone_num));
        address_tv.setText(area_name + address);

        // A code other than 1, a null result or data, or a failed request all go to
        // showContentDate(null), which hides the slot panel and enables confirm.
        ReturnGoodsController.getInstance().requestReturnVisitTime(area_id, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ReturnVisitTimeResult result = (ReturnVisitTimeResult) data;

                if (null != result) {
                    if(result.code == 1 && null != result.data) {
                        showContentDate(result.data.visit_times);
                        // Assigned only after a successful load, so a failed reload keeps the
                        // previous list.
                        visitTimes = result.data.visit_times;
                    } else {
                        showContentDate(null);
                    }
                } else {
                    showContentDate(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                showContentDate(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ua_opera_right:
                finish();
                break;
            // Copies the current contact fields into a UserAddress so the editor opens pre-filled;
            // the edited address comes back through onActivityResult.
            case R.id.modify_address_text:
                UserAddress userAddress = new UserAddress();
                userAddress.consignee = buyer;
                userAddress.area_id = area_id;
                userAddress.address = address;
                userAddress.postcode = postcode;
                userAddress.mobile = phone_num;
                userAddress.full_name = area_name;
                ReturnGoodsController.getInstance().showReceiveOnSiteAddr(this, order_sn, userAddress, ReceiveOnSiteAddressActivity.FROM_ORDER_SUBMIT, "", "");
                break;
            case R.id.confirm_button:
                doSubmit();
                break;
            case R.id.visit_time_button_0:
            case R.id.visit_time_button_1:
            case R.id.visit_time_button_2:
                setVisitTime(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the on-site pickup address editor
        if(requestCode == ReceiveOnSiteAddressActivity.ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK && null != data) {
            UserAddress userAddress = (UserAddress)data.getSerializableExtra("activity_result_submit");

            // Kept so the area before the edit can be compared with the new one below.
            String bufAreaId = area_id;

            area_id = userAddress.area_id;
            area_name = userAddress.full_name;
            address = userAddress.address;
            postcode = userAddress.postcode;
            phone_num = userAddress.mobile;
            buyer = userAddress.consignee;
            // Keeps the existing selection unless the editor returned a visit-time value of its
            // own.
            visit_time_value = Utils.isNull(data.getStringExtra(VISIT_TIME_VALUE)) ? visit_time_value : data.getStringExtra(VISIT_TIME_VALUE);

            buyer_tv.setText(buyer);
            // Unlike initData, the phone number is shown here as returned, without masking.
            phone_num_tv.setText(phone_num);
            address_tv.setText(area_name + address);

            // Visit times depend on the area, so reload them only when it changed
            if(!bufAreaId.equals(area_id)) {
                ReturnGoodsController.getInstance().requestReturnVisitTime(area_id, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        ReturnVisitTimeResult result = (ReturnVisitTimeResult) data;

                        if (null != result) {
                            if(result.code == 1 && null != result.data) {
                                showContentDate(result.data.visit_times);
                                visitTimes = result.data.visit_times;
                            } else {
                                showContentDate(null);
                            }
                        } else {
                            showContentDate(null);
                        }
                        SimpleProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        showContentDate(null);
                        SimpleProgressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * The "2" and the address and visit-time fields are sent with the return data from the Intent.
     * The progress dialog is dismissed in both callbacks, and a code other than 1 shows the
     * server's msg while the screen stays open.
     */
    private void doSubmit() {
        SimpleProgressDialog.show(this);
        ReturnGoodsController.getInstance().submitReturn(good_ids, size_ids, reason_ids, good_amount, order_sn, return_type, reasons, "2", area_name, address, postcode, phone_num, buyer, area_id,  visit_time_value, cat_ids, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                SubmitReturnResult submitReturnResult = (SubmitReturnResult) data;

                if(null != submitReturnResult) {
                    if(submitReturnResult.code == 1) {
                        String visit_time_name = null;
                        // Finds the display name for the chosen value. If several entries match,
                        // the last one wins, and if none match the name stays null. For example,
                        // the value "b" in [{a,Morning},{b,Afternoon}] gives "Afternoon".
                        if(visit_time_value != null) {
                            for(int i = 0; visitTimes != null && i < visitTimes.size(); i++) {
                                if(visit_time_value.equals(visitTimes.get(i).value)) {
                                    visit_time_name = visitTimes.get(i).name;
                                }
                            }
                        }
                        ReturnGoodsController.getInstance().showReturnInfo(ReceiveOnSiteActivity.this, buyer, phone_num, area_name + address, visit_time_name);
                        // The screen is finished before the broadcast is sent, so
                        // ReturnGoodsActivity closes as well and the user returns past both
                        // screens.
                        ReceiveOnSiteActivity.this.finish();
                        LocalBroadcasts.sendLocalBroadcast("RETURN_GOODS_SUCCESS");
                    } else {
                        ToastUtil.show(submitReturnResult.msg);
                    }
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

    /**
     * With a list, any selection that the new list does not accept is cleared. All three buttons
     * are hidden, then one button is filled for each of the first three entries; extra entries are
     * ignored. With null, or a list with no usable entry, the panel is hidden, the selection
     * cleared and confirm enabled, so a return can be submitted without a slot.
     */
    private void showContentDate(ArrayList<ReturnVisitTimeResult.VisitTime> visitTimes) {
        if(null != visitTimes) {
            // Clearing the selection disables confirm until a button is chosen. A selection that
            // is still valid stays, and setVisitTimeButton re-highlights it and enables confirm
            // again.
            if(!Utils.isValidVisitTime(visit_time_value, visitTimes)) {
                visit_time_value = "";
                confirm_btn.setEnabled(false);
            }
            visit_time_button_0.setVisibility(View.GONE);
            visit_time_button_1.setVisibility(View.GONE);
            visit_time_button_2.setVisibility(View.GONE);

            // Example: with five entries, indexes 0 to 2 fill the three buttons and indexes 3 and
            // 4 match no branch.
            for(int i = 0; i < visitTimes.size(); i++) {
                if(i == 0) {
                    setVisitTimeButton(visit_time_button_0, visitTimes.get(i));
                }
                if(i == 1) {
                    setVisitTimeButton(visit_time_button_1, visitTimes.get(i));
                }
                if(i == 2) {
                    setVisitTimeButton(visit_time_button_2, visitTimes.get(i));
                }
            }
            if(visit_time_button_0.getVisibility() == View.GONE && visit_time_button_1.getVisibility() == View.GONE
                    && visit_time_button_2.getVisibility() == View.GONE) {
                // Reached when every entry lacked a name or value, so the null branch hides the
                // panel and the return can be submitted without a slot.
                showContentDate(null);
                return;
            }
            findViewById(R.id.visit_time_panel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.visit_time_panel).setVisibility(View.GONE);
            visit_time_value = "";
            confirm_btn.setEnabled(true);
        }
    }

    /**
     * Entries missing a name or value are skipped and their button stays hidden. The value is
     * stored as the button tag, where setVisitTime reads it, and the selected state is reset first
     * because the buttons are reused on each reload.
     */
    private void setVisitTimeButton(Button visit_time_button, ReturnVisitTimeResult.VisitTime visitTime) {
        if(null != visitTime && Utils.notNull(visitTime.name) && Utils.notNull(visitTime.value)) {
            visit_time_button.setText(visitTime.name);
            visit_time_button.setTag(visitTime.value);
            visit_time_button.setSelected(false);

            if(visitTime.value.equals(visit_time_value)) {
                visit_time_button.setSelected(true);
                confirm_btn.setEnabled(true);
            }
            visit_time_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps a single selection: all three buttons are deselected before the tapped one is marked,
     * and its tag becomes the value sent on submit.
     */
    private void setVisitTime(View v) {
        String str = (String) v.getTag();

        visit_time_button_0.setSelected(false);
        visit_time_button_1.setSelected(false);
        visit_time_button_2.setSelected(false);
        v.setSelected(true);
        confirm_btn.setEnabled(true);
        visit_time_value = str;
    }

    private void initTitle() {
        VipHDTileBar tileBar = (VipHDTileBar) findViewById(R.id.address_title_bar);
        tileBar.setTitleText(getResources().getString(R.string.receive_onsite_title));

        ImageView back = (ImageView)tileBar.findViewById(R.id.img_back);
        // The title bar's back icon is swapped for a close icon, and it simply finishes the
        // screen.
        back.setImageResource(R.drawable.icon_close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiveOnSiteActivity.this.finish();
            }
        });
    }

    private void initContent() {
        confirm_btn = (Button)findViewById(R.id.confirm_button);
        // Confirm starts disabled and is enabled only when a slot is chosen or when no slots are
        // available.
        confirm_btn.setEnabled(false);

        buyer_tv = (TextView)findViewById(R.id.buyer);
        address_tv = (TextView)findViewById(R.id.address);
        phone_num_tv = (TextView)findViewById(R.id.phone_num);
        buyer_info_layout = (TextView)findViewById(R.id.modify_address_text);

        TextView return_tips1 = (TextView)findViewById(R.id.return_tips1);
        return_tips1.setText(Html.fromHtml(getResources().getString(R.string.return_tips1_highlight)));

        // The same variable is reused for the second tip view.
        return_tips1 = (TextView)findViewById(R.id.return_tips2);
        return_tips1.setText(Html.fromHtml(getResources().getString(R.string.return_tips2_highlight)));

        visit_time_button_0 = (Button)findViewById(R.id.visit_time_button_0);
        visit_time_button_0.setOnClickListener(this);
        visit_time_button_1 = (Button)findViewById(R.id.visit_time_button_1);
        visit_time_button_1.setOnClickListener(this);
        visit_time_button_2 = (Button)findViewById(R.id.visit_time_button_2);
        visit_time_button_2.setOnClickListener(this);

        confirm_btn.setOnClickListener(this);

        buyer_info_layout.setOnClickListener(this);
        ua_opera_right = findViewById(R.id.ua_opera_right);
        ua_opera_right.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Adds a fade-out-right exit animation with no enter animation, for every way this screen
        // closes.
        overridePendingTransition(0,R.anim.fade_out_right);
    }

}
