/*
 * Decides whether continuing service on an order has to wait for the business active state to
 * change, then tells an AfterListener it may go on. When start finds the order id among the
 * paused-receive ids and no serial order id is set, it registers stateListener with
 * SwitchController and resets the settings. The first onActiveChanged then unregisters the
 * listener and fires the callback once. Otherwise start calls the callback at once, and canStart
 * runs the same test with no side effects.
 */
package com.didichuxing.driver.orderflow.common.finish;

import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.SettingsProxy;

/**
 * 继续服务的指示器，建议使用{@link #start(String, AfterListener)}方法启动
 */
public class OrderServiceStarter {
    /**
     * Held only until the callback fires, then cleared, so a later active change cannot call it a
     * second time.
     */
    private AfterListener afterListener;

    /**
     * 当业务Active状态变更时，表示可以继续服务了，调用回调函数
     */
    final SwitchControllerService.StateListener stateListener = new SwitchControllerService.StateListener() {
        @Override
        public void onEnabledChanged(boolean enabled) {

        }

        @Override
        public void onActiveChanged(boolean active) {
            // The listener removes itself first, so each start reacts to a single active-state
            // change.
            SwitchController.getInstance().removeStateListener(stateListener);
            if (afterListener != null)
                afterListener.after();
            afterListener = null;
        }
    };

    /**
     * 监听继续服务完成的回调接口
     */
    public interface AfterListener {
        void after();
    }

    /**
     * 启动继续服务，如果必要，开启服务等待业务状态改变，等到改变事件到达，回调告知不再是暂停状态，可以继续操作
     *
     * @param oid           要继续服务的订单id
     * @param afterListener 回调
     */
    public void start(String oid, AfterListener afterListener) {
        this.afterListener = afterListener;
        if (BroadOrderConfig.getInstance().getPausedReceiveOrderIds().contains(oid)
                && TextUtil.isBlank(BroadOrderConfig.getInstance().getSerialOrderId())) {
            // Registered before the flag and reset calls below, so any active-state change they
            // cause reaches stateListener.
            SwitchController.getInstance().addStateListener(stateListener);
            SettingsProxy.getInstance().setFlag(0);
            SettingsProxy.getInstance().reset();
        } else {
            // In this branch the callback runs synchronously before start returns, and the
            // listener must not be null here.
            this.afterListener.after();
        }
    }

    public static boolean canStart(String oid) {
        return BroadOrderConfig.getInstance().getPausedReceiveOrderIds().contains(oid)
                && TextUtil.isBlank(BroadOrderConfig.getInstance().getSerialOrderId());
    }
}
