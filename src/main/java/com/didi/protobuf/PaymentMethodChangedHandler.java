/*
 * Turns a type-321 push about a payment method change into a PaymentMethodChangedModel and
 * broadcasts it locally under action_payment_method_change. Empty payloads and payloads that fail
 * to parse are only logged, and no broadcast goes out for them.
 */
package com.didi.protobuf;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.protobuf.model.PaymentMethodChangedModel;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didichuxing.foundation.services.annotation.AutoRegister;

/**
 * COMMAND_TYPE :321
 * <p>
 * 乘客端/打表界面选择在线/线下支付推送和订单中现金/在线/线下支付推送
 */
@AutoRegister
public class PaymentMethodChangedHandler implements PushHandler {

    @Override
    public void handle(String source) {
        if (!TextUtils.isEmpty(source)) {
            PaymentMethodChangedModel model = null;
            try {
                // The parse is guarded, so a bad payload logs an error and leaves model null
                // instead of throwing out of handle.
                model = GsonUtil.getGson().fromJson(source, PaymentMethodChangedModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                DriverLogger.getInstance().logFile2("PMC parse error ");
            }
            if (null == model) {
                return;
            }
            Intent intent = new Intent("action_payment_method_change");
            // The model is Serializable, which lets it travel whole as an intent extra.
            intent.putExtra("extra_push_data", model);
            LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
        } else {
            DriverLogger.getInstance().logFile2("PMC data is empty ");
        }
    }

    @Override
    public int getType() {
        return 321;
    }
}
