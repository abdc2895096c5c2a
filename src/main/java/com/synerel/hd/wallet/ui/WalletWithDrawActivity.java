/*
 * Withdraws wallet money to a bound bank card, with the card passed in through the intent extras
 * or picked on a list screen. A text watcher trims the amount field as the user types. On submit,
 * the card and the amount are checked against the available balance before a password dialog
 * opens. The encrypted password from that dialog drives the withdraw request, and a success result
 * broadcasts the withdraw action, opens the success screen and closes this one. Every close goes
 * through the overridden finish and its exit animation.
 */
package com.synerel.hd.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.payment.model.interfaces.PayPassprotCallback;
import com.synerel.hd.payment.ui.WalletPsdInputDialog;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.model.PostWithDrawRsult;
import com.synerel.hd.wallet.model.entity.WithDrawBindedCard;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;

import java.util.regex.Pattern;

/**
 * 钱包提现页面
 */
public class WalletWithDrawActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG=WalletWithDrawActivity.class.getSimpleName();
	/**
	 * Request code for the card list screen; onActivityResult checks only the result code, not
	 * this value.
	 */
	public static final int REQ_CODE=1111;
    public static final int RESULT_CODE=1222;
    public static final String BINDEBANK_CARD_RESULT="bindebank_card_result";
    public static final String HAS_TIECARD="hasTiecard";

    /**
     * Allows digits, at most one dot and up to two decimals: "12.34" and "12." match, while
     * "12.345" and ".5" do not.
     */
    private String regEx = "^[0-9]+\\.{0,1}[0-9]{0,2}$";//提现金额规则
    private View mBankItem = null;//选择银行
    private TextView mBankNameTV = null;//银行名称
    private TextView mCardNumTV = null;//银行卡号
    private TextView mMaxMoneyTV=null;//钱包可用余额
    private EditText mWithDrawET = null;//输入提现金额
    private ImageView mDelIV = null;//删除提现金额
    private TextView mHelpBtn = null;//说明
    private Button mSubmitBtn = null;//下一步
    private boolean hasTiecard=false;//是否绑定过银行卡

    private WithDrawBindedCard bindedCard=null;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_withdraw_money_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        mBankItem = findViewById(R.id.withdraw_bank_layout);
        mBankNameTV = (TextView)findViewById(R.id.bank_name);
        mCardNumTV = (TextView)findViewById(R.id.card_Id);
        mMaxMoneyTV=(TextView) findViewById(R.id.withdraw_max_money);
        mWithDrawET = (EditText) findViewById(R.id.txt_withdraw_amount);
        mDelIV = (ImageView) findViewById(R.id.del_withdraw_amount);
        mHelpBtn = (TextView) findViewById(R.id.txt_withdraw_desc);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit_amount);

        mBankItem.setOnClickListener(this);
        mHelpBtn.setOnClickListener(this);
        mDelIV.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    private void initTitleBar(){
        VipHDTileBar mTitleBar=(VipHDTileBar)findViewById(R.id.header_id);
        mTitleBar.setTitleText("钱包提现");
        mTitleBar.setBagVisible(false);
        ImageView imgBack=(ImageView)mTitleBar.findViewById(R.id.img_back);
        imgBack.setImageResource(R.drawable.icon_close);
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletWithDrawActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing extras leave no flag set and a null card, and submit then asks the user to
        // choose a card.
        hasTiecard=getIntent().getBooleanExtra(HAS_TIECARD, false);
        bindedCard=(WithDrawBindedCard) getIntent().getSerializableExtra(BINDEBANK_CARD_RESULT);
        disPlayBindCardInfo();
        // The balance is converted to text with +"" and parsed back to a number wherever the
        // amount is checked.
        mMaxMoneyTV.setText(WalletManager.getInstance().getWalletEnanleMoney()+"");
    }

    @Override
    protected void initListener() {
        mWithDrawET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s==null){
                    return ;
                }
                String input=mWithDrawET.getText().toString().trim();
                if(TextUtils.isEmpty(input)){
                    return ;
                }else {
                    // Parse failures are swallowed and leave 0.0 in place, so an unparsable amount
                    // such as "." never raises the over-limit toast.
                    String limit_money = WalletManager.getInstance().getWalletEnanleMoney() + "";
                    Double limit=0.0,dmoney=0.0;
                    try{
                        limit=Double.parseDouble(limit_money);
                        dmoney=Double.parseDouble(input);
                    }catch(Exception ex){

                    }

                    if (dmoney > limit) {
                        ToastUtil.show(getString(R.string.wallet_money_over_limit));
                    }
                }

                if (TextUtils.isEmpty(mWithDrawET.getText().toString())) {
                    mDelIV.setVisibility(View.GONE);
                } else {
                    mDelIV.setVisibility(View.VISIBLE);
                }
                // A lone dot or a text the rule rejects loses its last character, so "12.345"
                // becomes "12.34" and "." becomes empty. The setText fires this watcher again on
                // the shorter text, and the selection keeps the cursor at the end.
                if (".".equals(mWithDrawET.getText().toString().trim()) || !Pattern.matches(regEx, mWithDrawET.getText().toString().trim())) {
                    if (mWithDrawET.getText().toString().length() < 1) return;
                    mWithDrawET.setText(input.substring(0, mWithDrawET.getText().toString().length() - 1));
                    mWithDrawET.setSelection(mWithDrawET.getText().toString().length());
                }


                // A leading zero without a dot is dropped: "05" becomes "5", while "0.5" is
                // kept.
                if (mWithDrawET.getText().toString().trim().startsWith("0") && !mWithDrawET.getText().toString().trim().contains(".") && mWithDrawET.getText().toString().length() > 1) {
                    mWithDrawET.setText(mWithDrawET.getText().toString().trim().substring(1));
                    mWithDrawET.setSelection(mWithDrawET.getText().toString().length());
                }
            }
        });
    }

    private void disPlayBindCardInfo(){
          if(bindedCard!=null){
              mBankNameTV.setText(bindedCard.bnkName);
              mCardNumTV.setText(bindedCard.bnkCard);
          }
    }

    private void checkPassword(){
        // A card must be chosen before the amount is checked or the password is asked for.
        if(bindedCard==null){
            ToastUtil.show("请选择提现银行卡");
            return;
        }
        if(isInputValid()) {
            // The dialog hands back an already encrypted password, and only then is the request
            // sent.
            WalletPsdInputDialog dialog = new WalletPsdInputDialog(this, new PayPassprotCallback() {
                @Override
                public void callback(String encryptionPassword) {
                    submitWithDrawApply(encryptionPassword);
                }
            });
            dialog.show();
        }
    }

    private boolean isInputValid(){
        boolean isValid=false;
        String input=mWithDrawET.getText().toString().trim();
        if(TextUtils.isEmpty(input)){
            ToastUtil.show("请输入提现金额");
        }else{
            // The typing rule lets "12." through, so a trailing dot is rejected here at submit
            // time.
            if(input.endsWith(".")){
                ToastUtil.show("请输入正确的提现金额");
            }else {
                String limit_money = WalletManager.getInstance().getWalletEnanleMoney() + "";
                try{
                    Double limit=Double.parseDouble(limit_money);
                    Double dmoney=Double.parseDouble(input);
                    // Valid only for a positive balance and an amount in the range 0 < amount <=
                    // balance. With balance 100, an input of 0 shows the zero-amount toast. With
                    // balance 0, an input of 5 fails the first test and is greater than the limit,
                    // so it shows the over-limit toast. A parse failure also shows the over-limit
                    // toast.
                    if(limit>0d&&dmoney>0d&&dmoney<=limit){
                        isValid=true;
                    }else{
                        if(dmoney>limit) {
                            ToastUtil.show(getString(R.string.wallet_money_over_limit));
                        }else if(dmoney<=0d){
                            ToastUtil.show(getString(R.string.wallet_withdraw_money_zero));
                        }else{
                            ToastUtil.show(getString(R.string.wallet_money_over_limit));
                        }
                    }
                }catch(Exception ex){
                    ToastUtil.show(getString(R.string.wallet_money_over_limit));
                }
            }
        }
        return isValid;
    }

    private void submitWithDrawApply(String encryptionPassword){
          // The progress dialog is dismissed in both callbacks before the result is handled.
          SimpleProgressDialog.show(this);
          WalletController.getInstance().postWithDrawApply(bindedCard.bindCardId,mWithDrawET.getText().toString().trim(),
                  encryptionPassword,"2",bindedCard.bnkNo,
                  new VipAPICallback(){
                      @Override
                      public void onSuccess(Object data) {
                          super.onSuccess(data);
                          SimpleProgressDialog.dismiss();
                          PostWithDrawRsult bean=(PostWithDrawRsult) data;
                          if(bean==null) {
                              ToastUtil.show(R.string.net_error);
                              return ;
                          }

                          // Only code 1 counts as success. The local broadcast lets receivers
                          // registered for the withdraw action react before this screen finishes.
                          if(bean.code==1){
                              LocalBroadcasts.sendLocalBroadcast(ActionConstants.ACTION_WALLET_WITHDRAW);
                              Intent intent = new Intent(WalletWithDrawActivity.this, WithDrawSuccessActivity.class);
                              startActivity(intent);
                              WalletWithDrawActivity.this.finish();
                          }
                          else if("success".equals(bean.msg)){
                              ToastUtil.show("提现异常，请稍候重试");
                          }
                          else{
                          	ToastUtil.show(bean.msg);
                          }
                      }

                      @Override
                      public void onFailed(AjaxStatus status) {
                          super.onFailed(status);
                          SimpleProgressDialog.dismiss();
                          ToastUtil.show(R.string.net_error);
                      }
                  }
          );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_amount:
                // Records the submit event before validation, so it is counted even when the
                // checks fail.
                CpEvent.trig("active_te_vipwallet_getcash_commit");
                checkPassword();
                break;
            case R.id.withdraw_bank_layout:
                Intent intent = new Intent(this, WithDrawBindedCardSelectListActivity.class);
                // Passes the current card along, which may be null, to the card list screen.
                intent.putExtra(BINDEBANK_CARD_RESULT, bindedCard);
                startActivityForResult(intent, REQ_CODE);
                break;
            case R.id.del_withdraw_amount:
                mWithDrawET.setText("");
                break;
            case R.id.txt_withdraw_desc:
                WithDrawTipDialog dialog = new WithDrawTipDialog(this);
                dialog.show();
                Logs.d(TAG, "点击帮助");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null card in the returned data closes this screen, while a non-null card replaces the
        // displayed one.
        if(resultCode==RESULT_CODE){
            bindedCard=(WithDrawBindedCard) data.getSerializableExtra(BINDEBANK_CARD_RESULT);
            if(bindedCard==null){
                finish();
            }else {
                disPlayBindCardInfo();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
       this.overridePendingTransition(0, R.anim.fade_out_right);
    }

    /**
     * Takes a View argument so that a click handler can close the screen through the same animated
     * finish.
     */
    public void finish(View view) {
        finish();
    }
}
