/*
 * A start-up task that registers under the name AnalyticsInitTask and does no work of its own.
 */
package com.ralsadex.usercenter.util.init.tasks;

import com.ralsadex.usercenter.util.init.SyncInitTask;

/**
 * The analytics slot of the start-up chain. Events go through DataReport, which
 * DataReportInitTask has already set up, and this build has no other analytics service to start,
 * so the task only takes its place in the order.
 */
public class AnalyticsInitTask extends SyncInitTask {
    public AnalyticsInitTask() {
        // The inherited chain ends in the empty onInit, so running this task changes nothing.
        super("AnalyticsInitTask");
    }
}
