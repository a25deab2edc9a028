/*
 * Plain stand-in for the sign-in SDK's SetEmailParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SetEmailParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public SetEmailParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public SetEmailParam setToken(Object arg0) {
        fields.put("Token", arg0);
        return this;
    }


    public SetEmailParam setPhoneCode(String arg0) {
        fields.put("PhoneCode", arg0);
        return this;
    }


    public SetEmailParam setSecret(String arg0) {
        fields.put("Secret", arg0);
        return this;
    }


    public SetEmailParam setCode(String arg0) {
        fields.put("Code", arg0);
        return this;
    }


    public SetEmailParam setExtra(String arg0) {
        fields.put("Extra", arg0);
        return this;
    }

}
