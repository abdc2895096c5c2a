/*
 * Shows a centred list picker for one withdrawal field, chosen by the integer type: bank (1),
 * province (2), city within proId (3) or bank branch for bankId, proId and cityId (5). When the
 * dialog is created, initData shows any list cached in WalletManager at once, or a progress dialog
 * if there is none, then requests a fresh list from WalletController and replaces the rows on
 * success. A failed request shows a network-error toast and closes the picker. getView and
 * getTitleView switch on the same type to render each entry's name and a heading, and a tap passes
 * the type and item to the listener before dismissing. Any other type value loads nothing and
 * leaves the title at the layout default.
 */
package com.synerel.hd.wallet.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.GetWithDrawBankBranchResult;
import com.synerel.hd.wallet.model.GetWithDrawCityResult;
import com.synerel.hd.wallet.model.GetWithDrawProvinceResult;
import com.synerel.hd.wallet.model.WithDrawBankSourceResult;
import com.synerel.hd.wallet.model.entity.WithDrawBank;
import com.synerel.hd.wallet.model.entity.WithDrawBranch;
import com.synerel.hd.wallet.model.entity.WithDrawCity;
import com.synerel.hd.wallet.model.entity.WithDrawProvince;
import com.synerel.sdk.api.VipAPICallback;

import java.util.List;

/**
 * 提现：选择银行、开户行城市、开户行支行列表
 */
public class WalletWithdrawDialog extends CenterListDialog<Object> {
    /**
     * Selects the list to load, render and report; only 1, 2, 3 and 5 have cases, in initData,
     * getView and getTitleView alike.
     */
    private int type;
    /**
     * Province id; read only by the city request (type 3) and the branch request (type 5).
     */
    private String proId;
    private String cityId;
    /**
     * Bank id; read only by the branch request (type 5).
     */
    private String bankId;

    /**
     * For types that need no ids, the bank list (1) and the province list (2).
     */
    public WalletWithdrawDialog(Activity context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * For the city list (type 3), which is requested for this province.
     */
    public WalletWithdrawDialog(Activity context, int type, String proId) {
        super(context);
        this.type = type;
        this.proId = proId;
    }

    /**
     * For the branch list (type 5), whose request needs all three ids.
     */
    public WalletWithdrawDialog(Activity context, int type, String bankId, String proId, String cityId) {
        super(context);
        this.type = type;
        this.bankId = bankId;
        this.proId = proId;
        this.cityId = cityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here, when the dialog is first created, not in the constructors.
        initData();
    }

    private void initData() {
        switch (type) {
            case 1:
                // Cache-then-refresh: a cached list appears with no spinner, and the network
                // result replaces it later; this class reads the cache but never writes it.
                if (WalletManager.getInstance().getWithDrawBanks() != null) {
                    setData(WalletManager.getInstance().getWithDrawBanks());
                } else {
                    SimpleProgressDialog.show(activity);
                }
                WalletController.getInstance().getWithDrawSourceBankList(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // Dismissed on both paths, including the cached one where no spinner was
                        // shown.
                        SimpleProgressDialog.dismiss();
                        WithDrawBankSourceResult bean = (WithDrawBankSourceResult) data;
                        // Raw List because the dialog holds Object items; getView casts each one
                        // back by type.
                        List list = bean.data;
                        setData(list);
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show(R.string.net_error);
                        // Closes the picker even when a cached list is already on screen.
                        dismiss();
                    }
                });
                break;
            case 2:
                if (WalletManager.getInstance().getWithDrawProvince() != null) {
                    setData(WalletManager.getInstance().getWithDrawProvince());
                } else {
                    SimpleProgressDialog.show(activity);
                }
                WalletController.getInstance().getWithDrawProvinceList(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        SimpleProgressDialog.dismiss();
                        GetWithDrawProvinceResult bean = (GetWithDrawProvinceResult) data;
                        List list = bean.data;
                        setData(list);
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show(R.string.net_error);
                        dismiss();
                    }
                });
                break;
            case 3:
                if (WalletManager.getInstance().getWithDrawCity() != null) {
                    setData(WalletManager.getInstance().getWithDrawCity());
                } else {
                    SimpleProgressDialog.show(activity);
                }
                WalletController.getInstance().getWithDrawCityList(proId, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        SimpleProgressDialog.dismiss();
                        GetWithDrawCityResult bean = (GetWithDrawCityResult) data;
                        List list = bean.data;
                        setData(list);
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show(R.string.net_error);
                        dismiss();
                    }
                });
                break;
            case 5:
                if (WalletManager.getInstance().getWithDrawBranchs() != null) {
                    setData(WalletManager.getInstance().getWithDrawBranchs());
                } else {
                    SimpleProgressDialog.show(activity);
                }
                // The branch list depends on all three earlier selections, so each id must be set
                // by the five-argument constructor.
                WalletController.getInstance().getWithDrawBankBranckList(bankId, proId, cityId, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        SimpleProgressDialog.dismiss();
                        GetWithDrawBankBranchResult bean = (GetWithDrawBankBranchResult) data;
                        // A missing result or data list closes the picker with no toast.
                        if (bean != null && bean.data != null) {
                            List list = bean.data;
                            // A lone entry whose branch number is "0" marks an empty answer, so
                            // [{branchNo "0"}] closes the dialog instead of showing one blank row;
                            // a list of two where one has "0" is still shown.
                            if (list.size() == 1 && "0".equals(((WithDrawBranch)list.get(0)).getBranchNo())) {
                                //无数据
                                dismiss();
                            } else {
                                setData(list);
                            }
                        } else {
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        SimpleProgressDialog.dismiss();
                        ToastUtil.show(R.string.net_error);
                        dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, Object item) {
        // The listener is optional; the dialog closes after any tap either way.
        if (listener != null) {
            listener.onWithdrawSelected(type, item);
        }
        dismiss();
    }

    @Override
    protected View getView(int position, View convertView, Object item, ViewGroup parent) {
        // Inflates only when there is no recycled row, so reused rows skip inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_withdraw_list_item_layout, parent, false);
        }
        // Text is set only when the row layout's root is a TextView.
        if (convertView instanceof TextView) {
            TextView tv = (TextView) convertView;
            switch (type) {
                case 1:
                    WithDrawBank bankInfoResult = (WithDrawBank) item;
                    tv.setText(bankInfoResult.getBnkName());
                    break;
                case 2:
                    WithDrawProvince provinceInfoReult = (WithDrawProvince) item;
                    tv.setText(provinceInfoReult.getProName());
                    break;
                case 3:
                    WithDrawCity cityInfoResult = (WithDrawCity) item;
                    tv.setText(cityInfoResult.getCityName());
                    break;
                case 5:
                    WithDrawBranch branchInfoResult = (WithDrawBranch) item;
                    // Skips the text for the no-data marker entry, whose branch number is "0".
                    if (!"0".equals(branchInfoResult.getBranchNo())) {//下拉选项无数据标识
                        tv.setText(branchInfoResult.getBranchName());
                    }
                    break;
            }

        }
        return convertView;
    }

    @Override
    protected View getTitleView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.dialog_withdraw_title_layout, parent, false);
        // Stays empty for an unhandled type, and the check below then leaves the layout's own
        // title text.
        String label = "";
        switch (type) {
            case 1:
                label = "开户行";
                break;
            case 2:
                label = "所属城市";
                break;
            case 3:
                label = "所属城市";
                break;
            case 5:
                label = "分行地址";
                break;
        }
        if (view instanceof TextView && !TextUtils.isEmpty(label)) {
            TextView title = (TextView) view;
            title.setText(label);
        }
        return view;
    }

    /**
     * Null until setSelectListener is called; read only in onItemClick.
     */
    private IWithdrawSelectListener listener;

    public void setSelectListener(IWithdrawSelectListener listener) {

        this.listener = listener;
    }


    /**
     * The receiver casts obj by type: WithDrawBank for 1, WithDrawProvince for 2, WithDrawCity for
     * 3 and WithDrawBranch for 5.
     */
    public interface IWithdrawSelectListener {
        void onWithdrawSelected(int type, Object obj);
    }
}
