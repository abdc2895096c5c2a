/*
 * Declares index-based management of a list of SepcialChannelActivity.WebViewOperate entries:
 * reload, remove, add, replace by URL, list them, and report the size as a map.
 */
package com.synerel.hd.web.module;

import com.synerel.hd.main.ui.activity.SepcialChannelActivity;

import java.util.List;
import java.util.Map;

public interface IWebViewManager {

    public void reload(int index);

    public void remove(int index);

    public void add(SepcialChannelActivity.WebViewOperate operate);

    public void replace(int index, String url);

    public List<SepcialChannelActivity.WebViewOperate> getWebViews();

    public Map<String, Integer> size();

}
