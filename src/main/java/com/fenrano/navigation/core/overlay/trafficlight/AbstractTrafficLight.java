/*
 * Keeps the one listener and the visibility state that subclasses share. isShowing counts states 0
 * and 1 as visible, and notifyCountdown forwards status, data and reason, doing nothing while no
 * listener is set.
 */
package com.fenrano.navigation.core.overlay.trafficlight;

import com.fenrano.navigation.core.overlay.trafficlight.model.TrafficLightData;

abstract class AbstractTrafficLight {
    private ITrafficNotifyListener listener = null;

    //红绿灯状态：0-显示(此前隐藏)  1-显示(持续更新)  2-隐藏  4-初始或者reset
    protected int state = 4;


    /**
     * 注册监听器
     */
    public void setListener(final ITrafficNotifyListener iTrafficNotifyListener) {
        listener = iTrafficNotifyListener;
    }

    protected final boolean isShowing(){
        return 0 == state || 1 == state;
    }

    /**
     * 通知倒计时
     */
    protected void notifyCountdown(final int trafficLightStatus, final TrafficLightData data, String hideReason) {
        // Reading the field into a local once keeps the null check and the call on the same
        // listener.
        ITrafficNotifyListener iTrafficNotifyListener = this.listener;
        if (iTrafficNotifyListener == null) {
            return;
        }
        iTrafficNotifyListener.notifyTrafficLightCountdown(trafficLightStatus, data, hideReason);
    }

    //隐藏原因
    @interface HideReason {
        String UPDATE = "update";
        String NORMAL = "normal";
        String OTHER = "other";
    }
}
