/*
 * Builds the rpc callback that getPaymentThreedsDetailsCallback wraps around a
 * ThreeDSErrorCallback and feeds it crafted envelopes and one transport failure, recording in told
 * what reaches the callback. Four cases are checked in turn, with told cleared between them:
 * nonzero errno, errno 0 with no data, a transport failure, and errno 0 with data.
 */
package com.didi.global.fintech.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.didi.global.fintech.cashier.model.CashierError;
import com.didi.global.fintech.cashier.model.net.response.CashierBaseResponse;
import com.didi.global.fintech.cashier.model.net.response.PaymentThreeDSDetailsResponse;
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel;
import com.didi.global.fintech.cashier.network.callback.CashierNetCallbackKt;
import com.didi.global.fintech.cashier.network.callback.ThreeDSErrorCallback;
import com.didichuxing.foundation.rpc.h;
import com.didichuxing.foundation.rpc.j;
import com.didichuxing.foundation.rpc.k;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The 3DS details call's envelope: success only with errno 0 and data, the server's error model otherwise. */
@RunWith(RobolectricTestRunner.class)
public class CashierNetCallbackTest {

    /**
     * onThreedsError appends the error and then the model, so index 0 holds the CashierError and
     * index 1 the model for each failure case.
     */
    private final List<Object> told = new ArrayList<>();

    private final ThreeDSErrorCallback callback = new ThreeDSErrorCallback() {
        @Override
        public void onSuccess(PaymentThreeDSDetailsResponse obj) {
            told.add(obj);
        }

        // Records nothing, so a value in told after a failure proves it arrived through
        // onThreedsError rather than through onFailure.
        @Override
        public void onFailure(CashierError error) {
        }

        @Override
        public void onThreedsError(CashierError error, ThreedsErrorModel model) {
            told.add(error);
            told.add(model);
        }
    };

    /**
     * The title "t" and message "m" are fixed so a test can check they are carried into the
     * CashierError.
     */
    private static CashierBaseResponse<PaymentThreeDSDetailsResponse> envelope(int errno, PaymentThreeDSDetailsResponse data) {
        CashierBaseResponse<PaymentThreeDSDetailsResponse> response = new CashierBaseResponse<>();
        response.setErrno(errno);
        response.setErrtitle("t");
        response.setErrmsg("m");
        response.setData(data);
        return response;
    }

    @Test
    public void aFailedDetailsCallHandsTheServersErrorModelAndAnEmptyAnswerOrNoAnswerHandsNone() {
        k.b<CashierBaseResponse<PaymentThreeDSDetailsResponse>> rpc = CashierNetCallbackKt.getPaymentThreedsDetailsCallback(callback);
        PaymentThreeDSDetailsResponse data = new PaymentThreeDSDetailsResponse();
        ThreedsErrorModel model = new ThreedsErrorModel();
        data.setThreedsError(model);

        // Errno 7 gives a CashierError with errno 7 and title "t", plus the very model instance
        // stored in the response data.
        rpc.onSuccess(new j<>(envelope(7, data)));
        assertEquals(7, ((CashierError) told.get(0)).getErrno());
        assertEquals("t", ((CashierError) told.get(0)).getErrtitle());
        assertSame(model, told.get(1));

        told.clear();
        // Errno 0 without data is still a failure: the shared SERVER_UNKNOWN_ERR instance with a
        // null model.
        rpc.onSuccess(new j<>(envelope(0, null)));
        assertSame(CashierError.SERVER_UNKNOWN_ERR, told.get(0));
        assertNull(told.get(1));

        told.clear();
        // A transport failure arrives as the shared NET_ERROR instance.
        rpc.onFailure(new h("u"), new IOException());
        assertSame(CashierError.NET_ERROR, told.get(0));

        told.clear();
        // Only errno 0 with data reaches onSuccess, with exactly that data object and nothing
        // else.
        rpc.onSuccess(new j<>(envelope(0, data)));
        assertEquals(List.of(data), told);
    }
}
