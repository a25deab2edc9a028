package com.fenrano.navigation.core.overlay.trafficlight;

import com.fenrano.navigation.core.overlay.trafficlight.model.TrafficLightData;

/**
 * Status 2 arrives with null data and a hide reason. Statuses 0 and 1 carry light data.
 */
public interface ITrafficNotifyListener {
    /**
     * 通知显示红绿灯data-null表示hide
     *
     * @param trafficLightStatus 红绿灯状态：0-显示(此前隐藏)  1-显示(持续更新)  2-隐藏
     * @param data               红绿灯信息
     * @param hideReason         隐藏红绿灯原因
     */
    void notifyTrafficLightCountdown(int trafficLightStatus, TrafficLightData data, String hideReason);
}
