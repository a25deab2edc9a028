/*
 * Implements every navigation lifecycle and status callback with an empty body, so it can be
 * passed wherever an INaviLifecyle is required when none of these events need handling. Because
 * the class is not final, a subclass can override only the callbacks it uses.
 */
package com.didi.map.sdk.sharetrack.gmap.lifecycle;

import com.fenrano.navigation.core.INaviLifecyle;

public class NaviLifecycleStub implements INaviLifecyle {

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onGPSStatusChanged(int status) {

    }

    @Override
    public void onStatusChanged(int navStatus) {

    }

    @Override
    public void onResetView() {

    }

    @Override
    public void onOverView() {

    }

}
