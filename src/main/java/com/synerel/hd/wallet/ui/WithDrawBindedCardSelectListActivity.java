/*
 * Lets the user choose a bound bank card for withdrawal and hands it back to the caller. initData
 * seeds the list with the card passed under "bindebank_card_result", so it shows at once marked as
 * selected, then fetches the bound cards. The shared callback replaces the list only when the
 * response reports a bound card. Picking a card through the adapter's onSelected returns it under
 * the same extra with WalletWithDrawActivity.RESULT_CODE. The add button opens
 * WalletInputBankCardInfoActivity, and a card it returns is shown selected before the list is
 * fetched again.
 */
package com.synerel.hd.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.model.WithDrawIsBindBankCardResult;
import com.synerel.hd.wallet.model.entity.WithDrawBindedCard;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提现银行卡
 *
 */
public class WithDrawBindedCardSelectListActivity extends BaseActivity implements BindedBankCardAdapter.cardSelListener, View.OnClickListener {

    private ListView mListView = null;
    /**
     * Changed in place with clear and add, then notifyDataSetChanged; it is never reassigned after
     * the adapter is built.
     */
    private List<WithDrawBindedCard> mDatas = new ArrayList<>();
    private BindedBankCardAdapter mAdapter = null;
    /**
     * The card marked as chosen in the adapter and returned by onSelected.
     */
    private WithDrawBindedCard mSelectCard = null;

    private TextView mAddCardBtn = null;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_withdraw_binded_bank_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        mListView = (ListView) findViewById(R.id.bind_bank_list);
        mAddCardBtn = (TextView) findViewById(R.id.add_bank_card);
        mAddCardBtn.setOnClickListener(this);
    }

    private void initTitleBar() {
        VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
        mTitleBar.setTitleText("选择银行卡");
        mTitleBar.setBagVisible(false);
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra may be absent; the list then starts empty and setSelCard receives null.
        mSelectCard = (WithDrawBindedCard) getIntent().getSerializableExtra("bindebank_card_result");
        if (null != mSelectCard) {
            mDatas.clear();
            mDatas.add(mSelectCard);
        }
        mAdapter = new BindedBankCardAdapter(this, mDatas, this);
        mListView.setAdapter(mAdapter);
        mAdapter.setSelCard(mSelectCard);
        // The shared callback dismisses this spinner on success and on failure.
        SimpleProgressDialog.show(this);
        //加载已绑定银行卡列表
        WalletController.getInstance().getWithDrawBindedCardList(callback);
    }

    /**
     * 操作回调接口
     */
    VipAPICallback callback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();
            WithDrawIsBindBankCardResult bean = (WithDrawIsBindBankCardResult) data;
            // Only hasTiecard == 1 replaces the rows; any other answer keeps the seeded card on
            // screen.
            if (bean != null && bean.data != null && bean.data.hasTiecard == 1) {
                if (mDatas == null) {
                    mDatas = new ArrayList<WithDrawBindedCard>();
                }
                mDatas.clear();
                mDatas.addAll(bean.data.list);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            // A failed fetch shows no message and leaves the seeded card in place.
            SimpleProgressDialog.dismiss();
        }
    };

    @Override
    protected void initListener() {
    }

    @Override
    public void onSelected(WithDrawBindedCard bankCard) {
        // The chosen card goes back under the same extra key it arrived with.
        mSelectCard = bankCard;
        Intent intent = new Intent();
        intent.putExtra("bindebank_card_result", mSelectCard);
        // Uses the result code that WalletWithDrawActivity defines, which that screen reads to
        // take the card.
        setResult(WalletWithDrawActivity.RESULT_CODE, intent);
        finish();
    }

    /**
     * Every exit, including the title-bar back arrow and onSelected, plays the fade-out-right
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_right);
    }

    /**
     * Overload taking a View, so it can serve as a click handler with the same exit animation.
     */
    public void finish(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_bank_card:
                Intent intent = new Intent(this, WalletInputBankCardInfoActivity.class);
                // Tells the card-entry screen that it was opened from this picker.
                intent.putExtra("hasTiecard", true);
                // Request code 1111 is never checked; onActivityResult acts on the result code
                // alone.
                startActivityForResult(intent, 1111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child result carrying RESULT_CODE is read, whatever the request code.
        if (resultCode == WalletWithDrawActivity.RESULT_CODE) {
            WithDrawBindedCard bindedCard = (WithDrawBindedCard) data.getSerializableExtra("bindebank_card_result");
            if (null != bindedCard) {
                // The new card is shown alone and selected at once, so it is visible before the
                // refresh below returns.
                mSelectCard = bindedCard;
                mDatas.clear();
                mDatas.add(mSelectCard);
                mAdapter.setSelCard(mSelectCard);
                mAdapter.notifyDataSetChanged();
                //绑卡成功后，重新查询是否已绑定银行卡
                WalletController.getInstance().getWithDrawBindedCardList(callback);
            }
        }
    }
}
