/*
 * Loads the warehouse city list on a worker thread and passes it to a callback on the main thread.
 * Unless local data is forced, a server copy is fetched when no stored JSON exists or its version
 * differs. An empty result falls back to SharedPreferences and then to bundled assets, and the
 * final list is stored in WareManager.
 */
package com.synerel.hd.main.service;

import android.os.AsyncTask;

import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.main.model.entity.TopMenu;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.warehouse.manager.WareManager;

import java.util.ArrayList;

public class LoadCityTask extends AsyncTask<Void,Void,ArrayList<HouseResult>>{

    private static final String TAG =LoadCityTask.class.getSimpleName();

    LoadCityRooback mLoadCityRooback;
    private boolean isForceLocal = false;

    public LoadCityTask(LoadCityRooback loadCityRooback, boolean isForceLocal){
        mLoadCityRooback = loadCityRooback;
        this.isForceLocal = isForceLocal;
    }

    /**
     * An AsyncTask can run only once, so a second call on the same instance throws
     * IllegalStateException; synchronized does not change that.
     */
    public synchronized void getWareData(){
        execute();
    }

    @Override
    protected ArrayList<HouseResult> doInBackground(Void... voids) {
        ArrayList<HouseResult> houses = null;

        Logs.d(TAG, isForceLocal ? "取本地分仓信息" : "强制获取接口信息");

        if(!isForceLocal){
            Logs.d(TAG,"走强制更新流程");

            TopMenu.Warehouses wh = WareManager.getWareHouseInfo();
            Logs.d(TAG,"TopMenu.Warehouses: "+ wh);
            if(wh != null){
                int localVersion = WareManager.getLocalVersion();
                boolean hasJson = WareManager.hasPrefJson();
                // Example: stored JSON at local version 3 with server version 4 triggers a
                // download, while equal versions with stored JSON skip it.
                if(!hasJson || localVersion != wh.version){
                    houses = WareManager.loadServerCities(wh.url, wh.version);
                }
            }
        }

        if(houses == null || houses.isEmpty()){
            Logs.d(TAG,"读本地，读sharePreference");
            houses = WareManager.loadPrefCities();
        }

        if(houses == null || houses.isEmpty()){
            Logs.d(TAG,"读本地，读sharePreference为空，读asset");
            houses = WareManager.loadLocalCities();
        }

        // Stored even when it is null or empty, so each run replaces the list held by WareManager.
        WareManager.getInstance().setWareList(houses);

        return houses;
    }

    @Override
    protected void onPostExecute(ArrayList<HouseResult> houseResults) {
        super.onPostExecute(houseResults);
        if(mLoadCityRooback != null){
            mLoadCityRooback.get(houseResults);
        }
    }

    public interface LoadCityRooback{
        public void get(ArrayList<HouseResult> houseResults);
    }
}
