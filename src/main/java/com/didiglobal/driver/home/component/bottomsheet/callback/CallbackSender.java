/*
 * Fires the tracking callbacks that come with a banner response. Each GET callback gets phone_time
 * appended to its URL and is sent in a background task through RequestDispatcher, and its success
 * and error are both ignored. Callbacks with any other method, null entries and empty URLs are
 * skipped.
 */
package com.didiglobal.driver.home.component.bottomsheet.callback;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didiglobal.driver.home.component.bottomsheet.entity.AdBannerListResponse;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackSender {

    /**
     * Returns at once on a null or empty list. Each GET entry is queued as its own ScheduleHelper
     * task, so this method never waits for network work.
     */
    public static void sendCallbacks(List<AdBannerListResponse.CallbackRequest> callbackRequests, Long phoneTime) {
        if (callbackRequests == null || callbackRequests.size() == 0) {
            return;
        }

        for (AdBannerListResponse.CallbackRequest request : callbackRequests) {
            if (request == null) {
                continue;
            }
            String url = request.getUrl();
            if (!TextUtils.isEmpty(url)) {
                Map<String, Object> params = new HashMap<>();
                params.put("phone_time", phoneTime);

                if ("GET".equals(request.getMethod())) {
                    String requestUrl = appendParams(url, params);
                    ScheduleHelper.getInstance().execute(() -> sendRequest(requestUrl, phoneTime));
                }
            }
        }
    }

    private static void sendRequest(String url,Long phoneTime) {
        com.garvidor.didi.tnet.Request request = new com.garvidor.didi.tnet.Request.Builder()
                .setBaseUrl(url)
                .addParam("phone_time",phoneTime)
                .build();
        // Both listener methods are empty, so the response body and any error are discarded.
        RequestDispatcher.getInstance().send(request, new ResponseListener<NBaseResponse>() {
            @Override
            public void onSuccess(String tag, NBaseResponse response) {
            }

            @Override
            public void onError(String tag, NBaseResponse errInfo) {

            }
        });
    }

    private static String appendParams(String url, Map<String, Object> params) {
        if (!TextUtils.isEmpty(url) && params != null && params.size() != 0) {
            StringBuilder builder = new StringBuilder(url);
            if (url.contains("?")) {
                if (!url.endsWith("&")) {
                    builder.append("&");
                }
            } else {
                builder.append("?");
            }

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry != null) {
                    builder.append(entry.getKey());
                    builder.append("=");
                    builder.append(entry.getValue());
                    builder.append("&");
                }
            }

            url = builder.toString();
            // Drops the separator left after the last pair.
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
        }

        return url;
    }
}
