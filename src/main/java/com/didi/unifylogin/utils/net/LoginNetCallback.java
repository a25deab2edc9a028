/*
 * An RPC callback that ties a login request to a LoginBaseView. It hides the view's loading
 * indicator and turns empty or unhandled responses and network failures into error messages.
 * Results go to hook methods that subclasses override. On success the response goes to
 * onResponseReady and, only if that returns false, to handleResponse. On failure every failure
 * hook is called in a fixed order after the error is shown.
 */
package com.didi.unifylogin.utils.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.LoginBaseView;
import com.didi.unifylogin.global.AppContextHolder;
import com.didi.unifylogin.utils.NetHeaderUtils;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcError;
import com.didichuxing.foundation.rpc.RpcException;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didiglobal.driver.au.R;

import java.io.IOException;

public class LoginNetCallback<T extends BaseResponse> extends LoginCallback<T> {

    private LoginBaseView dialogView;
    /**
     * When false, onSuccess leaves the loading indicator alone, while onFailure hides it
     * regardless.
     */
    private boolean showLoading = true;
    private Context appContext;

    public LoginNetCallback(LoginBaseView view) {
        bindView(view, true);
    }

    public LoginNetCallback(LoginBaseView view, boolean showLoading) {
        bindView(view, showLoading);
    }

    /**
     * Expects a non-null view. The application context comes from the view's activity, or else
     * from AppContextHolder, and is used only to look up the fallback error text.
     */
    public void bindView(LoginBaseView view, boolean showLoading) {
        this.dialogView = view;
        this.showLoading = showLoading;


        AbsLoginBaseActivity activity = view.getBaseActivity();
        if (activity != null) {
            appContext = activity.getApplicationContext();
        } else {
            appContext = AppContextHolder.getContext();
        }
    }

    @Override
    public void onSuccess(RpcResponse<T> httpResponse) {
        super.onSuccess(httpResponse);
        if (showLoading) {
            dialogView.hideLoading();
        }
        // 1.检查响应是否为空
        if (httpResponse == null || httpResponse.getContent() == null) {
            dialogView.showError(R.string.login_unify_net_error);
            return;
        }

        T response = httpResponse.getContent();
        // 2.分发结果
        // The pages override one of the two forms (handleResponse is the older one).
        boolean isHandleResponse = onResponseReady(response, httpResponse.getStatus(),
                NetHeaderUtils.getHeader(httpResponse.getHeaders(), "didi-header-rid"))
                || handleResponse(response, response.errno, response.error);
        // With neither hook overridden both return false, so every non-null response ends here. A
        // blank error field falls back to the generic network-error string.
        if (!isHandleResponse) {
            String errorMsg = TextUtils.isEmpty(response.error) ? appContext.getResources().getString(R.string.login_unify_net_error) : response.error;
            dialogView.showError(errorMsg);
        }
    }

    @Override
    public void onFailure(RpcRequest httpCall, IOException e) {
        super.onFailure(httpCall, e);
        dialogView.hideLoading();
        dialogView.showError(R.string.login_unify_net_error);
        // Every failure hook runs once per failure, in this order: the RpcRequest overload,
        // handleFailure, then the RpcError, Rpc and RpcException overloads. The first and last of
        // those three are built from the exception's message, or from null when the exception is
        // null.
        onRequestFailed(httpCall);
        handleFailure(httpCall);
        onRequestFailed(new RpcError(e == null ? null : e.getMessage()));
        // The cast selects the Rpc overload; a bare null would be ambiguous among the overloads.
        onRequestFailed((Rpc) null);
        onRequestFailed(new RpcException(e == null ? null : e.getMessage()));
    }

    /**
     * 请求成功后的业务代码。
     *
     * @param response 请求结果
     * @return 是否已处理结果
     */
    protected boolean onResponseReady(T response, int httpCode, String rid) {
        return false;
    }

    /**
     * Called only when onResponseReady returned false, with the response's errno and error fields.
     * Returning true suppresses the default error message.
     */
    protected boolean handleResponse(T response, int errno, String error) {
        return false;
    }

    /**
     * 请求失败后的业务代码。
     */
    protected void onRequestFailed(RpcRequest httpCall) {
    }

    /** The other versions' failure hooks: the failure as an error, the call, or the request. */
    protected void onRequestFailed(RpcError error) {
    }

    protected void onRequestFailed(Rpc rpc) {
    }

    protected void onRequestFailed(RpcException e) {
    }

    protected void handleFailure(RpcRequest httpCall) {
    }
}
