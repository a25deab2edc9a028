/*
 * Plain stand-in for the sign-in SDK's VerifyPersonInfoParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VerifyPersonInfoParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public VerifyPersonInfoParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public VerifyPersonInfoParam setDataLen(Object arg0) {
        fields.put("DataLen", arg0);
        return this;
    }

    public VerifyPersonInfoParam setUid(Object arg0) {
        fields.put("Uid", arg0);
        return this;
    }

    public VerifyPersonInfoParam setVerifyData(Object arg0) {
        fields.put("VerifyData", arg0);
        return this;
    }

    public VerifyPersonInfoParam setVerifySessionId(Object arg0) {
        fields.put("VerifySessionId", arg0);
        return this;
    }

    public VerifyPersonInfoParam setMfaVersion(Object arg0) {
        fields.put("MfaVersion", arg0);
        return this;
    }
}
