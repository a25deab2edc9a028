/*
 * Plain stand-in for the sign-in SDK's SignInByPasswordParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SignInByPasswordParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public SignInByPasswordParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public SignInByPasswordParam setEncryptFlag(Object arg0) {
        fields.put("EncryptFlag", arg0);
        return this;
    }


    public SignInByPasswordParam setCell(Object arg0) {
        fields.put("Cell", arg0);
        return this;
    }


    public SignInByPasswordParam setPassword(Object arg0) {
        fields.put("Password", arg0);
        return this;
    }


    public SignInByPasswordParam setEmail(Object arg0) {
        fields.put("Email", arg0);
        return this;
    }


    public SignInByPasswordParam setUuid(Object arg0) {
        fields.put("Uuid", arg0);
        return this;
    }


    public SignInByPasswordParam setPasswordType(Object arg0) {
        fields.put("PasswordType", arg0);
        return this;
    }


    public SignInByPasswordParam setChannel(Object arg0) {
        fields.put("Channel", arg0);
        return this;
    }

}
