/*
 * Implements TravelDetailApi as thin wrappers over network calls made through BffCaller,
 * PauseOrderRequest and RoutePlanLoader. Each wrapper turns the reply into a ResultCallback
 * onSuccess or onFailure. Some paths also show a toast, speak text through TtsManager, or send a
 * local broadcast. The class has no fields, so the methods share no state and may be called in any
 * order.
 */
package com.didi.gsui.orderflow2.traveldetail.repository;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.gsui.orderflow.orderrunning.PauseOrderRequest;
import com.didi.gsui.orderflow.orderrunning.traveldetail.api.ResultCallback;
import com.didi.gsui.orderflow.orderrunning.traveldetail.api.TravelDetailApi;
import com.didi.gsui.orderflow2.traveldetail.model.StopMatchResponse;
import com.didichuxing.driver.orderflow.common.finish.RoutePlanLoader;
import com.didichuxing.driver.orderflow.common.net.model.NRoutePlanData;
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.util.ToastUtils;

import java.util.List;

public class TravelDetailRepository implements TravelDetailApi {
   
    @Override
    public void requestTravelStatus(String currentOId, final int status, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtil.isBlank(currentOId)) {
            callback.onFailure();
            return;
        }
        requestTripInfo(currentOId, status, new ResponseListener<NTripInfoResponse>() {
            @Override
            public void onSuccess(String s, NTripInfoResponse nTripInfoResponse) {
                if (callback != null) {
                    callback.onSuccess(nTripInfoResponse);
                }
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Calls the "driver/dTripInfoV2" endpoint with the oid and status as parameters and does no
     * checks of its own. The listener gets the result directly.
     */
    public void requestTripInfo(String oid, int status, ResponseListener<NTripInfoResponse> listener) {
        BffCaller.getInstance().callWithParams("driver/dTripInfoV2", listener, new BffCaller.Param("oid", oid),new BffCaller.Param("status",status));
    }

    @Override
    public void cancelTravel(String currentOId, final int status,final ResultCallback callback) {
        if (TextUtil.isBlank(currentOId)) {
            return;
        }
        RoutePlanLoader routePlanLoader = new RoutePlanLoader();
        routePlanLoader.fetchRoute(currentOId, status,
                new RoutePlanLoader.RoutePlanCallback() {
                    @Override
                    public void onSuccess(List<NRoutePlanData> routePlanDatas, int bestPassengerOrder) {
                        // On success, the local broadcast goes out before the callback runs, so
                        // in-process receivers hear of the route change first. Only the route list
                        // reaches the callback, and bestPassengerOrder is not passed on.
                        Intent intent = new Intent("action_order_change_route");
                        intent.putExtra("params_oid", currentOId);
                        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).
                                sendBroadcast(intent);
                        if (callback != null) {
                            callback.onSuccess(routePlanDatas);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // The loader's error message is shown as an info toast before failure is
                        // reported.
                        ToastUtils.showInfo(message);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    @Override
    public void queryTravelDetail(int status, final ResultCallback<NBaseResponse> callback) {
        // Sends a pause-order request for the given status through PauseOrderRequest.
        new PauseOrderRequest().pauseOrder(status, new ResponseListener<NBaseResponse>() {
            @Override
            public void onSuccess(String tag, NBaseResponse response) {
                // Success requires a non-null response with errno 0. Any other errno is reported
                // with the generic network-error string, not the server's message.
                if (response == null || response.getErrno() != 0) {
                    ToastUtils.showInfo(TextUtil.getString(R.string.network_err));
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String tag, NBaseResponse error) {
                // On a transport error, the message from the error response is shown as the toast.
                ToastUtils.showInfo(error.getErrmsg());
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void requestTravelInfo(String currentOId, final ResultCallback callback) {
        BffCaller.getInstance().callWithParams("wingman/driverStopMatch", new ResponseListener<StopMatchResponse>() {
            @Override
            public void onSuccess(String tag, StopMatchResponse nBaseResponse) {
                if (nBaseResponse != null && nBaseResponse.getErrno() == 0) {
                    ToastUtils.showConfirm(nBaseResponse.getToastText());
                    TtsManager.speak(nBaseResponse.getToastText());
                    if (callback != null) {
                        callback.onSuccess(nBaseResponse);
                    }
                } else {
                    if (nBaseResponse != null) {
                        ToastUtils.showInfo(nBaseResponse.getErrmsg());
                        if (!TextUtil.isBlank(nBaseResponse.getToastText())) {
                            TtsManager.speak(nBaseResponse.getToastText());
                        }
                    }
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(String tag, NBaseResponse nBaseResponse) {
                ToastUtils.showInfo(nBaseResponse.getErrmsg());
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, new BffCaller.Param("oid", currentOId));
    }
}
