/*
 * Shows the wallet transaction records in a list, with an empty-state view and a title bar whose
 * back icon is replaced by a close icon. initData binds WalletDetailItemAdapter to mDatas and
 * requests records from WalletDetailController under a modal progress dialog. listCallback refills
 * that same list in place, calls notifyDataSetChanged and toggles the empty view.
 */
package com.synerel.hd.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.wallet.controller.WalletDetailController;
import com.synerel.hd.wallet.model.WalletDetailItem;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

public class WalletRecordListActivity extends BaseActivity {
    private ListView mListView = null;
    private View mEmptyView = null;
    private TextView mEmptyTxtTv = null;

    /**
     * Handed to the adapter and refilled in place, never reassigned, so notifyDataSetChanged shows
     * the new rows.
     */
    private ArrayList<WalletDetailItem> mDatas = new ArrayList<WalletDetailItem>();
    private WalletDetailItemAdapter mAdapter = null;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_wallet_record_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        mListView = (ListView) findViewById(R.id.wallet_detail_lv);
        mEmptyView = findViewById(R.id.emptyView_root);
        mEmptyTxtTv = (TextView) findViewById(R.id.empty_txt);
        mEmptyTxtTv.setText("暂无钱包明细");
    }

    private void initTitleBar() {
        VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
        mTitleBar.setTitleText("钱包明细");
        mTitleBar.setBagVisible(false);
        ImageView leftIv = (ImageView) mTitleBar.findViewById(R.id.img_back);
        // The title bar's back image is swapped for a close icon, and tapping it finishes the
        // activity.
        leftIv.setImageResource(R.drawable.icon_close);
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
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
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new WalletDetailItemAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, not only on first creation.
        CpPage.enter(new CpPage("page_te_vipwallet_detail"));
    }

    VipAPICallback listCallback = new VipAPICallback(){
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            dismissSimpleProcessDialog();
            ArrayList<WalletDetailItem> list = (ArrayList<WalletDetailItem>) data;
            // Clearing before addAll replaces the rows rather than appending, so a repeated
            // request does not duplicate entries.
            mDatas.clear();
            mDatas.addAll(list);
            mAdapter.notifyDataSetChanged();
            if (mDatas != null && mDatas.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            dismissSimpleProcessDialog();
            // On failure the earlier rows stay, and the empty view appears only if nothing was
            // loaded before, for example when the first request fails.
            if (mDatas != null && mDatas.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    };

    private void requestData() {
        SimpleProgressDialog.show(this);
        WalletDetailController.getInstance().getWalletDetailList(1, listCallback);
    }

    /**
     * 取消进度条
     */
    private void dismissSimpleProcessDialog() {
        SimpleProgressDialog.dismiss();
    }

    /**
     * Every finish, including the close icon, uses no enter animation and fade_out_right for the
     * screen that leaves.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.fade_out_right);
    }

    /**
     * Its public void(View) signature suits a layout onClick attribute; it only delegates to
     * finish().
     */
    public void finish(View v) {
        finish();
    }
}
