/*
 * Contract for a light-navigation data holder. It takes a map and a route and is fed progress as a
 * route point index plus offset. It then reports the current segment's text, distance to its end,
 * turn code, id and last-segment flag. It also covers visibility, clearing and refreshing the
 * drawn route.
 */
package com.didi.map.sdk.sharetrack.render;

import com.didi.common.map.MapController;
import com.didi.map.sdk.sharetrack.entity.LocationFix;

import java.util.List;

/**
 * 轻导航数据管理
 */
public interface LightNavManager {

    /**
     * 地图
     */
    void setMap(MapController map);

    /**
     * 轻导航路线
     */
    void setRoute(LocationFix newRoute, boolean reset);

    /**
     * 更新路线索引和偏移
     * @param i 节点id
     */
    void updateProgress(int i, int offset);

    /**
     * 获取当前路段信息
     */
    String getSegmentText();

    /**
     * 获取离路段终点距离
     */
    int getDistance();

    /**
     * 获取转向码
     */
    int getTurnType();

    /**
     * 获取路段id
     */
    int getSegmentId();

    boolean isLastSegment();

    void setVisible(boolean visible);

    /**
     * 清空路线
     */
    void clear();

    /**
     * 路段id集合
     */
    List<Integer> getSegmentIds();

    /**
     * 刷新路线
     */
    void refresh();
}
