/*
 * Removes event attributes named in a per-event remote config value, which is a comma-separated
 * list.
 */
package com.didichuxing.omega.sdk.corelink.store;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.base.OmegaEvent;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;

/**
 * 事件参数过滤
 */
public class EventParamFilter {
    public static void removeBlacklistedParams(OmegaEvent event) {
        if (event == null) {
            return;
        }

        String extraStopParams = CommonUtil.getParams("omega_event_param_black_list_android_global" , event.getEventId(), "");
        if (TextUtils.isEmpty(extraStopParams)) {
            return;
        }

        // "a,b" removes a and b; items are not trimmed, so "a, b" removes "a" and " b", and ","
        // yields no items.
        String[] extraStopParamsArr = extraStopParams.split(",");
        if (extraStopParamsArr == null || extraStopParamsArr.length == 0) {
            return;
        }

        for (String item : extraStopParamsArr) {
            event.removeAttr(item);
        }
    }
}
