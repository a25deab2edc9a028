/*
 * Forwards the five MapNavigator operations to one delegate, resolved when the shared instance is
 * first created. Each method is a null-guarded pass-through with no return value. With no
 * delegate, every map call is a silent no-op, and nothing here reports that it was skipped.
 */
package com.didiglobal.service_api.proxy;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;
import com.didichuxing.foundation.services.a_2;

public final class MapNavigatorProxy implements MapNavigator {
    /**
     * Final and possibly null; each method copies it to a local and checks that local before
     * calling.
     */
    private final MapNavigator delegate;

    @Override
    public final void setPadding(int padding) {
        MapNavigator navigator = this.delegate;
        if (navigator != null) {
            navigator.setPadding(padding);
        }

    }

    /**
     * The position and both strings are passed as given; the proxy does not build a MarkerInfo
     * from them.
     */
    @Override
    public final void showMarker(FragmentActivity activity, LatLng position, String title, String subtitle) {
        MapNavigator navigator = this.delegate;
        if (navigator != null) {
            navigator.showMarker(activity, position, title, subtitle);
        }

    }

    @Override
    public final void showInfo(FragmentActivity activity, MarkerInfo info) {
        MapNavigator navigator = this.delegate;
        if (navigator != null) {
            navigator.showInfo(activity, info);
        }

    }

    @Override
    public final void showPanel(FragmentActivity activity) {
        MapNavigator navigator = this.delegate;
        if (navigator != null) {
            navigator.showPanel(activity);
        }

    }

    /**
     * Takes only left, top and right values; the flag and the values pass straight through without
     * validation.
     */
    @Override
    public final void setMargins(boolean enabled, int left, int top, int right) {
        MapNavigator navigator = this.delegate;
        if (navigator != null) {
            navigator.setMargins(enabled, left, top, right);
        }

    }

    /**
     * The JVM creates INSTANCE once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        static final MapNavigatorProxy INSTANCE;

        static {
            INSTANCE = new MapNavigatorProxy();
        }
    }

    private MapNavigatorProxy() {
        this.delegate = a_2.a(MapNavigator.class).a();
    }

    public static final MapNavigatorProxy getInstance() {
        return MapNavigatorProxy.InstanceHolder.INSTANCE;
    }
}
