package com.didi.unifylogin.cellchange;

import android.content.Context;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.flutter.LoginResultMapper;
import com.didi.unifylogin.store.AppContextHolder;

import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * A call of the sign-in's Flutter pages that the phone change answers natively: it keeps the call
 * and its result, and answers the Flutter side once (a map of the result).
 */
public class BaseMethodHandler {
    private final Context context;
    private final MethodCall call;
    private final MethodChannel.Result result;

    public BaseMethodHandler(Context context, MethodCall call, MethodChannel.Result result) {
        this.context = context;
        this.call = call;
        this.result = result;
    }

    public Context getContext() {
        return context;
    }

    public MethodCall getCall() {
        return call;
    }

    public MethodChannel.Result getResult() {
        return result;
    }

    /** The sign-in flow's data (its scene and the login type). */
    public FragmentMessenger getLoginStore() {
        return FragmentMessenger.getMessenger();
    }

    /** The second check of the person (the handler that answers it overrides this). */
    public void verifyPersonInfo() {
    }

    public void sendResult(Map<String, Object> map) {
        if (result != null) {
            result.success(map);
        }
    }

    /** A completed sign-in: the session keeps it and the Flutter side is told. */
    public void handleLoginSuccess(BaseLoginSuccessResponse response, MethodChannel.Result result) {
        AppContextHolder.getInstance().saveLoginInfo(response);
        AppContextHolder.getInstance().setLoggedIn(true);
        if (result != null) {
            result.success(LoginResultMapper.fromResponse(response));
        }
    }
}
