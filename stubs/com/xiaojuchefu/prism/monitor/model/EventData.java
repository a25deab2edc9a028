/*
 * Stand-in for the Prism user-behaviour monitor's event (outside code that no registry serves):
 * its type (0 click, 1 back, 2 background, 3 foreground, 4 popup shown, 5 popup closed, 7 screen
 * on, 8 screen off), the touch point and the touched view's text, path, id, window, event id and
 * web page.
 */
package com.xiaojuchefu.prism.monitor.model;

public class EventData {
    public int eventType;
    public float mDownX;
    public float mDownY;
    public String vr;
    public String vp;
    public String vi;
    public String w;
    public String eventId;
    public String h5;
}
