/*
 * Builds one shared client for the top-up phone requests. The first getInstance call fixes the
 * application context and the Api proxy made from it for the life of the process. Each request
 * method copies the wallet's common parameters into a fresh map, adds its own fields, and hands
 * the map and the callback to that proxy.
 */
package com.didi.consume.base;

import android.content.Context;

import com.didi.consume.phone.model.CsDefaultPhoneNumberResp;
import com.didi.consume.phone.model.CsOperatorListResp;
import com.didi.payment.base.utils.WalletCommonParamsUtil;
import com.didi.payment.commonsdk.net.WNetModel;
import com.didichuxing.foundation.gson.c;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.k;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone top-up's requests on the wallet server: the user's default number for an amount, and
 * the operators for an order type, country and amount. Each carries the wallet's common parameters.
 */
public final class PhoneRpcService {

    private static PhoneRpcService instance;

    private final Context context;
    private final Api api;

    private PhoneRpcService(Context context) {
        // Keeps the application context rather than the caller's, so the process-wide instance
        // holds no screen alive after it closes.
        this.context = context.getApplicationContext();
        // The proxy is built once here, against WNetModel.WALLET_HOST, and both request methods
        // share it.
        api = new RpcServiceFactory(this.context).newRpcService(Api.class, WNetModel.WALLET_HOST);
    }

    /**
     * Synchronized so two first callers cannot both build an instance. Once one exists, the
     * context passed by later calls is ignored.
     */
    public static synchronized PhoneRpcService getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneRpcService(context);
        }
        return instance;
    }

    public void getDefaultPhoneNumber(int rechargeAmount, k.a_2<CsDefaultPhoneNumberResp> callback) {
        // A new HashMap each call, so the puts below never change the map that getCommonParam
        // returned.
        Map<String, Object> params = new HashMap<>(WalletCommonParamsUtil.getCommonParam(context));
        params.put("recharge_amount", rechargeAmount);
        api.getDefaultPhoneNumber(params, callback);
    }

    public void getOperatorList(int orderType, String countryId, String amount, k.a_2<CsOperatorListResp> callback) {
        Map<String, Object> params = new HashMap<>(WalletCommonParamsUtil.getCommonParam(context));
        // The request fields are put after the common ones, so a common key with the same name,
        // order_type for instance, would be replaced by the request's value.
        params.put("order_type", orderType);
        params.put("country_id", countryId);
        params.put("amount", amount);
        api.getOperatorList(params, callback);
    }

    /** The requests' paths: no file of the slice names them. */
    public interface Api extends k {
        @com.didichuxing.foundation.net.rpc.http.a.b
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2.class)
        @j(a = c.class)
        @f(a = "/api/v0/topup/phone/default_number")
        void getDefaultPhoneNumber(@h(a = "") Map<String, ? extends Object> params, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<CsDefaultPhoneNumberResp> callback);

        @com.didichuxing.foundation.net.rpc.http.a.b
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2.class)
        @j(a = c.class)
        @f(a = "/api/v0/topup/phone/operator_list")
        void getOperatorList(@h(a = "") Map<String, ? extends Object> params, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<CsOperatorListResp> callback);
    }
}
