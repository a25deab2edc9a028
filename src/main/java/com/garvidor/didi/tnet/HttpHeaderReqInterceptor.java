/*
 * Adds country, locale and language hint headers to each request it intercepts, then hands the
 * rebuilt request on down the interceptor chain.
 */
package com.garvidor.didi.tnet;

import com.didichuxing.driver.sdk.app.DeviceInfo;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.services.annotation.AutoRegister;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@AutoRegister
public class HttpHeaderReqInterceptor implements HttpRpcInterceptor {
    @Override
    public HttpResponse2 intercept(RpcInterceptor.Chain chain) throws IOException {
        return addHeaders(chain);
    }

    /**
     * Works on a copy from newBuilder, so the incoming request object is not changed. It adds a
     * TripCountry header and a didi-header-hint-content header holding a JSON object, then
     * proceeds with the built copy.
     */
    public HttpResponse2 addHeaders(RpcInterceptor.Chain<HttpRequest, HttpResponse2> chain) throws IOException {
        HttpRequest.Builder builder = chain.getRequest().newBuilder();
        builder.addHeader("TripCountry", DeviceInfo.getInstance().getCountry());
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("trip_country", DeviceInfo.getInstance().getCountry());
            jsonObject.put("locale", DeviceInfo.getInstance().getChannel());
            jsonObject.put("lang", LanguageManager.getInstance().getCurrentLanguage());
            // The value is parsed as an integer, so a token of "12" becomes location_cityid 12;
            // when it is null the key is left out of the JSON.
            String cityId = SessionInfo.getInstance().getRefreshToken();
            if (cityId != null) {
                jsonObject.put("location_cityid", Integer.valueOf(cityId));
            }
            // If any put throws JSONException, the hint header is skipped, but the TripCountry
            // header is kept and the request still proceeds.
            builder.addHeader("didi-header-hint-content", jsonObject.toString());
        } catch (JSONException e) {
        }


        HttpRequest request = builder.build();
        return chain.proceed(request);
    }
}
