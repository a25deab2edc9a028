package com.fenrano.navigation.engine.event;

/**
 * Show or hide an enlarged intersection picture; the presenter fills in the length of the
 * enlarged stretch and how much of it is left, in metres.
 */
public class EnlargeMapEvent extends NaviEvent {
    private final int updateType;
    private final String url;
    private int totalMeter;
    private int leftMeter;

    public EnlargeMapEvent(int updateType, String url) {
        this.updateType = updateType;
        this.url = url;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUrl() {
        return url;
    }

    public int getTotalMeter() {
        return totalMeter;
    }

    public void setTotalMeter(int totalMeter) {
        this.totalMeter = totalMeter;
    }

    public int getLeftMeter() {
        return leftMeter;
    }

    public void setLeftMeter(int leftMeter) {
        this.leftMeter = leftMeter;
    }
}
