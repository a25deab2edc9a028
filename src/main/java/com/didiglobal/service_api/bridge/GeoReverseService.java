/*
 * Starts a reverse-geocode request whose NGeoReverseResponse result goes to a ResponseListener.
 */
package com.didiglobal.service_api.bridge;

import com.didiglobal.service_api.model.NGeoReverseResponse;
import com.garvidor.didi.tnet.ResponseListener;

public interface GeoReverseService {

    void reverseGeocode(ResponseListener<NGeoReverseResponse> listener);
}
