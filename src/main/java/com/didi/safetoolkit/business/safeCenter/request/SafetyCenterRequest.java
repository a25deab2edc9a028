/*
 * Parameters for the safetyCenter business call: one annotated field sent as the parameter
 * oasisDriver, the host taken from ApiHost, and no extra parameters.
 */
package com.didi.safetoolkit.business.safeCenter.request;

import com.didi.safetoolkit.net.ApiHost;
import com.didi.safetoolkit.net.BaseRequest;
import com.didi.safetoolkit.net.RequestParam;

public class SafetyCenterRequest implements BaseRequest<Object> {

    @RequestParam(name = "oasisDriver")
    public int oasisDriver;

    @Override
    public String getHost() {
        return ApiHost.getHost();
    }

    @Override
    public String getBizName() {
        return "safetyCenter";
    }

    @Override
    public String getExtraParams() {
        return null;
    }
}
