/*
 * Sends the dRichNotification call to the log base URL with the order id as oid and the given
 * notify type, and hands the response to the caller's listener.
 */
package com.didi.gsui.orderflow.common.biz;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class RichNotifyRequest {


    /**
     * The strategies in this package send types 3 and 4.
     */
    public void sendNotification(String orderId, int notifyType, ResponseListener<? extends NBaseResponse> listener) {
        Request request = new Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getLogUrl())
                .setApiName("dRichNotification")
                .addParam("oid", (Object) orderId)
                .addParam("notify_type", notifyType)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }
}
