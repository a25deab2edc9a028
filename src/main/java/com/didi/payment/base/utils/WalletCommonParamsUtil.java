package com.didi.payment.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.cons.Terminal;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.garvidor.didi.tnet.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallet's common parameters: the driver app's own request parameters (login, terminal,
 * location, language), with the wallet's names for the login values.
 */
public final class WalletCommonParamsUtil {

    private WalletCommonParamsUtil() {
    }

    public static HashMap<String, Object> getAllParams(Context context) {
        HashMap<String, Object> params = new HashMap<>(Request.buildCommonParams(true));
        params.put("token", getToken(context));
        params.put("uid", getUID(context));
        params.put("city_id", params.get("location_cityid"));
        params.put("country", params.get("location_country"));
        return params;
    }

    /** The parameters as a url's query takes them. */
    public static Map<String, String> getCommonParam(Context context) {
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, Object> entry : getAllParams(context).entrySet()) {
            if (entry.getValue() != null) query.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return query;
    }

    public static Object getCommonParam(String key) {
        return getAllParams(null).get(key);
    }

    public static String getToken(Context context) {
        return SessionInfo.getInstance().getAccessToken();
    }

    public static String getUID(Context context) {
        return SessionInfo.getInstance().getUserId();
    }

    public static String getCountry() {
        return (String) getAllParams(null).get("location_country");
    }

    public static String getTerminalId(Context context) {
        return Request.buildCommonParams(false).get("terminal_id");
    }

    /** The terminal id as a number, 0 when it is not one. */
    public static int getClientId() {
        String terminalId = getTerminalId(null);
        return !TextUtils.isEmpty(terminalId) && TextUtils.isDigitsOnly(terminalId) ? Integer.parseInt(terminalId) : 0;
    }

    public static boolean isBrazilClient() {
        String terminalId = getTerminalId(null);
        return terminalId != null && Terminal.isBrazil(terminalId);
    }

    /** This is the driver app: a Brazil terminal is the Brazil driver client. */
    public static boolean isBrazilDriverClient() {
        return Terminal.BR_DRIVER.getId().equals(getTerminalId(null));
    }

    public static boolean isPassengerBrazilClient() {
        return false;
    }

    public static boolean isPassengerGlobalClient() {
        return false;
    }

    public static boolean is99PayClient() {
        return false;
    }
}
