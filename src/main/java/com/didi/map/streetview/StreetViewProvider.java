package com.didi.map.streetview;

import android.content.Context;
import android.view.View;

/**
 * Shows the street view of a place inside a view: the layout it needs, the view it finds its
 * panorama in, loading for a place (reporting through the callback), and the host's lifecycle.
 */
public interface StreetViewProvider {
    int getLayoutId();

    void setView(View view);

    void load(Context context, MapStreetViewParam param, boolean isHD, StreetViewCallback callback);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
