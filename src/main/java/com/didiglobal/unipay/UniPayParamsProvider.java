package com.didiglobal.unipay;

import com.didi.sdk.pay.provider.IParamsProvider;

import java.util.Map;

/** Hands the unified payment SDK the driver app's common params (device, session, location) for each request. */
class UniPayParamsProvider implements IParamsProvider {

    @Override
    public Map<String, Object> getParams() {
        return CommonParams.addCommonParams(null);
    }
}
