/*
 * Plain stand-in for the sign-in SDK's requests (com.didi.unifylogin.base.model.LoginRpcModel), the
 * maker's sign-in library, not rebuilt: there is no sign-in service in this build, so every
 * request fails (on the main thread, as an answer would come) with the request's name.
 */
package com.didi.unifylogin.base.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.unifylogin.base.net.LoginCallback;
import com.didichuxing.foundation.rpc.RpcError;
import com.didichuxing.foundation.rpc.RpcRequest;

import java.io.IOException;

public class LoginRpcModel {
    private static final LoginRpcModel INSTANCE = new LoginRpcModel();

    public static LoginRpcModel getInstance(Context context) {
        return INSTANCE;
    }

    public static LoginRpcModel get(Context context) {
        return INSTANCE;
    }

    public static LoginRpcModel getModel(Context context) {
        return INSTANCE;
    }

    public void verifyPersonInfo(Object param, LoginCallback<?> callback) {
        fail("verifyPersonInfo", callback);
    }

    private static void fail(String name, LoginCallback<?> callback) {
        if (callback == null) {
            return;
        }
        // The pages were written against several forms of the failure: each is told once.
        new Handler(Looper.getMainLooper()).post(() -> {
            IOException e = new IOException("no sign-in service: " + name);
            callback.onFailure(new RpcRequest(name), e);
            callback.onFailure(new RpcError(e.getMessage()), e);
            callback.onFailure((com.didichuxing.foundation.rpc.Rpc) null, e);
            callback.onFailure((com.didichuxing.foundation.rpc.h) null, e);
        });
    }

    public void authOperate(Object param, LoginCallback<?> callback) {
        fail("authOperate", callback);
    }

    public void changeCellByIdCard(Object param, LoginCallback<?> callback) {
        fail("changeCellByIdCard", callback);
    }

    public void forgetPassword(Object param, LoginCallback<?> callback) {
        fail("forgetPassword", callback);
    }

    public void getAuthList(Object param, LoginCallback<?> callback) {
        fail("getAuthList", callback);
    }

    public void getDeleteAccountManual(Object param, LoginCallback<?> callback) {
        fail("getDeleteAccountManual", callback);
    }

    public void getEmailInfo(Object param, LoginCallback<?> callback) {
        fail("getEmailInfo", callback);
    }

    public void getIdentityStatus(Object param, LoginCallback<?> callback) {
        fail("getIdentityStatus", callback);
    }

    public void listDeleteAccountReasons(Object param, LoginCallback<?> callback) {
        fail("listDeleteAccountReasons", callback);
    }

    public void request(Object param, LoginCallback<?> callback) {
        fail("request", callback);
    }

    public void resetEmail(Object param, LoginCallback<?> callback) {
        fail("resetEmail", callback);
    }

    public void resetPassword(Object param, LoginCallback<?> callback) {
        fail("resetPassword", callback);
    }

    public void sendRequest(Object param, LoginCallback<?> callback) {
        fail("sendRequest", callback);
    }

    public void setCell(Object param, LoginCallback<?> callback) {
        fail("setCell", callback);
    }

    public void setPassword(Object param, LoginCallback<?> callback) {
        fail("setPassword", callback);
    }

    public void setPasswordByEmail(Object param, LoginCallback<?> callback) {
        fail("setPasswordByEmail", callback);
    }

    public void signInByCode(Object param, LoginCallback<?> callback) {
        fail("signInByCode", callback);
    }

    public void signInByFace(Object param, LoginCallback<?> callback) {
        fail("signInByFace", callback);
    }

    public void signInByPassword(Object param, LoginCallback<?> callback) {
        fail("signInByPassword", callback);
    }

    public void signOff(Object param, LoginCallback<?> callback) {
        fail("signOff", callback);
    }

    public void skipEmail(Object param, LoginCallback<?> callback) {
        fail("skipEmail", callback);
    }

    public void verifyCode(Object param, LoginCallback<?> callback) {
        fail("verifyCode", callback);
    }

    public void sendCode(Object param, LoginCallback<?> callback) {
        fail("sendCode", callback);
    }

}
