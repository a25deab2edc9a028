/*
 * Requests the server config through the dGetConfig API and passes the result to the listener via
 * ConfigCallback, so the config base class processes it before the listener does.
 */
package com.didiglobal.driver.net;

import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.support.config.ServerConfig;
import com.didiglobal.service_api.bridge.RemoteStringService;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

@AutoRegister
public final class ConfigFetcher implements RemoteStringService {

    @Override
    public void request(ResponseListener<String> listener) {
        // Sends the stored config version and the session user id, with apptype and ostype fixed
        // at 2, and marks the request with the MAIN thread type.
        Request request = new Request.Builder()
                .setApiName("dGetConfig")
                .addParam("version", (Object) ServerConfig.getInstance().getCurrentVersion())
                .addParam("apptype", 2)
                .addParam("phone", (Object) SessionInfo.getInstance().getUserId())
                .addParam("ostype", 2)
                .setThreadType(ThreadType.MAIN)
                .build();
        RequestDispatcher.getInstance().send(request, new ConfigCallback(listener));
    }
}
