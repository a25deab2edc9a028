/*
 * Parses a network response's text as JSON and, when its errno is 0, passes both the raw text and
 * the parsed object to the shared ServerConfig before calling the onConfigUpdated hook, which
 * subclasses override to react.
 */
package com.didiglobal.driver.core.support.config;

import android.util.Log;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import org.json.JSONObject;

public abstract class ConfigResponseCallback<T> implements ResponseListener<T> {

    @Override
    public void onSuccess(String url, T response) {
        try {
            String result = String.valueOf(response);
            JSONObject jsonResult = new JSONObject(result);
            int errno = jsonResult.optInt("errno");
            // optInt yields 0 when "errno" is absent, so a body without that field also counts as
            // success.
            if (errno == 0) {
                ServerConfig.getInstance().updateConfig(result, jsonResult);
                onConfigUpdated();
            }
        } catch (Exception e) {
            // Exceptions from parsing, updateConfig or the hook are logged to file and not
            // rethrown.
            DriverLogger.getInstance().logFile2(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onError(String url, NBaseResponse nBaseResponse) {
    }

    protected void onConfigUpdated() {

    }
}
