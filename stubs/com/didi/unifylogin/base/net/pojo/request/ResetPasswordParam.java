/*
 * Plain stand-in for the sign-in SDK's ResetPasswordParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public ResetPasswordParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public ResetPasswordParam setToken(Object arg0) {
        fields.put("Token", arg0);
        return this;
    }


    public ResetPasswordParam setPassword(Object arg0) {
        fields.put("Password", arg0);
        return this;
    }


    public ResetPasswordParam setNewPassword(Object arg0) {
        fields.put("NewPassword", arg0);
        return this;
    }


    public ResetPasswordParam setTicket(Object arg0) {
        fields.put("Ticket", arg0);
        return this;
    }


    public ResetPasswordParam setEncryptType(Object arg0) {
        fields.put("EncryptType", arg0);
        return this;
    }

}
