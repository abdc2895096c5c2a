/*
 * Screen where the user types a coupon code during checkout. The confirm button is enabled only
 * while the trimmed input is non-empty. Confirming checks that the cart has not timed out, clears
 * the stored gift selection and passes the code to CartBonusPresenter, which starts a cart reload.
 * The outcome arrives as one of two broadcasts; on success the result goes back to the presenter,
 * which calls showBonusDialog to pick a dialog by code_fav_enable. Each close goes through the
 * overridden finish, so the same exit animation plays.
 */
package com.synerel.hd.mycoupon.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.entity.NewVipCartBean;
import com.synerel.hd.common.constants.Constants;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.manager.InitMessageManager;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.presenter.CartBonusPresenter;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

/**
 * 结算页兑换优惠券
 */
public class CartBonusActivity extends BaseActivity implements View.OnClickListener, CartBonusPresenter.ICartBonusView {

    private static final String TAG = CartBonusActivity.class.getSimpleName();
    /**
     * Intent extra key. When true, the screen reports itself to statistics as changing an existing
     * code ("mod") instead of entering one ("use").
     */
    public static final String MOD_BONUS = "is_mod_bonus"; // 是否是修改口令

    private TextView mRuleTV = null;
    private TextView mHelpTV = null;
    private EditText mCodeET = null;
    private Button mConfirmBtn = null;
    CartBonusPresenter mPresenter = null;
    /**
     * Read from the intent in initData and used only for the page_type statistic in onResume.
     */
    private boolean isMod = false; // 是否是修改口令


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_cart_bonus_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(); // 标题
        mRuleTV = (TextView) findViewById(R.id.cart_use_bonus_rule_text);
        mHelpTV = (TextView) findViewById(R.id.cart_use_bonus_rule_help);
        mCodeET = (EditText) findViewById(R.id.cart_use_bonus_edittext);
        mCodeET.setHint(InitMessageManager.getInstance().getCartBonusUseText());
        mRuleTV.setText(InitMessageManager.getInstance().getCartBonusRuleText());
        mConfirmBtn = (Button) findViewById(R.id.cart_use_bonus_bt);
        // Starts disabled because the field starts empty; the text watcher below is what enables
        // it.
        mConfirmBtn.setEnabled(false);
        mConfirmBtn.setOnClickListener(this);
        mHelpTV.setOnClickListener(this);
    }

    private void initTitleBar() {
        VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
        ImageView backImag = (ImageView) mTitleBar.findViewById(R.id.img_back);
        backImag.setImageResource(R.drawable.icon_close);
        mTitleBar.setLeftBackClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    @Override
    protected void initListener() {
        // 点击输入框时上报统计
        mCodeET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        CpEvent.trig("active_te_write_upon_password");
                        break;
                }

                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and opens the keyboard; the statistic is only a side effect.
                return false;
            }
        });

        // 监听EditText的changed事件，设置button

        mCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 监听字符发生变化的事件
                String input = mCodeET.getText().toString();
                String trimStr = input.trim();
                // Example: typing "  " trims to empty, so the button is disabled and the field is
                // cleared. setText("") fires this method again with "", and the inner check stops
                // a second clear, so whitespace-only input never stays in the field.
                if (!TextUtils.isEmpty(trimStr)) {
                    mConfirmBtn.setEnabled(true);
                } else {
                    mConfirmBtn.setEnabled(false);
                    if (!TextUtils.isEmpty(input)) {
                        mCodeET.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter keeps this activity as its view, for Context and for the showBonusDialog
        // callback.
        mPresenter = new CartBonusPresenter(this);
        isMod = getIntent().getBooleanExtra(MOD_BONUS, false); // 是否是修改口令

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showBonusDialog(final NewVipCartBean.CodeBonus data) {
        // Without dialog tips there is nothing to show, so the result is dropped without a
        // message; the presenter has already closed the progress dialog.
        if (Utils.isNull(data.code_fav_details) || TextUtils.isEmpty(data.code_fav_details.dialog_tips))
            return;
        String content = data.code_fav_details.dialog_tips;
        // code_fav_enable picks the dialog: "1" is the success dialog and "2" a two-button dialog.
        // Any other value, including null, gets a single-button notice that leaves the screen
        // open.
        if (TextUtils.equals("1", data.code_fav_enable)) {
            successBonusDialog(content);
        } else if (TextUtils.equals("2", data.code_fav_enable)) {

            new DialogViewer(this, null, 0, content, getString(R.string.native_cart_bonus_dialog_left_bt), false,
                    getString(R.string.native_cart_bonus_dialog_right_bt), true, new DialogViewer.DialogListener() {
                @Override
                public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                    // The right button returns to checkout. The left button clears the field,
                    // which also disables confirm through the text watcher, so another code can be
                    // typed.
                    if (isRightButtonClick) {
                        finish();
                    } else {
                        mCodeET.setText("");
                    }
                }
            }
            ).show();
        } else {
            new DialogViewer(this, null, 0, content, getString(R.string.native_cart_bonus_dialog_bt),
                    new DialogViewer.DialogListener() {
                        @Override
                        public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                            // 什么都不做
                        }
                    }
            ).show();
        }
    }

    private void successBonusDialog(String content) {
        new DialogViewer(this, null, 0, content, getString(R.string.native_cart_bonus_dialog_left_bt),
                getString(R.string.native_cart_bonus_dialog_right_bt), new DialogViewer.DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                // Only the right button closes the screen; the left button leaves it open with the
                // code still entered.
                if (!isLeftButonClick && isRightButtonClick) {
                    // 回到结算页
                    finish();
                }
            }
        }
        ).show();
    }

    public void hideSoft(View v) {
        // When the keyboard is showing, the first call only hides it. When the hide request
        // reports nothing was hidden, the screen closes, so with the keyboard up it takes two
        // calls to leave.
        if (!preCheck()) {
            finish();
        }
    }


    boolean preCheck() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the root view identifies which window's keyboard to hide.
        View localView = getRootView();
        IBinder curToken = localView.getWindowToken();
        boolean res = imm.hideSoftInputFromWindow(curToken, 0);

        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CpPage page = new CpPage("page_te_use_coupon_password");
        // Builds a JSON property such as {"page_type":"use"} or {"page_type":"mod"}, depending on
        // isMod.
        CpPage.property(page, "{\"page_type\":\"" + (isMod ? "mod" : "use") + "\"}"); // 标示是输入还是修改口令
        CpPage.enter(page);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation and fade_out_right as the exit apply to every path that closes this
        // screen, including the dialogs, the title-bar close and the timeout check.
        overridePendingTransition(0, R.anim.fade_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_use_bonus_bt: // 确认
                // A remaining time of exactly 0 means the cart has timed out, so the code is not
                // sent and the screen closes.
                if (CartInfoControl.getInstance().getRemainingTimeInner() == 0) {
                    ToastUtil.show("购物车已超时,请重新选购!");
                    finish();
                    return;
                }
                String value = mCodeET.getText().toString().trim();
                // The text watcher already keeps the button disabled for blank input, so this is a
                // second guard for the same rule.
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.show("请输入口令");
                    return;
                }
                CpEvent.trig("active_te_use_upon_password");
                useBonus(value);
                break;
            case R.id.cart_use_bonus_rule_help:// 口令怎么得到？
                UserCenterController.getInstance().jumpToWebViewActivity(this, Constants.code_bonus_rule_url, "");
                break;
        }
    }

    /**
     * 优惠券验证码验证
     */
    void useBonus(String value) {
        /** 这里设置GIFT Bean的type为-1，意义是【都不使用】 */
        try {
            CouponSelectActivity.GiftBean giftBean = new CouponSelectActivity.GiftBean();
            // Stored before the request is made. If storing throws, the error is logged and the
            // code is still submitted.
            giftBean.type = -1;
            PreferencesUtils.updateGifts(giftBean);
        } catch (Exception e) {
            MyLog.error(CartBonusActivity.class, "error", e);
            e.printStackTrace();
        }
        mPresenter.useBonus(value);
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Any other action, which here means receiver_get_cart_failed, closes the progress
        // dialog and shows the network-error toast.
        if ("receiver_get_cart_success".equals(action)) {
            // The presenter reads the freshly loaded result from CartInfoControl, closes the
            // progress dialog and chooses the dialog or toast.
            mPresenter.handleData(CartInfoControl.getInstance().getNewCartBonusResult());
        } else {
            SimpleProgressDialog.dismiss();
            ToastUtil.show(R.string.net_error);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Both actions must be listed, since onReceiveBroadcast treats any action other than the
        // success one as a failure.
        String[] actions = {"receiver_get_cart_success", "receiver_get_cart_failed"};
        return actions;
    }
}
