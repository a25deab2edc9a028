/*
 * Asks a server whether a newer app build exists, sending the local APK MD5 plus device and
 * network details, and reports back to the given listener as an NAppUpdateResponse. The app key
 * chooses the backend. "bus", in any letter case, goes through BffCaller, and its own response
 * type is converted. Every other key sends a GET request through RequestDispatcher.
 */
package com.didiglobal.driver.core.support.update;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.DeviceInfo2;
import com.didichuxing.driver.sdk.util.NetworkUtil;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.service_api.bridge.ActivityHelper;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.RequestType;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

public class AppUpdateChecker {

    /**
     * 检查App是否需要更新
     */
    public void checkUpdate(String md5, ResponseListener<NAppUpdateResponse> listener) {
        DriverApplication context = DriverApplication.getInstance();
        // Calling equalsIgnoreCase on the literal means a null app key simply takes the else
        // branch.
        if ("bus".equalsIgnoreCase(AppInfo2.getInstance().getAppKey())) {
            // A null listener is tolerated on this path, since both callbacks check it before
            // forwarding.
            BffCaller.getInstance().callWithParams("ibt-falcon-alphard/check-version", new ResponseListener<NBffAppUpdateResponse>() {
                @Override
                public void onError(String s, NBaseResponse nBaseResponse) {
                    if (listener != null) {
                        listener.onError(s, nBaseResponse);
                    }
                }

                @Override
                public void onSuccess(String s, NBffAppUpdateResponse nBffAppUpdateResponse) {
                    // A null response body reaches the listener as a null response, as on the
                    // other backend.
                    if (listener != null) {
                        listener.onSuccess(s, nBffAppUpdateResponse != null ? nBffAppUpdateResponse.toAppUpdateResponse() : null);
                    }
                }
            }, new BffCaller.Param("phone", ImConfigPreferences.getInstance().getDriverPhone()), new BffCaller.Param("apptype", "2"),
                    new BffCaller.Param("md5", md5), new BffCaller.Param("app_memory", AppInfoUtil.getAppMemory(context)),
                    new BffCaller.Param("uuid", DeviceInfo2.getDeviceKey(context)), new BffCaller.Param("current_net", NetworkUtil.getNetworkType(context)),
                    new BffCaller.Param("appversion_code", AppInfoUtil.getVersionCode(context)));
        } else {
            // Unlike the BFF call, this request adds a service parameter taken from the loaded
            // ActivityHelper's page name and omits the version code; its base URL is the
            // configured log URL.
            ActivityHelper helper = ServiceFactory.load(ActivityHelper.class).get();
            Request request = new Request.Builder().setType(RequestType.REQUEST_TYPE_GET)
                    .setBaseUrl(AppConfig.getInstance().getLogUrl())
                    .setApiName("dAppUpdate")
                    .addParam("phone", ImConfigPreferences.getInstance().getDriverPhone())
                    .addParam("apptype", "2")
                    .addParam("service", helper.getPageName())
                    .addParam("md5", md5)
                    .addParam("app_memory", AppInfoUtil.getAppMemory(context))
                    .addParam("uuid", DeviceInfo2.getDeviceKey(context))
                    .addParam("current_net", NetworkUtil.getNetworkType(context)).build();
            // The listener is handed to the dispatcher as is, so no null check or response
            // conversion happens on this path.
            RequestDispatcher.getInstance().send(request, listener);
        }
    }

}
