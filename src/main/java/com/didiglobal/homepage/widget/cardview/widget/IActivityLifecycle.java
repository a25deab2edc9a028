/*
 * Lifecycle callbacks for create, resume, pause and destroy.
 */
package com.didiglobal.homepage.widget.cardview.widget;

public interface IActivityLifecycle {
    void onResume();
    void onPause();
    void onCreate();
    void onDestroy();
}
