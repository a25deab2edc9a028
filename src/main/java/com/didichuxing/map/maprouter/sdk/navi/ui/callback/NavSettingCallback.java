package com.didichuxing.map.maprouter.sdk.navi.ui.callback;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.external.view.INavSettingListener;

/**
 * 导航期间操作区设置项，设置相关的回调事件
 */
public interface NavSettingCallback extends INavSettingListener, NavModeCallback {
    /**
     * 镜头模式变化
     */
    void onCameraModeChanged(CameraMode cameraMode);

    /**
     * 镜头模式切换
     */
    void onCameraModeSwitched(CameraMode cameraMode);

    /**
     * 自动比例尺变化回调
     */
    void onAutoZoomChanged(boolean enable);

    /**
     * 倾斜度回调
     */
    void onTiltChanged(int percent);

}
