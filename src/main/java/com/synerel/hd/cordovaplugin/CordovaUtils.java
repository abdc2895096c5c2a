/*
 * Reports module and API support and fixed version strings. Support is derived by reflection over
 * the nested classes of CordovaActionConstants, reached through pluginMap, so it follows the
 * constants rather than the handlers the plugins register. getModuleParams parses a request
 * argument into CordovaParam entries.
 */
package com.synerel.hd.cordovaplugin;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaUtils {


    /**
     * A cached pool creates threads on demand and reuses idle ones.
     */
    public static ExecutorService CORDOVA_THREAD_POOL = Executors.newCachedThreadPool();
    private static final String VERSION = "1.1";
    /**
     * Maps each module key to its constants class. The keys match the nested classes' simple
     * names.
     */
    private static Map<String, Class> pluginMap;

    static {
        pluginMap = new HashMap<String, Class>();
        pluginMap.put("shopping", CordovaActionConstants.shopping.class);
        pluginMap.put("user", CordovaActionConstants.user.class);
        pluginMap.put("order", CordovaActionConstants.order.class);
        pluginMap.put("base", CordovaActionConstants.base.class);

    }

    /**
     * For each requested key found in pluginMap, lists the values of every declared field of its
     * class. For example, ["order","pay"] gives {"order":["showOrder"]}. Unknown keys are skipped,
     * a repeated key is rebuilt, and a null list throws. Field order follows getDeclaredFields,
     * which is unspecified.
     */
    public static Map<String, List<String>> getModuleSupportApi(List<String> plugins) {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        Class<CordovaActionConstants> cls;
        for (String key : plugins) {
            if (pluginMap.get(key) != null) {
                List<String> pluginActions = new ArrayList<String>();
                try {
                    cls = pluginMap.get(key);
                    Field field[] = cls.getDeclaredFields();
                    for (Field f : field) {
                        // f.get ignores its argument for static fields. A null value would throw
                        // here, and the catch then keeps the list gathered so far.
                        MyLog.info(CordovaUtils.class, "该类的内部变量有:" + f.getName() + " 值是： " + f.get(cls).toString());
                        if (Utils.notNull(f.get(cls).toString())) {
                            pluginActions.add(f.get(cls).toString());
                        }
                    }
                } catch (Exception e) {
                    MyLog.error(CordovaUtils.class, "checkSupportApi fail");
                }
                map.put(key, pluginActions);
            }
        }
        return map;
    }

    /**
     * True only when module is in pluginMap and api equals one of its field values. For example,
     * ("order","showOrder") is true and ("order","goHome") is false. A null api gives false after
     * logging every field.
     */
    public static boolean checkSupportApi(String module, String api) {
        Class<CordovaActionConstants> cls;
        if (pluginMap.get(module) != null) {
            try {
                cls = pluginMap.get(module);
                Field field[] = cls.getDeclaredFields();
                for (Field f : field) {
                    MyLog.info(CordovaUtils.class, "该类的内部变量有:" + f.getName() + " 值是： " + f.get(cls).toString());
                    if (Utils.notNull(api)) {
                        if (api.equals(f.get(cls).toString())) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                MyLog.error(CordovaUtils.class, "checkSupportApi fail");
            }

        }
        return false;
    }

    public static String getAppVersion() {
        return "3.5.2";
    }

    /**
     * getClasses returns the public member classes, so the result is the four simple names in no
     * fixed order, independent of pluginMap.
     */
    public static List<String> getSupportModule() {
        List<String> plugins = new ArrayList<String>();
        try {
            Class<CordovaActionConstants> cls = CordovaActionConstants.class;
            Class<?>[] clsArray = cls.getClasses();

            for (Class cs : clsArray) {
                MyLog.info(CordovaUtils.class, "对应的模块名称: " + cs.getSimpleName());
                plugins.add(cs.getSimpleName());
            }

        } catch (Exception e) {
            MyLog.error(CordovaUtils.class, "getSupportModule fail");
        }
        return plugins;
    }

    public static String getProtocolVersion() {
        return VERSION;
    }

    /**
     * Reads only args[0], which must be an object whose every value is an array of strings. For
     * example, [{"base":["webview"]}] gives one param with key base and valueList [webview]. Empty
     * args give an empty list, and other shapes throw ClassCastException to the caller.
     */
    public static List<CordovaParam> getModuleParams(JSONArray args) throws JSONException {
        List<CordovaParam> params = new ArrayList<CordovaParam>();
        if (args.length() != 0) {
            JSONObject object = (JSONObject) args.get(0);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                CordovaParam param = new CordovaParam();
                param.key = keys.next();
                JSONArray jsonArray = (JSONArray) object.get(param.key);
                List<String> apiNames = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String api = (String) jsonArray.get(i);
                    apiNames.add(api);
                }
                param.valueList = apiNames;
                params.add(param);
            }
        }
        return params;
    }
}
