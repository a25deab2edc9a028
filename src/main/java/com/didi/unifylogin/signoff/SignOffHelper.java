/*
 * Signs the current user out. If a session exists, it sends a sign-off request carrying the stored
 * token and an optional reason, clears the local session, and, unless silent, notifies every
 * registered logout listener. The three public entry points differ only in the silent flag and in
 * whether the outcome is tracked as a user-initiated logout or as a kick with url and trace
 * attached. The request callback reports the server errno, or -1 on failure, through an event
 * tracker.
 */
package com.didi.unifylogin.signoff;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.store.AppContextHolder;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.EventTracker;
import com.didichuxing.foundation.rpc.h;
import com.didichuxing.foundation.rpc.j;

import java.io.IOException;

public class SignOffHelper {
    private final Context context;
    private final String reason;
    //仅log用，不作为其他用途
    private String logoutUrl;
    //仅log用，不作为其他用途
    private String traceId;

    public SignOffHelper(Context context, String reason) {
        this.context = context;
        this.reason = reason;
    }

    /**
     * User-initiated sign-off: listeners are notified and the result goes to the positive event.
     */
    public void signOff() {
        doSignOff(false, true);
    }

    /**
     * The two values are stored before the request so that reportSignOff, run from the callback,
     * can read them.
     */
    public void signOffWithTrace(String logoutUrl, String traceId) {
        this.logoutUrl = logoutUrl;
        this.traceId = traceId;
        doSignOff(false, false);
    }

    /**
     * Same as signOff, but logout listeners are not notified.
     */
    public void signOffSilently() {
        doSignOff(true, true);
    }

    private void doSignOff(final boolean silent, final boolean positive) {
        // Without a logged-in user nothing is sent, cleared, notified or reported.
        if (!LoginApiConfig.getInstance().isLoggedIn()) {
            return;
        }
        // The token is read here, before clearSession below, so the request still carries it.
        SignOffParam param = new SignOffParam(context, LoginScene.SCENE_LOGINOUT.getSceneNum())
                .setToken(AppContextHolder.getInstance().getToken());
        // A null or empty reason is left off the request, yet reportSignOff still sends it to
        // tracking.
        if (!TextUtils.isEmpty(reason)) {
            param.setReason(reason);
        }
        LoginRpcModel.get(context).signOff(param, new LoginCallback<BaseResponse>() {
            @Override
            public void onSuccess(j<BaseResponse> j) {
                super.onSuccess(j);
                BaseResponse res = j.b();
                reportSignOff(res.errno, positive);
            }

            @Override
            public void onFailure(h httpRequest, IOException e) {
                super.onFailure(httpRequest, e);
                // A failed request has no server errno, so -1 is reported in its place.
                reportSignOff(-1, positive);
            }
        });
        // The session is cleared as soon as the request is issued, without waiting for the
        // callback, so the local logout holds even if the server call fails.
        AppContextHolder.getInstance().clearSession();

        // Listeners hear success regardless of the server result, which only reaches tracking.
        if (!silent) {
            for (LoginListeners.LogoutListener listener : LoginListenerRegistry.getLogoutListeners()) {
                listener.onSuccess();
            }
        }
    }

    // Reports the sign-off result; a non-positive (kicked) sign-off also carries url and trace.
    private void reportSignOff(int errno, boolean positive) {
        EventTracker tracker;
        if (positive) {
            tracker = new EventTracker("tech_passport_logout_positive");
        } else {
            tracker = new EventTracker("tech_passport_logout_kick");
            tracker.put("url", logoutUrl);
            tracker.put("trace", traceId);
        }
        tracker.put("errno", errno);
        tracker.put("reason", reason);
        tracker.send();
    }
}
