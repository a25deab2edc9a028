/*
 * Fans out driver queue push messages. The JSON is parsed into NDriverQueuePushResponse, and the
 * raw text is saved or cleared in preferences depending on the message type. The parsed object
 * then goes out both as a local broadcast and as an EventBus QueuePushHolder. dispatchRecovered
 * replays the saved message with the recovery flag set, so receivers can tell a replay from a live
 * push.
 */
package com.didiglobal.driver.component.driverqueue;

import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.base.holder.QueuePushHolder;
import com.didiglobal.driver.component.driverqueue.model.NDriverQueuePushResponse;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.preference.DriverPreferences;

import org.greenrobot.eventbus.EventBus;

public class DriverQueueBroadcaster {

    /**
     * Push广播
     */
    public static void dispatch(int msgType, String message) {
        dispatchWithRecovery(msgType, message, false);
    }

    /**
     * Both deliveries happen for every type, even when parsing failed and msg is null. Types 2000
     * and 2002 overwrite the saved push, 2001 clears it, and any other type leaves it as it is.
     */
    private static void dispatchWithRecovery(int msgType, String message, boolean isRecovery) {
        DriverLogger.getInstance().info("sendDriverQueueBroadcast:" + msgType + " msg:" + message
                + " isRecovery:" + isRecovery);
        final NDriverQueuePushResponse msg = parseResponse(message);
        if (msgType == 2000 || msgType == 2002) {
            // 保存队列推送数据
            DriverPreferences.getEditor().setDriverQueuePush(msgType, message);
        } else if (msgType == 2001) {
            // 清除队列推送数据
            DriverPreferences.getEditor().setDriverQueuePush(-1, null);
        }
        // 发送本地广播
        Intent intent = new Intent("action_receive_driver_queue_push_msg");
        intent.putExtra("parameter_receive_msg_type", msgType);
        intent.putExtra("parameter_receive_msg_msg", msg);
        intent.putExtra("parameter_receive_is_recovery", isRecovery);
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(intent);
        // 发送EventBus消息
        EventBus.getDefault().post(new QueuePushHolder(msgType, msg));
    }

    /**
     * Nothing is sent when no push is saved. A replay goes through the same save or clear step,
     * using its own stored type.
     */
    public static void dispatchRecovered() {
        Pair<Integer, String> pair = DriverPreferences.getEditor().getDriverQueuePush();
        if (pair != null) {
            dispatchWithRecovery(pair.first, pair.second, true);
        }
    }

    /**
     * Returns null instead of throwing when the JSON cannot be parsed, after logging the stack
     * trace.
     */
    private static NDriverQueuePushResponse parseResponse(String message) {
        NDriverQueuePushResponse msg = null;
        try {
            msg = GsonUtil.getGson().fromJson(message, NDriverQueuePushResponse.class);
        } catch (Exception e) {
            DriverLogger.getInstance().error(Log.getStackTraceString(e));
        }
        return msg;
    }
}
