/*
 * Keeps the user's current warehouse, province id and province name in shared preferences and
 * resolves them against a warehouse list. That list is held in memory, saved as JSON in
 * preferences, or bundled as an asset. After checkWareHouse loads a list, a worker thread looks up
 * the warehouse for the stored province in the in-memory list. It either switches to that
 * warehouse and broadcasts ware_house_updated, or, if the warehouses already match and tips are
 * due, subscribes to location updates. A located province that maps to another warehouse raises a
 * ware_house_tip broadcast. A stored expiry time throttles those tips.
 */
package com.synerel.hd.warehouse.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.WareUtil;
import com.synerel.hd.main.manager.MainManager;
import com.synerel.hd.main.model.entity.TopMenu;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.service.BDLbsService;
import com.synerel.hd.main.service.LoadCityTask;
import com.synerel.sdk.base.LocalBroadcasts;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 仓库相关的管理类
 */
public class WareManager {
	/**
	 * The value is 24*60*60*1000 = 86,400,000 ms, and the 72-hour value below is 259,200,000 ms.
	 * Both fit in int arithmetic before widening to long.
	 */
	private static final long CHANGE_WAREHOUSE_PAYMENT_TIMELIMIT = 24 * 60 * 60 * 1000;//24小时
	private static final long CHANGE_WAREHOUSE_CANCEL_TIMELIMIT = 3 * 24 * 60 * 60 * 1000;//72小时
	private static final String WAREHOUSECHANGE_SHOWTIPS_EXPIREDTIME = "show_ware_house_expire_time";//仓库切换有效期Key
	
	
	
	private static WareManager instance;
	
	/**
	 * This in-memory list is read by getCurHouseResult, the location listener and
	 * setWareByProvinceName. setWareList never leaves it null.
	 */
	private ArrayList<HouseResult> wareList = new ArrayList<HouseResult>();

	private WareManager() {};
	
	public static WareManager getInstance() {
		if (instance == null) {
			instance = new WareManager();
		}
		return instance;
	}

	/**
	 * An empty list is refilled first from the preferences JSON, then from the bundled asset.
	 * Whatever results is cached in the field, so this can return null if both sources fail.
	 */
	public ArrayList<HouseResult> getWareList_() {
		if(wareList == null || wareList.isEmpty()) {
			this.wareList =loadPrefCities();
			if(wareList == null || wareList.isEmpty()) {
				wareList =  loadLocalCities();
			}
			return wareList;
		}else {
			return wareList;
		}
	}
	
	/**
	 * Lets a later check start location again and detaches this manager's location listener.
	 */
	public void reset() {
		hasLocate = false;
		BDLbsService.getInstance().removeNotify(autolocationNotify);
	}
	
	/**
	 * 取消 - 更新仓库切换保存时间 (当前时间+72小时)
	 */
	public void saveChangeWarehouseTimeAtCancelAction() {
		PreferencesUtils.saveLong(WAREHOUSECHANGE_SHOWTIPS_EXPIREDTIME,
				VipHDApplication.getInstance().getExactlyCurrentTime() + CHANGE_WAREHOUSE_CANCEL_TIMELIMIT);
	}
	
	/**
	 * 切换 - 更新仓库切换保存时间 (当前时间+24小时)
	 */
	public void saveChangeWarehouseTimeAtChangeAction() {
		// The expiry only ever moves later. For example, after a cancel set it to now+72h, a
		// switch computes now+24h, which is smaller, so the stored value stays.
		long preTime = PreferencesUtils.getLongByKey(WAREHOUSECHANGE_SHOWTIPS_EXPIREDTIME);
		long expired = VipHDApplication.getInstance().getExactlyCurrentTime()
				+ CHANGE_WAREHOUSE_PAYMENT_TIMELIMIT;
		if(expired > preTime) {
			PreferencesUtils.saveLong(WAREHOUSECHANGE_SHOWTIPS_EXPIREDTIME, expired);
		}
	}
	
	/**
	 * 是否过了可以显示切换提示的时间限制了
	 * @return
	 */
	public boolean isOverShowWarehouseLimitTime() {
		long currentTime = VipHDApplication.getInstance().getExactlyCurrentTime();
		long preTime = PreferencesUtils.getLongByKey(WAREHOUSECHANGE_SHOWTIPS_EXPIREDTIME);
		// True once now passes the stored expiry. For example, an expiry of 1,000 with now at
		// 1,001 gives true, while now at 1,000 gives false.
		return currentTime - preTime > 0;
	}
	
	public void checkWareHouse() {
		new LoadCityTask(new LoadCityTask.LoadCityRooback() {
			@Override
			public void get(final ArrayList<HouseResult> list) {
				// A null list from the task ends the check without any broadcast.
				if(list != null) {
					checkWareHouseInner(list);
				}
			}
		}, false).getWareData();
	}

	/**
	 * As a side effect, this refreshes the provinceId, warehouse and province fields from
	 * preferences. The lookup matches by province id first and falls back to the province name.
	 * Missing values are only logged.
	 */
	private HouseResult getCurHouseResult() {
		provinceId = getProvinceId();
		warehouse = getWare_house();
		province = getCurrentProvince();
		if(TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(warehouse) || TextUtils.isEmpty(province)) {
			Log.w("VipTest", "at least one param unspecified");
		}
		HouseResult houseResult = WareUtil.getWareHouseByProvinceId(wareList, provinceId);
		if(houseResult == null) {
			houseResult = WareUtil.getWareHouse(wareList, province);
		}
		return houseResult;
	}	
	
	/**
	 * Set when location is requested, so repeated checks don't subscribe again until reset clears
	 * it.
	 */
	private boolean hasLocate; 
	private String provinceId;
	private String warehouse;
	private String province;
	
	private void checkWareHouseInner(final ArrayList<HouseResult> wareList) {
		
		new Thread() {
			public void run() {
		
				// getCurHouseResult has just reloaded the warehouse field that the comparison
				// below uses.
				HouseResult houseResult = getCurHouseResult();
				
				/*
				 * 当用户当前所在仓库和所选择的省份对应的仓库不相同 默认切换为新的仓库并且发送更新广播
				 */
				if(houseResult != null) {
					if(!houseResult.getWarehouse().equals(warehouse)) {
						provinceId = houseResult.getProvince_id();
						// Province ids are stored cut to their first 6 characters. For example, a
						// 9-character id keeps only characters 0 to 5.
						if (provinceId.length() > 6) {
							provinceId = provinceId.substring(0, 6);
						}
						WareManager.updateWareHouse(houseResult.getWarehouse(), 
								provinceId, houseResult.getShort_name());
						LocalBroadcasts.sendLocalBroadcast("ware_house_updated");
					}else {
						//仓库相同时 若开启了提示且已过提示限制时间 则开始定位
						boolean isShowTipsTurnOn = MainManager.getInstance().showWarehouseTip();
						if(isShowTipsTurnOn && isOverShowWarehouseLimitTime() && 
								!hasLocate) {
							// Set before subscribing so a later check in the same session skips
							// locating.
							hasLocate = true;
							initLBS();
						}
					}
				}
			}
		}.start();
	}
	
	private void initLBS() {
		BDLbsService.getInstance().addNotify(autolocationNotify);
	}

	private final BDLbsService.LocationNotify autolocationNotify = new BDLbsService.LocationNotify() {
		@Override
		public void notify(String provice, String latitude, String longitude) {
			// Maps the located province name to a warehouse. An unknown province ends here without
			// a broadcast.
			final HouseResult locateResult = WareUtil.getWareHouse(wareList, provice);
			if(locateResult == null) {
				return;
			}
			final HouseResult houseResult = getCurHouseResult();
			// A tip is raised only when the located warehouse differs from the one for the stored
			// province. The intent carries the located short name, its 6-character-capped id and
			// its warehouse; nothing is stored here.
			if(!locateResult.getWarehouse().equals(houseResult.getWarehouse())) {
				String pid = locateResult.getProvince_id();
				if (pid.length() > 6) {
					pid = pid.substring(0, 6);
				}
				Intent intent = new Intent("ware_house_tip");
				intent.putExtra("province", locateResult.getShort_name());
				intent.putExtra("provinceId", pid);
				intent.putExtra("warehouse", locateResult.getWarehouse());
				LocalBroadcasts.sendLocalBroadcast(intent);
			}
		}
	};

	/**
	 * A null list is replaced by an empty one so the isEmpty checks in getWareList_ trigger a
	 * reload.
	 */
	public void setWareList(ArrayList<HouseResult> wareList) {
		this.wareList = wareList;
		if(wareList == null){
			this.wareList = new ArrayList<HouseResult>();
		}
	}

	/**
	 * Returns null when no app-start entity is available.
	 */
	public static TopMenu.Warehouses getWareHouseInfo() {
		TopMenu topMenu = MainManager.getInstance().getAppStartEntity();
		return topMenu == null ? null : topMenu.warehouseInfos;
	}

	/**
	 * Fetches synchronously via AQuery, so this blocks the calling thread. Only an HTTP 200
	 * response is parsed. A successful parse saves the version and raw JSON for loadPrefCities and
	 * getLocalVersion; a JSON error saves nothing and returns null.
	 */
	public static ArrayList<HouseResult> loadServerCities(String url, int version) {
		if (url == null) {
			return null;
		}
		ArrayList<HouseResult> houseList = null;
		AjaxCallback<String> cb = new AjaxCallback<String>();
		cb.type(String.class).url(url);
		AQuery aq = new AQuery(VipHDApplication.getInstance())
				.sync(cb);
		if(cb.getStatus().getCode() == 200){
			String response = cb.getResult();
			if(response != null ) {
				response = response.trim();
			}
			try {
				houseList = JsonUtils.parseJson2List(response, HouseResult.class);
				PreferencesUtils.saveString("city_version", version + "");
				PreferencesUtils.saveString("warehouse_json", response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return houseList;
	}

	/**
	 * A stored JSON that fails to parse is removed together with its version.
	 */
	public static ArrayList<HouseResult> loadPrefCities() {
		ArrayList<HouseResult> houseList = null;
		String jsonString = PreferencesUtils.getStringByKey("warehouse_json");
		if (!Utils.isNull(jsonString)) {
			try {
				houseList = JsonUtils.parseJson2List(jsonString, HouseResult.class);
			} catch (Exception e) {
				PreferencesUtils.remove("city_version");
				PreferencesUtils.remove("warehouse_json");
			}
		}
		return houseList;
	}

	public static boolean hasPrefJson() {
		String json = PreferencesUtils.getStringByKey("warehouse_json");
		return !TextUtils.isEmpty(json);
	}

	/**
	 * Returns 0 when no version is stored or the stored text isn't an integer.
	 */
	public static int getLocalVersion() {
		String version = PreferencesUtils.getStringByKey("city_version");
		int v = 0;
		try {
			v = Integer.parseInt(version);
		} catch (NumberFormatException e) {}
		return v;
	}

	/**
	 * This is the last-resort source. Any failure is logged and gives null, and the stream is
	 * closed in finally.
	 */
	public static ArrayList<HouseResult> loadLocalCities() {
		ArrayList<HouseResult> houseList = null;
		InputStream is = null;
		try {
			is = VipHDApplication.getInstance().getAssets()
					.open("province.json");
			String jsonData = StringHelper.inputStream2String(is);
			houseList = JsonUtils.parseJson2List(jsonData, HouseResult.class);
		} catch (Exception e) {
            MyLog.error(WareManager.class, "failed to load local cities", e);
		}finally {
			if(!Utils.isNull(is)){
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return houseList;
	}

	public static String getWare_house() {
		return PreferencesUtils.getStringByKey("warename");
	}

	public static void setWare_house(String wareHouse) {
		PreferencesUtils.saveString("warename", wareHouse);
	}

	public static String getProvinceId() {
		return PreferencesUtils.getProvinceId(VipHDApplication.getInstance());
	}

	public static void setProvinceId(String provinceId) {
		PreferencesUtils.saveString("vipshop_province_id", provinceId);
	}

	public static void setCurrentProvince(String currentProvince) {
		PreferencesUtils.saveString("current_province", currentProvince);
	}

	public static String getCurrentProvince() {
		return PreferencesUtils.getStringByKey("current_province");
	}

	/**
	 * All three values are written in one synchronous commit, so they are updated together rather
	 * than one by one.
	 */
	public static void updateWareHouse(String wareHouse, String provinceId, String currentProvince) {
		SharedPreferences mShareConfig = VipHDApplication.getInstance()
				.getSharedPreferences(
						VipHDApplication.getInstance().getPackageName(),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor conEdit = mShareConfig.edit();
		conEdit.putString("warename", wareHouse);
		conEdit.putString("vipshop_province_id", provinceId);
		conEdit.putString("current_province", currentProvince);
		conEdit.commit();
	}

	/**
	 * Null input is ignored. Otherwise the warehouse is stored with its id capped at 6 characters,
	 * and ware_house_updated is broadcast.
	 */
	public void updateWareHouse(HouseResult houseResult) {
		if(houseResult != null) {
			String pid = houseResult.getProvince_id();
			if (pid.length() > 6) {
				pid = pid.substring(0, 6);
			}
			WareManager.updateWareHouse(houseResult.getWarehouse(), 
					pid, houseResult.getShort_name());
			LocalBroadcasts.sendLocalBroadcast(new Intent("ware_house_updated"));
		}
	}
	
	/**
	 * Looks up by short name in the in-memory list and stores the province id as returned. Unlike
	 * the instance updateWareHouse, it applies no 6-character cap and sends no broadcast.
	 */
	public void setWareByProvinceName(String shortName){
		HouseResult hr = WareUtil.getWareHouse(wareList, shortName);
		if(hr != null){
			updateWareHouse(hr.getWarehouse(), hr.getProvince_id(), hr.getShort_name());
			
		}
	}

}
