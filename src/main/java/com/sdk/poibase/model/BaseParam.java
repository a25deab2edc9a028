/*
 * Callers fill in these public fields, and getBaseParams turns them into the key/value map that a
 * request starts from, with each key named as the service expects it.
 */
package com.sdk.poibase.model;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The parameters every POI request carries: who asks (product, app version, user, phone, token,
 * language, country and city), where the user is and which point is selected.
 */
public class BaseParam implements Serializable {

    public String productId;
    public String appVersion;
    public String uid;
    public String phone;
    public String token;
    public String lang;
    public String countryId;
    public int cityId;
    public String requester_type;
    public String coordinate_type;
    public double user_loc_lat;
    public double user_loc_lng;
    public double select_lat;
    public double select_lng;
    public float accuracy;
    public String provider;

    /**
     * Returns a new map on every call, so the caller can add its own keys. String fields that were
     * never set go in as null values. Numeric fields are boxed, so an unset cityId is sent as 0
     * and unset coordinates as 0.0.
     */
    public HashMap<String, Object> getBaseParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productid", productId);
        params.put("app_version", appVersion);
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("token", token);
        params.put("lang", lang);
        params.put("country_id", countryId);
        params.put("city_id", cityId);
        params.put("requester_type", requester_type);
        params.put("coordinate_type", coordinate_type);
        params.put("user_loc_lat", user_loc_lat);
        params.put("user_loc_lng", user_loc_lng);
        params.put("accuracy", accuracy);
        params.put("provider", provider);
        return params;
    }
}
