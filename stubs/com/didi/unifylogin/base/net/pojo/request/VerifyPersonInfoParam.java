/*
 * Plain stand-in for the sign-in SDK's VerifyPersonInfoParam (com.didi.unifylogin.base.net.pojo.request), the maker's sign-in library, not rebuilt: a
 * request's fields, set one by one.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VerifyPersonInfoParam {
    /** The request's fields, by name. */
    protected final Map<String, Object> fields = new HashMap<>();

    public VerifyPersonInfoParam(Context context, Object scene) {
        fields.put("scene", scene);
    }
}
