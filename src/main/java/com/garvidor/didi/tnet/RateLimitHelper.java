/*
 * Turns the limit code 596 into a retry message on NBaseResponse objects, and shows that message
 * as a toast for a fixed set of API names. createErrorResponse builds the error that the HTTP
 * adapter hands to listeners. applyLimitTips rewrites an already parsed response in place.
 * isLimitError and showLimitTips let callers check for or announce the code afterwards.
 */
package com.garvidor.didi.tnet;

import android.text.TextUtils;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.garvidor.didi.util.ToastUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RateLimitHelper {

    /**
     * Compared with Request.getApiName() by exact string equality, so these entries have no
     * 'driver/' prefix, and an apiName that includes a prefix gets no toast.
     */
    private static final Set<String> limitApiPaths = Collections.unmodifiableSet(new HashSet<String>() {{
        add("dEndCharge");
        add("dFinishOrder");
        add("dPullOrder");
        add("dSetOnlineStatus");
        add("dGetOnlineStatus");
        add("dGetListenMode");
        add("dCheckDriverStatus");
    }});

    /**
     * Compared with the path passed to applyLimitTips. Unlike limitApiPaths, these entries carry
     * the 'driver/' prefix, and dCheckDriverStatus is absent.
     */
    private static final Set<String> retryApiPaths = Collections.unmodifiableSet(new HashSet<String>() {{
        add("driver/dEndCharge");
        add("driver/dFinishOrder");
        add("driver/dPullOrder");
        add("driver/dSetOnlineStatus");
        add("driver/dGetOnlineStatus");
        add("driver/dGetListenMode");
    }});

    /**
     * status is an HTTP status, or -1 from the adapter's transport-failure path. Only 596 gets the
     * limit message and a possible toast; every other value, e.g. 500 or -1, gets the generic
     * network error text. The toast is posted to the UI thread, so this can be called from any
     * thread.
     */
    public static NBaseResponse createErrorResponse(int status, final Request request) {

        NBaseResponse response = new NBaseResponse();
        response.setHttpStatus(status);

        if (status == 596) {
            response.setErrmsg(DriverApplication.getInstance().getString(R.string.driver_sdk_server_limit_tips_retry));
            if (request != null && limitApiPaths.contains(request.getApiName())) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showInfo(response.getErrmsg());
                    }
                });
            }
        } else {
            response.setErrmsg(DriverApplication.getInstance().getString(R.string.driver_sdk_local_err_network));
        }
        return response;
    }

    /**
     * Acts only when response is an NBaseResponse whose errno is 596. The message is overwritten
     * in place, and a toast is added only for retryApiPaths, e.g. 'driver/dPullOrder' toasts while
     * 'dPullOrder' does not.
     */
    public static void applyLimitTips(String path, Object response) {
        if (TextUtils.isEmpty(path) || response == null || !(response instanceof NBaseResponse)) {
            return;
        }
        NBaseResponse r = (NBaseResponse) response;
        if (r.getErrno() == 596) {
            final String message = DriverApplication.getInstance().getString(R.string.driver_sdk_server_limit_tips_retry);
            r.setErrmsg(message);
            if (path != null && retryApiPaths.contains(path)) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showInfo(message);
                    }
                });
            }
        }
    }

    /**
     * Checks both the body's errno and the HTTP status, so it catches responses marked by
     * applyLimitTips and by createErrorResponse alike. A null response gives false.
     */
    public static boolean isLimitError(NBaseResponse response) {
        return response != null && (response.getErrno() == 596 || response.getHttpStatus() == 596);
    }

    public static boolean isNotLimitError(NBaseResponse response) {
        return !isLimitError(response);
    }

    /**
     * Shows the toast on the calling thread for any response isLimitError accepts, whatever its
     * API name.
     */
    public static void showLimitTips(NBaseResponse response) {
        if (isLimitError(response)) {
            ToastUtils.showInfo(DriverApplication.getInstance().getString(R.string.driver_sdk_server_limit_tips_retry));
        }
    }
}
