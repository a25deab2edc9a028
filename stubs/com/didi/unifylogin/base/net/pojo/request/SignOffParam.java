/*
 * Plain stand-in for the sign-in SDK's SignOffParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SignOffParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public SignOffParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public SignOffParam setReason(Object arg0) {
        fields.put("Reason", arg0);
        return this;
    }


    public SignOffParam setToken(Object arg0) {
        fields.put("Token", arg0);
        return this;
    }

}
