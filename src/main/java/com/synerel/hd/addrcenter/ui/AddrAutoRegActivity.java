/*
 * Collects a consignee name, mobile number, region and street address, then sends them in one
 * free-registration request that creates an account with that address. The region comes from four
 * linked wheels (province, city, district, street). Their lists are read from AddrController's
 * cache; a level that isn't cached is fetched by posting a Task, and the success broadcast for
 * that fetch calls ajust again to continue down the wheels. mStreetInfo holds the chosen region
 * and mUserAddress holds the form values. The mobile number is checked against the server when its
 * field loses focus, and a registered number opens a login prompt. onDestroy detaches the wheels,
 * cancels pending tasks and drops adapters.
 */
package com.synerel.hd.addrcenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrConstants;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info.Item;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info.ItemInfo;
import com.synerel.hd.addrcenter.model.entity.PostCode;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.addrcenter.ui.adapter.AddressWheelAdapter;
import com.synerel.hd.addrcenter.ui.wheel.widget.WheelView;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.model.response.CheckExistResult;
import com.synerel.hd.session.model.response.NewSessionResult;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

public class AddrAutoRegActivity extends AddrBaseActivity {
	public static final String TAG = "AddrUpdateActivity";
	public static final int FROM_IN = 0;
	public static final int FROM_OUT = 1;
	/**
	 * Intent extra key for FROM_IN or FROM_OUT; initData falls back to FROM_IN when it is absent.
	 */
	public static final String FROM = "from";
	/**
	 * Intent extra key for a theme resource id that setTheme uses in place of the requested one.
	 */
	public static final String THEME = "theme";

	/**
	 * Address being built for submission: a new instance built from the controller's address in
	 * edit mode, or an empty one in add mode; goNext fills it from the form.
	 */
	UserAddress mUserAddress;
	/**
	 * Selected province/city/district/street names and ids. It decides which wheel rows are
	 * preselected and feeds the address text and the request. In edit mode it stays null until the
	 * street-info broadcast arrives.
	 */
	P_C_D_S_Info mStreetInfo;

	View mRoot;
	View mTransportLayout;
	View mAddressSelectLayout;
	View mNone;
	EditText mUserName;
	EditText mMobile;
	EditText mAddressExtra;
	TextView mTransport;
	TextView mAddress;
	TextView mConfirm;
	TextView mSelectCancel;
	TextView mSelectOk;
	TextView mTransportDefault;
	TextView mTransportWeekend;
	TextView mTransportWeek;
	/**
	 * Indexed 0 to 3 for province, city, district and street; each wheel's tag holds its own index
	 * so the listeners can map back to this array and to mState.
	 */
	WheelView[] mWheelViews;
	AddressWheelAdapter mProvinceAdapter;
	AddressWheelAdapter mCityAdapter;
	AddressWheelAdapter mDistrictAdapter;
	AddressWheelAdapter mStreetAdapter;

	/**
	 * Per-wheel busy flag, indexed like mWheelViews. It is true while a wheel is being dragged or
	 * after its adapter was rebuilt, and onChanged does not cascade while it is set;
	 * onScrollingFinished clears it.
	 */
	boolean[] mState = { false, false, false, false };
	boolean mFirst = true;
	boolean mAdd = false;
	int mFrom;
	
	/**
	 * True while a check is pending or after the server reported the number as registered;
	 * checkMobileRegState reuses it when the same number loses focus again.
	 */
	boolean mCheckExist = false;
	DialogViewer mDialog;
	/**
	 * Last full mobile number accepted; the field may show another form, so this value is the one
	 * checked and submitted.
	 */
	String mPhoneNum;

	@Override
	protected int provideLayoutResId() {
		return R.layout.user_address_opera_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitle();
		initView();
		initWheel();
		initTransport();
	}

	@Override
	protected void initListener(){
		// Limits the mobile field to 11 characters and runs the registration check whenever focus
		// changes.
		mMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11)});
		mMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				checkMobileRegState(hasFocus);
			}
		});
	}
	
	/**
	 * Builds the already-registered prompt once and reuses it; only the right (login) button does
	 * anything, and the isShowing guard stops repeated triggers from reopening it.
	 */
	void showDialogIfNeed(){
		if(mDialog == null){
			mDialog = new DialogViewer(this, "此手机号已被注册, 请登录", "取消",
					"登录", new DialogViewer.DialogListener() {
						
						@Override
						public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
								boolean isRightButtonClick) {
							if(isRightButtonClick){
								goLogin();
							}
							
						}
					});
		}
		
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}
	
	/**
	 * Opens the login dialog; a successful login reloads the user's address list and closes this
	 * screen, and a failed one only shows an error toast.
	 */
	void goLogin(){
		SessionDialog.createLoginDialog(this, new NewSessionCallback() {
			
			@Override
			public void callback(int from, boolean isLogin, NewUserEntity newUserEntity) {
				if(isLogin){
					AddrController.getInstance().queryUserAddressListEx();
					finish();
				}else{
					ToastUtil.show("出现异常，请稍后再试");
				}
			}
		}).show();
	}
	
	/**
	 * Sends mPhoneNum to the server. The caller set the flag to true before the request, and any
	 * reply clears it first.
	 */
	void requestCheckExist(){
		NewSessionController.getInstance().requestCheckExist(mPhoneNum , new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				mCheckExist = false;
				if(data != null){
					CheckExistResult result = (CheckExistResult)data;
					// Only code 20201 marks the number as registered and opens the login prompt.
					// Any other code or a null reply clears the flag.
					if(result.code == 0){
						mCheckExist = false;
					}else if(result.code == 20201){
						mCheckExist = true;
						showDialogIfNeed();
					}else{
						mCheckExist = false;
					}
				}
			}
			@Override
	        public void onFailed(AjaxStatus status) {
	            super.onFailed(status);
	            // After a failed request the number counts as unregistered. It is not checked
	            // again until the typed number changes, because mPhoneNum already equals it.
	            mCheckExist = false;
	        }
		});
	}
	
	/**
	 * Acts only when focus is lost. An empty field forgets the number. A valid number equal to the
	 * last one reuses the stored flag, so leaving the field again before the reply also shows the
	 * prompt; a new valid number is marked pending and checked. Invalid non-empty text is left
	 * alone.
	 */
	void checkMobileRegState(boolean hasFocus){
		if(!hasFocus){
			String phoneNum = mMobile.getText().toString();
			if(TextUtils.isEmpty(phoneNum)){
				mPhoneNum = null;
			}else if(StringHelper.isCellphone(phoneNum)){
				if(phoneNum.equals(mPhoneNum)){
					if(mCheckExist){
						showDialogIfNeed();
					}
				}else{
					mCheckExist = true;
					mPhoneNum = phoneNum;
					requestCheckExist();
				}
			}
			
		}
	}
	
	/**
	 * On focus it clears the field. On blur a valid number is stored and shown through
	 * hideMobilePhoneNum; otherwise the stored number is shown the same way, or, if none is
	 * stored, the address's own mobile.
	 */
	void updateMobileIfNeed(boolean hasFocus){
		if(hasFocus){
			mMobile.setText("");
		}else{
			String num = mMobile.getText().toString();
			if(StringHelper.isCellphone(num)){
				mPhoneNum = num;
				mMobile.setText(StringHelper.hideMobilePhoneNum(num));
			}else if(!TextUtils.isEmpty(mPhoneNum)){
				mMobile.setText(StringHelper.hideMobilePhoneNum(mPhoneNum));
			}else{
				mMobile.setText(mUserAddress.mobile);
			}
		}
	}

	@Override
	public void setTheme(int resid) {
		// Lets the starting intent choose the theme; without the THEME extra the requested resid
		// is applied unchanged.
		int theme = getIntent().getIntExtra(THEME, resid);
		super.setTheme(theme);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mFrom = getIntent().getIntExtra(FROM, FROM_IN);

		UserAddress userAddress = AddrController.getInstance()
				.getOperaUserAddress();
		// Edit mode: asks for the street info of the address's area_id; the result arrives as
		// STREET_INFO_SUCCESS, which fills mStreetInfo and the region text.
		if (userAddress != null) {
			mUserAddress = new UserAddress(userAddress);
			AddrController.getInstance().queryStreetInfo(mUserAddress.area_id,
					null);
			CpPage cpPage = new CpPage("page_te_modaddress");
			CpPage.enter(cpPage);
		} else {
			// Add mode: transport_day starts at 1, the first option tagged in initTransport.
			// mStreetInfo is seeded with only the warehouse province id, so the province wheel
			// preselects that province while lower wheels start at row 0.
			mUserAddress = new UserAddress();
			mUserAddress.transport_day = 1;

			mStreetInfo = new P_C_D_S_Info();
			mStreetInfo.info = new ItemInfo();
			String defaultProvinceId = WareManager.getProvinceId();
			mStreetInfo.info.full_province_id = defaultProvinceId;
			mAdd = true;
			CpPage cpPage = new CpPage("page_te_addaddress");
			CpPage.enter(cpPage);
		}
		setUserInfo();
		setTransportDay();
		// Queries provinces only when the controller has no cached province list.
		request();
	}

	void setUserInfo() {
		// The fields are filled only when the address already has a consignee, which an add-mode
		// address does not.
		if (!TextUtils.isEmpty(mUserAddress.consignee)) {
			mUserName.setText(mUserAddress.consignee);
			mUserName.setSelection(mUserAddress.consignee.length());
			mMobile.setText(mUserAddress.mobile);
			mAddressExtra.setText(mUserAddress.address);
		}
	}

	void setTransportDay() {
		// transport_day indexes TRANSPORT_DAY; the options on this screen set it to 1, 2 or 3.
		mTransport.setText(TRANSPORT_DAY[mUserAddress.transport_day]);
	}

	void initTransport() {
		mTransportDefault = (TextView) findViewByIdEx(R.id.transport_day_un);
		mTransportWeekend = (TextView) findViewByIdEx(R.id.transport_day_weekend);
		mTransportWeek = (TextView) findViewByIdEx(R.id.transport_day_work);

		// Each option's tag is the transport_day value it stands for; clickListener reads it back.
		mTransportDefault.setTag(1);
		mTransportDefault.setOnClickListener(clickListener);
		mTransportWeekend.setTag(2);
		mTransportWeekend.setOnClickListener(clickListener);
		mTransportWeek.setTag(3);
		mTransportWeek.setOnClickListener(clickListener);
	}

	/**
	 * Stores the tapped option, updates the label, closes the option panel and resets the arrow to
	 * point down.
	 */
	final View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Integer tag = (Integer) v.getTag();
			mUserAddress.transport_day = tag;
			setTransportDay();
			showLayout(mTransportLayout, false);
			showNarrow(mTransport, true);
		}
	};

	@Override
	protected String[] provideBroadcastActions() {
		// Each action listed here is delivered to onReceiveBroadcast.
		return new String[] { AddrConstants.ADDRESS_PROVINCE_SUCCESS,
				AddrConstants.ADDRESS_PROVINCE_FAILED,
				AddrConstants.ADDRESS_CITY_SUCCESS,
				AddrConstants.ADDRESS_DISTRICT_SUCCESS,
				AddrConstants.ADDRESS_STREET_SUCCESS,
				AddrConstants.STREET_INFO_SUCCESS,
				AddrConstants.STREET_INFO_FAILED,
				AddrConstants.USER_ADDRESS_ADD_SUCCESS,
				AddrConstants.USER_ADDRESS_ADD_FAILED,
				AddrConstants.USER_ADDRESS_UPDATE_SUCCESS,
				AddrConstants.USER_ADDRESS_UPDATE_FAILED,
				AddrConstants.POST_CODE_SUCCESS
		};
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		// Every broadcast closes any progress dialog first, even when the screen is finishing and
		// nothing else is done.
		SimpleProgressDialog.dismiss();
		if (isFinishing()) {
			return;
		}
		if (AddrConstants.ADDRESS_PROVINCE_SUCCESS.equals(action)) {
			// The province list goes into wheel 0, and ajust then continues down the lower wheels.
			initWheelAdapter(0, AddrController.getInstance().getProvinceList());
			ajust(mWheelViews[0]);
		} else if (AddrConstants.ADDRESS_CITY_SUCCESS.equals(action)) {
			// Each newly loaded level restarts the cascade from the province wheel; levels already
			// cached pass through until the first level that is still missing.
			ajust(mWheelViews[0]);
		} else if (AddrConstants.ADDRESS_DISTRICT_SUCCESS.equals(action)) {
			ajust(mWheelViews[0]);
		} else if (AddrConstants.ADDRESS_STREET_SUCCESS.equals(action)) {
			ajust(mWheelViews[0]);
		} else if (AddrConstants.STREET_INFO_SUCCESS.equals(action)) {
			// Edit mode: the saved region becomes the target row for each wheel and fills the
			// address text. savePostcode caches the address's postcode under the district id, so
			// goNext and ajust find it without a query.
			P_C_D_S_Info info = AddrController.getInstance().getStreetInfo();
			if (info != null) {
				mStreetInfo = new P_C_D_S_Info(info);
				setAddressInfo();
				savePostcode();
			}
		} else if(AddrConstants.USER_ADDRESS_UPDATE_SUCCESS.equals(action)){
			ToastUtil.show("修改成功");
			finish();
		} else if(AddrConstants.USER_ADDRESS_ADD_SUCCESS.equals(action)){
			ToastUtil.show("添加成功");
			finish();
		} else if(AddrConstants.USER_ADDRESS_ADD_FAILED.equals(action) || AddrConstants.USER_ADDRESS_UPDATE_FAILED.equals(action)){
			// A failed add or update may carry a server message; without one a generic network
			// toast is shown.
			String message = intent.getStringExtra("message");
			if(TextUtils.isEmpty(message)){
				ToastUtil.show("网络异常，请稍候再试");
			}else{
				ToastUtil.show(message);
			}
		}
	}

	/**
	 * Loads a list into wheel type 0 to 3. The target row is where mStreetInfo's entry is found by
	 * indexOf, so Item.equals decides the match, or row 0 when it is not found. The adapter is
	 * rebuilt only when the target differs from the item now shown. Example: the wheel shows X at
	 * row 3 and the target is row 5; if the new list still has X at row 3 nothing changes, and if
	 * X is missing the wheel is rebuilt at row 0.
	 */
	void initWheelAdapter(int type, ArrayList<Item> data) {
		if (data == null) {
			return;
		}
		switch (type) {
		case 0: {
			Item prevItem = null;
			int index = -1;
			if (mStreetInfo != null) {
				Item recentItem = new Item();
				recentItem.province_name = mStreetInfo.info.full_province_name;
				recentItem.province_id = mStreetInfo.info.full_province_id;
				index = data.indexOf(recentItem);
			}
			index = index == -1 ? 0 : index;

			if (mProvinceAdapter != null) {
				int currentItem = mWheelViews[0].getCurrentItem();
				prevItem = mProvinceAdapter.getItem(currentItem);
			}
			if (!data.get(index).equals(prevItem)) {
				if (prevItem != null && !data.contains(prevItem)) {
					index = 0;
				} else {
					if (data.get(mWheelViews[0].getCurrentItem()).equals(
							prevItem)) {
						break;
					}
				}
				// Sets the busy flag so the onChanged fired by setCurrentItem does not start a
				// second cascade; ajust continues to the next level itself.
				mState[0] = true;
				mProvinceAdapter = new AddressWheelAdapter(this, AddressWheelAdapter.TYPE_PROVINCE);
				mProvinceAdapter.setData(data);
				mWheelViews[0].setViewAdapter(mProvinceAdapter);
				mWheelViews[0].setCurrentItem(index);
			}
			break;
		}
		// Same steps as the province case, using the city fields, adapter and wheel.
		case 1: {
			Item prevItem = null;
			int index = -1;
			if (mStreetInfo != null) {
				Item recentItem = new Item();
				recentItem.city_name = mStreetInfo.info.full_city_name;
				recentItem.city_id = mStreetInfo.info.full_city_id;
				index = data.indexOf(recentItem);
			}
			index = index == -1 ? 0 : index;

			if (mCityAdapter != null) {
				int currentItem = mWheelViews[1].getCurrentItem();
				prevItem = mCityAdapter.getItem(currentItem);
			}
			if (!data.get(index).equals(prevItem)) {
				if (prevItem != null && !data.contains(prevItem)) {
					index = 0;
				} else {
					if (data.get(mWheelViews[1].getCurrentItem()).equals(
							prevItem)) {
						break;
					}
				}
				mState[1] = true;
				mCityAdapter = new AddressWheelAdapter(this, AddressWheelAdapter.TYPE_CITY);
				mCityAdapter.setData(data);
				mWheelViews[1].setViewAdapter(mCityAdapter);
				mWheelViews[1].setCurrentItem(index);
			}
			break;
		}
		// Same steps again for districts.
		case 2: {
			Item prevItem = null;
			int index = -1;
			if (mStreetInfo != null) {
				Item recentItem = new Item();
				recentItem.district_name = mStreetInfo.info.full_district_name;
				recentItem.district_id = mStreetInfo.info.full_district_id;
				index = data.indexOf(recentItem);
			}
			index = index == -1 ? 0 : index;

			if (mDistrictAdapter != null) {
				int currentItem = mWheelViews[2].getCurrentItem();
				prevItem = mDistrictAdapter.getItem(currentItem);
			}
			if (!data.get(index).equals(prevItem)) {
				if (prevItem != null && !data.contains(prevItem)) {
					index = 0;
				} else {
					if (data.get(mWheelViews[2].getCurrentItem()).equals(
							prevItem)) {
						break;
					}
				}
				mState[2] = true;
				mDistrictAdapter = new AddressWheelAdapter(this, AddressWheelAdapter.TYPE_DISTRICT);
				mDistrictAdapter.setData(data);
				mWheelViews[2].setViewAdapter(mDistrictAdapter);
				mWheelViews[2].setCurrentItem(index);
			}
			break;
		}
		// Same steps for streets, the last level, so nothing cascades from here.
		case 3: {
			Item prevItem = null;
			int index = -1;
			if (mStreetInfo != null) {
				Item recentItem = new Item();
				recentItem.street_name = mStreetInfo.info.full_street_name;
				recentItem.street_id = mStreetInfo.info.full_street_id;
				index = data.indexOf(recentItem);
			}
			index = index == -1 ? 0 : index;

			if (mStreetAdapter != null) {
				int currentItem = mWheelViews[3].getCurrentItem();
				prevItem = mStreetAdapter.getItem(currentItem);
			}
			if (!data.get(index).equals(prevItem)) {
				if (prevItem != null && !data.contains(prevItem)) {
					index = 0;
				} else {
					if (data.get(mWheelViews[3].getCurrentItem()).equals(
							prevItem)) {
						break;
					}
				}
				mState[3] = true;
				mStreetAdapter = new AddressWheelAdapter(this, AddressWheelAdapter.TYPE_STREET);
				mStreetAdapter.setData(data);
				mWheelViews[3].setViewAdapter(mStreetAdapter);
				mWheelViews[3].setCurrentItem(index);
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void finish() {
		super.finish();
		// Plays a slide-out animation on every close, including closes started by broadcasts.
		overridePendingTransition(0, R.anim.fade_out_right);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the controller's cached region lists, detaches the wheels, cancels queued queries,
		// then releases the adapters and model objects.
		AddrController.getInstance().clearProvinceCity();
		removeListners();
		clearTask();
		resetSome();
	}

	/**
	 * Empties each adapter and drops the references, along with the address and region state, so
	 * nothing is reachable after destroy.
	 */
	void resetSome() {
		if (mProvinceAdapter != null) {
			mProvinceAdapter.setData(null);
			mProvinceAdapter = null;
		}
		if (mCityAdapter != null) {
			mCityAdapter.setData(null);
			mCityAdapter = null;
		}
		if (mDistrictAdapter != null) {
			mDistrictAdapter.setData(null);
			mDistrictAdapter = null;
		}
		if (mStreetAdapter != null) {
			mStreetAdapter.setData(null);
			mStreetAdapter = null;
		}
		mUserAddress = null;
		mStreetInfo = null;
	}

	/**
	 * Looks views up under mRootView from the base activity, not through the activity window.
	 */
	View findViewByIdEx(int id) {
		return mRootView.findViewById(id);
	}

	void initTitle() {
		VipHDTileBar tileBar = (VipHDTileBar) findViewByIdEx(R.id.address_title_bar);
		tileBar.setTitleText("编辑地址");
		ImageView back = (ImageView) tileBar.findViewById(R.id.img_back);
		back.setImageResource(R.drawable.icon_close);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Hides the soft keyboard and returns the InputMethodManager result; the outside-tap handler
	 * uses it to choose between dismissing the keyboard and closing.
	 */
	boolean preCheck(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder curToken = getRootView().getWindowToken();
		boolean res = imm.hideSoftInputFromWindow(curToken, 0);
		return res;
	}

	void initView() {
		mNone = findViewByIdEx(R.id.ua_opera_right);
		mNone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap here first dismisses the keyboard; the screen closes only when there was
				// no keyboard to hide.
				if (!preCheck()) {
					finish();
				}
			}
		});

		mTransportLayout = findViewByIdEx(R.id.transport_day_layout);
		mAddressSelectLayout = findViewByIdEx(R.id.address_select_layout);

		mTransport = (TextView) findViewByIdEx(R.id.transport_day);
		// The activity itself handles these clicks in onClick.
		mTransport.setOnClickListener(this);
		mAddress = (TextView) findViewByIdEx(R.id.address_info);
		mAddress.setOnClickListener(this);

		mSelectCancel = (TextView) findViewByIdEx(R.id.address_select_cancel);
		mSelectOk = (TextView) findViewByIdEx(R.id.address_select_ok);

		mSelectCancel.setOnClickListener(this);
		mSelectOk.setOnClickListener(this);

		mUserName = (EditText) findViewByIdEx(R.id.consignee);
		mMobile = (EditText) findViewByIdEx(R.id.mobile);
		mAddressExtra = (EditText) findViewByIdEx(R.id.address_extra);
		mConfirm = (TextView) findViewByIdEx(R.id.address_confirm);
		mConfirm.setOnClickListener(this);
	}

	void initWheel() {
		WheelView mWheelProvice = (WheelView) findViewByIdEx(R.id.wheel_province);
		WheelView mWheelCity = (WheelView) findViewByIdEx(R.id.wheel_city);
		WheelView mWheelDistrict = (WheelView) findViewByIdEx(R.id.wheel_district);
		WheelView mWheelStreet = (WheelView) findViewByIdEx(R.id.wheel_street);
		
		mWheelViews = new WheelView[] { mWheelProvice, mWheelCity,
				mWheelDistrict, mWheelStreet };
		int tag = 0;
		for (WheelView wheelView : mWheelViews) {
			// Tags 0 to 3 match the index in mWheelViews and mState; the activity receives both
			// change and scroll events.
			wheelView.setTag(tag++);
			wheelView.addChangingListener(this);
			wheelView.addScrollingListener(this);
		}
	}

	void removeListners() {
		// Empties the wheels' parent layout and then unhooks each wheel. After this mWheelViews is
		// null, so no code that indexes it may run later.
		ViewGroup parent = (ViewGroup)mWheelViews[0].getParent();
		parent.removeAllViewsInLayout();
		
		int len = mWheelViews.length;
		for (int i = 0; i < len; i++) {
			mWheelViews[i].removeChangingListener(this);
			mWheelViews[i].removeScrollingListener(this);
			mWheelViews[i] = null;
		}
		mWheelViews = null;
	}

	@Override
	public void onClick(View v) {
		if (v == mTransport) {
			// Toggles the transport panel; the arrow points up while it is open.
			boolean show = mTransportLayout.getVisibility() == View.GONE;
			showLayout(mTransportLayout, show);
			showNarrow(mTransport, !show);
		} else if (v == mAddress || v == mSelectCancel) {
			boolean show = mAddressSelectLayout.getVisibility() == View.GONE;
			showLayout(mAddressSelectLayout, show);
			showNarrow(mAddress, !show);

			if(show){
				preCheck();
			}
		} else if (v == mSelectOk) {
			// Applies the wheels only when all four levels are loaded and consistent; otherwise
			// the picker stays open.
			if (setSelectAddress()) {
				setAddressInfo();

				showLayout(mAddressSelectLayout, false);
				showNarrow(mAddress, true);
			}
		} else if (v == mConfirm) {
			goNext();
		}
	}

	/**
	 * true shows the down arrow, used when the panel is closed; false shows the up arrow.
	 */
	void showNarrow(TextView textView, boolean down) {
		if (down) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_transport_day_down, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_transport_day_up, 0);
		}
	}

	void showLayout(View layout, boolean show) {
		if (!show) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * After validation, copies the form into mUserAddress and builds the region fields. The
	 * postcode is the one cached for the district, or an empty string. area_id is the street id,
	 * or the district id when no street was chosen. It then shows progress and sends everything in
	 * one free-registration request.
	 */
	void goNext() {
		if (validateUserInfo()) {
			mUserAddress.consignee = mUserName.getText().toString();
			mUserAddress.mobile = mPhoneNum;
			mUserAddress.address = mAddressExtra.getText().toString();
			String addr = "%s%s%s%s";
			String province = mStreetInfo.info.full_province_name;
			String city = mStreetInfo.info.full_city_name;
			String district = mStreetInfo.info.full_district_name;
			String street = mStreetInfo.info.full_street_name;
			// The names are joined with no separator: province A, city B, district C and an empty
			// street give "ABC".
			addr = String.format(addr, province, city, district, street);
			mUserAddress.full_name = addr;
			PostCode postCode = AddrController.getInstance().getPostCode(
					mStreetInfo.info.full_district_id);
			mUserAddress.postcode = "";
			if (postCode != null) {
				mUserAddress.postcode = postCode.zipcode;
			}
			if (TextUtils.isEmpty(mStreetInfo.info.full_street_id)) {
				mUserAddress.area_id = mStreetInfo.info.full_district_id;
			} else {
				mUserAddress.area_id = mStreetInfo.info.full_street_id;
			}
			SimpleProgressDialog.show(this);
			
			// Sends the request with the stored temporary token; transport_day is sent as a
			// string.
			String token = NewUserEntityKeeper.readTempToken().tokenId;
			NewSessionController.getInstance().requestFreeRegister(mUserAddress.consignee, mUserAddress.area_id, mUserAddress.address, mUserAddress.postcode, mUserAddress.mobile, null, mUserAddress.transport_day + "", token, new VipAPICallback(){
				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					SimpleProgressDialog.dismiss();
					NewSessionResult result = (NewSessionResult)data;
					if(result != null){
						// Code 1 means success: reload the address list and close. Code 13001
						// opens the same registered-number prompt as the focus check; any other
						// code shows a failure toast. A null result changes nothing beyond closing
						// the progress dialog.
						if(result.code == 1){
							AddrController.getInstance().queryUserAddressListEx();
							finish();
						}else if(13001 == result.code){
							mCheckExist = true;
							showDialogIfNeed();
						}else{
							ToastUtil.show("操作失败，请稍候再试");
						}
					}
				}
				@Override
		        public void onFailed(AjaxStatus status) {
		            super.onFailed(status);
		            SimpleProgressDialog.dismiss();
		            ToastUtil.show("操作失败，请稍候再试");
		        }
			});
		}
	}

	/**
	 * Stops at the first failing rule and shows its toast. The name is trimmed, 1 to 16
	 * characters, and must pass isChineseAndPoint. Text containing five asterisks counts as a
	 * masked display and needs a stored mPhoneNum; any other text must pass isCellphone and
	 * replaces mPhoneNum. The region text must be set, and the detailed address is checked
	 * untrimmed for 1 to 35 characters; for example, a 36-character address is rejected.
	 */
	boolean validateUserInfo() {
		String info = mUserName.getText().toString().trim();
		if (TextUtils.isEmpty(info)) {
			ToastUtil.show("请填写收货人姓名");
			return false;
		} else if (info.length() > 16) {
			ToastUtil.show("收货人姓名最大长度为16个字符");
			return false;
		}
		if (!StringHelper.isChineseAndPoint(info)) {
			ToastUtil.show("收货人姓名只能输入中文");
			return false;
		}

		info = mMobile.getText().toString().trim();
		if (TextUtils.isEmpty(info)) {
			ToastUtil.show("请填写手机号码");
			return false;
		} else if(!info.contains("*****")){
			if (!StringHelper.isCellphone(info)) {
				ToastUtil.show("请输入正确的手机号");
				return false;
			}else{
				mPhoneNum = info;
			}
		} else if(TextUtils.isEmpty(mPhoneNum)){
			ToastUtil.show("请输入正确的手机号");
			return false;
		}

		info = mAddress.getText().toString();
		if (TextUtils.isEmpty(info)) {
			ToastUtil.show("请选择省、市、区");
			return false;
		}

		info = mAddressExtra.getText().toString();
		if (TextUtils.isEmpty(info)) {
			ToastUtil.show("请填写您的详细地址");
			return false;
		} else if (info.length() > 35) {
			ToastUtil.show("哎呀，详细地址太长了，不要超过35个字符哦");
			return false;
		}
		return true;
	}

	/**
	 * Checks that each selected item is in the cached child list of the level above. This catches
	 * a wheel whose list has not yet caught up with a new parent. Each failure shows its own toast
	 * and returns false.
	 */
	boolean validateAddress() {
		Item item = mProvinceAdapter
				.getItem(mWheelViews[0].getCurrentItem());
		ArrayList<Item> cityList = AddrController.getInstance().getCityList(
				item.province_id);
		if (cityList == null) {
			ToastUtil.show("city error 1");
			return false;
		}
		item = mCityAdapter.getItem(mWheelViews[1].getCurrentItem());
		if (!cityList.contains(item)) {
			ToastUtil.show("city error 2");
			return false;
		}

		ArrayList<Item> districtList = AddrController.getInstance()
				.getDistrictList(item.city_id);
		if (districtList == null) {
			ToastUtil.show("district error 1");
			return false;
		}

		item = mDistrictAdapter.getItem(mWheelViews[2].getCurrentItem());
		if (!districtList.contains(item)) {
			ToastUtil.show("district error 2");
			return false;
		}

		ArrayList<Item> streetList = AddrController.getInstance().getStreetList(
				item.district_id);
		if (streetList == null) {
			ToastUtil.show("street error 1");
			return false;
		}

		item = mStreetAdapter.getItem(mWheelViews[3].getCurrentItem());
		if (!streetList.contains(item)) {
			ToastUtil.show("street error 2");
			return false;
		}

		return true;
	}

	/**
	 * Needs all four adapters and a consistent selection, then copies the selected names and ids
	 * into mStreetInfo, creating it if needed.
	 */
	boolean setSelectAddress() {
		if (mProvinceAdapter == null) {
			ToastUtil.show("province error");
			return false;
		}

		if (mCityAdapter == null) {
			ToastUtil.show("city error");
			return false;
		}

		if (mDistrictAdapter == null) {
			ToastUtil.show("district error");
			return false;
		}

		if (mStreetAdapter == null) {
			ToastUtil.show("street error");
			return false;
		}
		if (!validateAddress()) {
			return false;
		}
		if (mStreetInfo == null) {
			mStreetInfo = new P_C_D_S_Info();
			mStreetInfo.info = new ItemInfo();
		}
		Item item = mProvinceAdapter.getItem(mWheelViews[0].getCurrentItem());
		mStreetInfo.info.full_province_name = item.province_name;
		mStreetInfo.info.full_province_id = item.province_id;

		item = mCityAdapter.getItem(mWheelViews[1].getCurrentItem());
		mStreetInfo.info.full_city_name = item.city_name;
		mStreetInfo.info.full_city_id = item.city_id;

		item = mDistrictAdapter.getItem(mWheelViews[2].getCurrentItem());
		mStreetInfo.info.full_district_name = item.district_name;
		mStreetInfo.info.full_district_id = item.district_id;

		item = mStreetAdapter.getItem(mWheelViews[3].getCurrentItem());
		// An item with an empty street name clears the street id, so goNext later uses the
		// district id as area_id.
		if (TextUtils.isEmpty(item.street_name)) {
			mStreetInfo.info.full_street_name = "";
			mStreetInfo.info.full_street_id = null;
		} else {
			mStreetInfo.info.full_street_name = item.street_name;
			mStreetInfo.info.full_street_id = item.street_id;
		}
		return true;
	}

	void setAddressInfo() {
		// Space-separated; a null street is replaced with an empty string because String.format
		// would print "null". For example, P, C, D and no street give "P C D ".
		String info = "%s %s %s %s";
		if (mStreetInfo.info.full_street_name == null) {
			mStreetInfo.info.full_street_name = "";
		}
		info = String.format(info, mStreetInfo.info.full_province_name,
				mStreetInfo.info.full_city_name,
				mStreetInfo.info.full_district_name,
				mStreetInfo.info.full_street_name);
		mAddress.setText(info);
	}

	/**
	 * Runs only when the edited address already has a postcode.
	 */
	void savePostcode() {
		if (!TextUtils.isEmpty(mUserAddress.postcode)) {
			PostCode postCode = new PostCode(mUserAddress.postcode);
			AddrController.getInstance().savePostcode(
					mStreetInfo.info.full_district_id, postCode);
		}
	}

	void request() {
		ArrayList<Item> cacheProvinceList = AddrController.getInstance()
				.getProvinceList();
		if (cacheProvinceList == null) {
			queryWhat(0, null);
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		// Marks the wheel busy during a drag so intermediate onChanged events do not cascade.
		int tag = (Integer) wheel.getTag();
		mState[tag] = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// When a drag ends, clears the flag, cascades from this wheel and logs the province page
		// event.
		int tag = (Integer) wheel.getTag();
		mState[tag] = false;
		ajust(mWheelViews[tag]);
		statics(mWheelViews[tag]);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int tag = (Integer) wheel.getTag();
		if (!mState[tag]) {
			ajust(wheel);
			statics(wheel);
		}
	}

	/**
	 * Only the province wheel logs a page event.
	 */
	void statics(WheelView wheelView) {
		if (wheelView == mWheelViews[0]) {
			CpPage cpPage = new CpPage("page_te_select_province");
			CpPage.enter(cpPage);
		}
	}

	// Refreshes the wheels below the changed one; a missing level is queried and stops the cascade.
	void ajust(WheelView wheelView) {
		// The cases have no break, so a province change refreshes the city list, then the district
		// list, then the street list. A level with no cached list posts a query and returns, and
		// its success broadcast restarts here from the province wheel.
		switch (wheelView.getId()) {
		case R.id.wheel_province: {
			if (mProvinceAdapter == null) {
				return;
			}
			int currentItem = mWheelViews[0].getCurrentItem();
			Item item = mProvinceAdapter.getItem(currentItem);
			ArrayList<Item> cityList = AddrController.getInstance()
					.getCityList(item.province_id);
			if (cityList == null) {
				queryWhat(1, item.province_id);
				return;
			} else {
				initWheelAdapter(1, cityList);
			}
		}
		case R.id.wheel_city: {
			if (mCityAdapter == null) {
				return;
			}
			int currentItem = mWheelViews[1].getCurrentItem();
			Item item = mCityAdapter.getItem(currentItem);
			ArrayList<Item> cityList = AddrController.getInstance()
					.getDistrictList(item.city_id);
			if (cityList == null) {
				queryWhat(2, item.city_id);
				return;
			} else {
				initWheelAdapter(2, cityList);
			}
		}
		case R.id.wheel_district: {
			if (mDistrictAdapter != null) {
				int currentItem = mWheelViews[2].getCurrentItem();
				Item item = mDistrictAdapter.getItem(currentItem);
				ArrayList<Item> streetList = AddrController.getInstance()
						.getStreetList(item.district_id);
				if (streetList == null) {
					queryWhat(3, item.district_id);
				} else {
					initWheelAdapter(3, streetList);
					// The district's postcode is queried after 1000 ms through the separate
					// mPostcode task, so it does not replace a pending list query in mTask.
					PostCode postCode = AddrController.getInstance().getPostCode(item.district_id);
					if(postCode == null){
						queryWhat(4, item.district_id, 1000);
					}
				}
			}
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Types 0 to 4 are province, city, district, street and postcode. Results come back as
	 * broadcasts, and nothing is sent once the screen is finishing.
	 */
	void doTask(int type, String id) {
		if (isFinishing()) {
			return;
		}
		switch (type) {
		case 0:
			AddrController.getInstance().queryProvince();
			break;
		case 1:
			AddrController.getInstance().queryCity(id);
			break;
		case 2:
			AddrController.getInstance().queryDistrict(id);
			break;
		case 3:
			AddrController.getInstance().queryStreet(id);
			break;
		case 4:
			AddrController.getInstance().queryPostcode(id);
			break;
		}
	}

	/**
	 * One reusable Runnable for each purpose. Posting again overwrites its type and id, so any
	 * pending run uses the latest values.
	 */
	final Task mTask = new Task();
	final Task mPostcode = new Task();
	
	/**
	 * Delayed form used for postcode queries; it shares one Task across calls just like the plain
	 * form.
	 */
	void queryWhat(int type , String id , int time){
		if (isFinishing()) {
			return;
		}
		mPostcode.type = type;
		mPostcode.id = id;
		mRootView.postDelayed(mPostcode, time);
	}

	void queryWhat(int type, String id) {
		if (isFinishing()) {
			return;
		}
		mTask.type = type;
		mTask.id = id;
		mRootView.post(mTask);
	}

	/**
	 * Runs doTask with the type and id stored in its fields at the moment it executes.
	 */
	class Task implements Runnable {
		public int type;
		public String id;

		public Task() {
		}

		public Task(int type, String id) {
			this.type = type;
			this.id = id;
		}

		@Override
		public void run() {
			doTask(type, id);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Removes both pending posts so no query starts after the screen is destroyed.
	 */
	void clearTask() {
		mRootView.removeCallbacks(mTask);
		mRootView.removeCallbacks(mPostcode);
	}
}
