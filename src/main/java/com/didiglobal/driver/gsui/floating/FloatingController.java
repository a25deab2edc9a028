/*
 * Contract for a floating window controller: show it, report whether it is available, and react to
 * pause and resume.
 */
package com.didiglobal.driver.gsui.floating;

/**
 * 悬浮窗控制器
 */
public interface FloatingController {

    void show();

    boolean isAvailable();

    void onPause();

    void onResume();

}
