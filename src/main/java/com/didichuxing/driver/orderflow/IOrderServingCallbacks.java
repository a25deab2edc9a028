/*
 * Declares the callbacks the serving flow reports through: one for the trip end and the finish
 * request outcome, one for a Bundle result or an error response.
 */
package com.didichuxing.driver.orderflow;

import android.os.Bundle;

import com.didichuxing.driver.orderflow.common.net.model.NFinishOrderResponse;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;

public interface IOrderServingCallbacks {
    /**
     * Extends Serializable so an implementation can be stored wherever a Serializable value is
     * required.
     */
    interface ITripEndCallback extends Serializable {
        void onTripEnd();

        void onFinishSuccess(NFinishOrderResponse msg);

        void onFinishFailure(NBaseResponse msg);
    }

    interface ServingResultCallback {
        void onResult(Bundle result);

        void onError(NBaseResponse errorResponse);
    }
}
