package com.didichuxing.map.maprouter.sdk.navi.ui.callback;

import com.didi.map.sdk.sharetrack.external.i;

import java.math.BigInteger;

/**
 * 导航时会收到的回调
 */
public interface NavCallback extends BaseNavCallback {
    /**
     * 导航主路线刷新
     */
    void onRouteUpdated(long traceId, String route);


    /**
     * 路径端
     */
    void onPathReported(long traceId, BigInteger pathId, int index, long preOffset);

    /**
     * 导航进行时状态
     */
    void onNavStarted();

    /**
     * 导航停止相关
     */
    void onNavStopped();

    /**
     * 导航态触发状态变化
     */
    void onNavStateChanged(i holder);

    /**
     * 导航进行中被重置
     */
    void onNavReset();

}
