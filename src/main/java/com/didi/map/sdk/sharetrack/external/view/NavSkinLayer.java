package com.didi.map.sdk.sharetrack.external.view;

import android.view.View;

import com.didi.map.global.component.driveromega.element.contract.ElementSwitches;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.a.ShareTrackStateListener;
import com.didi.map.sdk.sharetrack.external.NavStateHolder;

import java.math.BigInteger;

/**
 * 导航皮肤
 */
public interface NavSkinLayer extends ElementSwitches, NavSubView {

    /**
     * Abstract, so every skin must report its own camera mode.
     */
    CameraMode getCameraMode();

    /**
     * By default returns a new array holding {0, 0} on each call.
     */
    default int[] getMapLocOnScreen() {
        return new int[2];
    }

    /**
     * 获取皮肤view
     */
    View getSkinRootView();

    /**
     * 获取底部红绿灯状态view
     */
    default NavPanel getTrafficStatusBarView() {
        // Null when the skin has no traffic status bar, so callers must check.
        return null;
    }

    void setOnSkinInteractionListener(NavSkinListener listener);

    /**
     * 获取皮肤当前状态
     */
    default int getSkinState() {
        // -1 means the skin reports no state.
        return -1;
    }

    /**
     * 皮肤销毁时回调
     */
    void release();

    default void setZoomLevel(float zoom) {
    }

    /**
     * 皮肤是否显示
     */
    default boolean isSkinShowing() {
        return isSkinShown();
    }

    /** Whether the skin shows, under the revision skin's name (a skin that names it so answers). */
    default boolean isSkinShown() {
        return false;
    }

    /**
     * The revision skin's controls: the zoom-back button, the camera mode icon, night mode, the
     * traffic status bar and traffic feedback, the map padding; a skin without them does nothing.
     */
    default void setZoomBackVisible(boolean visible) {
    }

    default boolean isZoomBackVisible() {
        return false;
    }

    default void setCameraMode2(CameraMode cameraMode) {
    }

    default void setNightMode(boolean night) {
    }

    default void tryShowTrafficStatusBar() {
    }

    default void retryShowTrafficStatusBar() {
    }

    default void hideTrafficStatusBar() {
    }

    /** Why the traffic status bar can't show (0: nothing stops it). */
    default int getTrafficStatusBarBlockReason() {
        return 0;
    }

    default boolean canShowTrafficFeedbackView() {
        return false;
    }

    default void showTrafficFeedbackView(NavStateHolder navStateHolder) {
    }

    default void updateFeedbackInfo(long eventId, String message, String fallbackMessage, int distance) {
    }

    default void hideTrafficFeedbackView() {
    }

    default void hideTrafficFeedbackViewDelayed(long eventId, BigInteger crId, int eventType, long delay) {
    }

    default void hideTrafficReportView() {
    }

    default void setPaddingOverride(boolean override, int paddingOverrideValue) {
    }

    /**
     * 皮肤移除
     */
    default void onSkinDetached() {
    }

    default void onSkinResume() {
    }

    default void onSkinPause() {
    }

    default boolean isSkinMuted() {
        return false;
    }

    /**
     * 皮肤创建
     */
    default void onSkinCreated() {

    }

    /**
     * 皮肤显示
     */
    void setSkinVisibility(int type);

    default void show() {
        setSkinVisibility(View.VISIBLE);
    }

    /** The order's stage while navigating (a skin that shows no order state: nothing). */
    default void updateOrderState(boolean show, int orderStage) {
    }

    /** Whether the skin shows a special navigation state (a skin without one: false). */
    default boolean hasSpecialStatus() {
        return false;
    }

    /** The navigation runs (true) or has stopped (false). */
    default void setNaviActive(boolean active) {
    }

    /** The time (minutes) and distance (metres) left. */
    default void updateRemainInfo(int minutes, int meters) {
    }

    default void onSkinDestroyed() {
    }

    /**
     * 设置左下角信息
     *
     * @param leftBottomInfo
     */
    default void setBottomButton(View leftBottomInfo) {
    }

    default void setSafeToolView(View view) {

    }

    /**
     * 设置左底部工具区
     */
    default void setLeftBottom(int markRes) {
    }

    /**
     * 设置电话工具区
     */
    default void setTelephoneView(View view) {
    }

    /**
     * 右底部工具区
     *
     * @param markRes
     */
    default void setRightBottom(int markRes) {
    }


    /**
     * 全览动画置皮肤状态回调
     */
    void setFullNavSkinCallback(ShareTrackStateListener skinCallback);

    /**
     * 皮肤车辆隐藏总开关
     */
    @Override
    default boolean isCarHidden() {
        // Defaults to true. A skin that keeps the car visible overrides this.
        return true;
    }

    /**
     * 皮肤车辆隐藏算路开关
     */
    default void setNavVisible(boolean visible) {
    }

    /**
     * 皮肤车辆与路线隐藏总开关
     */
    default void setNavVisible(boolean visible, int type) {
    }

    /*
     *地图上车辆隐藏已行驶线路的开关
     */
    @Override
    default boolean isLineHidden() {
        // Defaults to true. A skin that keeps the travelled line visible overrides this.
        return true;
    }

    /**
     * 皮肤全览接口
     */
    @Override
    default boolean isCarFull()   {
        // Defaults to true, so the car counts as in full view unless overridden.
        return true;
    }

    /**
     * 地图上车辆全览接口
     */
    @Override
    default boolean isLineFull() {
        // Defaults to true unless overridden.
        return true;
    }

    /**
     * 皮肤路况检测开关
     */
    default void setTrafficVisible(boolean visible) {
    }

    /**
     * 设置皮肤信息层透明度
     *
     * @param progress
     */
    @Override
    default void onDrawerSlide(float progress) {

    }

    /**
     * No-op by default. Skins that react to camera changes override it.
     */
    default void onCameraModeChanged(CameraMode cameraMode) {

    }

    /**
     * 皮肤是否完美全览
     *
     * @return true:全览
     * false：没有
     */
    default boolean isSkinHidden() {
        // Defaults to false, so a skin counts as not hidden unless overridden.
        return false;
    }

    default void setRouteInfo(long routeId, String routeName, String dstName, int cityId) {

    }

    default void setTrafficInfo(long routeId, BigInteger traffics, int cityId, long timestamp) {

    }

    /**
     * No-op by default, so point changes are ignored unless overridden.
     */
    @Override
    default void onPointChanged(int pointIndex, int point) {

    }

    default void onNavStateChanged(NavStateHolder holder) {
    }

}
