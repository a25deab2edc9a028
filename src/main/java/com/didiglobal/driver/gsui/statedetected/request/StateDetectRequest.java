/*
 * Builds and sends two status calls. checkDriverStatus sends dCheckDriverStatus through
 * RequestDispatcher, using the log URL as the base. checkInHot sends the call status to
 * driver/dCheckInHot through BffCaller. Neither method reads the reply; it goes only to the
 * caller's listener.
 */
package com.didiglobal.driver.gsui.statedetected.request;

import android.Manifest;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.core.support.permission.PermissionUtils;
import com.didiglobal.driver.gsui.manager.CheckInHotResponse;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.bff.BffCaller;

public class StateDetectRequest {

    public StateDetectRequest() {
    }


    public void checkDriverStatus(ResponseListener<NBaseResponse> listener) {
        Request.Builder builder = new Request.Builder().setBaseUrl(AppConfig.getInstance().getLogUrl()).setApiName("dCheckDriverStatus");

        // The extra parameters are added only when this switch is on; otherwise the request
        // carries just the base URL and API name.
        if (ApolloSwitches.getInstance11().isStatusCheckOptimized()) {
            // 有被拒绝的权限时上报定位未开启
            String[] permissions = PermissionUtils.getDeniedPermissions(
                    DriverApplication.getInstance().getApplicationContext(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            // Any permission returned gives 0; a null or empty array gives 1. For example, fine
            // location denied while coarse is granted still gives 0.
            int isOpenLocation = (permissions != null && permissions.length > 0) ? 0 : 1;
            builder.addParam("is_open_location", isOpenLocation);
            builder.addParam("is_new_check_status", 1);
        }

        // The listener passed in receives the reply unchanged.
        RequestDispatcher.getInstance().send(builder.build(), listener);
    }

    public void checkInHot(int callStatus, final ResponseListener<CheckInHotResponse> listener) {
        BffCaller.getInstance().callWithParams("driver/dCheckInHot"
                , listener
                , new BffCaller.Param("call_status", callStatus));
    }
}
