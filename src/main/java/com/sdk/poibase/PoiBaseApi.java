/*
 * Passes reverse geocoding on to the reverse geocoding client for the kept context. getInstance
 * builds a new object on every call.
 */
package com.sdk.poibase;

import android.content.Context;

import com.sdk.poibase.model.ResultCallback;
import com.sdk.poibase.model.reverse.ReverseGeoParam;
import com.sdk.poibase.model.reverse.ReverseGeoResult;

/** The POI library's entry: its requests go to the POI service's clients. */
public final class PoiBaseApi implements ReverseGeoService {

    private final Context context;

    private PoiBaseApi(Context context) {
        // Keeps the application context when there is one, so no screen is held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PoiBaseApi getInstance(Context context) {
        return new PoiBaseApi(context);
    }

    @Override
    public void reverseGeo(ReverseGeoParam param, ResultCallback<ReverseGeoResult> callback) {
        PoiReverseGeoClient.getInstance(context).reverseGeo(param, callback);
    }
}
