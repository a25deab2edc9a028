/*
 * Hosts a script-driven PIN page and registers two native functions by name for it to call.
 * isMatchPin passes the entered code and the stored hash to a permission checker and returns its
 * answer. processInputPinResult records an analytics event with the result and attempt count. For
 * result 1 or 2 it returns the PIN, result and count to the caller and closes the page.
 */
package com.didi.gsui.orderflow;

import android.content.Intent;
import android.os.Bundle;

import com.didiglobal.driver.core.sdk.hummer.AbsGDHmActivity;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.sdk.hummer.callback.JsCallable;
import com.didiglobal.service_api.bridge.PermissionCheckerWrapper;

import java.util.HashMap;

public class PassengerPinHummerActivity extends AbsGDHmActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getPageName() {

        registerModule("isMatchPin", new JsCallable() {
            @Override
            public Object call(Object... args) {
                // Arguments are read by position and cast directly, so too few arguments or wrong
                // types throw.
                String code = (String) args[0];
                String encryptedPin = (String) args[1];
                return PermissionCheckerWrapper.getInstance()
                        .check(code, encryptedPin);
            }
        });

        registerModule("processInputPinResult", new JsCallable() {
            @Override
            public Object call(Object... args) {
                String pin = (String) args[0];
                // Numbers arrive as Double and are cut to int, e.g. 2.0 becomes 2.
                int result = ((Double) args[1]).intValue();
                int inputTimes = ((Double) args[2]).intValue();

                HashMap<String, Object> params = new HashMap<>();
                params.put("result", result);
                params.put("input_times", inputTimes);
                params.put("from", "native");
                OmegaSDKAdapter.trackEvent("tech_ibt_pin_input_and_verify_typ", params);

                // Any other result only records the event and leaves the page open.
                if (result == 1 || result == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("params_pin", pin);
                    intent.putExtra("params_pin_verify_result", result);
                    intent.putExtra("params_input_times", inputTimes);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                return null;
            }
        });
    }

}
