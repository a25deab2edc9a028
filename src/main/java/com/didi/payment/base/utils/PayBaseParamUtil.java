/*
 * Reads the payment modules' request parameters and login state through WalletCommonParamsUtil,
 * and opens login. Each getter calls getAllParams, which builds a new map every time, so reading
 * one key costs a full build. isLogin checks the session token and nothing else.
 */
package com.didi.payment.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.service.LoginServiceHelper;

import java.util.HashMap;

/**
 * The payment modules' request parameters and login state, read from the wallet's common parameters.
 */
public final class PayBaseParamUtil {

    private PayBaseParamUtil() {
    }

    public static HashMap<String, Object> getHttpBaseParams(Context context) {
        return WalletCommonParamsUtil.getAllParams(context);
    }

    public static Object getParam(Context context, String key) {
        return getHttpBaseParams(context).get(key);
    }

    public static String getStringParam(Context context, String key) {
        Object value = getParam(context, key);
        // A missing or null value becomes an empty string, and any other value its String.valueOf
        // text, so the number 12 reads "12".
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(WalletCommonParamsUtil.getToken(context));
    }

    public static void doLogin(Context context) {
        LoginServiceHelper.tryOpenLogin(context, null);
    }
}
