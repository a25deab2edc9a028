/*
 * Builds and sends two requests to the base URL taken from AppConfig's app-store setting. The
 * first fetches a page of tax messages bounded by start and end message ids and a page size. The
 * second updates the read status of one message. Both add the stored login token and a countryCode
 * parameter, and hand the result to the caller's listener typed as MyTaxMsgListModel.
 */
package com.didiglobal.driver.gsui.mytax;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.gsui.mytax.entity.MyTaxMsgListModel;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class MyTaxMsgApi {

    public static void fetchMsgList(long startMsgId, long endMsgId, int pageSize, ResponseListener<MyTaxMsgListModel> listener) {
        Request request = new Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getAppStoreUrl())
                .setApiName("getMyTaxMsgList")
                .addParam("token", DriverPreferences.getInstance().getToken())
                .addParam("countryCode", DeviceInfo2.getInstance().getDeviceModel())
                .addParam("startMsgId", startMsgId)
                .addParam("endMsgId", endMsgId)
                .addParam("pageSize", pageSize)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    /**
     * readFlag is sent as given, with no range check here, and the reply is still parsed as a
     * MyTaxMsgListModel.
     */
    public static void updateMsgReadStatus(long msgId, int readFlag, ResponseListener<MyTaxMsgListModel> listener) {
        Request request = new Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getAppStoreUrl())
                .setApiName("updateMyTaxMsgStatus")
                .addParam("token", DriverPreferences.getInstance().getToken())
                .addParam("countryCode", DeviceInfo2.getInstance().getDeviceModel())
                .addParam("id", msgId)
                .addParam("readFlag", readFlag)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }
}
