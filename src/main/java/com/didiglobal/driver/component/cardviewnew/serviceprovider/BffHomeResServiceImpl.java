/*
 * Builds a BFF request for the given ability id, copies any caller parameters into it, then adds
 * four fixed parameters and sends it. The response or error reaches the caller's listener through
 * HomeResCallback.
 */
package com.didiglobal.driver.component.cardviewnew.serviceprovider;

import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.homepage.widget.cardview.model.HomeRes;
import com.didiglobal.homepage.widget.cardview.spi.IBffHomeResServices;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

@AutoRegister
public final class BffHomeResServiceImpl implements IBffHomeResServices {


    @Override
    public void sendRequest(@NotNull String abilityId, @Nullable Map<String, Object> extraParams,
            @Nullable IResponseListener listener) {
        // The listener may be null; HomeResCallback checks it before forwarding, so a request
        // without a listener still runs and its result is dropped.
        ResponseListener<HomeRes> callback = new HomeResCallback(listener);
        BffRequest<HomeRes> request = new BffRequest<>(abilityId, callback);
        if (extraParams != null) {
            for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                request.putParam(entry.getKey(), entry.getValue());
            }
        }
        // These four parameters are put after the caller's extras on every call, with locale taken
        // from the language manager at send time.
        request.putParam("nl", 1).putParam("nt", 1)
                .putParam("first_biz", 1)
                .putParam("locale", LanguageManager.getInstance().getCurrentLanguage());
        new BffCaller().callWithRequest(request);

    }
}
