/*
 * Relays type-35 message-box pushes into the app as a local broadcast, logging the raw payload
 * first and passing it on unparsed in the intent extra.
 */
package com.didi.protobuf;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didichuxing.foundation.services.annotation.AutoRegister;

/**
 * 消息盒子内的消息接收处理
 */
@AutoRegister
public class MsgPushHandler implements PushHandler {

    @Override
    public void handle(String source) {
        DriverLogger.getInstance().logFile(source);
        Intent intent = new Intent("action_receive_msg_by_push");
        intent.putExtra("parameter_receive_msg_data_by_push", source);
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public int getType() {
        // The type number this class returns through the PushHandler contract for the pushes it
        // handles.
        return 35;
    }
}
