/*
 * Builds a scrollable payment-method picker: callers hand it the order amount, the pay-type list,
 * and bank and quick-pay card lists, and it filters those into rows, with the bank and quick-pay
 * card lists expanding under their rows. filterPayments removes duplicates and drops rows that
 * don't fit the amount or the app, and pulls the wallet, coin and vcard entries out of the main
 * list. The wallet and coin entries become separate check-box rows that lower the remaining
 * amount. Every change to the shared selection state (curCoinModel, curWalletModel, curPayModel,
 * curBankItem, curQuickItem) is reported through onItemSelected. Call setPayMoney and
 * setOrderModelForPay before setPayTypeListData, because filtering reads the amount and the coin
 * request reads the order. Call setOnItemSelected before data or clicks arrive, because most
 * notifications call the listener without a null check.
 */
package com.synerel.hd.payment.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NumberUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.pay.OrderModelForPay;
import com.synerel.hd.payment.common.PaymentUtils;
import com.synerel.hd.payment.manager.CodCheckManager;
import com.synerel.hd.payment.model.entity.PaymentModel;
import com.synerel.hd.payment.model.response.FastPayCardResult;
import com.synerel.hd.payment.model.response.PayChannelListResult;
import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.payment.model.response.PayListResult;
import com.synerel.hd.vipcoin.controller.VipCoinController;
import com.synerel.hd.vipcoin.manager.VipCoinManager;
import com.synerel.hd.vipcoin.model.PayCoinResult;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayTypeListView extends ObservableScrollView implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = PayTypeListView.class.getSimpleName();
    
    private static final int INVALID_POSITION = -1;
        
    /**
     * Set in initView and onAttachedToWindow and cleared on detach. setPayTypeListData,
     * disPlayCoinItem and displayWalletItem treat null as "detached" and do nothing.
     */
    private Context mContext = null;
    private LinearLayout mContainer = null;

    /**
     * Parallel arrays indexed by position in mPayTypes: filterPayments sizes them and
     * createPayItem fills slot i for row i, so their length always matches the filtered list.
     */
    private View[] payItemView = null;
    private CheckBox[] radioCheckView = null;
    
    /**
     * Fixed vcard row from the inflated layout; initVcardView hides it and fills in a placeholder
     * balance.
     */
    private View vCardView = null;
    private CheckBox vCardRadio = null;
    private TextView vCardName = null;
    private TextView vCardIcon = null;
    private TextView vCardAddBtn = null;

    /**
     * Fixed coin row from the layout, shown only when filterPayments extracted a payId -6 entry.
     */
    private View coinView = null;
    private CheckBox coinRadio = null;
    private TextView coinName = null;
    private TextView coinIcon = null;

    /**
     * Fixed wallet row from the layout, shown only when filterPayments extracted a payId -1 entry.
     */
    private View walletView = null;
    private CheckBox walletRadio = null;
    private TextView walletName = null;
    private TextView walletIcon = null;
    
    /**
     * Remaining-amount row; disPlayLeftMoney shows it only while the wallet or coin box is
     * checked.
     */
    private View leftMoneyView = null;
    private TextView leftMoneyTV = null;
    /**
     * COD tip whose text comes from payDataSet.getUseWalletTip; codViewStatusCheck shows it while
     * the remaining amount falls outside the COD range.
     */
    private TextView walletTipTV = null;
    

    /**
     * Name text of the bank-card row, captured by createPayItem for payId -2 or 89, so it stays
     * null until rows are built; selections append "(bank name)" to it.
     */
    private TextView bankTitleTV = null;
    private ImageView bankArrowIV = null;
    /**
     * Inflated once in initBankView and re-added after the -2 row each time showPayments rebuilds
     * the container.
     */
    private View bankRootView = null;
    private View bankContentView = null;

    /**
     * Inflated once in initQuickView and re-added after the -5 row on every rebuild; quickTitleTV
     * and quickArrowIV are captured from that row.
     */
    private View quickRootView = null;
    private View quickContentView = null;
    private TextView quickTitleTV = null;
    private ImageView quickArrowIV = null;

    // 头部的银行卡按钮 信用卡/借记卡
    private RadioGroup radiogroup;

    // 底部的listview
    private ListView creditCardList;
    /**
     * Debit card list; initBankView keeps it hidden until the radio group selects the debit tab.
     */
    private ListView debitCardList;
    private ListView quickCardList = null;

    /**
     * Recreated by showBankData on each setBankListData, which drops any highlighted card.
     */
    private BankListAdapter mCreditCardAdapter;
    private BankListAdapter mDebitCardAdapter;
    private QuickBnkListAdapter mQuickCardAdapter;

    /**
     * Order amount from setPayMoney; the basis for COD range filtering, amount filtering and the
     * remaining-amount math.
     */
    private double payMoney = 0L;
    
    /**
     * Last bank data passed to setBankListData; the credit and debit lists below are copied out of
     * it.
     */
    private PayChannelListResult bankData = null;
    /**
     * Backing lists of the credit and debit adapters; onItemClick reads them by list position.
     */
    private ArrayList<PayChannelResult> mCreditCardDatas = new ArrayList<PayChannelResult>();
    private ArrayList<PayChannelResult> mDebitCardDatas = new ArrayList<PayChannelResult>();

    /**
     * Last quick-pay result; mQuickCardDatas holds its cards converted to PayChannelResult.
     */
    private FastPayCardResult quickData = null;
    private ArrayList<PayChannelResult> mQuickCardDatas = new ArrayList<PayChannelResult>();
    
    /**
     * Kept only when the merged list was non-empty, so an empty result leaves the previous data in
     * place.
     */
    private PayListResult.PayListData payDataSet = null;
    
    /**
     * Entries that filterPayments pulls out of mPayTypes. A non-null wallet or coin entry is what
     * isSupportWallet and isSupportCoin test.
     */
    private PaymentModel vcardPayData = null;
    private PaymentModel coinPayData = null;
    /**
     * Usable coin data from the summary request; null after a failed request or a code other than
     * 1, in which case the coin row stays disabled.
     */
    private PayCoinResult.CoinData coinData = null;
    
    private PaymentModel walletPayData = null;
    
    /**
     * Visible rows in display order after filtering; index i matches payItemView[i],
     * radioCheckView[i] and the check box id that createPayItem assigns.
     */
    private ArrayList<PaymentModel> mPayTypes = new ArrayList<PaymentModel>();
    /**
     * Row views keyed by payId, except COD (payId 8), which is keyed "8_" plus is_pos so the cash
     * row "8_0" and the POS row "8_1" can be hidden separately.
     */
    private Map<String,View> itemViews = new HashMap<String, View>();
    
    /**
     * Checked coin entry, or null; set by the coin box listener and cleared when coin is no longer
     * offered.
     */
    private PaymentModel curCoinModel = null;
    /**
     * Checked wallet entry, or null; set by the wallet listener and displayWalletItem.
     */
    private PaymentModel curWalletModel = null;
    /**
     * Main payment choice; for bank and quick pay it is the -2/89 or -5 row with the chosen card
     * attached via setPayChannelResult.
     */
    private PaymentModel curPayModel = null;
    /**
     * Chosen bank card; selectPayCp reports it in preference to curPayModel, and choosing a
     * non-bank row clears it.
     */
    private PayChannelResult curBankItem = null;
    private PayChannelResult curQuickItem = null;
    
    /**
     * History (default) and recommended entries, built from the result and merged ahead of the
     * regular payments before deduplication.
     */
    private PaymentModel defaultPayItem = null;
    private PaymentModel recoPayItem = null;
    
    private boolean needDefaultPayType = true;
    
    /**
     * Obtained in initView and used for the layout, the sublists and each payment row.
     */
    LayoutInflater inflater = null;
    
    /**
     * Order info for the coin summary request; while null, createCoinPayItem sends no request and
     * the coin row stays disabled.
     */
    OrderModelForPay orderModelForPay = null;
    
    /**
     * Every constructor runs initView, so the child views exist before any setter is called.
     */
    public PayTypeListView(Context context) {
        super(context, null);
        initView(context);
    }

    public PayTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayTypeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    /**
     * Returning false lets the framework apply alpha to this view without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
    
    /**
     * Restores mContext after onDetachedFromWindow cleared it, so a reattached view accepts data
     * again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mContext = getContext();
    }
    
    /**
     * Clears the lists and row arrays and nulls mContext, so data delivered while detached is
     * ignored until the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        mPayTypes.clear();
        mCreditCardDatas.clear();
        mDebitCardDatas.clear();
        mQuickCardDatas.clear();
        itemViews.clear();
        
        radioCheckView = null;
        payItemView = null;
        mContext = null;
        
    }

    public void setOrderModelForPay(OrderModelForPay orderModelForPay) {
        this.orderModelForPay = orderModelForPay;
    }
    
    /**
     * Null or incomplete results, or results arriving while the view is detached, are ignored and
     * the current rows are kept. An empty list after merging also leaves the rows as they were.
     */
    public void setPayTypeListData(PayListResult result) {
        if(result==null||result.getData()==null||result.getData().getPayments()==null||mContext==null)
            return;

        // 默认支付方式
        defaultPayItem = PaymentUtils.convertNewPayModel(result.getData().getDefaultPayment(),PaymentModel.PAYMENT_TYPE_HISTORY);
        // 推荐支付方式
        recoPayItem = PaymentUtils.convertNewPayModel(result.getData().getRecoPayment(),PaymentModel.PAYMENT_TYPE_RECOMMAND);
        
        // The default and recommended entries are added before the server list, but filterPayments
        // rebuilds the list from HashMap values, so the final row order follows map iteration, not
        // this insertion order.
        Logs.d(TAG, "default/reco: " + defaultPayItem + " / " + recoPayItem);

        if (mPayTypes == null)
            mPayTypes = new ArrayList<PaymentModel>();
        else
            mPayTypes.clear();

        if (defaultPayItem != null)
            mPayTypes.add(defaultPayItem);

        if (recoPayItem != null)
            mPayTypes.add(recoPayItem);

        mPayTypes.addAll(PaymentUtils.convertNewPayModelList(result.getData()
                .getPayments()));

        // Nothing is filtered or rebuilt when the merge produced no entries.
        if (!mPayTypes.isEmpty()) {
            this.payDataSet = result.getData();
            
            Logs.d(TAG, "source data: " + mPayTypes);
            
            //对数据特殊处理
            filterPayments();
            // filterPayments must run first: it sizes the row arrays and extracts the wallet and
            // coin entries that showPayments renders.
            showPayments();
            
            Logs.d(TAG, "after hand : " + mPayTypes);

            // Only the tip text is set here; codViewStatusCheck decides whether it is visible.
            walletTipTV.setText(payDataSet.getUseWalletTip());
        }
    }
    
    /**
     * Parses the amount text; a null or non-numeric value is logged and leaves payMoney at 0. For
     * example, "12.5" gives 12.5 and "abc" gives 0, and with 0 any COD minimum above 0 filters COD
     * out.
     */
    public void setPayMoney(String payMoney){
    	double money = 0L;
		try {
			money=Double.valueOf(payMoney);
		} catch (Exception e) {
			MyLog.error(PayTypeListView.class, "error", e);
			e.printStackTrace();
		}
    	this.payMoney = money;
    }
    
    public void setNeedDefaultPayType(boolean needDefaultPayType){
        this.needDefaultPayType = needDefaultPayType;
    }
    
    /**
     * Removes duplicates, extracts the wallet, coin and vcard entries, then drops COD and other
     * rows that the amount, the COD check or the installed apps rule out. Each removal is followed
     * by i-- so the element that shifts into slot i is examined next: with [wallet -1, 33], i=0
     * removes the wallet, i becomes -1, and the loop increment brings it back to 0 to check 33.
     */
    private void filterPayments(){
        //结果去重
        HashMap<String, PaymentModel> paySetMap = new HashMap<String, PaymentModel>();
        for(int i=0;i<mPayTypes.size();i++ ){
            // The key is payId/is_pos, so "8/0" and "8/1" keep both COD variants, while a repeated
            // "33/0" keeps only the entry put last.
            paySetMap.put(mPayTypes.get(i).getPayItem().getPayId()+"/"+mPayTypes.get(i).getPayItem().getIs_pos(), mPayTypes.get(i));
        }
        mPayTypes.clear();
        mPayTypes.addAll(paySetMap.values());
        // Reset so that entries extracted by a previous call don't survive when the new list lacks
        // them.
        walletPayData = null;
        coinPayData = null;
        vcardPayData = null;
        
        //第一步、除去钱包、唯品币、vcard(51)
        //第二步、单独检测货到付款的金额范围和是否支持货到付款、POS机，不支持则隐藏该支付方式
        //第三步、按金额和当前应用是否集成筛除支付方式
        for(int i=0;i<mPayTypes.size();i++ ){
            if(mPayTypes.get(i).getPayItem().getPayId()==-1){
                walletPayData = mPayTypes.remove(i);i--;
            }else if(mPayTypes.get(i).getPayItem().getPayId()==-6){
                coinPayData = mPayTypes.remove(i);i--;
            }else if(mPayTypes.get(i).getPayItem().getPayId()==51){
                vcardPayData = mPayTypes.remove(i);i--;
            }else{
                // COD outside its own money range is dropped: with payMoney 600 and a range of 0
                // to 500, the row is removed before the support checks run.
                if(mPayTypes.get(i).getPayItem().getPayId()==8){
                    if(payMoney < mPayTypes.get(i).getPayItem().getMin_money()
                            || payMoney > mPayTypes.get(i).getPayItem().getMax_money()){
                        mPayTypes.remove(i);i--;
                        continue;
                    }else{
                        // When no COD check result is available, both support checks are skipped
                        // and COD continues to the general filters.
                        if(CodCheckManager.getInstance().getCodCheck()!=null){
                        	if(!CodCheckManager.getInstance().getCodCheck().isSuportCod()){
                        		//不支持货到付款。隐藏该支付方式
                        		mPayTypes.remove(i);i--;
                        		continue;
                        	}
                        	
                        	// When POS isn't supported, only the POS variant (is_pos == 1) is
                        	// removed and cash COD stays.
                        	if(!CodCheckManager.getInstance().getCodCheck().isSuprotPos()){
                        		//不支持pos机
                        		//判定是否是pos机， 如果是，隐藏
                        		if(mPayTypes.get(i).getPayItem().getIs_pos()==1){
                        			//不支持pos机,是pos机，隐藏
                            		mPayTypes.remove(i);i--;
                            		continue;
                        		}
                        	}
                        }
                    }
                }

                Logs.d(TAG, "filterPayments i : "+i);
                // 删除金额不满足或当前应用没有集成的支付方式
                if(PaymentUtils.isFilterPayModelByPayMoney(mPayTypes.get(i),payMoney)){
                    mPayTypes.remove(i);i--;
                }else if(PaymentUtils.isFilterPayTypeByAppExsit(mContext,mPayTypes.get(i))){
                    mPayTypes.remove(i);i--;
                }
            }
        }
        
        // Clears a wallet or coin choice whose feature is no longer offered, so later callbacks
        // don't report it.
        if(walletPayData==null)
            curWalletModel = null;
        if(coinPayData==null)
            curCoinModel = null;
        // Sized to the final list; createPayItem writes slot index, so these must be rebuilt
        // before showPayments runs.
        radioCheckView = new CheckBox[mPayTypes.size()];
        payItemView = new View[mPayTypes.size()];
        
    }

    /**
     * No null guard here: data and both of its card lists must be non-null. Each call replaces the
     * card lists and rebuilds both adapters through showBankData.
     */
    public void setBankListData(PayChannelListResult data) {
        this.bankData = data;
        this.mCreditCardDatas.clear();
        this.mCreditCardDatas.addAll(data.getCredit());

        this.mDebitCardDatas.clear();
        this.mDebitCardDatas.addAll(data.getDebit());

        showBankData();
    }
    
    /**
     * Null results or a null bank list are ignored; otherwise each card is converted with
     * covertToPayChannelResult and the quick adapter is rebuilt.
     */
    public void setQuickBankListData(FastPayCardResult data) {
        if(data==null||data.data==null||data.data.bankList==null)
            return;
        
        this.quickData = data;
        this.mQuickCardDatas.clear();
        
        for(int i=0;i<data.data.bankList.size();++i){
            this.mQuickCardDatas.add(data.data.bankList.get(i).covertToPayChannelResult());
        }
        
        showQuickData();
    }
    
    /**
     * Makes bank the quick-pay channel in code: it clears the bank-card choice, attaches bank to
     * the -5 row, notifies the listener, checks the -5 row and removes the adapter highlight. A -5
     * row must exist in mPayTypes, because getQuickPayModel's result is dereferenced.
     */
    public void setNewQuickTitle(PayChannelResult bank){
        if(bank==null)
            return;
        
        curQuickItem = bank;
        curBankItem = null;
        if(bankTitleTV!=null)
            bankTitleTV.setText(getBankPayTitle());
        curPayModel = getQuickPayModel();
        curPayModel.setPayChannelResult(curQuickItem);
        
        callbackItemSeledted();
        
        setQuickTitle(bank);
        
        if(mQuickCardAdapter!=null){
            mQuickCardAdapter.selectedBankCard = null;
            mQuickCardAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Sets the quick-pay title to the row name plus "(bank name)", e.g. name "Q" and bank "B" give
     * "Q(B)", then checks every -5 row.
     */
    private void setQuickTitle(PayChannelResult bank){
        if(bank==null)
            return;
        
        if(quickTitleTV!=null){
        	String temp = getQuickPayTitle();
        	temp += "(" + bank.getBank_name() + ")";
        	quickTitleTV.setText(temp);
        }
        
        
        for(int i=0;i<mPayTypes.size();i++ ){
            if(mPayTypes.get(i).getPayItem().getPayId()==-5){
                setSelectedPayment(i);
            }
        }
        
    }
    
    /**
     * Clears the container and re-adds one row per filtered entry. The shared bank sublist goes
     * only after the -2 row, and the quick sublist only after the -5 row.
     */
    private void showPayments(){
        mContainer.removeAllViews();
        
        // The coin and wallet rows are shown or hidden from the extracted entries; a null entry
        // hides its row.
        createCoinPayItem(coinPayData);
        
        createWalletPayItem(walletPayData);
        
        //添加支付方式条目，银行卡和快捷支付后面追加对应的列表
        for (int i = 0; i < mPayTypes.size(); i++) {
            PayListResult.PayItem item = mPayTypes.get(i).getPayItem();
            mContainer.addView(createPayItem(i, item));
            if (item.getPayId() == -2)
                mContainer.addView(bankRootView);
            if(item.getPayId() == -5)
                mContainer.addView(quickRootView);
        }

        // Click listeners go on after all rows exist, because they are attached through the
        // payItemView array.
        initPayItemClickListener();
        
        if(!needDefaultPayType){
        }
        
    }
    
    /**
     * Gives each row a click listener bound to its index; the final copy lets the anonymous class
     * capture it.
     */
    final private void initPayItemClickListener(){
        for(int i=0;i<payItemView.length;i++){
            final int index = i;
            payItemView[index].setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    clickPayItem(index, v);
                }
            });
        }
    }
    
    /**
     * The view id is the payId set by createPayItem. A -2 row only expands or collapses the card
     * list, and a -5 row with no cards starts the add-card flow and returns early. Any other row
     * is checked, clears the bank-card choice and becomes curPayModel. The listener is notified in
     * every case except that early return.
     */
    private void clickPayItem(int index, View v){
        int id = v.getId();
        Logs.d(TAG,"条目(支付方式code):" + id);
        if(id==-2){
            tiggerBankView();
        }else if(id==-5){
            if (mQuickCardDatas == null || mQuickCardDatas.isEmpty()) {
                listenr.onQuickBankAdd();
                return;
            } else {
                tiggerQuickView();
            }
        }else{
            // Guards against an index beyond the current list.
            if (index >= mPayTypes.size())
                return;
            setSelectedPayment(index);
            
            // A non-bank choice drops the chosen card, clears both adapters' highlight and resets
            // the bank title to its plain name.
            curBankItem = null;
            
            //重置银行卡支付方式的listview列表
            if(mDebitCardAdapter!=null){
                mDebitCardAdapter.setSelectedBankCard(null);
                mDebitCardAdapter.notifyDataSetChanged();
            }
            if(mCreditCardAdapter!=null){
                mCreditCardAdapter.setSelectedBankCard(null);
                mCreditCardAdapter.notifyDataSetChanged();
            }
            
            curPayModel = mPayTypes.get(index);
            
            if(bankTitleTV!=null)
                bankTitleTV.setText(getBankPayTitle());
        }
        
        //回调给activity
        callbackItemSeledted();
    }
    
    /**
     * Reports only the extras that are offered, and passes null for the main payment once the
     * checked wallet and coin cover the whole amount. With payMoney 100, wallet 60 and coin 40
     * both checked, the remaining amount is 0, so it reports (coin, wallet, null).
     */
    private void callbackItemSeledted(){
        if(isSupportWallet()&&isSupportCoin()){
            // 剩余待支付金额大于0时才传递curPayModel
            if (getPlayLeftMoney() > 0) {
                listenr.onItemSelected(curCoinModel, curWalletModel,
                        curPayModel);
            } else {
                listenr.onItemSelected(curCoinModel, curWalletModel, null);
            }
        }else if(isSupportWallet()&&!isSupportCoin()){
            if (getPlayLeftMoney() > 0) {
                listenr.onItemSelected(null, curWalletModel, curPayModel);
            } else {
                listenr.onItemSelected(null, curWalletModel, null);
            }
        }else if(!isSupportWallet()&&isSupportCoin()){
            if (getPlayLeftMoney() > 0) {
                listenr.onItemSelected(curCoinModel, null, curPayModel);
            } else {
                listenr.onItemSelected(curCoinModel, null, null);
            }
        }else if(!isSupportWallet()&&!isSupportCoin()){
            // 钱包不支持、唯品币不支持
            listenr.onItemSelected(null, null, curPayModel);
        }
        
       
    }
    
    /** 唯品币是否支持，根据支付方式来判断*/
    private void createCoinPayItem(final PaymentModel model) {
        /**
         * 唯品币
         * 1、根据支付方式隐藏
         * 2、根据当前订单可用唯品币情况决定是否可选
         */
        if (model == null || model.getPayItem() == null) {
            // No coin entry after filtering: the row is hidden and nothing is requested.
            coinView.setVisibility(View.GONE);
        } else {
            coinView.setVisibility(View.VISIBLE);
            // The box starts unchecked and isn't clickable itself; taps on the whole row toggle it
            // through the row listener below.
            coinRadio.setChecked(false);
            coinRadio.setClickable(false);
            coinRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This path calls the listener directly rather than through
                    // callbackItemSeledted, so the main payment is passed even when the amount is
                    // fully covered.
                    if (coinRadio.isChecked()) {
                        Logs.d(TAG,"勾选唯品币");
                        curCoinModel = coinPayData;
                    }else{
                        Logs.d(TAG,"取消勾选唯品币");
                        curCoinModel = null;
                    }
                    
                    //计算支付剩余金额是否达到COD限制
                    codViewStatusCheck();
                    
                    listenr.onItemSelected(curCoinModel, curWalletModel,
                                curPayModel);
                }
            });
            coinView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    coinRadio.setChecked(!coinRadio.isChecked());
                }
            });
            // The row starts disabled and grey; disPlayCoinItem enables it once the coin summary
            // arrives.
            coinRadio.setEnabled(false);
            coinIcon.setEnabled(false);
            coinName.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
            coinView.setClickable(false);
            // 发起请求获取唯品币在当前订单的可用情况
            if(orderModelForPay!=null)
                VipCoinController.getInstance().getPayCoinSummary(orderModelForPay.order_info, coinCallback);
        }
    }
    
    /**
     * 唯品币在当前订单的可用情况回调
     */
    VipAPICallback coinCallback = new VipAPICallback(){
        // Stores the coin data and refreshes the row only when code is 1; any other code leaves
        // coinData null and the row disabled.
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            
            PayCoinResult bean = (PayCoinResult)data;
            if(bean.code == 1){
                if(bean!=null){
                    coinData = bean.data;
                    disPlayCoinItem();
                }else{
                    coinData = null;
                }
            }else{
                coinData = null;
            }
        }
        
        @Override
        public void onFailed(AjaxStatus status) {
            // A failed request leaves coinData null, so the coin row stays disabled.
            super.onFailed(status);
            coinData = null;
        }
    };
    
    /**
     * Whether the row is enabled depends on VipCoinManager's maximum point and amount both being
     * above 0. The title formats coinData's usable point and amount into the pay_coin_title
     * string.
     */
    public void disPlayCoinItem(){
        if(coinData==null||mContext==null)
            return;
        
        if(VipCoinManager.getInstance().getCoinMaxPoint()<=0||VipCoinManager.getInstance().getCoinMaxAmount()<=0.0){
            coinRadio.setEnabled(false);
            coinIcon.setEnabled(false);
            coinName.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
            coinView.setClickable(false);
        }else{
            String title = mContext.getString(R.string.pay_coin_title);
            String coinTitle = String.format(title, coinData.max_usable_point,coinData.max_usable_amount);
            
            coinRadio.setEnabled(true);
            coinIcon.setEnabled(true);
            coinName.setText(coinTitle);
            coinName.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
            coinView.setClickable(true);
        }
    }
    
    /**
     * 钱包支付激活后，对应剩余金额计算
     * （1）无钱包,必须支付完，返回原始金额
     * （2）钱包 && 无唯品币，那么 剩余的金额=订单金额-钱包金额
     * （3）钱包 && 唯品币，那么 剩余的金额=订单金额-钱包金额-唯品币金额
     * @return
     */
    private double getPlayLeftMoney(){
        // Subtracts the enabled wallet amount and the coin maximum from payMoney according to
        // which offered boxes are checked, then clamps at 0. Example: payMoney 100, wallet 30 and
        // coin 20 both checked gives 50; a wallet of 120 alone gives -20, which returns 0.
        double waitPay = 0d;
        if(isSupportCoin()&&isSupportWallet()){
            if(walletRadio.isChecked()&&coinRadio.isChecked()){
                waitPay = NumberUtils.sub(NumberUtils.sub(payMoney, WalletManager.getInstance().getWalletEnanleMoney()),VipCoinManager.getInstance().getCoinMaxAmount());
                Logs.d(TAG, "都选了： " + waitPay);
            }
            if(walletRadio.isChecked()&&!coinRadio.isChecked()){
                waitPay = NumberUtils.sub(payMoney, WalletManager.getInstance().getWalletEnanleMoney());
                Logs.d(TAG, "只选钱包： " + waitPay);
            }
            if(!walletRadio.isChecked()&&coinRadio.isChecked()){
                waitPay = NumberUtils.sub(payMoney, VipCoinManager.getInstance().getCoinMaxAmount());
                Logs.d(TAG, "只选唯品币： " + waitPay);
            }
            if(!walletRadio.isChecked()&&!coinRadio.isChecked()){
                waitPay = payMoney;
            }
            
        }else if(isSupportCoin()&&!isSupportWallet()){
            if(coinRadio.isChecked()){
                waitPay = NumberUtils.sub(payMoney, VipCoinManager.getInstance().getCoinMaxAmount());
            }else{
                waitPay = payMoney;
            }
            
        }else if(isSupportWallet()&&!isSupportCoin()){
            if(walletRadio.isChecked()){
                waitPay = NumberUtils.sub(payMoney, WalletManager.getInstance().getWalletEnanleMoney());
            }else{
                waitPay = payMoney;
            }
            
        }else{
        	waitPay = payMoney;
        }
        // Negative results mean the extras exceed the order, so 0 is returned.
        return waitPay>0?waitPay:0;
    }
    
    /**
     * A feature counts as offered whenever filterPayments extracted its entry, whether or not its
     * row is enabled.
     */
    private boolean isSupportWallet(){
        return walletPayData==null?false:true;
    }
    
    private boolean isSupportCoin(){
        return coinPayData==null?false:true;
    }
    
    /**
     * 钱包支付激活后，对应剩余金额计算并显示
     * （1）无钱包,必须支付完，返回原始金额
     * （2）钱包 && 无唯品币，那么 剩余的金额=订单金额-钱包金额
     * （3）钱包 && 唯品币，那么 剩余的金额=订单金额-钱包金额-唯品币金额
     * @return
     */
    private double disPlayLeftMoney(){
        // Same arithmetic as getPlayLeftMoney, but it also shows the remaining-amount row while
        // any offered extra is checked and writes the value using Double's text form, e.g. 50.0
        // becomes "50.0元".
        double waitPay = 0d;
        if(isSupportCoin()&&isSupportWallet()){
            if(walletRadio.isChecked()&&coinRadio.isChecked()){
                leftMoneyView.setVisibility(View.VISIBLE);
                waitPay = NumberUtils.sub(NumberUtils.sub(payMoney, WalletManager.getInstance().getWalletEnanleMoney()),VipCoinManager.getInstance().getCoinMaxAmount());
                Logs.d(TAG, "都选了： " + waitPay);
            }
            if(walletRadio.isChecked()&&!coinRadio.isChecked()){
                leftMoneyView.setVisibility(View.VISIBLE);
                waitPay = NumberUtils.sub(payMoney, WalletManager.getInstance().getWalletEnanleMoney());
                Logs.d(TAG, "只选钱包： " + waitPay);
            }
            if(!walletRadio.isChecked()&&coinRadio.isChecked()){
                leftMoneyView.setVisibility(View.VISIBLE);
                waitPay = NumberUtils.sub(payMoney, VipCoinManager.getInstance().getCoinMaxAmount());
                Logs.d(TAG, "只选唯品币： " + waitPay);
            }
            if(!walletRadio.isChecked()&&!coinRadio.isChecked()){
                leftMoneyView.setVisibility(View.GONE);
                waitPay = payMoney;
            }
            
        }else if(isSupportCoin()&&!isSupportWallet()){
            if(coinRadio.isChecked()){
                leftMoneyView.setVisibility(View.VISIBLE);
                waitPay = NumberUtils.sub(payMoney, VipCoinManager.getInstance().getCoinMaxAmount());
            }else{
                leftMoneyView.setVisibility(View.GONE);
                waitPay = payMoney;
            }
            
        }else if(isSupportWallet()&&!isSupportCoin()){
            if(walletRadio.isChecked()){
                leftMoneyView.setVisibility(View.VISIBLE);
                waitPay = NumberUtils.sub(payMoney, WalletManager.getInstance().getWalletEnanleMoney());
            }else{
                leftMoneyView.setVisibility(View.GONE);
                waitPay = payMoney;
            }
            
        }else{
            leftMoneyView.setVisibility(View.GONE);
            waitPay = payMoney;
        }
        
        if(waitPay>0){
            leftMoneyTV.setText(waitPay+"元");
        }else{
            waitPay = 0;
            leftMoneyTV.setText("0元");
        }
        
        return waitPay;
    }
    
    /**
     * COD状态随剩余金额变更：
     * 钱包、唯品币都不使用时：COD正常展示
     * 钱包、唯品币有某一个或者两个一起使用的情况下：
     *   剩余金额不在COD金额范围内时，隐藏COD+文字提示，并取消COD的选中
     *   剩余金额在范围内时，恢复正常
     */
    private void codViewStatusCheck(){
        // Hides COD when the remaining amount leaves its range. Example: COD 100 to 500 and
        // payMoney 300 with wallet 250 checked gives a gap of 50, below 100, so both COD rows are
        // hidden and unchecked and the tip is shown; unchecking both extras restores them.
        double gap = disPlayLeftMoney();
        
        if(!walletRadio.isChecked()&&!coinRadio.isChecked()){
            walletTipTV.setVisibility(View.GONE);
            if(itemViews.get("8_0")!=null)
                itemViews.get("8_0").setVisibility(View.VISIBLE);
            if(itemViews.get("8_1")!=null)
                itemViews.get("8_1").setVisibility(View.VISIBLE);
            
        }else{
            // With no COD row, or a limit of 0, the method returns without changing any
            // visibility.
            if(getCODMinLimit()==0||getCODMaxLimit()==0)
                return;
            
            if(gap<getCODMinLimit()||gap>getCODMaxLimit()){
                walletTipTV.setVisibility(View.VISIBLE);
                
                if(itemViews.get("8_0")!=null)
                    itemViews.get("8_0").setVisibility(View.GONE);
                if(itemViews.get("8_1")!=null)
                    itemViews.get("8_1").setVisibility(View.GONE);
                unSelectCOD();
                
            }else{
                walletTipTV.setVisibility(View.GONE);
                
                if(itemViews.get("8_0")!=null)
                    itemViews.get("8_0").setVisibility(View.VISIBLE);
                if(itemViews.get("8_1")!=null)
                    itemViews.get("8_1").setVisibility(View.VISIBLE);
                
            }
        }
    }
    
    /**
     * Nulls the main payment and notifies the listener only if it was COD, then unchecks every COD
     * row's box, both cash and POS.
     */
    private void unSelectCOD(){
        if(curPayModel!=null&&curPayModel.isCOD()){
            curPayModel = null;
            listenr.onItemSelected(curCoinModel, curWalletModel,
                    curPayModel);
        }
        
        for(int i=0;i<mPayTypes.size();i++){
            if(mPayTypes.get(i)!=null&&mPayTypes.get(i).isCOD()){
                radioCheckView[i].setChecked(false);
            }
        }
    }
    
    
    /** 钱包是否支持，根据支付方式来判断*/
    private void createWalletPayItem(final PaymentModel model) {
        // No wallet entry after filtering: the row is hidden and no wallet requests are sent.
        if (model == null || model.getPayItem() == null) {
            walletView.setVisibility(View.GONE);
        } else {
            walletView.setVisibility(View.VISIBLE);
            walletRadio.setClickable(false);
            walletRadio
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            // Checking calls callbackItemSeledted, so the main payment is dropped
                            // when the wallet covers the whole amount; unchecking reports the
                            // current main payment directly.
                            if (walletRadio.isChecked()) {
                                curWalletModel = walletPayData;
                                try {
                                	CpEvent event = new CpEvent("active_te_select_paytype_click");
									CpEvent.start(event);
									CpEvent.property(event, walletPayData.getPayItem().getPayId()+"");
									CpEvent.end(event);   
								} catch (Exception e) {
									MyLog.error(PayTypeListView.class, "error", e);
									e.printStackTrace();
								}
                                callbackItemSeledted();                                      
                            }else{
                                curWalletModel = null;
                                listenr.onItemSelected(curCoinModel, curWalletModel, curPayModel);
                            }
                            
                            //计算支付剩余金额是否达到COD限制
                            codViewStatusCheck();
                        }
                    });
            
            walletView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    walletRadio.setChecked(!walletRadio.isChecked());
                }
            });
            // Starts disabled and grey; displayWalletItem enables it once a request returns.
            walletRadio.setEnabled(false);
            walletIcon.setEnabled(false);
            walletName.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
            walletView.setClickable(false);
            // Two requests go out; each success re-runs displayWalletItem, which reads its state
            // from WalletManager rather than from the response.
            WalletController.getInstance().getBindStatus(isBindCallback);
            WalletController.getInstance().getWalletDetail(walletCallback);
        }
    }
    
    VipAPICallback isBindCallback = new VipAPICallback(){
        // Ignores the response object and refreshes from WalletManager; failure leaves the row
        // disabled.
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            
            displayWalletItem();
        }
        
        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
        }
    };
    
    VipAPICallback walletCallback = new VipAPICallback(){
        // Same refresh as the bind-status callback, so whichever request finishes last decides the
        // row's final state.
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);

            displayWalletItem();
        }
        
        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
        }
    };
    
    /**
     * Returns the minimum of the first COD row, so if cash and POS rows differ, the first one
     * wins; 0 means no COD row, which codViewStatusCheck treats as "skip".
     */
    double getCODMinLimit(){
        for(PaymentModel item:mPayTypes){
            if(item.getPayItem().getPayId()==8){
                return item.getPayItem().getMin_money();
                
            }
        }
        return 0;
    }
    
    /**
     * Maximum of the first COD row, with the same first-wins and 0-when-absent rules as
     * getCODMinLimit.
     */
    double getCODMaxLimit(){
        for(PaymentModel item:mPayTypes){
            if(item.getPayItem().getPayId()==8){
                return item.getPayItem().getMax_money();
            }
        }
        return 0;
    }
    
    // 选中支付方式的CP点上报
    public void selectPayCp(){
        //以"支付方式_子类型_3"的格式上报
        //唯品币-6,钱包-1,银行卡-2,支付宝33,货到付款8
        String cpPayType;
        // Builds the event text "type_subtype_3". A chosen bank card supplies its pay type and
        // bank id; otherwise the main payId and "-99" are used. curPayModel must be non-null,
        // since it is dereferenced in both paths.
        String cpPaySubPayType;
        if(curBankItem!=null){
            cpPayType = curBankItem.getPay_type();
            cpPaySubPayType = curBankItem.getBank_id();
        }else{
            cpPayType = curPayModel.getPayItem().getPayId()+"";
            cpPaySubPayType = "-99";
        }
        
        
        // Nothing is reported when the pay type is empty.
        if(!Utils.isNull(cpPayType)){
            StringBuilder property=new StringBuilder();
            property.append(cpPayType).append("_");
            
            // COD overrides the subtype with 2 for POS and 1 for cash, so a POS COD choice reports
            // "8_2_3".
            if(curPayModel.getPayItem().getPayId() == 8){
                if(curPayModel.getPayItem().getIs_pos()==1){
                    cpPaySubPayType = "2";
                }else{
                    cpPaySubPayType = "1";
                }
                
            }
            
            property.append(cpPaySubPayType).append("_");
            property.append("3");
            
            CpEvent.trig("active_te_select_paytype_click", property.toString());
        }
    }
    
    // 钱包状态显示处理
    private void displayWalletItem() {
        // Skips updates that arrive after detach.
        if (mContext == null)
            return;
        // A zero balance or an unbound phone keeps the row disabled. A negative balance fails both
        // branches' tests, so the row is left as it was.
        if (WalletManager.getInstance().getWalletEnanleMoney() == 0
                || !WalletManager.getInstance().isBindPhone()) {
            walletRadio.setEnabled(false);
            walletIcon.setEnabled(false);
            walletName.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
            walletView.setClickable(false);
        } else {
            if (WalletManager.getInstance().getWalletEnanleMoney() > 0
                    && WalletManager.getInstance().isBindPhone()) {
                walletRadio.setEnabled(true);
                walletIcon.setEnabled(true);
                walletName.setText("钱包余额 "+WalletManager.getInstance().getWalletEnanleMoney()+"元");
                walletName.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                walletView.setClickable(true);
                
                // Checking the box fires the wallet listener if the state changes, which notifies
                // the listener and runs codViewStatusCheck; the call below notifies again, so the
                // listener may see repeated reports.
                walletRadio.setChecked(true);
                
                curWalletModel = walletPayData;
                listenr.onItemSelected(curCoinModel, curWalletModel, curPayModel);
            }
        }
    }

    /**
     * Inflates one payment row and registers it in itemViews. The row id is set to the payId,
     * which clickPayItem reads, and the check box id to the row index, with the payId as its tag.
     * The row and its box are stored at index, so index must be below the array sizes set by
     * filterPayments.
     */
    private View createPayItem(int index, PayListResult.PayItem item) {
        View payItemView = inflater.inflate(R.layout.paylist_item, mContainer, false);
        
        if(item.getPayId()==8){
            itemViews.put(item.getPayId()+"_"+item.getIs_pos(), payItemView);
        }else{
            itemViews.put(item.getPayId()+"", payItemView);
        }
        
        payItemView.setId(item.getPayId());
        
        CheckBox cb = (CheckBox) payItemView.findViewById(R.id.pay_type_item_radio_image);
        cb.setId(index);
        cb.setTag(item.getPayId());
        radioCheckView[index] = cb;
        this.payItemView[index] = payItemView;
        
        TextView nameTV = (TextView) payItemView.findViewById(R.id.pay_type_item_name);
        TextView payIcon = (TextView) payItemView.findViewById(R.id.pay_type_item_icon);
        TextView payMark = (TextView) payItemView.findViewById(R.id.pay_type_item_remark);
        TextView payTip = (TextView) payItemView.findViewById(R.id.pay_type_item_tips);
        ImageView arrowIV = (ImageView) payItemView.findViewById(R.id.pay_type_item_arrow);
        
        nameTV.setText(item.getPayName());
        
        // Empty descriptions and tips hide their text views, so reused layouts don't show stale
        // text.
        if (!TextUtils.isEmpty(item.getPaymentDescription())) {
            payMark.setVisibility(View.VISIBLE);
            payMark.setText(item.getPaymentDescription());
        }else{
            payMark.setVisibility(View.GONE);
            payMark.setText("");
        }
        
        if (!TextUtils.isEmpty(item.getPayTips())) {
            payTip.setVisibility(View.VISIBLE);
            payTip.setText(item.getPayTips());
        }else{
            payTip.setVisibility(View.GONE);
            payTip.setText("");
        }
        
        cb.setButtonDrawable(R.drawable.radio_enable_selector);

        // Chooses the icon by payId; any id not listed hides the icon.
        switch (item.getPayId()) {
            case 33:    // 支付宝
                payIcon.setBackgroundResource(R.drawable.icon_alipay_enable_selector);
                break;
            case 108:   // 支付宝
                payIcon.setBackgroundResource(R.drawable.icon_alipay_enable_selector);
                break;
            case 122:   // 支付宝(扫码)
            case 123:   // 支付宝(扫码)
                payIcon.setBackgroundResource(R.drawable.icon_alipay_qr_enable_selector);
                break;
            case 154:   // 微信支付(扫码)
                payIcon.setBackgroundResource(R.drawable.icon_weixin_qr_enable_selector);
                break;
            case 167:   // 微信支付
                payIcon.setBackgroundResource(R.drawable.icon_weixin_enable_selector);
                break;
            
            case 50:    // 支付宝(wap)
                payIcon.setBackgroundResource(R.drawable.icon_alipay_wap_enable_selector);
                break;
            case 8: // 货到付款
                if(item.getIs_pos()==1){
                    // pos机支付
                    payIcon.setBackgroundResource(R.drawable.icon_cod_pos_enable_selector);
                }else{
                    payIcon.setBackgroundResource(R.drawable.icon_cod_cash_enable_selector);
                    
                }
                break;
            case -1:    // 钱包
                payIcon.setBackgroundResource(R.drawable.icon_qianbao_enable_selector);
                break;
            // Both bank ids capture the title and arrow views used later for bank titles and the
            // expand arrow; if both ids appear, the later row wins.
            case -2:
            case 89:    // 银行卡
                bankTitleTV = nameTV;
                bankArrowIV = arrowIV;
                payIcon.setBackgroundResource(R.drawable.icon_bankcard_enable_selector);
                break;
            // Captures the views that setQuickTitle and visibleQuickContentView update.
            case -5:    // 快捷支付
                quickTitleTV = nameTV;
                quickArrowIV = arrowIV;
                payIcon.setBackgroundResource(R.drawable.icon_quick_pay_enable_selector);
                break;
            case -6:    //Coin 唯品币
                payIcon.setBackgroundResource(R.drawable.icon_vipcoin_enable_selector);
                break;

            default:
                payIcon.setVisibility(View.GONE);
                break;
        }
        
        // The box isn't clickable, so taps reach the row listener that drives selection.
        cb.setClickable(false);
        
        return payItemView;
    }
    
    // 获取快捷支付的payModel
    private PaymentModel getQuickPayModel(){
        PaymentModel model = null;
        for(PaymentModel item:mPayTypes){
            if(item.getPayItem().getPayId()==-5){
                model = item;
                break;
            }
        }
        return model;
    }
    
    /**
     * No break in the loop, so the last -5 row's name is used; "" when none exists.
     */
    private String getQuickPayTitle(){
        String title = "";
        
        for(PaymentModel item:mPayTypes){
            switch (item.getPayItem().getPayId()) {
            case -5:    // 快捷支付
                title = item.getPayItem().getPayName();
                break;

            default:
                
                break;
            }
        }
        
        return title;
    }
    
    /**
     * Returns the name of the last -2 or 89 row, or "" when none exists.
     */
    private String getBankPayTitle(){
    	String title = "";
        
        for(PaymentModel item:mPayTypes){
            switch (item.getPayItem().getPayId()) {
	            case -2:
	            case 89:    // 银行卡
	            	title = item.getPayItem().getPayName();
	            	break;
	            	
	            default:
	            	break;
            }
        }
        
        return title;
    }
    
    /**
     * Returns the first row with payId -2 or 89, or null.
     */
    private PaymentModel getBankPayModel(){
        PaymentModel model = null;
        for(PaymentModel item:mPayTypes){
            if(item.getPayItem().getPayId()==-2||item.getPayItem().getPayId()==89){// 银行卡
                model = item;
                break;
            }
        }
        return model;
    }
    
    /**
     * 出现/隐藏 快捷支付列表view
     */
    private void tiggerQuickView(){
        // With no quick cards, a tap asks the listener to add one instead of expanding an empty
        // list.
        if (mQuickCardDatas == null||mQuickCardDatas.isEmpty()) {
            listenr.onQuickBankAdd();
        } else {
            if (quickContentView.getVisibility() == View.VISIBLE) {
                visibleQuickContentView(false);
            } else {
                visibleQuickContentView(true);
            }
        }
    }
    
    /**
     * 出现/隐藏 银行卡listview
     */
    private void tiggerBankView(){
        // Toggles the bank card sublist from its current visibility.
        if(bankContentView.getVisibility() == View.VISIBLE){
            visibleBankContentView(false);
        }else{
            visibleBankContentView(true);
        }
    }
    
    /**
     * Records the selection event, then checks only checkIndex and unchecks all other rows. Event
     * errors are caught, including an out-of-range index, in which case every box ends up
     * unchecked.
     */
    private void setSelectedPayment(int checkIndex) {
        // cp点上报
    	try {
    		CpEvent event = new CpEvent("active_te_select_paytype_click");
			CpEvent.start(event);
			CpEvent.property(event, mPayTypes.get(checkIndex).getPayItem().getPayId()+"");
			CpEvent.end(event); 
		} catch (Exception e) {
			MyLog.error(PayTypeListView.class, "error", e);
			e.printStackTrace();
		}
    	
        Logs.d(TAG,"支付方式选中的条目(下标):" + checkIndex);
        
        for(int i=0;i<radioCheckView.length;i++){
            radioCheckView[i].setChecked(i==checkIndex);
        }
    }

    /**
     * Inflates the main layout into this view, finds the fixed rows, then builds the bank and
     * quick sublists, which stay detached until showPayments adds them.
     */
    private void initView(Context context) {
        mContext = context;
        inflater = (LayoutInflater)PayTypeListView.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the result is this view itself, so the lookups below search the
        // whole inflated layout.
        View layoutView = inflater.inflate(R.layout.paylist_view_layout, PayTypeListView.this, true);
        leftMoneyView = (View) layoutView.findViewById(R.id.paylist_leftmoney);
        leftMoneyTV = (TextView) layoutView.findViewById(R.id.paylist_leftmoney_value);
        walletTipTV = (TextView) layoutView.findViewById(R.id.paylist_cod_tips);
        
        if (layoutView != null) {
            // The container that showPayments clears and refills with payment rows.
            mContainer = (LinearLayout) findViewById(R.id.payments_container);
            
            initVcardView();
            initWalletCoinView();
            
        }
        initBankView();
        initQuickView();
    }
    
    private void initQuickView(){
        // Inflated with mContainer only for layout parameters (attachToRoot false); showPayments
        // attaches it later.
        quickRootView = inflater.inflate(R.layout.quick_bank_fxd_list_view_layout, mContainer, false);
        quickContentView = (View) quickRootView.findViewById(R.id.bank_list_layout);
        quickCardList = (ListView) quickRootView.findViewById(R.id.quick_crad_list);
        quickCardList.setOnItemClickListener(this);
        visibleQuickContentView(false);
        
        TextView quickAdd = (TextView) quickRootView.findViewById(R.id.quick_add_tv);
        quickAdd.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The add button checks the listener for null, unlike most other notification
                // paths.
                if(listenr!=null)
                    listenr.onQuickBankAdd();
            }
        });
    }
    
    /**
     * Both card lists and the content area start hidden; the radio group switches which list is
     * shown.
     */
    private void initBankView() {
        bankRootView = inflater.inflate(R.layout.bank_fxd_list_view_layout, mContainer, false);
        bankContentView = (View) bankRootView.findViewById(R.id.bank_list_layout);
        radiogroup = (RadioGroup) bankRootView.findViewById(R.id.radiogroup);
        creditCardList = (ListView) bankRootView.findViewById(R.id.creditcrad_list);
        creditCardList.setOnItemClickListener(this);
        
        debitCardList = (ListView) bankRootView.findViewById(R.id.bankcrad_list);
        debitCardList.setOnItemClickListener(this);

        visibleBankContentView(false);
        visibleCreditView(false);
        visibleDebitCardView(false);

        radiogroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                            int checkedId) {
                        switch (checkedId) {
                            // The credit tab shows only the credit list, and the debit tab below
                            // shows only the debit list.
                            case R.id.creditCard_layout:
                                visibleCreditView(true);
                                visibleDebitCardView(false);
                                break;

                            case R.id.bankCard_layout:
                                visibleCreditView(false);
                                visibleDebitCardView(true);
                                break;
                                
                            default:
                                
                                break;
                        }
                    }
                });
    }
    
    /**
     * A new adapter each time, so any highlighted quick card is lost.
     */
    public void showQuickData(){
        mQuickCardAdapter = new QuickBnkListAdapter(mContext, mQuickCardDatas);
        quickCardList.setAdapter(mQuickCardAdapter);
    }
    
    /**
     * Shows the credit list by default without changing the debit list's visibility.
     */
    private void showBankData() {
        mCreditCardAdapter = new BankListAdapter(mContext, mCreditCardDatas);
        creditCardList.setAdapter(mCreditCardAdapter);
        creditCardList.setVisibility(VISIBLE);

        mDebitCardAdapter = new BankListAdapter(mContext, mDebitCardDatas);
        debitCardList.setAdapter(mDebitCardAdapter);
        
        Logs.d(TAG, "creditCardList: " + (creditCardList==null ? "":creditCardList.getMeasuredHeight()));
        Logs.d(TAG, "debitCardList  : " + (debitCardList==null ? "":debitCardList.getMeasuredHeight()));
    }
    
    /**
     * The vcard row gets its add button and a placeholder balance text but stays hidden.
     */
    private void initVcardView(){
        vCardView = (View) findViewById(R.id.payment_vcard);
        vCardRadio = (CheckBox) vCardView.findViewById(R.id.pay_type_item_extra_radio_image);
        vCardName = (TextView) vCardView.findViewById(R.id.pay_type_item_extra_name);
        vCardIcon = (TextView) vCardView.findViewById(R.id.pay_type_item_extra_icon);
        vCardAddBtn = (TextView) vCardView.findViewById(R.id.pay_type_item_extra_add);
        vCardAddBtn.setVisibility(View.VISIBLE);
        
        vCardName.setText("唯品卡(余额￥0.00)");
        vCardIcon.setBackgroundResource(R.drawable.icon_vipcard_enable_selector);
        vCardView.setVisibility(View.GONE);
    }
    
    /**
     * The coin and wallet rows use the same child ids inside their own row views, so each lookup
     * is scoped to its row.
     */
    private void initWalletCoinView(){
        coinView = findViewById(R.id.payment_coin);
        coinRadio = (CheckBox) coinView.findViewById(R.id.pay_type_item_extra_radio_image);
        coinName = (TextView) coinView.findViewById(R.id.pay_type_item_extra_name);
        coinIcon = (TextView) coinView.findViewById(R.id.pay_type_item_extra_icon);
        
        coinName.setText("唯品币");
        coinIcon.setBackgroundResource(R.drawable.icon_vipcoin_enable_selector);
        coinView.setVisibility(View.GONE);

        walletView = findViewById(R.id.payment_wallet);
        walletRadio = (CheckBox) walletView.findViewById(R.id.pay_type_item_extra_radio_image);
        walletName = (TextView) walletView.findViewById(R.id.pay_type_item_extra_name);
        walletIcon = (TextView) walletView.findViewById(R.id.pay_type_item_extra_icon);
    }
    
    private void visibleCreditView(boolean isVisible) {
        if (creditCardList != null) {
            if (isVisible) {
                creditCardList.setVisibility(VISIBLE);
            } else {
                creditCardList.setVisibility(GONE);
            }
            Logs.d(TAG, "creditCardList: " + (creditCardList==null ? "":creditCardList.getMeasuredHeight()));
            Logs.d(TAG, "debitCardList  : " + (debitCardList==null ? "":debitCardList.getMeasuredHeight()));
        }
        
    }

    private void visibleDebitCardView(boolean isVisible) {
        if (debitCardList != null){
            if (isVisible) {
                debitCardList.setVisibility(VISIBLE);
            } else {
                debitCardList.setVisibility(GONE);
            }
            Logs.d(TAG, "creditCardList: " + (creditCardList==null ? "":creditCardList.getMeasuredHeight()));
            Logs.d(TAG, "debitCardList  : " + (debitCardList==null ? "":debitCardList.getMeasuredHeight()));
        }
    }
    
    /**
     * Also flips the arrow icon when the bank row exists; before rows are built, bankArrowIV is
     * null and only the content is toggled.
     */
    private void visibleBankContentView(boolean isVisible) {
        if (isVisible) {
            bankContentView.setVisibility(View.VISIBLE);
            if(bankArrowIV != null)
                bankArrowIV.setImageResource(R.drawable.icon_transport_day_up);
        } else {
            bankContentView.setVisibility(View.GONE);
            if(bankArrowIV != null)
                bankArrowIV.setImageResource(R.drawable.icon_transport_day_down);
        }
        Logs.d(TAG, "creditCardList: " + (creditCardList==null ? "":creditCardList.getMeasuredHeight()));
        Logs.d(TAG, "debitCardList  : " + (debitCardList==null ? "":debitCardList.getMeasuredHeight()));
    }

    /**
     * Same toggle for the quick-pay content, with the arrow updated once the -5 row has been
     * built.
     */
    private void visibleQuickContentView(boolean isVisible) {
        if (isVisible) {
            quickContentView.setVisibility(View.VISIBLE);
            if(quickArrowIV != null)
                quickArrowIV.setImageResource(R.drawable.icon_transport_day_up);
        } else {
            quickContentView.setVisibility(View.GONE);
            if(quickArrowIV != null)
                quickArrowIV.setImageResource(R.drawable.icon_transport_day_down);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Picking a quick card highlights it, sets the quick title, clears the bank card and
        // attaches the card to the -5 row before notifying. It then checks the -5 row and reports
        // the choice by bank id.
        if(parent.getId()==R.id.quick_crad_list){
            mQuickCardAdapter.selectedBankCard = mQuickCardDatas.get(position);
            mQuickCardAdapter.notifyDataSetChanged();
            
            curQuickItem = mQuickCardDatas.get(position);
            setQuickTitle(curQuickItem);
            
            curBankItem = null;
            if(bankTitleTV!=null)
                bankTitleTV.setText(getBankPayTitle());
            
            // Assumes a -5 row exists, since the returned model is dereferenced.
            curPayModel = getQuickPayModel();
            curPayModel.setPayChannelResult(curQuickItem);
            
            callbackItemSeledted();
            
            //改变选中的支付方式
            for(int i=0;i<mPayTypes.size();i++ ){
                if(mPayTypes.get(i).getPayItem().getPayId()==-5){
                    setSelectedPayment(i);
                }
            }
            
            // 选中银行卡CP点上报 
            try {
            	CpEvent event = new CpEvent("active_te_bankcard_binding_choose");
    			CpEvent.start(event);
    			CpEvent.property(event, curQuickItem.getBank_id());
    			CpEvent.end(event); 
    		} catch (Exception e) {
    			MyLog.error(PayTypeListView.class, "error", e);
    			e.printStackTrace();
    		}
        }else{
            // Picking a credit or debit card attaches it to the first -2/89 row and notifies the
            // listener, then sets the title to "bank title(bank name)". Both adapters get the same
            // highlight, so one card stays marked across both lists. Only -2 rows are checked
            // afterwards.
            switch (parent.getId()) {
                case R.id.creditcrad_list:
                    curBankItem = mCreditCardDatas.get(position);
                    curPayModel = getBankPayModel();
                    curPayModel.setPayChannelResult(curBankItem);
                    callbackItemSeledted();
                    break;
                case R.id.bankcrad_list:
                    curBankItem = mDebitCardDatas.get(position);
                    curPayModel = getBankPayModel();
                    curPayModel.setPayChannelResult(curBankItem);
                    callbackItemSeledted();
                    break;

                default:
                    break;
            }
            
            String bankName = curBankItem.getBank_name();
            String temp = getBankPayTitle() + "(" + bankName + ")";
            if(bankTitleTV!=null)
                bankTitleTV.setText(temp);
            
            if(mCreditCardAdapter!=null){
                mCreditCardAdapter.setSelectedBankCard(curBankItem);
                mCreditCardAdapter.notifyDataSetChanged();
            }
            
            if(mDebitCardAdapter!=null){
                mDebitCardAdapter.setSelectedBankCard(curBankItem);
                mDebitCardAdapter.notifyDataSetChanged();
            }
            
            //改变选中的支付方式
            for(int i=0;i<mPayTypes.size();i++ ){
                if(mPayTypes.get(i).getPayItem().getPayId()==-2){
                    setSelectedPayment(i);
                }
            }
            
        }
    }
    
    /**
     * 回调接口
     */
    onPayTypeSelectListener listenr = null;
    /**
     * onItemSelected receives the coin, wallet and main choices, and any of them may be null.
     * onQuickBankAdd fires when quick pay has no cards or the add button is tapped.
     */
    public interface onPayTypeSelectListener{
        void onItemSelected(PaymentModel coinModel, PaymentModel walletModel, PaymentModel model);
        void onQuickBankAdd();
    }
    /**
     * Must be set before data or clicks arrive, because most notification paths call the listener
     * without a null check.
     */
    public void setOnItemSelected(onPayTypeSelectListener listenr){
        this.listenr = listenr;
    }
    
    
}
