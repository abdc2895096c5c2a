/*
 * Turns a bridge call from web content into opening NewSpecialActivity with a given url and title.
 * execAction runs doWebviewAction, which builds a GotoNewSpecialActivityUrlOverrideResult from the
 * "title" and "url" argument pairs and then hands it to openNewSpecialActivity. That step copies
 * the result into a Bundle under fixed keys and starts the activity. An exception anywhere in the
 * chain is logged by message and leaves the returned result unsuccessful.
 */
package com.synerel.hd.cordovaplugin.action.baseaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.operation.ui.NewSpecialActivity;
import com.synerel.hd.operation.ui.TopicView;
import com.synerel.hd.operation.web.GotoNewSpecialActivityUrlOverrideResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 打开新页面（二级webview）
 */

public class WebviewAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            doWebviewAction(context, args);
            // Reached only when parsing, decoding and startActivity all return without throwing.
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(WebviewAction.class, e.getMessage());
        }
        return result;
    }

    private void doWebviewAction(Context context, JSONArray args) throws Exception {
        buildWebviewUrlOverrideResult(context, args);
    }

    private void buildWebviewUrlOverrideResult(Context context, JSONArray args) throws Exception {
        List<CordovaParam> paramList = JsonUtils.toList(args);
        String title = null;
        String url = null;
        // If a key occurs more than once, its last pair wins, and other keys are ignored. An
        // absent "url" stays null and is still passed on.
        for (CordovaParam param : paramList) {
            if ("title".equals(param.key)) {
                title = param.value;
                continue;
            }
            if ("url".equals(param.key)) {
                url = param.value;
                continue;
            }
        }
        // The brand name string resource is the fallback title, used when title is null or empty
        // per Utils.isNull and also kept when decoding throws. For example, "a%20b" decodes to "a
        // b".
        String decodeTitle = context.getString(R.string.brand_normal_name);
        if (!Utils.isNull(title)) {
            try {
                decodeTitle = URLDecoder.decode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                MyLog.error(WebviewAction.class, e.getMessage());
            }
        }
        GotoNewSpecialActivityUrlOverrideResult result = new GotoNewSpecialActivityUrlOverrideResult(url, decodeTitle, true);
        openNewSpecialActivity(context, result);
    }

    private void openNewSpecialActivity(Context context, GotoNewSpecialActivityUrlOverrideResult overrideResult) throws Exception {
        //提供给专场页用的跳转activity入口
        GotoNewSpecialActivityUrlOverrideResult result = overrideResult;
        Intent intent = new Intent();
        // The title was decoded once when the result was built, so it is stored as it is.
        String title = result.getTitle();
        intent.setClass(context, NewSpecialActivity.class);
        Bundle mBundle = new Bundle();
        // The stored url is the value returned by TopicView.wrapWapUrl, not the raw url from the
        // arguments.
        mBundle.putString("url", TopicView.wrapWapUrl(result.getUrl()));
        mBundle.putString("title", title);
        //属于自己开发的WEBview,标记为true.
        mBundle.putBoolean("from_own", true);
        // All values travel as one Bundle extra, so the receiving activity has to read its keys
        // from that nested bundle.
        intent.putExtra("NewSpecialActivity_DATA_KEY", mBundle);
        context.startActivity(intent);
    }
}
