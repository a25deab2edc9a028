/*
 * Requests reverse geocoding of the device's current position from the driver/dGeoReverse endpoint
 * via BffCaller; the NGeoReverseResponse goes to the caller's listener rather than being returned.
 */
package com.didiglobal.driver.net

import com.didiglobal.service_api.model.NGeoReverseResponse
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

@AutoRegister
class GeoReverseService : com.didiglobal.service_api.bridge.GeoReverseService {

    override fun reverseGeocode(callback: ResponseListener<NGeoReverseResponse>) {
        // Latitude and longitude are read from LocationProvider at call time, not passed in.
        BffCaller().callWithParams("driver/dGeoReverse", callback,
            BffCaller.Param("lat", LocationProvider.getInstance().latitude),
            BffCaller.Param("lng", LocationProvider.getInstance().longitude)
        )
    }

}
