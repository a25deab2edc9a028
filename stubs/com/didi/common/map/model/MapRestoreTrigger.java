package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): how many elements a map restore brought back. */
public class MapRestoreTrigger {
    private final int totalNum;

    public MapRestoreTrigger(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    @Override
    public String toString() {
        return "MapRestoreTrigger{totalNum=" + totalNum + "}";
    }
}
