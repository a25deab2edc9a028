/*
 * Process-wide singleton that repeatedly sends a hot-spot check-in request through a Handler.
 * start arms two timers: a buffer timer whose task only re-arms itself while a remotely configured
 * buffer time is positive, and, when the status-check switch is on, a message 1001 that fires
 * after twenty minutes. Message 1001 calls requestHotStatus with the message's arg1 as the request
 * type, and that method re-arms the twenty-minute message after sending, so checks repeat until
 * stop clears both timers.
 */
package com.didiglobal.driver.gsui.manager;

import android.os.Handler;
import android.os.Message;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.driver.gsui.statedetected.request.StateDetectRequest;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

/**
 * 签到热点管理类
 */
public class CheckInHotManager {

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first loads the
     * holder class through getInstance; message 1001 carries the check type in arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                requestHotStatus(msg.arg1);
            }
        }
    };

    private CheckInHotManager() {
    }

    public static CheckInHotManager getInstance() {
        return InstanceHolder.instance;
    }

    public void start() {
        scheduleBufferCheck();
        scheduleNextCheck();
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            scheduleBufferCheck();
        }
    };

    /**
     * Removing before posting keeps at most one pending timeoutTask; a buffer of 0 posts nothing,
     * so the chain stops there.
     */
    private void scheduleBufferCheck() {
        handler.removeCallbacks(timeoutTask);
        long bufferMillis = getBufferTimeMillis();
        if (bufferMillis > 0) {
            handler.postDelayed(timeoutTask, bufferMillis);
        }
    }

    private void scheduleNextCheck() {
        if (ApolloSwitches.getInstance().isStatusCheckOptimized()) {
            handler.removeMessages(1001);
            Message message = Message.obtain(handler, 1001);
            // Type 2 is the type used for the periodic check; the delay is 1000 * 60 * 20 =
            // 1,200,000 ms, twenty minutes.
            message.arg1 = 2;
            message.getTarget().sendMessageDelayed(message, 1000 * 60 * 20);
        }
    }

    public void refresh() {
        if (ApolloSwitches.getInstance().isStatusCheckOptimized()) {
            handler.removeMessages(1001);
            String orderNum = OrderSettingManager.Companion.getInstance().getAddressStorage().getSettingKey();
            // With a blank setting key a type-1 check is sent after 500 ms; otherwise the regular
            // type-2 check is re-armed, so each refresh restarts its twenty-minute countdown.
            if (TextUtil.isBlank(orderNum)) {
                Message message = Message.obtain(handler, 1001);
                message.arg1 = 1;
                message.getTarget().sendMessageDelayed(message, 500);
            } else {
                scheduleNextCheck();
            }
        }
    }

    public void stop() {
        handler.removeCallbacks(timeoutTask);
        handler.removeMessages(1001);
    }

    private void requestHotStatus(int type) {
        // When the switch is on and the car is offline, the method returns before rescheduling,
        // which ends the periodic chain until start or refresh arms it again.
        if (!CarStatusManager2.getInstance().isOnline() && ApolloSwitches.getInstance().isStatusCheckOptimized()) {
            return;
        }
        // Both callbacks are empty, so the reply is not read here.
        new StateDetectRequest().checkInHot(type, new ResponseListener<CheckInHotResponse>() {
            @Override
            public void onSuccess(String path, CheckInHotResponse response) {
            }

            @Override
            public void onError(String path, NBaseResponse error) {

            }
        });

        scheduleNextCheck();
    }

    private long getBufferTimeMillis() {
        ApolloExperiment experiment = ApolloSdk.queryToggle("driver_listen_order_long_time_set", false);
        if (experiment.isEnabled()) {
            Long minutes = experiment.getParams().getParam("buffer_time", 0L);
            // Converts buffer_time from minutes to milliseconds, e.g. 5 gives 60 * 5 * 1000 =
            // 300,000 ms; a disabled toggle yields 0.
            return 60 * minutes * 1000;
        }
        return 0L;
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final CheckInHotManager instance = new CheckInHotManager();
    }
}
