/*
 * Static wrappers around the heimdallr BFF endpoints for safety settings, trusted contacts and
 * emergency info, plus a reverse-geocode lookup through PoiBaseApi. Each method builds its
 * parameters and hands them to a BffCaller or to the POI SDK. Results arrive only through the
 * supplied listener or callback, never as return values. fetchSettingAndContacts batches two
 * requests into one callAll, while each other method issues a single call.
 */
package com.didiglobal.safetyToolkit;

import android.text.TextUtils;

import com.didi.safetoolkit.business.contacts.model.SfContactsManageModel;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.util.NumberUtil;
import com.didiglobal.safetyToolkit.model.DSettingData;
import com.sdk.poibase.PoiBaseApi;
import com.sdk.poibase.model.ResultCallback;
import com.sdk.poibase.model.reverse.ReverseGeoParam;
import com.sdk.poibase.model.reverse.ReverseGeoResult;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.ArrayList;
import java.util.List;

public class SafetyApi {

    /**
     * @param channel 分享的渠道
     */
    public static void fetchSettingByChannel(int channel, ResponseListener<DSettingData> callback) {
        // Type is fixed to 1 here, unlike the batched setting request, which sends type 2.
        new BffCaller()
                .callWithParams("heimdallr/dSetting", callback,
                        new BffCaller.Param("type", 1),
                        new BffCaller.Param("share_channel", channel)
                );
    }

    /**
     * The type selects the contact operation. ContactsApiImpl passes 1 with a null value to list,
     * 0 with a third-party string, and 2 with a user id to delete.
     */
    public static void fetchContacts(int type, String contacts, ResponseListener<SfContactsManageModel> callback) {
        new BffCaller()
                .callWithParams("heimdallr/dContact", callback,
                        new BffCaller.Param("type", type),
                        new BffCaller.Param("contacts", contacts)
                );
    }

    public static void fetchSettingAndContacts(ResponseListener<DSettingData> settingCallback, ResponseListener<SfContactsManageModel> contactCallback) {
        // Each request keeps its own listener, so the two responses are delivered separately
        // rather than as one combined result.
        BffRequest<DSettingData> settingReq = new BffRequest<DSettingData>("heimdallr/dSetting", settingCallback);
        settingReq.putParam("type", 2);

        BffRequest<SfContactsManageModel> contactReq = new BffRequest<SfContactsManageModel>("heimdallr/dContact", contactCallback);
        contactReq.putParam("type", 1);

        List<BffRequest> requests = new ArrayList<>();
        requests.add(settingReq);
        requests.add(contactReq);

        new BffCaller().callAll(null, requests);

    }

    public static <T> void fetchEmergencyInfo(ResponseListener<T> callback) {
        // The response type is left to the caller through the listener's type argument.
        BffRequest<T> request = new BffRequest<>("heimdallr/dGetEmergencyInfo", callback);
        request.putParam("uid", SessionInfo.getInstance().getDeviceId());

        BffCaller.getInstance().callWithRequest(request);
    }

    public static void reportEmergencyInfo() {
        // The listener takes no action on success or on error, so callers learn nothing of the
        // outcome.
        BffRequest<NBaseResponse> request = new BffRequest<NBaseResponse>("heimdallr/dReportEmergencyInfo", new ResponseListener<NBaseResponse>() {
            @Override
            public void onSuccess(String name, NBaseResponse o) {
                handleReportResponse(name, o);
            }

            @Override
            public void onError(String name, NBaseResponse nBaseResponse) {

            }

            public void handleReportResponse(String name, NBaseResponse response) {

            }
        });

        request.putParam("uid", SessionInfo.getInstance().getDeviceId());


        String orderId = AppInfoProxy.getInstance().getAppKey();
        String travelId = AppInfoProxy.getInstance().getAppVersion();
        // order_id and travel_id are added together, and only when the first value is non-empty.
        // Otherwise the request carries just uid.
        if (!TextUtils.isEmpty(orderId)) {
            request.putParam("order_id", orderId);
            request.putParam("travel_id", travelId);
        }
        BffCaller.getInstance().callWithRequest(request);
    }

    /**
     * 定位逆地址接口
     */
    public static void reverseGeocode(final ResultCallback<ReverseGeoResult> callback) {
        ReverseGeoParam param = new ReverseGeoParam();

        // Coordinates are filled only from a valid last known location. Otherwise they keep
        // whatever ReverseGeoParam starts with.
        final DIDILocation lastLocation = LocationProvider.getInstance().getLastLocation();
        if (lastLocation != null && lastLocation.isValid()) {
            param.user_loc_lng = lastLocation.getLongitude();
            param.user_loc_lat = lastLocation.getLatitude();
            param.select_lng = lastLocation.getLongitude();
            param.select_lat = lastLocation.getLatitude();
            param.accuracy = lastLocation.getAccuracy();
            param.provider = lastLocation.getProvider();
        }

        // Without a position the lookup is skipped and the callback is never invoked, so callers
        // must not wait on it. A real fix at exactly 0,0 is skipped as well.
        if (param.select_lat == 0 && param.select_lng == 0) {
            return;
        }

        // Concatenating with an empty string turns the product id into a string.
        param.productId = "" + SessionInfo.getInstance().getForegroundWatcher().productId;
        param.appVersion = AppInfoUtil.getVersionName(DriverApplication.getInstance());
        param.uid = SessionInfo.getInstance().getDeviceId();
        param.countryId = DeviceInfo2.getInstance().getDeviceModel();
        param.cityId = NumberUtil.parseInt(SessionInfo.getInstance().getRefreshToken());
        param.requester_type = "2";
        param.coordinate_type = "wgs84";
        param.token = SessionInfo.getInstance().getAccessToken();
        param.phone = SessionInfo.getInstance().getPhoneNumber();
        param.lang = LanguageManager.getInstance().getCurrentLanguage();
        // The POI SDK instance is obtained per call with the application and reports through the
        // given callback.
        PoiBaseApi.getInstance(DriverApplication.getInstance()).reverseGeo(param, callback);
    }
}
