/*
 * Adapts the network response listener to the home-card listener interface. Success data, which
 * may be null, is passed on unchanged, and an error is turned into an ErrorResponse before
 * forwarding.
 */
package com.didiglobal.driver.component.cardviewnew.serviceprovider;

import com.didiglobal.homepage.widget.cardview.model.HomeRes;
import com.didiglobal.homepage.widget.cardview.spi.IBffHomeResServices;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeResCallback implements ResponseListener<HomeRes> {

    final IBffHomeResServices.IResponseListener listener;

    HomeResCallback(IBffHomeResServices.IResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(@NotNull String abilityId, @Nullable HomeRes data) {
        if (listener != null) {
            listener.onReceiveResponse(abilityId, data);
        }

    }

    @Override
    public void onError(@NotNull String abilityId, @Nullable NBaseResponse response) {
        IBffHomeResServices.ErrorResponse errData = new IBffHomeResServices.ErrorResponse();
        // Both fields fall back when data is missing: a null response gives errmsg "" and errno 0,
        // and a response with a null message gives errmsg "" with its real errno.
        errData.errmsg = response != null && response.getErrmsg() != null ? response.getErrmsg() : "";
        errData.errno = response != null ? response.getErrno() : 0;
        // The error object is built even when no listener was given; in that case it is simply
        // discarded.
        if (listener != null) {
            listener.onReceiveError(abilityId, errData);
        }

    }
}
