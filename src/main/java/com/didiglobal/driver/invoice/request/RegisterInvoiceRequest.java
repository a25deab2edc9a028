/*
 * Registers invoice details by sending one "dRegisterInvoice" request with the rfc, company name
 * and registered type, and leaves the outcome to the caller's listener, which receives it as an
 * NLatinInvoiceModel.
 */
package com.didiglobal.driver.invoice.request;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.didiglobal.driver.invoice.nmodel.NLatinInvoiceModel;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class RegisterInvoiceRequest {

    public void registerInvoice(String rfc, String companyName, int registeredType, ResponseListener<NLatinInvoiceModel> responseListener) {
        Request request = new Request.Builder()
            .setApiName("dRegisterInvoice")
            .setBaseUrl(AppConfig.getInstance().getLogUrl())
            .addParam("rfc", (Object) rfc)
            .addParam("companyName", (Object) companyName)
            .addParam("registeredType", Integer.valueOf(registeredType))
            .build();
        RequestDispatcher.getInstance().send(request, responseListener);
    }
}
