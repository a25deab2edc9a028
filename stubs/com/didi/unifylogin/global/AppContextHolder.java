/*
 * Plain stand-in for the sign-in SDK's AppContextHolder (com.didi.unifylogin.global), the maker's
 * sign-in library, not rebuilt: the context that the SDK's init was given.
 */
package com.didi.unifylogin.global;

import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import android.content.Context;

public class AppContextHolder {

    public static Context getContext() {
        return com.didi.unifylogin.utils.AppContextHolder.getInstance().getContext();
    }
}
