/*
 * Shows the result of a payment, success or failure, from a status code and an OrderModelForPay
 * read from the Intent. initView and onNewIntent both rebuild the screen through initMainUI. It
 * logs a page statistic, then picks one of four layouts from two tests: whether the user still has
 * to set a password, and whether mStatus equals PAY_FAILURE. On failure a countdown runs and
 * closes the screen when it ends; on success a second request puts the arrival text in the tip
 * view. Closing normally goes through superFinish, which opens the order center first, and finish
 * is overridden so users without a password are reminded to set one.
 */
package com.synerel.hd.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.ui.view.TimeTickerView;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.operation.ui.BannerView;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.order.model.response.NewOrderDetailResult;
import com.synerel.hd.payment.controller.PayOrderController;
import com.synerel.hd.payment.controller.PayTypeController;
import com.synerel.hd.payment.model.response.GetPaySuccessResult;
import com.synerel.hd.session.ui.view.dialog.SetLoginPwdDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import org.json.JSONObject;

/**
 * 支付结果(成功/失败)页面
 *
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = PayResultActivity.class.getSimpleName();
	
	/**
	 * initMainUI treats any value other than PAY_FAILURE as success, while statics and
	 * getPaySuccess test PAY_SUCCESS. So a status of 0 shows the success layout, but it logs
	 * page_payfail and skips the arrival request.
	 */
	public static final int PAY_SUCCESS = 22;
	public static final int PAY_FAILURE = 33;
	public static final String PAY_RESULT = "pay_result";
	/**
	 * Key of the order bean extra. The field stays null when the extra is missing, and the methods
	 * below check for null or catch the exception.
	 */
	public static final String PAY_TYPE_PARAM = "OrderModelForPay";
	private OrderModelForPay orderModelForPay = null;
	
	/**
	 * {@link #PAY_RESULT}
	 */
	private int mStatus = PAY_FAILURE;
	
	private ImageView mStatusIV = null;
	private TextView mStatusTV = null;
	
	private TimeTickerView mTipsTV = null;
	
	/**
	 * 失败时显示金额视图
	 */
	private View mMoneyLayout = null;
	private TextView mMoneyTV = null;
	private Button mRepayBtn = null;
	
	/**
	 * 成功时显示查看订单与继续购物按钮
	 */
	private View mPaysuLayout = null;
	private Button mReViewOrderBtn = null;
	private Button mGotoShopBtn = null;
	
	//banner
	private View bannerLayout=null;
	private BannerView bannerView=null;
	
	/**
	 * 正式用户显示的内容
	 */
	private View mVipUserViewTree = null;
	/**
	 * 临时用户显示的内容
	 */
	private View mTempUserViewTree = null;
	private TextView mTempUserTipTV = null;
	private Button mLoginPsdSetBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing PAY_RESULT extra gives 0, which matches neither constant.
		mStatus = getIntent().getIntExtra(PAY_RESULT, 0);
		orderModelForPay = (OrderModelForPay) getIntent().getSerializableExtra(PAY_TYPE_PARAM);
		super.onCreate(savedInstanceState);
		Logs.d(TAG,"onCreate: " + mStatus + " " + orderModelForPay);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_pay_result_layout;
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar();
		
		mStatusIV = (ImageView)findViewById(R.id.status_icon);
		mStatusTV = (TextView)findViewById(R.id.status_tv);
		
		mTipsTV = (TimeTickerView)findViewById(R.id.tips_tv);
		
		mMoneyLayout = findViewById(R.id.pay_fail_money_layout);
		mMoneyTV = (TextView)findViewById(R.id.money_tv);
		mRepayBtn = (Button)findViewById(R.id.pay_fail_repay_btn);
		
		mPaysuLayout = findViewById(R.id.pay_success_btn_layout);
		mReViewOrderBtn = (Button)findViewById(R.id.review_order);
		mGotoShopBtn = (Button)findViewById(R.id.keep_going);
		
		//banner
		bannerLayout=findViewById(R.id.banner_layout);
		bannerView=(BannerView) findViewById(R.id.banner_view);
		
		mVipUserViewTree = findViewById(R.id.result_detail_views);
		mTempUserViewTree = findViewById(R.id.temp_user_tip_layout);
		mTempUserTipTV = (TextView) findViewById(R.id.temp_user_tip_txt);
		mLoginPsdSetBtn = (Button) findViewById(R.id.set_login_psd_btn);
		
		initMainUI();
	}
	
    private void initTitleBar(){
        VipHDTileBar mTitleBar=(VipHDTileBar)findViewById(R.id.header_id);
        mTitleBar.setTitleText(getResources().getString(R.string.vip_txt));
        mTitleBar.setBagVisible(false);
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Unlike onCreate, a missing status keeps the current one and a missing bean keeps the
    	// previous one, so a new Intent may update just one of them.
    	mStatus = intent.getIntExtra(PAY_RESULT, mStatus);
    	OrderModelForPay bean = (OrderModelForPay) intent.getSerializableExtra(PAY_TYPE_PARAM);
    	if (bean != null) {
    		orderModelForPay = bean;
    	}
    	Logs.d(TAG,"onNewIntent: " + mStatus + " " + orderModelForPay);
    	
    	/** 再次接受到onNewIntent时需要重新更新显示的内容*/
    	initMainUI();
    	
    	// Requests the arrival tip again for the new state; it does nothing unless the status is
    	// PAY_SUCCESS.
    	getPaySuccess();
    }
    
    /**
     * statics runs before the branch, so each rebuild logs a page statistic. For users who still
     * need a password, initTempUserUI then logs a second one in its own property format.
     */
    private void initMainUI() {
    	Logs.d(TAG, "status: " + mStatus);
    	statics();
    	if (isTempUser()) {
    		initTempUserUI();
    	} else {
    		mTempUserViewTree.setVisibility(View.GONE);
    		mVipUserViewTree.setVisibility(View.VISIBLE);
    		if (PAY_FAILURE == mStatus) {
				initFailureUI();
			} else {
				initSuccessUI();
			}
    	}
    }
    
    /**
     * The banner gets half the screen width (540 px on a 1080 px wide screen), centred, with the
     * same margin on all four sides. The timer listener is cleared before stopping, so a countdown
     * started by an earlier failure layout no longer calls superFinish.
     */
    private void initSuccessUI() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		params.width = Utils.getScreenWidth(getApplicationContext())/2;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		
		int margin = (int) getResources().getDimension(R.dimen.pay_success_banner_top);
		params.setMargins(margin, margin, margin, margin);
		bannerView.setLayoutParams(params);

		bannerLayout.setVisibility(View.VISIBLE);
		
		Logs.d(TAG, "成功");
		mStatusIV.setImageResource(R.drawable.icon_pay_success);
		mStatusTV.setText(R.string.order_submit_success);
		mTipsTV.setOnTimerListener(null);
		mTipsTV.stop();
		mTipsTV.setText("");
		mMoneyLayout.setVisibility(View.GONE);
		mRepayBtn.setVisibility(View.GONE);
		mPaysuLayout.setVisibility(View.VISIBLE);
		mReViewOrderBtn.setOnClickListener(this);
		mGotoShopBtn.setOnClickListener(this);
    }
    
    /**
     * Both branches put the same JSON properties and differ only in the page name. Any exception
     * from put is swallowed, and the properties added so far are still sent.
     */
    private void statics() {
    	if (PAY_SUCCESS == mStatus) {
			CpPage cpPage = new CpPage("page_paysuccess");
			JSONObject obj = new JSONObject();
			try {
				obj.put("type", "1");
				obj.put("order_type", getOrderType());//1:国内订单 2:海淘订单
				obj.put("sale_type", "1");
				obj.put("order_sn", getOrders());
			} catch (Exception e) {
			}
			CpPage.property(cpPage, obj.toString());
			CpPage.enter(cpPage);
		} else {
			CpPage cpPage = new CpPage("page_payfail");
			JSONObject obj = new JSONObject();
			try {
				obj.put("type", "1");
				obj.put("order_type", getOrderType());//1:国内订单 2:海淘订单
				obj.put("sale_type", "1");
				obj.put("order_sn", getOrders());
			} catch (Exception e) {
			}
			CpPage.property(cpPage, obj.toString());
			CpPage.enter(cpPage);
		}
    }
    
    private void initFailureUI() {
    	bannerLayout.setVisibility(View.GONE);
    	Logs.d(TAG, "失败");
		mStatusIV.setImageResource(R.drawable.icon_pay_fail);
		mStatusTV.setText(R.string.order_submit_fail);
		
		// start is called at once with a fixed 1800 and again with the remaining time from the
		// order detail. The fixed value stays on screen only until that response arrives, or for
		// good if the request fails.
		mTipsTV.setTICK_FORMAT(getString(R.string.pay_fail_time_tip));
		mTipsTV.start(1800L);
		
		// When the countdown ends, the screen closes through superFinish, which opens the order
		// center first.
		mTipsTV.setOnTimerListener(new TimeTickerView.TimerListener() {
			
			@Override
			public void onFinish() {
				superFinish();
			}
		});
		mMoneyLayout.setVisibility(View.VISIBLE);
		Logs.d(TAG, "orderModelForPay: " + orderModelForPay);
		// With no order bean, only the currency sign is shown.
		mMoneyTV.setText("￥" + (orderModelForPay == null ? "" : orderModelForPay.money));
		mRepayBtn.setVisibility(View.VISIBLE);
		mRepayBtn.setOnClickListener(this);
		mPaysuLayout.setVisibility(View.GONE);
		
		// An empty order number is sent when no order bean came with the Intent.
		OrderController.getInstance().reqOrderDetailNew(orderModelForPay == null ? "" : orderModelForPay.orders, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				NewOrderDetailResult bean = (NewOrderDetailResult) data;
				if (bean.data != null) {
					// Multiplying by 1000L makes the product a long, so a seconds value becomes
					// milliseconds without int overflow (1500000000 becomes 1500000000000). The
					// result is divided by 1000 again before restarting the countdown.
					long time = Utils.calculateOrderRestTime(bean.data.getAdd_time() * 1000L);
					Logs.d(TAG, "接口时间    : " + bean.data.getAdd_time());
					Logs.d(TAG, "本地精确时间 : " + VipHDApplication.getInstance().getExactlyCurrentTime());
					mTipsTV.start(time / 1000);
				}
			}
			
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
			}
		});
    }
    
    /**
     * Users who still need a password see only the tip layout. The failure branch hides the banner
     * and logs page_payfail with a property of "1_" + order + "_" + type, for example "1_99_1"
     * with no order number on a domestic order. The success branch repeats initSuccessUI's banner
     * sizing. Both branches wire the password button.
     */
    private void initTempUserUI() {
		mTempUserViewTree.setVisibility(View.VISIBLE);
		mVipUserViewTree.setVisibility(View.GONE);
		if (PAY_FAILURE == mStatus) {
			bannerLayout.setVisibility(View.GONE);
			CpPage cpPage = new CpPage("page_payfail");
			CpPage.property(cpPage, "1_" + getOrders() + "_" + getOrderType());//1:国内订单 
			CpPage.enter(cpPage);
			Logs.d(TAG, "失败");
			mStatusIV.setImageResource(R.drawable.icon_pay_fail);
			mStatusTV.setText(R.string.order_submit_fail);
			mTempUserTipTV.setText(R.string.temp_user_pay_fail_tip);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			params.width = Utils.getScreenWidth(getApplicationContext())/2;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			
			int margin = (int) getResources().getDimension(R.dimen.pay_success_banner_top);
			params.setMargins(margin, margin, margin, margin);
			bannerView.setLayoutParams(params);

			bannerLayout.setVisibility(View.VISIBLE);
			
			CpPage cpPage = new CpPage("page_paysuccess");
			CpPage.property(cpPage, "1_" + getOrders() + "_" + getOrderType());//1:国内订单 2:海淘订单
			CpPage.enter(cpPage);
			
			Logs.d(TAG, "成功");
			mStatusIV.setImageResource(R.drawable.icon_pay_success);
			mStatusTV.setText(R.string.order_submit_success);
			// Html.fromHtml renders markup contained in the string resource.
			mTempUserTipTV.setText(Html.fromHtml(getString(R.string.temp_user_pay_success_tip)));
		}
		mLoginPsdSetBtn.setOnClickListener(this);
    }
    
    /**
     * Returns 2 only when abroad_flag is 1, otherwise 1. A null orderModelForPay throws inside the
     * try; the exception is caught and the default 1 stays.
     */
    private int getOrderType() {
    	int type = 1;
    	try {
			boolean is = orderModelForPay.abroad_flag == 1 ? true : false;
			if (is) {
				type = 2;
			} else {
				type = 1;
			}
		} catch (Exception e) {
		}
		return type;
    }
    
    /**
     * Falls back to "99" when there is no bean or its orders field is null or empty. The result
     * becomes order_sn and the event property in every statistic here.
     */
    private String getOrders() {
    	String orders = "99";
    	try {
			if (orderModelForPay != null && !TextUtils.isEmpty(orderModelForPay.orders)) {
				orders = orderModelForPay.orders;
			}
		} catch (Exception e) {
		}
		return orders;
    }

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Requests the arrival tip on first creation; onNewIntent repeats it for later Intents.
		getPaySuccess();
	}
	
	/**
	 * 加载到货时间
	 */
	public void getPaySuccess() {
		// The request is made only for PAY_SUCCESS. On a response with code 1, the first entry's
		// arrival_desc replaces the tip text. An empty data list or a wrong result type throws and
		// is swallowed by the inner catch.
		try {
			if (PAY_SUCCESS == mStatus) {
				//1、请求数据
				//2、填充UI
				PayOrderController.getInstance().getPaySuccessTip(orderModelForPay == null ? "" : orderModelForPay.areaId, orderModelForPay == null ? "" : orderModelForPay.orders, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						try {
							GetPaySuccessResult bean = (GetPaySuccessResult) data;
							if (bean.code == 1) {
								mTipsTV.setText(bean.data.get(0).arrival_desc);
							}
						} catch (Exception e) {
						}
					}
					
					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
					}
				});
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the password dialog; once a password is set, superFinish closes the screen.
		case R.id.set_login_psd_btn:
			SetLoginPwdDialog.show(this, new SetLoginPwdDialog.LoginPwdSetListener() {
				
				@Override
				public void onSetted() {
					superFinish();
				}
			});
			break;
		case R.id.pay_fail_repay_btn://支付失败后的重新支付入口
			// Passes the current order bean, possibly null, to the re-pay selection screen, then
			// logs the repay event with the order number.
			PayTypeController.getInstance().jumpToRePaySelectActivity(this, orderModelForPay);
			//统计代码
			CpEvent cpEvent = new CpEvent("active_pay_failed_repay");
			CpEvent.start(cpEvent);
			CpEvent.property(cpEvent, getOrders());
			CpEvent.end(cpEvent);
			break;
		case R.id.review_order:
			// Leaves through superFinish, which opens the order center, and then logs the event.
			superFinish();
			//统计代码
			CpEvent cpEvent1 = new CpEvent("active_paysuccess_look_order");
			CpEvent.start(cpEvent1);
			CpEvent.property(cpEvent1, getOrders());
			CpEvent.end(cpEvent1);
			break;
		case R.id.keep_going:
			// Opens the main screen and calls the base class finish directly. This skips both the
			// password reminder and the order-center jump in superFinish.
			MainController.getInstance().enterMainActivity(PayResultActivity.this);
			super.finish();
			//统计代码
			CpEvent cpEvent2 = new CpEvent("active_pay_success_go");
			CpEvent.start(cpEvent2);
			CpEvent.property(cpEvent2, getOrders());
			CpEvent.end(cpEvent2);
			break;
		default:
			break;
		}
	}
    
    private boolean isTempUser() {
    	return NewUserEntityKeeper.isNeedUserSetPassword();
    }
    
    /**
     * The back arrow's finish call lands here. Users who still need a password get the reminder
     * dialog instead of closing; everyone else leaves through superFinish.
     */
    @Override
    public void finish() {
    	if (isTempUser()) {
    		showTempUserDialog();
		} else {
			superFinish();
		}
    }
    
    /**
     * Opens the order center before closing. Every close path in this class except the "keep
     * going" button ends here.
     */
    public void superFinish() {
    	UserCenterController.getInstance().Jump2OrderCenterFromPayResult(this);
    	super.finish();
    }
    
    /**
     * Kept as a field so the dialog's own click listener can dismiss it.
     */
    DialogViewer dialogViewer = null;
	private void showTempUserDialog() {
		dialogViewer = new DialogViewer(this, null, 0, 
				"你忘记设置密码了，赶快动动手指，设置成功后即可追踪物流~", 
				"返回个人中心", false, 
				"设置密码", true , 
				new DialogViewer.DialogListener() {
				
			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
					boolean isRightButtonClick) {
				// The left button closes through superFinish, so its order-center jump is followed
				// by a jump to the user center with 100. The right button swaps this dialog for
				// the password dialog, which closes the screen once a password is set.
				if (isLeftButonClick) {
					dialogViewer.dismiss();
					superFinish();
					UserCenterController.getInstance().jumpToUserCenter(PayResultActivity.this, 100);
				} else if (isRightButtonClick) {
					dialogViewer.dismiss();
					SetLoginPwdDialog.show(PayResultActivity.this, new SetLoginPwdDialog.LoginPwdSetListener() {
						
						@Override
						public void onSetted() {
							superFinish();
						}
					});
				}
			}
		});
		dialogViewer.show();
	}
}
