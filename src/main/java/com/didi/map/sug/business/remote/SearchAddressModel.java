/*
 * Builds the query parameters for the address service and sends them through SearchAddressRpc:
 * text search, geocoding, reverse geocoding, and reading or updating the saved home and company
 * addresses. The three lookups build the same base set by hand (acc key and product id from
 * AcckeyHelper, app version, app id, coordinate settings, IMEI, language) and add the device's
 * last known location. The two common-address calls start from CommonAddressParams.buildParams
 * instead. All requests go to the static baseUrl, which the constructor replaces with the
 * driver-info value, and every result goes to the caller's ResponseCallback.
 */
package com.didi.map.sug.business.remote;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.map.sug.base.BaseSugModel;
import com.didi.map.sug.base.ResponseCallback;
import com.didi.map.sug.business.data.AcckeyInfo;
import com.didi.map.sug.business.data.CommonAddressParams;
import com.didi.map.sug.business.data.GeoInfo;
import com.didi.map.sug.business.data.GeocodeResult;
import com.didi.map.sug.business.data.GetCommonAddressResult;
import com.didi.map.sug.business.data.HttpResultBase;
import com.didi.map.sug.business.data.POI;
import com.didi.map.sug.business.data.QueryAddress;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.util.ChannelUtil;
import com.didi.map.sug.util.DeviceUtil;
import com.didi.map.sug.util.LocationUtil;
import com.didi.map.sug.util.PoiUtil;
import com.didi.map.sdk.maprouter.manager.DriverInfoManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.HashMap;
import java.util.Locale;

public class SearchAddressModel extends BaseSugModel implements SearchAddressApi {

    /**
     * Static, so every instance shares it. Each construction overwrites it, so requests from any
     * instance use whichever URL was set last.
     */
    public static String baseUrl = "https://poimap.example";

    public SearchAddressModel(Context context) {
        super(context);
        baseUrl = DriverInfoManager.getInstance().getSugBaseUrl();
        DLog.d("SearchAddressModel","url is: " + baseUrl);
    }

    /**
     * Text search for key. phone and token are added only when driverInfo is non-null. Language
     * comes from DriverInfoManager and falls back to the default locale string, such as en_US,
     * when it is empty.
     */
    @Override
    public void searchAddress(Context context, SugDriverInfo driverInfo, String key, ResponseCallback<QueryAddress> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("query", key);
        params.put("place_type", 900);
        params.put("order_type", 900);
        params.put("assist", 0);
        params.put("channel", ChannelUtil.getChannel());

        // String.valueOf turns the product id into the order id key, so a product id of 7 makes
        // the toggle read under id_7. product_id and acc_key then hold whatever AcckeyInfo ended
        // with, which are its defaults when the toggle path was skipped.
        AcckeyInfo info = AcckeyHelper.getAcckeyInfo(String.valueOf(driverInfo.productId));
        params.put("product_id", info.productId);
        params.put("acc_key", info.accKey);

        params.put("app_version", DeviceUtil.getAppVersion(context)); // app version
        params.put("platform", String.valueOf(2));
        params.put("app_id", context.getApplicationInfo().processName);
        params.put("map_type", "gmap"); // 坐标系来源类型 返回坐标系类型
        params.put("coordinate_type", "wgs84"); // 用户位置被选点坐标类型
        params.put("requester_type", "2");
        params.put("imei", DeviceUtil.getImei(context)); // imei
        String lang = DriverInfoManager.getInstance().getLanguage();
        params.put("lang", TextUtils.isEmpty(lang) ? Locale.getDefault().toString() : lang); // 语言

        if (driverInfo != null) {
            params.put("phone", driverInfo.phone); // phone
            params.put("token", driverInfo.token); // token
        }

        // Without a last known location, the user_loc and select keys are left out entirely. When
        // one exists, the same last location fills both pairs.
        DIDILocation didiLocation = LocationUtil.getLastLocation(context);
        if (didiLocation != null) {
            params.put("user_loc_lat", didiLocation.d());
            params.put("user_loc_lng", didiLocation.e());
            params.put("select_lat", didiLocation.d());
            params.put("select_lng", didiLocation.e());
        }

        // The rpc service is fetched on every call with the current baseUrl, so a new URL takes
        // effect on the next request.
        SearchAddressRpc rpcService = getRpcService(SearchAddressRpc.class, baseUrl);
        rpcService.searchText(params, callback);
    }

    /**
     * Reverse geocodes latlng. A null latlng returns at once without calling callback, so the
     * caller gets no answer at all. Unlike the other lookups, lang always uses the default locale,
     * and select_lat/select_lng come from latlng rather than from the device location.
     */
    public void reverseGeocode(Context context, SugDriverInfo driverInfo, LatLng latlng, ResponseCallback<GeoInfo> callback) {
        if (latlng == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();

        // Sends the label from PoiUtil.getNetworkType2, such as wifi or 4G, under the key
        // networky_type as written.
        params.put("networky_type", PoiUtil.getNetworkType2(context));
        params.put("channel", ChannelUtil.getChannel());
        AcckeyInfo info = AcckeyHelper.getAcckeyInfo(String.valueOf(driverInfo.productId));
        params.put("product_id", info.productId);
        params.put("acc_key", info.accKey);

        params.put("app_version", DeviceUtil.getAppVersion(context)); // app version
        params.put("platform", String.valueOf(2));
        params.put("app_id", context.getApplicationInfo().processName);
        params.put("map_type", "gmap"); // 坐标系来源类型 返回坐标系类型
        params.put("coordinate_type", "wgs84"); // 用户位置被选点坐标类型
        params.put("requester_type", "2");
        params.put("imei", DeviceUtil.getImei(context)); // imei
        params.put("lang", Locale.getDefault().toString()); // 语言
        params.put("select_lat", latlng.latitude);
        params.put("select_lng", latlng.longitude);

        DIDILocation didiLocation = LocationUtil.getLastLocation(context);
        if (didiLocation != null) {
            params.put("user_loc_lat", didiLocation.d());
            params.put("user_loc_lng", didiLocation.e());
        }

        SearchAddressRpc rpcService = getRpcService(SearchAddressRpc.class, baseUrl);
        rpcService.reverseGeo(params, callback);
    }

    /**
     * Geocodes a chosen place by poiId, displayname and address. Otherwise it builds the same
     * parameters as searchAddress, but without phone and token.
     */
    @Override
    public void geocodeAddress(Context context, SugDriverInfo driverInfo, String poiId, String displayname,
                               String address, ResponseCallback<GeocodeResult> callback) {

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("poi_id", poiId);
        params.put("displayname", displayname);
        params.put("address", address);

        AcckeyInfo info = AcckeyHelper.getAcckeyInfo(String.valueOf(driverInfo.productId));
        params.put("product_id", info.productId);
        params.put("acc_key", info.accKey);

        params.put("app_version", DeviceUtil.getAppVersion(context)); // app version
        params.put("platform", String.valueOf(2));
        params.put("app_id", context.getApplicationInfo().processName);
        params.put("map_type", "gmap"); // 坐标系来源类型 返回坐标系类型
        params.put("coordinate_type", "wgs84"); // 用户位置被选点坐标类型
        params.put("requester_type", "2");
        params.put("imei", DeviceUtil.getImei(context)); // imei
        String lang = DriverInfoManager.getInstance().getLanguage();
        params.put("lang", TextUtils.isEmpty(lang) ? Locale.getDefault().toString() : lang); // 语言

        DIDILocation didiLocation = LocationUtil.getLastLocation(context);
        if (didiLocation != null) {
            params.put("user_loc_lat", didiLocation.d());
            params.put("user_loc_lng", didiLocation.e());
            params.put("select_lat", didiLocation.d());
            params.put("select_lng", didiLocation.e());
        }

        SearchAddressRpc rpcService = getRpcService(SearchAddressRpc.class, baseUrl);
        rpcService.geocode(params, callback);
    }

    /**
     * 获取家和公司地址
     * */
    public void getCommonAddress(Context context, SugDriverInfo driverInfo, ResponseCallback<GetCommonAddressResult> callback) {

        // Sends only what CommonAddressParams.buildParams returns, with no extra fields.
        HashMap<String, Object> params = CommonAddressParams.buildParams(context, driverInfo);
        SearchAddressRpc rpcService = getRpcService(SearchAddressRpc.class, baseUrl);
        rpcService.getHomeAndCompany(params, callback);

    }

    /**
     * 更新家和公司地址
     * */
    public void updateCommonAddress(Context context, SugDriverInfo driverInfo, int type, POI address, ResponseCallback<HttpResultBase> callback) {

        // Starts from the common parameter set and adds the place fields. address must be
        // non-null; its city goes out as city_id and its id as poi_id.
        HashMap<String, Object> params = CommonAddressParams.buildParams(context, driverInfo);
        params.put("common_type", type);
        params.put("displayname", address.displayName);
        params.put("address", address.address);
        params.put("lng", address.lng);
        params.put("lat", address.lat);
        params.put("city_id", address.city);
        params.put("poi_id", address.id);
        params.put("country_id", address.countryId);
        params.put("country_code", address.countryCode);

        SearchAddressRpc rpcService = getRpcService(SearchAddressRpc.class, baseUrl);
        rpcService.updateHomeAndCompany(params, callback);

    }

}
