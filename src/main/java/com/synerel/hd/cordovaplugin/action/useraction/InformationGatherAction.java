/*
 * Forwards a tag and answers from a web page into the app's URI interception. It reads the two
 * values, builds an informationGathering URI in the app scheme with both values encoded, and asks
 * a new UriInterceptor for a matching jumper. The jumper runs only if one is found; otherwise
 * nothing happens, yet the action still reports success.
 */
package com.synerel.hd.cordovaplugin.action.useraction;

import android.content.Context;
import android.net.Uri;

import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.cordovaplugin.control.UriInterceptor;
import com.synerel.hd.cordovaplugin.model.UriInterceptorJumperOverrideResult;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 信息收集，转成 vipshop://informationGathering?tag=...&answers=... 交给对应的拦截器处理
 *
 */
public class InformationGatherAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin plugin, Context context, JSONArray params) {
        CordovaResult result = new CordovaResult();
        try {
            // Success is set once the URI has been built and handed off, whether or not any jumper
            // matched.
            doInformationGatheringAction(context, params);

            result.isSuccess = true;

        } catch (Exception e) {
            MyLog.error(InformationGatherAction.class, e.getMessage());
        }
        return result;
    }

    /**
     * 信息收集
     * 
     * @param context
     * @param params
     */
    private void doInformationGatheringAction(Context context, JSONArray params) throws Exception {
        doTopicView(context, params);
    }

    private void doTopicView(Context context, JSONArray params) throws Exception {
        List<CordovaParam> cordovaParams = JsonUtils.toList(params);
        String tag = null;
        String answers = null;
        // A repeated key keeps its last value, and a missing key stays null.
        for (CordovaParam param : cordovaParams) {
            if ("tag".equals(param.key)) {
                tag = param.value;
            }
            if ("answers".equals(param.key)) {
                answers = param.value;
            }
        }
        // Encoding keeps reserved characters inside a value; for example, answers "a&b" becomes
        // "a%26b", so the ampersand cannot start a new query parameter.
        StringBuilder sb = new StringBuilder();
        sb.append("vipshop://informationGathering?tag=")
                .append(Uri.encode(tag))
                .append("&answers=")
                .append(Uri.encode(answers));
        String uriStr = sb.toString();
        UriInterceptor interceptor = new UriInterceptor();
        Uri newUri = Uri.parse(uriStr);
        // The lookup is done on a freshly created interceptor, so no state carries over from
        // earlier calls.
        UriInterceptor.BaseUriJumper jumper = interceptor.findUriJumper(newUri);
        if(jumper != null) {
            UriInterceptorJumperOverrideResult urlResult = new UriInterceptorJumperOverrideResult(uriStr, jumper);
            // The jumper is paired with the same unparsed string it was matched against.
            UriInterceptor.execIntercept(context, urlResult);
        }
    }

}
