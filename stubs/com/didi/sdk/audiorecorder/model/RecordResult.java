/*
 * Stand-in for the maker's audio recorder SDK (not served by any registry): one recorded segment,
 * as the uploader reports it: its file, its wall-clock start and end (ms) and its length (s).
 */
package com.didi.sdk.audiorecorder.model;

public class RecordResult {
    private String filePath;
    private long startTime;
    private long endTime;
    private long duration;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
