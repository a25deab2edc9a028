/*
 * Plain stand-in for the sign-in SDK's VerifyCodeParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public VerifyCodeParam(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public VerifyCodeParam setCell(Object arg0) {
        fields.put("Cell", arg0);
        return this;
    }


    public VerifyCodeParam setCode(Object arg0) {
        fields.put("Code", arg0);
        return this;
    }


    public VerifyCodeParam setEmail(Object arg0) {
        fields.put("Email", arg0);
        return this;
    }

}
