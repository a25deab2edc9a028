package com.didichuxing.map.maprouter.sdk.modules.bestview;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didichuxing.map.maprouter.sdk.NavDelegate;

/**
 * Callers report map interaction through pause, resume and onUserGesture. checkAutoBestView
 * decides when to snap back. In BestViewControlImpl, fromNormal becomes the move flag used when
 * RouterUtils.isJpApp is true.
 */
public interface BestViewControl {

    /**
     * 调度最佳视图
     *
     * @param route      route
     * @param fromNormal bestview 切换回来
     * @param delay      视图延迟时间
     */
    void scheduleBestView(NavDelegate route, boolean fromNormal, int delay);

    /**
     * 重置视图
     */
    void reset();

    /**
     * 地图被操作了
     */
    void pause();


    /**
     * 交互结束，延迟后尝试恢复最佳视图
     */
    void resume();
    /**检查是否需要自动回到最佳视图*/
    void checkAutoBestView();


    /***
     * 💪用户手势接入
     */
    void onUserGesture();
    /**
     * 设置视图显示模式
     *
     * @param mode 显示模式
     */
    void setMode(BestViewMode mode);

    /**
     * 获取当前显示模式
     *
     * @return 当前显示模式
     */
    BestViewMode getMode();

    /**
     * 设置视图监听器
     * @param listener 监听器
     */
    void setListener(BestViewListener listener);

    /**
     * 设置相机模式
     *
     * @param cameraMode 相机模式
     */
    void setCameraMode(CameraMode cameraMode);

}
