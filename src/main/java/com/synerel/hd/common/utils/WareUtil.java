/*
 * Picks a warehouse entry from a list by province id, province name or area id. Each lookup scans
 * the list in order and returns the first entry that matches. It returns null when nothing matches
 * or the input is empty.
 */
package com.synerel.hd.common.utils;

import android.text.TextUtils;

import com.synerel.hd.main.model.response.HouseResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分仓工具类
 */
public class WareUtil {

    /**
     * 根据省id获取相对应的仓库信息
     *
     * @param houseResults 仓库列表
     * @param provinceId   省id
     * @return 仓库信息
     */
    public static HouseResult getWareHouseByProvinceId(List<HouseResult> houseResults, String provinceId) {
        // Only the first six characters of each entry's province id are compared. For example, an
        // entry id "440000123" is compared as "440000", so a provinceId of "440000" matches it.
        if (TextUtils.isEmpty(provinceId)) {
            return null;
        }

        if (houseResults != null) {
            for (HouseResult result : houseResults) {
                // 省id只比较前6位
                String pId = !TextUtils.isEmpty(result.getProvince_id()) ? (result.getProvince_id().length() > 6 ? result.getProvince_id().substring(0, 6) : result.getProvince_id()) : "";
                if (!TextUtils.isEmpty(result.getProvince_id()) && provinceId.equals(pId)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * 根据省名称获取相应的仓库信息
     *
     * @param houseResults 仓库列表
     * @param proviceName  省名称
     * @return 仓库信息
     */
    public static HouseResult getWareHouse(List<HouseResult> houseResults, String proviceName) {
        if (TextUtils.isEmpty(proviceName)) {
            return null;
        }

        String localProviceName = proviceName;
        // Administrative suffixes are stripped so that, for example, "广东省" becomes "广东" before it
        // is compared with full province names.
        localProviceName = localProviceName.replaceAll("省", "")
                .replaceAll("市", "")
                .replaceAll("自治区", "")
                .replaceAll("壮族", "")
                .replaceAll("回族", "")
                .replaceAll("维吾尔族", "");
        if (houseResults != null) {
            for (HouseResult result : houseResults) {
                String shortName = result.getShort_name();
                // An entry without a short name matches when its province name contains the
                // stripped input. Otherwise the original input must contain the short name.
                if (TextUtils.isEmpty(shortName) ? result.getProvince_name().contains(localProviceName) : proviceName.contains(shortName)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * 根据areaId获取当前Ware
     * @param areaId
     * @param wareHouseLiftList
     * @return
     */
    public static HouseResult getWareHouseByAreaId(ArrayList<HouseResult>wareHouseLiftList,String areaId) {
        // The list is assumed non-null and areaId at least six characters long. A null list, a
        // shorter id or non-digit text throws inside the try and returns null.
        HouseResult newHouse = null;
        try {
            if (!wareHouseLiftList.isEmpty() && !Utils.isNull(areaId)) {
                // Parsing to Integer drops leading zeros. For "440305", newCityId is 440 and
                // cityId is 440305.
                Integer newCityId = Integer.valueOf(areaId.substring(0, 3));
                Integer cityId = Integer.valueOf(areaId.substring(0, 6));
                Iterator<HouseResult> mIterator = wareHouseLiftList.iterator();
                while (mIterator.hasNext()) {
                    HouseResult hr = mIterator.next();
                    String _id = hr.getFourth_province_id();
                    // The three-digit prefix is checked against the fourth province id before the
                    // six-digit province prefix, and both are checked for each entry in turn.
                    if (("" + newCityId).equals(_id)) {
                        newHouse = hr;
                        break;
                    } else {
                        String cId = "";
                        if(hr.getProvince_id()!=null && hr.getProvince_id().length() >= 6){
                            // A province id shorter than six characters is not compared here.
                            cId = hr.getProvince_id().substring(0, 6);
                        }
                        if (cId.equals("" + cityId)) {
                            newHouse = hr;
                            break;
                        }
                    }

                }
            }
        } catch (Exception exception) {

        }
        return newHouse;
    }
}
