/*
 * Holds the touch-off state as one static int that TouchOffMonitor resets and sets.
 */
package com.didiglobal.driver.comp.safetoolkit;

public class TouchOffState {
    /**
     * 0=初始；2=已收到监控触发
     */
    public static int state = 0;
}
