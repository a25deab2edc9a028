/*
 * Contract for travel requests where each method takes its inputs plus a ResultCallback for the
 * outcome; only queryTravelDetail types its callback, as NBaseResponse.
 */
package com.didi.gsui.orderflow.orderrunning.traveldetail.api;

import com.garvidor.didi.tnet.NBaseResponse;

public interface TravelDetailApi {
    void queryTravelDetail(int tripStatus, ResultCallback<NBaseResponse> resultCallback);

    void requestTravelStatus(String travelId, int i, ResultCallback resultCallback);

    void requestTravelInfo(String oid, ResultCallback resultCallback);

    void cancelTravel(String orderId, int cancelReason, ResultCallback resultCallback);
}
