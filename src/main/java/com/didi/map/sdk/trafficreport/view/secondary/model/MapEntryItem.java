/*
 * Holds a single address string for the map entry row.
 */
package com.didi.map.sdk.trafficreport.view.secondary.model;

/**
 * 主要用于保存地址内容
 */
public class MapEntryItem {
    public final String address;

    public MapEntryItem(String address) {
        this.address = address;
    }
}
