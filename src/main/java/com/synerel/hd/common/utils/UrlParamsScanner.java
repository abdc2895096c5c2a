/*
 * Finds chosen query keys in a URL string and reports them to a watcher in one batch. The
 * constructor fixes the watcher and the keys to look for. scanUrlParams then matches every
 * key=value segment and collects only the target keys.
 */
package com.synerel.hd.common.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫描url中的段落
 */
public class UrlParamsScanner {

    /**
     * Group 1 is the '?' or run of '&' before a key, group 2 is the key up to the first '=', and
     * group 3 is the value up to the next '&'.
     */
    final String PATTERN="(\\?|&+)(.+?)=([^&]*)";
    List target;
    UrlParamsWatcher watcher;

    public interface UrlParamsWatcher {
        void onTargetFound(HashMap<String, String> params);
    }

    /**
     * @param watcher 注册扫描的观察者
     * @param target 需要查找的参数key
     */
    public UrlParamsScanner(UrlParamsWatcher watcher, String... target) {
        this.target = Arrays.asList(target);
        this.watcher = watcher;
    }

    /**
     * 对url中的参数进行扫描
     * @param url
     */
    public void scanUrlParams(String url) {
        if (url == null) {
            return;
        }

        Pattern p = Pattern.compile(PATTERN);
        Matcher m = p.matcher(url.trim());
        HashMap<String,String> found = null;
        while (m.find()) {
            // With target "y", the string "a?x=1&y=2" yields only y→2. A repeated key keeps its
            // last value.
            if (target.contains(m.group(2))) {
                if (found == null) {
                    found = new HashMap<>();
                }
                found.put(m.group(2), m.group(3));
            }
        }
        // The watcher is called once, and only when at least one target key was found. It is never
        // called with an empty map.
        if (found != null && found.size() > 0) {
            watcher.onTargetFound(found);
        }
        return;
    }

    public void loadingError () {
        //no-op
    }

    public void loadComplete () {
        //no-op
    }
}
