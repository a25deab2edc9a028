package com.fenrano.navigation.core;

/**
 * What the navigation presenter tells its host about the navigation screen: its lifecycle, the GPS
 * and navigation status, and the view being reset or shown in overview.
 */
public interface INaviLifecyle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onGPSStatusChanged(int status);

    void onStatusChanged(int navStatus);

    void onResetView();

    void onOverView();
}
