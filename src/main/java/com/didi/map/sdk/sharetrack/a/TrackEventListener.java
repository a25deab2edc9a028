package com.didi.map.sdk.sharetrack.a;

import com.didi.map.sdk.sharetrack.entity.IntersectionInfo;

/**
 * 地图事件监听接口
 */
public interface TrackEventListener {

    /**
     * 偏移量
     *
     * @param offsetX 偏移x坐标
     * @param offsetY 偏移y坐标
     */
    default void onPointChanged(int offsetX, int offsetY) {
    }

    /**
     * 特殊事件
     *
     * @param info 事件内容
     */
    default void onEvent(IntersectionInfo info) {
    }

    /**
     * 地图移动时的偏移量
     *
     * @param offsetX 偏移x坐标
     * @param offsetY 偏移y坐标
     */
    default void onScrollChanged(int offsetX, int offsetY) {
    }
}
