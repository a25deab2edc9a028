/*
 * Contract for fetching and saving a stored address as a POI over the network, with a callback for
 * each, plus conversion between a POI and a PoiRecord.
 */
package com.didi.map.sug.business.commonaddress;

import android.content.Context;

import com.didi.map.sug.business.data.POI;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.db.PoiRecord;

public interface CommonAddressApi {
    void queryCommonAddress(Context context, SugDriverInfo driverInfo, QueryCallback queryCallback);

    POI readPoi(PoiRecord poiRecord);

    void updateCommonAddress(Context context, SugDriverInfo driverInfo, POI poiInfo, UpdateCallback updateCallback);

    void writePoi(PoiRecord poiRecord, POI poiInfo);

    interface UpdateCallback {
        void onFailure();

        void onSuccess();
    }

    interface QueryCallback {
        void onFailure();

        /**
         * Receives null when the query succeeds but no home address is set.
         */
        void onSuccess(POI poi);
    }
}
