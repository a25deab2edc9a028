/*
 * Sends a plain GET that returns the raw response bytes to the caller's listener. The tag is both
 * the request tag and the address source.
 */
package com.didiglobal.driver.core.gsui.main.request;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.RequestType;
import com.garvidor.didi.tnet.ResponseListener;

public class SimpleGetRequest {
    public void getDataByUrl(ResponseListener<byte[]> responseListener, String tag) {
        // With an empty or null tag nothing is sent and the listener is never called.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        Request request = new Request.Builder()
                .setType(RequestType.REQUEST_TYPE_SIMPLE_GET_DATA)
                .setBaseUrl(SystemUtil2.isHttpUrl(tag) ? tag : AppConfig.getInstance().getPushKey() + tag)
                .setWithTicket(false)
                .setTag(tag)
                .build();
        RequestDispatcher.getInstance().send(request, responseListener);
    }
}
