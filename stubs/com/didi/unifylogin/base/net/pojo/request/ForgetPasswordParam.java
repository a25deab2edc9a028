/*
 * Plain stand-in for the sign-in SDK's ForgetPasswordParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public ForgetPasswordParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public ForgetPasswordParam setPasswordType(Object arg0) {
        fields.put("PasswordType", arg0);
        return this;
    }


    public ForgetPasswordParam setPassword(Object arg0) {
        fields.put("Password", arg0);
        return this;
    }


    public ForgetPasswordParam setCell(Object arg0) {
        fields.put("Cell", arg0);
        return this;
    }


    public ForgetPasswordParam setCountryId(Object arg0) {
        fields.put("CountryId", arg0);
        return this;
    }


    public ForgetPasswordParam setRole(Object arg0) {
        fields.put("Role", arg0);
        return this;
    }


    public ForgetPasswordParam setEmail(Object arg0) {
        fields.put("Email", arg0);
        return this;
    }


    public ForgetPasswordParam setRealName(Object arg0) {
        fields.put("RealName", arg0);
        return this;
    }


    public ForgetPasswordParam setIdExtra(Object arg0) {
        fields.put("IdExtra", arg0);
        return this;
    }


    public ForgetPasswordParam setIdNumber(Object arg0) {
        fields.put("IdNumber", arg0);
        return this;
    }


    public ForgetPasswordParam setToken(Object arg0) {
        fields.put("Token", arg0);
        return this;
    }

}
