/*
 * Builds the acc key and product id that the search, geocode and reverse-geocode requests send,
 * reading the key from the toggle named global_driver_sug_acckey_toggle under an entry derived
 * from the order id.
 */
package com.didi.map.sug.business.remote;

import android.text.TextUtils;

import com.didi.map.sug.business.data.AcckeyInfo;
import com.didi.map.sug.util.LogUtil;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

public class AcckeyHelper {

    public static AcckeyInfo getAcckeyInfo(String orderId) {
        final l toggle = a_2.a("global_driver_sug_acckey_toggle");
        AcckeyInfo info = new AcckeyInfo();
        // When toggle.c() is false or orderId is empty, the returned AcckeyInfo keeps its
        // constructed defaults for both fields.
        if (toggle.c() && !TextUtils.isEmpty(orderId)) {
            String  defValue = info.accKey;
            String key = "id_" + orderId;
            info.accKey = (String) toggle.d().a(key, (Object) defValue);
            info.productId = orderId;
        }

        LogUtil.debug("getAcckey: %s , %s ", info.productId, TextUtils.isEmpty(info.accKey) ? "" : "***");
        return info;
    }

}
