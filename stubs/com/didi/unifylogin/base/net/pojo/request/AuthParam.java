/*
 * Plain stand-in for the sign-in SDK's AuthParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AuthParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public AuthParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public AuthParam setAuthChannel(Object arg0) {
        fields.put("AuthChannel", arg0);
        return this;
    }


    public AuthParam setOpenId(Object arg0) {
        fields.put("OpenId", arg0);
        return this;
    }


    public AuthParam setToken(Object arg0) {
        fields.put("Token", arg0);
        return this;
    }


    public AuthParam setAction(Object arg0) {
        fields.put("Action", arg0);
        return this;
    }

}
