/*
 * Decides whether an area belongs to a different warehouse than the stored current one. It loads
 * the warehouse list, matches the area on a worker thread, and reports back through a callback on
 * the UI thread.
 */
package com.synerel.hd.warehouse.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.synerel.hd.common.utils.WareUtil;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.service.LoadCityTask;
import com.synerel.hd.warehouse.manager.WareManager;

import java.util.ArrayList;

/**
 * 仓库跨仓库检测引用类
 */
public class WareCrossChecker {
	public interface Callback {
		void result(boolean isCross, String errorMessage, String orgWarehouse, HouseResult selectWarehouse);
	}

	public static void check(final Activity host, final String areaId, final Callback callback) {
		new LoadCityTask(new LoadCityTask.LoadCityRooback() {
			@Override
			public void get(final ArrayList<HouseResult> list) {
				// If the loaded list is null or the activity is finishing, the callback is never
				// invoked, so callers can wait forever for a result.
				if (list != null) {
					if (!host.isFinishing()) {
						new Thread() {
							public void run() {
								checkInner(host, areaId, callback, list);
							}
						}.start();
					}
				}
			}
		}, false).getWareData();
	}

	static void checkInner(Activity host, String areaId, final Callback callback, ArrayList<HouseResult> wareList) {
		// 得到当前areaId对应的ware
		final HouseResult selectHouseResult = WareUtil.getWareHouseByAreaId(wareList, areaId);
		String selectWarehouse = null;
		if (selectHouseResult != null) {
			selectWarehouse = selectHouseResult.getWarehouse();
		}
		final String currentWarehouse = WareManager.getWare_house();
		boolean isCross = false;
		// 两个仓库都已知且不相同时才算跨仓
		if (!TextUtils.isEmpty(selectWarehouse)
				&& !TextUtils.isEmpty(currentWarehouse)
				&& !currentWarehouse.equals(selectWarehouse)) {
			isCross = true;
		}
		// The result is copied into a final local so the anonymous Runnable below can capture it.
		final boolean finalIsCross = isCross;

		// The activity is checked again because it may have started finishing while the worker
		// thread was matching.
		if (!host.isFinishing()) {
			host.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The error message passed here is always empty. selectHouseResult is null
					// when no warehouse matches areaId, and in that case isCross is false.
					callback.result(finalIsCross, "", currentWarehouse, selectHouseResult);
				}
			});
		}
	}
}
