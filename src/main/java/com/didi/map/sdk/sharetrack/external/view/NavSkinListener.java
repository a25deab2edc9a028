package com.didi.map.sdk.sharetrack.external.view;

import android.view.View;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.external.NavStateHolder;

import java.math.BigInteger;

/**
 * 皮肤交互类
 */
public interface NavSkinListener {

    /**
     * Every callback defaults to a no-op, so listeners override only the events they handle.
     */
    default void onSkinClicked() {
    }

    /**
     * The new size comes first, then the old one, the same order as View.onSizeChanged.
     */
    default void onSkinBoundsChanged(int width, int height, int oldw, int oldh) {
    }

    default void onSkinRouteChanged(long routeId, String selectRouteId) {

    }

    default void onSkinTrafficChanged(long routeId, BigInteger traffics, int cityId, long timestamp) {
    }

    default void onSkinViewAdded(View child) {
    }

    default void onSkinCameraModeChanged(CameraMode cameraMode) {
    }

    default void onSkinStateChanged(NavStateHolder holder) {
    }

    default void onSkinBackPressed() {
    }

    default void onSkinCameraModeSet(CameraMode cameraMode) {
    }

    default void onSkinShown() {
    }

    default void onSkinHidden() {
    }

    default void onSkinDestroyed() {
    }

    default void onSkinReset() {
    }

    /** The recenter button: the camera goes back to the mode that it was in. */
    default void onRecenter(CameraMode cameraMode) {
    }

    default void onSettingClick() {
    }

    default void onExitClick() {
    }

    default void onCameraModeChange(CameraMode cameraMode) {
    }

    /** The room that the skin's bars take from the map, in pixels. */
    default void onViewPaddingChange(int left, int top, int right, int bottom) {
    }

    default void onRouteOptionsClick() {
    }

    /** The revision skin's names: zoom back is the recenter, the camera mode and padding the same events. */
    default void onZoomBackClick(CameraMode cameraMode) {
        onRecenter(cameraMode);
    }

    default void onCameraModeChanged(CameraMode cameraMode) {
        onCameraModeChange(cameraMode);
    }

    default void onPaddingChanged(int left, int top, int right, int bottom) {
        onViewPaddingChange(left, top, right, bottom);
    }

    default void onTrafficReportClick() {
    }

    default void onTrafficFeedbackShow(NavStateHolder holder) {
    }

    default void onFeedbackInfoUpdated(long eventId, String message) {
    }

    default void onTrafficFeedbackHide() {
    }

    default void onTrafficFeedbackHideDelayed(long eventId, BigInteger crId, int eventType, long delay) {
    }

    default void onTrafficReportHide() {
    }

}
