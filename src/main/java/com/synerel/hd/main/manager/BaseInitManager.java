/*
 * Runs startup work: init stores the application context, creates a main-looper Handler,
 * broadcasts to the network notify receiver and starts location lookup. A location fix is matched
 * to a warehouse through LoadCityTask. On a worker thread the coordinates are then saved to
 * preferences, and the matched warehouse is stored only if none is set yet. Handler message 0 acts
 * as a 15-second location timeout, and init must run before initLbs or the location callback
 * because both use the handler and context it sets.
 */
package com.synerel.hd.main.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.WareUtil;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.service.BDLbsService;
import com.synerel.hd.main.service.LoadCityTask;
import com.synerel.hd.main.service.NotifyService;
import com.synerel.hd.warehouse.manager.WareManager;

import java.util.ArrayList;

public class BaseInitManager {
	public static final String STANDBY_ID_KEY = "CPS_ID";
	public static final String YOUMEN_ID_KEY = "UMENG_CHANNEL";
	/**
	 * Set to true by whichever comes first: the timeout message or a location callback.
	 */
	private boolean located = false;
	private Handler handler = null;
	private Context context;
    private long locatStart;
    
	private static final BaseInitManager instance = new BaseInitManager();
	private BaseInitManager() {
	}

	public static BaseInitManager getInstance() {
		return instance;
	}

	public void init() {
		this.context = VipHDApplication.getInstance();
			try {
				// 初始化
				handler = new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							// Message 0 only arrives when no fix cancelled it within 15 seconds.
							if (!located) {
								located = true;
							}
							break;
						}
					}
				};

				
				String wareHouse = WareManager.getWare_house();
				// 初始化service
				initService(wareHouse);
				initLbs();
			} catch (Exception e) {
				MyLog.error(BaseInitManager.class, "BaseInit error", e);
			}
	}

	/**
	 * 初始化service
	 * 
	 * @param wareHouse
	 */
	public void initService(String wareHouse) {
		context.sendBroadcast(new Intent(context,
				NotifyService.NotifyNetReceiver.class));
	}

	private void initLbs() {
		locatStart = System.currentTimeMillis();
		// Location service setup is posted to the main-looper handler, so it runs on the main
		// thread wherever init was called.
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLbsService.getInstance().init(context);
				BDLbsService.getInstance().start();
				BDLbsService.getInstance().addNotify(locationNotify);
				// 15秒定位超时
				handler.sendEmptyMessageDelayed(0, 15000);
			}
		});
	}

	private BDLbsService.LocationNotify locationNotify = new BDLbsService.LocationNotify() {

		@Override
		public void notify(final String provice, final String latitude,
				final String longitude) {
			try {
				// 取消15秒定位超时
				handler.removeMessages(0);
				if (!located) {
					located = true;
				}
				LoadCityTask nearCityTask = new LoadCityTask(
						new LoadCityTask.LoadCityRooback() {
							@Override
							public void get(ArrayList<HouseResult> houseResults) {
								final HouseResult hr = WareUtil
										.getWareHouse(houseResults, provice);
								if (!Utils.isNull(hr)) {
									// The preference writes and warehouse update run on a new
									// thread, off the thread that delivers the city list.
									new Thread(new Runnable() {
										@Override
										public void run() {
											PreferencesUtils.addConfigInfo(
													context,
													"log_latitude",
													latitude);
											PreferencesUtils.addConfigInfo(
													context,
													"log_longitude",
													longitude);
											// An existing warehouse choice is kept, and location
											// only fills one in when none is set.
											if (Utils.isNull(WareManager.getWare_house())) {
												String wareHouse = hr.getWarehouse();
												String provinceId = hr.getProvince_id();
												String province = hr.getShort_name();
												// The province id is cut to its first six
												// characters, e.g. "44010000" becomes "440100"; ids
												// of six or fewer characters pass through unchanged.
												if (provinceId.length() > 6) {
													provinceId = provinceId.substring(0, 6);
												}
												WareManager.updateWareHouse(wareHouse, provinceId,
														province);
											}
										}
									}).start();

								}
							}

						}, true);
				nearCityTask.getWareData();
			} catch (Exception e) {
				MyLog.error(BaseInitManager.class, "BaseInit error", e);
				e.printStackTrace();
			}
		}
	};

}
