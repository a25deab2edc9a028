/*
 * Reads and sets the driver's payment method through two requests against the configured update
 * URL, passing each response to the caller's listener.
 */
package com.didiglobal.driver.gsui.payment;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.didiglobal.driver.nmodel.NPaymentMethodResponse;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class PaymentMethodApi {

    public void getPayType(ResponseListener<NPaymentMethodResponse> listener) {
        Request request = new Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getUpdateUrl())
                .setApiName("dGetPayType")
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    /**
     * The new method is sent as payment_method, and the reply is a plain NBaseResponse rather than
     * the typed response of getPayType.
     */
    public void setPayType(String payMethod, ResponseListener<NBaseResponse> listener) {
        Request request = new Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getUpdateUrl())
                .setApiName("dSetPayType")
                .addParam("payment_method", (Object) payMethod)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }
}
