/*
 * Maps each NavSkinListener callback onto a named empty hook, passing the arguments through in
 * order. Some hooks have two sources. Both camera-mode-change callbacks reach onCameraModeChanged,
 * and both back press and exit click reach onNavBackRequested. A subclass therefore cannot tell
 * which source fired.
 */
package com.didichuxing.map.maprouter.sdk.navi.gmap.callback;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.external.NavStateHolder;
import com.didi.map.sdk.sharetrack.external.view.NavSkinListener;

import java.math.BigInteger;

/**
 * The skin's listener under the skin controller's names: each skin callback is handed to the
 * method of the same event; a subclass overrides those it handles.
 */
public abstract class NavSkinAdapter implements NavSkinListener {
    public void onNavReset() {
    }

    public void onNavState(NavStateHolder stateHolder) {
    }

    public void onNavEvent(long routeId, String event) {
    }

    public void onNavFinished() {
    }

    public void onNavPoint(long routeId, BigInteger latest, int offset, long original) {
    }

    public void onNavClosed() {
    }

    public void onCameraModeChanged(CameraMode mode) {
    }

    public void onNavBackRequested() {
    }

    public void onSettingsRequested() {
    }

    public void onCameraModeSelected(CameraMode cameraMode) {
    }

    public void onPaddingChanged(int left, int top, int right, int bottom) {
    }

    @Override
    public void onSkinReset() {
        onNavReset();
    }

    @Override
    public void onSkinStateChanged(NavStateHolder holder) {
        onNavState(holder);
    }

    @Override
    public void onSkinRouteChanged(long routeId, String selectRouteId) {
        // The String selectRouteId arrives as onNavEvent's event argument.
        onNavEvent(routeId, selectRouteId);
    }

    @Override
    public void onSkinDestroyed() {
        // Destruction becomes onNavFinished, while hiding below becomes onNavClosed; they are
        // distinct hooks.
        onNavFinished();
    }

    @Override
    public void onSkinTrafficChanged(long routeId, BigInteger traffics, int cityId, long timestamp) {
        // Mapping is by position, so the names do not match. Traffics becomes latest, cityId
        // becomes offset and timestamp becomes original, and onNavPoint must read its parameters
        // with those meanings.
        onNavPoint(routeId, traffics, cityId, timestamp);
    }

    @Override
    public void onSkinHidden() {
        onNavClosed();
    }

    @Override
    public void onSkinCameraModeChanged(CameraMode cameraMode) {
        onCameraModeChanged(cameraMode);
    }

    @Override
    public void onCameraModeChange(CameraMode cameraMode) {
        // Second route into onCameraModeChanged, indistinguishable from onSkinCameraModeChanged.
        onCameraModeChanged(cameraMode);
    }

    @Override
    public void onSkinBackPressed() {
        onNavBackRequested();
    }

    @Override
    public void onExitClick() {
        // Exit click and back press share onNavBackRequested.
        onNavBackRequested();
    }

    @Override
    public void onSettingClick() {
        onSettingsRequested();
    }

    @Override
    public void onSkinCameraModeSet(CameraMode cameraMode) {
        // Setting a mode goes to onCameraModeSelected, separate from the change notifications
        // above.
        onCameraModeSelected(cameraMode);
    }

    @Override
    public void onViewPaddingChange(int left, int top, int right, int bottom) {
        onPaddingChanged(left, top, right, bottom);
    }
}
