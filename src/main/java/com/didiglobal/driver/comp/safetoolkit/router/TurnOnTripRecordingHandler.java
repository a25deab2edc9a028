/*
 * Router handler that requests the safety detail again, with arguments null and 1, once the
 * request's params carry an oid.
 */
package com.didiglobal.driver.comp.safetoolkit.router;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.drouter.router.c;
import com.didi.drouter.router.i;
import com.didi.drouter.router.j;
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository;

public class TurnOnTripRecordingHandler implements c {

    private String oid;

    @Override
    public void handle(i routerRequest, j routerResult) {
        Bundle params = routerRequest.a();
        // Returns early when the params are null or their oid is empty. The oid is kept in a field
        // as a side effect of the check.
        if (params == null || TextUtils.isEmpty(oid = params.getString("oid"))) {
            return;
        }
        SafeToolkitRepository.requestDetail(null, 1);
    }
}
