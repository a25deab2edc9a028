/*
 * Sends requests to the BFF library as abilities and routes each answer to a ResponseListener
 * through a BffResultCallback. Every entry point takes the application context from
 * DriverApplication, builds an IBffProxy.Ability with the ability id and the callback, copies the
 * parameters in, and hands the result to Bff.call. The tag and list variants differ only in where
 * the parameters come from. callAll first sets a service id on the proxy returned by
 * Bff.createOrGet, then sends each request as its own call.
 */
package com.garvidor.didi.tnet.bff;

import android.content.Context;
import android.text.TextUtils;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didichuxing.driver.sdk.DriverApplication;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.List;
import java.util.Map;

/**
 * BFF请求调用入口
 */
public class BffCaller {
    /**
     * Created on the first getInstance call and reused afterwards; the class keeps no other state.
     */
    private static BffCaller instance;

    public static BffCaller getInstance() {
        if (instance == null) {
            instance = new BffCaller();
        }
        return instance;
    }

    /**
     * Passes an empty tag, so the listener receives "" as its tag in onSuccess and onError.
     */
    public void callWithParams(String abilityId, ResponseListener listener, Param... params) {
        callWithTagAndParams(abilityId, "", listener, params);
    }

    /**
     * The tag is set on the callback before it is attached, and parameters are added in argument
     * order. A call with no Param arguments gets an empty array, so no parameters are added. Param
     * values are passed as they are, with no filtering of null or empty values.
     */
    public void callWithTagAndParams(String abilityId, String tag, ResponseListener listener, Param... params) {
        Context context = DriverApplication.getInstance().getApplicationContext();
        IBffProxy.Ability.Builder builder = new IBffProxy.Ability.Builder(context, abilityId)
                .setBffCallBack(new BffResultCallback(abilityId, listener).setTag(tag));
        for (Param param : params) {
            builder.addParams(param.key, param.value);
        }
        Bff.call(builder.build());
    }

    /**
     * Same as callWithParams, with the parameters taken from a list; the tag is empty.
     */
    public void callWithList(String abilityId, ResponseListener listener, List<Param> params) {
        callWithTagAndList(abilityId, "", listener, params);
    }

    /**
     * Same steps as callWithTagAndParams; a duplicate key in the list reaches addParams once for
     * each occurrence, in list order.
     */
    public void callWithTagAndList(String abilityId, String tag, ResponseListener listener, List<Param> params) {
        Context context = DriverApplication.getInstance().getApplicationContext();
        IBffProxy.Ability.Builder builder = new IBffProxy.Ability.Builder(context, abilityId)
                .setBffCallBack(new BffResultCallback(abilityId, listener).setTag(tag));
        for (Param param : params) {
            builder.addParams(param.key, param.value);
        }
        Bff.call(builder.build());
    }

    /**
     * 调用单个请求
     */
    public void callWithRequest(BffRequest requestParams) {
        // No tag is set, so the callback keeps its default empty tag. Parameters come from
        // BffRequest.putParam, which has already dropped blank keys and empty values.
        Context context = DriverApplication.getInstance().getApplicationContext();
        IBffProxy.Ability.Builder builder = new IBffProxy.Ability.Builder(context, requestParams.getAbilityId()).setBffCallBack(new BffResultCallback(requestParams.getAbilityId(), requestParams.getCallback()));
        Map<String, Object> params = requestParams.getParams();
        // An empty map skips the copy, and the ability is sent with only the common parameters.
        if (params.size() > 0) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                builder.addParams(param.getKey(), param.getValue());
            }
        }
        Bff.call(builder.build());
    }

    /**
     * @param serviceId 服务标识，为空时不设置
     * @param requests  请求列表
     */
    public void callAll(final String serviceId, List<BffRequest> requests) {
        // A null or empty serviceId leaves the proxy's current service id unchanged.
        Context context = DriverApplication.getInstance().getApplicationContext();
        IBffProxy bffProxy = Bff.createOrGet(context);
        if (!TextUtils.isEmpty(serviceId)) {
            bffProxy.setServiceId(serviceId);
        }
        // Each request becomes a separate ability with its own callback, so answers arrive
        // independently and in no guaranteed order.
        for (BffRequest requestParams : requests) {
            IBffProxy.Ability.Builder builder = new IBffProxy.Ability.Builder(context, requestParams.getAbilityId());
            builder.setBffCallBack(new BffResultCallback(requestParams.getAbilityId(), requestParams.getCallback()));
            Map<String, Object> params = requestParams.getParams();
            if (params.size() > 0) {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    builder.addParams(param.getKey(), param.getValue());
                }
            }
            Bff.call(builder.build());
        }
    }

    /**
     * A plain key and value pair read directly by BffCaller through package access; it does no
     * validation.
     */
    public static class Param {
        String key;

        Object value;

        public Param(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
