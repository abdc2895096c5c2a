/*
 * Keeps two in-memory tables of boolean switches, both seeded by init() from two multi-process
 * SharedPreferences files named after the package. Operate switches are keyed by id strings, and
 * middle-layer switches are keyed by code. Seeding uses false for anything not cached.
 * fetchAllSwitches sends the keys currently in each map to SwitchService as a comma-joined list.
 * The success callbacks set each returned entry to true only when its status is "1", then persist
 * it, except operate ids listed in noCacheFileSwitch. init must run before fetchAllSwitches,
 * because the fetch only asks for keys already in the maps. The two getters answer false for any
 * empty, unknown or unset code.
 */
package com.synerel.hd.main.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.model.entity.SwitchItem;
import com.synerel.hd.main.model.response.SwitchResult;
import com.synerel.hd.main.service.SwitchService;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 开关管理类
 */
public class SwitchManager implements ISwitch{
    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only
     * access.
     */
    private static final SwitchManager instance = new SwitchManager();
    /**
     * Computed when the class loads, so the application instance must already exist the first time
     * SwitchManager is touched.
     */
    public static final String CACHE_OPERATE_SWITCHES_NAME = VipHDApplication.getInstance()
            .getPackageName() + ".operate.switch";

    public static final String CACHE_MIDDLE_SWITCHES_NAME = VipHDApplication.getInstance().
            getPackageName() + ".middle.switch";
    /**
     * 运营开关map集合
     */
    public ConcurrentHashMap<String, Boolean> operateSwitch = new ConcurrentHashMap<String, Boolean>();

    /**
     * 中间层开关map集合
     */
    public ConcurrentHashMap<String, Boolean> middleSwitch = new ConcurrentHashMap<String, Boolean>();
    /**
     * 不需要存储到文件中的开关
     */
    public ArrayList<String> noCacheFileSwitch = new ArrayList<String>();

    /**
     * Maps operate switch id to the instruction text returned by the server. It is filled only
     * after a successful operate fetch, and only for items whose instruction is non-null.
     */
    public ConcurrentHashMap<String, String> operateSwitchName = new ConcurrentHashMap<String, String>();

    private SwitchManager() {
    }

    public static SwitchManager getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init() {
        //初始化运营开关
        initOperateSwitch(getCacheMapFromPreferenceOperate());
        //初始化中间层开关
        initMiddleSwitch(getCacheMapFromPreferenceMiddle());
        //初始化不需要存储到文件中的开关
        initNoCacheFileSwitch();
    }

    /**
     * 获取缓存的开关选项(运营的)
     *
     * @return
     */
    private Map<String, Boolean> getCacheMapFromPreferenceOperate() {
        // Returns an empty map rather than null when the file is empty or reading throws, so
        // getValue falls back to the default for every key.
        Map<String, Boolean> cacheSwitch = new HashMap<String, Boolean>();
        try {
            SharedPreferences mShareConfig = VipHDApplication.getInstance().
                    getSharedPreferences(CACHE_OPERATE_SWITCHES_NAME, Context.MODE_MULTI_PROCESS);
            if (mShareConfig != null) {
                // The cast is unchecked. Entries are read as Booleans, matching the putBoolean
                // writes in the reload callbacks.
                Map<String, Boolean> map = (Map<String, Boolean>) mShareConfig.getAll();
                if (map != null && map.size() > 0) {
                    cacheSwitch.putAll(map);
                }
            }
        } catch (Exception e) {
            MyLog.error(SwitchManager.class, "getCacheMapFromPreferenceOperate fail", e);
        }
        return cacheSwitch;
    }

    /**
     * 获取缓存的开关选项(中间层的)
     *
     * @return
     */
    private Map<String, Boolean> getCacheMapFromPreferenceMiddle() {
        // Same logic as the operate reader, but reads the middle-layer file.
        Map<String, Boolean> cacheSwitch = new HashMap<String, Boolean>();
        try {
            SharedPreferences mShareConfig = VipHDApplication.getInstance().
                    getSharedPreferences(CACHE_MIDDLE_SWITCHES_NAME, Context.MODE_MULTI_PROCESS);
            if (mShareConfig != null) {
                Map<String, Boolean> map = (Map<String, Boolean>) mShareConfig.getAll();
                if (map != null && map.size() > 0) {
                    cacheSwitch.putAll(map);
                }
            }
        } catch (Exception e) {
            MyLog.error(SwitchManager.class, "getCacheMapFromPreferenceMiddle fail", e);
        }
        return cacheSwitch;
    }

    /**
     * 初始化开关(运营的)
     */
    private void initOperateSwitch(Map<String, Boolean> cacheSwitch) {

        // Each id takes its cached value, or false when none is stored. For example, a file
        // holding "70"=true yields operateSwitch "70" -> true.
        operateSwitch.put("70", getValue("70", false, cacheSwitch));
        operateSwitch.put("1", getValue("1", false, cacheSwitch));
        operateSwitch.put("88", getValue("88", false, cacheSwitch));
        operateSwitch.put("50", getValue("50", false, cacheSwitch));
        operateSwitch.put("91", getValue("91", false, cacheSwitch));
        operateSwitch.put("51", getValue("51", false, cacheSwitch));
        operateSwitch.put("212", getValue("212", false, cacheSwitch));
        operateSwitch.put("254", getValue("254", false, cacheSwitch));

        // These ids always start false whatever the file holds. They match noCacheFileSwitch, so
        // they become true only after a fetch in this process returns status "1".
        operateSwitch.put("372", false);
        operateSwitch.put("373", false);
        operateSwitch.put("374", false);
        operateSwitch.put("375", false);
        operateSwitch.put("376", false);
        operateSwitch.put("398", false);
        operateSwitch.put("429", false);

        operateSwitch.put("361", getValue("361", false, cacheSwitch));
        operateSwitch.put("366", getValue("366", false, cacheSwitch));

    }

    /**
     * 初始化开关(中间层的)
     */
    private void initMiddleSwitch(Map<String, Boolean> cacheSwitch) {
        middleSwitch.put("INDEPENDENT_ORDER_DOUBLE_ELEVEN", getValue("INDEPENDENT_ORDER_DOUBLE_ELEVEN", false, cacheSwitch));
        middleSwitch.put("DIRECT_CHECKOUT", getValue("DIRECT_CHECKOUT", false, cacheSwitch));
        middleSwitch.put("order_status_show_for_app", getValue("order_status_show_for_app", false, cacheSwitch));
        middleSwitch.put("UNPAY_REMIND_SWITCH", getValue("UNPAY_REMIND_SWITCH", false, cacheSwitch));
    }


    /**
     * 初始化不写缓存的开关
     */
    private void initNoCacheFileSwitch() {
        // reloadOperationSwitches checks this list to keep these ids out of the preference file.
        noCacheFileSwitch.add("372");
        noCacheFileSwitch.add("373");
        noCacheFileSwitch.add("374");
        noCacheFileSwitch.add("375");
        noCacheFileSwitch.add("376");
        noCacheFileSwitch.add("398");
        noCacheFileSwitch.add("429");
    }

    private boolean getValue(String key, boolean defValue, Map<String, Boolean> cacheSwitch) {
        // Returns the cached value when the key is present, otherwise defValue. For example, key
        // "1" missing from the map gives false.
        if (cacheSwitch != null && cacheSwitch.size() > 0 && cacheSwitch.containsKey(key)) {
            return cacheSwitch.get(key);
        } else {
            return defValue;
        }
    }

    /**
     * 获取所有的开关
     */
    public void fetchAllSwitches() {
        //运营
        if (operateSwitch != null && operateSwitch.size() > 0) {
            // Each key is followed by a comma, and the result goes through Utils.subString. The
            // request is sent only if that result is non-empty. Key order follows
            // ConcurrentHashMap iteration order, which is unspecified.
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<String, Boolean> entry : operateSwitch.entrySet()) {
                buffer.append(entry.getKey()).append(",");
            }
            if (!TextUtils.isEmpty(Utils.subString(buffer))) {
                reloadOperationSwitches(Utils.subString(buffer), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // Fires on every success forwarded by reloadOperationSwitches, including
                        // responses whose code was rejected and so changed no switch.
                        LocalBroadcasts.sendLocalBroadcast(ActionConstants.ACITON_SWITCHS_OPERATION_FETCH_SUCCESS);
                    }
                });
            }
        }
        //中间层
        if (middleSwitch != null && middleSwitch.size() > 0) {
            // Middle-layer switches are fetched the same way, but with no caller callback and no
            // broadcast.
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<String, Boolean> entry : middleSwitch.entrySet()) {
                buffer.append(entry.getKey()).append(",");
            }
            if (!TextUtils.isEmpty(Utils.subString(buffer))) {
                reloadMiddleSwitches(Utils.subString(buffer));
            }
        }
    }

    /**
     * 网络上重新获取运营的开关列表
     *
     * @param switchIds 开关集合
     */
    public void reloadOperationSwitches(String switchIds,
                                        final VipAPICallback callback) {
        try {
            new SwitchService(VipHDApplication.getAppContext()).getOperateSwitches(switchIds, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    SwitchResult result = (SwitchResult) data;
                    // Only code 1 or 200 with a non-empty data list changes anything. Any other
                    // response leaves both the map and the file as they were.
                    if (result != null && (result.code == 1 || result.code == 200) && result.data != null && result.data.size() > 0) {
                        SharedPreferences mShareConfig = VipHDApplication.getInstance().
                                getSharedPreferences(CACHE_OPERATE_SWITCHES_NAME, Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor conEdit = mShareConfig.edit();
                        for (SwitchItem item : result.data) {
                            // Items whose switchId Utils.isNull rejects are skipped.
                            if (!Utils.isNull(item.switchId)) {
                                // Only a status of exactly "1" gives true. Any other status,
                                // including null, gives false, since TextUtils.equals accepts
                                // nulls.
                                operateSwitch.put(item.switchId, TextUtils.equals(item.status, "1"));
                                if (!noCacheFileSwitch.contains(item.switchId)) {
                                    conEdit.putBoolean(item.switchId, TextUtils.equals(item.status, "1"));
                                }
                                if (item.instruction != null) {
                                    operateSwitchName.put(item.switchId, item.instruction);
                                }
                            }
                        }
                        // apply writes the file asynchronously. The map entries above are already
                        // visible to the getters before the write finishes.
                        conEdit.apply();
                    }
                    // The caller's callback receives the raw data on every success, whether or not
                    // the result was accepted.
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed() {
                    // Forwards the no-argument failure to the caller; the switches are left
                    // unchanged.
                    super.onFailed();
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            });
        } catch (Exception e) {
            MyLog.error(SwitchManager.class, "reloadOperationSwitches fail", e);
        }
    }

    /**
     * 网络上重新获取中间层的开关列表
     *
     * @param codes 开关集合
     */
    public void reloadMiddleSwitches(String codes) {
        try {
            new SwitchService(VipHDApplication.getAppContext()).getMiddleSwitches(codes, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    SwitchResult result = (SwitchResult) data;
                    if (result != null && (result.code == 1 || result.code == 200) && result.data != null
                            && result.data.size() > 0) {
                        SharedPreferences mShareConfig = VipHDApplication.getInstance().
                                getSharedPreferences(CACHE_MIDDLE_SWITCHES_NAME, Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor conEdit = mShareConfig.edit();
                        for (SwitchItem item : result.data) {
                            if (!Utils.isNull(item.code)) {
                                // Middle-layer items are keyed by item.code, not switchId, and
                                // every accepted item is persisted.
                                middleSwitch.put(item.code, TextUtils.equals(item.status, "1"));
                                conEdit.putBoolean(item.code, TextUtils.equals(item.status, "1"));
                            }
                        }
                        conEdit.apply();
                    }
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    super.onFailed(status);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or starting the request are caught here; they
            // are logged and swallowed.
            MyLog.error(SwitchManager.class, "getMiddleSwitchList fail", e);
        }
    }

    @Override
    public boolean getOperateSwitch(String code) {
        // The empty-code check runs before get, which matters because ConcurrentHashMap.get throws
        // on a null key. An id that was never seeded or fetched, such as "999", returns false.
        if (operateSwitch != null && operateSwitch.size() > 0 && !TextUtils.isEmpty(code) && operateSwitch.get(code) != null) {
            return operateSwitch.get(code);
        } else {
            return false;
        }
    }

    @Override
    public boolean getMiddleSwitch(String code) {
        // Same rule as getOperateSwitch, applied to the middle-layer map.
        if (middleSwitch != null && middleSwitch.size() > 0 && !TextUtils.isEmpty(code) && middleSwitch.get(code) != null) {
            return middleSwitch.get(code);
        } else {
            return false;
        }
    }
}
