/*
 * Shows the bank-card quick-pay option as a pre-checked header row, with the quick-pay bank cards
 * listed under it. initView binds the header views and the list. initData attaches a
 * QuickBnkListAdapter over mDatas and requests the cards from BankListController. The callback
 * converts each returned card to a PayChannelResult, appends it to mDatas and refreshes the
 * adapter.
 */
package com.synerel.hd.pay.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.payment.controller.BankListController;
import com.synerel.hd.payment.model.response.FastPayCardResult;
import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.payment.ui.BankFxdListView;
import com.synerel.hd.payment.ui.QuickBnkListAdapter;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QuickBankSelectActivity extends BaseActivity {
    private CheckBox mRadio = null;
    private TextView nameTV = null;
    private TextView payIcon = null;
    private TextView payMark = null;
    private TextView payTip = null;
    private ListView mListView = null;
    private TextView bankAddTV = null;
    /**
     * The list the adapter is built over. The callback only appends to it, so a second successful
     * response adds its cards after the first ones instead of replacing them.
     */
    private List<PayChannelResult> mDatas = new ArrayList<PayChannelResult>();
    private QuickBnkListAdapter mAdapter = null;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_quick_bank_select_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRadio = (CheckBox) findViewById(R.id.pay_type_item_radio_image);
        nameTV = (TextView) findViewById(R.id.pay_type_item_name);
        payIcon = (TextView) findViewById(R.id.pay_type_item_icon);
        payMark = (TextView) findViewById(R.id.pay_type_item_remark);
        payTip = (TextView) findViewById(R.id.pay_type_item_tips);

        payIcon.setBackgroundResource(R.drawable.icon_quick_pay_enable_selector);
        mRadio.setChecked(true);
        nameTV.setText("银行卡快捷支付");

        // The layout view must be a BankFxdListView, or this cast throws ClassCastException.
        mListView = (BankFxdListView) findViewById(R.id.quick_crad_list);
    }

    @Override
    protected void initListener() {
    }
    

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is created before the request starts because the callback calls
        // notifyDataSetChanged on it.
        mAdapter = new QuickBnkListAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

        BankListController.getInstance().getQuickPayBankList(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    
    VipAPICallback callback = new VipAPICallback() {

        public void onSuccess(Object result) {
            super.onSuccess(result);
            // Assumes result is a FastPayCardResult with a non-null data.bankList. Cards are
            // converted with covertToPayChannelResult and added in response order.
            for (FastPayCardResult.BankListEntity card : ((FastPayCardResult) result).data.bankList) {
                mDatas.add(card.covertToPayChannelResult());
            }
            mAdapter.notifyDataSetChanged();
        };

        // On failure mDatas is left unchanged, so on the first load the list stays empty.
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
        };
    };
}
