/*
 * Plain stand-in for the sign-in SDK's ResetEmailParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ResetEmailParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public ResetEmailParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public ResetEmailParam setNewEmail(Object arg0) {
        fields.put("NewEmail", arg0);
        return this;
    }


    public ResetEmailParam setToken(Object arg0) {
        fields.put("Token", arg0);
        return this;
    }


    public ResetEmailParam setPhone(Object arg0) {
        fields.put("Phone", arg0);
        return this;
    }


    public ResetEmailParam setTicket(Object arg0) {
        fields.put("Ticket", arg0);
        return this;
    }


    public ResetEmailParam setCode(Object arg0) {
        fields.put("Code", arg0);
        return this;
    }

}
