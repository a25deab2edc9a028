/*
 * Fetches and updates the home address through SearchAddressModel and turns server results into
 * POI objects for the caller. Each network method wraps its callback in a ResponseCallback whose
 * private fail helper logs a reason and then calls onFailure. A new SearchAddressModel is built
 * for each request. readPoi and writePoi store a POI as JSON in a PoiRecord through PoiUtil.
 * Callbacks may be null, in which case outcomes are only logged.
 */
package com.didi.map.sug.business.commonaddress;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sug.business.data.GetCommonAddressResult;
import com.didi.map.sug.business.data.HttpResultBase;
import com.didi.map.sug.business.data.POI;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.business.remote.SearchAddressModel;
import com.didi.map.sug.base.ResponseCallback;
import com.didi.map.sug.db.PoiRecord;
import com.didi.map.sug.util.LogUtil;
import com.didi.map.sug.util.PoiUtil;

public class CommonAddressApiImpl implements CommonAddressApi {
    @Override
    public void queryCommonAddress(Context context, SugDriverInfo driverInfo, QueryCallback queryCallback) {
        ResponseCallback<GetCommonAddressResult> callback = new ResponseCallback<GetCommonAddressResult>() {

            @Override
            public void onFailure(Throwable throwable) {
                // getMessage() may return null, and fail then logs the text null.
                fail(throwable.getMessage());
            }

            @Override
            public void onSuccess(GetCommonAddressResult getCommonAddressResult) {
                // Checks run in this order: a null result or any nonzero errno fails. A result
                // with no home entry, or a home entry with no base info, succeeds with null.
                // Otherwise the home entry becomes a POI. The company and common addresses in the
                // result are not used.
                if (getCommonAddressResult == null) {
                    fail("getCommonAddressResult == null!");
                } else if (getCommonAddressResult.errno != 0) {
                    fail("getCommonAddressResult.errno = " + getCommonAddressResult.errno);
                } else if (getCommonAddressResult.homePoi == null || getCommonAddressResult.homePoi.baseInfo == null) {
                    LogUtil.debug("getCommonAddressResult success, HOME is not set!");
                    if (queryCallback != null) {
                        queryCallback.onSuccess(null);
                    }
                } else {
                    LogUtil.debug("getCommonAddressResult success, displayName:%s", !TextUtils.isEmpty(getCommonAddressResult.homePoi.baseInfo.displayName) ? getCommonAddressResult.homePoi.baseInfo.displayName : "null");
                    if (queryCallback != null) {
                        queryCallback.onSuccess(getCommonAddressResult.toPoi());
                    }
                }
            }

            private void fail(String message) {
                LogUtil.debug("getCommonAddressResult failed: %s", !TextUtils.isEmpty(message) ? message : "null");
                if (queryCallback != null) {
                    queryCallback.onFailure();
                }
            }
        };
        // The request starts here, after the callback is built, and results arrive only through
        // that callback.
        new SearchAddressModel(context).getCommonAddress(context, driverInfo, callback);
    }

    @Override
    public POI readPoi(PoiRecord poiRecord) {
        if (poiRecord != null) {
            // Returns whatever PoiUtil parses from the stored JSON; a null record gives null
            // without calling PoiUtil.
            return PoiUtil.parsePoi(poiRecord.getPoiJson());
        }
        return null;
    }

    @Override
    public void writePoi(PoiRecord poiRecord, POI poi) {
        if (poiRecord != null) {
            // Overwrites the record's JSON with the serialized POI; a null record is ignored.
            poiRecord.setPoiJson(PoiUtil.poiToJson(poi));
        }
    }

    @Override
    public void updateCommonAddress(Context context, SugDriverInfo driverInfo, POI poiInfo, UpdateCallback updateCallback) {
        ResponseCallback<HttpResultBase> callback = new ResponseCallback<HttpResultBase>() {

            @Override
            public void onFailure(Throwable throwable) {
                fail(throwable.getMessage());
            }

            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                // Success needs a non-null response with errno 0; the failure log shows the
                // response's toString().
                if (httpResultBase == null || httpResultBase.errno != 0) {
                    fail(httpResultBase != null ? httpResultBase.toString() : "HttpResultBase == null");
                } else if (updateCallback != null) {
                    updateCallback.onSuccess();
                }
            }

            private void fail(String message) {
                LogUtil.debug("updateCommonAddress failed: %s", !TextUtils.isEmpty(message) ? message : "null");
                if (updateCallback != null) {
                    updateCallback.onFailure();
                }
            }
        };
        new SearchAddressModel(context).updateCommonAddress(context, driverInfo, 1, poiInfo, callback);
    }
}
