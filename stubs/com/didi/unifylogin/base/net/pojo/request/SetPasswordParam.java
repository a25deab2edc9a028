/*
 * Plain stand-in for the sign-in SDK's SetPasswordParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public SetPasswordParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public SetPasswordParam setPassword(Object arg0) {
        fields.put("Password", arg0);
        return this;
    }


    public SetPasswordParam setTicket(Object arg0) {
        fields.put("Ticket", arg0);
        return this;
    }


    public SetPasswordParam setToken(Object arg0) {
        fields.put("Token", arg0);
        return this;
    }


    public SetPasswordParam setEncryptType(Object arg0) {
        fields.put("EncryptType", arg0);
        return this;
    }

}
