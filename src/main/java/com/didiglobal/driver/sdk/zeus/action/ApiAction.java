/*
 * Turns an api zeus model into a call through BffCaller, where the ability id selects the call and
 * a parameter list is sent with it. When abilityId is empty, nothing is sent.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didiglobal.driver.sdk.zeus.model.ApiModel;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiAction extends AbsZeusAction<ApiModel> {
    @Override
    protected Class<ApiModel> modelClass() {
        return ApiModel.class;
    }

    @Override
    protected void performAction(Context context, final ApiModel model) {
        if (!TextUtils.isEmpty(model.abilityId)) {
            List<BffCaller.Param> params = new ArrayList<>();
            // When the app key is non-empty, it is sent twice, under order_id and under oid, ahead
            // of the model's own params.
            String orderId = AppInfoProxy.getInstance().getAppKey();
            if (!TextUtils.isEmpty(orderId)) {
                params.add(new BffCaller.Param("order_id", orderId));
                params.add(new BffCaller.Param("oid", orderId));
            }
            if (model.params != null) {
                // Model params are appended after these, so a model key named order_id becomes a
                // second list entry rather than replacing the first.
                for (Map.Entry<String, Object> entry : model.params.entrySet()) {
                    params.add(new BffCaller.Param(entry.getKey(), entry.getValue()));
                }
            }
            BffCaller.getInstance().callWithList(model.abilityId, new ResponseListener() {
                @Override
                public void onSuccess(String s, Object o) {
                    // The success payload is cast to NBaseResponse; any other type would throw
                    // ClassCastException here.
                    NBaseResponse response = (NBaseResponse) o;
                    handleSuccess(s, response);
                }

                @Override
                public void onError(String s, NBaseResponse nBaseResponse) {

                }

                public void handleSuccess(String s, NBaseResponse nBaseResponse) {

                }
            }, params);
        }
    }
}
