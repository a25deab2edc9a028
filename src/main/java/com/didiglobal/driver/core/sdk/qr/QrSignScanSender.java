/*
 * Sends a scanned QR URL to the "dSignScan" API, together with the current session's user id under
 * "phone", and reports the response to the caller's listener. The no-argument constructor uses
 * ThreadType.MAIN; the package-private constructor lets callers give the request another
 * ThreadType.
 */
package com.didiglobal.driver.core.sdk.qr;

import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class QrSignScanSender {

    private final ThreadType threadType;

    public QrSignScanSender() {
        this(ThreadType.MAIN);
    }

    QrSignScanSender(ThreadType threadType) {
        this.threadType = threadType;
    }

    public void sendScanResult(String url, ResponseListener<NBaseResponse> listener) {
        Request request = new Request.Builder()
                .setApiName("dSignScan")
                .setThreadType(threadType)
                .addParam("qr_url", (Object) url)
                .addParam("phone", (Object) SessionInfo.getInstance().getUserId())
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

}
