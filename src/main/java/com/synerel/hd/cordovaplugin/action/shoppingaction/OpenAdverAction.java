/*
 * Opens an advert by reusing the banner tap handling. The "gomethod", "url", "pictitle",
 * "bannerid", "imgFullPath" and "zone_id" pairs are read, and the numeric ones are parsed into an
 * AdvertiResult. The values are then copied into a Banner, which is passed to the click method of
 * a fresh BannerPagerAdapter. Exceptions outside the inner catches are logged by message and leave
 * the result unsuccessful.
 */
package com.synerel.hd.cordovaplugin.action.shoppingaction;

import android.content.Context;

import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.cordovaplugin.model.AdvertiResult;
import com.synerel.hd.operation.model.Banner;
import com.synerel.hd.operation.ui.BannerPagerAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class OpenAdverAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            doOpenAdverAction(context, args);
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(OpenAdverAction.class, e.getMessage());
        }
        return result;
    }

    private void doOpenAdverAction(Context context, JSONArray args) throws Exception {
        buildAdverResult(context, args);
    }

    private void buildAdverResult(Context context, JSONArray args) throws Exception {
        List<CordovaParam> paramList = JsonUtils.toList(args);
        // If no "gomethod" pair arrives, it defaults to "1", which parses to 1.
        String gomethod = "1";
        String url = null;
        String pictitle = null;
        String bannerid = null;
        String imgFullPath = null;
        String zone_id = null;
        for (CordovaParam param : paramList) {
            if ("gomethod".equals(param.key)) {
                gomethod = param.value;
                continue;
            }
            if ("url".equals(param.key)) {
                url = param.value;
                continue;
            }
            if ("pictitle".equals(param.key)) {
                try {
                    // A decoding failure is only logged, so pictitle keeps its earlier value,
                    // which is null unless an earlier pair set it.
                    pictitle = URLDecoder.decode(param.value, "UTF-8");
                } catch (Exception e) {
                    MyLog.error(OpenAdverAction.class, e);
                    e.printStackTrace();
                }
                continue;
            }
            if ("bannerid".equals(param.key)) {
                bannerid = param.value;
                continue;
            }
            if ("imgFullPath".equals(param.key)) {
                // A present but empty value becomes "-99", while an absent key leaves null. For
                // zone_id, "-99" later parses to the int -99.
                if (Utils.isNull(param.value)) {
                    imgFullPath = "-99";
                } else {
                    imgFullPath = param.value;
                }
                continue;
            }
            if ("zone_id".equals(param.key)) {
                if (Utils.isNull(param.value)) {
                    zone_id = "-99";
                }else {
                    zone_id = param.value;
                }
            }
        }
        AdvertiResult result = new AdvertiResult();
        try {
            // All three parses share one try, so the first failure skips the rest. A missing
            // bannerid or zone_id is not parsed and leaves that field unset.
            result.setGomethod(Integer.parseInt(gomethod));
            if (bannerid != null) {
                result.setBannerid(Integer.parseInt(bannerid));
            }
            if (zone_id != null) {
                result.setZone_id(Integer.parseInt(zone_id));
            }
        } catch (Exception e) {
            MyLog.error(OpenAdverAction.class, e);
            // Any parse failure resets gomethod to 1. For example, gomethod "3" with bannerid "x"
            // first sets 3, then throws on "x" and ends as 1, with zone_id left unparsed.
            result.setGomethod(1);
            e.printStackTrace();
        }
        result.setUrl(url);
        result.setPictitle(pictitle);
        result.setImgFullPath(imgFullPath);
        // The advert opens as a tapped banner with the same fields does.
        Banner banner = new Banner();
        banner.setGomethod(result.getGomethod());
        banner.setBannerid(result.getBannerid());
        banner.setZone_id(result.getZone_id());
        banner.setUrl(url);
        banner.setImgFullPath(imgFullPath);
        // The adapter is built with an empty list only so that its click handling can be called;
        // position 0 is passed with the banner.
        new BannerPagerAdapter(new ArrayList<Banner>(), context).click(banner, 0);
    }
}
