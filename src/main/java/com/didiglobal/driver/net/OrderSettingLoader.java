/*
 * Runs the order-setting distance check and submit, then reduces the network outcome to a plain
 * success or failure on the given callback.
 */
package com.didiglobal.driver.net;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.service_api.proxy.ActionCallback;
import com.didiglobal.service_api.proxy.CallbackDispatcher;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

@AutoRegister
public class OrderSettingLoader implements CallbackDispatcher {
    @Override
    public void dispatch(final ActionCallback callback) {
        OrderSettingManager.Companion.getInstance().checkDistanceAndSubmit(new ResponseListener<NBaseResponse>() {
            @Override
            public void onSuccess(String s, NBaseResponse data) {
                // Only a non-null response with errno 0 succeeds; for example, a delivered
                // response with errno 1 still calls onFailure. The callback is used without a null
                // check.
                if (data == null || data.getErrno() != 0) {
                    callback.onFailure();
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String s, NBaseResponse data) {
                callback.onFailure();
            }
        });
    }
}
