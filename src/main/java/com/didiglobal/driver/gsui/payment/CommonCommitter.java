/*
 * Posts an accept value with source 1002 to the driver/dCommonCommit endpoint; both success and
 * error responses are ignored, so callers get no outcome.
 */
package com.didiglobal.driver.gsui.payment;

import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

public class CommonCommitter {

    public void commitAccept(int accept) {
        BffCaller.getInstance().callWithParams("driver/dCommonCommit", new ResponseListener<NBaseResponse>() {
            @Override
            public void onSuccess(String tag, NBaseResponse response) {
            }

            @Override
            public void onError(String tag, NBaseResponse response) {
            }

        }, new BffCaller.Param("accept", accept),
                new BffCaller.Param("source", 1002));
    }
}
