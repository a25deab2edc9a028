package com.didi.unifylogin.utils.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.net.LoginCallback;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.LoginBaseView;
import com.didi.unifylogin.global.AppContextHolder;
import com.didi.unifylogin.utils.NetHeaderUtils;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didiglobal.driver.au.R;

import java.io.IOException;

/**
 * Turns RPC results into loading and error UI on the bound view, then hands content to the
 * subclass.
 */
public abstract class LoginNetCallback<T extends BaseResponse> extends LoginCallback<T> {

    private LoginBaseView dialogView;
    private boolean showLoading = true;
    private Context appContext;

    public LoginNetCallback(LoginBaseView view) {
        bindView(view, true);
    }

    public LoginNetCallback(LoginBaseView view, boolean showLoading) {
        bindView(view, showLoading);
    }

    /**
     * view must be non-null. Strings are resolved through the application context, taken from the
     * activity when there is one and otherwise from AppContextHolder.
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
        // Hidden only if this callback showed it; onFailure hides it unconditionally.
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
        boolean isHandleResponse = onResponseReady(response, httpResponse.getStatus(),
                NetHeaderUtils.getHeader(httpResponse.getHeaders(), "didi-header-rid"));
        // When the subclass declines the response, the server's error text is shown, falling back
        // to the generic network error if it is empty.
        if (!isHandleResponse) {
            String errorMsg = TextUtils.isEmpty(response.error) ? appContext.getResources().getString(R.string.login_unify_net_error) : response.error;
            dialogView.showError(errorMsg);
        }
    }

    @Override
    public void onFailure(RpcRequest httpCall, IOException e) {
        super.onFailure(httpCall, e);
        // The UI is updated before onRequestFailed, so subclass code runs with the loading
        // indicator already gone.
        dialogView.hideLoading();
        dialogView.showError(R.string.login_unify_net_error);
        onRequestFailed(httpCall);
    }

    /**
     * 请求成功后的业务代码。
     *
     * @param response 请求结果
     * @return 是否已处理结果
     */
    protected abstract boolean onResponseReady(T response, int httpCode, String rid);

    /**
     * 请求失败后的业务代码。
     */
    protected abstract void onRequestFailed(RpcRequest httpCall);
}
