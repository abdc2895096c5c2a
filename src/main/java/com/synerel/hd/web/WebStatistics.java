/*
 * Forwards page statistics calls from the web bridge to the CpPage and CpEvent SDK, prefixing each
 * action with the configured page or event prefix.
 */
package com.synerel.hd.web;

import com.synerel.hd.web.module.IStatistics;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public class WebStatistics implements IStatistics{
    @Override
    public void page(String action, String property, String origin) {
        // The page is built, given its property and origin, then entered, in that order.
        CpPage cpPage = new CpPage(CpConfig.page_prefix+action);
        CpPage.property(cpPage, property);
        CpPage.setOrigin(origin, cpPage);
        CpPage.enter(cpPage);
    }

    @Override
    public void trig(String action) {
        CpEvent.trig(CpConfig.event_prefix+action);
    }

    @Override
    public void process(String starttime, String endtime, String action, String property, boolean status, String describe) {
        CpEvent cpEvent = new CpEvent(CpConfig.event_prefix+action);
        // The event is started, filled with property, status and description, then ended with the
        // page-supplied start and end times as strings.
        CpEvent.start(cpEvent);
        CpEvent.property(cpEvent,property);
        CpEvent.status(cpEvent,status);
        CpEvent.describe(cpEvent,describe);
        CpEvent.end(cpEvent,starttime,endtime);
    }
}
