/*
 * Shows a title-less dialog with two sections that open and close on tap: a transport-day panel
 * and a four-level address picker (province, city, district, street wheels). The first time the
 * address section opens, it posts a province query. Each list then arrives by local broadcast, and
 * the receiver re-runs ajust on the wheel above it. ajust reads cached lists from AddrController
 * and either fills the next wheel or queries the missing list. The wheel listeners share mState,
 * indexed by each wheel's tag, so that a drag cascades once, when it finishes. The receiver is
 * registered in onActivityCreated after the views exist and is unregistered in onDestroy.
 */
package com.synerel.hd.addrcenter.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrConstants;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info;
import com.synerel.hd.addrcenter.ui.adapter.AddressWheelAdapter;
import com.synerel.hd.addrcenter.ui.wheel.widget.OnWheelChangedListener;
import com.synerel.hd.addrcenter.ui.wheel.widget.OnWheelScrollListener;
import com.synerel.hd.addrcenter.ui.wheel.widget.WheelView;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.sdk.base.LocalBroadcasts;

import java.util.ArrayList;

public class OperaDialogFragment extends DialogFragment implements OnWheelScrollListener, OnWheelChangedListener, View.OnClickListener {
    public static final String TAG = "OperaDialogFragment";

    View mRoot;

    View mNone;
    View mAddressSelectLayout;
    View mTransportLayout;
    TextView mTransport;
    TextView mAddress;

    WheelView mWheelProvice;
    WheelView mWheelCity;
    WheelView mWheelDistrict;
    WheelView mWheelStreet;

    /**
     * Array order matches the tags set in initWheel (0 province to 3 street), and both mState and
     * onReceiveBroadcast index by that position.
     */
    WheelView[] mWheelViews;

    AddressWheelAdapter mProvinceAdapter;
    AddressWheelAdapter mCityAdapter;
    AddressWheelAdapter mDistrictAdapter;
    AddressWheelAdapter mStreetAdapter;

    /**
     * One flag per wheel, indexed by tag: true between onScrollingStarted and onScrollingFinished,
     * while onChanged must not cascade.
     */
    boolean[] mState = {false, false, false, false};

    /**
     * Makes sure the province list is requested only the first time the address section is opened,
     * or again after the province request failed.
     */
    boolean mFirst = true;

    /**
     * Kept so onDestroy can unregister it; it stays null when provideBroadcastActions gives no
     * actions.
     */
    private BroadcastReceiver mPrReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.user_address_opera_layout, container, false);
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views and wheels must exist before the receiver is registered, because
        // onReceiveBroadcast reads mWheelViews.
        initView();
        initWheel();

        initBroadcast();
        initData();
    }

    protected void initBroadcast() {
        String[] actions = provideBroadcastActions();
        // A subclass may return null or an empty array to skip registration entirely.
        if (actions == null || actions.length == 0) {
            return;
        }

        registerLocalBroadcastReceiver(mPrReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadcast(intent.getAction(), intent);
            }
        }, actions);
    }

    /**
     * Province has both a success and a failure action; city, district and street register success
     * actions here.
     */
    protected String[] provideBroadcastActions() {
        return new String[]{
                AddrConstants.ADDRESS_PROVINCE_SUCCESS,
                AddrConstants.ADDRESS_PROVINCE_FAILED,
                AddrConstants.ADDRESS_CITY_SUCCESS,
                AddrConstants.ADDRESS_DISTRICT_SUCCESS,
                AddrConstants.ADDRESS_STREET_SUCCESS,
        };
    }

    /**
     * Each success rebuilds the cascade from the wheel one level above the list that just arrived,
     * so ajust now finds that list and fills the lower wheel. A province failure dismisses the
     * progress dialog and lets the next opening of the address section request the list again.
     */
    protected void onReceiveBroadcast(String action, Intent intent) {
        Log.i(TAG, "action->" + action);
        // The progress dialog is dismissed on every received action, before the action is matched.
        SimpleProgressDialog.dismiss();
        if (AddrConstants.ADDRESS_PROVINCE_SUCCESS.equals(action)) {
            // A new adapter is built on each province success, so the wheel shows the controller's
            // current province list.
            mProvinceAdapter = new AddressWheelAdapter(getActivity(), AddressWheelAdapter.TYPE_PROVINCE);
            mProvinceAdapter.setData(AddrController.getInstance().getProvinceList());

            mWheelViews[0].setViewAdapter(mProvinceAdapter);
            // Cascades from the current province, which either fills the city wheel or queries
            // cities.
            ajust(mWheelViews[0], mWheelViews[0].getCurrentItem());
        } else if (AddrConstants.ADDRESS_PROVINCE_FAILED.equals(action)) {
            mFirst = true;
        } else if (AddrConstants.ADDRESS_CITY_SUCCESS.equals(action)) {
            // City success restarts from the province wheel, where ajust now finds the cached
            // cities and continues downward.
            ajust(mWheelViews[0], mWheelViews[0].getCurrentItem());
        } else if (AddrConstants.ADDRESS_DISTRICT_SUCCESS.equals(action)) {
            ajust(mWheelViews[1], mWheelViews[1].getCurrentItem());
        } else if (AddrConstants.ADDRESS_STREET_SUCCESS.equals(action)) {
            ajust(mWheelViews[2], mWheelViews[2].getCurrentItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterLocalReceiver(mPrReceiver);
    }

    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, String... actions) {
        LocalBroadcasts.registerLocalReceiver(receiver, actions);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A fully transparent window background, so only the inflated layout's own backgrounds are
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate so the style applies when onCreateDialog later builds the dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }

    /**
     * Looks only inside mRoot, so it works only after onCreateView has run.
     */
    View findViewById(int id) {
        return mRoot.findViewById(id);
    }

    void initView() {
        // Tapping this view closes the whole dialog.
        mNone = findViewById(R.id.ua_opera_right);
        mNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTransportLayout = findViewById(R.id.transport_day_layout);
        mAddressSelectLayout = findViewById(R.id.address_select_layout);

        mTransport = (TextView) findViewById(R.id.transport_day);
        mTransport.setOnClickListener(this);

        mAddress = (TextView) findViewById(R.id.address_info);
        mAddress.setOnClickListener(this);
    }

    void initWheel() {
        mWheelProvice = (WheelView) findViewById(R.id.wheel_province);
        mWheelCity = (WheelView) findViewById(R.id.wheel_city);
        mWheelDistrict = (WheelView) findViewById(R.id.wheel_district);
        mWheelStreet = (WheelView) findViewById(R.id.wheel_street);

        mWheelViews = new WheelView[]{mWheelProvice, mWheelCity, mWheelDistrict, mWheelStreet};

        int i = 0;
        for (WheelView wheelView : mWheelViews) {
            // Each wheel's tag is its index in mWheelViews; the listeners cast it back to int to
            // index mState and mWheelViews.
            wheelView.setTag(i++);

            wheelView.addChangingListener(this);
            wheelView.addScrollingListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == mTransport) {
            // Toggles visibility: GONE becomes VISIBLE, and any other state (VISIBLE or INVISIBLE)
            // becomes GONE.
            int vi = mTransportLayout.getVisibility();
            if (vi == View.GONE) {
                mTransportLayout.setVisibility(View.VISIBLE);
            } else {
                mTransportLayout.setVisibility(View.GONE);
            }
        } else if (v == mAddress) {
            int vi = mAddressSelectLayout.getVisibility();
            if (vi == View.GONE) {
                mAddressSelectLayout.setVisibility(View.VISIBLE);

                // Cleared before requesting so that later openings do not query again; the
                // province-failure broadcast sets it back to true.
                if (mFirst) {
                    mFirst = false;
                    request();
                }
            } else {
                mAddressSelectLayout.setVisibility(View.GONE);
            }
        }
    }

    void initData() {
    }

    void request() {
        // Posted to the root view's queue, so the progress dialog and the query run after the
        // current click handling returns.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                SimpleProgressDialog.show(getActivity());
                AddrController.getInstance().queryProvince();
            }
        });
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        int tag = (int) wheel.getTag();
        Log.i(TAG, "onScrollingStarted->" + tag);
        mState[tag] = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int tag = (int) wheel.getTag();
        Log.i(TAG, "onScrollingFinished->" + tag);
        mState[tag] = false;

        // Once the drag stops, the cascade runs a single time from the wheel's final item.
        ajust(mWheelViews[tag], mWheelViews[tag].getCurrentItem());
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int tag = (int) wheel.getTag();
        Log.i(TAG, "onChanged->" + tag);

        // Changes reported while this wheel is scrolling are skipped; any other change cascades
        // right away.
        if (!mState[tag]) {
            ajust(wheel, newValue);
        }
    }

    /**
     * The switch cases deliberately fall through, so adjusting one wheel refills every wheel below
     * it. For example, picking city 3 reads city 3 and sets over to true. If that city's districts
     * are cached, the district wheel is filled and reset to item 0, and execution falls into the
     * district case, which reads district 0 (because over is true) and loads its streets. When a
     * list is null, a query is posted and the cascade stops there; the matching success broadcast
     * later resumes it one level up.
     */
    void ajust(WheelView wheelView, final int curItem) {

        Log.i(TAG, "ajust->" + curItem);

        // once a higher wheel has been adjusted, the lower wheels fall through and select their first item
        boolean over = false;

        switch (wheelView.getId()) {
            case R.id.wheel_province:
                // The province case is always an entry point, so over is still false here and
                // curItem is used.
                P_C_D_S_Info.Item province = mProvinceAdapter.getItem(over ? 0 : curItem);
                Log.i(TAG, "ajust province->" + province.province_name);
                over = true;
                ArrayList<P_C_D_S_Info.Item> cities = AddrController.getInstance().getCityList(province.province_id);
                Log.i(TAG, "get city->" + cities);
                // A null list means it has not been fetched yet. The query is posted, and the
                // lower wheels keep their previous contents until the success broadcast arrives.
                if (cities == null) {
                    final P_C_D_S_Info.Item p = province;
                    mRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "query city->" + p.province_name);
                            AddrController.getInstance().queryCity(p.province_id);
                        }
                    });
                    break;
                }
                mCityAdapter = new AddressWheelAdapter(getActivity(), AddressWheelAdapter.TYPE_CITY);
                mCityAdapter.setData(cities);
                mWheelViews[1].setViewAdapter(mCityAdapter);
                // A new province always starts its city wheel at the first city.
                mWheelViews[1].setCurrentItem(0);

            case R.id.wheel_city:
                // When reached by fall-through from the province case, over is true, so the first
                // city drives the cascade instead of curItem.
                P_C_D_S_Info.Item city = mCityAdapter.getItem(over ? 0 : curItem);
                Log.i(TAG, "ajust city->" + city.city_name);
                over = true;
                ArrayList<P_C_D_S_Info.Item> districts = AddrController.getInstance().getDistrictList(city.city_id);
                Log.i(TAG, "get district->" + districts);
                if (districts == null) {
                    final P_C_D_S_Info.Item c = city;
                    mRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "query district->" + c.city_name);
                            AddrController.getInstance().queryDistrict(c.city_id);
                        }
                    });
                    break;
                }
                mDistrictAdapter = new AddressWheelAdapter(getActivity(), AddressWheelAdapter.TYPE_DISTRICT);
                mDistrictAdapter.setData(districts);
                mWheelViews[2].setViewAdapter(mDistrictAdapter);
                mWheelViews[2].setCurrentItem(0);

            case R.id.wheel_district:
                // Entered directly for a district pick, or by fall-through with over true, which
                // selects district 0.
                P_C_D_S_Info.Item district = mDistrictAdapter.getItem(over ? 0 : curItem);
                Log.i(TAG, "ajust district->" + district.district_name);
                ArrayList<P_C_D_S_Info.Item> streets = AddrController.getInstance().getStreetList(district.district_id);
                Log.i(TAG, "get street->" + streets);
                // Streets are the last level, so this branch needs no break: after querying or
                // filling, control reaches the shared break below.
                if (streets == null) {
                    final P_C_D_S_Info.Item q = district;
                    mRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            AddrController.getInstance().queryStreet(q.district_id);
                        }
                    });
                } else {
                    mStreetAdapter = new AddressWheelAdapter(getActivity(), AddressWheelAdapter.TYPE_STREET);
                    mStreetAdapter.setData(streets);
                    mWheelViews[3].setViewAdapter(mStreetAdapter);
                    mWheelViews[3].setCurrentItem(0);
                }
                break;
        }
    }
}
