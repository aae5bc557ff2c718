/*
 * Every setter and alias funnels into put, which stores the text form of the value in one map;
 * report sends a snapshot of that map.
 */
package com.ralsadex.usercenter.baseapi.bi.common;

import java.util.HashMap;

import bi.com.tcl.bi.DataReport;

/**
 * One BI event: its kind (event_type) plus the fields the screens set, all as text, handed to
 * DataReport when reported. Each setter writes one key; values are converted with String.valueOf.
 */
public class MixedCommonBI {

    /**
     * HashMap is not synchronized, so one event should not be filled from several threads at once.
     */
    private final HashMap<String, String> params = new HashMap<>();

    MixedCommonBI(String eventType) {
        // Set first, so a later put of "event_type" overwrites the kind.
        put("event_type", eventType);
    }

    public void setColumnName(String columnName) {
        // The key is spelled as written here, and the report carries exactly this key.
        put("colume_name", columnName);
    }

    public void setBlockName(String blockName) {
        put("block_name", blockName);
    }

    public void setBlockId(String blockId) {
        put("block_id", blockId);
    }

    /**
     * The row and the place in the row, e.g. (1, 3) gives "1,3".
     */
    public void setPosition(int row, int column) {
        put("position", row + "," + column);
    }

    public void setPage(String page) {
        put("page", page);
    }

    public void setEvent(String event) {
        put("event", event);
    }

    public void setEventId(String eventId) {
        put("event_id", eventId);
    }

    public void setAction(String action) {
        put("action", action);
    }

    public void put(String key, Object value) {
        // A repeated key replaces the earlier value, and a null value is stored as the text
        // "null".
        params.put(key, String.valueOf(value));
    }

    public void addParam(String key, Object value) {
        // addParam and putExtra are plain aliases of put, with no extra handling.
        put(key, value);
    }

    public void putExtra(String key, Object value) {
        put(key, value);
    }

    /**
     * Hands a copy of the fields to DataReport, which queues the event for the collector, so the
     * same event can be changed and reported again.
     */
    public void report() {
        DataReport.custReport(new HashMap<>(params));
    }

    public void send() {
        report();
    }
}
