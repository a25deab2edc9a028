/*
 * Collects advertising-related device identifiers from the MdidSdkHelper SDK. init registers this
 * object as the SDK listener. The SDK later calls OnSupport with a supplier. The OAID, VAID and
 * AAID are then put into a JSONObject and handed to the callback. Every failure is swallowed, so
 * the callback may never be called.
 */
package com.didichuxing.omega.sdk.common.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdCollector implements IIdentifierListener {

    public interface IdCallback {
        void onResult(JSONObject ret);
    }

    private IdCallback callback;

    public DeviceIdCollector(IdCallback cb) {
        this.callback = cb;
    }

    public void init(Context context) {
        try {
            long t1 = System.currentTimeMillis();
            // The SDK result code and the two timestamps are computed but not read afterward.
            int ret = initSdk(context);
            long t2 = System.currentTimeMillis();
        } catch (Throwable t) {
        }
    }

    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With a null supplier the method returns without calling the callback.
        if (_supplier == null) {
            return;
        }
        try {
            String oaid = _supplier.getOAID();

            String vaid = _supplier.getVAID();
            String aaid = _supplier.getAAID();

            JSONObject result = new JSONObject();
            // A JSON failure still lets a partly filled object reach the callback.
            try {
                result.put("OAID", oaid);
                result.put("VAID", vaid);
                result.put("AAID", aaid);
            } catch (JSONException e) {
            }

            // A null callback is allowed; the identifiers are then dropped.
            if (callback != null) {
                callback.onResult(result);
            }
        } catch (Throwable t) {
        }
    }
}
