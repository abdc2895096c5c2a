/*
 * Lets the user add a new delivery address, or edit the one AddrController holds for editing, with
 * consignee, mobile, detail text, a delivery-day choice and a four-level province, city, district
 * and street picker built from WheelViews. initData sets up a working UserAddress and asks
 * AddrController for province data and, when editing, for the address's street info.
 * onReceiveBroadcast turns the answers into wheel refreshes through ajust and initWheelAdapter.
 * Queries are posted as two reused Task runnables on the root view and removed in onDestroy.
 * goNext validates the form, copies mStreetInfo into mUserAddress and submits it by the route the
 * page_from extra selects.
 */
package com.synerel.hd.addrcenter.ui;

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

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrConstants;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.controller.AddrModifyUtils;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info.Item;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info.ItemInfo;
import com.synerel.hd.addrcenter.model.entity.PostCode;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.addrcenter.ui.adapter.AddressWheelAdapter;
import com.synerel.hd.addrcenter.ui.wheel.widget.OnWheelChangedListener;
import com.synerel.hd.addrcenter.ui.wheel.widget.OnWheelScrollListener;
import com.synerel.hd.addrcenter.ui.wheel.widget.WheelView;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

public class AddrUpdateActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {
	public static final String TAG = "AddrUpdateActivity";
	public static final int FROM_IN = 0;
	public static final int FROM_OUT = 1;
	/**
	 * Intent extra key read into mFrom; FROM_OUT makes goNext pass true to updateUserAddress.
	 */
	public static final String FROM = "from";

	//主题
	public static final String THEME = "theme";
	
	/**
	 * Chooses the submit route in goNext; stays page_from_default when the intent has no page_from
	 * extra.
	 */
	private String pageFrom = "page_from_default";
	//是否是新增;
	boolean mAdd = false;
	//前一页面是哪一个
	int mFrom;
	/**
	 * Area outside the form: a tap first hides the keyboard if it is shown, and only a tap with no
	 * keyboard closes the page.
	 */
	View mNone;
	//配送日期的布局
	View mTransportLayout;
	//显示地址的布局
	View mAddressSelectLayout;
	//配送日期代表一个整体的textview
	TextView mTransport;
	/**
	 * The three delivery-day options, tagged 1, 2 and 3 in initTransport and handled by
	 * clickListener.
	 */
	TextView mTransportDefault;
	TextView mTransportWeekend;
	TextView mTransportWeek;
	//显示地址的textview
	TextView mAddress;
	//显示地址区域中取消的textview
	TextView mSelectCancel;
	//显示地址区域中确定的textview
	TextView mSelectOk;
	//收货人的姓名
	EditText mUserName;
	/**
	 * After focus leaves, this shows a masked number, while the real number the user typed is kept
	 * in mPhoneNum.
	 */
	EditText mMobile;
	//输入的手机号码，有可能是加了隐藏的手机号，也可能是输入号码
	String mPhoneNum;
	//输入详细地址的edittext
	EditText mAddressExtra;
	//地址界面里面确定的textview
	TextView mConfirm;
	//地址类
	UserAddress mUserAddress;
	//更新地址
	P_C_D_S_Info mStreetInfo;
	//当前的视图对象
	View mRoot;
	//4个控件
	WheelView[] mWheelViews;
	//服务端发送的数据，适配器
	AddressWheelAdapter mProvinceAdapter;
	AddressWheelAdapter mCityAdapter;
	AddressWheelAdapter mDistrictAdapter;
	AddressWheelAdapter mStreetAdapter;
	/**
	 * One flag per wheel, indexed like mWheelViews. It is true while the user scrolls that wheel
	 * and after initWheelAdapter installs a new adapter, so onChanged skips ajust;
	 * onScrollingFinished clears it.
	 */
	boolean[] mState = {false,false,false,false};
	boolean mFirst = true;
	/**
	 * Indexed by transport_day: the option tags set 1, 2 or 3, a new address starts at 1, and
	 * index 0 shows the same text as 1.
	 */
	static final int[] TRANSPORT_DAY = {
			R.string.transport_day,
			R.string.transport_day,
			R.string.transport_day_weekend,
			R.string.transport_day_work
	};
	
	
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
	protected void initListener() {
		// Caps the mobile field at 11 characters.
		mMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		mMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updateMobileIfNeed(hasFocus);
			}
		});
	}
	
	/**
	 * Gaining focus clears the field so the number is retyped whole. Losing focus keeps a valid
	 * typed number in mPhoneNum and shows it masked; otherwise it shows the earlier mPhoneNum
	 * masked, or the stored mobile as it is.
	 */
	void updateMobileIfNeed(boolean hasFocus) {
		if (hasFocus) {
			mMobile.setText("");
		} else {
			String num = mMobile.getText().toString();
			if (StringHelper.isCellphone(num)) {
				mPhoneNum = num;
				mMobile.setText(StringHelper.hideMobilePhoneNum(num));
			} else if (!TextUtils.isEmpty(mPhoneNum)) {
				mMobile.setText(StringHelper.hideMobilePhoneNum(mPhoneNum));
			} else {
				mMobile.setText(mUserAddress.mobile);
			}
		}
	}
	
	@Override
	public void setTheme(int resid) {
		// The THEME extra, when present, replaces the theme the system asks for.
		int theme = getIntent().getIntExtra(THEME, resid);
		super.setTheme(theme);
	}
	
	//获取设置的信息包含两种，一种是修改，一种是新增
	@Override
	protected void initData(Bundle savedInstanceState) {
		mFrom = getIntent().getIntExtra(FROM, FROM_IN);
		pageFrom = Utils.isNull(getIntent().getStringExtra("page_from")) ? "page_from_default" : getIntent().getStringExtra("page_from");
		
		// A null result means add mode; otherwise the page edits a UserAddress built from this
		// one.
		UserAddress userAddress = AddrController.getInstance().getOperaUserAddress();
		if(userAddress != null){
			mUserAddress = new UserAddress(userAddress);
			
			//请求详细的信息
			AddrController.getInstance().queryStreetInfo(mUserAddress.area_id, null);
			CpPage cpPage = new CpPage("page_te_modaddress");
			CpPage.enter(cpPage);
		}else{
			//新增地址的信息
			mUserAddress = new UserAddress();
			mUserAddress.transport_day = 1;
			mStreetInfo = new P_C_D_S_Info();
			mStreetInfo.info = new ItemInfo();
			// Only the province id is set, so initWheelAdapter case 0 preselects the user's
			// default province; city and lower levels start at index 0.
			mStreetInfo.info.full_province_id = WareManager.getProvinceId(); //将用户的地址设置为默认的地址
			mAdd = true;
			CpPage cpPage = new CpPage("page_te_addaddress");
			CpPage.enter(cpPage);
		}
		setUserInfo();
		setTransportDay();
		// Runs after the fields are filled, so the first province wheel build can already match
		// mStreetInfo.
		request();
	}
	
	//设置用户信息，属于修改状态的聚集了用户信息
	void setUserInfo(){
		
		// A new address has no consignee, so the fields stay blank.
		if(!TextUtils.isEmpty(mUserAddress.consignee)){
			
			mUserName.setText(mUserAddress.consignee);
			mUserName.setSelection(mUserAddress.consignee.length());
			// The stored mobile is shown as is; mPhoneNum stays empty until the user types, and
			// goNext then keeps the stored mobile.
			mMobile.setText(mUserAddress.mobile);
			mAddressExtra.setText(mUserAddress.address);
		
		}
	}
	
	//设置3种状态
	void setTransportDay() {
		mTransport.setText(TRANSPORT_DAY[mUserAddress.transport_day]);
	}
	
	//初始化3个状态策略
	void initTransport() {
		mTransportDefault = (TextView)findViewByIdEx(R.id.transport_day_un);
		mTransportWeekend = (TextView)findViewByIdEx(R.id.transport_day_weekend);
		mTransportWeek = (TextView)findViewByIdEx(R.id.transport_day_work);

		mTransportDefault.setTag(Integer.valueOf(1));
		mTransportDefault.setOnClickListener(clickListener);
		mTransportWeekend.setTag(Integer.valueOf(2));
		mTransportWeekend.setOnClickListener(clickListener);
		mTransportWeek.setTag(Integer.valueOf(3));
		mTransportWeek.setOnClickListener(clickListener);
	}
	
	//系统接到广播消息等待处理
	@Override
	protected String[] provideBroadcastActions() {
		return new String[]{
				AddrConstants.ADDRESS_PROVINCE_SUCCESS,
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
				AddrConstants.POST_CODE_SUCCESS,
		};
	}
	
	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		// Runs for every action, so failure actions and POST_CODE_SUCCESS, which have no branch of
		// their own, still close a pending progress dialog.
		SimpleProgressDialog.dismiss();
		if (isFinishing()) return;
		
		if(AddrConstants.ADDRESS_PROVINCE_SUCCESS.equals(action)){
			
			// Every level's success reruns the cascade from the province wheel. initWheelAdapter
			// leaves unchanged levels alone, and ajust stops at the first level whose child list
			// is not cached, querying it.
			initWheelAdapter(0, AddrController.getInstance().getProvinceList());
			ajust(mWheelViews[0]);
		}else if(AddrConstants.ADDRESS_CITY_SUCCESS.equals(action)){
			
			ajust(mWheelViews[0]);
		}else if(AddrConstants.ADDRESS_DISTRICT_SUCCESS.equals(action)){
			
			ajust(mWheelViews[0]);
		}else if(AddrConstants.ADDRESS_STREET_SUCCESS.equals(action)){
			
			ajust(mWheelViews[0]);
		}else if(AddrConstants.STREET_INFO_SUCCESS.equals(action)){
			
			P_C_D_S_Info info = AddrController.getInstance().getStreetInfo();
			if(info != null && info.info != null){
				// Kept as its own P_C_D_S_Info, separate from the controller's object, because
				// setSelectAddress writes into mStreetInfo.
				mStreetInfo = new P_C_D_S_Info(info);
				setAddressInfo();
				// Stores the address's existing postcode under its district id, so goNext finds it
				// through getPostCode without a query.
				savePostcode();
			}
		}else if(AddrConstants.USER_ADDRESS_UPDATE_SUCCESS.equals(action)){
			
			ToastUtil.show("修改成功");
			finish();
		}else if(AddrConstants.USER_ADDRESS_ADD_SUCCESS.equals(action)){
			
			ToastUtil.show("添加成功");
			finish();
		}else if(AddrConstants.USER_ADDRESS_ADD_FAILED.equals(action) || AddrConstants.USER_ADDRESS_UPDATE_FAILED.equals(action)){
			
			// Shows the message the failed request carried, or a generic network message when it
			// has none.
			String message = intent.getStringExtra("message");
			if(TextUtils.isEmpty(message)){
				
				ToastUtil.show("网络异常，请稍候再试");
			}else{
				
				ToastUtil.show(message);
			}
		}
	}
	
	/**
	 * Installs the list for one level (0 province to 3 street) unless the wheel already shows a
	 * matching selection. The target index is the entry matching mStreetInfo, else 0, and the
	 * entry the wheel now shows is compared against the new data.
	 */
	void initWheelAdapter(int type, ArrayList<Item> data) {
		if (data == null) return;
		switch (type) {
		case 0: {
			int cur = -1;
			Item pdi = null;
			if (mStreetInfo != null) {
				pdi = new Item();
				pdi.province_name = mStreetInfo.info.full_province_name;
				pdi.province_id = mStreetInfo.info.full_province_id;
				// Builds a probe Item from the saved name and id; indexOf returns -1 when the
				// saved province is not in the list.
				cur = data.indexOf(pdi);
				pdi = null;
			}
			cur = cur == -1 ? 0 : cur;
			
			//判断省份的数据有没有改变
			if (mProvinceAdapter != null) {
				// The item the wheel shows now, used to tell whether the data really changed.
				pdi = mProvinceAdapter.getItem(mWheelViews[type].getCurrentItem());
			}
			// The wheel already shows the target entry, so rebuilding would only reset it.
			if (data.get(cur).equals(pdi)) {
				return;
			}
			
			// The shown item belongs to another parent's list (for example, cities of the province
			// chosen before), so the saved match is dropped and the wheel starts at 0.
			if (pdi != null && !data.contains(pdi)) {
				cur = 0;
			} else if (data.get(mWheelViews[type].getCurrentItem()).equals(pdi)) {
				return;
			}
			
			// Makes onChanged ignore the change that setCurrentItem may cause; the cascade goes on
			// through ajust's fall-through instead.
			mState[type] = true;
			mProvinceAdapter = new AddressWheelAdapter(this, type);
			mProvinceAdapter.setData(data);
			mWheelViews[type].setViewAdapter(mProvinceAdapter);
			mWheelViews[type].setCurrentItem(cur);
		} break;
		// Same steps as case 0, matched on the saved city.
		case 1: {
			int cur = -1;
			Item pdi = null;
			if (mStreetInfo != null) {
				pdi = new Item();
				pdi.city_name = mStreetInfo.info.full_city_name;
				pdi.city_id = mStreetInfo.info.full_city_id;
				cur = data.indexOf(pdi);
				pdi = null;
			}
			cur = cur == -1 ? 0 : cur;
			
			//判断城市的数据有没有改变
			if (mCityAdapter != null) {
				pdi = mCityAdapter.getItem(mWheelViews[type].getCurrentItem());
			}
			if (data.get(cur).equals(pdi)) {
				return;
			}
			
			if (pdi != null && !data.contains(pdi)) {
				cur = 0;
			} else if (data.get(mWheelViews[type].getCurrentItem()).equals(pdi)) {
				return;
			}
			
			mState[type] = true;
			mCityAdapter = new AddressWheelAdapter(this, type);
			mCityAdapter.setData(data);
			mWheelViews[type].setViewAdapter(mCityAdapter);
			mWheelViews[type].setCurrentItem(cur);
		} break;
		// Same steps as case 0, matched on the saved district.
		case 2: {
			int cur = -1;
			Item pdi = null;
			if (mStreetInfo != null) {
				pdi = new Item();
				pdi.district_name = mStreetInfo.info.full_district_name;
				pdi.district_id = mStreetInfo.info.full_district_id;
				cur = data.indexOf(pdi);
				pdi = null;
			}
			cur = cur == -1 ? 0 : cur;
			
			//判断区域的数据有没有改变
			if (mDistrictAdapter != null) {
				pdi = mDistrictAdapter.getItem(mWheelViews[type].getCurrentItem());
			}
			if (data.get(cur).equals(pdi)) {
				return;
			}
			
			if (pdi != null && !data.contains(pdi)) {
				cur = 0;
			} else if (data.get(mWheelViews[type].getCurrentItem()).equals(pdi)) {
				return;
			}
			
			mState[type] = true;
			mDistrictAdapter = new AddressWheelAdapter(this, type);
			mDistrictAdapter.setData(data);
			mWheelViews[type].setViewAdapter(mDistrictAdapter);
			mWheelViews[type].setCurrentItem(cur);
			
		}break;
		// Same steps as case 0, matched on the saved street.
		case 3: {
			int cur = -1;
			Item pdi = null;
			if (mStreetInfo != null) {
				pdi = new Item();
				pdi.street_name = mStreetInfo.info.full_street_name;
				pdi.street_id = mStreetInfo.info.full_street_id;
				cur = data.indexOf(pdi);
				pdi = null;
			}
			cur = cur == -1 ? 0 : cur;
			
			//判断街道的数据有没有改变
			if (mStreetAdapter != null) {
				pdi = mStreetAdapter.getItem(mWheelViews[type].getCurrentItem());
			}
			if (data.get(cur).equals(pdi)) {
				return;
			}
			
			if (pdi != null && !data.contains(pdi)) {
				cur = 0;
			} else if (data.get(mWheelViews[type].getCurrentItem()).equals(pdi)) {
				return;
			}
			
			mState[type] = true;
			mStreetAdapter = new AddressWheelAdapter(this, type);
			mStreetAdapter.setData(data);
			mWheelViews[type].setViewAdapter(mStreetAdapter);
			mWheelViews[type].setCurrentItem(cur);
		}break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public void finish() {
		super.finish();
		// Closes with a fade-out to the right.
		overridePendingTransition(0, R.anim.fade_out_right);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		AddrController.getInstance().clearProvinceCity();
		
		// After this mWheelViews is null, so no wheel callback or ajust may run later; clearTask
		// below removes the posted queries.
		removeListners();
		clearTask();
		
		resetSome();
	}
	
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
	 * Looks views up in the base class's mRootView.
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
	
	//空白区域的点击事件前置操作，假如键盘显示的话会自动隐藏，假如无的话就当做一般的退出操作
	boolean preCheck() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder curToken = getRootView().getWindowToken();
		// Returns true only when a soft keyboard was shown and got hidden.
		boolean res = imm.hideSoftInputFromWindow(curToken, 0);
		return res;
	}
	
	void initView() {
		
		mNone = findViewByIdEx(R.id.ua_opera_right);
		mNone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (preCheck()) {
					return;
				}
				finish();
			}
		});
		
		mTransportLayout = findViewByIdEx(R.id.transport_day_layout);
		mAddressSelectLayout = findViewByIdEx(R.id.address_select_layout);
		
		mTransport = (TextView)findViewByIdEx(R.id.transport_day);
		mTransport.setOnClickListener(this);
		mAddress = (TextView)findViewByIdEx(R.id.address_info);
		mAddress.setOnClickListener(this);
		mSelectCancel = (TextView)findViewByIdEx(R.id.address_select_cancel);
		mSelectOk = (TextView)findViewByIdEx(R.id.address_select_ok);
		mSelectCancel.setOnClickListener(this);
		mSelectOk.setOnClickListener(this);
		
		mUserName = (EditText)findViewByIdEx(R.id.consignee);
		mMobile = (EditText)findViewByIdEx(R.id.mobile);
		mAddressExtra = (EditText)findViewByIdEx(R.id.address_extra);
		
		mConfirm = (TextView) findViewByIdEx(R.id.address_confirm);
		mConfirm.setOnClickListener(this);
	}	
	
	void initWheel() {
		WheelView mWheelProvice = (WheelView)findViewByIdEx(R.id.wheel_province);
		WheelView mWheelCity = (WheelView)findViewByIdEx(R.id.wheel_city);
		WheelView mWheelDistrict = (WheelView)findViewByIdEx(R.id.wheel_district);
		WheelView mWheelStreet = (WheelView)findViewByIdEx(R.id.wheel_street);
		// Array index, tag and level are the same number (0 province to 3 street), used by mState,
		// initWheelAdapter and doH.
		mWheelViews = new WheelView[]{mWheelProvice, mWheelCity, mWheelDistrict, mWheelStreet};
		int i = 0;
		for (WheelView wv : mWheelViews) {
			wv.setTag(Integer.valueOf(i++));
			wv.addChangingListener(this);
			wv.addScrollingListener(this);
		}
	}
	
	void removeListners() {
		// Empties the wheels' parent layout, then detaches this activity from each wheel and drops
		// all references.
		ViewGroup vg = (ViewGroup) mWheelViews[0].getParent();
		vg.removeAllViewsInLayout();
		for (int i = 0, len = mWheelViews.length; i < len; ++i) {
			mWheelViews[i].removeChangingListener(this);
			mWheelViews[i].removeScrollingListener(this);
			mWheelViews[i] = null;
		}
		mWheelViews = null;
	}
	
	//点击事件
	@Override
	public void onClick(View v) {

		if (v == mTransport) {
			// Toggles the delivery-day panel; the arrow points down while the panel is hidden.
			boolean show = mTransportLayout.getVisibility() == View.GONE;
			showLayout(mTransportLayout, show);
			showNarrow(mTransport, !show);
		} else if (v == mAddress || v == mSelectCancel) {
			boolean show = mAddressSelectLayout.getVisibility() == View.GONE;
			showLayout(mAddressSelectLayout, show);
			showNarrow(mAddress, !show);
			// Hides the keyboard when the picker opens.
			if (show) {preCheck();};
		} else if (v == mSelectOk) {
			// The picker closes only when every wheel holds a consistent choice.
			if (setSelectAddress() == true) {
				setAddressInfo();
				showLayout(mAddressSelectLayout, false);
				showNarrow(mAddress, true);
			}
		} else if (v == mConfirm) {
			goNext();
		}
		
	}
	
	void showNarrow(TextView tv, boolean down) {
		if (down == true) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_transport_day_down,0);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_transport_day_up,0);
		}
	}
	
	void showLayout(View layout, boolean show) {
		if (show == false) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
	}
	
	//点击确定按钮完成
	void goNext() {
		// Writes into mUserAddress only after validateUserInfo passes, which also guarantees
		// mStreetInfo holds names and ids.
		if (validateUserInfo()) {
			mUserAddress.consignee = mUserName.getText().toString();
			if (!TextUtils.isEmpty(mPhoneNum)) {
				mUserAddress.mobile = mPhoneNum;
			}
			mUserAddress.address = mAddressExtra.getText().toString();
			String province = mStreetInfo.info.full_province_name;
			String city = mStreetInfo.info.full_city_name;
			String district = mStreetInfo.info.full_district_name;
			String street = mStreetInfo.info.full_street_name;
			// Joined with no separator, unlike the spaced line setAddressInfo shows; an empty
			// street adds nothing.
			mUserAddress.full_name = province + city + district + street;
			
			// Uses the postcode cached for the district, or sends an empty one when none was
			// fetched.
			PostCode pc = AddrController.getInstance().getPostCode(mStreetInfo.info.full_district_id);
			mUserAddress.postcode = "";
			if (pc != null) {
				mUserAddress.postcode = pc.zipcode;
			}
			
			// An address without a street is stored under its district id.
			if (TextUtils.isEmpty(mStreetInfo.info.full_street_id)) {
				mUserAddress.area_id = mStreetInfo.info.full_district_id;
			} else {
				mUserAddress.area_id = mStreetInfo.info.full_street_id;
			}
			if ("page_from_default".equals(pageFrom)) {
				//创建或者更新
				SimpleProgressDialog.show(this);
				// Shows a progress dialog that onReceiveBroadcast dismisses when any registered
				// action arrives.
				AddrController.getInstance().updateUserAddress(mUserAddress, mFrom==FROM_OUT ? true : false);
			}else if("page_from_order_modify".equals(pageFrom)){
				// The order-modify route passes the address and the FROM_ADDR_ADD mode to
				// AddrModifyUtils and shows no progress dialog here.
				AddrModifyUtils.getInstance().setUpdateFrom(mFrom);
				AddrModifyUtils.getInstance().getAddrMsg(mUserAddress, this, AddrModifyUtils.FROM_ADDR_ADD);		
			}else if("page_from_return_modify".equals(pageFrom)){
				
			}
		}
	}
	
	//点击完成的时候验证输入框的信息，前者信息问题后者的地址问题
	boolean validateUserInfo() {

		String result = null;
		result = mUserName.getText().toString().trim();
		if(TextUtils.isEmpty(result)){
			
			ToastUtil.show("请填写收货人姓名");
			return false;
		}
		
		// Counted after trimming, so leading and trailing spaces do not count toward 16.
		if(result.length() > 16){
			
			ToastUtil.show("收货人姓名最大长度为16个字符");
			return false;
		}
		
		if(!StringHelper.isChineseAndPoint(result)){
			
			ToastUtil.show("收货人姓名只能输入中文");
			return false;
		}
		
		result = mMobile.getText().toString().trim();
		if(TextUtils.isEmpty(result)){
			
			ToastUtil.show("请填写手机号码");
			return false;
		}
		// A field containing "*****" is the masked display of mPhoneNum or of the stored mobile. It
		// is not checked; goNext submits mPhoneNum, or keeps the stored mobile when it is empty.
		if (result.contains("*****") == false) {
			if(!StringHelper.isCellphone(result)){
				
				ToastUtil.show("请输入正确的手机号");
				return false;
			}
			// A valid typed number replaces mPhoneNum, so goNext submits it.
			mPhoneNum = result;
		}
		
		// In this class only setAddressInfo sets this text, and it runs only after mStreetInfo has
		// been filled, so passing this check means goNext can read mStreetInfo.
		if (TextUtils.isEmpty(mAddress.getText().toString())) {
			
			ToastUtil.show("请选择省、市、区");
			return false;
		}
		
		// Not trimmed, so spaces count toward the 35-character limit.
		result = mAddressExtra.getText().toString();
		if(TextUtils.isEmpty(result)){
			
			ToastUtil.show("请填写您的详细地址");
			return false;
		}
		
		if(result.length() > 35){
			
			ToastUtil.show("哎呀，详细地址太长了，不要超过35个字符哦");
			return false;
		}
		
		return true;
	}
	
	//验证地址的合理性，获取各个控件当前选中的对象和整体的集合
	boolean validateAddress() {

		// Each selected child must be in the cached list of its selected parent, so a lower wheel
		// still showing the previous parent's entries fails with a level-specific message.
		Item province = mProvinceAdapter.getItem(mWheelViews[0].getCurrentItem()); //获取当前省份选中的对象
		
		ArrayList<Item> list = AddrController.getInstance().getCityList(province.province_id); //获取省份当中全部的数据
		if (list == null) {
			ToastUtil.show("city error 1");
			return false;
		}
		Item city = mCityAdapter.getItem(mWheelViews[1].getCurrentItem()); //获取城市中选中的对象
		if (list.contains(city) == false) { //假如集合中没有选中的对象报错
			ToastUtil.show("city error 2");
			return false;
		}
		
		list = AddrController.getInstance().getDistrictList(city.city_id);
		if (list == null) {
			ToastUtil.show("district error 1");
			return false;
		}
		Item district = mDistrictAdapter.getItem(mWheelViews[2].getCurrentItem());
		if (!list.contains(district)) {
			ToastUtil.show("district error 2");
			return false;
		}
		
		list = AddrController.getInstance().getStreetList(district.district_id);
		if (list == null) {
			ToastUtil.show("street error 1");
			return false;
		}
		Item street = mStreetAdapter.getItem(mWheelViews[3].getCurrentItem());
		if (!list.contains(street)) {
			ToastUtil.show("street error 2");
			return false;
		}
		
		return true;
	}
	
	//设置各个内容对象
	boolean setSelectAddress() {
		
		//假如数据为空的话提示用户
		if (mProvinceAdapter == null) {
			ToastUtil.show("province error");
			return false;
		} else if (mCityAdapter == null) {
			ToastUtil.show("city error");
			return false;
		} else if (mDistrictAdapter == null) {
			ToastUtil.show("district error");
			return false;
		} else if (mStreetAdapter == null) {
			ToastUtil.show("street error");
			return false;
		}
		
		if (validateAddress() == false) { //假如验证错误也直接返回
			return false;
		}
		
		// In edit mode, street info may not have arrived yet, so an empty holder is made.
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
		// A blank street entry clears the street id, so goNext uses the district id as area_id.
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
		
		// Avoids printing "null"; with an empty street the line ends in a space, such as "A B C ".
		if (mStreetInfo.info.full_street_name == null) {
			mStreetInfo.info.full_street_name = "";
		}
		String result = String.format("%s %s %s %s", mStreetInfo.info.full_province_name,
				mStreetInfo.info.full_city_name, mStreetInfo.info.full_district_name,
				mStreetInfo.info.full_street_name);
		mAddress.setText(result);	
	}
	
	void savePostcode() {
		if (!TextUtils.isEmpty(mUserAddress.postcode)) {
			PostCode pc = new PostCode(mUserAddress.postcode);
			AddrController.getInstance().savePostcode(mStreetInfo.info.full_district_id, pc);
		}
	}
	
	void request() {
		// Queries provinces only when the controller has no cached list; otherwise nothing is
		// requested here.
		if (AddrController.getInstance().getProvinceList() == null) {
			queryWhat(0, null);
		}
	}
	
	// 开始滑动
	@Override
	public void onScrollingStarted(WheelView wheel) {
		// The tag gives the wheel's level index.
		int id = (Integer)wheel.getTag();
		mState[id] = true;
	}
	// 停止滑动
	@Override
	public void onScrollingFinished(WheelView wheel) {
		int id = (Integer)wheel.getTag();
		mState[id] = false;
		// A finished scroll refreshes the levels below and records the province statistic.
		ajust(mWheelViews[id]);
		statics(mWheelViews[id]);
	}
	// 改变的时候
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int id = (Integer)wheel.getTag();
		// Changes during a scroll, or right after initWheelAdapter, are ignored here; the scroll's
		// end handles them.
		if (mState[id] == false) {
			ajust(wheel);
			statics(wheel);
		}
	}
	
	//假如发现是省份的wheel，那么就进行cp的统计
	void statics(WheelView wheel) {
		if (wheel == mWheelViews[0]) {
			CpPage cpPage = new CpPage("page_te_select_province");
			CpPage.enter(cpPage);
		}
	}
	
	//点击各个详细的地址项目之后进行调整，更新，统一调用，减少复杂度
	void ajust(WheelView wv) {
		ArrayList<Item> list = null;
		
		switch (wv.getId()) {
		case R.id.wheel_province: {
			if (mProvinceAdapter != null) {
				int index = mWheelViews[0].getCurrentItem(); //获取当前的索引，从集合中获取对象
				Item province = mProvinceAdapter.getItem(index);
				
				list = AddrController.getInstance().getCityList(province.province_id); //获取该省份下的城市集合，已有缓存则直接使用，否则需要开始请求
				if (list == null) {
					queryWhat(1, province.province_id);
					// Returns until the city list arrives; its success broadcast reruns ajust from
					// the province wheel.
					return;
				}
				initWheelAdapter(1, list); //适配器更新，进行服务器返回数据的展示
			} else {
				return;
			}
		}
		case R.id.wheel_city: {
			if (mCityAdapter == null) {
				return;
			}
			int index = mWheelViews[1].getCurrentItem();
			Item city = mCityAdapter.getItem(index); //从集合中获取对应的城市
			list = AddrController.getInstance().getDistrictList(city.city_id); //获取城市对应的区域
			if (list == null) {
				queryWhat(2, city.city_id);
				return;
			}
			initWheelAdapter(2, list);
		}
		case R.id.wheel_district: {
			if (mDistrictAdapter == null) {
				return;
			}
			int index = mWheelViews[2].getCurrentItem();
			Item district = mDistrictAdapter.getItem(index);
			list = AddrController.getInstance().getStreetList(district.district_id);
			if (list == null) {
				queryWhat(3, district.district_id);
			} else {
				initWheelAdapter(3, list);
				//验证下邮编，假如没有顺便获取下
				PostCode data = AddrController.getInstance().getPostCode(district.district_id);
				if (data == null) {
					// Fetched through a separate Task after 1000 ms, so it does not overwrite the
					// pending street query in mTask.
					queryWhat(4, district.district_id, 1000);
				}
			}
		} break;
		default: break;
		}
	}
	
	
	/**
	 * Reused runnable carrying a query level and parent id to doH when it runs.
	 */
	class Task implements Runnable {

		public int type;
		public String id;

		public Task() {};
		public Task(int type, String id) { this.type = type; this.id = id; };
		@Override
		public void run() {
			
			doH(type, id);
		};
	}

	void doH(int type, String id) {
		// Skips the query once the page is closing.
		if (isFinishing()) { return; }
		switch (type) {
		case 0: AddrController.getInstance().queryProvince();break;
		case 1: AddrController.getInstance().queryCity(id);break;
		case 2: AddrController.getInstance().queryDistrict(id);break;
		case 3: AddrController.getInstance().queryStreet(id);break;
		case 4: AddrController.getInstance().queryPostcode(id);break;
		}
	}
	
	/**
	 * Fills the shared mPostcode task; a second call before it runs overwrites type and id, so a
	 * pending run uses the latest values.
	 */
	void queryWhat(int type, String id, int dalay) {
		if (isFinishing()) { return; }
		mPostcode.type = type;
		mPostcode.id = id;
		mRootView.postDelayed(mPostcode, dalay);
	}
	
	/**
	 * Same as the delayed form but through mTask with no delay; a pending run also reads the
	 * latest type and id.
	 */
	void queryWhat(int type, String id) {
		if (isFinishing()) { return; }
		mTask.type = type;
		mTask.id = id;
		mRootView.post(mTask);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	void clearTask() {
		mRootView.removeCallbacks(mTask);
		mRootView.removeCallbacks(mPostcode);
	}
	
	final Task mTask = new Task();
	final Task mPostcode = new Task();
	
	final View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag (1 to 3) becomes transport_day, and the panel closes with the arrow pointing
			// down.
			Integer index = (Integer)v.getTag();
			mUserAddress.transport_day = index.intValue(); //设置当前的状态信息
			setTransportDay();
			showLayout(mTransportLayout, false);
			showNarrow(mTransport, true);
		}
	};
}
