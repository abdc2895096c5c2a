/*
 * Turns a request parameter object or map into a key-sorted parameter map and an Authorization
 * header carrying a signature, optionally encrypting the body first. The object constructors read
 * fields by reflection in parseFromObjectAsClass, sending VipAPISecret-annotated fields to
 * mSignStrings and the rest to params. makeSign then trims skey and did, joins the secret values
 * and asks SecurityConfig or JniHelper for the hash. Every constructor except the two-map one
 * signs before returning, so getReqMap, getReqURL and getHeaderMap read finished state.
 */
package com.synerel.hd.common.utils;

import android.content.Context;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.config.SecurityConfig;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.sdk.base.utils.VipAPISecret;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * authorization参数的类
 * 
 */
public class MiddleParameter
{

    private final static String TAG = MiddleParameter.class.getSimpleName();

    /**
     * Milliseconds subtracted from the device clock by getExactlyCurrentTime; it starts at 0, so
     * until something assigns it the result equals System.currentTimeMillis().
     */
    public static long time_delta = 0;

    /**
     * Keys that getNewEncodeBodyMap copies through in plain form instead of folding them into the
     * encrypted edata string.
     */
    private static ArrayList<String> ignoreMap = new ArrayList<String>(7);

    /**
     * Values joined into the signature input by makeSign. The first constructor replaces this map
     * with the caller's, so reflected VipAPISecret fields are put into the caller's map.
     */
    public Map<String, String> mSignStrings = new HashMap<String, String>();

    private HashMap<String, String> mHeadMap = new HashMap<String, String>();

    /**
     * Sorted request parameters; their order fixes both the URL from getReqURL and the map given
     * to the hash functions. The encrypting constructor replaces it with the result of
     * getNewEncodeBodyMap.
     */
    private TreeMap<String, String> params;

    private Object paramObject;

    static
    {
        ignoreMap.add("api_key");
        ignoreMap.add("skey");
        ignoreMap.add("user_token");
        ignoreMap.add("did");
        ignoreMap.add("eversion");
        ignoreMap.add("edata");
        ignoreMap.add("timestamp");
    }

    public MiddleParameter(MiddleBaseParam baseParam, Map<String, String> signStrings)
    {

        // Keys compare by their String.valueOf text, so iteration is lexicographic, e.g. api_key
        // before b before timestamp.
        this.params = new TreeMap<String, String>(new Comparator<Object>()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                if (o1 == null || o2 == null)
                    return 0;
                return String.valueOf(o1).compareTo(String.valueOf(o2));
            }

        });

        this.paramObject = baseParam;
        this.mSignStrings = signStrings;
        parseFromObject();
    }

    /**
     * Fields are read only from MiddleBaseParam types; any other object leaves params empty, and
     * makeSign still signs the empty map.
     */
    public MiddleParameter(Object baseParam)
    {

        this.params = new TreeMap<String, String>(new Comparator<Object>()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                if (o1 == null || o2 == null)
                    return 0;
                return String.valueOf(o1).compareTo(String.valueOf(o2));
            }

        });

        this.paramObject = baseParam;

        parseFromObject();
    }

    public MiddleParameter(Object baseParam, boolean bEncrypt)
    {

        this.params = new TreeMap<String, String>(new Comparator<Object>()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                if (o1 == null || o2 == null)
                    return 0;
                return String.valueOf(o1).compareTo(String.valueOf(o2));
            }

        });

        this.paramObject = baseParam;

        // Encryption runs before makeSign, so the signature covers the keys kept in plain form
        // plus edata and eversion, not the fields that were encrypted.
        parseFromObject(true);
    }

    /**
     * @param map
     *            Map集合的参数
     */
    public MiddleParameter(Map<String, String> map)
    {
        this.params = new TreeMap<String, String>(new Comparator<Object>()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                if (o1 == null || o2 == null)
                    return 0;
                return String.valueOf(o1).compareTo(String.valueOf(o2));
            }

        });
        // mSignStrings keeps its empty default here, so makeSign passes a null user token to the
        // hash.
        params.putAll(map);
        makeSign();
    }

    /**
     * @param map
     *            Map集合的参数
     * @param signStrings
     *            参与签名的字段
     */
    public MiddleParameter(Map<String, String> map, Map<String, String> signStrings)
    {
        this.params = new TreeMap<String, String>(new Comparator<Object>()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                if (o1 == null || o2 == null)
                    return 0;
                return String.valueOf(o1).compareTo(String.valueOf(o2));
            }

        });
        params.putAll(map);
        // No makeSign call here, so getHeaderMap stays empty and params keep any skey or did
        // entries.
        this.mSignStrings = signStrings;
    }

    private void addParam(String k, String v)
    {
        if (k != null && !"".equals(k) && v != null)
        {
            this.params.put(k.trim(), v.trim());
        }
    }

    private void addHeader(String k, String v)
    {
        this.mHeadMap.put(k, v);
    }

    public HashMap<String, String> getHeaderMap()
    {
        return mHeadMap;
    }

    private void addStringParam(String k, String v)
    {
        addParam(k, v);
    }

    private void makeSign()
    {

        // With operate switch "361" off, skey and did are always dropped; with it on, each is
        // dropped only when Utils.isNull accepts its value. Whether skey survives then selects the
        // hash function below.
        if (!SwitchManager.getInstance().getOperateSwitch("361"))
        {
            params.remove("skey");
            params.remove("did");
        }
        else
        {
            if (Utils.isNull(params.get("skey")))
            {
                params.remove("skey");
            }
            if (Utils.isNull(params.get("did")))
            {
                params.remove("did");
            }
        }

        String usertoken = null;
        if (!mSignStrings.isEmpty())
        {
            StringBuffer strBuf = new StringBuffer();
            // Values join with '&' in HashMap iteration order, which is unsorted: {a:"x", b:"y"}
            // gives "x&y" or "y&x". An empty map leaves usertoken null.
            for (Iterator<Map.Entry<String, String>> entity = mSignStrings.entrySet().iterator(); entity.hasNext();)
            {
                if (strBuf.length() > 0)
                {
                    strBuf.append("&");
                }
                strBuf.append(entity.next().getValue());
            }
            usertoken = strBuf.toString();
        }
        String sign = null;
        try
        {
            if (params.containsKey("skey"))
            {
                MyLog.info(this.getClass(), "SecurityConfig getSignHash");
                sign = SecurityConfig.getSignHash(VipHDApplication.getAppContext(), params, usertoken);
            }
            else
            {
                sign = JniHelper.getSignHash(VipHDApplication.getAppContext(), params, usertoken);
            }
        }
        catch (Throwable e)
        {
            // Any Throwable is logged and swallowed; sign stays null and the header becomes "OAuth
            // api_sign=null".
            MyLog.error(this.getClass(), e);
        }

        addHeader("Authorization", "OAuth api_sign=" + sign);

    }

    public Map<String, String> getReqMap()
    {
        return this.params;
    }

    /**
     * Splits params into plain and encrypted parts and returns a new map without modifying the
     * argument. Keys in ignoreMap are copied as they are; every other entry becomes
     * key=urlEncodedValue, joined with '&' in the argument's order. Example: {a:"1", api_key:"k",
     * b:"2"} builds "a=1&b=2", which is encoded into edata, giving {api_key:"k", edata:...,
     * eversion:"0"}. If every key is in ignoreMap, no edata or eversion is added.
     */
    public static TreeMap<String, String> getNewEncodeBodyMap(Context context, TreeMap<String, String> params)
    {
        StringBuilder stringBuilder = new StringBuilder();
        String tokenSecret = null;
        String dsecret = null;
        TreeMap<String, String> signedParams = params;
        TreeMap<String, String> urlMap = new TreeMap<String, String>();
        Iterator<Map.Entry<String, String>> iterator = signedParams.entrySet().iterator();

        while (iterator.hasNext())
        {
            Map.Entry<String, String> entry = iterator.next();
            if (entry != null)
            {
                if (!ignoreMap.contains(entry.getKey()))
                {
                    if (stringBuilder.length() > 0)
                    {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(entry.getKey()).append("=").append(UrlUtils.urlEncode(entry.getValue()));
                }
                else
                {
                    urlMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // The version given to encodeStr is the one stored as eversion, so the two match; an
        // incoming edata or eversion is overwritten whenever anything was encoded.
        int eversion = 0;
        if (stringBuilder.length() > 0)
        {
            String edata = SecurityConfig.encodeStr(context, stringBuilder.toString(), tokenSecret, dsecret, eversion);
            urlMap.put("edata", edata);
            urlMap.put("eversion", "" + eversion);
        }

        return urlMap;
    }

    /**
     * Values are URL-encoded, and the first "&" becomes "?": {a:"1", b:"2"} gives "?a=1&b=2".
     * Empty params give "".
     */
    public String getReqURL()
    {
        String paramUrl = "";

        StringBuilder urlBuilder = new StringBuilder();
        Iterator<?> iter = this.params.entrySet().iterator();
        while (iter.hasNext())
        {
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            urlBuilder.append("&" + key + "=" + UrlUtils.urlEncode(String.valueOf(val)));
        }
        if (!"".equals(urlBuilder.toString()))
        {
            paramUrl = urlBuilder.toString().replaceFirst("&", "?");
        }
        return paramUrl;
    }

    /**
     * Same encoding as getReqURL(); with no params the result is "" rather than baseUrl, and the
     * full URL is written to the debug log.
     */
    public String getReqURL(String baseUrl)
    {
        String paramUrl = "";

        StringBuilder urlBuilder = new StringBuilder();
        Iterator<?> iter = this.params.entrySet().iterator();
        while (iter.hasNext())
        {
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            urlBuilder.append("&" + key + "=" + UrlUtils.urlEncode(String.valueOf(val)));
        }
        if (!"".equals(urlBuilder.toString()))
        {
            paramUrl = baseUrl + urlBuilder.toString().replaceFirst("&", "?");
        }
        Logs.d(TAG, "paramUrl: " + paramUrl);

        return paramUrl;
    }

    private void parseFromObject()
    {
        parseFromObjectAsClass(paramObject.getClass());
        makeSign();
    }

    private void parseFromObject(boolean bEncrypt)
    {
        parseFromObjectAsClass(paramObject.getClass());

        // 加密处理
        if (bEncrypt)
        {
            params = MiddleParameter.getNewEncodeBodyMap(VipHDApplication.getAppContext(), params);
        }

        makeSign();
    }

    /**
     * Walks up the superclass chain while the class is still a MiddleBaseParam, reading ancestor
     * fields first; recursion stops at the first superclass outside that type, whose fields are
     * never read. Because subclass fields are put later, a subclass field replaces a same-named
     * ancestor field in params.
     */
    @SuppressWarnings("rawtypes")
    private void parseFromObjectAsClass(Class clz)
    {
        if (MiddleBaseParam.class.isAssignableFrom(clz))
        {
            // 先解析父类
            parseFromObjectAsClass(clz.getSuperclass());

            // 解析本类
            Field[] fs = clz.getDeclaredFields();
            for (int i = 0; i < fs.length; i++)
            {
                Field f = fs[i];
                f.setAccessible(true);
                String val = null;
                try
                {
                    val = String.valueOf(f.get(this.paramObject));
                }
                catch (IllegalAccessException e)
                {
                    MyLog.error(MiddleParameter.class, e);

                    e.printStackTrace();
                }
                // A null field becomes the text "null" through String.valueOf and is skipped here,
                // as is a field holding the literal string "null".
                if ("null".equals(val))
                {
                } // "null"不送服务端
                else
                {
                    if (f.isAnnotationPresent(VipAPISecret.class))
                    {
                        mSignStrings.put(f.getName(), val);
                    }
                    else
                    {
                        params.put(f.getName(), val);
                    }
                }
            }
        }
    }

    /**
     * Example: with time_delta 2000 and a device clock of 1,000,000 ms, returns 998,000.
     */
    public static long getExactlyCurrentTime()
    {
        return System.currentTimeMillis() - time_delta;
    }

}
