/*
 * Shows the user's wallet balances, coin balances and bound quick-pay bank cards, and launches
 * record pages, withdrawal, phone binding, coin exchange and card unbinding. Data arrives through
 * the VipAPICallback fields. initData, onResume and onHiddenChanged each fire the same five
 * requests: wallet detail, coin summary, withdraw card, quick-pay bank list and bind status. Each
 * callback writes its reply into views, or into the hasTiecard and mBindedCard state that
 * withdrawal reads later. mCards is shared with the adapter built in initData, so a refill reaches
 * the grid only through notifyDataSetChanged. Three broadcast actions trigger narrower refreshes.
 */
package com.synerel.hd.wallet.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.common.constants.Constants;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.ui.FxdGridView;
import com.synerel.hd.payment.controller.BankListController;
import com.synerel.hd.payment.manager.BankListManager;
import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.manager.UserCenterManager;
import com.synerel.hd.usercenter.model.UserAccountInfo;
import com.synerel.hd.vipcoin.controller.VipCoinController;
import com.synerel.hd.vipcoin.model.ExchangeCoinResult;
import com.synerel.hd.vipcoin.model.VipCoinTotalResult;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.WalletBean;
import com.synerel.hd.wallet.model.WithDrawIsBindBankCardResult;
import com.synerel.hd.wallet.model.entity.WithDrawBindedCard;
import com.synerel.hd.wallet.model.interfaces.changeBindPhoneListener;
import com.synerel.hd.wallet.model.interfaces.checkLoginPsdListener;
import com.synerel.hd.wallet.model.interfaces.payPasswordSetListener;
import com.synerel.hd.wallet.model.unBindCardResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;

public class WalletCoinCardFragment extends BaseFragment implements View.OnClickListener,
        WalletBindCardAdapter.unBindListener {

    private final static String TAG = WalletCoinCardFragment.class.getSimpleName();

    /** 我的钱包详情 **/
    private TextView mWalletEnableTV = null;
    private TextView mWalletTotalTV = null;
    private TextView mWalletTocashTV = null;
    private TextView mWalletDetailBtn = null;
    private Button mWalletWithDrawBtn = null;
    private Button mWalletModifyBindPhoneBtn = null;
    private Button mWalletBindPhoneBtn = null;

    /** 惟品币 **/
    private TextView mCoinEnableTV = null;
    private TextView mCoinTotalTV = null;
    private TextView mCoinGrantTV = null;
    private TextView mCoinDetailBtn = null;
    private Button mCoinExchangeBtn = null;
    private Button mCoinHelpBtn = null;

    /** 银行卡列表 **/
    private View mBankEmptyView = null;
    private FxdGridView mBankCardGV = null;
    /**
     * Backing list handed to WalletBindCardAdapter in initData; bankCallback clears and refills
     * this same instance, so the adapter keeps seeing current cards.
     */
    private List<PayChannelResult> mCards = new ArrayList<PayChannelResult>();
    private WalletBindCardAdapter mAdapter = null;

    /**
     * Parsed from the account's valid mark by getPointNum; zero hides the coin exchange button,
     * and a successful exchange resets it to zero.
     */
    private int pointNum = 0;
    /**
     * Written only by cardCallback and read only when opening the withdraw page; until a reply
     * arrives they stay false and null.
     */
    private boolean hasTiecard = false;
    private WithDrawBindedCard mBindedCard = null;

    /**
     * Ignores the reply object and reruns disPlayWalletBtns, which reads bind-phone and balance
     * state from WalletManager rather than from the reply.
     */
    VipAPICallback bindStatus = new VipAPICallback() {
        public void onSuccess(Object statusBean) {
            super.onSuccess(statusBean);
            disPlayWalletBtns();
        }
    };

    /**
     * Ignores its argument and rebuilds mCards from BankListManager's quick-pay data, converting
     * each bank entry with covertToPayChannelResult.
     */
    VipAPICallback bankCallback = new VipAPICallback() {
        public void onSuccess(Object bankList) {
            super.onSuccess(bankList);

            if (mCards == null) {
                mCards = new ArrayList<PayChannelResult>();
            }
            mCards.clear();

            // Any exception in the walk, such as a null link in getQuickPayData().data.bankList,
            // stops the copy and keeps the entries added so far.
            try {

                for (int i = 0; i < BankListManager.getInstance().getQuickPayData().data.bankList.size(); i++) {
                    mCards.add(BankListManager.getInstance().getQuickPayData().data.bankList.get(i)
                            .covertToPayChannelResult());
                }
            } catch (Exception e) {

            }

            // Needed because the adapter holds this list by reference; without it the grid would
            // keep drawing stale rows.
            mAdapter.notifyDataSetChanged();

            if (mCards == null || mCards.isEmpty()) {
                mBankEmptyView.setVisibility(View.VISIBLE);
            } else {
                mBankEmptyView.setVisibility(View.GONE);
            }
        };

        // A failed load leaves mCards as it was and only syncs the empty view with it, so cards
        // from an earlier load stay visible.
        public void onFailed(com.androidquery.callback.AjaxStatus status) {
            super.onFailed(status);

            if (mCards == null || mCards.isEmpty()) {
                mBankEmptyView.setVisibility(View.VISIBLE);
            } else {
                mBankEmptyView.setVisibility(View.GONE);
            }
        };
    };

    /**
     * Records the card that withdrawal should use; a reply whose code is not 1 leaves hasTiecard
     * and mBindedCard from the previous reply.
     */
    VipAPICallback cardCallback = new VipAPICallback() {
        public void onSuccess(Object bankList) {
            super.onSuccess(bankList);

            try {
                WithDrawIsBindBankCardResult bean = (WithDrawIsBindBankCardResult) bankList;

                // A reply with code 1 first clears hasTiecard and mBindedCard, so a reply with
                // hasTiecard 0 leaves no card behind.
                // hasTiecard is set after list.get(0), so an empty list throws into the catch
                // with both still cleared.
                if (bean.code == 1) {
                    hasTiecard = false;
                    mBindedCard = null;
                    if (bean.data.hasTiecard == 1) {
                        mBindedCard = bean.data.list.get(0);
                        hasTiecard = (bean.data.hasTiecard == 1) ? true : false;
                    }
                }

            } catch (Exception e) {

            }
        };

        // A failed request leaves the last recorded withdraw card in place.
        public void onFailed(com.androidquery.callback.AjaxStatus status) {
            super.onFailed(status);

        }
    };

    /**
     * Fills the three coin views only when the reply has code 1 and non-null data; otherwise they
     * keep their old text. For example, total 120, usable 100 and freeze 20 show as "120", "100"
     * and "20".
     */
    VipAPICallback coinCallback = new VipAPICallback() {
        public void onSuccess(Object total) {
            super.onSuccess(total);

            // Both this callback and walletCallback dismiss the progress dialog shown in initData,
            // so either reply can end it.
            SimpleProgressDialog.dismiss();

            VipCoinTotalResult bean = (VipCoinTotalResult) total;

            if (bean != null && bean.code == 1 && bean.data != null) {

                Logs.d(TAG, "success 唯品币total : " + ((bean == null) ? "null" : bean.data));
                mCoinTotalTV.setText(bean.data.total + "");
                mCoinEnableTV.setText(bean.data.usable + "");
                mCoinGrantTV.setText(bean.data.freeze + "");
            }
        };

        public void onFailed(com.androidquery.callback.AjaxStatus status) {
            super.onFailed(status);

            SimpleProgressDialog.dismiss();

            Logs.d(TAG, "fail 唯品币total");
        }
    };

    /**
     * Prefixes each amount with "￥"; a total of 12.5 shows as "￥12.5". The dialog is dismissed
     * only after the views are set.
     */
    VipAPICallback walletCallback = new VipAPICallback() {
        public void onSuccess(Object total) {
            super.onSuccess(total);

            WalletBean bean = (WalletBean) total;
            mWalletTotalTV.setText("￥" + bean.getTotal());
            mWalletEnableTV.setText("￥" + bean.getEnableMoney());
            mWalletTocashTV.setText("￥" + bean.getToCash());

            SimpleProgressDialog.dismiss();
        };

        public void onFailed(com.androidquery.callback.AjaxStatus status) {
            super.onFailed(status);

            SimpleProgressDialog.dismiss();
        }
    };

    /**
     * Replies to unBindCard. Code 1 reloads the quick-pay list through bankCallback so the unbound
     * card drops out of the grid. Any other code toasts the server message, and a null reply or a
     * failure toasts the network error.
     */
    VipAPICallback unbindCallback = new VipAPICallback() {
        public void onSuccess(Object total) {
            super.onSuccess(total);
            SimpleProgressDialog.dismiss();
            unBindCardResult bean = (unBindCardResult) total;

            if (bean != null) {
                if (bean.code == 1) {
                    BankListController.getInstance().getQuickPayBankList(bankCallback);
                } else {
                    ToastUtil.show(bean.msg);
                }
            } else {
                ToastUtil.show(R.string.net_error);
            }
        };

        public void onFailed(com.androidquery.callback.AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            ToastUtil.show(R.string.net_error);
        }
    };

    /**
     * @return A new instance of fragment WalletCoinCardFragment.
     */
    public static WalletCoinCardFragment newInstance() {
        Bundle args = new Bundle();
        WalletCoinCardFragment fragment = new WalletCoinCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WalletCoinCardFragment() {
        // Required empty public constructor
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_wallet_coin_card_layout;
    }

    /**
     * Binds every view and routes seven buttons to onClick. The grid gets its adapter later in
     * initData, and card taps come back through onCardUnBind.
     */
    @Override
    protected void initView(View view) {

        mWalletTotalTV = (TextView) view.findViewById(R.id.wallet_total_tv);
        mWalletEnableTV = (TextView) view.findViewById(R.id.wallet_enable_tv);
        mWalletTocashTV = (TextView) view.findViewById(R.id.wallet_tocash_tv);
        mWalletDetailBtn = (TextView) view.findViewById(R.id.wallet_detail_btn);
        mWalletWithDrawBtn = (Button) view.findViewById(R.id.withdraw_btn);
        mWalletModifyBindPhoneBtn = (Button) view.findViewById(R.id.modify_bind_phone);
        mWalletBindPhoneBtn = (Button) view.findViewById(R.id.new_bind_phone);

        mCoinTotalTV = (TextView) view.findViewById(R.id.coin_total_tv);
        mCoinEnableTV = (TextView) view.findViewById(R.id.coin_enable_tv);
        mCoinGrantTV = (TextView) view.findViewById(R.id.coin_grant_tv);
        mCoinDetailBtn = (TextView) view.findViewById(R.id.coin_detail_btn);
        mCoinExchangeBtn = (Button) view.findViewById(R.id.coin_exchange_btn);
        mCoinHelpBtn = (Button) view.findViewById(R.id.coin_help);

        mBankCardGV = (FxdGridView) view.findViewById(R.id.bind_card_gv);
        mBankEmptyView = view.findViewById(R.id.empty_layout);

        mWalletDetailBtn.setOnClickListener(this);
        mCoinDetailBtn.setOnClickListener(this);
        mWalletWithDrawBtn.setOnClickListener(this);
        mWalletModifyBindPhoneBtn.setOnClickListener(this);
        mWalletBindPhoneBtn.setOnClickListener(this);
        mCoinExchangeBtn.setOnClickListener(this);
        mCoinHelpBtn.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Must run before disPlayCoinBtns below, which decides the exchange button from pointNum.
        getPointNum();
        // Only this entry point shows the progress dialog; onResume and onHiddenChanged refresh
        // silently.
        SimpleProgressDialog.show(getActivity());
        WalletController.getInstance().getWalletDetail(walletCallback);
        VipCoinController.getInstance().getCoinSummary(coinCallback);
        WalletController.getInstance().getWithDrawBindedCardList(cardCallback);
        BankListController.getInstance().getQuickPayBankList(bankCallback);
        WalletController.getInstance().getBindStatus(bindStatus);

        // bankCallback calls mAdapter.notifyDataSetChanged, so that callback relies on this
        // adapter already being set when it runs.
        mAdapter = new WalletBindCardAdapter(getActivity(), mCards, this);
        mBankCardGV.setAdapter(mAdapter);

        // Draws the buttons from whatever WalletManager holds now; the bindStatus reply redraws
        // them later.
        disPlayWalletBtns();
        disPlayCoinBtns();
    }

    /**
     * Repeats the five refresh requests every time the fragment resumes, and records a page view
     * only if the fragment is not hidden.
     */
    public void onResume() {
        super.onResume();

        WalletController.getInstance().getWalletDetail(walletCallback);
        VipCoinController.getInstance().getCoinSummary(coinCallback);
        WalletController.getInstance().getWithDrawBindedCardList(cardCallback);
        BankListController.getInstance().getQuickPayBankList(bankCallback);
        WalletController.getInstance().getBindStatus(bindStatus);

        if (!isHidden()) {
            statis();
        }
    }

    /**
     * The exchange button is visible for any non-zero pointNum, including a negative one.
     */
    private void disPlayCoinBtns() {
        if (pointNum == 0) {
            mCoinExchangeBtn.setVisibility(View.GONE);
        } else {
            mCoinExchangeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exactly one of the modify-phone and bind-phone buttons is shown, chosen by isBindPhone.
     * Withdraw appears only when the usable money is strictly above zero, so a balance of 0 hides
     * it.
     */
    public void disPlayWalletBtns() {

        if (WalletManager.getInstance().isBindPhone()) {
            mWalletModifyBindPhoneBtn.setVisibility(View.VISIBLE);
            mWalletBindPhoneBtn.setVisibility(View.GONE);
        } else {
            mWalletBindPhoneBtn.setVisibility(View.VISIBLE);
            mWalletModifyBindPhoneBtn.setVisibility(View.GONE);
        }

        if (WalletManager.getInstance().getWalletEnanleMoney() > 0) {
            mWalletWithDrawBtn.setVisibility(View.VISIBLE);
        } else {
            mWalletWithDrawBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the fragment is shown or hidden by its host. Becoming visible refreshes all five
     * sources and records a page view; becoming hidden does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            WalletController.getInstance().getWalletDetail(walletCallback);
            VipCoinController.getInstance().getCoinSummary(coinCallback);
            WalletController.getInstance().getWithDrawBindedCardList(cardCallback);
            BankListController.getInstance().getQuickPayBankList(bankCallback);
            WalletController.getInstance().getBindStatus(bindStatus);
            statis();
        }
    }

    /**
     * Records entry to the wallet page for statistics.
     */
    private void statis() {
        CpPage.enter(new CpPage("page_te_user_wallet"));
    }

    /**
     * A null account or null mark gives 0, and an empty mark is parsed as "0". A mark of "35"
     * gives 35, while a non-numeric mark such as "12a" throws inside the try and leaves tempNum at
     * 0.
     */
    private void getPointNum() {
        UserAccountInfo info = UserCenterManager.getInstance().getUserAccount();
        if (info != null && info.getValidMark() != null) {
            int tempNum = 0;
            try {
                tempNum = Integer.parseInt(TextUtils.isEmpty(info.getValidMark()) ? "0" : info.getValidMark());
            } catch (Exception e) {

            }
            pointNum = tempNum;
        } else {
            pointNum = 0;
        }
    }

    /**
     * Requests a coin exchange with source "shop_adpad". Success needs code 1 and data equal to
     * "true" in any case; it then zeroes pointNum to hide the button, reloads the coin summary and
     * broadcasts the exchange. Code 1 with other data toasts the message, and any other code shows
     * nothing.
     */
    private void exchangeCoin() {

        VipCoinController.getInstance().exchangeCoin("shop_adpad", new VipAPICallback() {

            public void onSuccess(Object status) {
                super.onSuccess(status);

                ExchangeCoinResult result = (ExchangeCoinResult) status;

                if (result == null) {
                    ToastUtil.show(R.string.net_error);
                    return;
                }

                if (result.code == 1) {
                    if ("true".equalsIgnoreCase(result.data)) {
                        pointNum = 0;
                        disPlayCoinBtns();
                        VipCoinController.getInstance().getCoinSummary(coinCallback);
                        LocalBroadcasts.sendLocalBroadcast("com.synerel.hd.point.exchange.success");
                    } else {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            public void onFailed(com.androidquery.callback.AjaxStatus status) {
                super.onFailed(status);

                ToastUtil.show(R.string.net_error);
            };
        });
    }

    /**
     * The listener opens the withdraw page and then calls PreferencesUtils.setFirstWithDraw, which
     * gotoWithDraw's isFirstWithDraw check depends on.
     */
    private void showWithDrawTipDialog() {
        WithDrawTipDialog dialog = new WithDrawTipDialog(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                WalletController.getInstance().Jump2WithDrawActivity(getActivity(), hasTiecard, mBindedCard);
                PreferencesUtils.setFirstWithDraw();
            }
        });
        dialog.show();
    }

    /**
     * Passes hasTiecard and mBindedCard as cardCallback last left them.
     */
    private void gotoWithDraw() {
        if (PreferencesUtils.isFirstWithDraw()) {
            showWithDrawTipDialog();
        } else {
            WalletController.getInstance().Jump2WithDrawActivity(getActivity(), hasTiecard, mBindedCard);
        }
    }

    /**
     * Has three paths. With a bound phone and a pay password set, it withdraws at once. With a
     * bound phone but no pay password, it checks the login password with scene "set_pay", then
     * sets a pay password using the returned encrypted password, then withdraws. Without a bound
     * phone, it checks the login password, binds a new phone, and only then checks for a pay
     * password.
     */
    private void prepareForWithDraw() {

        if (WalletManager.getInstance().isBindPhone()) {

            if (WalletManager.getInstance().isPayPasswordSet()) {
                gotoWithDraw();
            } else {

                // 校验登录密码
                WalletController.getInstance().enterLoginPsdCheckProcess(getActivity(), "set_pay",
                        new checkLoginPsdListener() {

                            @Override
                            public void callback(String encryptionPassword) {

                                // 设置支付密码
                                WalletController.getInstance().enterPayPasswordSetProcess(getActivity(), "set_pay",
                                        "请先设置支付密码", encryptionPassword, new payPasswordSetListener() {

                                            @Override
                                            public void onSetted() {
                                                gotoWithDraw();
                                            }
                                        });
                            }
                        });
            }

        } else {

            // 校验登录密码
            WalletController.getInstance().enterLoginPsdCheckProcess(getActivity(), new checkLoginPsdListener() {

                @Override
                public void callback(final String encryptionPassword) {

                    // 绑定手机号
                    WalletController.getInstance().enterBindNewPhoneProcess(getActivity(), new changeBindPhoneListener() {

                        @Override
                        public void onChanged(String newPhone) {
                            // Refreshes bind status so the phone buttons switch to their
                            // bound-phone state.
                            WalletController.getInstance().getBindStatus(bindStatus);

                            if (WalletManager.getInstance().isPayPasswordSet()) {
                                gotoWithDraw();
                            } else {

                                // 设置支付密码
                                WalletController.getInstance().enterPayPasswordSetProcess(getActivity(), "set_pay",
                                        "请先设置支付密码", encryptionPassword, new payPasswordSetListener() {

                                            @Override
                                            public void onSetted() {
                                                gotoWithDraw();
                                            }
                                        });
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.wallet_detail_btn:
                WalletController.getInstance().Jump2WalletRecordListActivity(getActivity());
                break;

            case R.id.withdraw_btn:

                // 埋点
                CpEvent.trig("active_te_vipwallet_getcash");
                prepareForWithDraw();
                break;

            case R.id.modify_bind_phone:

                // After a successful rebind, reloads the bind status so disPlayWalletBtns redraws
                // the buttons.
                WalletController.getInstance().enterReBindPhoneProcess(getActivity(), new changeBindPhoneListener() {

                    @Override
                    public void onChanged(String newPhone) {
                        WalletController.getInstance().getBindStatus(bindStatus);
                    }
                });
                break;

            case R.id.new_bind_phone:

                // After a new phone is bound, reloads the bind status so the bind button is
                // replaced by the modify button.
                WalletController.getInstance().enterBindNewPhoneProcess(getActivity(), new changeBindPhoneListener() {

                    @Override
                    public void onChanged(String newPhone) {
                        WalletController.getInstance().getBindStatus(bindStatus);
                    }
                });
                break;

            case R.id.coin_detail_btn:
                WalletController.getInstance().Jump2CoinRecordListActivity(getActivity());
                break;

            case R.id.coin_help:
                UserCenterController.getInstance().jumpToWebViewActivity(getActivity(), Constants.integral_help_url, "唯品币帮助");
                break;
            case R.id.coin_exchange_btn:
                exchangeCoin();
                break;

            default:
                break;
        }
    }

    /**
     * Called by WalletBindCardAdapter when a card's unbind control is used. It opens the
     * confirmation dialog and logs that the alert was shown.
     */
    @Override
    public void onCardUnBind(final PayChannelResult card) {
        Logs.d(TAG, "onCardUnBind: " + card);

        showUnBindDialog(card);

        // 埋点
        CpEvent.trig("active_te_bindmobile_remove_alert");
    }

    /**
     * Builds the prompt from the unbind text, bank name and card value; bank "Bank A" with card
     * "6789" gives the text followed by "Bank A(**6789)  ？". The right button unbinds and logs
     * purpose 1, and the left logs purpose 0 without unbinding.
     */
    private void showUnBindDialog(final PayChannelResult card) {
        String content = getString(R.string.unbind_bank_card_text) + card.getBank_name() + "(**" + card.getCard()
                + ")  ？";
        DialogViewer dialogViewer = new DialogViewer(getActivity(), content, 2, null,
                getString(R.string.button_cancel), false, getString(R.string.unbind_bank_card), true,
                new DialogViewer.DialogListener() {

                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {

                        if (isRightButtonClick) {
                            unBindCard(card);
                            CpEvent.trig("active_te_bindmobile_remove_choose", "{\"purpose\":\"1\"}");
                        } else if (isLeftButonClick) {
                            CpEvent.trig("active_te_bindmobile_remove_choose", "{\"purpose\":\"0\"}");
                        }
                    }
                });
        dialogViewer.show();
    }

    /**
     * Shows the progress dialog, which unbindCallback dismisses, and unbinds by card id rather
     * than by card number.
     */
    private void unBindCard(PayChannelResult card) {
        SimpleProgressDialog.show(getActivity());

        WalletController.getInstance().unBindCard(card.getCardId(), unbindCallback);
    }

    /**
     * The three actions handled by onReceiveBroadcast below.
     */
    @Override
    protected String[] provideBroadcastActions() {

        return new String[] { ActionConstants.ACTION_PAY_PSD_CHANGED, "com.synerel.hd.point.update.success",
                ActionConstants.ACTION_WALLET_WITHDRAW };
    }

    /**
     * Each action refreshes only what it affects. A pay-password change reloads bind status, a
     * point update recomputes pointNum and the exchange button, and a withdrawal reloads the
     * wallet amounts. The checks are independent ifs, not an else chain.
     */
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);

        if (ActionConstants.ACTION_PAY_PSD_CHANGED.equals(action)) {
            WalletController.getInstance().getBindStatus(bindStatus);
        }

        if ("com.synerel.hd.point.update.success".equals(action)) {
            getPointNum();
            disPlayCoinBtns();
        }

        if (ActionConstants.ACTION_WALLET_WITHDRAW.equals(action)) {
            WalletController.getInstance().getWalletDetail(walletCallback);
        }
    }
}
