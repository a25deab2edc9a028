package com.didichuxing.map.maprouter.sdk.navi.gmap.callback;

/** Told when the Google-map navigator starts and stops its full navigation (stop reason 0: normal). */
public interface NavListener {
    void onNavStarted();

    void onNavStopped(int reason);
}
