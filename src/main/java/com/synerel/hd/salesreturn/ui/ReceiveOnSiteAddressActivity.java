/*
 * Runs the screen for editing or adding the address used for an on-site return pickup: a consignee
 * name, a mobile number, a four-level region picked on wheels, a detailed address and, when opened
 * from an order detail, a visit time. initData copies the address to edit from AddrController and
 * asks for the province list. AddrController answers through local broadcasts, and each answer
 * restarts the ajust cascade that fills the wheels level by level. Region queries are posted
 * through two shared Task runnables. On confirm, the form is validated and the server is asked
 * whether the area allows on-site pickup. Only then does doNext either return the address as the
 * activity result or submit the change to the server.
 */
package com.synerel.hd.salesreturn.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrConstants;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info;
import com.synerel.hd.addrcenter.model.entity.PostCode;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.addrcenter.ui.adapter.AddressWheelAdapter;
import com.synerel.hd.addrcenter.ui.wheel.widget.OnWheelChangedListener;
import com.synerel.hd.addrcenter.ui.wheel.widget.OnWheelScrollListener;
import com.synerel.hd.addrcenter.ui.wheel.widget.WheelView;
import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.order.controller.OrderController;
import com.synerel.hd.salesreturn.controller.ReturnGoodsController;
import com.synerel.hd.salesreturn.model.ReturnReceiveOnSiteResult;
import com.synerel.hd.salesreturn.model.ReturnVisitTimeResult;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

/**
 * Serves as the click listener for the form and as the changing and scrolling listener for all
 * four wheels, so callbacks tell sources apart by view identity or by the wheel tag.
 */
public class ReceiveOnSiteAddressActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener,
        OnWheelScrollListener {
    public static final String TAG = "ReceiveOnSiteAddressActivity";

    /**
     * Indexed by mUserAddress.transport_day. The option tags set in initTransport are 1 to 3, so
     * for example transport_day 2 shows transport_day_weekend. Index 0 shows the same text as
     * index 1.
     */
    static final int[] TRANSPORT_DAY = {R.string.transport_day, R.string.transport_day, R.string.transport_day_weekend,
            R.string.transport_day_work};

    TextView mTransport, mTransportDefault, mTransportWeekend, mTransportWeek, mAddress, mSelectCancel, mSelectOk,
            mConfirm;
    EditText mUserName, mMobile, mAddressExtra;
    View mTransportLayout, mAddressSelectLayout, mNone, transportDayNormalLayout;
    View visitTimePanel, visitTimePlace;
    private Button visit_time_button_0, visit_time_button_1, visit_time_button_2;
    AddressWheelAdapter mProvinceAdapter, mCityAdapter, mDistrictAdapter, mStreetAdapter;

    /**
     * mUserAddress is the working copy that the form edits and that is submitted. cpBufUserAddress
     * is an untouched copy that doNext compares against to detect an address change; it stays null
     * when adding.
     */
    UserAddress cpBufUserAddress, mUserAddress;
    /**
     * Holds the chosen region names and ids for all four levels. It is filled from the street-info
     * broadcast or from the wheel selection, and goNext builds full_name and area_id from it.
     */
    P_C_D_S_Info mStreetInfo;

    /**
     * One flag per wheel, indexed by the wheel tag. While a flag is true, onChanged for that wheel
     * skips ajust; the flag is set by a scroll start or by initWheelAdapter and cleared when a
     * scroll finishes.
     */
    boolean[] mState = {false, false, false, false};
    boolean mFirst = true;
    boolean mAdd = false;

    View mRoot;
    /**
     * The full, unmasked mobile number, kept here because the mobile field may show a masked form
     * of it.
     */
    String mPhoneNum;

    /**
     * Read from the FROM extra and defaulting to FROM_ORDER_SUBMIT. It decides whether doNext
     * returns a result or submits the change itself.
     */
    int mFrom;

    /**
     * Extra keys that initData reads from the launching intent.
     */
    public final static String RECEIVE_ORDER_SN = "receive_order_sn";
    public final static String RECEIVE_VISIT_TIME_VALUE = "receive_visit_time_value";
    public final static String RECEIVE_RETURN_APPLY_ID = "receive_return_apply_id";

    /**
     * ACTIVITY_RESULT_SUBMIT is the result extra that carries the edited address.
     * ACTIVITY_RESULT_MODIFY is sent as a local broadcast after a successful submit from the order
     * detail.
     */
    public final static String ACTIVITY_RESULT_SUBMIT = "activity_result_submit";
    public final static String ACTIVITY_RESULT_MODIFY = "activity_result_modify";
    public final static int ACTIVITY_REQUEST_CODE = 10001;

    public final static String FROM = "from";
    public final static int FROM_ORDER_SUBMIT = 0;
    public final static int FROM_ORDER_DETAIL = 1;
    
    String return_apply_id, order_sn, visit_time_value;
    
    /**
     * Set only when the user taps a visit time button; doNext uses it to encode what changed.
     */
    boolean visitTimeModifyed;

    @Override
    protected int provideLayoutResId() {
        return R.layout.user_address_opera_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CpPage page = new CpPage("page_te_rejectway_modify_address");
        ArrayMap<String, Object> map = new ArrayMap<String, Object>(1);
        map.put("order_sn", order_sn);
        String property = JsonUtils.parseObj2Json(map);
        CpPage.property(page, property);
        CpPage.enter(page);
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
        // Caps the mobile field at 11 characters. The focus listener swaps between editable and
        // masked text.
        mMobile.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        mMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateMobileIfNeed(hasFocus);
            }
        });
    }

    /**
     * On focus gain it clears the field so a new number is typed from scratch. On focus loss, a
     * valid number is kept in mPhoneNum and shown masked. Otherwise the previously stored number
     * is shown masked, and if there is none, mUserAddress.mobile is shown as it is.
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
        super.setTheme(getIntent().getIntExtra(THEME, resid));
    }

    public static final String THEME = "theme";


    @Override
    protected void initData(Bundle savedInstanceState) {
        mFrom = getIntent().getIntExtra(FROM, FROM_ORDER_SUBMIT);
        order_sn = getIntent().getStringExtra(RECEIVE_ORDER_SN);
        visit_time_value = getIntent().getStringExtra(RECEIVE_VISIT_TIME_VALUE);
        visitTimeModifyed = false;
        return_apply_id = getIntent().getStringExtra(RECEIVE_RETURN_APPLY_ID);
        UserAddress userAddress = AddrController.getInstance().getOperaUserAddress();
        if (userAddress != null) {
            mUserAddress = new UserAddress(userAddress);
            cpBufUserAddress = new UserAddress(userAddress);
            AddrController.getInstance().queryStreetInfo(mUserAddress.area_id, null);

            CpPage cpPage = new CpPage("page_te_modaddress");
            CpPage.enter(cpPage);
        } else {
            mUserAddress = new UserAddress();
            // 1 selects the first real option; index 0 of TRANSPORT_DAY would show the same text.
            mUserAddress.transport_day = 1;
            mStreetInfo = new P_C_D_S_Info();
            mStreetInfo.info = new P_C_D_S_Info.ItemInfo();
            mStreetInfo.info.full_province_id = WareManager.getProvinceId();
            mAdd = true;
            CpPage cpPage = new CpPage("page_te_addaddress");
            CpPage.enter(cpPage);
        }
        setUserInfo();
        setTransportDay();
        request();
        if (mFrom == FROM_ORDER_DETAIL) {
            visitTimePanel.setVisibility(View.VISIBLE);
            visitTimePlace.setVisibility(View.VISIBLE);
            // Kept disabled until showContentDate either matches a visit time or hides the panel.
            mConfirm.setEnabled(false);
            ReturnGoodsController.getInstance().requestReturnVisitTime(mUserAddress.area_id, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // Any reply without code 1 and data, and any failure, is handled as having no
                    // visit times. That hides the panel and enables confirm.
                    ReturnVisitTimeResult result = (ReturnVisitTimeResult) data;
                    if (result != null) {
                        if (result.code == 1 && result.data != null) {
                            showContentDate(((ReturnVisitTimeResult.VisitTimes) result.data).visit_times);
                        } else {
                            showContentDate(null);
                        }
                    } else {
                        showContentDate(null);
                    }
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    showContentDate(null);
                }
            });
        }
    }

    /**
     * A null list, or one with no usable entry, means no visit times could be loaded. The panel is
     * then hidden, any time is cleared and confirm is enabled. Otherwise a previously chosen value
     * not in the list is dropped.
     */
    private void showContentDate(ArrayList<ReturnVisitTimeResult.VisitTime> visitTimeList) {
        if (visitTimeList != null) {
            // Drops a preselected value that the server no longer offers, so no button is shown as
            // selected for it.
            if (!Utils.isValidVisitTime(visit_time_value, visitTimeList)) {
                visit_time_value = "";
            }
            // All three buttons are hidden first, so only entries that pass setVisitTimeButton
            // become visible again.
            visit_time_button_0.setVisibility(View.GONE);
            visit_time_button_1.setVisibility(View.GONE);
            visit_time_button_2.setVisibility(View.GONE);
            // Only the first three entries get a button. Confirm stays disabled unless one of them
            // matches visit_time_value, or none of them is usable.
            for (int i = 0; i < visitTimeList.size(); i++) {
                if (i == 0) {
                    setVisitTimeButton(visit_time_button_0, visitTimeList.get(i));
                }
                if (i == 1) {
                    setVisitTimeButton(visit_time_button_1, visitTimeList.get(i));
                }
                if (i == 2) {
                    setVisitTimeButton(visit_time_button_2, visitTimeList.get(i));
                }
            }
            // All three buttons still being hidden means no entry was usable. Recursing with null
            // reuses the empty path that hides the panel and enables confirm.
            if (visit_time_button_0.getVisibility() == View.GONE && visit_time_button_1.getVisibility() == View.GONE
                    && visit_time_button_2.getVisibility() == View.GONE) {
                showContentDate(null);
                return;
            }
            findViewById(R.id.visit_time_panel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.visit_time_panel).setVisibility(View.GONE);
            visit_time_value = "";
            mConfirm.setEnabled(true);
        }
    }

    /**
     * Entries with no name or value are skipped and leave their button hidden. The value is stored
     * as the button tag for setVisitTime. The button is selected, and confirm enabled, only when
     * the value equals the current visit_time_value.
     */
    private void setVisitTimeButton(Button visit_time_button, ReturnVisitTimeResult.VisitTime visitTime) {
        if (visitTime != null && Utils.notNull(visitTime.name) && Utils.notNull(visitTime.value)) {
            visit_time_button.setText(visitTime.name);
            visit_time_button.setTag(visitTime.value);
            visit_time_button.setSelected(false);
            if (visitTime.value.equals(visit_time_value)) {
                visit_time_button.setSelected(true);
                mConfirm.setEnabled(true);
            }
            visit_time_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like a radio group: it clears all three buttons, selects the tapped one, enables
     * confirm and records that button's tag as the chosen visit time.
     */
    private void setVisitTime(View v) {
        String str = (String) v.getTag();

        visit_time_button_0.setSelected(false);
        visit_time_button_1.setSelected(false);
        visit_time_button_2.setSelected(false);
        v.setSelected(true);
        mConfirm.setEnabled(true);
        visit_time_value = str;
    }

    /**
     * Fills the fields only when a consignee exists, so a new address leaves them blank and
     * mPhoneNum unset.
     */
    void setUserInfo() {
        if (!TextUtils.isEmpty(mUserAddress.consignee)) {
            mUserName.setText(mUserAddress.consignee);
            mUserName.setSelection(mUserAddress.consignee.length());

            mMobile.setText(mUserAddress.mobile);
            mAddressExtra.setText(mUserAddress.address);
            mPhoneNum = mUserAddress.mobile;
        }
    }


    /**
     * transport_day must be 0 to 3 to index TRANSPORT_DAY.
     */
    void setTransportDay() {
        mTransport.setText(TRANSPORT_DAY[mUserAddress.transport_day]);
    }

    /**
     * The tag of the tapped option (1, 2 or 3) becomes transport_day. The option list then
     * collapses and the arrow points down again.
     */
    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer tag = (Integer) v.getTag();
            mUserAddress.transport_day = tag.intValue();
            setTransportDay();
            showLayout(mTransportLayout, false);
            showNarrow(mTransport, true);
        }
    };

    /**
     * The tags set here must stay within the bounds of TRANSPORT_DAY.
     */
    void initTransport() {
        mTransportDefault = (TextView) findViewByIdEx(R.id.transport_day_un);
        mTransportWeekend = (TextView) findViewByIdEx(R.id.transport_day_weekend);
        mTransportWeek = (TextView) findViewByIdEx(R.id.transport_day_work);

        mTransportDefault.setTag(1);
        mTransportDefault.setOnClickListener(clickListener);
        mTransportWeekend.setTag(2);
        mTransportWeekend.setOnClickListener(clickListener);
        mTransportWeek.setTag(3);
        mTransportWeek.setOnClickListener(clickListener);
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] {AddrConstants.ADDRESS_PROVINCE_SUCCESS, AddrConstants.ADDRESS_PROVINCE_FAILED,
                AddrConstants.ADDRESS_CITY_SUCCESS, AddrConstants.ADDRESS_DISTRICT_SUCCESS,
                AddrConstants.ADDRESS_STREET_SUCCESS, AddrConstants.STREET_INFO_SUCCESS,
                AddrConstants.STREET_INFO_FAILED, AddrConstants.USER_ADDRESS_ADD_SUCCESS,
                AddrConstants.USER_ADDRESS_ADD_FAILED, AddrConstants.USER_ADDRESS_UPDATE_SUCCESS,
                AddrConstants.USER_ADDRESS_UPDATE_FAILED, AddrConstants.POST_CODE_SUCCESS};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        SimpleProgressDialog.dismiss();
        // The dialog is dismissed first so it cannot stay open when the activity is already
        // finishing.
        if (isFinishing()) {
            return;
        }
        if (AddrConstants.ADDRESS_PROVINCE_SUCCESS.equals(action)) {
            initWheelAdapter(0, AddrController.getInstance().getProvinceList());
            ajust(mWheelViews[0]);
        } else if (AddrConstants.ADDRESS_CITY_SUCCESS.equals(action)) {
            ajust(mWheelViews[0]);
        } else if (AddrConstants.ADDRESS_DISTRICT_SUCCESS.equals(action)) {
            ajust(mWheelViews[0]);
        } else if (AddrConstants.ADDRESS_STREET_SUCCESS.equals(action)) {
            ajust(mWheelViews[0]);
        } else if (AddrConstants.STREET_INFO_SUCCESS.equals(action)) {
            P_C_D_S_Info info = AddrController.getInstance().getStreetInfo();
            if (info != null) {
                mStreetInfo = new P_C_D_S_Info(info);
                setAddressInfo();
                savePostcode();
            }
        } else if (AddrConstants.USER_ADDRESS_UPDATE_SUCCESS.equals(action)) {
            ToastUtil.show("修改成功");
            finish();
        } else if (AddrConstants.USER_ADDRESS_ADD_SUCCESS.equals(action)) {
            ToastUtil.show("添加成功");
            finish();
        } else if (AddrConstants.USER_ADDRESS_ADD_FAILED.equals(action)
                || AddrConstants.USER_ADDRESS_UPDATE_FAILED.equals(action)) {
            String message = intent.getStringExtra("message");
            if (TextUtils.isEmpty(message)) {
                ToastUtil.show("网络异常，请稍候再试");
            } else {
                ToastUtil.show(message);
            }
        }
    }

    /**
     * Installs the adapter for wheel level type (0 province to 3 street). The target index is
     * where the region saved in mStreetInfo sits in data, or 0. The call returns without
     * rebuilding when the wheel already shows that item. If the shown item is missing from the new
     * data, it falls back to index 0. Province and city adapters get only the item at index, while
     * district and street get the whole list. For example, a saved province at position 12 of 30
     * gives a province wheel holding one entry.
     */
    void initWheelAdapter(int type, ArrayList<P_C_D_S_Info.Item> data) {
        if (data == null) {
            return;
        }

        P_C_D_S_Info.Item item = null;

        switch (type) {
            case 0:// province
                int index = -1;
                if (mStreetInfo != null) {
                    item = new P_C_D_S_Info.Item();
                    item.province_name = mStreetInfo.info.full_province_name;
                    item.province_id = mStreetInfo.info.full_province_id;
                    // indexOf depends on Item.equals. item is reset to null so the checks below
                    // compare only against what the adapter currently shows.
                    index = data.indexOf(item);
                    item = null;
                }
                // A saved value that is not found gives -1, which becomes 0, the first entry.
                index = index == -1 ? 0 : index;
                if (mProvinceAdapter != null) {
                    item = mProvinceAdapter.getItem(mWheelViews[0].getCurrentItem());
                }
                if (data.get(index).equals(item)) {
                    return;
                }

                if (item != null && !data.contains(item)) {
                    index = 0;
                } else if (data.get(mWheelViews[0].getCurrentItem()).equals(item)) {
                    return;
                }

                // Marks the wheel as busy so that onChanged calls from the adapter swap do not
                // start another cascade.
                mState[0] = true;
                mProvinceAdapter = new AddressWheelAdapter(this, AddressWheelAdapter.TYPE_PROVINCE);
                ArrayList<P_C_D_S_Info.Item> provinceBufData = new ArrayList<P_C_D_S_Info.Item>();
                provinceBufData.add(data.get(index));
                mProvinceAdapter.setData(provinceBufData);
                mWheelViews[0].setViewAdapter(mProvinceAdapter);
                break;
            case 1:// city
                index = -1;
                if (mStreetInfo != null) {
                    item = new P_C_D_S_Info.Item();
                    item.city_name = mStreetInfo.info.full_city_name;
                    item.city_id = mStreetInfo.info.full_city_id;
                    index = data.indexOf(item);
                    item = null;
                }
                index = index == -1 ? 0 : index;
                if (mCityAdapter != null) {
                    item = mCityAdapter.getItem(mWheelViews[1].getCurrentItem());
                }
                if (data.get(index).equals(item)) {
                    return;
                }

                if (item != null && !data.contains(item)) {
                    index = 0;
                } else if (data.get(mWheelViews[1].getCurrentItem()).equals(item)) {
                    return;
                }

                mState[1] = true;
                mCityAdapter = new AddressWheelAdapter(this, AddressWheelAdapter.TYPE_CITY);
                ArrayList<P_C_D_S_Info.Item> cityBufData = new ArrayList<P_C_D_S_Info.Item>();
                cityBufData.add(data.get(index));

                mCityAdapter.setData(cityBufData);
                mWheelViews[1].setViewAdapter(mCityAdapter);
                mWheelViews[1].setCurrentItem(index);
                break;
            case 2:// district
                index = -1;
                if (mStreetInfo != null) {
                    item = new P_C_D_S_Info.Item();
                    item.district_name = mStreetInfo.info.full_district_name;
                    item.district_id = mStreetInfo.info.full_district_id;
                    index = data.indexOf(item);

                    item = null;
                }
                index = index == -1 ? 0 : index;
                if (mDistrictAdapter != null) {
                    item = mDistrictAdapter.getItem(mWheelViews[2].getCurrentItem());
                }
                if (data.get(index).equals(item)) {
                    return;
                }

                if (item != null && !data.contains(item)) {
                    index = 0;
                } else if (data.get(mWheelViews[2].getCurrentItem()).equals(item)) {
                    return;
                }

                mState[2] = true;
                mDistrictAdapter = new AddressWheelAdapter(this, AddressWheelAdapter.TYPE_DISTRICT);
                mDistrictAdapter.setData(data);
                mWheelViews[2].setViewAdapter(mDistrictAdapter);
                mWheelViews[2].setCurrentItem(index);
                break;
            case 3:// street
                index = -1;
                if (mStreetInfo != null) {
                    item = new P_C_D_S_Info.Item();
                    item.street_name = mStreetInfo.info.full_street_name;
                    item.street_id = mStreetInfo.info.full_street_id;
                    index = data.indexOf(item);

                    item = null;
                }
                index = index == -1 ? 0 : index;
                if (mStreetAdapter != null) {
                    item = mStreetAdapter.getItem(mWheelViews[3].getCurrentItem());
                }
                if (data.get(index).equals(item)) {
                    return;
                }

                if (item != null && !data.contains(item)) {
                    index = 0;
                } else if (data.get(mWheelViews[3].getCurrentItem()).equals(item)) {
                    return;
                }

                mState[3] = true;
                mStreetAdapter = new AddressWheelAdapter(this, AddressWheelAdapter.TYPE_STREET);
                mStreetAdapter.setData(data);
                mWheelViews[3].setViewAdapter(mStreetAdapter);
                mWheelViews[3].setCurrentItem(index);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AddrController.getInstance().clearProvinceCity();
        removeListners();
        clearTask();
        resetSome();
    }

    /**
     * Empties and drops all four adapters. mUserAddress and mStreetInfo are null afterwards.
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
     * Looks the view up under the base class's mRootView rather than through the activity window.
     */
    View findViewByIdEx(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Replaces the back icon with a close icon; tapping it finishes without saving.
     */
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
     * Hides the soft keyboard and returns the result of hideSoftInputFromWindow, which is true
     * only when the keyboard state actually changed.
     */
    boolean preCheck() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        IBinder curToken = getRootView().getWindowToken();
        boolean res = imm.hideSoftInputFromWindow(curToken, 0);
        return res;
    }

    void initView() {

        mNone = findViewByIdEx(R.id.ua_opera_right);
        // With the keyboard open, the first tap only hides it. A tap with no keyboard showing
        // finishes the screen.
        mNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!preCheck()) {
                    finish();
                }
            }
        });

        mTransportLayout = findViewByIdEx(R.id.transport_day_layout);

        mAddressSelectLayout = findViewByIdEx(R.id.address_select_layout);

        mTransport = (TextView) findViewByIdEx(R.id.transport_day);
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
        mConfirm.setText(getString(R.string.ensure));
        mConfirm.setOnClickListener(this);

        transportDayNormalLayout = findViewByIdEx(R.id.transport_day_normal_layout);
        // This layout is always hidden here, whatever the transport day.
        transportDayNormalLayout.setVisibility(View.GONE);

        visitTimePanel = findViewByIdEx(R.id.visit_time_panel);
        visitTimePlace = findViewByIdEx(R.id.visit_time_place);
        visit_time_button_0 = (Button) findViewByIdEx(R.id.visit_time_button_0);
        visit_time_button_0.setOnClickListener(this);
        visit_time_button_1 = (Button) findViewByIdEx(R.id.visit_time_button_1);
        visit_time_button_1.setOnClickListener(this);
        visit_time_button_2 = (Button) findViewByIdEx(R.id.visit_time_button_2);
        visit_time_button_2.setOnClickListener(this);
    }

    /**
     * Indexed by level, from 0 province to 3 street. The index matches each wheel's tag and the
     * mState slot.
     */
    WheelView[] mWheelViews;

    /**
     * The tags 0 to 3 let the scroll and change callbacks find each wheel's mState flag and array
     * slot.
     */
    void initWheel() {
        WheelView mWheelProvice = (WheelView) findViewByIdEx(R.id.wheel_province);
        WheelView mWheelCity = (WheelView) findViewByIdEx(R.id.wheel_city);
        WheelView mWheelDistrict = (WheelView) findViewByIdEx(R.id.wheel_district);
        WheelView mWheelStreet = (WheelView) findViewByIdEx(R.id.wheel_street);
        mWheelViews = new WheelView[] {mWheelProvice, mWheelCity, mWheelDistrict, mWheelStreet};
        int tag = 0;
        for (WheelView wheelView : mWheelViews) {
            wheelView.setTag(tag++);
            wheelView.addChangingListener(this);
            wheelView.addScrollingListener(this);
        }
    }

    /**
     * Clears the wheels' parent layout, unregisters this activity from each wheel and nulls the
     * array. It must run only while tearing down.
     */
    void removeListners() {
        ViewGroup parent = (ViewGroup) mWheelViews[0].getParent();
        parent.removeAllViewsInLayout();
        for (int i = 0, len = mWheelViews.length; i < len; i++) {
            mWheelViews[i].removeChangingListener(this);
            mWheelViews[i].removeScrollingListener(this);
            mWheelViews[i] = null;
        }
        mWheelViews = null;
    }

    @Override
    public void onClick(View v) {
        if (v == mTransport) {
            boolean show = mTransportLayout.getVisibility() == View.GONE;
            showLayout(mTransportLayout, show);
            showNarrow(mTransport, show ? false : true);
        } else if (v == mAddress || v == mSelectCancel) {
            boolean show = mAddressSelectLayout.getVisibility() == View.GONE;
            showLayout(mAddressSelectLayout, show);
            showNarrow(mAddress, show ? false : true);
            if (show) {
                preCheck();
            }
        } else if (v == mSelectOk) {
            if (setSelectAddress()) {
                setAddressInfo();
                showLayout(mAddressSelectLayout, false);
                showNarrow(mAddress, true);
            }
        } else if (v == mConfirm) {
            goNext();
        } else if (v == visit_time_button_0 || v == visit_time_button_1 || v == visit_time_button_2) {
            setVisitTime(v);
            visitTimeModifyed = true;
        }
    }

    /**
     * A down arrow marks a collapsed panel and an up arrow an expanded one.
     */
    void showNarrow(TextView textView, boolean down) {
        if (down) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_transport_day_down, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_transport_day_up, 0);
        }
    }

    void showLayout(View layout, boolean show) {
        if (!show) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    void goNext() {
        // validateUserInfo requires the address row to be non-empty. This class only sets that
        // text in setAddressInfo, which needs mStreetInfo, so mStreetInfo is set by the time the
        // region is read here. The mobile comes from mPhoneNum because the field may be masked.
        if (validateUserInfo()) {
            mUserAddress.consignee = mUserName.getText().toString();
            mUserAddress.mobile = mPhoneNum;
            mUserAddress.address = mAddressExtra.getText().toString();
            
            String full_province_name = mStreetInfo.info.full_province_name;
            String full_city_name = mStreetInfo.info.full_city_name;
            String full_district_name = mStreetInfo.info.full_district_name;
            String full_street_name = mStreetInfo.info.full_street_name;
            // Concatenated without separators. Names "A", "B", "C" and an empty street name give
            // "ABC".
            mUserAddress.full_name = full_province_name + full_city_name + full_district_name + full_street_name;
            // Uses the cached postcode for the district when there is one; otherwise the postcode
            // is empty.
            PostCode postCode = AddrController.getInstance().getPostCode(mStreetInfo.info.full_district_id);
            mUserAddress.postcode = "";
            if (postCode != null) {
                mUserAddress.postcode = postCode.zipcode;
            }
            // A region with no street id falls back to the district id as area_id.
            if (TextUtils.isEmpty(mStreetInfo.info.full_street_id)) {
                mUserAddress.area_id = mStreetInfo.info.full_district_id;
            } else {
                mUserAddress.area_id = mStreetInfo.info.full_street_id;
            }
            // The server decides whether this area supports on-site pickup. Only a reply with code
            // 1 and receive_onsite_flag "1" goes on to doNext. Every other outcome shows a dialog
            // and leaves the user on the form.
            ReturnGoodsController.getInstance().requestReturnStatus(mUserAddress.area_id, order_sn, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    ReturnReceiveOnSiteResult result = (ReturnReceiveOnSiteResult) data;

                    if (result != null) {
                        if (result.code == 1 && result.data != null) {
                            if ("1".equals(result.data.receive_onsite_flag)) {
                                doNext();
                            } else {
                                dialogShow(getString(R.string.return_address_unsupport_receive_onsite));
                            }
                        } else {
                            dialogShow(getString(R.string.return_address_defeated));
                        }
                    } else {
                        dialogShow(getString(R.string.return_address_defeated));
                    }
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    dialogShow(getString(R.string.return_address_defeated));
                }
            });
        }
    }
	
	private void doNext() {
        // The event type encodes what changed: 0 nothing, 1 only the visit time, 2 only the
        // address, 3 both. Address change means mUserAddress is not equal to cpBufUserAddress.
        ArrayMap<String,Object> map = new ArrayMap<String,Object>(2);
        map.put("order_sn", order_sn);
        boolean addressModifyed = !mUserAddress.equals(cpBufUserAddress);
        if (addressModifyed && visitTimeModifyed) {
            map.put("type", 3);
        } else if (addressModifyed && !visitTimeModifyed) {
            map.put("type", 2);
        } else if (!addressModifyed && visitTimeModifyed) {
            map.put("type", 1);
        } else if (!addressModifyed && !visitTimeModifyed) {
            map.put("type", 0);
        }
        String property = JsonUtils.parseObj2Json(map);
        CpEvent.trig("active_te_rejectway_modify_address_click", property);
        // From order submit, the address is handed back as the result and nothing is sent. From
        // order detail, the change is submitted with the chosen visit time. On code 1 it
        // broadcasts, toasts and finishes; otherwise it shows the server message or a fallback
        // toast.
        if (mFrom == FROM_ORDER_SUBMIT) {
            Intent intent = new Intent();
            intent.putExtra(ACTIVITY_RESULT_SUBMIT, mUserAddress);
            setResult(RESULT_OK, intent);
            finish();
        } else if (FROM_ORDER_DETAIL == mFrom) {
            SimpleProgressDialog.show(this);
            OrderController.getInstance().requestModifyReturnAddress(mUserAddress, return_apply_id, "", order_sn, visit_time_value, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    BaseResult result = (BaseResult) data;
                    if (result != null && result.code == 1) {
                        LocalBroadcasts.sendLocalBroadcast(ACTIVITY_RESULT_MODIFY);
                        ToastUtil.show("修改成功");
                        finish();
                    } else if (result == null) {
                        ToastUtil.show(getString(R.string.return_address_defeated));
                    } else {
                        ToastUtil.show(result.msg);
                    }
                    // Dismissed after the toast on every onSuccess path. onFailed dismisses as
                    // well.
                    SimpleProgressDialog.dismiss();
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                    ToastUtil.show(status.getMessage());
                    SimpleProgressDialog.dismiss();
                }
            });
        }
    }
	
	private void dialogShow(String msg) {
        // Shows a single-button notice whose listener does nothing, so the form stays open for
        // another choice.
        DialogViewer dialogViewer = new DialogViewer(this, null, 0, msg, getString(R.string.cart_notifi_ok), 
            new DialogViewer.DialogListener() {

                @Override
                public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                }
            });
        dialogViewer.show();
    }


    boolean validateUserInfo() {
        // Checks the fields in order and stops at the first failure with a toast. The name must be
        // non-empty, at most 16 characters after trimming and pass isChineseAndPoint. Then come
        // the mobile, the chosen region and the detailed address. For example, a 17-character name
        // fails before the mobile is looked at.
        String info = mUserName.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            ToastUtil.show("请填写收货人姓名");
            return false;
        } else if (info.length() > 16) {
            ToastUtil.show("收货人姓名最大长度为16个字符");
            return false;
        } else if (!StringHelper.isChineseAndPoint(info)) {
            ToastUtil.show("收货人姓名只能输入中文");
            return false;
        }

        info = mMobile.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            ToastUtil.show("请填写手机号码");
            return false;
        }

        // a masked number means the stored number is kept
        if (!info.contains("*****")) {
            if (!StringHelper.isCellphone(info)) {
                ToastUtil.show("请输入正确的手机号");
                return false;
            }

            // A newly typed valid number replaces the stored one, so goNext submits it.
            mPhoneNum = info;
        }

        if (TextUtils.isEmpty(mAddress.getText().toString())) {
            ToastUtil.show("请选择省、市、区");
            return false;
        }

        // Unlike the name, this field is not trimmed, so spaces count toward the 35-character
        // limit.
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

    boolean validateAddress() {

        boolean isCorrect = false;

        P_C_D_S_Info.Item item = mProvinceAdapter.getItem(mWheelViews[0].getCurrentItem());
        ArrayList<P_C_D_S_Info.Item> data = AddrController.getInstance().getCityList(item.province_id);
        if (data == null) {
            ToastUtil.show("city error 1");
        } else {
            item = mCityAdapter.getItem(mWheelViews[1].getCurrentItem());
            if (!data.contains(item)) {
                ToastUtil.show("city error 2");
            } else {

                data = AddrController.getInstance().getDistrictList(item.city_id);
                if (data == null) {
                    ToastUtil.show("district error 1");
                } else {
                    item = mDistrictAdapter.getItem(mWheelViews[2].getCurrentItem());
                    if (!data.contains(item)) {
                        ToastUtil.show("district error 2");
                    } else {
                        data = AddrController.getInstance().getStreetList(item.district_id);
                        if (data == null) {
                            ToastUtil.show("street error 1");
                        } else {
                            item = mStreetAdapter.getItem(mWheelViews[3].getCurrentItem());
                            if (!data.contains(item)) {
                                ToastUtil.show("street error 2");
                            } else {
                                isCorrect = true;
                            }
                        }
                    }
                }
            }
        }
        return isCorrect;
    }

    boolean setSelectAddress() {
        // Refuses while any of the four adapters has not been built yet. Otherwise it copies the
        // validated wheel selection into mStreetInfo, creating it when adding.
        boolean isSuccess = false;
        if (mProvinceAdapter == null) {
            ToastUtil.show("province error");
        } else if (mCityAdapter == null) {
            ToastUtil.show("city error");
        } else if (mDistrictAdapter == null) {
            ToastUtil.show("district error");
        } else if (mStreetAdapter == null) {
            ToastUtil.show("street error");
        } else {
            if (validateAddress()) {
                if (mStreetInfo == null) {
                    mStreetInfo = new P_C_D_S_Info();
                    mStreetInfo.info = new P_C_D_S_Info.ItemInfo();
                }
                P_C_D_S_Info.Item item = mProvinceAdapter.getItem(mWheelViews[0].getCurrentItem());
                mStreetInfo.info.full_province_name = item.province_name;
                mStreetInfo.info.full_province_id = item.province_id;
                item = mCityAdapter.getItem(mWheelViews[1].getCurrentItem());
                mStreetInfo.info.full_city_name = item.city_name;
                mStreetInfo.info.full_city_id = item.city_id;
                item = mDistrictAdapter.getItem(mWheelViews[2].getCurrentItem());
                mStreetInfo.info.full_district_name = item.district_name;
                mStreetInfo.info.full_district_id = item.district_id;
                item = mStreetAdapter.getItem(mWheelViews[3].getCurrentItem());
                // A street entry with no name is stored as an empty name with a null id, so goNext
                // then uses the district id as area_id.
                if (TextUtils.isEmpty(item.street_name)) {
                    mStreetInfo.info.full_street_name = "";
                    mStreetInfo.info.full_street_id = null;
                } else {
                    mStreetInfo.info.full_street_name = item.street_name;
                    mStreetInfo.info.full_street_id = item.street_id;
                }

                isSuccess = true;
            }
        }

        return isSuccess;
    }

    void setAddressInfo() {
        // Without this, String.format would print "null" for a missing street. With it, an address
        // without a street is shown with a trailing space after the district.
        if (mStreetInfo.info.full_street_name == null) {
            mStreetInfo.info.full_street_name = "";
        }
        String address = String.format("%s %s %s %s",
                mStreetInfo.info.full_province_name,
                mStreetInfo.info.full_city_name,
                mStreetInfo.info.full_district_name,
                mStreetInfo.info.full_street_name);

        mAddress.setText(address);
    }

    void savePostcode() {
        // Caches the edited address's postcode under its district id, so goNext's getPostCode
        // lookup finds it without a query.
        if (!TextUtils.isEmpty(mUserAddress.postcode)) {
            PostCode postCode = new PostCode(mUserAddress.postcode);
            AddrController.getInstance().savePostcode(mStreetInfo.info.full_district_id, postCode);
        }
    }

    void request() {
        // Queries provinces only when the controller has none cached; the answer arrives as
        // ADDRESS_PROVINCE_SUCCESS.
        if (AddrController.getInstance().getProvinceList() == null) {
            queryWhat(0, null);
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        int tag = (Integer) wheel.getTag();
        mState[tag] = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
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
     * Records a page event only for the province wheel.
     */
    void statics(WheelView wheelView) {
        if (wheelView == mWheelViews[0]) {
            CpPage cpPage = new CpPage("page_te_select_province");
            CpPage.enter(cpPage);
        }

    }

    // each level refreshes the levels below it in turn
    void ajust(WheelView wheelView) {
        // There is no break after the province and city cases, so a province change runs on
        // through the city and district steps. Any level whose child list is not cached queues a
        // query and stops, and the broadcast reply restarts from the province wheel. The district
        // step also schedules a postcode query when none is cached. The street wheel has nothing
        // below it.
        switch (wheelView.getId()) {
            case R.id.wheel_province:
                if (mProvinceAdapter == null) {
                    return;
                }
                P_C_D_S_Info.Item province = mProvinceAdapter.getItem(mWheelViews[0].getCurrentItem());
                ArrayList<P_C_D_S_Info.Item> city = AddrController.getInstance().getCityList(province.province_id);
                if (city == null) {
                    queryWhat(1, province.province_id);
                    return;
                }
                initWheelAdapter(1, city);
            case R.id.wheel_city:
                if (mCityAdapter == null) {
                    return;
                }
                P_C_D_S_Info.Item c = mCityAdapter.getItem(mWheelViews[1].getCurrentItem());
                ArrayList<P_C_D_S_Info.Item> district = AddrController.getInstance().getDistrictList(c.city_id);
                if (district == null) {
                    queryWhat(2, c.city_id);
                    return;
                }
                initWheelAdapter(2, district);
            case R.id.wheel_district:
                if (mDistrictAdapter == null) {
                    return;
                }
                P_C_D_S_Info.Item d = mDistrictAdapter.getItem(mWheelViews[2].getCurrentItem());
                ArrayList<P_C_D_S_Info.Item> street = AddrController.getInstance().getStreetList(d.district_id);
                if (street == null) {
                    queryWhat(3, d.district_id);
                } else {
                    initWheelAdapter(3, street);
                    PostCode code = AddrController.getInstance().getPostCode(d.district_id);
                    if (code == null) {
                        // 1 * 1000 is a one-second delay. It goes through mPostcode, so a pending
                        // level query in mTask is left untouched.
                        queryWhat(4, d.district_id, 1 * 1000);
                    }
                }

                break;
            case R.id.wheel_street:
                break;
        }
    }

    void doQuery(int type, String id) {
        // Maps type to a controller query: 0 province, 1 city, 2 district, 3 street, 4 postcode.
        // Any other type does nothing, and nothing is queried once the activity is finishing.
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
     * Reuses the single mPostcode runnable. Calling again before it runs overwrites type and id
     * for the post still pending.
     */
    void queryWhat(int type, String id, int delay) {
        if (isFinishing()) {
            return;
        }

        mPostcode.type = type;
        mPostcode.id = id;
        mRootView.postDelayed(mPostcode, delay);
    }

    /**
     * Reuses the single mTask runnable and posts it with no delay. A second call before it runs
     * changes the type and id that the pending post will use.
     */
    void queryWhat(int type, String id) {
        if (isFinishing()) {
            return;
        }
        mTask.type = type;
        mTask.id = id;
        mRootView.post(mTask);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Drops both pending posts so no query starts after teardown.
     */
    void clearTask() {
        mRootView.removeCallbacks(mTask);
        mRootView.removeCallbacks(mPostcode);
    }

    /**
     * A Runnable that carries a query type and id and hands them to doQuery when it runs.
     */
    class Task implements Runnable {

        public Task() {

        }

        public Task(int _type, String _id) {
            type = _type;
            id = _id;
        }

        public int type;
        public String id;

        @Override
        public void run() {
            doQuery(type, id);
        }
    }

    /**
     * Two separate instances let an immediate level query and a delayed postcode query be pending
     * at once without overwriting each other's fields.
     */
    final Task mTask = new Task();
    final Task mPostcode = new Task();
}
