/*
 * Callbacks from CommonTipsView, both no-ops by default so implementers override only what they
 * use.
 */
package com.didiglobal.driverfloatingwindows.customview;

public interface TipsActionListener {
    default void onWindowMoved(int operType, int seconds) {}
    default void onButtonClick(BTN_OPER_TYPE operType) {}
}
