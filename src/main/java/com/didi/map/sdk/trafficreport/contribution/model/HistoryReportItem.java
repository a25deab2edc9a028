package com.didi.map.sdk.trafficreport.contribution.model;

import android.util.SparseArray;

/**
 * One reported event in the history list: a title, b road name, d status, e how many drivers it
 * helped, g report time in seconds, h icon URL by style (1 day, 3 night).
 */
public class HistoryReportItem {
    public String a;
    public String b;
    public EventHandleStatus d;
    public int e;
    public long g;
    public SparseArray<String> h = new SparseArray<>();
}
