/*
 * Declares analytics hooks: single events by ID, process events with an outcome and failure
 * reason, and page views with their entry source.
 */
package com.synerel.hd.web.module;

public interface IStatistics {

    /** 事件统计 **/
    public void trig(String eventId);

    /** 流程事件统计 **/
    public void process(String eventCategory, String eventAction,
            String eventLabel, String eventValue, boolean eventResult, String failReason);

    /** 页面统计 **/
    public void page(String pageName, String pageId, String intoPageSource);

}
