/*
 * Stand-in for the log entry of the maker's RTC SDK (not served), under its short names: a(app,
 * level, session) starts an entry, a(msg, envId, channelId) fills its message; LogUploader sends
 * the entries as JSON.
 */
package com.didichuxing.mlcp.drtc.models;

public class LogModel {
    private String app;
    private String level;
    private String sessionId;
    private String msg;
    private int envId;
    private int channelId;
    private long timestamp;

    public static LogModel a(String app, String level, String sessionId) {
        LogModel model = new LogModel();
        model.app = app;
        model.level = level;
        model.sessionId = sessionId;
        model.timestamp = System.currentTimeMillis();
        return model;
    }

    public LogModel a(String msg, int envId, int channelId) {
        this.msg = msg;
        this.envId = envId;
        this.channelId = channelId;
        return this;
    }
}
