/*
 * Plain stand-in for the sign-in SDK's SignInByFaceParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SignInByFaceParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public SignInByFaceParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public SignInByFaceParam setSecret(Object arg0) {
        fields.put("Secret", arg0);
        return this;
    }


    public SignInByFaceParam setToken(Object arg0) {
        fields.put("Token", arg0);
        return this;
    }


    public SignInByFaceParam setSessionId(Object arg0) {
        fields.put("SessionId", arg0);
        return this;
    }


    public SignInByFaceParam setCell(Object arg0) {
        fields.put("Cell", arg0);
        return this;
    }


    public SignInByFaceParam setRole(Object arg0) {
        fields.put("Role", arg0);
        return this;
    }


    public SignInByFaceParam setCountryId(Object arg0) {
        fields.put("CountryId", arg0);
        return this;
    }

}
