/*
 * Keeps one process-wide list of WebViewOperate entries that the web bridge can list, count,
 * finish, reload or point at a new URL by position. Each entry's index field mirrors its place in
 * the list: add sets it, and removeIndex renumbers after removing.
 */
package com.synerel.hd.web;

import com.synerel.hd.main.ui.activity.SepcialChannelActivity.WebViewOperate;
import com.synerel.hd.web.module.IWebViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewManager implements IWebViewManager{

    List<WebViewOperate> webViewOperates = new ArrayList<>();
    private static WebViewManager instance;

    private WebViewManager() {
    }
    public static WebViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    @Override
    public void add(WebViewOperate webViewOperate) {
        // The index is the list size before appending, e.g. the third entry gets 2.
        webViewOperate.index = webViewOperates.size();
        webViewOperates.add(webViewOperate);
    }

    @Override
    public List<WebViewOperate> getWebViews() {
        // Returns the list itself, so callers see later additions and removals.
        return webViewOperates;
    }

    @Override
    public void remove(int index) {
       // Only asks the entry to finish itself; it stays in the list until removeIndex runs. A
       // negative index passes this check and get throws.
       if(index<webViewOperates.size()&&webViewOperates.get(index)!=null){
            webViewOperates.get(index).finishWebOperate();
       }
    }

    public void removeIndex(int index){
       if(index<webViewOperates.size()&&webViewOperates.get(index)!=null){
           webViewOperates.remove(index);
       }
        // Renumbering restores index equal to position after a removal shifts later entries down.
        for(int i =0;i<webViewOperates.size();i++){
            webViewOperates.get(i).index = i;
        }
    }
    @Override
    public void replace(int index, String newurl) {
        // No bounds check: an out-of-range index throws IndexOutOfBoundsException, which
        // InvokeApp.invoke catches and logs.
        if(webViewOperates.get(index)!=null){
            webViewOperates.get(index).load(newurl);
        }
    }

    @Override
    public void reload(int index) {
        if(webViewOperates.get(index)!=null){
            webViewOperates.get(index).reload();
        }
    }

    @Override
    public java.util.Map<String,Integer> size() {
        // Wrapped in a map so callWeb sends it as the JSON object {"size": n}.
        Map<String,Integer> size = new HashMap<>();
        size.put("size",webViewOperates.size());
        return size;
    }

}
