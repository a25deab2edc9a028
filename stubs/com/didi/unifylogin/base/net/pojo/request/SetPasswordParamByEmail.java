/*
 * Plain stand-in for the sign-in SDK's SetPasswordParamByEmail (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordParamByEmail {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public SetPasswordParamByEmail(Context context, Object scene) {
        fields.put("scene", scene);
    }

    public void setPassword(String arg0) {
        
    }


    public void setPhone(String arg0) {
        
    }


    public void setEmail(String arg0) {
        
    }

}
