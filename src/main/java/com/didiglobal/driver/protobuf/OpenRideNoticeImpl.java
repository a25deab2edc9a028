/*
 * Parses push type 3001 JSON into an OpenRideNotice and sends it within the app as a local
 * broadcast with action action_open_ride_notice, carrying the object in the params_data extra.
 * Null payloads are skipped, and parse errors are only logged.
 */
package com.didiglobal.driver.protobuf;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@AutoRegister
public class OpenRideNoticeImpl implements PushHandler {

    /**
     * Gson target for the payload. It implements Serializable so Intent.putExtra can carry it as a
     * Serializable extra.
     */
    public static class OpenRideNotice implements Serializable {
        /**
         * 姓名
         */
        @SerializedName("name")
        public String name;

        /**
         * 头像
         */
        @SerializedName("avatar")
        public String avatar;

        /**
         * Read from the JSON key msg_type into an int.
         */
        @SerializedName("msg_type")
        public int type;

        @SerializedName("pid")
        public String pid;

    }

    public static int FIRST_VALUE = 0x01;
    public static int SECOND_VALUE = 0x02;

    @Override
    public void handle(String data) {
        if (null != data) {
            parseAndBroadcast(data);
        }
    }

    private void parseAndBroadcast(String data) {
        try {
            // A parse failure jumps to the catch before the Intent is built, so nothing is
            // broadcast.
            OpenRideNotice openRideNotice = new Gson().fromJson(data, OpenRideNotice.class);
            Intent intent = new Intent("action_open_ride_notice");
            intent.putExtra("params_data", openRideNotice);
            LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(intent);
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2("parse open ride notice data err");
        }
    }

    @Override
    public int getType() {
        return 3001;
    }
}
