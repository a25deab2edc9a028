/*
 * Plain stand-in for the sign-in SDK's SignInByCodeParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SignInByCodeParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public SignInByCodeParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public SignInByCodeParam setToken(Object arg0) {
        fields.put("Token", arg0);
        return this;
    }


    public SignInByCodeParam setCell(Object arg0) {
        fields.put("Cell", arg0);
        return this;
    }


    public SignInByCodeParam setPhone(Object arg0) {
        fields.put("Phone", arg0);
        return this;
    }


    public SignInByCodeParam setCountryId(Object arg0) {
        fields.put("CountryId", arg0);
        return this;
    }


    public SignInByCodeParam setCode(Object arg0) {
        fields.put("Code", arg0);
        return this;
    }


    public SignInByCodeParam setRole(Object arg0) {
        fields.put("Role", arg0);
        return this;
    }


    public SignInByCodeParam setEmail(Object arg0) {
        fields.put("Email", arg0);
        return this;
    }


    public SignInByCodeParam setSecret(Object arg0) {
        fields.put("Secret", arg0);
        return this;
    }


    public SignInByCodeParam setChannel(Object arg0) {
        fields.put("Channel", arg0);
        return this;
    }

}
